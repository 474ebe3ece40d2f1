package com.bytedance.ttgame.tob.common.host.api;

import com.bytedance.ttgame.tob.framework.service.annotation.IServiceConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import jaldalix.common.host.CommonApiFactory;

/**
 * GBCommonApi service config
 */
public class GBCommonApi__ServiceConfig implements IServiceConfig {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override // com.bytedance.ttgame.tob.framework.service.annotation.IServiceConfig
    public Object newInstance() {
        // Robust hotfix hook: a non-null result replaces the method body
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "ca4ab23b0e3ae7977f760b059f38c906");
        if (result != null) {
            return (Object) result.result;
        }
        return newInstance_2();
    }

    /**
     * Every call builds a new factory and a new GBCommonApi. Nothing here caches the instance.
     */
    public GBCommonApi newInstance_2() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "ca4ab23b0e3ae7977f760b059f38c906");
        if (result != null) {
            return (GBCommonApi) result.result;
        }
        return new CommonApiFactory().create();
    }

    @Override // com.bytedance.ttgame.tob.framework.service.annotation.IServiceConfig
    public String getApiName() {
        // This string is not checked by the compiler, so it must be edited by hand to match the
        // GBCommonApi interface's fully qualified name if that interface moves or is renamed.
        return "com.bytedance.ttgame.tob.common.host.api.GBCommonApi";
    }

    @Override // com.bytedance.ttgame.tob.framework.service.annotation.IServiceConfig
    public String getImplName() {
        // This is a plain string and may name a class other than the one the factory builds, so
        // changing either one does not update the other.
        return "com.bytedance.ttgame.tob.common.host.main.BaseChannel";
    }

    @Override // com.bytedance.ttgame.tob.framework.service.annotation.IServiceConfig
    public boolean isLifecycle() {
        return false;
    }
}
