/*
 * Runs a singleton payment flow from order check to result delivery. startPay validates a
 * CpPayOrder, checks login and opens the cashier screen. startPayment shows a safety-check dialog
 * whose onShown starts an order-creation task. createSessionForOrder turns a server order JSON
 * into a WxH5PaySession or an AlipayPayer session. The fields resultHolder, paySession, orderTag,
 * createOrderTask and safetyCheckDialogRef carry state between these steps, and onPayResult and
 * onPayError deliver the outcome through notifyPayResult to the current holder's callback. Nearly
 * every method first lets PatchProxy supply a replacement result and returns it when non-null,
 * then wraps its context and callback arguments with ZeusTransformUtils for the plugin package.
 */
package fennovio.optional.union;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.concurrent.AsyncTaskUtils;
import com.bytedance.ttgame.tob.common.host.framework.util.CustomToast;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.union.account.api.IAccountService;
import com.bytedance.ttgame.tob.optional.union.api.account.IAccountCallback;
import com.bytedance.ttgame.tob.optional.union.api.account.UserInfoResult;
import com.bytedance.ttgame.tob.optional.union.pay.impl.union.ui.CashierActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.android.support.v4.app.FragmentActivity;
import jaldalix.plugin.union.R;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public final class PayManager implements PayStarter, CreateOrderTask.PayCallback, PaySessionCallback {
    /**
     * Hook passed to each PatchProxy.proxy call of this class; the anonymous listeners below
     * declare their own.
     */
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Matches the 5000 ms literal that createSessionForOrder passes to
     * RequestThrottle.isThrottled.
     */
    private static final long ORDER_THROTTLE_MS = 5000L;

    /**
     * Holder of the CpPayOrder request in flight. startPay sets it, and finishRequest or
     * notifyPayResult clear it after finishing, so results from a session or order task reach the
     * latest startPay callback.
     */
    private PayResultHolder resultHolder;

    /**
     * Task started by startSafetyCheck; onSafetyCheckCanceled cancels it while it is not FINISHED.
     */
    private CreateOrderTask createOrderTask;

    /**
     * Weak, so the singleton does not keep the dialog and its activity alive. startPayment sets
     * it, and startSafetyCheck dereferences it with no null check, so startPayment must run first.
     */
    private WeakReference<PayEnvMonitorDialog> safetyCheckDialogRef;

    // Order reference handed to the WeChat H5 session.
    private String orderTag;

    /**
     * Session last built by createSessionForOrder. Its type decides which channel notifyPayResult
     * saves on success.
     */
    private PaySession paySession;

    /**
     * Volatile so a thread reading it outside the lock sees a fully constructed instance.
     */
    private static volatile PayManager instance;

    public static PayManager getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "936dae78a31cfa8338d3d815639d127d");
        if (result != null) {
            return (PayManager) result.result;
        }
        // Double-checked locking: the second check inside the lock stops two threads that both saw
        // null from creating two instances.
        if (instance == null) {
            synchronized (PayManager.class) {
                if (instance == null)
                    instance = new PayManager();
            } 
        }
        return instance;
    }

    private PayManager() {
    }

    public String getUserId() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "4498fc19428abe4c5c60a7e971377efc");
        if (result != null)
            return (String) result.result;
        return UnionManager.getInstance().getUserTag();
    }

    /**
     * Every early exit builds its error on this call's own holder and finishes it at once, so the
     * callback gets one result and the cashier is not opened.
     */
    public void startPay(Activity activity, CpPayOrder payOrder, PayRequestCallback callback) {
        if (PatchProxy.proxy(new Object[] { activity, payOrder, callback }, this, patchRedirect, false, "4523c1a07471beb9da6bd094a272289d") != null)
            return;
        activity = (Activity)ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union");
        callback = (PayRequestCallback)ZeusTransformUtils.wrapperContextForParams(callback, PayRequestCallback.class, "jaldalix.plugin.union");
        PayResultHolder payResultHolder = new PayResultHolder(payOrder);
        // Becoming the current holder lets later results, and the params added by
        // createSessionForOrder, reach this callback.
        this.resultHolder = payResultHolder;
        payResultHolder.setCallback(callback);
        if (!payOrder.isValid()) {
            trackEvent("pay_fail", "frontend_error", 1103);
            // The message names the first empty field in the order cp_order_id, product_id,
            // product_name, product_desc, then amount. For example cpOrderId "A1" with an empty
            // productId gives "invalid product_id". If every field passes, the fallback
            // "pay_param_empty" is used.
            payResultHolder.setError(1103,
                    TextUtils.isEmpty(payOrder.getCpOrderId()) ? "invalid cp_order_id"
                    : TextUtils.isEmpty(payOrder.getProductId()) ? "invalid product_id"
                    : TextUtils.isEmpty(payOrder.getProductName()) ? "invalid product_name"
                    : TextUtils.isEmpty(payOrder.getProductDesc()) ? "invalid product_desc"
                    : payOrder.getAmount() <= 0 ? "invalid amount" : "pay_param_empty");
            finishRequest(payResultHolder);
            return;
        }
        // Length limits are checked in this order. Only codes 1103 and 1105 are passed to
        // trackEvent; 1104 and 1111 are not.
        if (payOrder.isCpOrderIdOverLimit()) {
            payResultHolder.setError(1104, "pay_cp_order_id_too_long");
            finishRequest(payResultHolder);
            return;
        }
        if (payOrder.isProductIdOverLimit()) {
            payResultHolder.setError(1111, "pay_product_id_too_long");
            finishRequest(payResultHolder);
            return;
        }
        if (payOrder.isProductNameOverLimit()) {
            trackEvent("pay_fail", "frontend_error", 1105);
            payResultHolder.setError(1105, "pay_product_name_too_long");
            finishRequest(payResultHolder);
            return;
        }
        // checkLogin finishes the holder itself when it returns false.
        if (!checkLogin(activity, payResultHolder))
            return;
        launchCashier(activity, payOrder);
    }

    /**
     * Pays an order that already exists, using PayFinishHandler as the session callback rather
     * than this manager. Its result therefore skips notifyPayResult and resultHolder.
     */
    public void startCoinPay(FragmentActivity activity, ExistingPayOrder payOrder, ExistingOrderPayCallback callback) throws CodedPayException {
        if (PatchProxy.proxy(new Object[] { activity, payOrder, callback }, this, patchRedirect, false, "60cadcfdc4ece050ab304f71ff0a0fae") != null)
            return;
        activity = (FragmentActivity)ZeusTransformUtils.wrapperContextForParams(activity, FragmentActivity.class, "jaldalix.plugin.union");
        callback = (ExistingOrderPayCallback)ZeusTransformUtils.wrapperContextForParams(callback, ExistingOrderPayCallback.class, "jaldalix.plugin.union");
        if (payOrder.productJson != null)
            PayEventReporter.reportPayRequest(payOrder.getProductId(), payOrder.getProductName(), "coins", -1, payOrder.getTotalAmount(), true);
        // orderTag must be non-empty for a way 1 order to get a WxH5PaySession; here it comes from
        // the order's appId.
        this.orderTag = payOrder.appId;
        PaySession session = createSessionForOrder(activity, payOrder.orderJson, payOrder.payChannel, new PayFinishHandler(payOrder, callback));
        // Null means no session was built, for example inside the throttle window or when a way 1
        // order lacks an mwebUrl, so nothing starts.
        if (session != null)
            session.start();
    }

    /**
     * Returns true only when already logged in. Otherwise it finishes the holder with -101 and
     * returns false, with the message "please login." unless the game is type one.
     */
    private boolean checkLogin(Activity activity, PayResultHolder payResultHolder) {
        PatchProxyResult result = PatchProxy.proxy(new Object[] { activity, payResultHolder }, this, patchRedirect, false, "01e71086d1ef948e4c2a9cef261ae775");
        if (result != null)
            return ((Boolean)result.result).booleanValue();
        activity = (Activity)ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union");
        IAccountService iAccountService = (IAccountService)ZeusTransformUtils.preCheckCast(ServiceManager.getService(IAccountService.class), IAccountService.class, "jaldalix.plugin.union");
        if (!iAccountService.isLogin() && !CloudManager.getInstance().isGameTypeOne()) {
            payResultHolder.setError(-101, "please login.");
            finishRequest(payResultHolder);
            return false;
        }
        // Reached only for type-one games. A standalone device login starts, yet this request
        // fails right away with "please try again.", so the caller has to pay again once logged
        // in.
        if (!iAccountService.isLogin()) {
            iAccountService.startStandAloneDeviceLogin(new IAccountCallback<UserInfoResult>() {
                    public static ChangeQuickRedirect patchRedirect;
                    
                    @Override
                    public void onFailed(UserInfoResult userInfo) {
                        if (PatchProxy.proxy(new Object[] { userInfo }, this, patchRedirect, false, "52546c542d1aeab563469cb684c7dcc3") != null)
                            return;
                        onLoginFailed((UserInfoResult)ZeusTransformUtils.preCheckCast(userInfo, UserInfoResult.class, "jaldalix.plugin.union"));
                    }
                    
                    @Override
                    public void onSuccess(UserInfoResult userInfo) {
                        if (PatchProxy.proxy(new Object[] { userInfo }, this, patchRedirect, false, "d670997bb7499b2bf58030049881b0dd") != null)
                            return;
                        onLoginSucceeded((UserInfoResult)ZeusTransformUtils.preCheckCast(userInfo, UserInfoResult.class, "jaldalix.plugin.union"));
                    }
                    
                    public void onLoginSucceeded(UserInfoResult userInfo) {}
                    
                    public void onLoginFailed(UserInfoResult userInfo) {}
                });
            payResultHolder.setError(-101, "please try again.");
            finishRequest(payResultHolder);
            return false;
        } 
        return true;
    }

    private void launchCashier(Activity activity, CpPayOrder payOrder) {
        if (PatchProxy.proxy(new Object[] { activity, payOrder }, this, patchRedirect, false, "edbd890a9756a2907474056ba5295a31") != null)
            return;
        activity = (Activity)ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union");
        openCashier(activity, payOrder);
    }

    /**
     * Delivers a session or task result. The holder is finished and cleared so a second result
     * finds no holder. On code 0 the channel is saved: PayChannel(1, 0) when the current session
     * is a WxH5PaySession, PayChannel(0, 1) otherwise.
     */
    private void notifyPayResult(int code, String message) {
        if (PatchProxy.proxy(new Object[] { Integer.valueOf(code), message }, this, patchRedirect, false, "d9124cfc14a541b44fa302f790987a90") != null)
            return;
        PayResultHolder payResultHolder = this.resultHolder;
        if (payResultHolder != null) {
            payResultHolder.finish(code, message);
            this.resultHolder = null;
        } 
        if (code == 0)
            if (ZeusTransformUtils.instanceOf(this.paySession, WxH5PaySession.class)) {
                PayChannelManager.INSTANCE.saveLastSuccessfulChannel(new PaySettingsConfig.PayChannel(1, 0));
            } else {
                PayChannelManager.INSTANCE.saveLastSuccessfulChannel(new PaySettingsConfig.PayChannel(0, 1));
            }  
    }

    /**
     * Sends the error already stored on the holder. The field is cleared only when it still points
     * to this holder, so finishing an older holder leaves a newer request in place.
     */
    private void finishRequest(PayResultHolder holder) {
        if (PatchProxy.proxy(new Object[] { holder }, this, patchRedirect, false, "2169883704e97b62cc3e982b812e1573") != null)
            return;
        if (holder != null)
            holder.finish(holder.getErrorCode(), holder.getErrorMessage());
        if (holder == this.resultHolder)
            this.resultHolder = null;
    }

    /**
     * Builds a session whose results come back to this manager through onPayResult and onPayError,
     * with no pay channel.
     */
    PaySession createSession(FragmentActivity activity, JSONObject orderJson) throws UnsupportedPayException {
        PatchProxyResult result = PatchProxy.proxy(new Object[] { activity, orderJson }, this, patchRedirect, false, "308c7bb9b646803cd3e8baa1ca390548");
        if (result != null)
            return (PaySession)result.result;
        activity = (FragmentActivity)ZeusTransformUtils.wrapperContextForParams(activity, FragmentActivity.class, "jaldalix.plugin.union");
        return createSessionForOrder(activity, orderJson, null, this);
    }

    /**
     * Returns null without replacing paySession while a session exists inside the 5000 ms throttle
     * window. Otherwise it parses the order and chooses by way: 1 gives WxH5PaySession, 2 gives
     * AlipayPayer, and any other value throws.
     */
    public PaySession createSessionForOrder(FragmentActivity rawActivity, JSONObject orderJson, String payChannel, PaySessionCallback rawCallback) {
        try {
            PatchProxyResult result = PatchProxy.proxy(new Object[] { rawActivity, orderJson, payChannel, rawCallback }, this, patchRedirect, false, "e74f2d76108ed1e6af0a1a5a787810eb");
            if (result != null)
                return (PaySession)result.result;
            FragmentActivity activity = (FragmentActivity)ZeusTransformUtils.wrapperContextForParams(rawActivity, FragmentActivity.class, "jaldalix.plugin.union");
            PaySessionCallback callback = (PaySessionCallback)ZeusTransformUtils.wrapperContextForParams(rawCallback, PaySessionCallback.class, "jaldalix.plugin.union");
            // A session created within the throttle window is still in progress.
            if (RequestThrottle.isThrottled(5000L) && this.paySession != null)
                return null;
            // Cleared before parsing, so a thrown exception, an unsupported way or a missing
            // requirement leaves no earlier session behind.
            this.paySession = null;
            OrderInfo orderInfo = OrderInfo.parseOrderInfo(orderJson);
            if (orderInfo.way != 2 && orderInfo.way != 1)
                throw new UnsupportedPayException();
            // Way 1 needs both an mwebUrl and orderTag. A missing URL returns null silently; a
            // missing orderTag shows the pay-error toast and returns null.
            if (orderInfo.way == 1) {
                if (!TextUtils.isEmpty(orderInfo.mwebUrl)) {
                    if (!TextUtils.isEmpty(this.orderTag)) {
                        this.paySession = new WxH5PaySession(activity, orderInfo, callback, this.orderTag, payChannel);
                        PayResultHolder payResultHolder = this.resultHolder;
                        if (payResultHolder != null)
                            payResultHolder.putParam("pay_channel", "weixin_h5");
                    } else {
                        CustomToast.showToast((Context)ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionManager.getInstance()
                                .getAppContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"),
                                ((Context)ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionManager.getInstance()
                                .getAppContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"))
                                .getString(ZeusTransformUtils.mapRes(R.string.union_sdk_pay_core_pay_error, "string",
                                "union_sdk_pay_core_pay_error")));
                    }
                }
            } else if (orderInfo.way == 2 && activity != null) {
                this.paySession = new AlipayPayer(activity, orderInfo, callback);
                PayResultHolder payResultHolder = this.resultHolder;
                if (payResultHolder != null)
                    payResultHolder.putParam("pay_channel", "alipay_app");
            }
            // The order ids become holder params, which finish passes to the request callback.
            String orderIdOut = orderJson.optString("order_id_out");
            String orderId = orderJson.optString("order_id");
            if (orderIdOut != null) {
                PayResultHolder payResultHolder = this.resultHolder;
                if (payResultHolder != null)
                    payResultHolder.putParam("order_id_out", orderIdOut);
            }
            if (orderId != null) {
                PayResultHolder payResultHolder = this.resultHolder;
                if (payResultHolder != null)
                    payResultHolder.putParam("order_id", orderId);
            }
            return this.paySession;
        } catch (Throwable thrown) {
            // Every Throwable, checked exceptions included, is rethrown unchanged; throw only
            // satisfies the compiler, since sneakyThrow never returns.
            throw sneakyThrow(thrown);
        }
    }

    public PaySession getPaySession() {
        return this.paySession;
    }

    /**
     * Compared by identity, so ending a session that was already replaced does not clear the newer
     * one.
     */
    public void endSession(PaySession session) {
        if (PatchProxy.proxy(new Object[] { session }, this, patchRedirect, false, "9ed2bedd1069e29518a760dc0abf7bbb") != null)
            return;
        session = (PaySession)ZeusTransformUtils.wrapperContextForParams(session, PaySession.class, "jaldalix.plugin.union");
        if (session == this.paySession) {
            this.paySession = null;
            Logger.d("PaySession", "end session");
        } 
    }

    /**
     * Runs when the safety dialog is shown. The order's cp order id becomes orderTag for a later
     * WxH5PaySession, and the order goes to a DirectPayTask that reports back to this manager and
     * gets the dialog.
     */
    public void startSafetyCheck(FragmentActivity activity, CpPayOrder payOrder) {
        if (PatchProxy.proxy(new Object[] { activity, payOrder }, this, patchRedirect, false, "76f0409a4f1c3f32c76168de69c5e8d3") != null)
            return;
        activity = (FragmentActivity)ZeusTransformUtils.wrapperContextForParams(activity, FragmentActivity.class, "jaldalix.plugin.union");
        trackEvent("safety_check_success", null, 0);
        this.orderTag = payOrder.getCpOrderId();
        this.createOrderTask = new DirectPayTask(activity, this, (PayEnvMonitorDialog)ZeusTransformUtils.preCheckCast(this.safetyCheckDialogRef.get(), PayEnvMonitorDialog.class, "jaldalix.plugin.union"));
        AsyncTaskUtils.executeAsyncTask(this.createOrderTask, new ItemAmount[] { payOrder });
    }

    /**
     * Errors and results share one path, so both finish the current holder the same way.
     */
    @Override
    public void onPayError(int code, String message) {
        if (PatchProxy.proxy(new Object[] { Integer.valueOf(code), message }, this, patchRedirect, false, "138196e864895e29cb86061e4c62062c") != null)
            return;
        notifyPayResult(code, message);
    }

    @Override
    public void onPayResult(int code, String message) {
        if (PatchProxy.proxy(new Object[] { Integer.valueOf(code), message }, this, patchRedirect, false, "cd38e3994faf4d78c8b91033e794a309") != null)
            return;
        notifyPayResult(code, message);
    }

    /**
     * Cancels the order task if it has not finished. The cancel result 104 is sent only while the
     * dialog is still reachable and an activity was given; otherwise it is only dismissed without
     * a result.
     */
    public void onSafetyCheckCanceled(FragmentActivity activity) {
        if (PatchProxy.proxy(new Object[] { activity }, this, patchRedirect, false, "8e9c2c9e316193e62c1cd81a031fa58e") != null)
            return;
        activity = (FragmentActivity)ZeusTransformUtils.wrapperContextForParams(activity, FragmentActivity.class, "jaldalix.plugin.union");
        trackEvent("safety_check_canceled", null, 0);
        CreateOrderTask createOrderTask = this.createOrderTask;
        if (createOrderTask != null && createOrderTask.getStatus() != AsyncTask.Status.FINISHED)
            this.createOrderTask.cancel(true);
        WeakReference<PayEnvMonitorDialog> dialogRef = this.safetyCheckDialogRef;
        if (dialogRef != null && dialogRef.get() != null && activity != null) {
            ((PayEnvMonitorDialog)ZeusTransformUtils.preCheckCast(this.safetyCheckDialogRef.get(), PayEnvMonitorDialog.class, "jaldalix.plugin.union")).dismiss();
            notifyPayResult(104, "pay_result_cancle");
        } 
    }

    /**
     * A null order or activity returns without opening anything. The order travels to
     * CashierActivity as the "pay_request_data" extra, and overridePendingTransition(0, 0) removes
     * the open animation.
     */
    private void openCashier(Activity activity, CpPayOrder payOrder) {
        if (PatchProxy.proxy(new Object[] { activity, payOrder }, this, patchRedirect, false, "34aeb4b95e333d1809a51ffcb86c428d") != null)
            return;
        activity = (Activity)ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union");
        if (payOrder == null)
            return;
        if (activity == null)
            return;
        Intent intent = new Intent(activity, CashierActivity.class);
        intent.putExtra("pay_request_data", payOrder);
        ZeusTransformUtils.startActivity(activity, intent, "jaldalix.plugin.union");
        activity.overridePendingTransition(0, 0);
    }

    /**
     * Reads the string from the plugin's own resources, and returns "" for a null context.
     */
    public static String getStringRes(Context context, int resId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[] { context, Integer.valueOf(resId) }, null, patchRedirect, true, "581d93cf1c1a470250492e4b162ca007");
        if (result != null)
            return (String)result.result;
        context = (Context)ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        if (context != null)
            return ZeusTransformUtils.getResources(context, "jaldalix.plugin.union").getString(resId);
        return "";
    }

    /**
     * Returns early on a null context. An empty eventTypeValue or a zero errorCode is left out of
     * the params.
     */
    public void reportEvent(Context context, String eventName, String eventTypeValue, int errorCode) {
        if (PatchProxy.proxy(new Object[] { context, eventName, eventTypeValue, Integer.valueOf(errorCode) }, this, patchRedirect, false, "a8d596a7cb83524bc53fa208b56b1b17") != null)
            return;
        context = (Context)ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        if (context == null)
            return;
        JSONObject params = new JSONObject();
        try {
            if (!TextUtils.isEmpty(eventTypeValue))
                params.put("event_type_value", eventTypeValue);
            if (errorCode != 0)
                params.put("error_code", errorCode);
        } catch (JSONException jSONException) {
            jSONException.printStackTrace();
        } 
    }

    /**
     * Stores the weak reference before show() so that onShown, calling startSafetyCheck, can reach
     * the dialog.
     */
    @Override
    public void startPayment(FragmentActivity activity, CpPayOrder payOrder) {
        if (PatchProxy.proxy(new Object[] { activity, payOrder }, this, patchRedirect, false, "a5272e38702d2ca02f16aaa3402e3afc") != null)
            return;
        activity = (FragmentActivity)ZeusTransformUtils.wrapperContextForParams(activity, FragmentActivity.class, "jaldalix.plugin.union");
        PayEnvMonitorDialog dialog = new PayEnvMonitorDialog(activity, payOrder, new PayEnvMonitorDialog.Listener() {
                    public static ChangeQuickRedirect patchRedirect;
                    
                    @Override
                    public void onShown(FragmentActivity activity, ItemAmount item) {
                        if (PatchProxy.proxy(new Object[] { activity, item }, this, patchRedirect, false, "c448c2176dfeac9b09f8083b21c3a41b") != null)
                            return;
                        activity = (FragmentActivity)ZeusTransformUtils.wrapperContextForParams(activity, FragmentActivity.class, "jaldalix.plugin.union");
                        // Items that are not CpPayOrder are ignored, so no order is created for
                        // them.
                        if (ZeusTransformUtils.instanceOf(item, CpPayOrder.class))
                            PayManager.this.startSafetyCheck(activity, (CpPayOrder)ZeusTransformUtils.preCheckCast(item, CpPayOrder.class, "jaldalix.plugin.union")); 
                    }
                    
                    @Override
                    public void onCancelled(FragmentActivity activity) {
                        if (PatchProxy.proxy(new Object[] { activity }, this, patchRedirect, false, "dca1c0a78e3a4948574d21675b3f8c33") != null)
                            return;
                        activity = (FragmentActivity)ZeusTransformUtils.wrapperContextForParams(activity, FragmentActivity.class, "jaldalix.plugin.union");
                        PayManager.this.onSafetyCheckCanceled(activity);
                    }
                });
        this.safetyCheckDialogRef = new WeakReference<PayEnvMonitorDialog>(dialog);
        trackEvent("safety_check_window", "window_show", 0);
        dialog.show();
    }

    /**
     * Accepts the same way values, 1 and 2, that createSessionForOrder supports.
     */
    private boolean isValidPayType(int payType) {
        return (payType == 2 || payType == 1);
    }

    public void trackEvent(String eventName, String eventTypeValue, int errorCode) {}

    // Rethrows a checked throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime and T is inferred as RuntimeException at the call
        // site, so the checked throwable passes without a throws clause.
        throw (T) thrown;
    }
}
