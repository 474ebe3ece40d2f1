// Stand-in for TTNet's AppConfig: one per process; filterUrl answers the URL a request for the given
// one is really sent to (the stub server's when it runs).
package com.bytedance.ttnet.config;

import android.content.Context;

import okhttp3.HttpUrl;
import stubserver.SdkHostInterceptor;

public final class AppConfig {
    private static volatile AppConfig instance;

    private AppConfig() {
    }

    public static AppConfig getInstance(Context context) {
        if (instance == null) {
            synchronized (AppConfig.class) {
                if (instance == null) {
                    instance = new AppConfig();
                }
            }
        }
        return instance;
    }

    public String filterUrl(String url) {
        HttpUrl parsed = url == null ? null : HttpUrl.parse(url);
        return parsed == null ? url : SdkHostInterceptor.redirect(parsed).toString();
    }
}
