/*
 * Binds a list of payment-method rows for a checkout counter screen, drawing each
 * CJPayPaymentMethodInfo as either a plain row or a merged row with a top summary section and a
 * lower detail section. The caller fills the list with dataChangedNotify, and the list asks
 * getViewTypeCount, getItemViewType and getView to build or reuse row views through holder objects
 * kept in each row's tag. Tapping a row marks every entry with the same payment type and card id
 * as checked, rebinds the list, and reports the list and the chosen entry to the DataListener. The
 * construction-time from-type (0 or 1), the loading flag and the click-enable flag are shared by
 * all rows; changing either flag through its setter forces a full rebind. Whether a row is usable
 * is decided by asking the hosting context, when it implements ICJPayCheckoutCounter, whether the
 * row's card is insufficient.
 */
package com.android.ttcjpaysdk.thirdparty.counter.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.ttcjpaysdk.base.imageloader.ImageLoader;
import com.android.ttcjpaysdk.base.theme.widget.CJPayCircleCheckBox;
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils;
import com.android.ttcjpaysdk.thirdparty.counter.activity.CJPayCheckoutCounterActivity;
import com.android.ttcjpaysdk.thirdparty.counter.activity.ICJPayCheckoutCounter;
import com.android.ttcjpaysdk.thirdparty.counter.data.CJPayPaymentMethodInfo;
import com.android.ttcjpaysdk.thirdparty.counter.utils.CJPayCheckoutCounterParamsBuildUtils;
import com.android.ttcjpaysdk.thirdparty.counter.utils.CheckoutReportLogUtils;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.plugin.union.R;

import java.util.ArrayList;
import java.util.List;

public class CJPayMethodAdapter extends BaseAdapter {

    /**
     * The two view-type values must stay inside 0..getViewTypeCount()-1, as ListView requires, so
     * adding a third row kind means raising getViewTypeCount as well.
     */
    private final int TYPE_CONTENT = 0;
    private final int TYPE_MERGE_CONTENT = 1;
    /**
     * Rows shown by the adapter; dataChangedNotify replaces its contents, and click handling flips
     * the isChecked flag on these same objects, so the caller's objects see the change too.
     */
    private List<CJPayPaymentMethodInfo> data = new ArrayList<CJPayPaymentMethodInfo>();
    /**
     * Context after both ZeusTransformUtils wrappers; it is used for dp conversion, resources,
     * screen width and for the ICJPayCheckoutCounter checks.
     */
    private Context context;
    /**
     * Built from the once-wrapped context, not from the twice-wrapped one stored in context.
     */
    private LayoutInflater inflater;

    /**
     * Optional; when null, selections still update the rows but nobody is told.
     */
    private DataListener dataListener;
    /**
     * 0 enables merged rows and the skip-if-already-selected check on click; 1 enables add-card
     * logging and the arrow, spinner and checkbox rules in updateViewForFromType.
     */
    private int mFromType;

    /**
     * Read while binding: when false, row and checkbox click listeners are removed and the
     * checkboxes are disabled, and the merged detail taps for balance and quickpay do nothing.
     */
    private boolean isItemOnclickEnable = true;

    /**
     * Marked volatile so a write from any thread is seen by the next bind; it only changes what
     * add-card rows show (arrow or spinner).
     */
    private volatile boolean isLoading;

    /**
     * Callback pair fired after a selection, always with notifyDataSetChanged first and
     * onSelectPaymentMethodDone second.
     */
    public interface DataListener {
        void onSelectPaymentMethodDone(CJPayPaymentMethodInfo paymentMethodInfo);
        void notifyDataSetChanged(List<CJPayPaymentMethodInfo> data);
    }

    /**
     * Keeps the from-type for the adapter's lifetime; there is no setter, so a screen that needs
     * the other mode must build a new adapter.
     */
    public CJPayMethodAdapter(Context context, int fromType) {
        Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        this.context = (Context) ZeusTransformUtils.wrapperContext(wrappedContext, "jaldalix.plugin.union");
        inflater = LayoutInflater.from(wrappedContext);
        mFromType = fromType;
    }

    /**
     * Replaces all rows with the given list and rebinds; a null or empty list is ignored, so the
     * rows already shown stay in place rather than being cleared.
     */
    public void dataChangedNotify(List<CJPayPaymentMethodInfo> data) {
        List<CJPayPaymentMethodInfo> inputData = (List<CJPayPaymentMethodInfo>) ZeusTransformUtils.wrapperContextForParams(data, List.class, "jaldalix.plugin.union");
        if (inputData == null || inputData.size() == 0) {
            return;
        }
        // The adapter keeps its own list and copies the references in, so later adds or removes on
        // the caller's list do not change the rows until this is called again.
        this.data.clear();
        this.data.addAll(inputData);
        notifyDataSetChanged();
    }

    /**
     * The null check never fires with the code shown, because the field starts as an empty list
     * and is only cleared and refilled.
     */
    public int getCount() {
        return data != null ? data.size() : 0;
    }

    /**
     * No bounds check: a position outside 0..getCount()-1 throws from List.get.
     */
    public CJPayPaymentMethodInfo getItem(int position) {
        return (CJPayPaymentMethodInfo) ZeusTransformUtils.preCheckCast(data.get(position), CJPayPaymentMethodInfo.class, "jaldalix.plugin.union");
    }

    /**
     * Ids are just positions, so they change whenever the list is replaced.
     */
    public long getItemId(int position) {
        return position;
    }

    /**
     * One plain layout and one merged layout; ListView keeps a separate recycle pool for each, so
     * convertView always comes from the same layout as the requested position.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Example: with from-type 0, a "balance", "quickpay" or "addcard" row gets type 1 and any
     * other type gets 0; with from-type 1 every row gets type 0.
     */
    @Override
    public int getItemViewType(int position) {
        if (isMergedType(position)) {
            return TYPE_MERGE_CONTENT;
        }
        return TYPE_CONTENT;
    }

    /**
     * Builds or rebinds one row: it picks the layout from the view type, creates and tags a holder
     * on first inflation or reads it back from the tag, then resets every view the row may have
     * changed, because a recycled row still carries the state of whatever row it last showed.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        final CJPayPaymentMethodInfo info = getItem(position);
        View linearLayout = convertView;
        // Computed once so the layout choice here and the click rules in updateViewEnableColor use
        // the same value.
        int viewType = getItemViewType(position);

        final ViewHolder holder;
        final MergeViewHolder mergeHolder;
        // Merged row: the merge* views form the top summary drawn from the tt_* fields, and the
        // inherited holder views form the lower section drawn from the regular fields.
        if (viewType == TYPE_MERGE_CONTENT) {
            // A null convertView means nothing can be reused, so the layout is inflated and every
            // child is looked up once and cached in the holder.
            if (linearLayout == null) {
                linearLayout = ZeusTransformUtils.inflate(inflater, ZeusTransformUtils.mapRes(R.layout.cj_pay_item_merge_payment_method_layout, "layout", "cj_pay_item_merge_payment_method_layout"), null, "jaldalix.plugin.union");
                mergeHolder = new MergeViewHolder();

                mergeHolder.iconLayout = (FrameLayout) ZeusTransformUtils.preCheckCast(linearLayout.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_payment_method_icon_layout, "id", "cj_pay_payment_method_icon_layout")), FrameLayout.class, "jaldalix.plugin.union");
                mergeHolder.iconView = (ImageView) ZeusTransformUtils.preCheckCast(linearLayout.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_payment_method_icon, "id", "cj_pay_payment_method_icon")), ImageView.class, "jaldalix.plugin.union");
                mergeHolder.iconMaskView = (ImageView) ZeusTransformUtils.preCheckCast(linearLayout.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_payment_method_icon_unable_mask, "id", "cj_pay_payment_method_icon_unable_mask")), ImageView.class, "jaldalix.plugin.union");
                mergeHolder.contentLayout = (LinearLayout) ZeusTransformUtils.preCheckCast(linearLayout.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_payment_method_content_layout, "id", "cj_pay_payment_method_content_layout")), LinearLayout.class, "jaldalix.plugin.union");
                mergeHolder.titleView = (TextView) ZeusTransformUtils.preCheckCast(linearLayout.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_payment_method_title, "id", "cj_pay_payment_method_title")), TextView.class, "jaldalix.plugin.union");
                mergeHolder.recommendView = (TextView) ZeusTransformUtils.preCheckCast(linearLayout.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_payment_method_recommend_icon, "id", "cj_pay_payment_method_recommend_icon")), TextView.class, "jaldalix.plugin.union");
                mergeHolder.subTitleView = (TextView) ZeusTransformUtils.preCheckCast(linearLayout.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_payment_method_sub_title, "id", "cj_pay_payment_method_sub_title")), TextView.class, "jaldalix.plugin.union");
                mergeHolder.subTitleViewIcon = (TextView) ZeusTransformUtils.preCheckCast(linearLayout.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_payment_method_sub_title_icon, "id", "cj_pay_payment_method_sub_title_icon")), TextView.class, "jaldalix.plugin.union");
                mergeHolder.checkboxViewLayout = (FrameLayout) ZeusTransformUtils.preCheckCast(linearLayout.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_payment_method_checkbox_layout, "id", "cj_pay_payment_method_checkbox_layout")), FrameLayout.class, "jaldalix.plugin.union");
                mergeHolder.checkboxView = (CJPayCircleCheckBox) ZeusTransformUtils.preCheckCast(linearLayout.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_payment_method_checkbox, "id", "cj_pay_payment_method_checkbox")), CJPayCircleCheckBox.class, "jaldalix.plugin.union");
                mergeHolder.arrowView = (ImageView) ZeusTransformUtils.preCheckCast(linearLayout.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_payment_method_arrow, "id", "cj_pay_payment_method_arrow")), ImageView.class, "jaldalix.plugin.union");
                mergeHolder.loadingView = (ProgressBar) ZeusTransformUtils.preCheckCast(linearLayout.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_payment_method_loading, "id", "cj_pay_payment_method_loading")), ProgressBar.class, "jaldalix.plugin.union");
                mergeHolder.dividerView = linearLayout.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_bottom_divider, "id", "cj_pay_bottom_divider"));

                mergeHolder.guideSectionViewLayout = (FrameLayout) ZeusTransformUtils.preCheckCast(linearLayout.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_payment_guide_section, "id", "cj_pay_payment_guide_section")), FrameLayout.class, "jaldalix.plugin.union");
                mergeHolder.sectionDividerView = linearLayout.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_middle_divider, "id", "cj_pay_middle_divider"));
                mergeHolder.detailSectionViewLayout = (FrameLayout) ZeusTransformUtils.preCheckCast(linearLayout.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_payment_detail_section, "id", "cj_pay_payment_detail_section")), FrameLayout.class, "jaldalix.plugin.union");

                mergeHolder.mergeIconLayout = (FrameLayout) ZeusTransformUtils.preCheckCast(linearLayout.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_payment_method_merge_icon_layout, "id", "cj_pay_payment_method_merge_icon_layout")), FrameLayout.class, "jaldalix.plugin.union");
                mergeHolder.mergeIconView = (ImageView) ZeusTransformUtils.preCheckCast(linearLayout.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_payment_method_merge_icon, "id", "cj_pay_payment_method_merge_icon")), ImageView.class, "jaldalix.plugin.union");
                mergeHolder.mergeIconMaskView = (ImageView) ZeusTransformUtils.preCheckCast(linearLayout.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_payment_method_merge_icon_unable_mask, "id", "cj_pay_payment_method_merge_icon_unable_mask")), ImageView.class, "jaldalix.plugin.union");
                mergeHolder.mergeTitleView = (TextView) ZeusTransformUtils.preCheckCast(linearLayout.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_payment_method_merge_title, "id", "cj_pay_payment_method_merge_title")), TextView.class, "jaldalix.plugin.union");
                mergeHolder.mergeSubTitleView = (TextView) ZeusTransformUtils.preCheckCast(linearLayout.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_payment_method_merge_sub_title, "id", "cj_pay_payment_method_merge_sub_title")), TextView.class, "jaldalix.plugin.union");
                mergeHolder.mergeSubTitleViewIcon = (TextView) ZeusTransformUtils.preCheckCast(linearLayout.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_payment_method_merge_sub_title_icon, "id", "cj_pay_payment_method_merge_sub_title_icon")), TextView.class, "jaldalix.plugin.union");
                mergeHolder.mergeRecommendView = (TextView) ZeusTransformUtils.preCheckCast(linearLayout.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_payment_method_merge_recommend_icon, "id", "cj_pay_payment_method_merge_recommend_icon")), TextView.class, "jaldalix.plugin.union");

                // The tag is what lets the else branch skip the findViewById lookups on reuse.
                linearLayout.setTag(mergeHolder);
            } else {
                // Safe to cast because ListView only hands back a view made for this same view
                // type.
                mergeHolder = (MergeViewHolder) ZeusTransformUtils.preCheckCast(linearLayout.getTag(), MergeViewHolder.class, "jaldalix.plugin.union");
            }
            // The summary icon is 24 dp square; updateIconSize keeps the icon, its mask and their
            // frame the same size.
            updateIconSize(mergeHolder.mergeIconLayout, mergeHolder.mergeIconView, mergeHolder.mergeIconMaskView, 24);
            // The url is stored as a tag on both views before loading, because loadImage's
            // callback only applies a bitmap when the tag still matches that url.
            if (!TextUtils.isEmpty(info.tt_icon_url)) {
                mergeHolder.mergeIconView.setTag(info.tt_icon_url);
                mergeHolder.mergeIconMaskView.setTag(info.tt_icon_url);
                // Passes true for enabled, so the summary icon's mask is always hidden after a
                // successful load, whatever the row's state.
                loadImage(info.tt_icon_url, mergeHolder.mergeIconView, mergeHolder.mergeIconMaskView, true);
            } else {
                mergeHolder.mergeIconView.setTag(null);
                mergeHolder.mergeIconMaskView.setTag(null);
                mergeHolder.mergeIconView.setImageBitmap(null);
                mergeHolder.mergeIconMaskView.setVisibility(View.GONE);
            }
            // The summary title ends with an ellipsis and reserves 120 dp plus the space of the
            // tt_mark label.
            updateTitle(mergeHolder.mergeTitleView, mergeHolder.mergeRecommendView, info.tt_title, info.tt_mark, 120, false);
            // Both summary labels take the row's enabled style here, because updateViewEnableColor
            // only styles the inherited recommend and sub-title label views.
            CJPayCheckoutCounterParamsBuildUtils.updateLabelStyle(mergeHolder.mergeRecommendView, context, getIsEnable(info), 5);
            updateRecommendView(mergeHolder.mergeRecommendView, info.tt_mark);
            CJPayCheckoutCounterParamsBuildUtils.updateLabelStyle(mergeHolder.mergeSubTitleViewIcon, context, getIsEnable(info), 5);
            // The summary sub-title never gets the insufficient-card text (last argument false),
            // and its boolean result is not used.
            updateSubTitleAndSubIcon(mergeHolder.mergeSubTitleView, mergeHolder.mergeSubTitleViewIcon, info.tt_sub_title_icon, info.tt_sub_title, CJPayBasicUtils.getScreenWidth(context) - CJPayBasicUtils.dipToPX(context, 120), false);

            // When either the title line or the sub-title line has nothing to show, the icon gets
            // 16 dp margins on all sides; otherwise 18 dp above and below. The cast requires the
            // icon layout's parent in the merged layout to be a FrameLayout.
            if ((TextUtils.isEmpty(info.tt_title) && TextUtils.isEmpty(info.tt_mark)) || (TextUtils.isEmpty(info.tt_sub_title) && TextUtils.isEmpty(info.tt_sub_title_icon))) {
                ((FrameLayout.LayoutParams) ZeusTransformUtils.preCheckCast(mergeHolder.mergeIconLayout.getLayoutParams(), FrameLayout.LayoutParams.class, "jaldalix.plugin.union")).setMargins(CJPayBasicUtils.dipToPX(context, 16), CJPayBasicUtils.dipToPX(context, 16), CJPayBasicUtils.dipToPX(context, 16), CJPayBasicUtils.dipToPX(context, 16));
            } else {
                ((FrameLayout.LayoutParams) ZeusTransformUtils.preCheckCast(mergeHolder.mergeIconLayout.getLayoutParams(), FrameLayout.LayoutParams.class, "jaldalix.plugin.union")).setMargins(CJPayBasicUtils.dipToPX(context, 16), CJPayBasicUtils.dipToPX(context, 18), CJPayBasicUtils.dipToPX(context, 16), CJPayBasicUtils.dipToPX(context, 18));
            }

            // The lower section's icon is 18 dp square, smaller than the 24 dp summary icon.
            updateIconSize(mergeHolder.iconLayout, mergeHolder.iconView, mergeHolder.iconMaskView, 18);
            // An "addcard" row shows a bundled add icon and pads the text 30 dp to clear it; tags
            // are nulled so a load started for a previous row cannot replace the icon.
            if ("addcard".equals(info.paymentType)) {
                mergeHolder.iconView.setTag(null);
                mergeHolder.iconMaskView.setTag(null);
                mergeHolder.iconView.setImageResource(ZeusTransformUtils.mapRes(R.drawable.cj_pay_icon_add_new_style, "drawable", "cj_pay_icon_add_new_style"));
                mergeHolder.iconView.setVisibility(View.VISIBLE);
                mergeHolder.iconMaskView.setVisibility(View.GONE);
                mergeHolder.iconLayout.setVisibility(View.VISIBLE);
                mergeHolder.contentLayout.setPadding(CJPayBasicUtils.dipToPX(context, 30), 0, 0, 0);
            } else if (!TextUtils.isEmpty(info.icon_url)) {
                mergeHolder.iconView.setTag(info.icon_url);
                mergeHolder.iconMaskView.setTag(info.icon_url);
                loadImage(info.icon_url, mergeHolder.iconView, mergeHolder.iconMaskView, getIsEnable(info));
                mergeHolder.iconLayout.setVisibility(View.GONE);
                mergeHolder.contentLayout.setPadding(0, 0, 0, 0);
            } else {
                mergeHolder.iconView.setTag(null);
                mergeHolder.iconMaskView.setTag(null);
                mergeHolder.iconView.setImageBitmap(null);
                mergeHolder.iconMaskView.setVisibility(View.GONE);
                mergeHolder.iconLayout.setVisibility(View.GONE);
                mergeHolder.contentLayout.setPadding(0, 0, 0, 0);
            }
            // Reserves 146 dp for "addcard" rows versus 120 dp otherwise, matching the 30 dp
            // padding and the visible add icon; quickpay titles are ellipsized in the middle
            // instead of at the end.
            updateTitle(mergeHolder.titleView, mergeHolder.recommendView, info.title, info.mark, "addcard".equals(info.paymentType) ? 146 : 120, "quickpay".equals(info.paymentType));
            updateRecommendView(mergeHolder.recommendView, info.mark);
            // Works here because MergeViewHolder extends ViewHolder, so the shared helpers accept
            // the merged holder.
            updateCheckBoxView(mergeHolder, info);

            // Enabled rows inset the bottom divider by 16 dp and disabled rows by 56 dp. The cast
            // requires the divider's parent in the merged layout to be a RelativeLayout.
            if (getIsEnable(info)) {
                ((RelativeLayout.LayoutParams) ZeusTransformUtils.preCheckCast(mergeHolder.dividerView.getLayoutParams(), RelativeLayout.LayoutParams.class, "jaldalix.plugin.union")).setMargins(CJPayBasicUtils.dipToPX(context, 16), 0, 0, 0);
            } else {
                ((RelativeLayout.LayoutParams) ZeusTransformUtils.preCheckCast(mergeHolder.dividerView.getLayoutParams(), RelativeLayout.LayoutParams.class, "jaldalix.plugin.union")).setMargins(CJPayBasicUtils.dipToPX(context, 56), 0, 0, 0);
            }
            // Sets colors and click listeners on the inherited title, sub-title and checkbox; with
            // viewType 1 a disabled merged row stays clickable when item clicks are enabled.
            updateViewEnableColor(info, mergeHolder, linearLayout, viewType);
            // Merged rows always show the checkbox frame, because updateViewForFromType is only
            // run for plain rows.
            mergeHolder.checkboxViewLayout.setVisibility(View.VISIBLE);
            // The insufficient-card text is chosen when the hosting context is an
            // ICJPayCheckoutCounter and reports a non-negative result for this row's card id. The
            // returned flag is true only when no sub-title line is shown, and it sets the arrow
            // margins below.
            boolean needSubIconRightPadding = updateSubTitleAndSubIcon(mergeHolder.subTitleView, mergeHolder.subTitleViewIcon, info.sub_title_icon, info.sub_title,
                    CJPayBasicUtils.getScreenWidth(context) - CJPayBasicUtils.dipToPX(context,
                            "addcard".equals(info.paymentType) ? 146 : 120), ZeusTransformUtils.instanceOf(context, ICJPayCheckoutCounter.class) && ((ICJPayCheckoutCounter) ZeusTransformUtils.preCheckCast(context, ICJPayCheckoutCounter.class, "jaldalix.plugin.union")).isInsufficientCard(info.bank_card_id) >= 0);

            // Both the detail section and the arrow get their own listener with the same behavior,
            // so a tap on either one leads to the same screen.
            mergeHolder.detailSectionViewLayout.setOnClickListener(getDetailSectionViewLayoutClickListener(info));
            mergeHolder.arrowView.setOnClickListener(getDetailSectionViewLayoutClickListener(info));
            // Only an "addcard" row with is_hide_merge_guide_section set hides the guide section
            // and its divider; every other merged row shows both, which also undoes a hide left on
            // a recycled row.
            if ("addcard".equals(info.paymentType)) {
                if (info.is_hide_merge_guide_section) {
                    mergeHolder.guideSectionViewLayout.setVisibility(View.GONE);
                    mergeHolder.sectionDividerView.setVisibility(View.GONE);
                } else {
                    mergeHolder.guideSectionViewLayout.setVisibility(View.VISIBLE);
                    mergeHolder.sectionDividerView.setVisibility(View.VISIBLE);
                }
            } else {
                mergeHolder.guideSectionViewLayout.setVisibility(View.VISIBLE);
                mergeHolder.sectionDividerView.setVisibility(View.VISIBLE);
            }

            // Example: a row with a sub-title line returns false here and gets 16 dp arrow margins
            // above and below; a row with no sub-title returns true and gets 11 dp.
            if (!needSubIconRightPadding) {
                ((FrameLayout.LayoutParams) ZeusTransformUtils.preCheckCast(mergeHolder.arrowView.getLayoutParams(), FrameLayout.LayoutParams.class, "jaldalix.plugin.union")).setMargins(0, CJPayBasicUtils.dipToPX(context, 16), CJPayBasicUtils.dipToPX(context, 16), CJPayBasicUtils.dipToPX(context, 16));
            } else {
                ((FrameLayout.LayoutParams) ZeusTransformUtils.preCheckCast(mergeHolder.arrowView.getLayoutParams(), FrameLayout.LayoutParams.class, "jaldalix.plugin.union")).setMargins(0, CJPayBasicUtils.dipToPX(context, 11), CJPayBasicUtils.dipToPX(context, 16), CJPayBasicUtils.dipToPX(context, 11));
            }
            // Only an "addcard" merged row shows the spinner while loading; INVISIBLE keeps the
            // arrow's space so the row does not shift when the spinner appears.
            if ("addcard".equals(info.paymentType) && isLoading) {
                mergeHolder.arrowView.setVisibility(View.INVISIBLE);
                mergeHolder.loadingView.setVisibility(View.VISIBLE);
            } else {
                mergeHolder.arrowView.setVisibility(View.VISIBLE);
                mergeHolder.loadingView.setVisibility(View.GONE);
            }
        } else {
            // Plain row: same inflate-once and tag pattern, with the smaller ViewHolder.
            if (linearLayout == null) {
                linearLayout = ZeusTransformUtils.inflate(inflater, ZeusTransformUtils.mapRes(R.layout.cj_pay_item_payment_method_layout, "layout", "cj_pay_item_payment_method_layout"), null, "jaldalix.plugin.union");
                holder = new ViewHolder();

                holder.iconLayout = (FrameLayout) ZeusTransformUtils.preCheckCast(linearLayout.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_payment_method_icon_layout, "id", "cj_pay_payment_method_icon_layout")), FrameLayout.class, "jaldalix.plugin.union");
                holder.iconView = (ImageView) ZeusTransformUtils.preCheckCast(linearLayout.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_payment_method_icon, "id", "cj_pay_payment_method_icon")), ImageView.class, "jaldalix.plugin.union");
                holder.iconMaskView = (ImageView) ZeusTransformUtils.preCheckCast(linearLayout.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_payment_method_icon_unable_mask, "id", "cj_pay_payment_method_icon_unable_mask")), ImageView.class, "jaldalix.plugin.union");
                holder.contentLayout = (LinearLayout) ZeusTransformUtils.preCheckCast(linearLayout.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_payment_method_content_layout, "id", "cj_pay_payment_method_content_layout")), LinearLayout.class, "jaldalix.plugin.union");
                holder.titleView = (TextView) ZeusTransformUtils.preCheckCast(linearLayout.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_payment_method_title, "id", "cj_pay_payment_method_title")), TextView.class, "jaldalix.plugin.union");
                holder.recommendView = (TextView) ZeusTransformUtils.preCheckCast(linearLayout.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_payment_method_recommend_icon, "id", "cj_pay_payment_method_recommend_icon")), TextView.class, "jaldalix.plugin.union");
                holder.subTitleView = (TextView) ZeusTransformUtils.preCheckCast(linearLayout.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_payment_method_sub_title, "id", "cj_pay_payment_method_sub_title")), TextView.class, "jaldalix.plugin.union");
                holder.subTitleViewIcon = (TextView) ZeusTransformUtils.preCheckCast(linearLayout.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_payment_method_sub_title_icon, "id", "cj_pay_payment_method_sub_title_icon")), TextView.class, "jaldalix.plugin.union");
                holder.checkboxViewLayout = (FrameLayout) ZeusTransformUtils.preCheckCast(linearLayout.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_payment_method_checkbox_layout, "id", "cj_pay_payment_method_checkbox_layout")), FrameLayout.class, "jaldalix.plugin.union");
                holder.checkboxView = (CJPayCircleCheckBox) ZeusTransformUtils.preCheckCast(linearLayout.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_payment_method_checkbox, "id", "cj_pay_payment_method_checkbox")), CJPayCircleCheckBox.class, "jaldalix.plugin.union");
                holder.arrowView = (ImageView) ZeusTransformUtils.preCheckCast(linearLayout.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_payment_method_arrow, "id", "cj_pay_payment_method_arrow")), ImageView.class, "jaldalix.plugin.union");
                holder.loadingView = (ProgressBar) ZeusTransformUtils.preCheckCast(linearLayout.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_payment_method_loading, "id", "cj_pay_payment_method_loading")), ProgressBar.class, "jaldalix.plugin.union");
                holder.dividerView = linearLayout.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_bottom_divider, "id", "cj_pay_bottom_divider"));

                linearLayout.setTag(holder);
            } else {
                holder = (ViewHolder) ZeusTransformUtils.preCheckCast(linearLayout.getTag(), ViewHolder.class, "jaldalix.plugin.union");
            }
            // Both branches size the icon to 24 dp; "addnormalcard" uses the bundled plus icon and
            // the rest load icon_url.
            if ("addnormalcard".equals(info.paymentType)) {
                updateIconSize(holder.iconLayout, holder.iconView, holder.iconMaskView, 24);
                loadLocalPlusIconImage(holder.iconView, holder.iconMaskView, getIsEnable(info));
            } else {
                updateIconSize(holder.iconLayout, holder.iconView, holder.iconMaskView, 24);
                // Tags are set before loading so the callback can detect that the row was reused
                // for another item in the meantime.
                if (!TextUtils.isEmpty(info.icon_url)) {
                    holder.iconView.setTag(info.icon_url);
                    holder.iconMaskView.setTag(info.icon_url);
                    loadImage(info.icon_url, holder.iconView, holder.iconMaskView, getIsEnable(info));
                } else {
                    holder.iconView.setTag(null);
                    holder.iconMaskView.setTag(null);
                    holder.iconView.setImageBitmap(null);
                    holder.iconMaskView.setVisibility(View.GONE);
                }
            }
            // Same 16 dp versus 18 dp icon margin rule as the merged summary, but this layout
            // needs a RelativeLayout parent for the icon frame.
            if ((TextUtils.isEmpty(info.title) && TextUtils.isEmpty(info.mark)) || (TextUtils.isEmpty(info.sub_title) && TextUtils.isEmpty(info.sub_title_icon))) {
                ((RelativeLayout.LayoutParams) ZeusTransformUtils.preCheckCast(holder.iconLayout.getLayoutParams(), RelativeLayout.LayoutParams.class, "jaldalix.plugin.union")).setMargins(CJPayBasicUtils.dipToPX(context, 16), CJPayBasicUtils.dipToPX(context, 16), CJPayBasicUtils.dipToPX(context, 16), CJPayBasicUtils.dipToPX(context, 16));
            } else {
                ((RelativeLayout.LayoutParams) ZeusTransformUtils.preCheckCast(holder.iconLayout.getLayoutParams(), RelativeLayout.LayoutParams.class, "jaldalix.plugin.union")).setMargins(CJPayBasicUtils.dipToPX(context, 16), CJPayBasicUtils.dipToPX(context, 18), CJPayBasicUtils.dipToPX(context, 16), CJPayBasicUtils.dipToPX(context, 18));
            }

            // Plain rows always reserve 120 dp beside the title, plus the width of the mark label
            // when there is one.
            updateTitle(holder.titleView, holder.recommendView, info.title, info.mark, 120, "quickpay".equals(info.paymentType));
            updateRecommendView(holder.recommendView, info.mark);
            // Shows the insufficient-card message in place of any sub-title when the counter says
            // so; the returned flag is ignored for plain rows.
            updateSubTitleAndSubIcon(holder.subTitleView, holder.subTitleViewIcon, info.sub_title_icon, info.sub_title,
                    CJPayBasicUtils.getScreenWidth(context) - CJPayBasicUtils.dipToPX(context, 120), ZeusTransformUtils.instanceOf(context, ICJPayCheckoutCounter.class) && ((ICJPayCheckoutCounter) ZeusTransformUtils.preCheckCast(context, ICJPayCheckoutCounter.class, "jaldalix.plugin.union")).isInsufficientCard(info.bank_card_id) >= 0);
            updateCheckBoxView(holder, info);
            // Must run before updateViewForFromType only for the listeners; the visibility of the
            // arrow, spinner and checkbox frame is decided afterwards.
            updateViewEnableColor(info, holder, linearLayout, viewType);
            updateViewForFromType(holder, info);
        }
        return linearLayout;
    }

    /**
     * Shows the bundled add-bank-card image at once, with the mask shown only for a disabled row;
     * nulling both tags makes any pending remote load for this view drop its result.
     */
    private void loadLocalPlusIconImage(ImageView imageView, ImageView maskView, boolean isEnable) {
        if (imageView == null || maskView == null) {
            return;
        }
        imageView.setTag(null);
        maskView.setTag(null);
        imageView.setImageResource(ZeusTransformUtils.mapRes(R.drawable.cj_pay_icon_add_bank_card, "drawable", "cj_pay_icon_add_bank_card"));
        imageView.setVisibility(View.VISIBLE);
        if (isEnable) {
            maskView.setVisibility(View.GONE);
        } else {
            maskView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows a placeholder drawable right away, then loads the url through the shared ImageLoader;
     * both callbacks compare the url to the view's current tag and do nothing if the row has since
     * been rebound to another item.
     */
    private void loadImage(final String url, final ImageView iconView, final ImageView maskView, final boolean isEnable) {
        // Clearing the bitmap first makes sure the placeholder resource, not an old bitmap from a
        // reused row, is what shows until the load ends.
        iconView.setImageBitmap(null);
        iconView.setImageResource(ZeusTransformUtils.mapRes(R.drawable.cj_pay_bg_payment_icon_unable, "drawable", "cj_pay_bg_payment_icon_unable"));
        ImageLoader.Companion.getInstance().loadImage(url, new ImageLoader.OnImageLoaderStatusListener() {
            public void loadSuccess(Bitmap bmp) {
                // Example: a row bound to card A is scrolled and rebound to card B before A's
                // image arrives; the icon tag now holds B's url, so A's bitmap is dropped here.
                if (url.equals(iconView.getTag())) {
                    iconView.setImageBitmap(bmp);
                    iconView.setVisibility(View.VISIBLE);
                    // The mask is only touched when its own tag matches too, and then it is hidden
                    // for enabled rows and shown over the icon for disabled ones.
                    if (url.equals(maskView.getTag())) {
                        if (isEnable) {
                            maskView.setVisibility(View.GONE);
                        } else {
                            maskView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            // On failure the icon is hidden, which also hides the placeholder; the mask's
            // visibility is left as it was.
            public void loadError(Bitmap bmp) {
                if (url.equals(iconView.getTag())) {
                    iconView.setVisibility(View.GONE);
                    iconView.setImageBitmap(null);
                }
            }
        });
    }

    /**
     * Builds the tap handler for a row: add-card types open card binding, while other types become
     * the single checked entry and are reported to the listener.
     */
    private View.OnClickListener getClickListener(final CJPayPaymentMethodInfo paymentMethodInfo) {
        return new View.OnClickListener() {
            public void onClick(View v) {
                if (paymentMethodInfo != null) {
                    if ("addspecificcard".equals(paymentMethodInfo.paymentType) || "addnormalcard".equals(paymentMethodInfo.paymentType)) {
                        // The hosting context must be an ICJPayCheckoutCounter to start binding;
                        // otherwise the tap only logs, and only with from-type 1.
                        if ((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union") != null && ZeusTransformUtils.instanceOf((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), ICJPayCheckoutCounter.class)) {
                            ((ICJPayCheckoutCounter) ZeusTransformUtils.preCheckCast((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), ICJPayCheckoutCounter.class, "jaldalix.plugin.union")).gotoBindCard(false);
                        }
                        // The two report events are sent only with from-type 1, and after the bind
                        // call.
                        if (mFromType == 1) {
                            CheckoutReportLogUtils.walletCashierAddNewCardClick("收银台二级页底部");
                            CheckoutReportLogUtils.walletCashierMethodPageClick("添加银行卡");
                        }
                    } else {
                        // The skip check runs only with from-type 0 and a counter host; with
                        // from-type 1 every tap re-selects and re-notifies.
                        if (ZeusTransformUtils.instanceOf((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), ICJPayCheckoutCounter.class) && mFromType == 0) {
                            CJPayPaymentMethodInfo selectedPaymentMethodInfo = ((ICJPayCheckoutCounter) ZeusTransformUtils.preCheckCast((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), ICJPayCheckoutCounter.class, "jaldalix.plugin.union")).getSelectedPaymentMethodInfo();
                            // Quickpay entries are compared by card id and other types by payment
                            // type. Example: selected is quickpay with card "X"; tapping quickpay
                            // "X" only rebinds, tapping quickpay "Y" or balance goes on to select.
                            if (selectedPaymentMethodInfo != null && !TextUtils.isEmpty(selectedPaymentMethodInfo.paymentType) && (("quickpay".equals(selectedPaymentMethodInfo.paymentType) && selectedPaymentMethodInfo.bank_card_id.equals(paymentMethodInfo.bank_card_id)) || (!"quickpay".equals(selectedPaymentMethodInfo.paymentType) && selectedPaymentMethodInfo.paymentType.equals(paymentMethodInfo.paymentType)))) {
                                // already selected: only refresh
                                notifyDataSetChanged();
                                return;
                            }
                        }
                        // The loop below then checks every entry whose payment type and card id
                        // both match the tapped one and unchecks all others, so matching
                        // duplicates end up checked together.
                        paymentMethodInfo.isChecked = true;
                        for (Object paymentMethod : data) {
                            if (((CJPayPaymentMethodInfo) ZeusTransformUtils.preCheckCast(paymentMethod, CJPayPaymentMethodInfo.class, "jaldalix.plugin.union")).paymentType.equals(paymentMethodInfo.paymentType) && ((CJPayPaymentMethodInfo) ZeusTransformUtils.preCheckCast(paymentMethod, CJPayPaymentMethodInfo.class, "jaldalix.plugin.union")).bank_card_id.equals(paymentMethodInfo.bank_card_id)) {
                                ((CJPayPaymentMethodInfo) ZeusTransformUtils.preCheckCast(paymentMethod, CJPayPaymentMethodInfo.class, "jaldalix.plugin.union")).isChecked = true;
                            } else {
                                ((CJPayPaymentMethodInfo) ZeusTransformUtils.preCheckCast(paymentMethod, CJPayPaymentMethodInfo.class, "jaldalix.plugin.union")).isChecked = false;
                            }
                        }
                        // Rebinds first so checkboxes reflect the new flags before the listener
                        // may act on the selection.
                        notifyDataSetChanged();
                        if (dataListener != null) {
                            // The whole list goes out before the chosen entry, so a listener sees
                            // the updated flags when onSelectPaymentMethodDone runs.
                            dataListener.notifyDataSetChanged(data);
                            dataListener.onSelectPaymentMethodDone(paymentMethodInfo);
                        }
                        // Only quickpay and balance send a method-page report; other types send
                        // nothing here.
                        switch (paymentMethodInfo.paymentType) {
                            case "quickpay":
                                CheckoutReportLogUtils.walletCashierMethodPageClick("银行卡");
                                break;
                            case "balance":
                                CheckoutReportLogUtils.walletCashierMethodPageClick("零钱");
                                break;
                        }
                    }
                }
            }
        };
    }

    /**
     * Replaces any earlier listener; passing null turns off selection callbacks.
     */
    public void setDataListener(DataListener listener) {
        dataListener = (DataListener) ZeusTransformUtils.wrapperContextForParams(listener, DataListener.class, "jaldalix.plugin.union");
    }

    /**
     * Returns early when the value is unchanged, so repeated calls do not rebind the list.
     */
    public void setItemOnclickEnable(boolean isItemOnclickEnable) {
        if (this.isItemOnclickEnable == isItemOnclickEnable) {
            return;
        }
        this.isItemOnclickEnable = isItemOnclickEnable;
        notifyDataSetChanged();
    }

    /**
     * Returns null for a null entry, which clears any listener left on a reused view. The handler
     * reads the entry's type when tapped.
     */
    private View.OnClickListener getDetailSectionViewLayoutClickListener(final CJPayPaymentMethodInfo paymentMethodInfo) {
        if (paymentMethodInfo == null) {
            return null;
        }
        return new View.OnClickListener() {
            public void onClick(View v) {
                switch (paymentMethodInfo.paymentType) {
                    case "addcard":
                        // Example: for an "addcard" tap when checkoutResponseBean exists with two
                        // discount banks, the counter switches to "balanceAndBankCard" and calls
                        // showFragment(-1, 1, true); with zero discount banks it goes straight to
                        // card binding.
                        if ((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union") != null && ZeusTransformUtils.instanceOf((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), ICJPayCheckoutCounter.class)) {
                            // Reads the static response shared through the checkout activity. This
                            // branch does not check isItemOnclickEnable, so it works even while
                            // item clicks are off.
                            if (CJPayCheckoutCounterActivity.checkoutResponseBean != null && CJPayCheckoutCounterActivity.checkoutResponseBean.paytype_info.quick_pay.discount_banks.size() > 0) {
                                ((ICJPayCheckoutCounter) ZeusTransformUtils.preCheckCast((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), ICJPayCheckoutCounter.class, "jaldalix.plugin.union")).updatePaymentMethodFragmentType("balanceAndBankCard");
                                ((ICJPayCheckoutCounter) ZeusTransformUtils.preCheckCast((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), ICJPayCheckoutCounter.class, "jaldalix.plugin.union")).showFragment(-1, 1, true);
                            } else {
                                ((ICJPayCheckoutCounter) ZeusTransformUtils.preCheckCast((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), ICJPayCheckoutCounter.class, "jaldalix.plugin.union")).gotoBindCard(false);
                            }
                        }
                        break;
                    // Balance and quickpay open the same "balanceAndBankCard" page, but only while
                    // item clicks are enabled.
                    case "balance":
                    case "quickpay":
                        if ((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union") != null && ZeusTransformUtils.instanceOf((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), ICJPayCheckoutCounter.class) && isItemOnclickEnable) {
                            ((ICJPayCheckoutCounter) ZeusTransformUtils.preCheckCast((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), ICJPayCheckoutCounter.class, "jaldalix.plugin.union")).updatePaymentMethodFragmentType("balanceAndBankCard");
                            ((ICJPayCheckoutCounter) ZeusTransformUtils.preCheckCast((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), ICJPayCheckoutCounter.class, "jaldalix.plugin.union")).showFragment(-1, 1, true);
                        }
                        break;
                }
            }
        };
    }

    /**
     * Applies enabled or disabled text colors and decides whether the row and its checkbox take
     * taps; listeners are set or cleared on every bind so a reused view never keeps an older row's
     * handler.
     */
    private void updateViewEnableColor(CJPayPaymentMethodInfo info, ViewHolder holder, View convertView, int viewType) {
        if (info == null || holder == null || convertView == null || context == null) {
            return;
        }
        boolean isEnable = getIsEnable(info);
        // Enabled state picks the label style for both the recommend label and the sub-title
        // label.
        CJPayCheckoutCounterParamsBuildUtils.updateLabelStyle(holder.recommendView, context, isEnable, 5);
        CJPayCheckoutCounterParamsBuildUtils.updateLabelStyle(holder.subTitleViewIcon, context, isEnable, 5);
        if (isEnable) {
            holder.titleView.setTextColor(ZeusTransformUtils.getResources(context, "jaldalix.plugin.union").getColor(ZeusTransformUtils.mapRes(R.color.cj_pay_color_black_34, "color", "cj_pay_color_black_34")));
            try {
                // Prefers the theme color from the shared checkout response and falls back to
                // #999999 when it is absent.
                if (CJPayCheckoutCounterActivity.checkoutResponseBean != null && !TextUtils.isEmpty(CJPayCheckoutCounterActivity.checkoutResponseBean.cashdesk_show_conf.theme.pay_type_msg_color)) {
                    holder.subTitleView.setTextColor(Color.parseColor(CJPayCheckoutCounterActivity.checkoutResponseBean.cashdesk_show_conf.theme.pay_type_msg_color));
                } else {
                    holder.subTitleView.setTextColor(Color.parseColor("#999999"));
                }
            } catch (Exception e) {
                holder.subTitleView.setTextColor(Color.parseColor("#999999"));
            }
            // Enabled rows take taps only while item clicks are on; otherwise the checkbox is also
            // disabled.
            if (isItemOnclickEnable) {
                holder.checkboxView.setEnabled(true);
                convertView.setOnClickListener(getClickListener(info));
                holder.checkboxView.setOnClickListener(getClickListener(info));
            } else {
                holder.checkboxView.setEnabled(false);
                convertView.setOnClickListener(null);
                holder.checkboxView.setOnClickListener(null);
            }
        } else {
            // Disabled rows use the same gray for title and sub-title, so the theme color never
            // applies to them.
            holder.titleView.setTextColor(ZeusTransformUtils.getResources(context, "jaldalix.plugin.union").getColor(ZeusTransformUtils.mapRes(R.color.cj_pay_color_gray_202, "color", "cj_pay_color_gray_202")));
            holder.subTitleView.setTextColor(ZeusTransformUtils.getResources(context, "jaldalix.plugin.union").getColor(ZeusTransformUtils.mapRes(R.color.cj_pay_color_gray_202, "color", "cj_pay_color_gray_202")));
            // 1 is the merged view type: a disabled merged row still takes taps when item clicks
            // are on, while a disabled plain row never does.
            if (viewType == 1) {
                if (isItemOnclickEnable) {
                    holder.checkboxView.setEnabled(true);
                    convertView.setOnClickListener(getClickListener(info));
                    holder.checkboxView.setOnClickListener(getClickListener(info));
                } else {
                    holder.checkboxView.setEnabled(false);
                    convertView.setOnClickListener(null);
                    holder.checkboxView.setOnClickListener(null);
                }
            } else {
                holder.checkboxView.setEnabled(false);
                convertView.setOnClickListener(null);
                holder.checkboxView.setOnClickListener(null);
            }
        }
    }

    /**
     * Sets the frame, the icon and the mask to the same square size in dp by changing their
     * existing LayoutParams; a size of zero or less, or a missing context, changes nothing.
     */
    private void updateIconSize(ViewGroup layout, View imageView, View maskView, final float size) {
        if (size <= 0) {
            return;
        }
        if (context == null) {
            return;
        }
        if (layout != null) {
            ViewGroup.LayoutParams params = layout.getLayoutParams();
            // Example: with dipToPX(context, 1) equal to 3, a size of 24 gives 72 px for both
            // height and width.
            params.height = CJPayBasicUtils.dipToPX(context, size);
            params.width = CJPayBasicUtils.dipToPX(context, size);
        }
        if (imageView != null) {
            ViewGroup.LayoutParams iconParams = imageView.getLayoutParams();
            iconParams.height = CJPayBasicUtils.dipToPX(context, size);
            iconParams.width = CJPayBasicUtils.dipToPX(context, size);
        }
        if (maskView != null) {
            ViewGroup.LayoutParams maskParams = maskView.getLayoutParams();
            maskParams.height = CJPayBasicUtils.dipToPX(context, size);
            maskParams.width = CJPayBasicUtils.dipToPX(context, size);
        }
    }

    /**
     * Shows at most one of the two sub-title views, in this order: the insufficient-card text,
     * then the icon label text, then the plain sub-title, then neither. Returns false when one is
     * shown and true when none is shown or a view is missing.
     */
    private boolean updateSubTitleAndSubIcon(TextView subTitleView, TextView subTitleIconView, String subTitleIcon, String subTitle,
                                             int maxWidth, boolean isBankCardInsufficient) {
        if (subTitleView == null || subTitleIconView == null || context == null) {
            return true;
        }
        // The insufficient state replaces any sub-title text from the data, using the plain
        // sub-title view with end ellipsis.
        if (isBankCardInsufficient) {//银行卡余额不足
            subTitleIconView.setVisibility(View.GONE);
            subTitleView.setVisibility(View.VISIBLE);
            if (context != null) {
                subTitleView.setMaxWidth(maxWidth);
                subTitleView.setEllipsize(TextUtils.TruncateAt.END);
                subTitleView.setSingleLine(true);
                subTitleView.setText(ZeusTransformUtils.getResources(context, "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.cj_pay_card_insufficient, "string", "cj_pay_card_insufficient")));
            }
            return false;
        } else {
            // The label-style view wins over the plain sub-title when both have text, and it is
            // ellipsized in the middle.
            if (!TextUtils.isEmpty(subTitleIcon)) {
                subTitleView.setVisibility(View.GONE);
                subTitleIconView.setVisibility(View.VISIBLE);
                if (context != null) {
                    subTitleIconView.setMaxWidth(maxWidth);
                    subTitleIconView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
                    subTitleIconView.setSingleLine(true);
                }
                subTitleIconView.setText(subTitleIcon);
                return false;
            } else if (!TextUtils.isEmpty(subTitle)) {
                subTitleIconView.setVisibility(View.GONE);
                subTitleView.setVisibility(View.VISIBLE);
                if (context != null) {
                    subTitleView.setMaxWidth(maxWidth);
                    subTitleView.setEllipsize(TextUtils.TruncateAt.END);
                    subTitleView.setSingleLine(true);
                }
                subTitleView.setText(subTitle);
                return false;
            } else {
                // Hiding both keeps a reused row from showing the previous item's sub-title.
                subTitleView.setVisibility(View.GONE);
                subTitleIconView.setVisibility(View.GONE);
            }
        }
        return true;
    }

    /**
     * Sets the title and caps its width as screen width minus the reserved dp width minus room for
     * the mark label, keeping title and label on one line; an empty title hides the view and
     * leaves its old text in place.
     */
    private void updateTitle(TextView titleView, TextView recommendView, String title, String mark, final float maxWidth, boolean maxToMiddle) {
        if (titleView == null || recommendView == null || context == null) {
            return;
        }
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
            int placeholderMargin = 0;
            if (!TextUtils.isEmpty(mark)) {
                // The mark is measured with the recommend view's own paint, so the space reserved
                // matches how the label will draw.
                int markWidth = (int) recommendView.getPaint().measureText(mark);
                // Capped at 120 dp, the same maximum width updateRecommendView gives the label, so
                // the reserve never goes beyond what the label can use.
                if (markWidth > CJPayBasicUtils.dipToPX(context, 120)) {
                    markWidth = CJPayBasicUtils.dipToPX(context, 120);
                }
                placeholderMargin = markWidth + CJPayBasicUtils.dipToPX(context, 8);
            }
            // Example: screen 1080 px, dipToPX(context, 1) = 3, mark measured at 200 px (under the
            // 360 px cap): margin = 200 + 24 = 224, and with maxWidth 120 the title cap is 1080 -
            // 224 - 360 = 496 px.
            titleView.setMaxWidth(CJPayBasicUtils.getScreenWidth(context) - placeholderMargin - CJPayBasicUtils.dipToPX(context, maxWidth));
            if (maxToMiddle) {
                titleView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
            } else {
                titleView.setEllipsize(TextUtils.TruncateAt.END);
            }
            titleView.setSingleLine(true);
        } else {
            titleView.setVisibility(View.GONE);
        }
    }

    /**
     * With from-type 1, add-card rows show an arrow or a spinner depending on the loading flag,
     * and a checked row whose card is not insufficient shows only the check frame; any other
     * from-type shows only the check frame.
     */
    private void updateViewForFromType(ViewHolder holder, CJPayPaymentMethodInfo info) {
        if (holder == null || info == null) {
            return;
        }
        // Each branch sets all three views, so nothing is left over from a reused row.
        if (mFromType == 1) {
            if ("addspecificcard".equals(info.paymentType) || "addnormalcard".equals(info.paymentType)) {
                if (isLoading) {
                    holder.arrowView.setVisibility(View.INVISIBLE);
                    holder.loadingView.setVisibility(View.VISIBLE);
                } else {
                    holder.arrowView.setVisibility(View.VISIBLE);
                    holder.loadingView.setVisibility(View.GONE);
                }
            } else {
                holder.arrowView.setVisibility(View.GONE);
                holder.loadingView.setVisibility(View.GONE);
            }

            // This runs after the arrow and spinner rules and overrides them: a checked add-card
            // row hides both even while loading.
            if (info.isChecked && !getIsInsufficient(info.bank_card_id)) {
                holder.checkboxViewLayout.setVisibility(View.VISIBLE);
                holder.arrowView.setVisibility(View.GONE);
                holder.loadingView.setVisibility(View.GONE);
            } else {
                holder.checkboxViewLayout.setVisibility(View.GONE);
            }

        } else {
            holder.arrowView.setVisibility(View.GONE);
            holder.checkboxViewLayout.setVisibility(View.VISIBLE);
            holder.loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the mark as a single line of at most 120 dp, ellipsized in the middle; an empty mark
     * hides the label.
     */
    private void updateRecommendView(TextView recommendView, String mark) {
        if (recommendView == null || context == null) {
            return;
        }
        if (!TextUtils.isEmpty(mark)) {
            recommendView.setMaxWidth(CJPayBasicUtils.dipToPX(context, 120));
            recommendView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
            recommendView.setSingleLine(true);
            recommendView.setVisibility(View.VISIBLE);
            recommendView.setText(mark);
        } else {
            recommendView.setVisibility(View.GONE);
        }
    }

    /**
     * Applies the circle style to every checkbox, then sets the check state and the frame
     * background: a button-color background when checked, and fully transparent ARGB when
     * unchecked, so a reused row does not keep the highlight.
     */
    private void updateCheckBoxView(ViewHolder holder, CJPayPaymentMethodInfo info){
        if (holder == null || info == null) {
            return;
        }
        holder.checkboxView.setIESNewStyle(true);
        holder.checkboxView.setWithCircleWhenUnchecked(true);
        if (info.isChecked) {
            CJPayCheckoutCounterParamsBuildUtils.updateViewByButtonColor(holder.checkboxViewLayout);
            holder.checkboxView.setChecked(info.isChecked);
        } else {
            holder.checkboxViewLayout.setBackgroundColor(Color.parseColor("#00000000"));
            holder.checkboxView.setChecked(info.isChecked);
        }
    }

    /**
     * Merged rows exist only with from-type 0; the switch on a null paymentType would throw, so
     * callers rely on each entry having a type.
     */
    private boolean isMergedType(int position) {
        if (mFromType == 0) {
            switch (((CJPayPaymentMethodInfo) ZeusTransformUtils.preCheckCast(data.get(position), CJPayPaymentMethodInfo.class, "jaldalix.plugin.union")).paymentType) {
                case "balance":
                case "quickpay":
                case "addcard":
                    return true;
                default:
                    return false;
            }
        }
        return false;
    }

    /**
     * Caches the child views of one row so rebinding a reused view skips findViewById; its
     * constructor is private, so only this adapter creates holders.
     */
    public class ViewHolder {
        FrameLayout iconLayout;
        ImageView iconView;
        ImageView iconMaskView; //mask的高宽应该和iconView一致
        LinearLayout contentLayout; //title+sub_title/recommend_icon
        FrameLayout checkboxViewLayout;
        CJPayCircleCheckBox checkboxView; //radio
        TextView titleView;
        TextView recommendView; //推荐标签
        TextView subTitleView;
        TextView subTitleViewIcon;
        ImageView arrowView;
        ProgressBar loadingView;
        View dividerView;

        private ViewHolder() {}
    }

    /**
     * Extends ViewHolder so the shared helpers take both holders; the extra fields cover the
     * summary section and the guide and detail sections of a merged row.
     */
    public class MergeViewHolder extends ViewHolder {
        FrameLayout guideSectionViewLayout;
        View sectionDividerView;
        FrameLayout detailSectionViewLayout;

        FrameLayout mergeIconLayout;
        ImageView mergeIconView;
        ImageView mergeIconMaskView; //mask的高宽应该和iconView一致
        TextView mergeTitleView;
        TextView mergeRecommendView; //推荐标签
        TextView mergeSubTitleView;
        TextView mergeSubTitleViewIcon;

        private MergeViewHolder() {
            super();
        }
    }

    /**
     * A row is enabled only when its card reports itself available and the counter does not flag
     * its card id as insufficient; a null entry counts as disabled.
     */
    private boolean getIsEnable(CJPayPaymentMethodInfo paymentMethodInfo) {
        if (paymentMethodInfo == null) {
            return false;
        }
        boolean isInsufficient = getIsInsufficient(paymentMethodInfo.bank_card_id);
        return paymentMethodInfo.isCardAvailable() && !isInsufficient;
    }

    /**
     * Turns on the spinner for add-card rows by rebinding the whole list; hideLoading turns it
     * back into the arrow.
     */
    public void showLoading() {
        isLoading = true;
        notifyDataSetChanged();
    }

    public void hideLoading() {
        isLoading = false;
        notifyDataSetChanged();
    }

    /**
     * True only when the context is present, implements ICJPayCheckoutCounter and returns a
     * non-negative value for this card id; any other host makes every card count as sufficient.
     */
    private boolean getIsInsufficient(String bankCardId) {
        if (context != null && ZeusTransformUtils.instanceOf(context, ICJPayCheckoutCounter.class) && ((ICJPayCheckoutCounter) ZeusTransformUtils.preCheckCast(context, ICJPayCheckoutCounter.class, "jaldalix.plugin.union")).isInsufficientCard(bankCardId) >= 0) {
            return true;
        }
        return false;
    }
}
