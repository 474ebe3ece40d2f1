/*
 * Registration entry that ties ISecureService to SecureService by fully qualified class name and
 * marks the service as lifecycle-bound. newInstance builds a new SecureService unless PatchProxy
 * supplies the instance.
 */
package com.bytedance.ttgame.tob.optional.union.secure.api;

import com.bytedance.ttgame.tob.framework.service.annotation.IServiceConfig;
import com.bytedance.ttgame.tob.optional.union.secure.impl.SecureService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ISecureService__ServiceConfig implements IServiceConfig<ISecureService> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String getApiName() {

        return "com.bytedance.ttgame.tob.optional.union.secure.api.ISecureService";
    }

    public String getImplName() {

        return "com.bytedance.ttgame.tob.optional.union.secure.impl.SecureService";
    }

    public boolean isLifecycle() {

        return true;
    }

    /**
     * Nothing is cached, so each call without a patch result returns a new SecureService whose
     * mInited flag starts false.
     */
    public ISecureService newInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "fbe39878d6ba395d1c9c94b07e4d8eb4");
        if (result != null) {
            return (ISecureService) result.result;
        } else {
            return new SecureService();
        }
    }
}
