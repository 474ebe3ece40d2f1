/*
 * Shows a checkout coupon list in which groups of coupons sit one after another, each group opened
 * by a title row. The adapter turns a flat list position into a group and an offset by walking the
 * groups and summing their item counts. getItemViewType counts the first position of each group as
 * a header, and getItem gives that header's title or a coupon. getView fills a coupon row from its
 * type, usability, dates and amounts. A single selected position, changed through
 * setSelectedPosition, decides which radio button is drawn as checked.
 */
package fennovio.optional.union;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.bytedance.ttgame.tob.optional.union.pay.impl.union.bean.CashierCouponsItem;

import jaldalix.plugin.union.R;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * @Description: 优惠券列表适配器
 */
public class CouponListAdapter extends BaseAdapter {
    /**
     * View type values returned by getItemViewType; getViewTypeCount returns 2 so that the list
     * keeps one pool of recycled views for each.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_COUPON = 1;

    /**
     * Coupon groups in display order; the flat positions of each group follow directly after those
     * of the group before it.
     */
    private List<CashierCouponList> items;
    private LayoutInflater inflater;
    /**
     * Starts at 0, which getItemViewType reports as a header whenever items holds at least one
     * group, so at first no coupon row is drawn checked.
     */
    private int selectedPosition = 0;

    public CouponListAdapter(Context context, List<CashierCouponList> items) {
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Sums getItemCount over every group, so that count includes each group's header row; a null
     * list gives 0.
     */
    @Override
    public int getCount() {
        int count = 0;
        if (items != null) {
            for (CashierCouponList couponList : items) {
                count += couponList.getItemCount();
            }
        }
        return count;
    }

    /**
     * Walks the groups and subtracts each group's size until the offset falls inside one; for
     * example, with group sizes 3 and 4, position 5 gives offset 5-3=2 in the second group.
     */
    @Override
    public Object getItem(int position) {
        if (items != null && position >= 0 && position <= getCount()) {
            int index = 0;
            int groupSize;
            for (CashierCouponList couponList : items) {
                groupSize = couponList.getItemCount();
                if (position - index < groupSize) {
                    return couponList.getItem(position - index);
                }
                index += groupSize;
            }
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Uses the same walk as getItem, but returns TYPE_HEADER only when the position falls exactly
     * on a group's starting offset. With sizes 3 and 4, positions 0 and 3 are headers and the rest
     * are coupons.
     */
    @Override
    public int getItemViewType(int position) {
        if (items != null && position >= 0 && position <= getCount()) {
            int index = 0;
            int groupSize;
            for (CashierCouponList couponList : items) {
                groupSize = couponList.getItemCount();
                if ((position - index) == 0) {
                    return TYPE_HEADER;
                }
                index += groupSize;
            }
        }
        return TYPE_COUPON;
    }

    /**
     * Together with isEnabled, this makes header rows unclickable while coupon rows stay
     * clickable.
     */
    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return getItemViewType(position) != TYPE_HEADER;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int itemViewType = getItemViewType(position);
        View view = convertView;
        // Header views can be reused from convertView because they only need their title text
        // reset.
        if (itemViewType == TYPE_HEADER) {
            if (view == null) {
                view = inflater.inflate(R.layout.union_sdk_pay_core_coupons_header, parent, false);
            }
            TextView tvTitle = view.findViewById(R.id.tv_title);
            Object item = getItem(position);
            if (item instanceof String) {
                tvTitle.setText(item.toString());
            }
        } else if (itemViewType == TYPE_COUPON) {
            Object item = getItem(position);
            // Coupon rows never reuse convertView: each call inflates a new layout, because type 1
            // coupons use a different layout, with a limit text, from the other types.
            if (item instanceof CashierCouponsItem) {
                boolean isDiscountType = ((CashierCouponsItem) item).getCouponsType() == 1;
                boolean isEnable = ((CashierCouponsItem) item).getUsable() == 1;
                CouponViewHolder holder;
                if (isDiscountType) {
                    view = inflater.inflate(R.layout.union_sdk_pay_core_item_coupons_desc, parent, false);
                    holder = new CouponViewHolder();
                    holder.limitText = view.findViewById(R.id.tv_coupons_bottom);
                } else {
                    view = inflater.inflate(R.layout.union_sdk_pay_core_item_coupons, parent, false);
                    holder = new CouponViewHolder();
                }
                holder.rootView = view.findViewById(R.id.root_view_coupons_item);
                holder.radioButton = view.findViewById(R.id.rb_select);
                holder.leftFirstText = view.findViewById(R.id.tv_coupons_left_first);
                holder.leftSecondText = view.findViewById(R.id.tv_coupons_left_second);
                holder.rightFirstText = view.findViewById(R.id.tv_coupons_right_first);
                holder.rightSecondText = view.findViewById(R.id.tv_coupons_right_second);
                holder.leftBackground = view.findViewById(R.id.bg_coupons_left);
                holder.rightBackground = view.findViewById(R.id.bg_coupons_right);
                holder.bottomBackground = view.findViewById(R.id.bg_coupons_bottom);
                holder.radioButton.setButtonDrawable(R.drawable.union_sdk_pay_core_drawable_radio_button_red);
                // Enabled state follows usable == 1, so the layout can style unusable coupons
                // differently through its state-based resources.
                holder.leftFirstText.setEnabled(isEnable);
                holder.leftSecondText.setEnabled(isEnable);
                holder.rightFirstText.setEnabled(isEnable);
                if (holder.bottomBackground != null) {
                    holder.bottomBackground.setEnabled(isEnable);
                }
                holder.leftBackground.setEnabled(isEnable);
                holder.rightBackground.setEnabled(isEnable);
                holder.radioButton.setEnabled(isEnable);

                holder.rightFirstText.setText(((CashierCouponsItem) item).getCouponsName());
                // Start and end times are multiplied by 1000 before formatting, so they are taken
                // to be in seconds.
                holder.rightSecondText.setText(view.getContext().getString(R.string.union_sdk_pay_core_coupons_time_range,
                        formatDate(((CashierCouponsItem) item).getValidStartTime() * 1000L),
                        formatDate(((CashierCouponsItem) item).getValidEndTime() * 1000L)));
                switch (((CashierCouponsItem) item).getCouponsType()) {
                    case 1:
                        String rate = ((CashierCouponsItem) item).getDiscountRate();
                        SpannableString spannable = new SpannableString(view.getContext()
                                .getString(R.string.union_sdk_pay_core_coupons_discount_rate, rate));
                        // 1.说明:使用CharacterStyle的子类AbsoluteSizeSpan
                        int spanFlag = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;
                        // Applies the size span to the first rate.length() characters of the
                        // formatted text, with 24sp for rates longer than two characters and 28sp
                        // otherwise.
                        AbsoluteSizeSpan span = new AbsoluteSizeSpan((int) UIUtils.sp2px(view.getContext(), getDiscountTextSize(rate)));
                        // 3.SPAN_EXCLUSIVE_EXCLUSIVE -->为setSpan样式,SPAN_EXCLUSIVE_EXCLUSIVE表示在spanText的前后输入的字符不application新样式
                        spannable.setSpan(span, 0, rate.length(), spanFlag);
                        holder.leftFirstText.setText(spannable);
                        holder.leftSecondText.setText(view.getContext().getString(R.string.union_sdk_pay_core_coupons_threshold_amount,
                                formatAmount(((CashierCouponsItem) item).getThresholdAmount())));
                        if (holder.limitText != null) {
                            holder.limitText.setText(view.getContext().getString(
                                    R.string.union_sdk_pay_core_coupons_discount_limit_amount,
                                    formatAmount(((CashierCouponsItem) item).getDiscountLimitAmount())));
                        }
                        if (holder.bottomBackground != null) {
                            holder.bottomBackground.setEnabled(isEnable);
                        }
                        break;
                    case 2:
                        String amount2 = formatAmount(((CashierCouponsItem) item).getReduceAmount());
                        SpannableString spannable2 = new SpannableString(view.getContext()
                                .getString(R.string.union_sdk_pay_core_coupons_reduce_amount, amount2));
                        // 1.说明:使用CharacterStyle的子类AbsoluteSizeSpan
                        int spanFlag2 = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;
                        try {
                            // The span runs from index 1 to amount length + 1, skipping one
                            // leading character of the formatted text. If those bounds do not fit
                            // the text, the catch leaves the text without the span.
                            AbsoluteSizeSpan span2 = new AbsoluteSizeSpan((int) UIUtils.sp2px(view.getContext(), getDiscountTextSize(amount2)));
                            // 3.SPAN_EXCLUSIVE_EXCLUSIVE -->为setSpan样式,SPAN_EXCLUSIVE_EXCLUSIVE表示在spanText的前后输入的字符不application新样式
                            spannable2.setSpan(span2, 1, amount2.length() + 1, spanFlag2);
                        } catch (Throwable e) {
                            // the text is shown without the size span
                        }
                        holder.leftFirstText.setText(spannable2);
                        holder.leftSecondText.setText(view.getContext().getString(R.string.union_sdk_pay_core_coupons_threshold_amount,
                                formatAmount(((CashierCouponsItem) item).getThresholdAmount())));
                        break;
                    case 3:
                        String amount3 = formatAmount(((CashierCouponsItem) item).getReduceAmount());
                        SpannableString spannable3 = new SpannableString(view.getContext()
                                .getString(R.string.union_sdk_pay_core_coupons_reduce_amount, amount3));
                        // 1.说明:使用CharacterStyle的子类AbsoluteSizeSpan
                        int spanFlag3 = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;
                        try {
                            AbsoluteSizeSpan span3 = new AbsoluteSizeSpan((int) UIUtils.sp2px(view.getContext(), getDiscountTextSize(amount3)));
                            // 3.SPAN_EXCLUSIVE_EXCLUSIVE -->为setSpan样式,SPAN_EXCLUSIVE_EXCLUSIVE表示在spanText的前后输入的字符不application新样式
                            spannable3.setSpan(span3, 1, amount3.length() + 1, spanFlag3);
                        } catch (Throwable e) {
                            // the text is shown without the size span
                        }
                        holder.leftFirstText.setText(spannable3);
                        // Type 3 coupons show the unlimited-threshold text instead of a threshold
                        // amount.
                        holder.leftSecondText.setText(view.getContext().getString(R.string.union_sdk_pay_core_coupons_threshold_amount_unlimited));
                        break;
                }

                // Unusable coupons hide their radio button, so they never show a checked state.
                if (!isEnable) {
                    holder.radioButton.setVisibility(View.GONE);
                }
                // The checked state comes only from selectedPosition, which is why
                // setSelectedPosition calls notifyDataSetChanged.
                holder.radioButton.setChecked(selectedPosition == position);
            } else {
                // An item that is not a CashierCouponsItem gets an empty View, so the list still
                // receives a non-null row.
                view = new View(parent.getContext());
            }
        }
        return view;
    }

    /**
     * Formats epoch milliseconds as year.month.day, creating a new formatter on each call.
     */
    private String formatDate(long createdAt) {
        return new SimpleDateFormat("yyyy.MM.dd").format(createdAt);
    }

    // amount is in cents; scale is the number of decimal places to keep
    private String formatAmount(Long amount) {
        // Keeps only the decimals that are needed: for example, 1999 gives scale 2 and "19.99",
        // 1250 gives scale 1 and "12.5", and 500 gives scale 0 and "5"; amounts of zero or less
        // are formatted as 0.
        int scale = 0;
        if (amount % 10 != 0) {
            scale = 2;
        } else if (amount % 100 != 0) {
            scale = 1;
        }
        return DecimalMath.roundString(Double.toString(amount > 0 ? (float) amount / 100 : 0), scale);
    }

    /**
     * For example, "8.5" has three characters and gets 24, while "9" gets 28.
     */
    private float getDiscountTextSize(String value) {
        return value != null && value.length() > 2 ? 24 : 28;
    }

    /**
     * From position 1 up, a coupon with usable == 0 is ignored, and position 0 skips that check.
     * Selecting the position that is already selected clears it to -1, so a second tap deselects.
     * Any change is followed by notifyDataSetChanged, which redraws the radio buttons.
     */
    public void setSelectedPosition(int position) {
        if (position >= 1) {
            Object item = getItem(position);
            if (((CashierCouponsItem) item).getUsable() == 0) {
                return;
            }
        }
        if (selectedPosition != position) {
            selectedPosition = position;
        } else {
            selectedPosition = -1;
        }
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * The holder is built afresh for every coupon row and is not stored on the view; limitText is
     * only looked up for the type 1 layout.
     */
    public static class CouponViewHolder {
        public View rootView;
        public RadioButton radioButton;
        public TextView leftFirstText;
        public TextView leftSecondText;
        public TextView rightFirstText;
        public TextView rightSecondText;
        public TextView limitText;
        public View bottomBackground;
        public View leftBackground;
        public View rightBackground;

        private CouponViewHolder() {
        }
    }

}
