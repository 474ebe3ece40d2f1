/*
 * Registration entry that lets the service framework create the customer-service implementation.
 * It also reports the implementation and API class names and marks the service as having no
 * lifecycle.
 */
package com.bytedance.ttgame.tob.optional.union.customer.api;

import com.bytedance.ttgame.tob.framework.service.annotation.IServiceConfig;
import com.bytedance.ttgame.tob.optional.union.customer.impl.CustomerService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ICustomerService__ServiceConfig implements IServiceConfig<ICustomerService> {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public ICustomerService newInstance() {
        // A Robust patch can supply the instance instead.
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "0522bca747246afe165cb020eb845683");
        if (patchProxyResult != null) {
            return (ICustomerService) patchProxyResult.result;
        }
        // A new CustomerService is built on every call; this class keeps no cache.
        return new CustomerService();
    }

    @Override
    public String getImplName() {
        // Must stay in step with the class built in newInstance.
        return "com.bytedance.ttgame.tob.optional.union.customer.impl.CustomerService";
    }

    @Override
    public String getApiName() {
        return "com.bytedance.ttgame.tob.optional.union.customer.api.ICustomerService";
    }

    @Override
    public boolean isLifecycle() {
        // Returns false, so the framework is told this service is not lifecycle-bound.
        return false;
    }
}
