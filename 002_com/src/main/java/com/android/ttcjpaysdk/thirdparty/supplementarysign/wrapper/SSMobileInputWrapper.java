/*
 * Wraps a mobile-number input that holds at most 13 characters: a space-inserting watcher built
 * with positions 3 and 7 reformats the text, and an error tip appears when the digits, spaces
 * removed, exceed 11 or include a non-digit. A masked number can be preloaded through
 * setMaskedMobileNumber, and while it is set the text watcher skips validation. Clearing the
 * field, or calling clearMaskedMobileNumber, drops the mask so typed input is checked again.
 * Pasted text is reduced to digits and appended, and leaving the field with a partial number shows
 * the error tip.
 */
package com.android.ttcjpaysdk.thirdparty.supplementarysign.wrapper;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;

import com.android.ttcjpaysdk.base.ui.CJPayInputKeyboardHelper;
import com.android.ttcjpaysdk.thirdparty.utils.CJPaySpaceInsertTextWatcher;
import com.android.ttcjpaysdk.thirdparty.view.CJPayPasteAwareEditText;

import jaldalix.plugin.union.R;

import java.util.Arrays;
import java.util.List;

public class SSMobileInputWrapper extends SSBasicInputWrapper {
    /**
     * 13 is 11 digits plus two inserted spaces, as in "123 4567 8901".
     */
    public static final int MAX_MOBILE_LENGTH = 13;
    /**
     * While non-null, afterTextChanged skips checkError, so masked characters in the preset text
     * raise no error tip.
     */
    String mMaskedMobileNumber = null;

    public SSMobileInputWrapper(View itemView) {
        super(itemView);
        initEditText();
    }

    public SSMobileInputWrapper(View itemView, CJPayInputKeyboardHelper keyboardHelper) {
        super(itemView, keyboardHelper);
        initEditText();
    }

    public SSMobileInputWrapper(View itemView, CJPayInputKeyboardHelper keyboardHelper, String maskedMobileNumber) {
        super(itemView, keyboardHelper);
        mMaskedMobileNumber = maskedMobileNumber;
        initEditText();
    }


    public String getMaskedMobileNumber() {
        return mMaskedMobileNumber;
    }

    public void clearMaskedMobileNumber() {
        // With no mask set, the user's typed text is left untouched.
        if (mMaskedMobileNumber == null || TextUtils.isEmpty(mMaskedMobileNumber)) {
            return;
        }
        mMaskedMobileNumber = null;
        getEditText().getText().clear();
    }

    public void setMaskedMobileNumber(String maskedMobileNumber) {
        mMaskedMobileNumber = maskedMobileNumber;
        hideHint();
        getEditText().setText(maskedMobileNumber);
        // Posting defers the cursor move until after setText's text-change callbacks have run,
        // then places it at position 13, the full formatted length.
        getEditText().post(new Runnable() {
            @Override
            public void run() {
                getEditText().setSelection(MAX_MOBILE_LENGTH);
            }
        });
    }

    private void initEditText() {

        getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_MOBILE_LENGTH)});

        setInputErrorDetector(new InputErrorDetector() {
            @Override
            public boolean checkError(String text) {
                // Spaces are removed first so the formatting spaces don't count: "123 4567 8901"
                // gives 11 characters and passes.
                String phoneNum = text.replace(" ", "");
                if (phoneNum.length() > 11) {
                    return true;
                } else {
                    for (char c : phoneNum.toCharArray()) {
                        // Only ASCII spaces were removed above, so this lets other Unicode space
                        // characters through.
                        if (!Character.isDigit(c) && !Character.isSpaceChar(c)) {
                            return true;
                        }
                    }
                }

                return false;
            }
        });

        List<Integer> infoList = Arrays.asList(3, 7);

        getEditText().addTextChangedListener(new CJPaySpaceInsertTextWatcher(infoList) {
            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
                // Formatting runs first in super, so the check sees the reformatted text.
                if (mMaskedMobileNumber == null && checkError(editable.toString())) {
                    updateErrorMsg(getContext().getString(R.string.cj_pay_ss_input_reserved_mobile_error_tip));
                } else {
                    clearErrorMsg();
                }
            }
        });

        getEditText().setOnPasteListener(new CJPayPasteAwareEditText.OnPasteListener() {
            @Override
            public void onPaste(String pasteContent) {
                // Example: the field holds "123 4" and "5678-9012-34" is pasted, giving "1234" +
                // "5678901234", which is then cut to "12345678901"; setText fires the text watcher
                // again, which reformats it.
                String result = pasteContent.replaceAll("[^\\d]", "");
                String text = getEditText().getText().toString().replaceAll(" ", "").concat(result);
                if (text.length() > 11) {
                    text = text.substring(0, 11);
                }
                getEditText().setText(text);
                getEditText().setSelection(getEditText().getText().length());
            }
        });

        setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    return;
                }
                Editable editable = getEditText().getText();
                if (editable == null || editable.length() == 0) {
                    return;
                }
                // Only a complete 13-character formatted number passes on blur; ten digits, "123
                // 4567 890", are 12 characters and show the tip.
                if (editable.length() != MAX_MOBILE_LENGTH) {
                    updateErrorMsg(getContext().getString(R.string.cj_pay_ss_input_reserved_mobile_error_tip));
                }
            }
        });
        setOnClearListener(new OnClearListener() {
            @Override
            public void onClear() {
                // After the user clears the field, the mask is dropped so later typing is
                // validated.
                mMaskedMobileNumber = null;
            }
        });
    }
}
