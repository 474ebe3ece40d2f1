package com.bytedance.ttgame.tob.optional.union.floating.api;

import com.bytedance.ttgame.tob.framework.service.annotation.IServiceConfig;
import com.bytedance.ttgame.tob.optional.union.floating.impl.FloatingService;

/**
 * Registration record for IFloatingService: FloatingService, a plain service (it has no
 * lifecycle of its own).
 */
public class IFloatingService__ServiceConfig implements IServiceConfig<IFloatingService> {

    public String getApiName() {
        return "com.bytedance.ttgame.tob.optional.union.floating.api.IFloatingService";
    }

    public String getImplName() {
        return "com.bytedance.ttgame.tob.optional.union.floating.impl.FloatingService";
    }

    public boolean isLifecycle() {
        return false;
    }

    public IFloatingService newInstance() {
        return new FloatingService();
    }
}
