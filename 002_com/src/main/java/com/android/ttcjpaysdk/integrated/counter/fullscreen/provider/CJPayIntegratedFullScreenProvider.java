/*
 * Supplies the integrated counter's full-screen confirm and payment-method components: view-based
 * wrappers and context-based adapters, all returned as plain Object for the caller to cast. Each
 * factory method first calls PatchProxy.proxy and, when that yields a result, returns it instead
 * of building the object. Otherwise every call constructs a new instance, and nothing is cached or
 * shared between calls.
 */
package com.android.ttcjpaysdk.integrated.counter.fullscreen.provider;

import android.content.Context;
import android.view.View;

import com.android.ttcjpaysdk.base.service.ICJPayIntegratedFullScreenService;
import com.android.ttcjpaysdk.integrated.counter.fullscreen.adapter.ConfirmFullScreenAdapter;
import com.android.ttcjpaysdk.integrated.counter.fullscreen.adapter.MethodFullScreenAdapter;
import com.android.ttcjpaysdk.integrated.counter.fullscreen.wrapper.ConfirmFullScreenWrapper;
import com.android.ttcjpaysdk.integrated.counter.fullscreen.wrapper.MethodFullScreenWrapper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public class CJPayIntegratedFullScreenProvider implements ICJPayIntegratedFullScreenService {
    /**
     * Stays null until a patch is installed; each method passes it to PatchProxy.proxy, and a
     * non-null PatchProxyResult replaces the method's normal result.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public Object getConfirmWrapper(View view) {
        // The view is the only argument forwarded, so a replacement implementation receives the
        // same input the wrapper constructor would.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, "9bfa6d871ba947c207cadb640b395916");
        if (proxy != null) {
            return proxy.result;
        }
        return new ConfirmFullScreenWrapper(view);
    }

    @Override
    public Object getConfirmAdapter(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, "8fb181d6e710db6a9ab0ec011b0aa60b");
        if (proxy != null) {
            return proxy.result;
        }
        // The adapter receives the caller's context as converted for the "jaldalix.plugin.union"
        // plugin, not the raw context; the wrappers take the view unchanged.
        return new ConfirmFullScreenAdapter((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union"));
    }

    @Override
    public Object getMethodWrapper(View view) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, "cd25a4552e530c0c269d5a9e98d8cd3a");
        if (proxy != null) {
            return proxy.result;
        }
        // The method wrapper is built from the given view exactly like the confirm wrapper, with
        // no context conversion.
        return new MethodFullScreenWrapper(view);
    }

    @Override
    public Object getMethodAdapter(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, "b24adf266291fe7c7c1d7a1b987a5109");
        if (proxy != null) {
            return proxy.result;
        }
        // Uses the same plugin context conversion as the confirm adapter, so both adapters are
        // built on an equivalently converted context.
        return new MethodFullScreenAdapter((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union"));
    }

    @Override
    public String getPackageName() {
        // Unlike the factory methods, this has no patch check and always returns null.
        return null;
    }
}
