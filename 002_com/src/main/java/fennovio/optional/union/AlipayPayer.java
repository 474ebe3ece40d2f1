/*
 * Runs one Alipay payment for an order and turns the SDK's reply into a ChannelPayResult. doPay
 * picks the legacy pay path or the payV2 path from the mode chosen in the constructor; either path
 * calls PayTask on the network executor, then posts the reply to a handler on the main looper,
 * with message what 1 carrying the payV2 map and what 0 carrying the legacy string. The handler
 * builds a ChannelPayResult from that reply and passes it to handlePayResult. onPayResult reports
 * failure events by result code and forwards the code and message to the session callback.
 */
package fennovio.optional.union;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.bytedance.common.utility.Logger;
import com.bytedance.ttgame.tob.common.host.framework.network.AppExecutors;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.android.support.v4.app.FragmentActivity;

import java.lang.ref.WeakReference;
import java.util.Map;

@KeepClass
public class AlipayPayer extends BasePaySession {
    public static final int TYPE_LEGACY = 1;

    public static ChangeQuickRedirect changeQuickRedirect;
    public static final int TYPE_NONE = 0;



    protected static final int RESULT_SUCCESS = 1;
    protected static final int RESULT_FAIL = 2;
    protected static final int RESULT_CHECK = 3;
    protected static final int RESULT_CANCEL = 4;
    protected static final int RESULT_ERROR = 5;
    protected static final int RESULT_UNKNOWN = 6;

    /**
     * Stays 0 unless PaySettingsConfig asks for TYPE_LEGACY, so the payV2 path is the default.
     */
    private int mode = 0;
    /**
     * Weak so a pending payment does not keep the activity alive; both worker runnables check
     * get() for null before starting PayTask.
     */
    private WeakReference<FragmentActivity> activityRef;
    /**
     * Bound to the main looper, so building the result and calling handlePayResult happen on the
     * main thread, whichever executor thread finished the PayTask call.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, "6a725443b6a0993b37aa5d1f7d8218d1") != null) {
                return;
            }
            ChannelPayResult result;
            // what 1 is sent only by payV2, whose PayTask.payV2 returns a map of result fields.
            if (msg.what == 1) {
                Map map = (Map) ZeusTransformUtils.preCheckCast(msg.obj, Map.class, "jaldalix.plugin.union");
                ChannelPayResult mapResult = new ChannelPayResult();
                mapResult.setFromMap(map);
                result = mapResult;
                AlipayPayer.this.handlePayResult(result);
            } else if (msg.what == 0) {
                String rawText = (String) ZeusTransformUtils.preCheckCast(msg.obj, String.class, "jaldalix.plugin.union");
                AlipayResult rawResult = new AlipayResult(rawText);
                result = new ChannelPayResult();
                result.setFromResponse(rawResult);
                AlipayPayer.this.handlePayResult(result);
            }
        }
    };
    public static final int STATUS_NONE = 0;
    public static final int TYPE_DEFAULT = 1;

    public AlipayPayer(FragmentActivity activity, OrderInfo orderInfo, PaySessionCallback payCallback) {
        super(orderInfo, (PaySessionCallback) ZeusTransformUtils.wrapperContextForParams(payCallback, PaySessionCallback.class, "jaldalix.plugin.union"));
        this.activityRef = new WeakReference((FragmentActivity) ZeusTransformUtils.wrapperContextForParams(
                activity, FragmentActivity.class, "jaldalix.plugin.union"));
        // The settings are read once here, so a change to alipayMethod only affects payers built
        // after it; any value other than 1 leaves mode at 0.
        if (PaySettingsConfig.load().alipayMethod == TYPE_LEGACY) {
            this.mode = TYPE_LEGACY;
        }
    }

    @Override
    public void doPay() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "833a69a38fd0e28b8f80f5825d015b1e") != null) {
            return;
        }
        if (isLegacyMode()) {
            payV1();
        } else {
            payV2();
        }
    }

    private void payV2() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "f135455753bfc5b3fc6c9c9056bd9cd4") != null) {
            return;
        }
        // PayTask calls block until the Alipay flow ends, so they run on the network executor
        // rather than the caller's thread, and the reply returns through the handler.
        AppExecutors.getInstance().networkIO().execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "0f7c3feeff3159d7108764a7ca73df1b") != null) {
                    return;
                }

                // The activity may have been collected since the payer was built; then event code
                // 1 is reported and no message is posted, so handlePayResult is not called for
                // this attempt.
                if (AlipayPayer.this.activityRef.get() == null) {
                    PayManager.getInstance().reportEvent((Context) ZeusTransformUtils.preCheckCast(AlipayPayer.this.activityRef.get(), Context.class,
                            "jaldalix.plugin.union"), "pay_fail", "zfb_payment_error", 1);
                    return;
                }
                try {
                    PayTask payTask = new PayTask((Activity) ZeusTransformUtils.preCheckCast(AlipayPayer.this.activityRef.get(),
                            Activity.class, "jaldalix.plugin.union"));
                    Map<String, String> payResult = payTask.payV2(AlipayPayer.this.orderInfo.payUrl, true);
                    if (Logger.debug()) {
                        Logger.d("AliPay", "result = " + payResult);
                    }
                    // A null or empty map reports event code 2, but the map is still posted so the
                    // handler processes this outcome as well.
                    if (payResult == null || payResult.size() == 0) {
                        PayManager.getInstance().reportEvent((Context) ZeusTransformUtils.preCheckCast(AlipayPayer.this.activityRef.get(), Context.class,
                                "jaldalix.plugin.union"), "pay_fail", "zfb_payment_error", 2);
                    }
                    Message message = Message.obtain(AlipayPayer.this.handler, 1, payResult);
                    message.sendToTarget();
                } catch (Exception e) {
                    // Any exception from PayTask posts what 1 with a null object, so the handler
                    // is still called once for this attempt.
                    Message msg = Message.obtain(AlipayPayer.this.handler, 1, null);
                    msg.sendToTarget();
                }
            }
        });
    }

    private void payV1() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "7119ab519078e69d13d1e82deb9e4cb5") != null) {
            return;
        }
        AppExecutors.getInstance().networkIO().execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "0b2b305da3dc64dec834d75a6cb15e54") != null) {
                    return;
                }

                if (AlipayPayer.this.activityRef.get() == null) {
                    PayManager.getInstance().reportEvent((Context) ZeusTransformUtils.preCheckCast(AlipayPayer.this.activityRef.get(), Context.class,
                            "jaldalix.plugin.union"), "pay_fail", "zfb_payment_error", 1);
                    return;
                }
                try {
                    String pay = new PayTask((Activity) ZeusTransformUtils.preCheckCast(AlipayPayer.this.activityRef.get(),
                            Activity.class, "jaldalix.plugin.union")).pay(AlipayPayer.this.orderInfo.payUrl, true);
                    if (Logger.debug()) {
                        Logger.d("AliPay", "result = " + pay);
                    }
                    // TextUtils.isEmpty covers both a null and an empty reply; either one reports
                    // event code 2 before the reply is posted.
                    if (TextUtils.isEmpty(pay)) {
                        PayManager.getInstance().reportEvent((Context) ZeusTransformUtils.preCheckCast(AlipayPayer.this.activityRef.get(), Context.class,
                                "jaldalix.plugin.union"), "pay_fail", "zfb_payment_error", 2);
                    }
                    Message message = Message.obtain(AlipayPayer.this.handler, 0, pay);
                    message.sendToTarget();
                } catch (Exception e) {
                    // An exception posts an empty string, keeping the what 0 shape the handler
                    // expects for the legacy path.
                    Message msg = Message.obtain(AlipayPayer.this.handler, 0, "");
                    msg.sendToTarget();
                }
            }
        });
    }

    private boolean isLegacyMode() {
        return this.mode == TYPE_LEGACY;
    }

    @Override
    public void onPayResult(ChannelPayResult result, PaySessionCallback callback) {
        if (PatchProxy.proxy(new Object[]{result, callback}, this, changeQuickRedirect, false, "d4b0826ca6d34067eee8ca354e0d9a03") != null) {
            return;
        }
        callback = (PaySessionCallback) ZeusTransformUtils.wrapperContextForParams(callback, PaySessionCallback.class, "jaldalix.plugin.union");
        if (result == null) {
            return;
        }

        // Example: code 104 reports payment_canceled with 104, code 0 reports nothing, and any
        // other code reports zfb_payment_error with 5; in each case the callback then gets the
        // same code and message. A null result returns before any of this.
        int code = result.getResultCode();
        if (104 == code) {
            PayManager.getInstance().reportEvent((Context) ZeusTransformUtils.preCheckCast(this.activityRef.get(),
                    Context.class, "jaldalix.plugin.union"), "pay_fail", "payment_canceled", 104);
        } else if (code != 0) {
            PayManager.getInstance().reportEvent((Context) ZeusTransformUtils.preCheckCast(this.activityRef.get(),
                    Context.class, "jaldalix.plugin.union"), "pay_fail", "zfb_payment_error", 5);
        }
        callback.onPayResult(code, result.getResultMessage());
    }

    @Override
    public void handlePayResult(ChannelPayResult result) {
        if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, "a98c94df6d4b55ef2de0038119f59f99") != null) {
            return;
        }
        super.handlePayResult(result);
    }

    /**
     * Pulls the text inside resultStatus={...} from a legacy reply; for example
     * "resultStatus={42};memo={}" gives "42".
     */
    private String parseResultStatus(String result) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, "299fede51cec1dcc5d471bb641fbb6de");
        return proxy != null ? (String) proxy.result : extractBetween(result, "resultStatus={", "}");
    }

    private String extractBetween(String content, String start, String end) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{content, start, end}, this, changeQuickRedirect, false, "4cb3f5f3bf58608d6d325826ea5b6b7d");
        if (proxy != null) {
            return (String) proxy.result;
        }
        try {
            // valueStart points just past the first occurrence of start; with end given, the value
            // stops at the first end after that point, and with end null it runs to the end of
            // content.
            int valueStart = content.indexOf(start) + start.length();
            if (end != null) {
                return content.substring(valueStart, content.indexOf(end, valueStart));
            }
            return content.substring(valueStart);
        } catch (Exception e) {
            return content;
        }
    }
}
