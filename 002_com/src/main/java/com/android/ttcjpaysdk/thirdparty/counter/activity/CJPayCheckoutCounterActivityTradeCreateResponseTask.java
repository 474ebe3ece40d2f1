/*
 * A Runnable that applies a checkout response to the counter activity. It clears the
 * query-in-progress flag and the loading state, then reads responseObj.response. On code CD000000
 * it parses the response into the static checkoutResponseBean and, depending on three constructor
 * flags, re-picks the default payment method, rebinds the selected method against the fresh data,
 * and refreshes a confirm fragment. Code GW400008 sets result 108, notifies the result and
 * finishes every activity through CJPayActivityManager; any other code shows the response msg as a
 * toast.
 */
package com.android.ttcjpaysdk.thirdparty.counter.activity;

import android.text.TextUtils;

import com.android.ttcjpaysdk.base.CJPayCallBackCenter;
import com.android.ttcjpaysdk.base.framework.CJPayActivityManager;
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils;
import com.android.ttcjpaysdk.thirdparty.counter.data.CJPayPaymentMethodInfo;
import com.android.ttcjpaysdk.thirdparty.counter.fragment.CJPayConfirmFragment;
import com.android.ttcjpaysdk.thirdparty.counter.utils.CJPayCheckoutCounterResponseParseUtils;
import com.android.ttcjpaysdk.thirdparty.data.CJPayCard;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.Iterator;

import org.json.JSONObject;

public class CJPayCheckoutCounterActivityTradeCreateResponseTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final CJPayCheckoutCounterActivity activity;
    /**
     * When true, the selection is reset to the response's default_pay_channel before the other
     * steps.
     */
    final boolean isChangeSelectedMethod;
    /**
     * When true, the current selection is rebuilt from the new response, matched by payment type
     * and, for quickpay, by bank_card_id.
     */
    final boolean isUpdateSelectedMethodInfo;
    /**
     * When true and the current fragment is a CJPayConfirmFragment, that fragment rebinds its
     * payment method.
     */
    final boolean isUpdateUI;
    final JSONObject responseObj;

    CJPayCheckoutCounterActivityTradeCreateResponseTask(CJPayCheckoutCounterActivity activity, JSONObject responseObj, boolean isChangeSelectedMethod, boolean isUpdateSelectedMethodInfo, boolean isUpdateUI) {
        this.activity = (CJPayCheckoutCounterActivity) ZeusTransformUtils.wrapperContextForParams(activity, CJPayCheckoutCounterActivity.class, "jaldalix.plugin.union");
        this.responseObj = responseObj;
        this.isChangeSelectedMethod = isChangeSelectedMethod;
        this.isUpdateSelectedMethodInfo = isUpdateSelectedMethodInfo;
        this.isUpdateUI = isUpdateUI;
    }

    @Override
    public void run() {
        // The patch check returns early instead of wrapping the body, so nothing below runs when a
        // patch takes over.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "7cb5936b722184418ce9028ac01ae05f") != null) {
            return;
        }
        if (!this.activity.isFinishing()) {
            // isQueryConnecting and the loading indicator are cleared before any parsing, so they
            // are reset even when the response has no "response" key or carries a non-success
            // code.
            this.activity.isQueryConnecting = false;
            this.activity.hideFragmentLoading();
            if (this.responseObj.has("response")) {
                JSONObject response = this.responseObj.optJSONObject("response");
                if (response != null) {
                    String code = response.optString("code");
                    if ("CD000000".equals(code)) {
                        // The parse result replaces the static checkoutResponseBean even when it
                        // is null; a null result skips all three updates, but the old bean is
                        // already gone.
                        CJPayCheckoutCounterActivity.checkoutResponseBean = CJPayCheckoutCounterResponseParseUtils.parseCheckoutCounterResponse(response);
                        if (CJPayCheckoutCounterActivity.checkoutResponseBean != null) {
                            if (this.isChangeSelectedMethod) {
                                // This step runs before the rebinding step, so when both flags are
                                // true the rebinding reads whatever selection this step left.
                                this.activity.updateSelectedPaymentMethod(CJPayCheckoutCounterActivity.checkoutResponseBean.paytype_info.default_pay_channel);
                                this.activity.initSelectedPaymentMethodInfo();
                            }
                            if (this.isUpdateSelectedMethodInfo && this.activity.getSelectedPaymentMethodInfo() != null) {
                                CJPayPaymentMethodInfo methodInfo = this.activity.getSelectedPaymentMethodInfo();
                                if ("balance".equals(methodInfo.paymentType)) {
                                    // For balance, the method is rebuilt from the new paytype_info
                                    // rather than kept from the old response.
                                    methodInfo = this.activity.bindPaymentMethodForBalance(CJPayCheckoutCounterActivity.checkoutResponseBean.paytype_info, true, false);
                                } else if ("quickpay".equals(methodInfo.paymentType)) {
                                    // For quickpay, the fresh card list is scanned for the card
                                    // whose bank_card_id matches the current selection; for
                                    // example, a selection with id X and new cards [Y, X] rebinds
                                    // to the second card and stops scanning.
                                    Iterator<CJPayCard> iterator = CJPayCheckoutCounterActivity.checkoutResponseBean.paytype_info.quick_pay.cards.iterator();
                                    while (true) {
                                        if (!iterator.hasNext()) {
                                            break;
                                        }
                                        CJPayCard card = (CJPayCard) ZeusTransformUtils.preCheckCast(iterator.next(), CJPayCard.class, "jaldalix.plugin.union");
                                        if (TextUtils.equals(methodInfo.bank_card_id, card.bank_card_id)) {
                                            methodInfo = this.activity.bindPaymentMethodForQuickPay(CJPayCheckoutCounterActivity.checkoutResponseBean.paytype_info, card, true, false);
                                            break;
                                        }
                                    }
                                }
                                // If no card matches, or the type is neither balance nor quickpay,
                                // methodInfo is still the old selection object and is written back
                                // unchanged.
                                this.activity.updateSelectedPaymentMethodInfo(methodInfo);
                            }
                            // Only a CJPayConfirmFragment is refreshed; any other current
                            // fragment, or a null one, is left as it is.
                            if (this.isUpdateUI && this.activity.mCurrentFragment != null
                                    && ZeusTransformUtils.instanceOf(this.activity.mCurrentFragment, CJPayConfirmFragment.class)) {
                                ((CJPayConfirmFragment) ZeusTransformUtils.preCheckCast(this.activity.mCurrentFragment, CJPayConfirmFragment.class, "jaldalix.plugin.union")).bindPaymentMethod();
                            }
                        }
                    } else if ("GW400008".equals(code)) {
                        // Same handling as the verify callback's onLoginFailed: result 108 is
                        // notified before all activities are finished.
                        CJPayCallBackCenter.getInstance().setResultCode(108).notifyPayResult();
                        CJPayActivityManager.INSTANCE.finishAll(this.activity);
                    } else {
                        // Any other code shows the response's msg text as a toast and leaves the
                        // counter open.
                        CJPayBasicUtils.displayToastInternal(this.activity, response.optString("msg"), 0);
                    }
                }
            }
        }
    }
}
