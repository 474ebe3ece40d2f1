/*
 * Shows a list of payment cards and methods as RecyclerView rows and handles picking one of them.
 * dataChangedNotify loads the list and triggers a rebind. bindItemData then sets each row's icon,
 * title, subtitle, checkbox state, enabled colours with click listeners, and trailing widget, in
 * that order. Which subtitle is shown depends on the static mEnterFrom of
 * CJPayFrontCardlistMethodActivity. Whether a card counts as insufficient is asked of that
 * activity, so this only works when the adapter's context is that activity. A tap on an enabled
 * row makes it the only checked item and reports it to the DataListener, while a tap on an
 * add-card row calls the activity's gotoBindCard.
 */
package com.android.ttcjpaysdk.thirdparty.front.cardlist.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.ttcjpaysdk.base.CJPayHostInfo;
import com.android.ttcjpaysdk.base.framework.listener.CJPayDebouncingOnClickListener;
import com.android.ttcjpaysdk.base.imageloader.ImageLoader;
import com.android.ttcjpaysdk.base.theme.widget.CJPayCircleCheckBox;
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils;
import com.android.ttcjpaysdk.thirdparty.front.cardlist.activity.CJPayFrontCardlistMethodActivity;
import com.android.ttcjpaysdk.thirdparty.front.cardlist.data.CJPayFrontCardlistInfo;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.android.support.v4.content.ContextCompat;
import jaldalix.android.support.v7.widget.RecyclerView;
import jaldalix.plugin.union.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Uses one layout and one holder type for every row, and keeps no per-row state apart from the
 * flags inside the items.
 */
public class CJPayFrontCardlistMethodAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * dataChangedNotify fills this with references to the caller's item objects. The click handler
     * sets isChecked on these shared objects, so the caller's items change as well.
     */
    private List<CJPayFrontCardlistInfo> data = new ArrayList<>();
    private DataListener dataListener;
    private Context context;
    /**
     * Read by updateViewForFromType during binding. It is only changed through showLoading and
     * hideLoading, and both of them also force a full rebind.
     */
    private volatile boolean isLoading;


    /**
     * The stored context is used to inflate rows, to read resources and dimensions, and in the
     * activity checks made by getIsInsufficient and the add-card click. If it is not
     * CJPayFrontCardlistMethodActivity, no card is treated as insufficient and add-card taps do
     * nothing.
     */
    public CJPayFrontCardlistMethodAdapter(Context context) {
        this.context = (Context)ZeusTransformUtils.wrapperContext((Context)ZeusTransformUtils.wrapperContextForParams(context,Context.class,"jaldalix.plugin.union"),"jaldalix.plugin.union");
    }

    /**
     * A null or empty list returns before anything changes, so the rows already shown stay on
     * screen and this method can never clear the list. A list of three items replaces the old
     * contents and rebinds every row.
     */
    public void dataChangedNotify(List<CJPayFrontCardlistInfo> list) {
        List<CJPayFrontCardlistInfo> tempdata=(List<CJPayFrontCardlistInfo>)ZeusTransformUtils.wrapperContextForParams(list,List.class,"jaldalix.plugin.union");
        if (tempdata == null || tempdata.size() == 0) {
            return;
        }

        data.clear();
        data.addAll(tempdata);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return data != null ? data.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself; the parent is
        // passed only so the root's layout params are created.
        View view = ZeusTransformUtils.inflate(LayoutInflater.from(context), ZeusTransformUtils.mapRes(R.layout.cj_pay_cardlist_item_method_layout, "layout", "cj_pay_cardlist_item_method_layout"), parent, false, "jaldalix.plugin.union");
        return new RecyclerHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast to RecyclerHolder holds because onCreateViewHolder is the only place holders
        // are made, and it creates only this type.
        bindItemData((RecyclerHolder) ZeusTransformUtils.preCheckCast(holder,RecyclerHolder.class,"jaldalix.plugin.union"), (CJPayFrontCardlistInfo)ZeusTransformUtils.preCheckCast(data.get(position),CJPayFrontCardlistInfo.class,"jaldalix.plugin.union"), context, position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position, so it stays with the slot, not with the card, when the list
        // is replaced or reordered.
        return position;
    }

    private void bindItemData(RecyclerHolder holder, CJPayFrontCardlistInfo data, Context context, final int pos) {
        context=(Context)ZeusTransformUtils.wrapperContextForParams(context,Context.class,"jaldalix.plugin.union");

        // The checkbox style is applied on every bind, not once per holder, so every holder gets
        // the style no matter which row first used it.
        holder.circleCheckBox.setIESNewStyle(true);
        holder.circleCheckBox.setWithCircleWhenUnchecked(true);
        // For the add-normal-card entry, clearing both tags makes any image load still running for
        // an earlier bind of this recycled holder fail the url-equals-tag test in loadImage, so it
        // cannot overwrite the plus icon.
        if ("addnormalcard".equals(data.paymentType)) {
            updateIconSize(holder.iconLayout, holder.iconView, holder.iconMaskView, 24);
            holder.iconView.setTag(null);
            holder.iconMaskView.setTag(null);
            loadLocalPlusIconImage(holder.iconView, holder.iconMaskView, getIsEnable(data));
        } else {
            updateIconSize(holder.iconLayout, holder.iconView, holder.iconMaskView, 24);
            // The tags are set to the url before the load starts, because the loader's callbacks
            // compare against them. If the holder is rebound to another card before the bitmap
            // arrives, the late result is dropped.
            if (!TextUtils.isEmpty(data.icon_url)) {
                holder.iconView.setTag(data.icon_url);
                holder.iconMaskView.setTag(data.icon_url);
                loadImage(data.icon_url, holder.iconView, holder.iconMaskView, getIsEnable(data));
            } else {
                // With no icon url, the tags are cleared so pending loads are ignored, and both
                // the image and the mask are removed so nothing from a previous bind stays
                // visible.
                holder.iconView.setTag(null);
                holder.iconMaskView.setTag(null);
                holder.iconView.setImageBitmap(null);
                holder.iconMaskView.setVisibility(View.GONE);

            }
        }
        // Only the first row shows the top spacer. The else branch matters because holders are
        // reused at other positions.
        if (pos == 0) {
            holder.spaceView.setVisibility(View.VISIBLE);
        } else {
            holder.spaceView.setVisibility(View.GONE);
        }

        // Leaves 120 dp of the screen width for the row's other parts. Quickpay titles are cut in
        // the middle and all others at the end.
        updateTitle(holder.titleView, holder.recommendView, data.title, data.mark, 120, "quickpay".equals(data.paymentType));
        // The recharge entries show per-payment and per-day limits, the withdraw entries show the
        // withdraw message. For any other value the subtitle views are not touched and keep what
        // an earlier bind set.
        if ((CJPayFrontCardlistMethodActivity.mEnterFrom == CJPayFrontCardlistMethodActivity.CJ_PAY_PARAM_ENTER_FROM_RECHARGE_AMOUNT) || (CJPayFrontCardlistMethodActivity.mEnterFrom == CJPayFrontCardlistMethodActivity.CJ_PAY_PARAM_ENTER_FROM_RECHARGE_PWD_OR_SMS_VERIFY)) {
            // The subtitle width is the screen width minus 120 dp; on a 1080 px screen at density
            // 3 that is 1080 - 360 = 720 px. The insufficient flag is true only when the context
            // is the activity and isInsufficientCard returns 0 or more.
            updateSubTitleAndSubIcon(holder.subTitleView, holder.subTitleViewIcon, data.sub_title_icon, data.sub_title, data.perpay_limit, data.perday_limit, CJPayBasicUtils.getScreenWidth(context) - CJPayBasicUtils.dipToPX(context, 120), ZeusTransformUtils.instanceOf(context,CJPayFrontCardlistMethodActivity.class) && ((CJPayFrontCardlistMethodActivity)ZeusTransformUtils.preCheckCast(context,CJPayFrontCardlistMethodActivity.class,"jaldalix.plugin.union")).isInsufficientCard(data.bank_card_id) >= 0);
        } else if ((CJPayFrontCardlistMethodActivity.mEnterFrom == CJPayFrontCardlistMethodActivity.CJ_PAY_PARAM_ENTER_FROM_WITHDRAW_AMOUNT)||(CJPayFrontCardlistMethodActivity.mEnterFrom == CJPayFrontCardlistMethodActivity.CJ_PAY_PARAM_ENTER_FROM_WITHDRAW_PWD_OR_SMS_VERIFY)) {
            updateSubTitleAndSubIcon(holder.subTitleView, holder.subTitleViewIcon, data.sub_title_icon, data.sub_title, data.withdraw_msg, CJPayBasicUtils.getScreenWidth(context) - CJPayBasicUtils.dipToPX(context, 120), ZeusTransformUtils.instanceOf(context,CJPayFrontCardlistMethodActivity.class) && ((CJPayFrontCardlistMethodActivity)ZeusTransformUtils.preCheckCast(context,CJPayFrontCardlistMethodActivity.class,"jaldalix.plugin.union")).isInsufficientCard(data.bank_card_id) >= 0);
        }

        // updateCheckBoxView only sets the checked state; updateViewForFromType, called last,
        // decides whether the checkbox is shown at all.
        updateCheckBoxView(holder,data);
        updateViewEnableColor(data, holder, holder.itemView, pos);
        updateViewForFromType(holder, data);

    }

    /**
     * The mask view is shown over the icon when the entry is disabled and hidden when it is
     * enabled. Nothing happens if either view is null.
     */
    private void loadLocalPlusIconImage(ImageView icon, ImageView mask, boolean enable) {
        if (icon == null || mask == null) {
            return;
        }
        icon.setImageResource(ZeusTransformUtils.mapRes(R.drawable.cj_pay_icon_circle_plus, "drawable", "cj_pay_icon_circle_plus"));
        icon.setVisibility(View.VISIBLE);
        if (enable) {
            mask.setVisibility(View.GONE);
        } else {
            mask.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The placeholder drawable is shown at once, and the bitmap replaces it only if the holder
     * still shows this url when the load ends. The mask is updated only on success; on error it
     * keeps whatever state it had.
     */
    private void loadImage(final String url, final ImageView icon, final ImageView mask, final boolean enable) {
        // Clearing the bitmap before setting the placeholder resource means the previous card's
        // picture is never shown under the new row's title.
        icon.setImageBitmap(null);
        icon.setImageResource(ZeusTransformUtils.mapRes(R.drawable.cj_pay_bg_payment_icon_unable, "drawable", "cj_pay_bg_payment_icon_unable"));
        icon.setVisibility(View.VISIBLE);
        ImageLoader.Companion.getInstance().loadImage(url, new ImageLoader.OnImageLoaderStatusListener() {
            @Override
            public void loadSuccess(Bitmap bmp) {
                // This check, and the one on the mask tag, are what make recycled holders ignore
                // loads started for a url they no longer show.
                if (url.equals(icon.getTag())) {
                    icon.setImageBitmap(bmp);
                    icon.setVisibility(View.VISIBLE);
                    if (url.equals(mask.getTag())) {
                        if (enable) {
                            mask.setVisibility(View.GONE);
                        } else {
                            mask.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            @Override
            public void loadError(Bitmap bmp) {
                // On failure the icon is hidden instead of keeping the placeholder, but only when
                // the tag still matches this url.
                if (url.equals(icon.getTag())) {
                    icon.setVisibility(View.GONE);
                    icon.setImageBitmap(null);
                }
            }
        });
    }

    //支付方式item的点击事件
    private CJPayDebouncingOnClickListener getClickListener(final CJPayFrontCardlistInfo paymentMethodInfo) {
        // The item is captured when the row is bound. A new listener is built on each bind, so a
        // recycled row always acts on its current item.
        return new CJPayDebouncingOnClickListener() {

            @Override
            public void doClick(View v) {
                if(paymentMethodInfo != null){
                    //判断当前点击的是不是添加卡的虚拟项
                    if ("addspecificcard".equals(paymentMethodInfo.paymentType) || "addnormalcard".equals(paymentMethodInfo.paymentType)) {
                            // Both add-card types open the bind-card flow with false and return
                            // without touching any isChecked flag or calling the listener. If the
                            // context is not the activity, the tap does nothing.
                            if(((Context)ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context,"jaldalix.plugin.union"),Context.class,"jaldalix.plugin.union")) != null && ZeusTransformUtils.instanceOf(((Context)ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context,"jaldalix.plugin.union"),Context.class,"jaldalix.plugin.union")),CJPayFrontCardlistMethodActivity.class)) {
                                ((CJPayFrontCardlistMethodActivity) ZeusTransformUtils.preCheckCast( ((Context)ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context,"jaldalix.plugin.union"),Context.class,"jaldalix.plugin.union")) , CJPayFrontCardlistMethodActivity.class,"jaldalix.plugin.union")).gotoBindCard(false);
                            }
                        return;
                    }
                    //更新选中状态
                    paymentMethodInfo.isChecked = true;
                    //遍历data
                    for (Object o : data) {
                        // Every element must be a CJPayFrontCardlistInfo for this cast, which
                        // dataChangedNotify's typed list ensures.
                        CJPayFrontCardlistInfo info = (CJPayFrontCardlistInfo) ZeusTransformUtils.preCheckCast(o,CJPayFrontCardlistInfo.class,"jaldalix.plugin.union");
                        // An item counts as the picked one when both its paymentType and its
                        // bank_card_id are equal to the tapped item's. equals is called on each
                        // listed item's own fields, so those two must not be null for any item in
                        // the list. With (quickpay, A) and (quickpay, B), tapping B leaves B
                        // checked and A unchecked.
                        if(info.paymentType.equals(paymentMethodInfo.paymentType) && info.bank_card_id.equals(paymentMethodInfo.bank_card_id)){
                            info.isChecked = true;
                        }else{
                            info.isChecked = false;
                        }
                    }
                    //刷新
                    notifyDataSetChanged();
                    //告知外部数据更新
                    if(dataListener != null){
                        // The listener gets the adapter's own list first and then the tapped item,
                        // and only when a listener has been set. The rows are already being
                        // rebound by this point.
                        dataListener.notifyDataSetChanged(data);
                        dataListener.onSelectPaymentMethodDone(paymentMethodInfo);
                    }

                }
            }
        };
    }


    public void setDataListener(DataListener dataListener) {
        // Replaces any earlier listener. Passing null turns the selection callbacks off, while the
        // selection logic keeps working.
        this.dataListener= (DataListener)ZeusTransformUtils.wrapperContextForParams(dataListener,DataListener.class,"jaldalix.plugin.union");
    }

    /**
     * Looks up each row's child views once per inflated row, so binds can reuse them without
     * searching the view tree again.
     */
    public static class RecyclerHolder extends RecyclerView.ViewHolder {
        View spaceView;
        FrameLayout iconLayout;
        ImageView iconView;
        ImageView iconMaskView;
        LinearLayout contentLayout;
        TextView titleView;
        TextView recommendView;
        TextView subTitleView;
        TextView subTitleViewIcon;
        CJPayCircleCheckBox circleCheckBox;
        ImageView arrowView;
        ProgressBar loadingView;
        View dividerView;
        View spaceViewBottom;

        public RecyclerHolder(View itemView) {
            super(itemView);
            spaceView = itemView.findViewById(ZeusTransformUtils.mapRes(R.id.space_view, "id", "space_view"));
            spaceViewBottom = itemView.findViewById(ZeusTransformUtils.mapRes(R.id.space_view_bottom,"id","space_view_bottom"));
            iconLayout = (FrameLayout) ZeusTransformUtils.preCheckCast(itemView.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_payment_method_icon_layout, "id", "cj_pay_payment_method_icon_layout")),FrameLayout.class,"jaldalix.plugin.union");
            iconView = (ImageView) ZeusTransformUtils.preCheckCast(itemView.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_payment_method_icon, "id", "cj_pay_payment_method_icon")),ImageView.class,"jaldalix.plugin.union");
            iconMaskView = (ImageView) ZeusTransformUtils.preCheckCast(itemView.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_payment_method_icon_unable_mask, "id", "cj_pay_payment_method_icon_unable_mask")),ImageView.class,"jaldalix.plugin.union");
            contentLayout = (LinearLayout) ZeusTransformUtils.preCheckCast(itemView.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_payment_method_content_layout, "id", "cj_pay_payment_method_content_layout")),LinearLayout.class,"jaldalix.plugin.union");
            titleView = (TextView) ZeusTransformUtils.preCheckCast(itemView.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_payment_method_title, "id", "cj_pay_payment_method_title")),TextView.class,"jaldalix.plugin.union");
            recommendView = (TextView) ZeusTransformUtils.preCheckCast(itemView.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_payment_method_recommend_icon, "id", "cj_pay_payment_method_recommend_icon")),TextView.class,"jaldalix.plugin.union");
            subTitleView = (TextView) ZeusTransformUtils.preCheckCast(itemView.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_payment_method_sub_title, "id", "cj_pay_payment_method_sub_title")),TextView.class,"jaldalix.plugin.union");
            subTitleViewIcon = (TextView) ZeusTransformUtils.preCheckCast(itemView.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_payment_method_sub_title_icon, "id", "cj_pay_payment_method_sub_title_icon")),TextView.class,"jaldalix.plugin.union");
            circleCheckBox = (CJPayCircleCheckBox) ZeusTransformUtils.preCheckCast(itemView.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_method_circleCheckbox, "id", "cj_pay_method_circleCheckbox")),CJPayCircleCheckBox.class,"jaldalix.plugin.union");
            arrowView = (ImageView) ZeusTransformUtils.preCheckCast(itemView.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_payment_method_arrow, "id", "cj_pay_payment_method_arrow")),ImageView.class,"jaldalix.plugin.union");
            loadingView = (ProgressBar) ZeusTransformUtils.preCheckCast(itemView.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_payment_method_loading, "id", "cj_pay_payment_method_loading")),ProgressBar.class,"jaldalix.plugin.union");
            dividerView = itemView.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_bottom_divider, "id", "cj_pay_bottom_divider"));
        }
    }

    /**
     * After a row is picked, notifyDataSetChanged receives the whole updated list and
     * onSelectPaymentMethodDone receives the picked item, always in that order.
     */
    public interface DataListener {
        void notifyDataSetChanged(List<CJPayFrontCardlistInfo> data);
        void onSelectPaymentMethodDone(CJPayFrontCardlistInfo data);
    }


    //可用情况
    private void updateViewEnableColor(CJPayFrontCardlistInfo data, RecyclerHolder holder, View view, int position) {
        // If any argument or the context is null, nothing is changed. Enabled rows get the dark
        // title colour, the themed subtitle colour and click listeners. Disabled rows are greyed
        // out and lose their listeners, so tapping them does nothing.
        if(data == null || holder == null || view == null || context == null){
            return;
        }
        // false when the card is unavailable or when the activity reports it as insufficient.
        boolean isEnable = getIsEnable(data);

        if (isEnable) {

            holder.titleView.setTextColor(ZeusTransformUtils.getResources(context,"jaldalix.plugin.union").getColor(ZeusTransformUtils.mapRes(R.color.cj_pay_color_black_34, "color", "cj_pay_color_black_34")));
            //支持后台设置副标题颜色
            try {
                // The try block also covers the case where cashdesk_show_conf or theme is null,
                // and the case where Color.parseColor rejects the string. Both fall back to
                // #999999, the same colour used when no colour is configured.
                if (CJPayFrontCardlistMethodActivity.payPreTradeResponseBean != null && !TextUtils.isEmpty(CJPayFrontCardlistMethodActivity.payPreTradeResponseBean.cashdesk_show_conf.theme.pay_type_msg_color)) {
                    holder.subTitleView.setTextColor(Color.parseColor(CJPayFrontCardlistMethodActivity.payPreTradeResponseBean.cashdesk_show_conf.theme.pay_type_msg_color));
                } else {
                    holder.subTitleView.setTextColor(Color.parseColor("#999999"));
                }
            } catch (Exception e) {
                holder.subTitleView.setTextColor(Color.parseColor("#999999"));
            }
            holder.circleCheckBox.setEnabled(true);
            // The row and its checkbox get separate listeners built from the same item, so tapping
            // either one selects it.
            view.setOnClickListener(getClickListener(data));
            holder.circleCheckBox.setOnClickListener(getClickListener(data));
            holder.spaceViewBottom.setVisibility(View.GONE);
        } else {
            holder.titleView.setTextColor(ZeusTransformUtils.getResources(context,"jaldalix.plugin.union").getColor(ZeusTransformUtils.mapRes(R.color.cj_pay_color_gray_202, "color", "cj_pay_color_gray_202")));
            holder.subTitleView.setTextColor(ZeusTransformUtils.getResources(context,"jaldalix.plugin.union").getColor(ZeusTransformUtils.mapRes(R.color.cj_pay_color_gray_202, "color", "cj_pay_color_gray_202")));
            holder.circleCheckBox.setEnabled(false);
            // The listeners must be cleared here, because a recycled holder could still carry
            // those of an enabled card and let a disabled row be selected.
            view.setOnClickListener(null);
            holder.circleCheckBox.setOnClickListener(null);
            // A disabled last row shows the bottom spacer. An enabled row always hides it,
            // wherever it is.
            if (position == this.data.size() - 1) {
                holder.spaceViewBottom.setVisibility(View.VISIBLE);
            } else {
                holder.spaceViewBottom.setVisibility(View.GONE);
            }
        }
    }

    //更新图标在不同方案下的大小
    private void updateIconSize(ViewGroup iconLayout, View icon, View icon_mast, float dip) {
        // A size of 0 or less, or a null context, leaves the views as they are. The existing
        // LayoutParams objects are changed in place, so the views must already have params, as
        // views inflated from a layout do. At density 3, 24 dp becomes 72 px for the frame, the
        // icon and the mask.
        if(dip<=0 || this.context ==null){
            return;
        }
        if (iconLayout != null) {
            ViewGroup.LayoutParams paramsLayout = iconLayout.getLayoutParams();
            paramsLayout.height = CJPayBasicUtils.dipToPX(context, dip);
            paramsLayout.width = CJPayBasicUtils.dipToPX(context, dip);
        }

        if (icon != null) {
            ViewGroup.LayoutParams params = icon.getLayoutParams();
            params.height = CJPayBasicUtils.dipToPX(context, dip);
            params.width = CJPayBasicUtils.dipToPX(context, dip);
        }
        if (icon_mast != null) {
            ViewGroup.LayoutParams maskParams = icon_mast.getLayoutParams();
            maskParams.height = CJPayBasicUtils.dipToPX(context, dip);
            maskParams.width = CJPayBasicUtils.dipToPX(context, dip);
        }


    }

    //更新副标题内容
    private boolean updateSubTitleAndSubIcon(TextView subTitle, TextView subIcon, String iconContent, String content, String perpay_limit, String perday_limit, int maxWidth, boolean showInsufficient) {
        // Returns true when nothing could be set or both views end up hidden, and false when one
        // of them shows text. The branches are tried in order: insufficient notice, icon text,
        // subtitle, then limits.
        if (subTitle == null || subIcon == null || this.context == null) {
            return true;
        }
        // The insufficient notice takes priority over every other subtitle source, so a card
        // marked insufficient never shows its own sub_title or limits.
        if (showInsufficient) {
            subIcon.setVisibility(View.GONE);
            subTitle.setVisibility(View.VISIBLE);
            if (context != null) {
                subTitle.setMaxWidth(maxWidth);
                subTitle.setEllipsize(TextUtils.TruncateAt.END);
                subTitle.setSingleLine(true);
                subTitle.setText(ZeusTransformUtils.getResources(context,"jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.cj_pay_card_insufficient, "string", "cj_pay_card_insufficient")));
            }
            return false;
        } else if (!TextUtils.isEmpty(iconContent)) {
            subTitle.setVisibility(View.GONE);
            subIcon.setVisibility(View.VISIBLE);
            if (context != null) {
                subIcon.setMaxWidth(maxWidth);
                subIcon.setEllipsize(TextUtils.TruncateAt.MIDDLE);
                subIcon.setSingleLine(true);
            }
            subIcon.setText(iconContent);
            return false;

        } else if (!TextUtils.isEmpty(content)) {
            subIcon.setVisibility(View.GONE);
            subTitle.setVisibility(View.VISIBLE);
            if (context != null) {
                subTitle.setMaxWidth(maxWidth);
                subTitle.setEllipsize(TextUtils.TruncateAt.END);
                subTitle.setSingleLine(true);
            }
            subTitle.setText(content);
            return false;
        } else if (!TextUtils.isEmpty(perpay_limit) || !TextUtils.isEmpty(perday_limit)) {
            subIcon.setVisibility(View.GONE);
            subTitle.setVisibility(View.VISIBLE);
            if (context != null) {
                subTitle.setMaxWidth(maxWidth);
                subTitle.setSingleLine(true);
                String tempContent = "";
                if (!TextUtils.isEmpty(CJPayHostInfo.languageTypeStr) && "cn".equals(CJPayHostInfo.languageTypeStr)) {
                    if(!TextUtils.isEmpty(perpay_limit)){
                        tempContent = tempContent + ZeusTransformUtils.getResources(context,"jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.cj_pay_card_perpay_limit, "string", "cj_pay_card_perpay_limit"), perpay_limit);
                        subTitle.setVisibility(View.VISIBLE);
                    }

                }
                if(!TextUtils.isEmpty(perday_limit)){
                    // With both limits set in "cn", the result is the per-payment string, then a
                    // full-width comma, then the shorter per-day string. With only a per-day
                    // limit, the full per-day-limit string is used instead.
                    tempContent = tempContent + (TextUtils.isEmpty(tempContent) ? ZeusTransformUtils.getResources(context,"jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.cj_pay_card_perday_limit, "string", "cj_pay_card_perday_limit"), perday_limit) : "，" + ZeusTransformUtils.getResources(context,"jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.cj_pay_card_perday, "string", "cj_pay_card_perday"), perday_limit));
                    subTitle.setVisibility(View.VISIBLE);
                }
                subTitle.setText(tempContent);
            }
            return false;
        } else {
            // If no source has text, both views are hidden so that a recycled row shows no
            // subtitle from an earlier bind.
            subTitle.setVisibility(View.GONE);
            subIcon.setVisibility(View.GONE);
            return true;
        }

    }

    /**
     * Used for withdraw entries. The priority order is the same as the limits version, but the
     * last text source is the withdraw message, which is shown as given.
     */
    private boolean updateSubTitleAndSubIcon(TextView subTitle, TextView subIcon, String iconContent, String content, String withDrawLimit, int maxWidth, boolean showInsufficient) {
        if (subTitle == null || subIcon == null || this.context == null) {
            return true;
        }
        if (showInsufficient) {
            subIcon.setVisibility(View.GONE);
            subTitle.setVisibility(View.VISIBLE);
            if (context != null) {
                subTitle.setMaxWidth(maxWidth);
                subTitle.setEllipsize(TextUtils.TruncateAt.END);
                subTitle.setSingleLine(true);
                subTitle.setText(ZeusTransformUtils.getResources(context,"jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.cj_pay_card_insufficient, "string", "cj_pay_card_insufficient")));
            }
            return false;
        } else if (!TextUtils.isEmpty(iconContent)) {
            subTitle.setVisibility(View.GONE);
            subIcon.setVisibility(View.VISIBLE);
            if (context != null) {
                subIcon.setMaxWidth(maxWidth);
                subIcon.setEllipsize(TextUtils.TruncateAt.MIDDLE);
                subIcon.setSingleLine(true);
            }
            subIcon.setText(iconContent);
            return false;

        } else if (!TextUtils.isEmpty(content)) {
            subIcon.setVisibility(View.GONE);
            subTitle.setVisibility(View.VISIBLE);
            if (context != null) {
                subTitle.setMaxWidth(maxWidth);
                subTitle.setEllipsize(TextUtils.TruncateAt.END);
                subTitle.setSingleLine(true);
            }
            subTitle.setText(content);
            return false;
        } else if (!TextUtils.isEmpty(withDrawLimit)) {
            subIcon.setVisibility(View.GONE);
            subTitle.setVisibility(View.VISIBLE);
            if (context != null) {
                subTitle.setMaxWidth(maxWidth);
                subTitle.setSingleLine(true);
                if (!TextUtils.isEmpty(withDrawLimit)) {
                    subTitle.setText(withDrawLimit);
                    subTitle.setVisibility(View.VISIBLE);
                }
            }

            return false;
        } else {
            subTitle.setVisibility(View.GONE);
            subIcon.setVisibility(View.GONE);
            return true;
        }
    }


    /**
     * recommendView is used only to measure the mark with its paint; its text and visibility are
     * not changed here. The title's maximum width is the screen width, minus the mark width
     * (capped at 120 dp) plus an 8 dp gap, minus markWidthSpace.
     */
    private void updateTitle(TextView title, TextView recommendView, String content, String mark, float markWidthSpace, boolean isQuikcPay) {
        if(title == null || recommendView == null || this.context == null){
            return;
        }
        if (!TextUtils.isEmpty(content)) {
            title.setText(content);
            title.setVisibility(View.VISIBLE);
            int startLength = 0;
            if(!TextUtils.isEmpty(mark)) {
                // At density 3 on a 1080 px screen, a mark 200 px wide gives 200 + 24 = 224. With
                // markWidthSpace 120 dp (360 px), the title may use 1080 - 224 - 360 = 496 px.
                int mark_width = (int) recommendView.getPaint().measureText(mark);
                startLength = mark_width > CJPayBasicUtils.dipToPX(context, 120) ?
                        CJPayBasicUtils.dipToPX(context, 120) : mark_width;
                startLength += CJPayBasicUtils.dipToPX(context, 8);
            }
            int maxLength = CJPayBasicUtils.getScreenWidth(context) - startLength -
                    CJPayBasicUtils.dipToPX(context, markWidthSpace);
            title.setMaxWidth(maxLength);
            if (isQuikcPay) {
                title.setEllipsize(TextUtils.TruncateAt.MIDDLE);
            } else {
                title.setEllipsize(TextUtils.TruncateAt.END);
            }
            title.setSingleLine(true);
        } else {
            // Only the visibility changes, so the old text stays in the hidden view until a later
            // bind sets a title again.
            title.setVisibility(View.GONE);
        }
    }


    /**
     * Chooses the widget at the right end of the row. Add-card rows show a spinner or an arrow,
     * never the checkbox. Other rows show the checkbox only when they are checked and not
     * insufficient, and never show the arrow.
     */
    private void updateViewForFromType(RecyclerHolder holder, CJPayFrontCardlistInfo data) {
        if(holder == null || data == null){
            return;
        }
        //虚拟按钮
        if ("addspecificcard".equals(data.paymentType) || "addnormalcard".equals(data.paymentType)) {
            // Because showLoading rebinds everything, all add-card rows show the spinner together,
            // whichever one was tapped.
            if (isLoading) {
                holder.arrowView.setVisibility(View.INVISIBLE);
                holder.loadingView.setVisibility(View.VISIBLE);
                holder.circleCheckBox.setVisibility(View.GONE);
            } else {
                // The arrow drawable is set again on each bind, so the arrow image stays the same
                // however the holder was used before.
                holder.arrowView.setImageDrawable(ContextCompat.getDrawable(context, ZeusTransformUtils.mapRes(R.drawable.cj_pay_small_icon_right_arrow_light, "drawable", "cj_pay_small_icon_right_arrow_light")));
                holder.arrowView.setVisibility(View.VISIBLE);
                holder.loadingView.setVisibility(View.GONE);
                holder.circleCheckBox.setVisibility(View.GONE);
            }
        } else {
            // A checked card that later becomes insufficient hides its checkbox, even though
            // updateCheckBoxView has already marked it as checked.
            if (data.isChecked && !getIsInsufficient(data.bank_card_id)) {
                holder.circleCheckBox.setVisibility(View.VISIBLE);
                holder.arrowView.setVisibility(View.GONE);
                holder.loadingView.setVisibility(View.GONE);
            } else {
                holder.circleCheckBox.setVisibility(View.GONE);
                holder.arrowView.setVisibility(View.GONE);
                holder.loadingView.setVisibility(View.GONE);
            }
        }
    }

    private void updateRecommendView(TextView view, String content) {
        if(view == null || this.context == null){
            return;
        }
        if (!TextUtils.isEmpty(content)) {
            view.setMaxWidth(CJPayBasicUtils.dipToPX(context, 120));
            view.setEllipsize(TextUtils.TruncateAt.MIDDLE);
            view.setSingleLine(true);
            view.setVisibility(View.VISIBLE);
            view.setText(content);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    private void updateCheckBoxView(RecyclerHolder holder, CJPayFrontCardlistInfo data) {
        if(holder == null || data == null){
            return;
        }
        // The checked state simply mirrors isChecked, which is changed only in the click handler
        // in this adapter.
        if (data.isChecked) {
            holder.circleCheckBox.setChecked(true);
        } else {
            holder.circleCheckBox.setChecked(false);
        }
    }

    /**
     * A null item counts as disabled. Otherwise the item is enabled only when isCardAvailable is
     * true and the activity does not report the card as insufficient.
     */
    private boolean getIsEnable(CJPayFrontCardlistInfo data) {
        if(data == null){
            return false;
        }
        boolean isInsufficient=getIsInsufficient(data.bank_card_id);
        if (!data.isCardAvailable() || isInsufficient) {
            return false;
        }
        return true;
    }

    /**
     * There is no per-row update; the whole list is rebound so that updateViewForFromType reads
     * the new flag on every add-card row.
     */
    public void showLoading() {
        isLoading = true;
        notifyDataSetChanged();
    }

    public void hideLoading() {
        isLoading = false;
        notifyDataSetChanged();
    }

    private boolean getIsInsufficient(String bankId) {
        // true only when the context is the activity and isInsufficientCard returns 0 or more; a
        // return of -1 means the card is not insufficient. With any other context, the answer is
        // always false.
        return context == null || !ZeusTransformUtils.instanceOf(context,CJPayFrontCardlistMethodActivity.class) || ((CJPayFrontCardlistMethodActivity)ZeusTransformUtils.preCheckCast(context,CJPayFrontCardlistMethodActivity.class,"jaldalix.plugin.union")).isInsufficientCard(bankId) < 0 ? false : true;
    }
}
