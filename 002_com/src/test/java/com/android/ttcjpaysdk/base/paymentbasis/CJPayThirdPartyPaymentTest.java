package com.android.ttcjpaysdk.base.paymentbasis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.android.ttcjpaysdk.base.service.CJPayServiceManager;
import com.android.ttcjpaysdk.base.service.ICJPayBasisPaymentService;
import com.android.ttcjpaysdk.base.service.ICJPayIntegratedCounterService;
import com.android.ttcjpaysdk.base.service.ICJPayThirdPartyPaymentService;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import jaldalix.plugin.union.R;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CJPayThirdPartyPaymentTest {
    private final List<String> outcomes = new ArrayList<>();
    private int finished;

    private final ICJPayBasisPaymentService.OnPayResultCallback callback = new ICJPayBasisPaymentService.OnPayResultCallback() {
        @Override
        public void onShowErrorInfo(Context context, String message) {
            outcomes.add("error:" + message);
        }

        @Override
        public void onDisplayCMBEnterToast(Context context, String message) {
        }

        @Override
        public void onEvent(String event, String data) {
        }

        @Override
        public void onSuccess(int code) {
            outcomes.add("success:" + code);
        }

        @Override
        public void onFailure(int code) {
            outcomes.add("failure:" + code);
        }

        @Override
        public void onCancel(int code) {
            outcomes.add("cancel:" + code);
        }
    };

    private final ICJPayIntegratedCounterService.OnLoadingListener loading = new ICJPayIntegratedCounterService.OnLoadingListener() {
        @Override
        public void onStartLoading() {
        }

        @Override
        public void onFinish() {
            finished++;
        }
    };

    private void pay(String appId, String sdkInfo) throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        JSONObject data = new JSONObject().put("data", new JSONObject().put("sdk_info", new JSONObject(sdkInfo)));
        CJPayServiceManager.getInstance().getIService(ICJPayThirdPartyPaymentService.class)
                .executePay(activity, appId, data, callback, loading);
        for (int i = 0; i < 100 && outcomes.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void alipayOrderEndsUnpaidAsCancel() throws Exception {
        pay("", "{\"type\":2,\"order_info\":\"out_trade_no=t1&total_fee=6.00\",\"sign\":\"s1\",\"sign_type\":\"RSA2\"}");

        assertEquals("[cancel:104]", outcomes.toString());
        assertEquals(1, finished);
    }

    @Test
    public void orderWithoutSignIsRefusedBeforeAlipayOpens() throws Exception {
        Context context = Robolectric.buildActivity(Activity.class).setup().get();
        pay("", "{\"type\":2,\"order_info\":\"out_trade_no=t2\"}");

        assertEquals("[error:" + context.getString(R.string.cj_pay_params_error) + "]", outcomes.toString());
    }

    @Test
    public void wechatOrderWithoutWechatAppReportsNotInstalled() throws Exception {
        Context context = Robolectric.buildActivity(Activity.class).setup().get();
        pay("wx0123456789", "{\"type\":1,\"appid\":\"wx0123456789\",\"partnerid\":\"p1\",\"prepayid\":\"wxp1\","
                + "\"noncestr\":\"n1\",\"timestamp\":\"1700000000\",\"sign\":\"s1\"}");

        assertEquals("[error:" + context.getString(R.string.cj_pay_wx_not_installed) + "]", outcomes.toString());
        assertEquals(1, finished);
    }

    @Test
    public void alipayRequestOfAnotherTypeIsUnsupported() throws Exception {
        Context context = Robolectric.buildActivity(Activity.class).setup().get();
        pay("", "{\"type\":1,\"order_info\":\"out_trade_no=t3\",\"sign\":\"s3\"}");

        assertTrue(outcomes.toString(), outcomes.contains("error:" + context.getString(R.string.cj_pay_wx_unsupport)));
    }
}
