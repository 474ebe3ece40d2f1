/*
 * Runs one Alipay payment: sendRequest builds the pay string, calls the Alipay SDK on a background
 * thread and posts the raw result to a main-thread handler that passes it to notifyResult.
 * onPayResult pulls resultStatus and memo out of that string, maps the status to a code, sends an
 * event JSON to the pay-result callback and then the code to the CJPayCallback. The activity is
 * held only weakly.
 */
package com.android.ttcjpaysdk.base.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.android.ttcjpaysdk.base.CJPayCallBackCenter;
import com.android.ttcjpaysdk.base.paymentbasis.CJPayBaseSession;
import com.android.ttcjpaysdk.base.paymentbasis.CJPayCallback;
import com.android.ttcjpaysdk.base.paymentbasis.CJPayRequest;
import com.android.ttcjpaysdk.base.paymentbasis.common.CJPayThreadIncubator;
import com.android.ttcjpaysdk.base.service.ICJPayBasisPaymentService;

import java.lang.ref.WeakReference;
import java.util.Iterator;

import org.json.JSONObject;

public class CJAliPaySession extends CJPayBaseSession {

    private WeakReference<Activity> activityRef;

    private String aliSdkVersion;

    private Handler handler;

    CJAliPaySession(Activity activity, CJPayRequest request, CJPayCallback callback, CJAliPayManager manager, ICJPayBasisPaymentService.OnPayResultCallback onPayResultCallback) {
        super(request, callback, manager, onPayResultCallback);
        init(activity);
    }


    /**
     * Returns the text after startTag up to the next endTag, or to the end when endTag is null; if
     * a substring bound is out of range, the exception is caught and content comes back unchanged.
     * For resultStatus={9000};memo={} with tags resultStatus={ and }, the result is 9000.
     */
    private String getContent(String content, String startTag, String endTag) {
        int start = content.indexOf(startTag);
        int contentStart = startTag.length() + start;
        try {
            if (endTag != null) {
                int contentEnd = content.indexOf(endTag, contentStart);
                content = content.substring(contentStart, contentEnd);
            } else {
                content = content.substring(contentStart);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return content;
    }


    /**
     * A null result makes getContent throw before its own try, so it lands here and yields an
     * empty message.
     */
    private String getResultMsg(String result) {
        String fallback = "";
        try {
            result = getContent(result, "memo={", "}");
        } catch (Throwable throwable) {
            result = fallback;
        }
        return result;
    }


    private String getResultStatus(String result) {
        String fallback = "";
        try {
            result = getContent(result, "resultStatus={", "}");
        } catch (Throwable throwable) {
            result = fallback;
        }
        return result;
    }


    void init(Activity activity) {
        // Bound to the main looper, so notifyResult runs on the UI thread; null results are
        // dropped.
        handler = new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message message) {
                String result = (String) message.obj;
                if (result == null) {
                    return;
                }

                notifyResult(result);
            }
        };

        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void onPayResult(String result, CJPayCallback callback) {
        String resultStatus = getResultStatus(result);
        String resultMsg = getResultMsg(result);
        // 9000 返回 0，6001 返回 2，其余状态返回 1
        int code;
        // This also covers the empty string that sendRequest posts after an exception: getContent
        // fails on it and returns it unchanged, so the code is 1.
        if (TextUtils.isEmpty(resultStatus)) {
            code = 1;
        } else if ("6001".equals(resultStatus)) {
            code = 2;
        } else if ("9000".equals(resultStatus)) {
            resultMsg = "Success";
            code = 0;
        } else {
            code = 1;
        }
        JSONObject extres = new JSONObject();
        try {
            extres.put("method", "alipay");
            extres.put("error_code", resultStatus);
            extres.put("error_message", resultMsg);

            //是否安装支付宝
            extres.put("is_install", CJAliPayUtils.isAliPayInstalled(activityRef.get()) ? 1 : 0);

            extres.put("other_sdk_version", aliSdkVersion);
            // Tracking keys are copied as strings after the fixed fields, so one with the same
            // name replaces them; any exception is swallowed and the partial JSON is still sent.
            JSONObject trackInfo = CJPayCallBackCenter.getInstance().getTrackInfo();
            if (trackInfo != null) {
                for (Iterator<String> it = trackInfo.keys(); it.hasNext(); ) {
                    String next = it.next();
                    extres.put(next, trackInfo.optString(next));
                }
            }

        } catch (Exception exception) {

        }
        if (mOnPayResultCallback != null) {
            //在主动调用onPayResult回调时，也要主动告诉Service
            mOnPayResultCallback.onEvent("wallet_pay_callback", extres.toString());
        }
        callback.onPayResult(code, resultStatus);
    }

    @Override
    public void release() {
    }

    @Override
    public void sendRequest() {
        new CJPayThreadIncubator() {
            public void run() {
                // If the activity has been collected, nothing is posted, so no result reaches the
                // handler.
                if (activityRef.get() == null)
                    return;
                try {
                    // A non-empty url is sent as is; otherwise the parts are joined, e.g.
                    // orderInfo o, sign s and type t give o&sign="s"&sign_type="t".
                    String params = !TextUtils.isEmpty(mRequest.url) ? mRequest.url : String.format("%s&sign=\"%s\"&sign_type=\"%s\"", mRequest.orderInfo,  mRequest.sign, mRequest.signType);
                    String result = CJAliPayUtils.pay(activityRef.get(), params);
                    // Set before the message is posted, so the version is in place when the result
                    // is handled.
                    aliSdkVersion = CJAliPayUtils.getAliSdkVersion();
                    Message.obtain(handler, 0, result).sendToTarget();
                } catch (Exception e) {
                    e.printStackTrace();
                    // Failures still post a non-null empty string, so the handler calls
                    // notifyResult with it.
                    Message.obtain(handler, 0, "").sendToTarget();
                }
            }
        }.start();
    }


}
