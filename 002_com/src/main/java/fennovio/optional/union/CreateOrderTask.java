/*
 * Runs order creation on a background thread and then, on the main thread, either reports an error
 * or starts a payment session. doInBackground calls the subclass's requestOrder and packs the
 * response or failure into a PayResultHolder with a numeric code. handleResult reports failures
 * through PayCallback, treats pay_status 1 as already paid, and otherwise asks PayManager for a
 * session and starts it. The activity, callback and dialog are held softly and rechecked at each
 * use, so any of them may be gone by the time the result arrives.
 */
package fennovio.optional.union;

import android.os.AsyncTask;

import com.bytedance.common.utility.Logger;
import com.bytedance.retrofit2.SsResponse;
import com.bytedance.ttgame.tob.optional.union.pay.impl.union.bean.DirectPayResponse;
import com.bytedance.ttgame.tob.optional.union.pay.impl.union.bean.PayResultEvent;

import jaldalix.android.support.v4.app.FragmentActivity;

import java.lang.ref.SoftReference;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class CreateOrderTask extends AsyncTask<ItemAmount, Void, PayResultHolder> {
    /**
     * Soft references let the activity, callback and dialog be collected while the request runs.
     * Each get may return null, and that step is then skipped.
     */
    private SoftReference<FragmentActivity> activityRef;
    private SoftReference<PayCallback> callbackRef;
    private SoftReference<PayEnvMonitorDialog> dialogRef;

    CreateOrderTask(FragmentActivity activity, PayCallback payCallback, PayEnvMonitorDialog dialog) {
        this.activityRef = new SoftReference(activity);
        this.callbackRef = new SoftReference(payCallback);
        this.dialogRef = new SoftReference(dialog);
    }

    @Override
    protected PayResultHolder doInBackground(ItemAmount... params) {
        return this.createOrder(params);
    }

    @Override
    protected void onPostExecute(PayResultHolder PayResultHolder) {
        this.handleResult(PayResultHolder);
    }

    /**
     * Accepts exactly one non-null item. Otherwise it returns null, which handleResult reports as
     * 1103 with pay_result_param_empty. Each returned holder starts with code 0 before any failure
     * code overwrites it.
     */
    public PayResultHolder createOrder(ItemAmount... params) {
        if (params != null && params.length == 1 && params[0] != null) {
            PayManager.getInstance().trackEvent("call_create_order", null, 0);
            ItemAmount item = params[0];
            PayResultHolder result = new PayResultHolder(item);
            result.setErrorCode(0);
            result.setErrorMessage("");
            // An item that is not ready also gets 1103, but it is returned in the holder instead
            // of as null.
            if (!result.isReady()) {
                PayManager.getInstance().trackEvent("pay_fail", "create_order_error", 1103);
                result.setErrorCode(1103);
                return result;
            } else {
                try {
                    SsResponse<DirectPayResponse> response = this.requestOrder(item);
                    // A null response gets code 1109. A non-null response's body is applied even
                    // if it is an error body.
                    if (response == null) {
                        PayManager.getInstance().trackEvent("pay_fail", "create_order_error", 1109);
                        result.setErrorCode(1109);
                        return result;
                    } else {
                        result.applyResponse(response.body());
                        return result;
                    }
                } catch (Exception e) {
                    // Any exception from requestOrder is logged and stored on the holder, so the
                    // main thread still receives a result.
                    Logger.e("GameSdk", "result exception", e);
                    logCreateOrderError(e);
                    result.setErrorFromException(e);
                    return result;
                }
            }
        } else {
            PayManager.getInstance().trackEvent("pay_fail", "create_order_error", 1103);
            return null;
        }
    }

    public void handleResult(PayResultHolder holder) {
        super.onPostExecute(holder);
        // A cancelled task reports nothing and leaves the dialog and activity as they are.
        if (!this.isCancelled()) {
            if (holder == null) {
                if (this.callbackRef != null) {
                    PayCallback callback = this.callbackRef.get();
                    if (callback != null) {
                        callback.onPayError(1103, "pay_result_param_empty");
                    }
                }

                if (this.dialogRef != null && this.dialogRef.get() != null) {
                    this.dialogRef.get().dismiss();
                }

            } else {
                // On error the callback gets the holder's code and message, the dialog is
                // dismissed, and the activity is finished.
                if (holder.hasError()) {
                    if (this.callbackRef != null) {
                        PayCallback callback = this.callbackRef.get();
                        if (callback != null) {
                            callback.onPayError(holder.getErrorCode(), holder.getErrorMessage());
                        }
                    }

                    if (this.dialogRef != null && this.dialogRef.get() != null) {
                        this.dialogRef.get().dismiss();
                    }

                    if (this.activityRef != null && this.activityRef.get() != null) {
                        this.activityRef.get().finish();
                    }

                } else {
                    JSONObject resultInfo = holder.getResponseData();
                    // A missing pay_status reads as 0. Status 1 means no payment step is needed:
                    // an event with the order_id is posted and PayManager gets code 0, with no
                    // session started.
                    int payStatus = resultInfo.optInt("pay_status", 0);
                    if (payStatus == 1) {
                        EventBusHolder.getEventBus().post(new PayResultEvent(holder.getErrorCode(), holder.getResponseData().optString("order_id")));
                        PayManager.getInstance().onPayResult(0, "");
                    } else {
                        // A CodedPayException, including UnsupportedPayException and the 1113 that
                        // a rejected session.start rethrows, reaches the callback with its own
                        // code. Any other throwable is reported as 1112 with its toString.
                        try {
                            this.startPayment(resultInfo);
                        } catch (CodedPayException e) {
                            if (this.callbackRef != null) {
                                PayCallback payCallback = this.callbackRef.get();
                                if (payCallback != null) {
                                    payCallback.onPayError(e.getErrorCode(), e.getErrorMessage());
                                }
                            }
                        } catch (Throwable t) {
                            if (this.callbackRef != null) {
                                PayCallback payCallback = this.callbackRef.get();
                                if (payCallback != null) {
                                    payCallback.onPayError(1112, t.toString());
                                }
                            }
                        }
                    }

                    // The dialog is dismissed after either branch. Unlike the error path, the
                    // activity is not finished here.
                    if (this.dialogRef != null && this.dialogRef.get() != null) {
                        this.dialogRef.get().dismiss();
                    }

                }
            }
        }
    }

    private void logCreateOrderError(Exception exception) {
        String action = "create_order_time_out";
        String errorMsg = exception.getMessage();
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("event_type_value", action);
            jsonObject.put("error_mgs", errorMsg);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Called on the background thread. A null return becomes error 1109, and a thrown exception is
     * caught by createOrder.
     */
    abstract SsResponse<DirectPayResponse> requestOrder(ItemAmount item);

    private void startPayment(JSONObject payInfo) throws CodedPayException, UnsupportedPayException {
        FragmentActivity activity = null;
        if (this.activityRef != null && this.activityRef.get() != null) {
            activity = this.activityRef.get();
        }

        // With no activity, no payment info, or a cancelled task, this returns without starting
        // anything or reporting an error.
        if (activity != null) {
            if (payInfo != null) {
                if (this.isCancelled()) {
                    return;
                }
                try {
                    PayManager.getInstance().trackEvent("call_payment_sdk", null, 0);
                    // A null session from PayManager means nothing is started, and no error is
                    // raised.
                    PaySession session = PayManager.getInstance().createSession(activity, payInfo);
                    if (session != null) {
                        PayManager.getInstance().trackEvent("payment_session", null, 0);
                        session.start();
                    }
                    return;
                } catch (UnsupportedPayException e) {
                    // The unsupported method is tracked here and rethrown so handleResult reports
                    // code 1114 to the callback.
                    PayManager.getInstance().trackEvent("pay_fail", "not_supported_payment_method", 0);
                    throw e;
                }
            }
        }
    }

    /**
     * Only failures go through this interface. An already-paid order is reported to PayManager
     * instead.
     */
    public interface PayCallback {
        void onPayError(int code, String message);
    }
}
