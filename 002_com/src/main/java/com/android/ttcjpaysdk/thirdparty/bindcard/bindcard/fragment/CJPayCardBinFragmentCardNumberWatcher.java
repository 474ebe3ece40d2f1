/*
 * Reacts to edits of the bank card number field on CJPayCardBinFragment, reading and writing that
 * fragment's fields directly through outer. After the superclass step, each user edit strips
 * spaces, stores the digits in mBankCardNum, triggers fetchCardBin at certain lengths, and decides
 * whether the next-step action is enabled from the card length, the bin state and the reserved
 * mobile number. Edits flagged by isSelfChange stop right after the OCR flag is cleared.
 */
package com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.fragment;

import android.content.Context;
import android.text.Editable;

import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.wrapper.OCRInputBaseWrapper;
import com.android.ttcjpaysdk.thirdparty.utils.CJPaySpaceInsertTextWatcher;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.plugin.union.R;

import java.util.List;

// 添加银行卡号
public class CJPayCardBinFragmentCardNumberWatcher extends CJPaySpaceInsertTextWatcher {
    /**
     * Hook read by PatchProxy.proxy; a non-null proxy result makes each method here return before
     * running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    final CJPayCardBinFragment outer;

    CJPayCardBinFragmentCardNumberWatcher(CJPayCardBinFragment outer, List list) {
        super((List) ZeusTransformUtils.wrapperContextForParams(list, List.class, "jaldalix.plugin.union"));
        this.outer = outer;
    }

    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        if (PatchProxy.proxy(new Object[]{charSequence, Integer.valueOf(start), Integer.valueOf(before), Integer.valueOf(count)}, this, changeQuickRedirect, false, "d679b07f14e6b1e0d524350f4fc9f7cb") != null) {
            return;
        }
        // Only delegates to the superclass, with the text first passed through ZeusTransformUtils
        // for the plugin package.
        super.onTextChanged((CharSequence) ZeusTransformUtils.wrapperContextForParams(charSequence, CharSequence.class, "jaldalix.plugin.union"), start, before, count);
    }

    public void afterTextChanged(Editable editable) {
        if (PatchProxy.proxy(new Object[]{editable}, this, changeQuickRedirect, false, "95012b16171e3e67fa89fc6f63389ef2") != null) {
            return;
        }
        editable = (Editable) ZeusTransformUtils.wrapperContextForParams(editable, Editable.class, "jaldalix.plugin.union");
        // The superclass runs before anything else. The OCR-only flag is cleared next, even for
        // edits that then return early on isSelfChange.
        super.afterTextChanged(editable);
        this.outer.mIsOnlyOCRCardNo = false;
        if (this.isSelfChange) {
            return;
        }
        // logPageFirstInput runs only on the first user edit. The flag is cleared right after so it
        // cannot run again.
        if (this.outer.mFirstInput) {
            this.outer.logPageFirstInput();
            this.outer.mFirstInput = false;
        }
        // checkError sees the raw text with its spaces. If the field holds fewer than 6 digits,
        // the message set here is cleared again further down.
        if (this.outer.mBankCardNumberWrapper.checkError(editable.toString())) {
            OCRInputBaseWrapper wrapper = this.outer.mBankCardNumberWrapper;
            CJPayCardBinFragment cJPayCardBinFragment = this.outer;
            Context context = cJPayCardBinFragment.getContext();
            wrapper.updateErrorMsg(cJPayCardBinFragment.getStringRes((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), ZeusTransformUtils.mapRes(R.string.cj_pay_add_new_bank_card_can_not_support_bank_card, "string", "cj_pay_add_new_bank_card_can_not_support_bank_card")));
        }
        // Spaces are removed so every length check counts digits only, e.g. "6222 0212 3" becomes
        // "622202123", length 9.
        this.outer.mBankCardNum = editable.toString().replaceAll(" ", "");
        // Below 6 digits the card bin state is reset, the action stays disabled through
        // changeNextStepStatus with false, and any error is cleared.
        if (outer.mBankCardNum.length() < 6) {
            outer.cardNoPrefix = "lastNo";
            outer.mHasGetCardBin = false;
            outer.mBankCardNumberWrapper.setHasShowLabelAnimation(false);
            outer.changeNextStepStatus(false);
            outer.mBankCardNumberWrapper.clearErrorMsg();
        } else if (this.outer.mBankCardNum.length() == 6) {
            this.outer.fetchCardBin(this.outer.mBankCardNum, true, false, false);
        } else if (this.outer.mBankCardNum.length() >= 10 && !this.outer.mHasGetCardBin) {
            this.outer.fetchCardBin(this.outer.mBankCardNum, true, false, true);
        } else if (!this.outer.isMatchLastNo()) {
            this.outer.fetchCardBin(this.outer.mBankCardNum, true, false, true);
        }
        // The mobile number is read again on every edit, so the enable decision below always uses
        // the field's current value.
        this.outer.mMobileNum = this.outer.mReservedMobileWrapper.getInputText().replaceAll(" ", "");
        // Enabling needs at least 12 digits and an obtained bin. If hasRealName is true, the
        // mobile number must also be 11 digits with no error. If it is false, the mobile number is
        // ignored.
        if (this.outer.mBankCardNum.length() >= 12 && this.outer.mHasGetCardBin) {
            boolean enable = false;
            if (this.outer.mMobileNum.length() == 11 && this.outer.hasRealName() && !this.outer.mReservedMobileWrapper.hasError()) {
                enable = true;
            } else {
                enable = !this.outer.hasRealName() ? true : enable;
            }
            if (enable) {
                this.outer.changeNextStepStatus(true);
                return;
            }
            // When not enabled here, changeNextStepStatus is not called, so the previous enabled state is
            // kept.
            return;
        }
        // Fewer than 12 digits or no bin yet always disables the action, e.g. 11 digits even after
        // a bin was obtained.
        this.outer.changeNextStepStatus(false);
    }
}
