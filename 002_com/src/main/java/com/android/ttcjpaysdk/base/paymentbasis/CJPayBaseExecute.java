/*
 * Runs one third-party payment. executePay checks that the context is still an Activity and that
 * params exist, then asks the subclass's getSession for a session whose start() launches the
 * payment. Results come back through a CJPayCallback, which notifies OnPayResultCallback and, via
 * callBackPayResult, gives OnResultCallback a JSON object with a numeric code. The three caught
 * exception types become an error message plus logging and upload calls instead of propagating.
 */
package com.android.ttcjpaysdk.base.paymentbasis;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.android.ttcjpaysdk.base.paymentbasis.common.CJPayException;
import com.android.ttcjpaysdk.base.paymentbasis.common.CJUnSupportedException;
import com.android.ttcjpaysdk.base.paymentbasis.common.CJWXUnInstalledException;
import com.android.ttcjpaysdk.base.paymentbasis.common.ThirdPartyPayLogUtils;
import com.android.ttcjpaysdk.base.service.ICJPayBasisPaymentService;

import jaldalix.plugin.union.R;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * 描述:  支付流程执行类（包括拉起微信SDK和支付宝SDK,以及SDK的回调统计）
 */

public abstract class CJPayBaseExecute {
    /**
     * Held weakly so a pending payment does not keep the Activity alive; each use re-reads it and
     * checks for null because it can be cleared at any time.
     */
    private WeakReference<Context> mContextRef;// 弱引用
    protected JSONObject mParams;// 传入参数
    protected String mWxAppId;// 微信支付APP_ID
    protected CJPayCallback mPayCallback;// 支付回调
    protected ICJPayBasisPaymentService.OnPayResultCallback mOnPayResultCallback;// 支付结果回调
    private ICJPayBasisPaymentService.OnResultCallback mOnResultCallback;// 结果回调

    public CJPayBaseExecute(Context context, String appId, JSONObject params, ICJPayBasisPaymentService.OnPayResultCallback resultCallback, ICJPayBasisPaymentService.OnResultCallback onResultCallback) {
        mContextRef = new WeakReference<>(context);
        mWxAppId = appId;
        mParams = params;
        mOnPayResultCallback = resultCallback;
        mOnResultCallback = onResultCallback;
    }

    public void executePay() {
        Activity activity = null;
        // Only an Activity can launch the payment; any other or already collected context makes
        // executePay return without calling any callback.
        if(mContextRef != null && mContextRef.get() != null && mContextRef.get() instanceof Activity) {
            activity = (Activity) mContextRef.get();
        }
        if(activity == null) {
            return;
        }

        final String payType;
        // This label is used only for the logging and upload calls below: any non-empty WeChat app
        // id selects "wxpay", otherwise "alipay".
        if(TextUtils.isEmpty(mWxAppId)) {
            payType = "alipay";
        } else {
            payType = "wxpay";
        }
        // Missing params are reported as a params error only when a pay result callback exists; in
        // every case no session is created.
        if(mParams == null) {
            if(mOnPayResultCallback != null && mContextRef != null && mContextRef.get() != null) {
                String message = mContextRef.get().getResources().getString(R.string.cj_pay_params_error);
                mOnPayResultCallback.onShowErrorInfo(mContextRef.get(), message);
                ThirdPartyPayLogUtils.Companion.monitorPayFailure(payType, message);//失败埋点
                ThirdPartyPayLogUtils.Companion.uploadPayResult(payType, message, mOnPayResultCallback);//失败上报
            }
            return;
        }

        try {
            mPayCallback = new CJPayCallback() {
                @Override
                public void onPayResult(int status, String errorCode) {
                    // Status 0 is success, 1 is failure (reported as 102) and 2 is cancel
                    // (reported as 104). The same status and the raw error code also go to
                    // callBackPayResult, and any other status is ignored.
                    switch (status) {
                        case 0://成功回调
                            if(mOnPayResultCallback != null) {
                                mOnPayResultCallback.onSuccess(0);
                            }
                            callBackPayResult(0, "", errorCode);
                            break;
                        case 1://失败回调
                            if(mOnPayResultCallback != null) {
                                mOnPayResultCallback.onFailure(102);
                            }
                            callBackPayResult(1, "", errorCode);
                            break;
                        case 2://取消回调
                            if(mOnPayResultCallback != null) {
                                mOnPayResultCallback.onCancel(104);
                            }
                            callBackPayResult(2, "", errorCode);
                            break;
                    }
                }
            };

            // If this returns null, nothing starts and no callback fires.
            final CJPaySession paySession = getSession(activity, mParams.toString(), mPayCallback);
            if(paySession != null) {
                paySession.start();// 启动支付，拉起微信或者支付宝
                // The params are parsed again after start() returns; request type 3 adds a toast
                // with the enter-info text.
                if(mOnPayResultCallback != null && CJPayRequest.parse(mParams.toString()).type == 3) {
                    mOnPayResultCallback.onDisplayCMBEnterToast(activity.getApplicationContext(), mContextRef.get().getResources().getString(R.string.cj_pay_enter_info));
                }
            }
        } catch (CJWXUnInstalledException e) {
            // For WeChat not installed, the message is shown and code 3 with that message goes to
            // the result callback. Nothing is reported if the context is gone or no pay callback
            // was given.
            if(mContextRef != null && mContextRef.get() != null && mOnPayResultCallback != null) {
                final String message = mContextRef.get().getResources().getString(R.string.cj_pay_wx_not_installed);
                mOnPayResultCallback.onShowErrorInfo(mContextRef.get(), message);
                callBackPayResult(3, message, "");

                ThirdPartyPayLogUtils.Companion.uploadPayResult(payType, message, mOnPayResultCallback);//失败上报
                ThirdPartyPayLogUtils.Companion.monitorPayFailure(payType, message);//失败埋点
            }
            //检测到没有安装微信
            e.printStackTrace();
        } catch (CJUnSupportedException e) {
            // Same path as above, with code 4 for unsupported WeChat.
            if(mContextRef != null && mContextRef.get() != null && mOnPayResultCallback != null) {
                final String message = mContextRef.get().getResources().getString(R.string.cj_pay_wx_unsupport);
                mOnPayResultCallback.onShowErrorInfo(mContextRef.get(), message);
                callBackPayResult(4, message, "");

                ThirdPartyPayLogUtils.Companion.uploadPayResult(payType, message, mOnPayResultCallback);
                ThirdPartyPayLogUtils.Companion.monitorPayFailure(payType, message);
            }
            //检测到微信不支持调起
            e.printStackTrace();

        } catch (CJPayException e) {
            // The exception carries a string resource id, and an id of zero or less skips the
            // message. Unlike the two cases above, no code is sent to callBackPayResult.
            if(e.getErrResId() > 0 && mContextRef != null && mContextRef.get() != null && mOnPayResultCallback != null) {
                String message = mContextRef.get().getResources().getString(e.getErrResId());
                mOnPayResultCallback.onShowErrorInfo(mContextRef.get(), message);

                ThirdPartyPayLogUtils.Companion.uploadPayResult(payType, message, mOnPayResultCallback);
                ThirdPartyPayLogUtils.Companion.monitorPayFailure(payType, message);
            }
        }
    }

    /**
     * Sends code always and adds msg and raw_code only when they are non-empty; for example (1,
     * "", "E1") gives {"code":1,"raw_code":"E1"}. Exceptions from building the JSON or from
     * onResult are printed and swallowed.
     */
    private void callBackPayResult(int code, String msg, String rawCode) {
        if(mOnResultCallback != null) {
            try {
                JSONObject object = new JSONObject();
                object.put("code", code);

                if(!TextUtils.isEmpty(msg)) {
                    object.put("msg", msg);
                }
                if(!TextUtils.isEmpty(rawCode)) {
                    object.put("raw_code", rawCode);
                }
                mOnResultCallback.onResult(object);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Builds the concrete session for the chosen channel; returning null is handled and just skips
     * the payment.
     */
    public abstract CJPaySession getSession(Activity activity, String params, CJPayCallback payCallback);
}
