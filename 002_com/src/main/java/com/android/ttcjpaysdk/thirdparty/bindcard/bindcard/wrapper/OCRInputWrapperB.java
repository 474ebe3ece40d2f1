/*
 * Builds a variant of the OCR card input box with its own backgrounds, hint colour and a gray
 * label. Its label row starts invisible and collapses again whenever the field loses focus while
 * empty. The constructor applies the styling and initFocusChangeListener wires the focus and text
 * callbacks. Label content comes either from updateLabelMsg, which leaves the initial state on its
 * first call, or from setInputLable, which sets every label part directly and toggles the hint
 * layout. clearErrorMsg always blanks the voucher text and icon, and it restores the bound label
 * only while isInitState holds.
 */
package com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.wrapper;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.android.ttcjpaysdk.base.ui.CJPayInputKeyboardHelper;
import com.android.ttcjpaysdk.thirdparty.utils.CJPayImageLoadUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.plugin.union.R;

public class OCRInputWrapperB extends OCRInputBaseWrapper {
    public static ChangeQuickRedirect changeQuickRedirect;

    public OCRInputWrapperB(View mView) {
        this(mView, new CJPayInputKeyboardHelper(false, null));
    }

    public OCRInputWrapperB(View mView, CJPayInputKeyboardHelper helper) {
        super(mView, helper);
        // 初始化的背景/文字颜色等
        setBackGroundDrawables(
                ZeusTransformUtils.mapRes(R.drawable.cj_pay_input_box_background_b, "drawable", "cj_pay_input_box_background_b"),
                ZeusTransformUtils.mapRes(R.drawable.cj_pay_input_box_background_b_error, "drawable", "cj_pay_input_box_background_b_error")
        );
        setHintTextColor(ZeusTransformUtils.mapRes(R.color.cj_pay_color_gray_161823_opacity_50, "color", "cj_pay_color_gray_161823_opacity_50"));
        // INVISIBLE keeps the label row's layout space even though nothing is drawn in it.
        mLayoutLabel.setVisibility(View.INVISIBLE);
    }

    @Override
    public void initFocusChangeListener() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "f4861d9137c4cd09b95793dde3951d1a") != null) {
            return;
        }
        // The flow matches the default wrapper, except that blurring an empty field also removes
        // the label row.
        mEtInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onFocusChange(View view, boolean b) {
                if (PatchProxy.proxy(new Object[]{view, new Byte(b ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "5226295c79906d3fe7947f49781f30fb") != null) {
                    return;
                }
                updateCloseIconStatus();
                updateOCRIconStatus();
                if (!b) {
                    if (mEtInput.getText().length() == 0) {
                        mTvInputHint.setVisibility(View.VISIBLE);
                        // GONE rather than the constructor's INVISIBLE, so an empty unfocused box
                        // gives up the label row's space.
                        mLayoutLabel.setVisibility(View.GONE);
                    }
                    mIvOCRWithTextLayout.setVisibility(View.VISIBLE);
                } else {
                    // The keyboard opens only when the plugin-wrapped context resolves to
                    // non-null.
                    if ((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union") != null) {
                        mKeyboardHelper.showCustomKeyboard((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), mEtInput);
                        hideHint();
                    }
                }
                if (mOnFocusChangeListener != null) {
                    mOnFocusChangeListener.onFocusChange(view, b);
                }
            }
        });

        // Only afterTextChanged does work, keeping the OCR icon in step with each edit.
        mEtInput.addTextChangedListener(new TextWatcher() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                if (PatchProxy.proxy(new Object[]{charSequence, Integer.valueOf(start), Integer.valueOf(count), Integer.valueOf(after)}, this, changeQuickRedirect, false, "4c88eba06de778ab188ee0dc280de28d") != null) {
                    return;
                }
            }

            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (PatchProxy.proxy(new Object[]{charSequence, Integer.valueOf(start), Integer.valueOf(before), Integer.valueOf(count)}, this, changeQuickRedirect, false, "8be5d4c0bc567c3d329b72068f3f2cd1") != null) {
                    return;
                }
            }

            public void afterTextChanged(Editable editable) {
                if (PatchProxy.proxy(new Object[]{editable}, this, changeQuickRedirect, false, "1ef0dbfaff232934f6f3c81bf8c495c3") != null) {
                    return;
                }
                updateOCRIconStatus();
            }
        });
    }

    @Override
    public void clearErrorMsg() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "ba089c1de3093555d95f022485627596") != null) {
            return;
        }
        // Unlike the default wrapper, voucher text is always blanked here, so any caller must set
        // voucher text after calling this.
        super.clearErrorMsg();
        mVoucherLabel.setText("");
        if ((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union") != null) {
            // The label is reset to the 75%-opacity gray rather than black.
            mTvLabel.setTextColor(ZeusTransformUtils.getResources((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), "jaldalix.plugin.union").getColor(ZeusTransformUtils.mapRes(R.color.cj_pay_color_gray_161823_opacity_75, "color", "cj_pay_color_gray_161823_opacity_75")));
        }
        // mData is null-checked before use, and the bound label text is restored only until
        // updateLabelMsg first runs.
        if (mData != null && !TextUtils.isEmpty(mData.label) && isInitState) {
            mTvLabel.setText(mData.label);
        }
        mIvLabelIcon.setVisibility(View.GONE);
        mIvLabelIcon.setImageBitmap(null);
    }

    @Override
    public void updateLabelMsg(String labelAppend, String iconUrl, String voucherInfo, String moreCardBinInfo) {
        if (PatchProxy.proxy(new Object[]{labelAppend, iconUrl, voucherInfo, moreCardBinInfo}, this, changeQuickRedirect, false, "2d59011bcafe6c7e9750acd25ea24846") != null) {
            return;
        }

        // The appear animation runs only while mHasShowLabelAnimation is false.
        if (!mHasShowLabelAnimation) {
            updateLabelAnimatedAppear();
            mHasShowLabelAnimation = true;
        }
        // Leaving the initial state wipes only the card-bin text; label and voucher data stay and
        // no margin changes. mData must be an OCRInputData because it is cast unchecked.
        if (isInitState) {
            isInitState = false;
            ((OCRInputBaseWrapper.OCRInputData) mData).moreCardBinInfo = "";
            mMoreCardBinLabel.setVisibility(View.GONE);
        }

        // This also blanks the voucher text, which the else-branch below then fills again when it
        // has any.
        clearErrorMsg();
        mTvLabel.setVisibility(View.VISIBLE);
        // Voucher text takes priority over card-bin text; with both empty, the label shows
        // labelAppend as is.
        if (TextUtils.isEmpty(voucherInfo) && TextUtils.isEmpty(moreCardBinInfo)) {
            mTvLabel.setText(labelAppend);
        } else {
            mVoucherLabel.setText(TextUtils.isEmpty(voucherInfo) ? moreCardBinInfo : voucherInfo);
            mVoucherLabel.setVisibility(View.VISIBLE);
            foldBankInfoIfNeeded(mTvLabel, labelAppend, false,false);
        }
        if (!TextUtils.isEmpty(iconUrl)) {
            CJPayImageLoadUtils.loadImage(iconUrl, mIvLabelIcon);
            mIvLabelIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets every label part in one pass, whatever the value of isInitState. The hint layout hides
     * only when all four inputs are empty, and each part hides when its own input is empty.
     */
    public void setInputLable(String label, String iconUrl, String voucherInfo, String moreCardBinInfo) {
        if (PatchProxy.proxy(new Object[]{label, iconUrl, voucherInfo, moreCardBinInfo}, this, changeQuickRedirect, false, "6db7a764d90f110926fa7b6382f261a0") != null) {
            return;
        }

        if (TextUtils.isEmpty(label) && TextUtils.isEmpty(iconUrl)
                && TextUtils.isEmpty(voucherInfo) && TextUtils.isEmpty(moreCardBinInfo)) {
            mHintLayout.setVisibility(View.GONE);
        } else {
            mHintLayout.setVisibility(View.VISIBLE);
        }
        // With an empty label, the card-bin label keeps whatever visibility it already had.
        // Otherwise it shows only when card-bin text is present, which also sets the last fold
        // argument.
        if (TextUtils.isEmpty(label)) {
            mTvLabel.setVisibility(View.GONE);
        } else {
            if (!TextUtils.isEmpty(moreCardBinInfo)) {
                mMoreCardBinLabel.setVisibility(View.VISIBLE);
            } else {
                mMoreCardBinLabel.setVisibility(View.GONE);
            }
            mTvLabel.setVisibility(View.VISIBLE);
            foldBankInfoIfNeeded(mTvLabel, label, false, !TextUtils.isEmpty(moreCardBinInfo));
        }
        if (TextUtils.isEmpty(iconUrl)) {
            mIvLabelIcon.setVisibility(View.GONE);
        } else {
            CJPayImageLoadUtils.loadImage(iconUrl, mIvLabelIcon);
            mIvLabelIcon.setVisibility(View.VISIBLE);
        }

        // Only voucherInfo fills the voucher label here; card-bin text is never copied into it by
        // this method.
        if (TextUtils.isEmpty(voucherInfo)) {
            mVoucherLabel.setVisibility(View.GONE);
        } else {
            mVoucherLabel.setText(voucherInfo);
            mVoucherLabel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the hint layout regardless of the content setInputLable has placed in it.
     */
    public void hideHintLayout() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "99563c59608b33b1803124235a1e8ef3") != null) {
            return;
        }
        mHintLayout.setVisibility(View.GONE);
    }

    public void showHintLayout() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "171a97b05272a6505322a813d595f8b7") != null) {
            return;
        }
        mHintLayout.setVisibility(View.VISIBLE);
    }
}
