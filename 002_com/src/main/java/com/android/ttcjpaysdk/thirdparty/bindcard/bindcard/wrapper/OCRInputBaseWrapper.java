/*
 * Drives a bank-card input box that has an OCR scan button and a row of bank discount labels,
 * built on the gray input-box wrapper it extends. The constructor looks up the label, OCR and
 * discount views in the given root view and wires the OCR button to the start listener and then
 * the click-report listener. Callers register those listeners and the more-card-bin click handler
 * through the setters; subclasses supply updateLabelMsg. foldBankInfoIfNeeded shortens label text
 * to fit, using labelMaxLenght to find how much width the visible discount labels leave.
 */
package com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.wrapper;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.ttcjpaysdk.base.ui.CJPayInputKeyboardHelper;
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.plugin.union.R;

public abstract class OCRInputBaseWrapper extends CJPayInputBoxGrayBaseWrapper {
    protected boolean mHasShowLabelAnimation;

    /**
     * Input data that carries, besides the text and hint, the initial voucher info and
     * more-card-bin info strings used by subclasses.
     */
    public static class OCRInputData extends CJPayInputBoxGrayBaseWrapper.InputData {

        public String initVoucherInfo;
        public String moreCardBinInfo;


        public OCRInputData(String text, String hintText, String initVoucherInfo, String moreCardBinInfo) {
            super(text, hintText);
            this.initVoucherInfo = initVoucherInfo;
            this.moreCardBinInfo = moreCardBinInfo;
        }
    }

    /**
     * The view fields below are filled once in the two-argument constructor and are used unchecked
     * afterwards, so the root view must contain every looked-up id.
     */
    protected ImageView mIvLabelIcon;
    protected ImageView mIvOCRWithTextLayout;
    protected TextView mVoucherLabel;
    protected LinearLayout mHintLayout;
    protected ImageView mIvOcrIcon;
    protected LinearLayout mMoreCardBinLabel;
    protected boolean isInitState = true;

    // 点击OCR入口时的上报回调
    public interface UpLoadOCRClickListener {
        void uploadAddCardOcrClick();
    }

    protected UpLoadOCRClickListener mUpLoadOCRClickListener;

    public interface OnStartOCRListener {
        void onStartOCR();
    }

    protected OnStartOCRListener mOnStartOCRListener;

    /**
     * Delegates to the base constructor with a new keyboard helper, so the views are not looked up
     * and the OCR click is not wired here.
     */
    public OCRInputBaseWrapper(View rootView) {
        super(rootView, new CJPayInputKeyboardHelper(false, null));
    }

    public OCRInputBaseWrapper(View rootView, CJPayInputKeyboardHelper keyboardHelper) {
        super(rootView, keyboardHelper);
        View icon = rootView.findViewById(ZeusTransformUtils.mapRes(R.id.iv_icon, "id", "iv_icon"));
        mIvLabelIcon = (ImageView)ZeusTransformUtils.preCheckCast(icon, ImageView.class, "jaldalix.plugin.union");
        View ocr = rootView.findViewById(ZeusTransformUtils.mapRes(R.id.iv_ocr, "id", "iv_ocr"));
        mIvOCRWithTextLayout = (ImageView)ZeusTransformUtils.preCheckCast(ocr, ImageView.class, "jaldalix.plugin.union");
        // mIvOcrIcon and mIvOCRWithTextLayout both refer to the same iv_ocr view.
        mIvOcrIcon = (ImageView)ZeusTransformUtils.preCheckCast(ocr, ImageView.class, "jaldalix.plugin.union");
        View voucher_label = rootView.findViewById(ZeusTransformUtils.mapRes(R.id.voucher_label, "id", "voucher_label"));
        mVoucherLabel = (TextView)ZeusTransformUtils.preCheckCast(voucher_label, TextView.class, "jaldalix.plugin.union");
        View layout = rootView.findViewById(ZeusTransformUtils.mapRes(R.id.layout_label, "id", "layout_label"));
        mHintLayout = (LinearLayout)ZeusTransformUtils.preCheckCast(layout, LinearLayout.class, "jaldalix.plugin.union");
        View linearLayout = rootView.findViewById(ZeusTransformUtils.mapRes(R.id.more_card_bin_discount_label,
                "id", "more_card_bin_discount_label"));
        mMoreCardBinLabel = (LinearLayout)ZeusTransformUtils.preCheckCast(linearLayout, LinearLayout.class, "jaldalix.plugin.union");

        mIvOCRWithTextLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The report listener fires only after a registered start listener has run; if no
                // start listener is set, the click is neither handled nor reported.
                if (mOnStartOCRListener != null) {
                    mOnStartOCRListener.onStartOCR();
                    if (mUpLoadOCRClickListener != null) {
                        mUpLoadOCRClickListener.uploadAddCardOcrClick();
                    }
                }
            }
        });
    }

    @Override
    public void updateErrorMsg(String errorMsg) {
        super.updateErrorMsg(errorMsg);
        // Besides the base error display, the label icon is hidden and its bitmap cleared, so a
        // later label update starts from an empty icon.
        mIvLabelIcon.setVisibility(View.GONE);
        mIvLabelIcon.setImageBitmap(null);
        // 出错时重置银行优惠信息
        mVoucherLabel.setVisibility(View.GONE);
        mMoreCardBinLabel.setVisibility(View.GONE);
    }

    abstract public void updateLabelMsg(String voucherTitle, String discountInfo,
                                        String voucherInfo, String MoreCardBinOrbankDiscount);

    /**
     * 更新OCR icon的状态
     */
    public void updateOCRIconStatus() {
        // The OCR button is hidden only while the field is focused and already has text; an empty
        // field, or any unfocused field, shows it again.
        if (mEtInput.hasFocus() && mEtInput.getText().length() != 0) {
            mIvOCRWithTextLayout.setVisibility(View.GONE);
        } else {
            mIvOCRWithTextLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 根据长度,自适应折叠字符串
     *
     * @param addFlag 是否增加结尾的逗号标签
     */
    public void foldBankInfoIfNeeded(TextView input, String info, boolean addFlag, boolean isHint) {
        // Returns without touching the TextView when the context is null or info is null or empty,
        // so stale text stays in place.
        Context temp = (Context)ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(),
                "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union");
        if (temp == null || TextUtils.isEmpty(info)) {
            return;
        }

        // In the hint branch addFlag is ignored and the width limit comes from labelMaxLenght; the
        // other branch uses a fixed width of dipToPX(166).
        if (isHint) {
            // 有折扣之类的额外信息
            String textStr = info;

            int voucherWidth = labelMaxLenght(); // 左右边距为 24
            float textLength = input.getPaint().measureText(textStr);
            if (textLength > voucherWidth) {
                // case 1:当前一行放不下，那么就进行截断处理
                // 折叠前的字符数
                int max = textStr.length();
                String compute = textStr;

                // Drops one character at a time until the kept prefix plus "..." fits the width,
                // or no character is left. For example, if 13 characters plus the ellipsis fit, max ends at 13.
                while (max > 0 && input.getPaint().measureText(compute + "...") > voucherWidth) {
                    max--;
                    compute = compute.substring(0, max);
                }
                // When max is 0 the result is just "...", because both halves come out empty.
                int constSubLength = max;
                // 折叠后前半部分的字符
                String prefixStr = compute.substring(0, constSubLength / 2);

                // 折叠后后半部分的字符
                String suffixStr = textStr.substring(textStr.length() - (constSubLength - prefixStr.length()));
                textStr = prefixStr + "..." + suffixStr;
            }

            input.setText(textStr);
        } else {
            // 无折扣时显示的内容
            String textStr = info;
            
            // Both conditions must hold: text that is wider than the limit but has 11 characters
            // or fewer is left whole, since cutting it to 8 + 3 would not shorten it.
            if (input.getPaint().measureText(info) > CJPayBasicUtils.dipToPX((Context)ZeusTransformUtils.preCheckCast(
                    ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class,
                    "jaldalix.plugin.union"), 166.0F) && info.length() > 11) {
                // A 16-character name becomes its first 8 characters, "...", and its last 3, for
                // example "ABCDEFGH...NOP".
                textStr = info.substring(0, 8) + "..." + info.substring(info.length() - 3); // 超过11位时，前面最多保留8位
            }

            if (addFlag) {
                // The appended separator is a full-width comma, added after any truncation so it
                // is never cut off.
                textStr += "，";
            }
            input.setText(textStr);
        }
    }

    /**
     * 标签文本可用的最大宽度
     */
    private int labelMaxLenght() {
        int maxLength;
        
        int bankSupportFrontWidth = 0, bankSupportBackWidth = 0;
        
        // UNSPECIFIED specs let each label report its natural content width rather than a width
        // limited by its parent.
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        
        mVoucherLabel.measure(widthMeasureSpec, heightMeasureSpec);
        mMoreCardBinLabel.measure(widthMeasureSpec, heightMeasureSpec);

        int screenWidth = CJPayBasicUtils.getScreenWidth((Context)ZeusTransformUtils.preCheckCast(
                ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"));

        // Only labels currently VISIBLE reduce the available width; GONE or INVISIBLE ones count
        // as 0.
        if (mVoucherLabel.getVisibility() == View.VISIBLE) {
            bankSupportFrontWidth = mVoucherLabel.getMeasuredWidth();
        }
        if (mMoreCardBinLabel.getVisibility() == View.VISIBLE) {
            bankSupportBackWidth = mMoreCardBinLabel.getMeasuredWidth();
        }

        // Screen width less dipToPX(48) and both visible label widths. If the screen is 1080 px,
        // dipToPX(48) returns 144 and the labels measure 200 and 150, the result is 1080 - 144 -
        // 200 - 150 = 586 px.
        maxLength = screenWidth - CJPayBasicUtils.dipToPX((Context)ZeusTransformUtils.preCheckCast(
                ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class,
                "jaldalix.plugin.union"), 48.0F) - bankSupportFrontWidth - bankSupportBackWidth;
        return maxLength;
    }

    /**
     * 设置添加银行卡OCR识别监听器
     */
    public void setStartOCRListener(OnStartOCRListener listener) {
        // The listener is stored after passing through ZeusTransformUtils.wrapperContextForParams
        // and is read on each OCR button click.
        OnStartOCRListener temp = (OnStartOCRListener)ZeusTransformUtils.wrapperContextForParams(listener,
                OnStartOCRListener.class, "jaldalix.plugin.union");
        mOnStartOCRListener = temp;
    }

    /**
     * 设置点击OCR入口的上报监听器
     */
    public void setUpLoadOCRClickListener(UpLoadOCRClickListener listener) {
        UpLoadOCRClickListener temp= (UpLoadOCRClickListener)ZeusTransformUtils.wrapperContextForParams(listener, 
                UpLoadOCRClickListener.class, "jaldalix.plugin.union");
        mUpLoadOCRClickListener = temp;
    }

    /**
     * 设置查看更多卡bin优惠详情监听器
     */
    public void setMoreCardBinClickListenter(View.OnClickListener listener) {
        // The listener goes through wrapperContextForParams twice, and the label's own click
        // handler forwards every click to the result.
        View.OnClickListener temp = (View.OnClickListener)ZeusTransformUtils.wrapperContextForParams(listener,
                View.OnClickListener.class, "jaldalix.plugin.union");
        final View.OnClickListener clickListener = (View.OnClickListener)ZeusTransformUtils.wrapperContextForParams(temp,
                View.OnClickListener.class, "jaldalix.plugin.union");
        mMoreCardBinLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onClick(v);
            }
        });
    }

    /**
     * Exposes the more-card-bin label so callers can change its visibility or content directly.
     */
    public LinearLayout getmMoreCardBinLabel() {
        return mMoreCardBinLabel;
    }
}
