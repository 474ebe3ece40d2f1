package com.bytedance.ttgame.tob.optional.ad.api;

import com.bytedance.ttgame.tob.framework.service.annotation.IServiceConfig;
import com.bytedance.ttgame.tob.optional.ad.impl.AdService;

/**
 * Registration entry for IAdService: ServiceManager finds it by name when the game first asks for
 * the ad service. The names returned below must match the real fully qualified class names.
 */
public class IAdService__ServiceConfig implements IServiceConfig<IAdService> {

    @Override
    public IAdService newInstance() {
        return new AdService();
    }

    @Override
    public String getApiName() {
        return "com.bytedance.ttgame.tob.optional.ad.api.IAdService";
    }

    @Override
    public String getImplName() {
        return "com.bytedance.ttgame.tob.optional.ad.impl.AdService";
    }

    @Override
    public boolean isLifecycle() {
        return false;
    }
}
