/*
 * Shows a full-page H5 activation flow and turns its outcome into a payment result. A caller
 * starts it through startCJPayH5ActivateActivity with a URL. onCreate registers the event observer
 * before goToH5Activate opens that URL through the H5 service. The page's finish event reaches the
 * observer, which reads its code. It then either hands off to the front checkout counter or
 * reports a result through CJPayCallBackCenter and closes. The observer stays registered until
 * onDestroy, so every finish event arriving in between is handled against this activity.
 */
package com.android.ttcjpaysdk.thirdparty.counter.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.android.ttcjpaysdk.base.CJPayCallBackCenter;
import com.android.ttcjpaysdk.base.CJPayHostInfo;
import com.android.ttcjpaysdk.base.eventbus.BaseEvent;
import com.android.ttcjpaysdk.base.eventbus.EventManager;
import com.android.ttcjpaysdk.base.eventbus.Observer;
import com.android.ttcjpaysdk.base.framework.event.CJPayFinishH5ActivateEvent;
import com.android.ttcjpaysdk.base.framework.listener.CJPayDebouncingOnClickListener;
import com.android.ttcjpaysdk.base.service.CJPayServiceManager;
import com.android.ttcjpaysdk.base.service.ICJPayH5Service;
import com.android.ttcjpaysdk.base.service.bean.H5SchemeParamBuilder;
import com.android.ttcjpaysdk.base.statusbar.CJPayImmersedStatusBarUtils;
import com.android.ttcjpaysdk.base.ui.dialog.CJPayDialogBuilder;
import com.android.ttcjpaysdk.base.ui.dialog.CJPayDialogUtils;
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils;
import com.android.ttcjpaysdk.thirdparty.base.CJPayBaseActivity;
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.plugin.union.R;

import java.util.HashMap;

public class CJPayH5ActivateActivity extends CJPayBaseActivity {
    /**
     * Root view found in onCreate; the success path posts its delayed finish on it, so that finish
     * is only scheduled when the view was found.
     */
    FrameLayout frameLayout;
    /**
     * Handles finish events from the H5 page, branching on the code: "0" success, "-1" activation
     * failure, "-2" cancel, anything else the timeout-tip failure.
     */
    private Observer observer = new Observer() {
        // Wrapped once when the observer is built; every dialog, string lookup, toast and finish
        // below goes through this reference rather than the raw outer instance.
        final CJPayH5ActivateActivity activity = (CJPayH5ActivateActivity) ZeusTransformUtils.wrapperContextForParams(CJPayH5ActivateActivity.this, CJPayH5ActivateActivity.class, "jaldalix.plugin.union");

        @Override
        public void onEvent(BaseEvent event) {
            if (ZeusTransformUtils.instanceOf(event, CJPayFinishH5ActivateEvent.class)) {
                // The failure description is read once up front; only the "-1" branch and the
                // final else use it, each falling back to its own string resource when it is
                // empty.
                String failDesc = ((CJPayFinishH5ActivateEvent) ZeusTransformUtils.preCheckCast(event, CJPayFinishH5ActivateEvent.class, "jaldalix.plugin.union")).getActivateFailDesc();
                // Shared by the branches and, on the insufficient path, captured by the dialog's
                // button listener, so fail_desc is filled in only when the user taps.
                final HashMap<String, String> callBackInfo = new HashMap<>();
                if (TextUtils.equals(((CJPayFinishH5ActivateEvent) ZeusTransformUtils.preCheckCast(event, CJPayFinishH5ActivateEvent.class, "jaldalix.plugin.union")).getCode(), "0")) {
                    // The amount check needs the trade amount from the checkout response, so the
                    // success handling runs only when that response is present.
                    if (CJPayCheckoutCounterActivity.checkoutResponseBean != null) {
                        String amount = ((CJPayFinishH5ActivateEvent) ZeusTransformUtils.preCheckCast(event, CJPayFinishH5ActivateEvent.class, "jaldalix.plugin.union")).getAmount();
                        // Stays -1 when the amount is non-empty but not an integer; -1 is below
                        // any non-negative trade amount, so e.g. "abc" against 100 shows the
                        // insufficient dialog.
                        int amountInt = -1;
                        if (!amount.isEmpty()) {
                            try {
                                amountInt = Integer.parseInt(amount);
                            } catch (Exception ignored) {}
                        }
                        // Activated amount does not cover the trade amount
                        if (!amount.isEmpty() && amountInt < CJPayCheckoutCounterActivity.checkoutResponseBean.pay_info.real_trade_amount_raw) {
                            CJPayDialogBuilder builder = CJPayDialogUtils.getDefaultBuilder(activity)
                                    .setTitle(activity.getString(ZeusTransformUtils.mapRes(R.string.cj_pay_fangxinhua_amount_Insufficient, "string", "cj_pay_fangxinhua_amount_Insufficient")))
                                    .setSingleBtnStr(activity.getString(ZeusTransformUtils.mapRes(R.string.cj_pay_fangxinhua_activate_i_know, "string", "cj_pay_fangxinhua_activate_i_know")))
                                    .setSingleBtnListener(new CJPayDebouncingOnClickListener() {
                                        @Override
                                        public void doClick(View v) {
                                            // The dialog is dismissed before reporting, then
                                            // result 102 carries the insufficient tip as fail_desc
                                            // and the activity closes.
                                            activity.dismissCommonDialog();
                                            String msg = activity.getString(ZeusTransformUtils.mapRes(R.string.cj_pay_credit_pay_insufficient_tip, "string", "cj_pay_credit_pay_insufficient_tip"));
                                            callBackInfo.put("fail_desc", msg);
                                            CJPayCallBackCenter.getInstance().setResultCode(102).setCallBackInfo(callBackInfo).notifyPayResult();
                                            activity.finish();
                                        }
                                    });
                            activity.showDialogIfNotNull(builder);
                        } else {
                            // Prefers the page's own success text and falls back to the string
                            // resource only when that text is empty.
                            String message = ((CJPayFinishH5ActivateEvent) ZeusTransformUtils.preCheckCast(event, CJPayFinishH5ActivateEvent.class, "jaldalix.plugin.union")).getSuccessDesc();
                            if (message.isEmpty()) {
                                message = activity.getString(ZeusTransformUtils.mapRes(R.string.cj_pay_fangxinhua_activate_success, "string", "cj_pay_fangxinhua_activate_success"));
                            }
                            CJPayBasicUtils.displayToast(activity, message);
                            // The front counter is started before this activity finishes, so the
                            // next screen comes up first.
                            Intent intent = CJPayFrontCheckoutCounterActivity.getFrontCounterActivityIntent(activity);
                            ZeusTransformUtils.startActivity(activity, intent, "jaldalix.plugin.union");
                            if (activity.frameLayout != null) {
                                // The finish is delayed by 500 ms and skipped if the activity is
                                // already finishing by then, so it does not run twice.
                                activity.frameLayout.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (activity != null && !activity.isFinishing()) {
                                            activity.finish();
                                        }
                                    }
                                }, 500);
                            }
                        }
                    }
                } else if (TextUtils.equals(((CJPayFinishH5ActivateEvent) ZeusTransformUtils.preCheckCast(event, CJPayFinishH5ActivateEvent.class, "jaldalix.plugin.union")).getCode(), "-1")) {
                    String code = failDesc;
                    if (failDesc.isEmpty()) {
                        code = activity.getString(ZeusTransformUtils.mapRes(R.string.cj_pay_credit_pay_activate_fail_tip, "string", "cj_pay_credit_pay_activate_fail_tip"));
                    }
                    callBackInfo.put("fail_desc", code);
                    CJPayCallBackCenter.getInstance().setResultCode(102).setCallBackInfo(callBackInfo).notifyPayResult();
                    activity.finish();
                } else if (TextUtils.equals(((CJPayFinishH5ActivateEvent) ZeusTransformUtils.preCheckCast(event, CJPayFinishH5ActivateEvent.class, "jaldalix.plugin.union")).getCode(), "-2")) {
                    // Cancel reports only the result code, with no callback info map.
                    CJPayCallBackCenter.getInstance().setResultCode(TTCJPayResult.PAY_RESULT_CANCEL).notifyPayResult();
                    activity.finish();
                } else {
                    String code = failDesc;
                    if (failDesc.isEmpty()) {
                        code = activity.getString(ZeusTransformUtils.mapRes(R.string.cj_pay_credit_pay_activate_timeout_tip, "string", "cj_pay_credit_pay_activate_timeout_tip"));
                    }
                    callBackInfo.put("fail_desc", code);
                    // Same shape as the "-1" branch, but reported as 103 with the timeout tip as
                    // the fallback text.
                    CJPayCallBackCenter.getInstance().setResultCode(103).setCallBackInfo(callBackInfo).notifyPayResult();
                    activity.finish();
                }
            }
        }

        @Override
        public Class<? extends BaseEvent>[] listEvents() {
            // Limits delivery to the finish event; the instanceOf check in onEvent guards against
            // any other type all the same.
            return new Class[]{CJPayFinishH5ActivateEvent.class};
        }
    };

    @Override
    public int getLayout() {
        return ZeusTransformUtils.mapRes(R.layout.cj_pay_activity_h5_activate_layout, "layout", "cj_pay_activity_h5_activate_layout");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Looked up after super.onCreate returns, so the delayed-finish code has a view to post
        // on.
        this.frameLayout = (FrameLayout) ZeusTransformUtils.preCheckCast(this.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_activity_h5_activate_root_view, "id", "cj_pay_activity_h5_activate_root_view")), FrameLayout.class, "jaldalix.plugin.union");
        CJPayImmersedStatusBarUtils.adjustMaterialTheme(this);
        // Registered before the H5 page is launched, so a finish event sent by the page cannot
        // arrive before the observer is listening.
        EventManager.INSTANCE.register(this.observer);
        String h5ActivateUrl = "";
        if (this.getIntent() != null) {
            // Reads the key that startCJPayH5ActivateActivity writes; without an intent the URL
            // stays empty.
            h5ActivateUrl = this.getIntent().getStringExtra("activateUrl");
        }
        this.goToH5Activate(h5ActivateUrl);
    }

    public void goToH5Activate(String url) {
        // When the H5 service is not available nothing opens, and this activity stays up with only
        // its own layout.
        ICJPayH5Service iCJPayH5 = (ICJPayH5Service) ZeusTransformUtils.preCheckCast(CJPayServiceManager.getInstance().getIService(ICJPayH5Service.class), ICJPayH5Service.class, "jaldalix.plugin.union");
        if (iCJPayH5 != null) {
            iCJPayH5.startH5ByScheme((new H5SchemeParamBuilder())
                    .setContext(this)
                    .setUrl(url)
                    .setHostInfo(CJPayHostInfo.toJson(CJPayCheckoutCounterActivity.hostInfo)));
        }
    }

    /**
     * Entry point for callers; the context is wrapped first and the URL travels under the
     * "activateUrl" extra that onCreate reads back.
     */
    public static void startCJPayH5ActivateActivity(Context context, String url) {
        final Context activity = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        Intent intent = new Intent(activity, CJPayH5ActivateActivity.class);
        intent.putExtra("activateUrl", url);
        ZeusTransformUtils.startActivity(activity, intent, "jaldalix.plugin.union");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering after super.onDestroy keeps the observer from receiving events once this
        // activity is gone.
        EventManager.INSTANCE.unregister(this.observer);
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {}
}
