/*
 * Text watcher paired with MobileInputWrapper. After the parent class formats the text, it shows
 * the mobile-number error string when no masked number is held and the wrapper's checkError
 * rejects the input. Otherwise it clears the error.
 */
package com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.wrapper;

import android.content.Context;
import android.text.Editable;

import com.android.ttcjpaysdk.thirdparty.utils.CJPaySpaceInsertTextWatcher;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.plugin.union.R;

import java.util.List;

public class MobileNumberTextWatcher extends CJPaySpaceInsertTextWatcher {
  final MobileInputWrapper inputWrapper;

  MobileNumberTextWatcher(MobileInputWrapper inputWrapper, List<Integer> sepIndexList) {
    super((List) ZeusTransformUtils.wrapperContextForParams(sepIndexList, List.class, "jaldalix.plugin.union"));
    this.inputWrapper = inputWrapper;
  }

  @Override
  public void afterTextChanged(Editable s) {
    s = (Editable) ZeusTransformUtils.wrapperContextForParams(s, Editable.class, "jaldalix.plugin.union");
    // Formatting first means checkError sees the spaced text, whose spaces it discards before
    // counting digits.
    super.afterTextChanged(s);
    // A held mask bypasses the check, so any text is accepted and the error is cleared until the
    // mask is dropped.
    if (inputWrapper.mMaskedMobileNumber == null && inputWrapper.checkError(s.toString())) {
      inputWrapper.updateErrorMsg(((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(inputWrapper.getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union")).getString(ZeusTransformUtils.mapRes(R.string.cj_pay_add_new_bank_card_input_reserved_mobile_error, "string", "cj_pay_add_new_bank_card_input_reserved_mobile_error")));
    } else {
      inputWrapper.clearErrorMsg();
    }
  }
}
