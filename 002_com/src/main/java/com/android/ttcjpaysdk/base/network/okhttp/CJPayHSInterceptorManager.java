/*
 * Keeps a process-wide set of OkHttp interceptors, keyed by name, that other code registers and
 * later reads as a list. Registering adds a new name or replaces an existing one. Reading returns
 * a snapshot copy, so a later registration does not change a list already handed out.
 */
package com.android.ttcjpaysdk.base.network.okhttp;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Interceptor;

public class CJPayHSInterceptorManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static Map<String, Interceptor> mOKHttpInterceptor;

    public static void addOKHttpInterceptor(String name, Interceptor interceptor) {
        if (PatchProxy.proxy(new Object[]{name, interceptor}, null, changeQuickRedirect, true,
                "dd1993de6f3f3d494b791fcdcdcd8683") != null) {
            return;
        }
        Interceptor wrappedInterceptor = (Interceptor) ZeusTransformUtils.wrapperContextForParams(interceptor,
                Interceptor.class, "jaldalix.plugin.union");
        // Created on first use; insertion order keeps the interceptor chain order.
        if (mOKHttpInterceptor == null) {
            mOKHttpInterceptor = new LinkedHashMap<>();
        }
        // Putting an existing name replaces its interceptor but keeps that name's original
        // position in the order.
        mOKHttpInterceptor.put(name, wrappedInterceptor);
    }

    public static List<Interceptor> getOKHttpInterceptors() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true,
                "73a81ac426ef40750de8d04e0acb079b");
        if (result != null) {
            return (List) result.result;
        }
        // Returns null, not an empty list, when nothing was ever registered; otherwise it returns
        // a new ArrayList in registration order.
        return mOKHttpInterceptor == null ? null : new ArrayList<>(mOKHttpInterceptor.values());
    }
}
