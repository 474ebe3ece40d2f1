package com.bytedance.ttgame.tob.common.host.framework.network;

import com.bytedance.ttgame.tob.framework.service.annotation.IServiceConfig;

/**
 * Registers RetrofitService as the IRetrofitService.
 */
public class IRetrofitService__ServiceConfig implements IServiceConfig<IRetrofitService> {

    @Override
    public String getApiName() {
        return "com.bytedance.ttgame.tob.common.host.framework.network.IRetrofitService";
    }

    @Override
    public String getImplName() {
        return "com.bytedance.ttgame.tob.common.host.framework.network.RetrofitService";
    }

    @Override
    public boolean isLifecycle() {
        return false;
    }

    @Override
    public IRetrofitService newInstance() {
        return new RetrofitService();
    }
}
