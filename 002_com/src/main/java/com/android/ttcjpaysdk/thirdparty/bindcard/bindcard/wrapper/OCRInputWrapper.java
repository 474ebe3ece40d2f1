/*
 * Builds the default OCR bank-card input box on top of OCRInputBaseWrapper. It wires focus and
 * text callbacks to the edit field and manages a label row made of the bank label, a voucher
 * label, a card-bin label and an icon. bindData draws the initial row from OCRInputData. On its
 * first call, updateLabelMsg wipes that initial data and sets isInitState to false, so the
 * clearErrorMsg it calls stops restoring the bound label from then on. Every overridden method and
 * listener callback first passes its arguments to PatchProxy.proxy and returns at once when that
 * yields a non-null result.
 */
package com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.wrapper;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;

import com.android.ttcjpaysdk.base.ui.CJPayInputKeyboardHelper;
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils;
import com.android.ttcjpaysdk.thirdparty.utils.CJPayImageLoadUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.plugin.union.R;

public class OCRInputWrapper extends OCRInputBaseWrapper {
    /**
     * Passed to every PatchProxy.proxy call made by this class's own methods.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Supplies a keyboard helper built with false and null for callers that have none.
     */
    public OCRInputWrapper(View mView) {
        this(mView, new CJPayInputKeyboardHelper(false, null));
    }

    public OCRInputWrapper(View mView, CJPayInputKeyboardHelper helper) {
        super(mView, helper);
    }

    @Override
    public void initFocusChangeListener() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "60bb5b6b10330037ce824bcafca7c448") != null) {
            return;
        }
        // Both icons are refreshed first. Then blur restores the hint and OCR button, or focus
        // opens the custom keyboard, and only after that is the external listener told.
        mEtInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onFocusChange(View view, boolean b) {
                // The boolean is boxed as Byte 1 or 0 to fit the proxy's argument array.
                if (PatchProxy.proxy(new Object[]{view, new Byte(b ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "d6adbe8244016ebe20ee1fd4043eb1a1") != null) {
                    return;
                }
                updateCloseIconStatus();
                updateOCRIconStatus();
                if (!b) {
                    // The hint returns on blur only when the field is empty, so it never sits over
                    // typed digits.
                    if (mEtInput.getText().length() == 0) {
                        mTvInputHint.setVisibility(View.VISIBLE);
                    }
                    mIvOCRWithTextLayout.setVisibility(View.VISIBLE);
                } else {
                    // The keyboard opens and the hint hides only when the plugin-wrapped context
                    // resolves to non-null; otherwise focus changes nothing here.
                    if ((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union") != null) {
                        mKeyboardHelper.showCustomKeyboard((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), mEtInput);
                        hideHint();
                    }
                }
                // Forwarding comes last, so an outside listener already sees the refreshed icons
                // and hint.
                if (mOnFocusChangeListener != null) {
                    mOnFocusChangeListener.onFocusChange(view, b);
                }
            }
        });

        // Of the three callbacks only afterTextChanged does work, refreshing the OCR icon after
        // each edit.
        mEtInput.addTextChangedListener(new TextWatcher() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                if (PatchProxy.proxy(new Object[]{charSequence, Integer.valueOf(start), Integer.valueOf(count), Integer.valueOf(after)}, this, changeQuickRedirect, false, "943c5cdccf6ed5eb0d15186bd09802de") != null) {
                    return;
                }
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (PatchProxy.proxy(new Object[]{charSequence, Integer.valueOf(start), Integer.valueOf(before), Integer.valueOf(count)}, this, changeQuickRedirect, false, "78ee4a4f9b0fd41f16336201b3aa76e5") != null) {
                    return;
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (PatchProxy.proxy(new Object[]{editable}, this, changeQuickRedirect, false, "855b5a910ad74eacfa51b8dd1b3eb041") != null) {
                    return;
                }
                updateOCRIconStatus();
            }
        });
    }

    @Override
    public void clearErrorMsg() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "0e0e0228a3746a797da6dae17a669de4") != null) {
            return;
        }
        // The base reset runs first, so the colour, text and visibility set below override
        // whatever it left.
        super.clearErrorMsg();
        if ((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union") != null) {
            mTvLabel.setTextColor(ZeusTransformUtils.getResources((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), "jaldalix.plugin.union").getColor(ZeusTransformUtils.mapRes(R.color.cj_pay_color_black_161823, "color", "cj_pay_color_black_161823")));
        }
        if (mData instanceof OCRInputBaseWrapper.OCRInputData) {
            OCRInputBaseWrapper.OCRInputData data = (OCRInputBaseWrapper.OCRInputData) mData;
            // While still in the initial state with a bound label, the label is redrawn through
            // foldBankInfoIfNeeded. Once updateLabelMsg has cleared isInitState, or when there is
            // no label, the label is emptied and hidden, and the voucher label is blanked unless
            // initial voucher text exists.
            if (!TextUtils.isEmpty(mData.label) && isInitState) {
                foldBankInfoIfNeeded(mTvLabel, mData.label, false,false);
            } else {
                mTvLabel.setText("");
                mTvLabel.setVisibility(View.GONE);

                if (TextUtils.isEmpty(data.initVoucherInfo)) {
                    mVoucherLabel.setText("");
                    mVoucherLabel.setVisibility(View.INVISIBLE);
                }
            }
        }
        // The icon is always dropped here; updateLabelMsg loads it again afterwards when it has a
        // URL.
        mIvLabelIcon.setVisibility(View.GONE);
        mIvLabelIcon.setImageBitmap(null);

        // Makes sure bound initial voucher text stays visible, whatever state the base reset left
        // the voucher label in.
        if (mData instanceof OCRInputBaseWrapper.OCRInputData && !TextUtils.isEmpty(((OCRInputBaseWrapper.OCRInputData) mData).initVoucherInfo)) {
            mVoucherLabel.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void updateLabelMsg(String labelAppend, String iconUrl, String voucherInfo, String moreCardBinInfo) {
        if (PatchProxy.proxy(new Object[]{labelAppend, iconUrl, voucherInfo, moreCardBinInfo}, this, changeQuickRedirect, false, "35a81b8620703a84544935a1baead63c") != null) {
            return;
        }

        // The appear animation runs only while mHasShowLabelAnimation is false; the flag is set
        // straight after.
        if (!mHasShowLabelAnimation) {
            updateLabelAnimatedAppear();
            mHasShowLabelAnimation = true;
        }
        // On the first update the bound label, voucher and card-bin texts are wiped, so the
        // clearErrorMsg below takes its non-initial branch. mData must be an OCRInputData here
        // because it is cast without a check.
        if (isInitState) {
            isInitState = false;
            ((OCRInputBaseWrapper.OCRInputData) mData).label = "";
            ((OCRInputBaseWrapper.OCRInputData) mData).initVoucherInfo = "";
            ((OCRInputBaseWrapper.OCRInputData) mData).moreCardBinInfo = "";
            mMoreCardBinLabel.setVisibility(View.GONE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mTvLabel.getLayoutParams();
            // Gives the label a 4dp end margin; bindData sets it back to 0dp when it shows initial
            // voucher text.
            params.setMargins(
                    params.leftMargin,
                    params.topMargin,
                    CJPayBasicUtils.dipToPX((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), 4.0F),
                    params.bottomMargin
            );
        }

        // Clearing first resets colour and icon and may hide mTvLabel, which is why the label is
        // made visible again straight after.
        clearErrorMsg();
        mTvLabel.setVisibility(View.VISIBLE);
        // With neither voucher nor card-bin text, the label text is set directly. Otherwise
        // voucher text takes priority over card-bin text, so an empty voucherInfo with
        // moreCardBinInfo "X" shows "X", and the label is fitted by foldBankInfoIfNeeded.
        if (TextUtils.isEmpty(moreCardBinInfo) && TextUtils.isEmpty(voucherInfo)) {
            mTvLabel.setText(labelAppend);
        } else {
            mVoucherLabel.setText(TextUtils.isEmpty(voucherInfo) ? moreCardBinInfo : voucherInfo);
            mVoucherLabel.setVisibility(View.VISIBLE);
            foldBankInfoIfNeeded(mTvLabel, labelAppend, false, false);
        }
        // An empty URL leaves the icon hidden, as clearErrorMsg left it.
        if (!TextUtils.isEmpty(iconUrl)) {
            CJPayImageLoadUtils.loadImage(iconUrl, mIvLabelIcon);
            mIvLabelIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void bindData(CJPayInputBoxGrayBaseWrapper.InputData data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, "b5f61baffe702692c0f264bf3213b372") != null) {
            return;
        }
        // The base binding runs first; the checks below compare the passed data against
        // mData.label.
        super.bindData(data);
        if (data instanceof OCRInputBaseWrapper.OCRInputData) {
            // Initial voucher text is shown in the voucher label, and when a label exists its end
            // margin is reset to 0dp.
            if (!TextUtils.isEmpty(((OCRInputBaseWrapper.OCRInputData) data).initVoucherInfo)) {
                mVoucherLabel.setText(((OCRInputBaseWrapper.OCRInputData) data).initVoucherInfo);
                mVoucherLabel.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(mData.label)) {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mTvLabel.getLayoutParams();
                    params.setMargins(
                            params.leftMargin,
                            params.topMargin,
                            CJPayBasicUtils.dipToPX((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), 0.0F),
                            params.bottomMargin
                    );
                }
                String moreCardBinInfo = ((OCRInputBaseWrapper.OCRInputData) data).moreCardBinInfo;
                // The card-bin label shows only when the card-bin text starts with the label and
                // is not exactly label, full-width colon and voucher. For example, with label "L"
                // and voucher "V" it hides for "L：V" but shows for "L：W".
                if (TextUtils.isEmpty(moreCardBinInfo) || TextUtils.isEmpty(mData.label)
                        || !moreCardBinInfo.startsWith(mData.label)
                        || moreCardBinInfo.equals(mData.label + "：" + ((OCRInputBaseWrapper.OCRInputData) data).initVoucherInfo)) {
                    mMoreCardBinLabel.setVisibility(View.GONE);
                } else {
                    mMoreCardBinLabel.setVisibility(View.VISIBLE);
                }
            } else if (!TextUtils.isEmpty(((OCRInputBaseWrapper.OCRInputData) data).moreCardBinInfo)) {
                mMoreCardBinLabel.setVisibility(View.GONE);
                String moreCardBinInfo = ((OCRInputBaseWrapper.OCRInputData) data).moreCardBinInfo;
                if (!TextUtils.isEmpty(mData.label) && moreCardBinInfo.startsWith(mData.label)) {
                    mVoucherLabel.setVisibility(View.VISIBLE);
                    moreCardBinInfo = moreCardBinInfo.replace(mData.label + "：", "");
                    mVoucherLabel.setText(moreCardBinInfo);
                } else {
                    mVoucherLabel.setVisibility(View.GONE);
                }
            } else {
                mMoreCardBinLabel.setVisibility(View.GONE);
            }
            // The label shows only when the data has a label and also voucher or card-bin text.
            // The last fold argument is true only when card-bin text exists.
            if (!TextUtils.isEmpty(((OCRInputBaseWrapper.OCRInputData) data).label) &&
                    (!TextUtils.isEmpty(((OCRInputBaseWrapper.OCRInputData) data).initVoucherInfo) || !TextUtils.isEmpty(((OCRInputBaseWrapper.OCRInputData) data).moreCardBinInfo))) {
                mTvLabel.setVisibility(View.VISIBLE);
                foldBankInfoIfNeeded(mTvLabel, mData.label, false, !TextUtils.isEmpty(((OCRInputBaseWrapper.OCRInputData) data).moreCardBinInfo));
            } else {
                mTvLabel.setVisibility(View.GONE);
            }
        } else {
            // Data of any other type hides all three labels.
            mTvLabel.setVisibility(View.GONE);
            mVoucherLabel.setVisibility(View.GONE);
            mMoreCardBinLabel.setVisibility(View.GONE);
        }
    }
}
