/*
 * Shows a list of bank rows for quick card binding, each with a bank icon, a name, a description
 * line, a spinner or arrow at the right, a divider, and optional voucher tags. getItemViewType
 * picks a voucher or plain row from the bean, onCreateViewHolder inflates one of four layouts from
 * that type plus the cell type, and onBindViewHolder fills the row from the bean. showLoading and
 * hideLoading change the shared beans' isLoading flags and the adapter-wide isLoading flag, then
 * rebind every row. While the adapter-wide flag is set, row clicks do nothing.
 */
package com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.ttcjpaysdk.base.framework.listener.CJPayDebouncingOnClickListener;
import com.android.ttcjpaysdk.base.theme.CJPayThemeUtils;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.beans.QuickBindCardAdapterBean;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.utils.CJPayImageLoadUtils;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.android.support.v7.widget.RecyclerView;
import jaldalix.plugin.union.R;

import java.util.List;

public class QuickBindCardRecyclerViewAdapter extends RecyclerView.Adapter<QuickBindCardRecyclerViewAdapter.QuickBindCardVH> {
    /**
     * Shared with the caller, not copied, so the loading methods change the caller's beans too.
     * getItemCount treats null as an empty list.
     */
    private List<QuickBindCardAdapterBean> mDatas;
    private Activity mContext;
    private ItemClickListener mItemClickListener;
    /**
     * True from showLoading until hideLoading; while set, every row ignores taps.
     */
    private boolean isLoading;
    /**
     * Only the value 1 picks the "_b" layouts; any other value uses the default layouts.
     */
    private int mQuickBindCardCellType = 0;//0: A版， 1： B版

    public QuickBindCardRecyclerViewAdapter(Activity context, List<QuickBindCardAdapterBean> datas){
        this(context, datas, 0);
    }
    public QuickBindCardRecyclerViewAdapter(Activity context, List<QuickBindCardAdapterBean> datas, int quickBindCardCellType){
        mDatas = datas;
        mContext = context;
        this.mQuickBindCardCellType = quickBindCardCellType;
    }

    @Override
    public void onBindViewHolder(final QuickBindCardVH holder, final int i) {
        if(holder == null){
            return;
        }

        final QuickBindCardAdapterBean adapterBean = mDatas.get(i);

        // 加载图片
        CJPayImageLoadUtils.loadImage(adapterBean.bankIconUrl, holder.bankIcon);

        handleTheme(holder);
        ininViewBg(holder);

        holder.bankName.setText(adapterBean.bankName);
        holder.supportCardType.setText(adapterBean.descLable);

        // A loading row shows the spinner and hides the arrow with INVISIBLE rather than GONE,
        // which keeps its space.
        if (adapterBean.isLoading) {
            holder.loadingView.setVisibility(View.VISIBLE);
            holder.rightArrow.setVisibility(View.INVISIBLE);
        } else {
            holder.loadingView.setVisibility(View.INVISIBLE);
            holder.rightArrow.setVisibility(View.VISIBLE);
        }

        // Only the last row hides its divider; with 3 rows, positions 0 and 1 show it and position
        // 2 does not.
        if (i == mDatas.size() -1 ) {
            holder.divider.setVisibility(View.GONE);
        } else{
            holder.divider.setVisibility(View.VISIBLE);
        }

        // Only voucher-type rows were built with the subclass holder, so only they have tag views
        // to fill.
        if (holder instanceof QuickBindCardVoucherVH) {
            setupVoucherInfo((QuickBindCardVoucherVH) holder, adapterBean);
        }

        // The listener captures the bound position i and bean; showLoading and hideLoading call
        // notifyDataSetChanged, which rebinds the rows and refreshes these values.
        holder.itemView.setOnClickListener(new CJPayDebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                if(mItemClickListener != null && !isLoading){
                    mItemClickListener.onClick(i, adapterBean);
                }
            }
        });
    }

    /**
     * Both tags are hidden first so a reused holder never keeps a tag from its previous row.
     * Nothing more is shown when the bean reports no voucher.
     */
    private void setupVoucherInfo(QuickBindCardVoucherVH holder, QuickBindCardAdapterBean adapterBean) {
        holder.leftVoucherTag.setVisibility(View.INVISIBLE);
        holder.rightVoucherTag.setVisibility(View.INVISIBLE);

        if (!adapterBean.hasVoucher()) {
            return;
        }

        // When both texts are equal, one unprefixed tag shows the shared text. When they differ
        // and the card type is "ALL", each non-empty text gets a card-kind prefix. For example, a
        // debit text "A" with an empty credit text shows only the left tag, "储蓄卡A".
        if (!TextUtils.equals(adapterBean.debitVoucher, adapterBean.creditVoucher)) {
            if (TextUtils.equals(adapterBean.cardType, "ALL")) {
                if (!TextUtils.isEmpty(adapterBean.debitVoucher)) {
                    setVoucherTag(holder.leftVoucherTag, "储蓄卡" + adapterBean.debitVoucher);
                }
                if (!TextUtils.isEmpty(adapterBean.creditVoucher)) {
                    // The credit tag goes to the right only if the left tag already holds the
                    // debit text; otherwise it takes the left slot so no gap is left.
                    if (holder.leftVoucherTag.getVisibility() == View.VISIBLE) {
                        setVoucherTag(holder.rightVoucherTag, "信用卡" + adapterBean.creditVoucher);
                    } else {
                        setVoucherTag(holder.leftVoucherTag, "信用卡" + adapterBean.creditVoucher);
                    }
                }
            } else {
                // Outside "ALL", both texts target the left tag, so when both are non-empty the
                // credit text, written second, is the one shown.
                if (!TextUtils.isEmpty(adapterBean.debitVoucher)) {
                    setVoucherTag(holder.leftVoucherTag, adapterBean.debitVoucher);
                }
                if (!TextUtils.isEmpty(adapterBean.creditVoucher)) {
                    setVoucherTag(holder.leftVoucherTag, adapterBean.creditVoucher);
                }
            }
        } else {
            setVoucherTag(holder.leftVoucherTag, adapterBean.debitVoucher);
        }
    }

    private void setVoucherTag(TextView tag, String content) {
        tag.setText(content);
        tag.setVisibility(View.VISIBLE);
    }

    /**
     * Starts from hard-coded colors and replaces each one with the theme attribute's value. Each
     * lookup has its own try block, so one failure keeps only that color's default.
     */
    private void handleTheme(QuickBindCardVH holder){
        int buttonTextColor = Color.parseColor("#161823"); // 银行卡文字颜色
        int pageTextSubColor = Color.parseColor("#8A8B91"); // 支持几种储蓄卡的文字颜色
        int pageBgShapeColor = Color.parseColor("#1e161823"); // 分割线的颜色

        //get theme color
        try{
            buttonTextColor = getThemeColor(ZeusTransformUtils.mapRes(R.attr.cj_pay_button_text_color, "attr", "cj_pay_button_text_color"));
        }catch(Exception e){}

        try{
            pageTextSubColor = getThemeColor(ZeusTransformUtils.mapRes(R.attr.cj_pay_page_text_sub_color, "attr", "cj_pay_page_text_sub_color"));
        }catch(Exception e){}

        try{
            pageBgShapeColor = getThemeColor(ZeusTransformUtils.mapRes(R.attr.cj_pay_page_bg_shape_color, "attr", "cj_pay_page_bg_shape_color"));
        }catch(Exception e){}

        holder.bankName.setTextColor(buttonTextColor);
        holder.supportCardType.setTextColor(pageTextSubColor);
        holder.divider.setBackgroundColor(pageBgShapeColor);
    }
    @Override
    public int getItemCount() {
        if (null == mDatas) {
            return 0;
        }
        return mDatas.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The bounds check falls back to the plain type for any position past the list end instead
        // of throwing.
        if (position < mDatas.size() && ((QuickBindCardAdapterBean)mDatas.get(position)).hasVoucher()) {
            return QuickBindViewType.VOUCHER.getValue();
        } else {
            return QuickBindViewType.NORMAL.getValue();
        }
    }

    /**
     * The view type chooses a voucher or plain holder, and the cell type chooses the "_b" or
     * default layout. Inflation uses the wrapped parent context, and the row is not attached to
     * the parent; RecyclerView attaches it.
     */
    public QuickBindCardVH onCreateViewHolder(ViewGroup viewGroup, int type){
        QuickBindCardVH quickBindCardVH;
        if (type == QuickBindViewType.VOUCHER.getValue()) {
            if (mQuickBindCardCellType == 1) {
                quickBindCardVH = new QuickBindCardVoucherVH(LayoutInflater.from((Context) ZeusTransformUtils.wrapperContext(viewGroup.getContext(), "jaldalix.plugin.union")).inflate(ZeusTransformUtils.mapRes(R.layout.cj_pay_fragment_quick_bind_card_voucher_item_b, "layout", "cj_pay_fragment_quick_bind_card_voucher_item_b"), viewGroup, false));
            } else {
                quickBindCardVH = new QuickBindCardVoucherVH(LayoutInflater.from((Context) ZeusTransformUtils.wrapperContext(viewGroup.getContext(), "jaldalix.plugin.union")).inflate(ZeusTransformUtils.mapRes(R.layout.cj_pay_fragment_quick_bind_card_voucher_item, "layout", "cj_pay_fragment_quick_bind_card_voucher_item"), viewGroup, false));
            }
        } else {
            if (mQuickBindCardCellType == 1) {
                quickBindCardVH = new QuickBindCardVH(LayoutInflater.from((Context) ZeusTransformUtils.wrapperContext(viewGroup.getContext(), "jaldalix.plugin.union")).inflate(ZeusTransformUtils.mapRes(R.layout.cj_pay_fragment_quick_bind_card_item_b, "layout", "cj_pay_fragment_quick_bind_card_item_b"), viewGroup, false));
            } else {
                quickBindCardVH = new QuickBindCardVH(LayoutInflater.from((Context) ZeusTransformUtils.wrapperContext(viewGroup.getContext(), "jaldalix.plugin.union")).inflate(ZeusTransformUtils.mapRes(R.layout.cj_pay_fragment_quick_bind_card_item, "layout", "cj_pay_fragment_quick_bind_card_item"), viewGroup, false));
            }
        }
        return quickBindCardVH;
    }

    /**
     * Puts a theme drawable behind the icon, so it shows while the image loader has not filled the
     * icon, or if it never does. Nothing is set when mContext is null.
     */
    private void ininViewBg(QuickBindCardVH holder){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            if(mContext != null){
                holder.bankIcon.setBackground(CJPayThemeUtils.getDrawable(mContext, ZeusTransformUtils.mapRes(R.attr.cj_pay_quick_bind_card_failed_icon, "attr", "cj_pay_quick_bind_card_failed_icon")));
            }
        }else{
            if(mContext != null){
                holder.bankIcon.setBackgroundDrawable(CJPayThemeUtils.getDrawable(mContext, ZeusTransformUtils.mapRes(R.attr.cj_pay_quick_bind_card_failed_icon, "attr", "cj_pay_quick_bind_card_failed_icon")));
            }
        }
    }

    /**
     * Looks up the row's child views once, so binding does no per-bind view searches.
     */
    public static class QuickBindCardVH extends RecyclerView.ViewHolder {
        public ImageView bankIcon;
        public TextView bankName;
        public TextView supportCardType;
        public View divider;
        public ProgressBar loadingView;
        public ImageView rightArrow;

        public QuickBindCardVH(View v) {
            super(v);

            bankIcon = (ImageView) ZeusTransformUtils.preCheckCast(v.findViewById(ZeusTransformUtils.mapRes(R.id.quick_bindcard_item_icon, "id", "quick_bindcard_item_icon")), ImageView.class, "jaldalix.plugin.union");
            bankName = (TextView) ZeusTransformUtils.preCheckCast(v.findViewById(ZeusTransformUtils.mapRes(R.id.quick_bindcard_item_bankname, "id", "quick_bindcard_item_bankname")), TextView.class, "jaldalix.plugin.union");
            supportCardType = (TextView) ZeusTransformUtils.preCheckCast(v.findViewById(ZeusTransformUtils.mapRes(R.id.quick_bindcard_cardtype_support, "id", "quick_bindcard_cardtype_support")), TextView.class, "jaldalix.plugin.union");
            divider = v.findViewById(ZeusTransformUtils.mapRes(R.id.divider, "id", "divider"));
            loadingView = (ProgressBar) ZeusTransformUtils.preCheckCast(v.findViewById(ZeusTransformUtils.mapRes(R.id.quick_bindcard_item_loading, "id", "quick_bindcard_item_loading")), ProgressBar.class, "jaldalix.plugin.union");
            rightArrow = (ImageView) ZeusTransformUtils.preCheckCast(v.findViewById(ZeusTransformUtils.mapRes(R.id.quick_bindcard_item_right_arrow, "id", "quick_bindcard_item_right_arrow")), ImageView.class, "jaldalix.plugin.union");
        }
    }

    /**
     * Adds the two voucher tag views; it is a subclass, so the shared binding code fills its base
     * fields unchanged.
     */
    public static class QuickBindCardVoucherVH extends QuickBindCardVH{
        public TextView leftVoucherTag;
        public TextView rightVoucherTag;

        public QuickBindCardVoucherVH(View v) {
            super(v);

            leftVoucherTag = (TextView) ZeusTransformUtils.preCheckCast(v.findViewById(ZeusTransformUtils.mapRes(R.id.voucher_left, "id", "voucher_left")), TextView.class, "jaldalix.plugin.union");
            rightVoucherTag = (TextView) ZeusTransformUtils.preCheckCast(v.findViewById(ZeusTransformUtils.mapRes(R.id.voucher_right, "id", "voucher_right")), TextView.class, "jaldalix.plugin.union");
        }
    }

    public void setItemClickListener(ItemClickListener listener){
        this.mItemClickListener = listener;
    }

    public interface ItemClickListener{
        void onClick(int position, QuickBindCardAdapterBean adapterBean);
    }

    /**
     * Marks only the bean at position as loading and clears all others. For example,
     * showLoading(2) on 4 rows shows the spinner on row 2 and arrows on rows 0, 1 and 3. A
     * position outside the list shows no spinner, but clicks are still blocked.
     */
    public void showLoading(int position) {
        isLoading = true;
        for (int i = 0; i < mDatas.size(); i++) {
            if (position == i) {
                mDatas.get(i).isLoading = true;
            } else {
                mDatas.get(i).isLoading = false;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Clears the adapter flag and every bean's flag, then rebinds so all rows show their arrow
     * again.
     */
    public void hideLoading() {
        isLoading = false;
        for (int i = 0; i < mDatas.size(); i++) {
            mDatas.get(i).isLoading = false;
        }
        notifyDataSetChanged();
    }

    /**
     * Resolves the attribute against the activity theme, following references, and returns the raw
     * data value. It throws if mContext is null, which handleTheme catches, falling back to its
     * default color.
     */
    public int getThemeColor(int item){
        TypedValue typedValue = new TypedValue();
        mContext.getTheme().resolveAttribute(item, typedValue, true);
        return typedValue.data;
    }

    /**
     * The integers returned by getItemViewType and compared in onCreateViewHolder; the two values
     * must stay distinct.
     */
    public enum QuickBindViewType {
        NORMAL(1),
        VOUCHER(2);

        private final int value;

        private QuickBindViewType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
