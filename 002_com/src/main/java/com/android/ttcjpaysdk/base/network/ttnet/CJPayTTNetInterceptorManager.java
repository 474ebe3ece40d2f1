/*
 * Keeps one process-wide list of TTNet interceptors, which CJPayTTNetService copies when it first
 * builds a Retrofit for a base URL. Interceptors added after that do not reach Retrofit instances
 * that are already cached.
 */
package com.android.ttcjpaysdk.base.network.ttnet;

import com.bytedance.retrofit2.intercept.Interceptor;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:   TTnet拦截器管理类
 */

public class CJPayTTNetInterceptorManager {
    private static List<Interceptor> mTTNetInterceptor = new ArrayList<Interceptor>();

    // 添加TTNet拦截器
    public static void addTTNetInterceptor(String url, Interceptor interceptor) {
        mTTNetInterceptor.add(interceptor);
    }

    // 获取TTNet拦截器
    public static List<Interceptor> getTTNetInterceptors() {
        return mTTNetInterceptor;
    }
}
