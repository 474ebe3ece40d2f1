/*
 * Pays through a web page opened in WXH5PayActivity and reports the outcome back to the session.
 * doPay passes the order's mweb URL, a normalized referer and the optional order ids to the
 * activity, then waits for a parcelable ChannelPayResult under "pay_result". That result goes to
 * PayManager's current session, whose base handlePayResult calls onPayResult here before posting
 * the event and ending the session. onPayResult tracks failures and forwards the code and message
 * to the callback.
 */
package fennovio.optional.union;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.ttgame.tob.optional.union.pay.impl.union.ui.WXH5PayActivity;

import jaldalix.android.support.v4.app.FragmentActivity;

import java.lang.ref.SoftReference;

@KeepClass
public class WxH5PaySession extends BasePaySession {
    private static final String DEFAULT_REFERER = "http://www.pay-referer.example";
    public static final int STATUS_PENDING = 1;
    public static final int STATUS_PROCESSING = 2;
    public static final int STATUS_CANCELED = 3;
    public static final int STATUS_SUCCESS = 4;
    public static final int STATUS_FAILED = -2;
    private SoftReference<FragmentActivity> activityRef;
    private String cpOrderId;
    private String orderAppId;

    @Override
    public void handlePayResult(ChannelPayResult result) {
        super.handlePayResult(result);
    }

    public WxH5PaySession(FragmentActivity activity, OrderInfo info, PaySessionCallback callback, String orderId, String orderAppId) {
        super(info, callback);
        this.activityRef = new SoftReference(activity);
        this.cpOrderId = orderId;
        this.orderAppId = orderAppId;
    }

    @Override
    public void doPay() {
        String url = this.orderInfo.mwebUrl;
        // Runs only after start has verified the order. If the activity is already gone, nothing
        // is launched and no result will arrive.
        FragmentActivity activity = this.activityRef.get();
        if (activity != null) {
            Intent intent = new Intent(activity, WXH5PayActivity.class);
            String referer = this.orderInfo.referer;
            if (!TextUtils.isEmpty(referer) && !referer.startsWith("http") && !referer.startsWith("www.")) {
                intent.putExtra("referer", "http://www." + referer);
            } else if (!TextUtils.isEmpty(referer)) {
                intent.putExtra("referer", referer.startsWith("www.") ? "http://" + referer : referer);
            } else {
                // An empty or null referer gets the same value as DEFAULT_REFERER.
                intent.putExtra("referer", "http://www.pay-referer.example");
            }

            if (this.cpOrderId != null) {
                intent.putExtra("cp_order_id", this.cpOrderId);
            }

            if (this.orderAppId != null) {
                intent.putExtra("order_app_id", this.orderAppId);
            }

            intent.putExtra("url", url);
            intent.putExtra("requestCode", 15);
            (new ActivityResultHelper(activity)).startForResult(intent, new ActivityResultHelper.ResultCallback() {
                @Override
                public void onResult(int resultCode, Intent data) {
                    // The result is routed to whichever session PayManager currently holds, not
                    // necessarily this instance. A missing extra, a null result or an exception
                    // while reading it means no session hears back.
                    if (data != null && data.hasExtra("pay_result")) {
                        Bundle extras = data.getExtras();
                        if (extras != null) {
                            try {
                                ChannelPayResult result = (ChannelPayResult) extras.getParcelable("pay_result");
                                if (result != null) {
                                    PaySession session = PayManager.getInstance().getPaySession();
                                    if (session != null) {
                                        session.handlePayResult(result);
                                    }
                                }

                            } catch (Exception e) {
                            }
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onPayResult(ChannelPayResult result, PaySessionCallback callback) {
        PaySessionCallback payCallback = callback;
        // A null result is ignored, so the callback is not told. The callback is non-null here
        // because the base class checks it before calling.
        if (result != null) {
            int errorCode = result.getResultCode();
            if (errorCode != 0) {
                // Code 104 is tracked as a cancellation. Any other non-zero code is tracked as a
                // payment error with -2. In every non-null case, the callback then receives the
                // original code and message.
                if (104 == errorCode) {
                    PayManager.getInstance().reportEvent(this.activityRef.get(), "pay_fail", "payment_canceled", 104);
                } else {
                    PayManager.getInstance().reportEvent(this.activityRef.get(), "pay_fail", "weixin_payment_error", -2);
                }
            }

            payCallback.onPayResult(result.getResultCode(), result.getResultMessage());
        }
    }
}
