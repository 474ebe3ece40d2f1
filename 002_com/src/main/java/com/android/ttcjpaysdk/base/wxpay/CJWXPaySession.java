/*
 * Starts a WeChat Pay request through an IWXAPI and turns WeChat's result code back into a CJPay
 * callback. sendRequest starts a CJPayThreadIncubator that copies the CJPayRequest fields into a
 * PayReq, sends it, stores the WeChat version and reports a "wallet_pay_by_sdk" event. onPayResult
 * later maps the returned code, reports a "wallet_pay_callback" event and forwards the result. The
 * version field is the state the two share: onPayResult reports whatever sendRequest stored, so it
 * is null if sendRequest never got that far. The third-app flag and task intent are only stored
 * here for other code in the package to read.
 */
package com.android.ttcjpaysdk.base.wxpay;

import com.android.ttcjpaysdk.base.CJPayCallBackCenter;
import com.android.ttcjpaysdk.base.paymentbasis.CJPayBaseSession;
import com.android.ttcjpaysdk.base.paymentbasis.CJPayCallback;
import com.android.ttcjpaysdk.base.paymentbasis.CJPayRequest;
import com.android.ttcjpaysdk.base.paymentbasis.common.CJPayException;
import com.android.ttcjpaysdk.base.paymentbasis.common.CJPayThreadIncubator;
import com.android.ttcjpaysdk.base.service.ICJPayBasisPaymentService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.plugin.union.R;

import java.util.Iterator;

import org.json.JSONObject;

public class CJWXPaySession extends CJPayBaseSession {
    /**
     * Hook passed to the PatchProxy.proxy calls in this class's own methods; each of those method
     * bodies runs only when that call returns null.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private boolean mIsNeedBackToThirdApp = false;
    private String mThirdAppTaskIntent = null;
    /**
     * Wrapped WeChat API, set once in the constructor and used both to send the request and to
     * read the supported API level.
     */
    private IWXAPI api;
    /**
     * Version string derived by CJWXPayManager from getWXAppSupportAPI; written on the worker
     * thread in sendRequest and read later in onPayResult.
     */
    private String version;

    public void setNeedBackToThirdApp(boolean needBackToThirdApp) {
        this.mIsNeedBackToThirdApp = needBackToThirdApp;
    }

    boolean getNeedBackToThirdApp() {
        return this.mIsNeedBackToThirdApp;
    }

    String getThirdAppTaskIntent() {
        return this.mThirdAppTaskIntent;
    }

    public void setThirdAppTaskIntent(String thirdAppTaskIntent) {
        this.mThirdAppTaskIntent = thirdAppTaskIntent;
    }

    public IWXAPI getApi() {
        return this.api;
    }

    /**
     * The API and both callbacks go through ZeusTransformUtils.wrapperContextForParams with the
     * plugin package name before being stored, the callbacks via the base constructor.
     */
    CJWXPaySession(IWXAPI iwxapi, CJPayRequest request, CJPayCallback callback, CJWXPayManager manager, ICJPayBasisPaymentService.OnPayResultCallback onPayResultCallback) {
        super(request, (CJPayCallback) ZeusTransformUtils.wrapperContextForParams(callback, CJPayCallback.class, "jaldalix.plugin.union"), manager, (ICJPayBasisPaymentService.OnPayResultCallback) ZeusTransformUtils.wrapperContextForParams(onPayResultCallback, ICJPayBasisPaymentService.OnPayResultCallback.class, "jaldalix.plugin.union"));
        this.api = (IWXAPI) ZeusTransformUtils.wrapperContextForParams(iwxapi, IWXAPI.class, "jaldalix.plugin.union");
    }

    /**
     * Returns null instead of throwing when the session has no request.
     */
    public String getPrePayId() {
        if (this.mRequest != null) {
            return this.mRequest.prepayId;
        }
        return null;
    }

    @Override
    public void sendRequest() {
        // When PatchProxy.proxy returns anything but null, nothing is started and no request is
        // sent.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "da9208d2df1b860a75e3affd47a4e33f") == null) {
            new CJPayThreadIncubator() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "c8b8f3163d2f7ef3b1a99ea57cc394e2") == null) {
                        // Apart from the fixed packageValue, every field is copied unchanged from
                        // mRequest, so the sign is sent exactly as the request carries it.
                        PayReq payReq = new PayReq();
                        payReq.appId = CJWXPaySession.this.mRequest.appId;
                        payReq.partnerId = CJWXPaySession.this.mRequest.partnerId;
                        payReq.prepayId = CJWXPaySession.this.mRequest.prepayId;
                        payReq.nonceStr = CJWXPaySession.this.mRequest.nonceStr;
                        payReq.timeStamp = CJWXPaySession.this.mRequest.timestamp;
                        payReq.packageValue = "Sign=WXPay";
                        payReq.sign = CJWXPaySession.this.mRequest.sign;
                        final boolean sendReq = CJWXPaySession.this.api.sendReq(payReq);
                        // The time is taken after sendReq returns, so spend_time spans from
                        // startTime to the hand-off; e.g. startTime 1000 and now 1350 give 350 ms.
                        final long currentTimeMillis = System.currentTimeMillis();
                        if (CJWXPaySession.this.api != null) {
                            CJWXPaySession.this.version = CJWXPayManager.inst().getWxVersion(CJWXPaySession.this.api.getWXAppSupportAPI());
                        }
                        // Status is 1 when sendReq accepted the request and 0 otherwise; if a put
                        // throws, later keys are skipped but the event still goes out with what
                        // was added.
                        JSONObject params = new JSONObject();
                        try {
                            params.put("method", "wxpay");
                            params.put("status", sendReq ? 1 : 0);
                            params.put("spend_time", currentTimeMillis - CJWXPaySession.this.startTime);
                            params.put("is_install", 1);
                            params.put("other_sdk_version", CJWXPaySession.this.version);
                        } catch (Exception ignored) {
                        }
                        if (CJWXPaySession.this.mOnPayResultCallback != null) {
                            CJWXPaySession.this.mOnPayResultCallback.onEvent("wallet_pay_by_sdk", params.toString());
                        }
                        // The exception is created and printed here rather than thrown, so callers
                        // learn of a rejected send only through status 0 in the event above.
                        if (!sendReq) {
                            try {
                                throw new CJPayException(ZeusTransformUtils.mapRes(R.string.cj_pay_failure, "string", "cj_pay_failure"));
                            } catch (CJPayException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }.start();
        }
    }

    @Override
    public void release() {
    }

    @Override
    public void onPayResult(String code, CJPayCallback callback) {
        String status;
        int result;
        if (PatchProxy.proxy(new Object[]{code, callback}, this, changeQuickRedirect, false, "fba11ae91ea82631c763d3d6d968e4a1") == null) {
            // The callback is wrapped for the plugin context before the mapping below and is
            // called once at the end.
            CJPayCallback wrappedCallback = (CJPayCallback) ZeusTransformUtils.wrapperContextForParams(callback, CJPayCallback.class, "jaldalix.plugin.union");
            // WeChat result code: "0" success, "-2" cancelled, anything else failed
            if ("0".equals(code)) {
                // Result ints are success 0, fail 1, cancel 2, so cancel is 2 rather than the code
                // -2; e.g. code "-1" falls to the else branch with status "fail" and result 1.
                status = "success";
                result = 0;
            } else if ("-2".equals(code)) {
                status = "cancel";
                result = 2;
            } else {
                status = "fail";
                result = 1;
            }
            JSONObject params = new JSONObject();
            try {
                params.put("method", "wxpay");
                params.put("error_code", code);
                params.put("error_message", status);
                params.put("is_install", 1);
                params.put("other_sdk_version", this.version);
                // Each track-info key is copied in as a string via optString after the fixed keys,
                // so a track key such as "method" replaces the value set above.
                JSONObject trackInfo = CJPayCallBackCenter.getInstance().getTrackInfo();
                if (trackInfo != null) {
                    Iterator<String> keys = trackInfo.keys();
                    while (keys.hasNext()) {
                        String key = (String) ZeusTransformUtils.preCheckCast(keys.next(), String.class, "jaldalix.plugin.union");
                        params.put(key, trackInfo.optString(key));
                    }
                }
            } catch (Exception ignored) {
            }
            // The tracking event is sent before the payment callback runs.
            if (this.mOnPayResultCallback != null) {
                this.mOnPayResultCallback.onEvent("wallet_pay_callback", params.toString());
            }
            // Passes the mapped int together with the raw WeChat code.
            wrappedCallback.onPayResult(result, code);
        }
    }
}
