package com.bytedance.ttgame.tob.common.host.base.api.core;

import com.bytedance.ttgame.tob.common.host.base.impl.core.CommonCoreData;
import com.bytedance.ttgame.tob.framework.service.annotation.IServiceConfig;

/**
 * The SDK's shared state is the one CommonCoreData.
 */
public class ICoreDataService__ServiceConfig implements IServiceConfig<ICoreDataService> {
    @Override
    public ICoreDataService newInstance() {
        return CommonCoreData.getInstance();
    }

    @Override
    public String getApiName() {
        return "com.bytedance.ttgame.tob.common.host.base.api.core.ICoreDataService";
    }

    @Override
    public String getImplName() {
        return "com.bytedance.ttgame.tob.common.host.base.impl.core.CommonCoreData";
    }

    @Override
    public boolean isLifecycle() {
        return false;
    }
}
