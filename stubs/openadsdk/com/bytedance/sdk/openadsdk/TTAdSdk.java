// Stand-in for the ad SDK's entry point (com.bytedance.sdk.openadsdk): init with an app id, then
// hand out the ad manager. Callbacks arrive on the main thread, as the real SDK's do.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class TTAdSdk {
    /** Init was asked for without an app id. */
    public static final int ERROR_NO_APP_ID = 4000;

    private static final TTAdManager AD_MANAGER = new TTAdManager();
    private static String sData;

    private TTAdSdk() {
    }

    public interface InitCallback {
        void success();

        void fail(int code, String msg);
    }

    public static void init(Context context, TTAdConfig config, InitCallback callback) {
        Handler handler = new Handler(Looper.getMainLooper());
        String appId = config == null ? null : config.getAppId();
        if (appId == null || appId.isEmpty()) {
            handler.post(() -> callback.fail(ERROR_NO_APP_ID, "app id is empty"));
            return;
        }
        sData = config.getData();
        handler.post(callback::success);
    }

    public static TTAdManager getAdManager() {
        return AD_MANAGER;
    }

    /** Takes the data (e.g. the personalisation setting) of the config passed; the rest is kept. */
    public static void updateAdConfig(TTAdConfig config) {
        if (config != null && config.getData() != null) {
            sData = config.getData();
        }
    }
}
