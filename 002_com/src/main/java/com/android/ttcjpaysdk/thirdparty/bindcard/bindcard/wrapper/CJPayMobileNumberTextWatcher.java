/*
 * Text watcher for CJPayMobileInputWrapper. It lets the parent space-inserting watcher format the
 * text first, then sets or clears the wrapper's error message. It reads the wrapper's
 * package-private mMaskedMobileNumber directly, so it has to stay in the same package.
 */
package com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.wrapper;

import android.content.Context;
import android.text.Editable;

import com.android.ttcjpaysdk.thirdparty.utils.CJPaySpaceInsertTextWatcher;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.plugin.union.R;

import java.util.List;

public class CJPayMobileNumberTextWatcher extends CJPaySpaceInsertTextWatcher {
  final CJPayMobileInputWrapper inputWrapper;

  CJPayMobileNumberTextWatcher(CJPayMobileInputWrapper inputWrapper, List<Integer> sepIndexList) {
    super((List) ZeusTransformUtils.wrapperContextForParams(sepIndexList, List.class, "jaldalix.plugin.union"));
    this.inputWrapper = inputWrapper;
  }

  @Override
  public void afterTextChanged(Editable s) {
    s = (Editable) ZeusTransformUtils.wrapperContextForParams(s, Editable.class, "jaldalix.plugin.union");
    // Formatting runs first, so the check sees the text with separators already in place;
    // checkError discards those spaces before counting digits.
    super.afterTextChanged(s);
    // While a mask is held, no error is raised and the else branch clears any existing one.
    // Showing the error also needs the wrapped context to be non-null.
    if (inputWrapper.mMaskedMobileNumber == null && inputWrapper.checkError(s.toString())) {
      if ((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(inputWrapper.getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union") != null) {
        inputWrapper.updateErrorMsg(((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(inputWrapper.getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union")).getString(ZeusTransformUtils.mapRes(R.string.cj_pay_add_new_bank_card_input_reserved_mobile_error, "string", "cj_pay_add_new_bank_card_input_reserved_mobile_error")));
      }
    } else {
      inputWrapper.clearErrorMsg();
    }
  }
}
