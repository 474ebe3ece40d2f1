package com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.ttcjpaysdk.base.CJPayHostInfo;
import com.android.ttcjpaysdk.base.service.CJPayServiceManager;
import com.android.ttcjpaysdk.base.service.ICJPayOCRService;
import com.android.ttcjpaysdk.base.service.ICJPayServiceRetCallBack;
import com.android.ttcjpaysdk.base.ui.CJPayInputKeyboardHelper;
import com.android.ttcjpaysdk.base.ui.widget.CJPayKeyboardView;
import com.android.ttcjpaysdk.base.utils.CJPayParamsUtils;
import com.android.ttcjpaysdk.thirdparty.bindcard.CJPayBindCardProvider;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.data.CJPayCardAddBean;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.utils.CJPayBindCardLogUtils;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.wrapper.CJPayInputBoxGrayBaseWrapper;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.wrapper.OCRInputBaseWrapper;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.wrapper.OCRInputWrapper;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.wrapper.OCRInputWrapperB;
import com.android.ttcjpaysdk.thirdparty.utils.CJPayIdUtils;
import com.android.ttcjpaysdk.thirdparty.view.CJPayPasteAwareEditText;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import jaldalix.android.support.v4.widget.NestedScrollView;
import jaldalix.plugin.union.R;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bank card number entry page. Formats the number in groups of four, starts card OCR and fills in
 * the result, and, for card bin type 1, folds or unfolds the hidden card bin layout as focus
 * changes.
 */
public class CJPayCardBinFragment extends CJPayBindCardBaseFragment implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    OCRInputBaseWrapper mBankCardNumberWrapper;

    private CJPayKeyboardView mKeyboardView;
    private RelativeLayout mBankCardContainer;
    private NestedScrollView mScrollView;
    private CJPayQuickBindCardFragment quickBindCardFragment;
    private ImageView mIvOcrResult;
    /**
     * Digits typed so far with all whitespace removed. The text watcher keeps it in step with the
     * field.
     */
    String mBankCardNum = "";
    /**
     * Stays 0 until the posted runnable has measured the scroll view. Until then the keyboard
     * resize works out a negative distance and is skipped.
     */
    private int mScrllViewHeight;
    private CJPayInputKeyboardHelper mTTCJPayInputKeyboardHelper;
    /**
     * Set to "1" only when the OCR callback accepts a card number, and reset to "0" at the start
     * of every callback.
     */
    private String mOcrResult = "0";
    boolean mIsOnlyOCRCardNo = false;
    private boolean mCanFoldHiddenLayout = true;
    private int mCardBinType = 0;
    private int mCardBinVoucherLocation = 0;
    private int mCardInputType = 0;
    private CJPayCardAddBean mParamsBean;
    private RelativeLayout mHiddenCardBinLayout;

    /**
     * Builds the card number input for the current mCardBinType and wires paste, formatting,
     * keyboard, OCR and clear handling. mKeyboardView, mBankCardContainer, mScrollView and
     * mIvOcrResult must already be set.
     */
    private void initBankCardNumWrapper() {
        // A non-null patch result replaces this whole body. Every handler below starts with the
        // same check.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "82c72e28049ad058cbba063b7499b992")
                != null) {
            return;
        }
        mTTCJPayInputKeyboardHelper = new CJPayInputKeyboardHelper(true, mKeyboardView);
        // Type 1 uses the B wrapper with a fixed label and its hint layout hidden at first. Any
        // other type uses the plain wrapper with no label.
        if (mCardBinType == 1) {
            mBankCardNumberWrapper = new OCRInputWrapperB(mBankCardContainer, mTTCJPayInputKeyboardHelper);
            mBankCardNumberWrapper.bindData(new OCRInputBaseWrapper.OCRInputData(getInputHint(), "银行卡号", "", ""));
            ((OCRInputWrapperB) mBankCardNumberWrapper).hideHintLayout();
        } else {
            mBankCardNumberWrapper = new OCRInputWrapper(mBankCardContainer, mTTCJPayInputKeyboardHelper);
            mBankCardNumberWrapper.bindData(new OCRInputBaseWrapper.OCRInputData(getInputHint(), "", "", ""));
        }
        mBankCardNumberWrapper.setInputErrorDetector(CJPayIdUtils.generateCardNoErrorDetector());
        // Focus listeners are installed only for card bin type 1. Other types get none here.
        if (mCardBinType == 1) {
            if (this.mCardBinVoucherLocation == 1 && mBankCardNumberWrapper instanceof OCRInputWrapperB) {
                mBankCardNumberWrapper.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override public void onFocusChange(View view, boolean hasFocus) {
                        if (PatchProxy.proxy(new Object[] { view, new Byte(hasFocus ? (byte) 1 : (byte) 0) }, this,
                                changeQuickRedirect, false, "a9c8d9b36802dd4eacca17b5d0f16109") != null) {
                            return;
                        }
                        if (hasFocus) {
                            if (quickBindCardFragment != null) {
                                quickBindCardFragment.collapseList();
                            }
                            // mHiddenCardBinLayout is read without a null check, so it must be
                            // bound before the field can take focus.
                            if (mHiddenCardBinLayout.getVisibility() != View.VISIBLE) {
                                CJPayCardBinFragment.access$2600(CJPayCardBinFragment.this);
                            }
                            // With fewer than six digits the card prefix is not complete yet, so
                            // the full card number label and hint are shown again.
                            if (mBankCardNum.length() < 6) {
                                if (mBankCardNumberWrapper instanceof OCRInputWrapperB) {
                                    ((OCRInputWrapperB) mBankCardNumberWrapper).setInputLable(
                                            getStringRes(getContext(), R.string.cj_pay_add_new_bank_card_bank_card_number_all),
                                            "", "", null);
                                    ((OCRInputWrapperB) mBankCardNumberWrapper).showHintLayout();
                                }
                            }
                        } else {
                            if (mBankCardNumberWrapper.getEditText().getText().length() == 0) {
                                CJPayCardBinFragment.access$2200(CJPayCardBinFragment.this);
                            }
                            if (mCanFoldHiddenLayout && mHiddenCardBinLayout.getVisibility() == View.VISIBLE) {
                                if (mBankCardNumberWrapper instanceof OCRInputWrapperB) {
                                    ((OCRInputWrapperB) mBankCardNumberWrapper).hideHintLayout();
                                    CJPayCardBinFragment.access$2200(CJPayCardBinFragment.this);
                                }
                                if (quickBindCardFragment != null && !quickBindCardFragment.isCardListCollapsed()
                                        && mBankCardNumberWrapper.getEditText().getText().length() == 0) {
                                    CJPayCardBinFragment.access$2500(CJPayCardBinFragment.this);
                                }
                            }
                        }
                    }
                });

            } else {
                mBankCardNumberWrapper.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override public void onFocusChange(View view, boolean hasFocus) {
                        if (PatchProxy.proxy(new Object[] { view, new Byte(hasFocus ? (byte) 1 : (byte) 0) }, this,
                                changeQuickRedirect, false, "26f24b0eeed40abd24592ef674ccdaad") != null) {
                            return;
                        }
                        if (hasFocus) {
                            if (quickBindCardFragment != null) {
                                quickBindCardFragment.collapseList();
                            }
                            if (mHiddenCardBinLayout.getVisibility() != View.VISIBLE) {
                                if (mBankCardNumberWrapper instanceof OCRInputWrapperB) {
                                    ((OCRInputWrapperB) mBankCardNumberWrapper).showHintLayout();
                                }
                                CJPayCardBinFragment.access$2600(CJPayCardBinFragment.this);
                            }
                        } else {
                            if (mCanFoldHiddenLayout && mHiddenCardBinLayout.getVisibility() == View.VISIBLE) {
                                if (mBankCardNumberWrapper instanceof OCRInputWrapperB) {
                                    ((OCRInputWrapperB) mBankCardNumberWrapper).hideHintLayout();
                                }
                                if (quickBindCardFragment != null && !quickBindCardFragment.isCardListCollapsed()
                                        && mBankCardNumberWrapper.getEditText().getText().length() == 0) {
                                    CJPayCardBinFragment.access$2500(CJPayCardBinFragment.this);
                                }
                            }
                        }
                    }
                });
            }
        }
        final CJPayPasteAwareEditText editText = mBankCardNumberWrapper.getEditText();
        editText.setInputType(InputType.TYPE_CLASS_PHONE);
        // 26 fits the longest formatted number: 21 digits plus spaces before indices 4, 8, 12, 16
        // and 20 gives 21 + 5 = 26.
        editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(26) });
        editText.setOnPasteListener(new CJPayPasteAwareEditText.OnPasteListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override public void onPaste(String pasteString) {
                if (PatchProxy.proxy(new Object[] { pasteString }, this, changeQuickRedirect, false,
                        "b6dda68943bcfe76dd486d27f2c6352d") != null) {
                    return;
                }
                // Pasted text loses every non-digit, but the existing text only loses spaces. The
                // joined digits are capped at 21 so the formatted result stays within the
                // 26-character filter.
                pasteString = pasteString.replaceAll("[^\\d]", "");
                String text = editText.getText().toString().replaceAll(" ", "").concat(pasteString);
                if (text.length() > 21) {
                    text = text.substring(0, 21);
                }
                // setText triggers the formatting watcher, which adds the group spaces back.
                editText.setText(text);
                editText.setSelection(editText.getText().length());
            }
        });
        final List<Integer> spaceIndexList = Arrays.asList(4, 8, 12, 16, 20);
        editText.addTextChangedListener(new TextWatcher() {

            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Runs again after its own setText. The second pass produces identical text and stops,
            // so this does not loop. Example: "6222021234567" becomes "6222 0212 3456 7". The
            // cursor always jumps to the end after reformatting.
            @Override public void afterTextChanged(Editable editable) {
                // keep only the digits and put a space before each index in spaceIndexList
                String currentText = editable.toString().replaceAll("\\s", "");
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < currentText.length(); i++) {
                    if (i > 0 && spaceIndexList.contains(i)) {
                        sb.append(" ");
                    }
                    sb.append(currentText.charAt(i));
                }
                String finalText = sb.toString();
                // Updated on every change, even when the text is already formatted, so other code
                // sees the bare digits.
                mBankCardNum = currentText;
                if (!finalText.equals(editable.toString())) {
                    editText.setText(finalText);
                    editText.setSelection(finalText.length());
                }
            }
        });

        // Height is read after layout, because getHeight() is 0 before the view is measured.
        mScrollView.post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                        "1c8830ccb938891d8fefa0871c9e1cfb") != null) {
                    return;
                }
                mScrllViewHeight = mScrollView.getHeight();
            }
        });

        mTTCJPayInputKeyboardHelper.setOnExpandCollapseListener(new CJPayInputKeyboardHelper.OnShowHideListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override public void onShow(boolean isShow) {
                if (PatchProxy.proxy(new Object[] { new Byte(isShow ? (byte) 1 : (byte) 0) }, this,
                        changeQuickRedirect, false, "913a5bba451e03eb0d7191b09e55b7aa") != null) {
                    return;
                }
                if (isShow) {
                    mKeyboardView.post(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override public void run() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                                    "7b93edcca7657e7cc493ced529129f8b") != null) {
                                return;
                            }
                            // The scroll view is not resized for card bin type 1.
                            if (mCardBinType  == 1) {
                                return;
                            }
                            // Shrinks the scroll view so its content sits above the custom
                            // keyboard. Example: 1800 - 700 gives a height of 1100. Nothing
                            // changes when the result is 0 or less.
                            int scrollDis = mScrllViewHeight - mKeyboardView.getHeight();
                            if (scrollDis > 0) {
                                ViewGroup.LayoutParams scrollLayoutParams = mScrollView.getLayoutParams();
                                scrollLayoutParams.height = scrollDis;
                                mScrollView.setLayoutParams(scrollLayoutParams);
                            }
                        }
                    });
                }
            }
        });

        mBankCardNumberWrapper.setStartOCRListener(new OCRInputBaseWrapper.OnStartOCRListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override public void onStartOCR() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                        "c614fb97c76a0646e6d3d6edd6116ebe") != null) {
                    return;
                }
                JSONObject ocrJson = new JSONObject();
                JSONObject logExtraParams = new JSONObject();
                try {
                    // The OCR service gets the accepted card number length range, 13 to 23, as its
                    // extra JSON.
                    ocrJson.put("min_length", 13);
                    ocrJson.put("max_length", 23);
                    CJPayCardBinFragment.access$3600(CJPayCardBinFragment.this, logExtraParams);
                } catch (Exception e) {
                }
                CJPayCardBinFragment.access$3700(CJPayCardBinFragment.this,
                        CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.merchantId : "",
                        CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.appId : "",
                        ocrJson.toString(), logExtraParams.toString());
            }
        });

        mBankCardNumberWrapper.setOnClearListener(new CJPayInputBoxGrayBaseWrapper.OnClearListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override public void onClear() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                        "fbd2d063ffe9d99eea97a8d951e83766") != null) {
                    return;
                }
                // Clearing the input also hides the scanned card image.
                mIvOcrResult.setVisibility(View.GONE);
            }
        });

        mBankCardNumberWrapper.setUpLoadOCRClickListener(new OCRInputBaseWrapper.UpLoadOCRClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override public void uploadAddCardOcrClick() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                        "653b1330bf751c09335c035f86c9d7c0") != null) {
                    return;
                }
                JSONObject params = CJPayParamsUtils.getCommonLogParams(
                        CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.merchantId : "",
                        CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.appId : "");
                CJPayCardBinFragment.access$3600(CJPayCardBinFragment.this, params);
                CJPayBindCardLogUtils.doReport("wallet_addbcard_first_page_orc_click", params);
            }
        });
    }

    /*打开自带的OCR*/
    private void ocrForCard(String merchantId, String appId, String extra, String log_extra) {
        if (PatchProxy.proxy(new Object[] { merchantId, appId, extra, log_extra }, this, changeQuickRedirect, false,
                "86b03113d3a7dc4fb49af1bd1810cd94") != null) {
            return;
        }
        ICJPayOCRService service = (ICJPayOCRService) CJPayServiceManager.getInstance()
                .getIService(ICJPayOCRService.class);
        if (service == null) {
            return;
        }
        // With no host info the risk payload is an empty object under "risk_str".
        Map riskInfoParams = CJPayBindCardProvider.hostInfo != null
                ? CJPayBindCardProvider.hostInfo.getRiskInfoParams()
                : new HashMap<>();
        try {
            JSONObject riskInfo = new JSONObject();
            riskInfo.put("risk_str", new JSONObject(riskInfoParams));
            service.startOCR(getContext(), merchantId, appId, extra, log_extra, riskInfo.toString(),
                    CJPayHostInfo.toJson(CJPayBindCardProvider.hostInfo), new ICJPayServiceRetCallBack() {

                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override public void onResult(String str, byte[] bytes) {
                            if (PatchProxy.proxy(new Object[] { str, bytes }, this, changeQuickRedirect, false,
                                    "51430e06914bff44d0bfd4e77c996dfe") != null) {
                                return;
                            }
                            try {
                                CJPayPasteAwareEditText editText = mBankCardNumberWrapper.getEditText();
                                JSONObject result = new JSONObject(str);
                                String type = result.optString("type");
                                String cardNo = result.optString("result");
                                String cardImage = result.optString("cropped_img");
                                mCardInputType = result.optInt("card_input_type");

                                // Each result starts as not recognised. Only the two type "0"
                                // branches set it back to "1".
                                mOcrResult = "0";
                                String cardNOTrim = cardNo.replaceAll(" ", "");
                                String editNOTrim = editText.getText().toString().replaceAll(" ", "");
                                // The scanned number already matches the field (spaces ignored),
                                // so the text is left untouched and only the flags are set.
                                if ("0".equals(type) && cardNOTrim.equals(editNOTrim)) {//说明只能识别卡号
                                    mIsOnlyOCRCardNo = true;
                                    mOcrResult = "1";
                                } else if ("0".equals(type) && !TextUtils.isEmpty(cardNo)
                                        && !TextUtils.isEmpty(cardImage)) {//成功填充卡号
                                    // The number is set in full and then reformatted into groups
                                    // by the text watcher. The cursor is moved to the end and the
                                    // custom keyboard is hidden.
                                    editText.setText("");
                                    editText.setText(cardNo);
                                    editText.setSelection(editText.getText().length());
                                    mBankCardNumberWrapper.hideHintUnConditional();
                                    mBankCardNumberWrapper.updateOCRIconStatus();
                                    hideCustomKeyboard();
                                    // CRLF breaks are removed before decoding with NO_WRAP. If the
                                    // bytes are not an image, decodeByteArray returns null and the
                                    // view is shown empty.
                                    String cardImage_new = cardImage.replace("\r\n", "");
                                    byte[] decodeByte = Base64.decode(cardImage_new, Base64.NO_WRAP);
                                    Bitmap bm = BitmapFactory.decodeByteArray(decodeByte, 0, decodeByte.length);
                                    mIvOcrResult.setImageBitmap(bm);
                                    mIvOcrResult.setVisibility(View.VISIBLE);
                                    // mIsOnlyOCRCardNo is only ever set to true in this callback,
                                    // never back to false.
                                    mIsOnlyOCRCardNo = true;
                                    mOcrResult = "1";
                                } else if ("2".equals(type)) {
                                    editText.requestFocus();
                                    editText.setSelection(editText.getText().length());
                                }
                            } catch (Exception ex) {

                            }

                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Builds the input hint from three strings joined by single spaces: the click-and-input
     * prompt, the middle part, and the full card number label. It returns "" when detached from a
     * context.
     */
    private String getInputHint() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "5b67ad41ac2e26301138bace70160423");
        if (proxyResult != null) {
            return (String) proxyResult.result;
        }
        String hint = "";
        if (getContext() != null) {
            hint = getContext().getString(R.string.cj_pay_add_new_bank_card_usual);
            // When the page is in auth mode and the user has a real name, the middle part is the
            // masked name instead of the usual text. mParamsBean.url_params must be non-null
            // whenever mParamsBean is set.
            if (mParamsBean != null && mParamsBean.url_params.isAuth() && hasRealName()) {
                hint = mParamsBean.url_params.id_name_mask;
            }
            return String.format("%s %s %s",
                    getContext().getString(R.string.cj_pay_add_new_bank_card_click_and_input), hint,
                    getContext().getString(R.string.cj_pay_add_new_bank_card_bank_card_number_all));
        }
        return "";
    }

}
