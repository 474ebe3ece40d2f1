/*
 * Tells the service framework how to get IAccountService: newInstance builds an AccountService,
 * getApiName and getImplName give the interface and implementation class names, and isLifecycle
 * reports true. Both factory methods first pass the call to the Robust PatchProxy with the static
 * changeQuickRedirect. When that returns a non-null result, it is cast to IAccountService and
 * returned in place of the normal path.
 */
package com.bytedance.ttgame.tob.optional.union.account.api;

import com.bytedance.ttgame.tob.framework.service.annotation.IServiceConfig;
import com.bytedance.ttgame.tob.optional.union.account.impl.AccountService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * AccountService Service config
 */
public class IAccountService__ServiceConfig implements IServiceConfig<IAccountService> {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public IAccountService newInstance() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "b9fb1a35c56b3bea3e9e9e2578c559da");
        if (patchProxyResult != null) {
            return (IAccountService) patchProxyResult.result;
        }
        // Delegates to newInstance_2, which repeats the same patch check with the same key, so a
        // patch can intercept at either step.
        return newInstance_2();
    }

    public IAccountService newInstance_2() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "b9fb1a35c56b3bea3e9e9e2578c559da");
        if (patchProxyResult != null) {
            return (IAccountService) patchProxyResult.result;
        }
        return new AccountService();
    }

    @Override
    public String getApiName() {
        // These names are string literals, so renaming the interface or implementation class does
        // not update them; they must be kept in step by hand.
        return "com.bytedance.ttgame.tob.optional.union.account.api.IAccountService";
    }

    @Override
    public String getImplName() {
        return "com.bytedance.ttgame.tob.optional.union.account.impl.AccountService";
    }

    @Override
    public boolean isLifecycle() {
        return true;
    }
}
