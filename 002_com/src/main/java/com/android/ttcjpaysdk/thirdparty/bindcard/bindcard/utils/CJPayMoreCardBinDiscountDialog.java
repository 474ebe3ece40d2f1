/*
 * Builds a modal dialog with a title, a multi-line list of discount texts and a single
 * acknowledgement button. Builder collects the texts and an optional click listener. build() then
 * inflates the layout, has the dialog look up its three TextViews through bindView, fills them,
 * and caps the detail text at 280dp with scrolling when it is taller. bindView has to run before
 * any text is set, because build() writes through the fields it assigns. Touching outside does not
 * dismiss the dialog, and the button only forwards clicks to the listener.
 */
package com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.utils;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.plugin.union.R;

import java.util.ArrayList;

public class CJPayMoreCardBinDiscountDialog extends Dialog {
    public static ChangeQuickRedirect changeQuickRedirect;
    private TextView mCJPayTitle = null;
    private TextView mCJPayDiscountDetail = null;
    private TextView mCJPayIKnow = null;

    /**
     * The context is wrapped for the plugin package before it reaches Dialog, so resources and
     * inflation resolve against that package; themeResId is a style resource, which build() maps
     * from CJ_Pay_Dialog_With_Layer.
     */
    public CJPayMoreCardBinDiscountDialog(Context context, int themeResId) {
        super((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union"), themeResId);
    }

    /**
     * Expects the view inflated from the discount dialog layout and fills the three TextView
     * fields from it; build() calls this right after inflating.
     */
    public void bindView(View mContentView) {
        // When the redirect returns a result, the lookups are skipped and the fields stay null.
        if (PatchProxy.proxy(new Object[]{mContentView}, this, changeQuickRedirect, false, "60f4af6e70333064a66ee9542db243e6") != null) {
            return;
        }
        mCJPayTitle = (TextView) ZeusTransformUtils.preCheckCast(mContentView.findViewById(
                ZeusTransformUtils.mapRes(R.id.cj_pay_more_card_discount_dialog_title_label, "id", "cj_pay_more_card_discount_dialog_title_label")), TextView.class, "jaldalix.plugin.union");
        mCJPayDiscountDetail = (TextView) ZeusTransformUtils.preCheckCast(mContentView.findViewById(
                ZeusTransformUtils.mapRes(R.id.cj_pay_more_card_discount_dialog_detail_label, "id", "cj_pay_more_card_discount_dialog_detail_label")), TextView.class, "jaldalix.plugin.union");
        mCJPayIKnow = (TextView) ZeusTransformUtils.preCheckCast(mContentView.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_passport_dialog_single_btn_view, "id", "cj_pay_passport_dialog_single_btn_view")), TextView.class, "jaldalix.plugin.union");
    }

    /**
     * Fluent builder: each setter returns this so calls can be chained, and build() reads the
     * collected values.
     */
    public static class Builder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private Context context;
        private String mtitle; //标题
        private String mDiscountDetail; //优惠文案
        private String mIKnow; //单按钮
        /**
         * Set to the size of the list passed to setDiscountDetail; 0 until that is called.
         */
        private int cardBinCount;
        private View.OnClickListener mIKnowListenner ;

        /**
         * The defaults hold unless a setter replaces them. The last assignment decides which
         * context build() uses for inflation and dp conversion.
         */
        public Builder(Context context) {
            context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
            this.context = (Context) ZeusTransformUtils.wrapperContext(null, "jaldalix.plugin.union");
            mtitle = "首绑支付更多优惠";
            mDiscountDetail = "";
            mIKnow = "知道了";
            cardBinCount = 0;
            mIKnowListenner = null;
            this.context = (Context) ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union");
        }

        public Builder setTitle(String title) {
            mtitle = title;
            return this;
        }

        /**
         * Joins the entries with "\n" and adds no trailing newline, so ["A","B","C"] becomes
         * "A\nB\nC". A null list leaves the builder unchanged. A second call appends to the
         * existing text with no separator and overwrites cardBinCount: "A" followed by ["B"] gives
         * "AB" with a count of 1.
         */
        public Builder setDiscountDetail(ArrayList<String> discountDetainMap) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{discountDetainMap},this,changeQuickRedirect, false, "e8f03a0dae34acc76348f6ebd0ebc008");
            if(proxyResult != null) {
                return (Builder) proxyResult.result;
            }
            if(discountDetainMap == null){
                return this;
            }
            cardBinCount = discountDetainMap.size();
            for (int i = 0; i < discountDetainMap.size(); i++) {
                mDiscountDetail += (String) ZeusTransformUtils.preCheckCast(discountDetainMap.get(i), String.class, "jaldalix.plugin.union");
                if(i != (discountDetainMap.size() - 1)){
                    mDiscountDetail += "\n";
                }
            }
            return this;
        }

        public Builder setIKnow(String btn) {
            mIKnow = btn;
            return this;
        }

        /**
         * The listener is wrapped for the plugin package and stored; build() attaches it to the
         * button only if it is non-null.
         */
        public Builder setIKnowListener(View.OnClickListener listener) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{listener},this,changeQuickRedirect, false, "7b15a2bb4bdd9ad5445ea4860867ff8b");
            if(proxyResult != null) {
                return (Builder) proxyResult.result;
            }
            mIKnowListenner = (View.OnClickListener) ZeusTransformUtils.wrapperContextForParams(listener, View.OnClickListener.class, "jaldalix.plugin.union");
            return this;
        }

        /**
         * Each call creates and configures a new dialog instance. The builder's values stay as
         * they are, so it can be built again.
         */
        public CJPayMoreCardBinDiscountDialog build() {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0],this,changeQuickRedirect, false, "5519ac8d365db064251e446a72c5ca5c");
            if(proxyResult != null) {
                return (CJPayMoreCardBinDiscountDialog) proxyResult.result;
            }
            // instantiate the dialog with the custom Theme
            final CJPayMoreCardBinDiscountDialog dialog = new CJPayMoreCardBinDiscountDialog(context, ZeusTransformUtils.mapRes(R.style.CJ_Pay_Dialog_With_Layer, "style", "CJ_Pay_Dialog_With_Layer"));
            // Dims the window behind the dialog to half strength.
            dialog.getWindow().setDimAmount(0.5f);

            // set the content view
            View layout = ZeusTransformUtils.inflate(LayoutInflater.from(context), ZeusTransformUtils.mapRes(R.layout.cj_pay_more_card_bin_discount_dialog_layout, "layout", "cj_pay_more_card_bin_discount_dialog_layout"), null, "jaldalix.plugin.union");

            // Must precede the setText calls below, which go through the fields that bindView
            // assigns.
            dialog.bindView(layout);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            // A null or empty title keeps whatever text the layout defines.
            if (!TextUtils.isEmpty(mtitle)) {
                if (dialog.mCJPayTitle != null) {
                    dialog.mCJPayTitle.setText(mtitle);
                }
            }

            if (!TextUtils.isEmpty(mDiscountDetail)) {

                // UNSPECIFIED specs let the TextView report its full natural height, which is what
                // the 280dp cap is compared against.
                int w = View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED);
                int h = View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED);

                dialog.mCJPayDiscountDetail.setText(mDiscountDetail);

                dialog.mCJPayDiscountDetail.measure(w, h);
                int detailHeight = dialog.mCJPayDiscountDetail.getMeasuredHeight();
                // The cap is converted to pixels, so at density 3 it is 840px. A measured height
                // of 900px is fixed at 840px and made scrollable, while 600px keeps its
                // wrap-content height.
                if (detailHeight >= CJPayBasicUtils.dipToPX(context, 280)) {
                    dialog.mCJPayDiscountDetail.setHeight(CJPayBasicUtils.dipToPX(context, 280));
                    dialog.mCJPayDiscountDetail.setMovementMethod(ScrollingMovementMethod.getInstance());
                }
            }

            // An empty button label keeps the layout's default text, not the builder's default.
            if (!TextUtils.isEmpty(mIKnow)) {
                dialog.mCJPayIKnow.setText(mIKnow);
            }

            // With no listener set, the button gets no click listener and tapping it does nothing.
            if (mIKnowListenner != null) {
                dialog.mCJPayIKnow.setOnClickListener(new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View v) {
                        if(PatchProxy.proxy(new Object[]{v},this,changeQuickRedirect, false, "56d642cabce19c5bc8523488fc188617") == null) {
                            mIKnowListenner.onClick(v);
                        }
                    }
                });
            }

            // Only a button listener that dismisses the dialog, or a cancel, can close it.
            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        }
    }

}
