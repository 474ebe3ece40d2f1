/*
 * Reports play time for anti-addiction control. Each run reads the configured duration, SDK open
 * id, user tag and cached account, and posts them to the health endpoint when all are present and
 * the service is enabled. The reply arrives asynchronously on the Retrofit callback and is
 * forwarded as a Message to ServiceHandler, which hands the returned data to HealthDataHandler.
 * Each run also reports a play session and asks HealthManager to schedule the next start, so the
 * service keeps re-triggering itself.
 */
package com.bytedance.ttgame.tob.optional.union.account.impl.health;

import android.app.IntentService;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.Callback;
import com.bytedance.retrofit2.SsResponse;
import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger;
import com.bytedance.ttgame.tob.common.host.framework.network.IRetrofitService;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;

import fennovio.optional.union.AccountManager;
import fennovio.optional.union.AntiAddictionResponse;
import fennovio.optional.union.CloudManager;
import fennovio.optional.union.HealthApi;
import fennovio.optional.union.HealthDataHandler;
import fennovio.optional.union.HealthManager;
import fennovio.optional.union.UnionEventReporter;
import fennovio.optional.union.UnionManager;
import fennovio.optional.union.AccountInfo;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 防沉迷上报服务
 */
public class HealthService extends IntentService {

    /**
     * TAG
     */
    private static final String TAG = "HealthService";

    private HealthApi healthApi;

    Handler handler;

    public HealthService() {
        super("HealthService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        healthApi = ServiceManager.getService(IRetrofitService.class)
                .getRetrofit("https://gms-api.example/")
                .create(HealthApi.class);
        // Created in onCreate on the main thread, and the implicit no-argument Handler constructor
        // binds to that thread's looper, so messages are handled there rather than on the
        // IntentService worker thread.
        handler = new ServiceHandler(this);
    }

    /**
     * Static with a weak reference, so queued messages do not keep the service alive. The answer
     * usually comes after the service has stopped, and is handled whether or not it is collected.
     */
    public static class ServiceHandler extends Handler {
        private WeakReference<IntentService> serviceRef;

        public ServiceHandler(IntentService service) {
            serviceRef = new WeakReference<>(service);
        }

        @Override
        public void handleMessage(Message msg) {
            // Only msg.obj is read here; the what value set from data.operation is not used.
            HealthDataHandler.handleHealthData((AntiAddictionResponse.AntiAddictionData) msg.obj);
        }
    }

    @Override
    public void onDestroy() {
        // This clears only what is already queued. A response arriving later is still posted and
        // handled.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onHandleIntent(Intent intent) {
        // A duration of 0 suppresses the server report below, and the play-session report then
        // falls back to 30; the raw value is still passed to delayStartService.
        int duration = CloudManager.getInstance().getAntiAddiction();
        String openId = UnionManager.getInstance().getSdkOpenId();
        String accessToken = UnionManager.getInstance().getUserTag();
        AccountInfo userInfo = AccountManager.getInstance().getCachedAccount();
        ALogger.d(TAG, "onHandleIntent() called with: intent = " + intent + " duration = " + duration + " disableHealthService = " + UnionManager.getInstance().getUnionConfig().disableHealthService + " openid = " + openId + "token = " + !TextUtils.isEmpty(accessToken) + "userinfo = " + (userInfo != null));

        // A report needs every one of these: a non-null intent, a non-zero duration, the service
        // not disabled in config, a non-empty open id and user tag, and a cached account. If any
        // one is missing, the run only logs an error.
        if (intent != null && duration != 0 && !UnionManager.getInstance().getUnionConfig().disableHealthService && !TextUtils.isEmpty(openId) && !TextUtils.isEmpty(accessToken) && userInfo != null) {
            Map<String, Object> body = new HashMap<>();
            body.put("app_id", UnionManager.getInstance().getUnionConfig().appId);
            body.put("source", 3);
            body.put("platform_id", 2);
            body.put("seq_id", UUID.randomUUID().toString());
            body.put("open_id", openId);
            body.put("access_token", accessToken);
            body.put("duration", duration);

            reportHealthData(body);
        } else {
            ALogger.e(TAG, "Not login or health service closed");
        }

        // Independent of the health report, so a play session is still recorded when the health
        // service is disabled or the user tag is empty; a userType of 1 is passed as true.
        if (!TextUtils.isEmpty(openId) && userInfo != null) {
            UnionEventReporter.reportPlaySession(userInfo.getUserType() == 1, userInfo.getLoginWay(), userInfo.getPassportUid(), openId, duration != 0 ? duration : 30);
        }

        // Runs on every pass whether or not a report was sent, which keeps the reporting cycle
        // going.
        HealthManager.getInstance().delayStartService(duration);
    }

    private void reportHealthData(Map<String, Object> body) {
        // enqueue returns at once, so onHandleIntent can finish and the service can stop before
        // this callback fires.
        healthApi.updateHealthTime(body).enqueue(new Callback<AntiAddictionResponse>() {
            @Override
            public void onResponse(Call<AntiAddictionResponse> call, SsResponse<AntiAddictionResponse> response) {
                // Counts as success only when the response, its body, isSuccess() and the data
                // field all check out. A body that fails these checks logs its code and message; a
                // missing body logs that there was no response.
                if (response != null && response.body() != null && response.body().isSuccess() && response.body().data != null) {
                    AntiAddictionResponse.AntiAddictionData data = response.body().data;
                    ALogger.d(TAG, "updateTime success --- " + data.toString());

                    Message message = handler.obtainMessage();
                    message.what = data.operation;
                    message.obj = data;
                    handler.sendMessage(message);
                } else if (response != null && response.body() != null) {
                    ALogger.e(TAG, "updateTime fail --- errorCode: " + response.body().code + ", errorMsg: " + response.body().message);
                } else {
                    ALogger.e(TAG, "updateTime fail --- no response");
                }
            }

            @Override
            public void onFailure(Call<AntiAddictionResponse> call, Throwable throwable) {
                ALogger.e(TAG, "updateTime fail --- " + throwable.getLocalizedMessage());
            }
        });
    }
}
