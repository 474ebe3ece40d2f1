/*
 * Requests the user's bank card list, opens the bank card screen with the parsed result and
 * reports the outcome to the caller's ICJPayServiceCallBack as "1" or "0". fetchMyBankCardParams
 * sends the request through CJPayMyBankCardPresenter and routes each response to succeedCallback
 * or onFetchFailure. Those two helpers receive the wrapped Activity and callback captured by the
 * anonymous ICJPayCallback. If the Activity is null or already finishing, no request is made and
 * the callback is never called.
 */
package com.android.ttcjpaysdk.thirdparty.front.mybankcard.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.android.ttcjpaysdk.base.CJPayHostInfo;
import com.android.ttcjpaysdk.base.network.ICJPayCallback;
import com.android.ttcjpaysdk.base.service.ICJPayServiceCallBack;
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils;
import com.android.ttcjpaysdk.thirdparty.front.mybankcard.activity.CJPayBankCardActivity;
import com.android.ttcjpaysdk.thirdparty.front.mybankcard.data.CJPayMyBankCardResponseBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.plugin.union.R;

import org.json.JSONObject;

public class CJPayMyBankCardManager {
    /**
     * Each public method first offers its arguments to PatchProxy with this field; a non-null
     * result means the call was handled there and the normal body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void fetchMyBankCardParams(Activity activity, final ICJPayServiceCallBack iCJPayServiceCallBack) {
        if (PatchProxy.proxy(new Object[]{activity, iCJPayServiceCallBack}, null, changeQuickRedirect, true, "2b1f6c546b1e9691914c5e28b5a589d7") != null) {
            return;
        }
        // The Activity and callback are wrapped once here and captured as finals, so the
        // asynchronous response handlers use the same wrapped instances.
        final Activity wrappedActivity = (Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union");
        final ICJPayServiceCallBack wrappedCallBack = (ICJPayServiceCallBack) ZeusTransformUtils.wrapperContextForParams(iCJPayServiceCallBack, ICJPayServiceCallBack.class, "jaldalix.plugin.union");
        // A finishing Activity cannot host the bank card screen or toasts, so the request is
        // skipped entirely in that case.
        if (wrappedActivity != null && !wrappedActivity.isFinishing()) {
            new CJPayMyBankCardPresenter().fetchMyBankCard("SmchId", new ICJPayCallback() {
                public ChangeQuickRedirect changeQuickRedirect;

                public void onResponse(JSONObject response) {
                    if (PatchProxy.proxy(new Object[]{response}, this, this.changeQuickRedirect, false, "c20607727eac6d6fdebd3d39d0f128dc") == null) {
                        // A null bean means the response could not be parsed and is treated like a
                        // failure with no server message.
                        CJPayMyBankCardResponseBean parseMyBankCardResponseBean = CJPayMyBankCardParamsBuildUtils.parseMyBankCardResponseBean(response);
                        if (parseMyBankCardResponseBean != null) {
                            if (parseMyBankCardResponseBean.isResponseOK()) {
                                // The screen is started before the success result is posted, so
                                // the caller hears "1" only after the launch has been requested.
                                CJPayBankCardActivity.startBankCardActivityProcess(wrappedActivity, parseMyBankCardResponseBean);
                                succeedCallback(wrappedActivity, wrappedCallBack);
                            } else {
                                // The server's own msg is shown as the toast when the response
                                // parsed but is not OK.
                                onFetchFailure(wrappedActivity, parseMyBankCardResponseBean.msg, wrappedCallBack);
                            }
                        } else {
                            onFetchFailure(wrappedActivity, null, wrappedCallBack);
                        }
                    }
                }

                public void onFailure(JSONObject response) {
                    if (PatchProxy.proxy(new Object[]{response}, this, this.changeQuickRedirect, false, "76e9a6548440a5463501e85e4aa61e1b") == null) {
                        // Transport failures carry no usable message, so the generic network error
                        // text is shown instead.
                        onFetchFailure(wrappedActivity, null, wrappedCallBack);
                    }
                }
            });
        }
    }

    /**
     * Shows a toast and then reports "0" synchronously on the calling thread.
     */
    static void onFetchFailure(Activity activity, String msg, ICJPayServiceCallBack iCJPayServiceCallBack) {
        if (PatchProxy.proxy(new Object[]{activity, msg, iCJPayServiceCallBack}, null, changeQuickRedirect, true, "fe02615b2e7dc4ed6e8eb492bc6ac2e0") == null) {
            activity = (Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union");
            iCJPayServiceCallBack = (ICJPayServiceCallBack) ZeusTransformUtils.wrapperContextForParams(iCJPayServiceCallBack, ICJPayServiceCallBack.class, "jaldalix.plugin.union");
            // An empty or null msg falls back to the network error string, which needs
            // CJPayHostInfo.applicationContext to resolve. If that context is null, no toast
            // appears but the "0" result is still delivered.
            if (!TextUtils.isEmpty(msg)) {
                CJPayBasicUtils.displayToast(activity, msg);
            } else if (CJPayHostInfo.applicationContext != null) {
                CJPayBasicUtils.displayToast(activity, ZeusTransformUtils.getResources(CJPayHostInfo.applicationContext, "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.cj_pay_network_error, "string", "cj_pay_network_error")));
            }
            if (iCJPayServiceCallBack != null) {
                iCJPayServiceCallBack.onResult("0");
            }
        }
    }

    /**
     * Reports "1" later on the main thread rather than immediately.
     */
    static void succeedCallback(Activity activity, ICJPayServiceCallBack iCJPayServiceCallBack) {
        if (PatchProxy.proxy(new Object[]{activity, iCJPayServiceCallBack}, null, changeQuickRedirect, true, "96e66d547e85bb2f3016e9b9daf311d0") == null) {
            final Activity wrappedActivity = (Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union");
            final ICJPayServiceCallBack wrappedCallBack = (ICJPayServiceCallBack) ZeusTransformUtils.wrapperContextForParams(iCJPayServiceCallBack, ICJPayServiceCallBack.class, "jaldalix.plugin.union");
            if (wrappedActivity != null) {
                // Posting to the main looper runs the callback after the current message finishes,
                // on the UI thread whichever thread delivered the response.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    public void run() {
                        // The Activity is checked again because it may have started finishing
                        // between the post and the run. In that case the success result is
                        // silently dropped.
                        if (PatchProxy.proxy(new Object[0], this, this.changeQuickRedirect, false, "8865052ff1665d6fd748e63c0f5a3730") == null && wrappedActivity != null && !wrappedActivity.isFinishing() && wrappedCallBack != null) {
                            wrappedCallBack.onResult("1");
                        }
                    }
                });
            }
        }
    }
}
