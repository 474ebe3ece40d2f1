/*
 * Gives SMS verification details of the currently selected payment method: masked mobile, bank
 * name, masked card number and whether the card is inactive. Each getter first consults
 * PatchProxy, then asks the activity for getSelectedPaymentMethodInfo on every call, so the values
 * follow the selection at call time. With nothing selected, the string getters return null and
 * isCardInactive returns false.
 */
package com.android.ttcjpaysdk.thirdparty.counter.activity;

import com.android.ttcjpaysdk.thirdparty.counter.data.CJPayPaymentMethodInfo;
import com.android.ttcjpaysdk.thirdparty.verify.params.VerifySmsParams;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public class CJPayCheckoutCounterSmsParams implements VerifySmsParams {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Activity after the ZeusTransformUtils wrap; every getter queries it for the current payment
     * method selection.
     */
    final CJPayCheckoutCounterActivity activity;

    CJPayCheckoutCounterSmsParams(CJPayCheckoutCounterActivity cJPayCheckoutCounterActivity) {
        this.activity = (CJPayCheckoutCounterActivity) ZeusTransformUtils.wrapperContextForParams(cJPayCheckoutCounterActivity, CJPayCheckoutCounterActivity.class, "jaldalix.plugin.union");
    }

    @Override // com.android.ttcjpaysdk.thirdparty.verify.params.VerifySmsParams
    public String getMobileMask() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "ba4ce5aa63471a3b73ffee509c570b9b");
        if (proxy != null) {
            // The patch result is cast to String and returned without further checks.
            return (String) proxy.result;
        }
        // Fetched fresh on each call; a selection change between two getter calls can yield fields
        // from different methods.
        CJPayPaymentMethodInfo selectedPaymentMethodInfo = this.activity.getSelectedPaymentMethodInfo();
        if (selectedPaymentMethodInfo == null) {
            // Null rather than "" here, unlike the identity getters, so callers must handle null.
            return null;
        }
        return selectedPaymentMethodInfo.mobile_mask;
    }

    @Override // com.android.ttcjpaysdk.thirdparty.verify.params.VerifySmsParams
    public String getBankName() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "66ab04c936176dab763fc7c223e36827");
        if (proxy != null) {
            return (String) proxy.result;
        }
        CJPayPaymentMethodInfo selectedPaymentMethodInfo = this.activity.getSelectedPaymentMethodInfo();
        if (selectedPaymentMethodInfo == null) {
            return null;
        }
        // The bank name is read straight from the method info's bank_name field.
        return selectedPaymentMethodInfo.bank_name;
    }

    @Override // com.android.ttcjpaysdk.thirdparty.verify.params.VerifySmsParams
    public String getCardNoMask() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "44f71f9bc84e0b8eadf0c21f3170ef3b");
        if (proxy != null) {
            return (String) proxy.result;
        }
        CJPayPaymentMethodInfo selectedPaymentMethodInfo = this.activity.getSelectedPaymentMethodInfo();
        if (selectedPaymentMethodInfo == null) {
            return null;
        }
        // Returns the card number already in masked form from card_no_mask.
        return selectedPaymentMethodInfo.card_no_mask;
    }

    @Override // com.android.ttcjpaysdk.thirdparty.verify.params.VerifySmsParams
    public boolean isCardInactive() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "a46d6ef7d75e48a32160fd5071d90c14");
        if (proxy != null) {
            // The patch result must hold a Boolean; it is cast and unboxed.
            return ((Boolean) proxy.result).booleanValue();
        }
        CJPayPaymentMethodInfo selectedPaymentMethodInfo = this.activity.getSelectedPaymentMethodInfo();
        if (selectedPaymentMethodInfo == null) {
            // With no selection, the card is reported as not inactive.
            return false;
        }
        // Delegates to the payment method's own inactivity check.
        return selectedPaymentMethodInfo.isCardInactive();
    }
}
