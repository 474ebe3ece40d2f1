/*
 * Turns a gray-style input box into a mobile-number field. Typed text is capped at 13 characters,
 * and a companion text watcher adds spaces and checks the text on every change; the length is
 * checked again when focus leaves. While a masked number is held (set through a constructor or
 * setMaskedMobileNumber), the per-change error is suppressed; clearing the box or calling
 * clearMaskedMobileNumber drops the mask. A paste is reduced to digits, appended to the existing
 * digits, and cut to 11 before the text is replaced.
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

public class CJPayMobileInputWrapper extends CJPayInputBoxGrayBaseWrapper {
  /**
   * This is 11 digits plus the two separators at positions 3 and 7 that initEditText hands to the
   * watcher, e.g. "138 1234 5678" is 13 characters. It is also the only non-empty length accepted
   * when focus leaves.
   */
  public static final int MAX_MOBILE_LENGTH = 13;
  /**
   * Non-null while a masked number is shown; CJPayMobileNumberTextWatcher reads this field
   * directly and skips error checking while it is set.
   */
  String mMaskedMobileNumber = null;

  public CJPayMobileInputWrapper(View view) {
    super(view);
    initEditText();
  }

  public CJPayMobileInputWrapper(View view, CJPayInputKeyboardHelper keyboardHelper) {
    super(view, keyboardHelper);
    initEditText();
  }

  public CJPayMobileInputWrapper(View view, CJPayInputKeyboardHelper keyboardHelper, String maskedMobileNumber) {
    super(view, keyboardHelper);
    this.mMaskedMobileNumber = maskedMobileNumber;
    initEditText();
  }


  public String getMaskedMobileNumber() {
    return mMaskedMobileNumber;
  }

  /**
   * Acts only when a non-empty mask is held. The mask is nulled before the text is cleared, so the
   * watcher fired by clear() checks the now-empty text, which passes, and clears the error.
   */
  public void clearMaskedMobileNumber() {
    if (mMaskedMobileNumber != null && !TextUtils.isEmpty(mMaskedMobileNumber)) {
      mMaskedMobileNumber = null;
      getEditText().getText().clear();
    }
  }

  /**
   * The mask is stored before setText, so the watcher fired by setText sees it and clears the
   * error instead of checking the masked text.
   */
  public void setMaskedMobileNumber(final String maskedMobileNumber) {
    this.mMaskedMobileNumber = maskedMobileNumber;
    hideHint();
    getEditText().setText(maskedMobileNumber);
    if (!TextUtils.isEmpty(maskedMobileNumber)) {
      // Posted to the view's queue, so the cursor moves to the end after this call has returned.
      getEditText().post(new Runnable() {
        @Override
        public void run() {
          getEditText().setSelection(getEditText().getText().length());
        }
      });
    }
  }

  @Override
  public void clearErrorMsg() {
    super.clearErrorMsg();
    // The label colour goes back to the normal gray only when the wrapped plugin context is
    // non-null; otherwise only the base behaviour runs.
    if ((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union") != null) {
      mTvLabel.setTextColor(ZeusTransformUtils.getResources((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), "jaldalix.plugin.union").getColor(ZeusTransformUtils.mapRes(R.color.cj_pay_color_gray_161823_opacity_75, "color", "cj_pay_color_gray_161823_opacity_75")));
    }
  }

  private void initEditText() {
    getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_MOBILE_LENGTH)});
    setInputErrorDetector(new BasicInputWrapper.InputErrorDetector() {
      @Override
      public boolean checkError(String input) {
        // Spaces are removed only for the length test, e.g. "138 1234 56789" holds 12 digits and
        // is an error. Shorter input passes here and is judged on focus loss instead.
        String phoneNumberStr = input.replace(" ", "");
        if (phoneNumberStr.length() > 11) {
          return true;
        }
        // Any character that is neither a digit nor a space character, such as a letter or '-',
        // makes the input an error.
        for (char c : input.toCharArray()) {
          if (!Character.isDigit(c) && !Character.isSpaceChar(c)) {
            return true;
          }
        }
        return false;
      }
    });
    //插入空格的逻辑。
    getEditText().addTextChangedListener(new CJPayMobileNumberTextWatcher(this, Arrays.asList(3, 7)));

    getEditText().setOnPasteListener(new CJPayPasteAwareEditText.OnPasteListener() {
      @Override
      public void onPaste(String text) {
        String filterText = text.replaceAll("[^\\d]", "");//过滤非数字
        // Pasted digits go after the existing digits, wherever the cursor is. For example,
        // existing "138 12" plus pasted "34-5678-99" gives "1381234567899", which is cut to
        // "13812345678".
        String tempText = getEditText().getText().toString().replaceAll(" ", "").concat(filterText);
        if (tempText.length() > 11) {
          tempText = tempText.substring(0, 11);
        }
        // setText fires the text watcher added above, so the bare digits get spaces inserted and
        // are checked.
        getEditText().setText(tempText);
        getEditText().setSelection(getEditText().getText().length());//光标移至最后面
      }
    });

    this.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        // Checked only on focus loss. Empty text shows no error, but any other length than 13,
        // such as a 12-character entry, does.
        if (!hasFocus) {
          Editable editable = getEditText().getText();
          if (editable == null || editable.length() == 0) {
            return;
          }
          if (editable.length() != MAX_MOBILE_LENGTH
              && (Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union") != null) {
            updateErrorMsg(((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union")).getString(ZeusTransformUtils.mapRes(R.string.cj_pay_add_new_bank_card_input_reserved_mobile_error, "string", "cj_pay_add_new_bank_card_input_reserved_mobile_error")));
          }
        }
      }
    });
    this.setOnClearListener(new CJPayInputBoxGrayBaseWrapper.OnClearListener() {
      @Override
      public void onClear() {
        // Clearing the box also drops the mask, so later typing is checked again.
        mMaskedMobileNumber = null;
      }
    });
  }
}
