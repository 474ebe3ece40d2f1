/*
 * Gives the same mobile-number behaviour as CJPayMobileInputWrapper, built on BasicInputWrapper
 * instead of the gray input box. It has the 13-character cap, space formatting and per-change
 * checks through MobileNumberTextWatcher, a length check when focus leaves, and digit-only
 * pasting. It also holds a masked number that suppresses per-change errors until it is cleared. It
 * keeps the base clearErrorMsg, and it lets the caller choose whether the hint hides with an
 * animation.
 */
package com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.wrapper;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;

import com.android.ttcjpaysdk.base.ui.CJPayInputKeyboardHelper;
import com.android.ttcjpaysdk.thirdparty.view.CJPayPasteAwareEditText;
import com.android.ttcjpaysdk.thirdparty.view.wrapper.BasicInputWrapper;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.plugin.union.R;

import java.util.Arrays;

public class MobileInputWrapper extends BasicInputWrapper {
  /**
   * This is 11 digits plus the two separators at positions 3 and 7, e.g. "138 1234 5678" is 13
   * characters; it is the only non-empty length accepted on focus loss.
   */
  public static final int MAX_MOBILE_LENGTH = 13;
  /**
   * Non-null while a masked number is shown; MobileNumberTextWatcher reads this field to skip
   * per-change checks.
   */
  String mMaskedMobileNumber = null;

  public MobileInputWrapper(View view) {
    super(view);
    initEditText();
  }

  public MobileInputWrapper(View view, CJPayInputKeyboardHelper keyboardHelper) {
    super(view, keyboardHelper);
    initEditText();
  }

  public MobileInputWrapper(View view, CJPayInputKeyboardHelper keyboardHelper, String maskedMobileNumber) {
    super(view, keyboardHelper);
    mMaskedMobileNumber = maskedMobileNumber;
    initEditText();
  }

  public String getMaskedMobileNumber() {
    return mMaskedMobileNumber;
  }

  public void clearMaskedMobileNumber() {
    // Acts only when a non-empty mask is held. The mask is nulled first, so the watcher fired by
    // clear() sees empty, valid text and clears the error.
    if (mMaskedMobileNumber != null && !TextUtils.isEmpty(mMaskedMobileNumber)) {
      mMaskedMobileNumber = null;
      getEditText().getText().clear();
    }
  }

  /**
   * hasAnim chooses between the animated hint hide and the immediate one. The mask is stored
   * before setText, so the watcher fired by setText clears the error instead of checking the
   * masked text.
   */
  public void setMaskedMobileNumber(final String maskedMobileNumber, boolean hasAnim) {
    mMaskedMobileNumber = maskedMobileNumber;
    if (hasAnim) {
      hideHint();
    } else {
      hideHintWithoutAnimation();
    }

    getEditText().setText(maskedMobileNumber);
    if (!TextUtils.isEmpty(maskedMobileNumber)) {
      // Posted so the cursor moves to the end after this call has returned.
      getEditText().post(new Runnable() {
        @Override
        public void run() {
          getEditText().setSelection(getEditText().getText().length());
        }
      });
    }
  }

  private void initEditText() {
    getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_MOBILE_LENGTH)});
    setInputErrorDetector(new BasicInputWrapper.InputErrorDetector() {
      @Override
      public boolean checkError(String input) {
        // Only the digit count is limited here, e.g. "138 1234 56789" has 12 digits and fails.
        // Input that is too short passes and is caught on focus loss.
        String phoneNumberStr = input.replace(" ", "");
        if (phoneNumberStr.length() > 11) {
          return true;
        }
        // A letter, '+', '-' or any other character that is neither a digit nor a space character
        // is an error.
        for (char c : input.toCharArray()) {
          if (!Character.isDigit(c) && !Character.isSpaceChar(c)) {
            return true;
          }
        }
        return false;
      }
    });
    //插入空格的逻辑。
    getEditText().addTextChangedListener(new MobileNumberTextWatcher(this, Arrays.asList(3, 7)));

    getEditText().setOnPasteListener(new CJPayPasteAwareEditText.OnPasteListener() {
      @Override
      public void onPaste(String text) {
        String filterText = text.replaceAll("[^\\d]", "");//过滤非数字
        // The paste is appended after the existing digits, wherever the cursor is. For example,
        // pasting "+86 138-1234-5678" into an empty box gives "8613812345678", which is cut to
        // "86138123456".
        String tempText = getEditText().getText().toString().replaceAll(" ", "").concat(filterText);
        if (tempText.length() > 11) {
          tempText = tempText.substring(0, 11);
        }
        // setText fires MobileNumberTextWatcher, which formats and checks the digits.
        getEditText().setText(tempText);
        getEditText().setSelection(getEditText().getText().length());//光标移至最后面
      }
    });

    this.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
          Editable editable = getEditText().getText();
          if (editable == null || editable.length() == 0) {
            return;
          }
          // Empty text was skipped above; any other length than 13, such as a 12-character entry,
          // shows the error.
          if (editable.length() != MAX_MOBILE_LENGTH) {
            updateErrorMsg(((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union")).getString(ZeusTransformUtils.mapRes(R.string.cj_pay_add_new_bank_card_input_reserved_mobile_error, "string", "cj_pay_add_new_bank_card_input_reserved_mobile_error")));
          }
        }
      }
    });
    this.setOnClearListener(new BasicInputWrapper.OnClearListener() {
      @Override
      public void onClear() {
        // Clearing the box drops the mask, so later typing is checked again.
        mMaskedMobileNumber = null;
      }
    });
  }
}
