/*
 * Supplies WebView helpers for the SDK's H5 pages: a lazily created singleton that sets up
 * CookieSyncManager, a user-agent setter, and a builder for the extra request headers sent with
 * page loads.
 */
package com.android.ttcjpaysdk.base.h5;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;

import com.android.ttcjpaysdk.base.CJPayHostInfo;
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.HashMap;
import java.util.Map;

public class CJPayWebViewUtils {

    public static class SingleTonHolder {
        private static CJPayWebViewUtils INSTANCE = new CJPayWebViewUtils();

        private SingleTonHolder() {}
    }

    /**
     * Runs once, on the first getInstance, through the holder class. If the application context is
     * not yet set, CookieSyncManager is not created and is never retried.
     */
    private CJPayWebViewUtils() {
        if (CJPayHostInfo.applicationContext != null) {
            CookieSyncManager.createInstance(CJPayHostInfo.applicationContext);
        }
    }

    public static CJPayWebViewUtils getInstance() {
        return CJPayWebViewUtils.SingleTonHolder.INSTANCE;
    }

    public void setUserAgent(WebSettings settings, String channelType) {
        // Replaces the whole user-agent string with channelType rather than appending to it.
        settings.setUserAgentString(channelType);
    }

    public static Map<String, String> getHeaderParams(Context context, String referer) {
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        Map<String, String> params = new HashMap<>();
        params.put("TTCJ-Pay-Channel", "1.2");
        // Produces one semicolon-separated value such as
        // app_name=X;app_version=1.0;sdk_version=30;os=android;os_version=11;device=<model>, where
        // sdk_version is the API level as text.
        params.put("TTCJ-Pay-DeviceInfo", "app_name=" + CJPayBasicUtils.getAppName(context)
                + ";app_version=" + CJPayBasicUtils.getAppVersionName(context)
                + ";sdk_version=" + Build.VERSION.SDK
                + ";os=android"
                + ";os_version=" + Build.VERSION.RELEASE
                + ";device=" + Build.MODEL);

        String boeEnv = CJPayHostInfo.boeEnv;
        if (!TextUtils.isEmpty(boeEnv)) {
            params.put("X-TT-ENV", boeEnv);
        }

        if (!TextUtils.isEmpty(referer)) {
            params.put("Referer", referer);
        }

        return params;
    }
}
