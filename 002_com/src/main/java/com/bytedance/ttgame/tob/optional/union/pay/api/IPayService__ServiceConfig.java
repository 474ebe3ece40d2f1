/*
 * Registers PayService as the implementation of IPayService for the service framework. It reports
 * both class names, marks the service as lifecycle-bound and builds a new PayService on each
 * newInstance call.
 */
package com.bytedance.ttgame.tob.optional.union.pay.api;

import com.bytedance.ttgame.tob.framework.service.annotation.IServiceConfig;
import com.bytedance.ttgame.tob.optional.union.pay.impl.PayService;

public class IPayService__ServiceConfig implements IServiceConfig<IPayService> {

    @Override
    public boolean isLifecycle() {
        return true;
    }

    @Override
    public String getApiName() { return "com.bytedance.ttgame.tob.optional.union.pay.api.IPayService"; }

    @Override
    public String getImplName() { return "com.bytedance.ttgame.tob.optional.union.pay.impl.PayService"; }

    @Override
    public IPayService newInstance() {
        return new PayService();
    }

}
