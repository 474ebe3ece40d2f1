package com.bytedance.ttgame.tob.optional.applog.api;

import com.bytedance.ttgame.tob.framework.service.annotation.IServiceConfig;
import com.bytedance.ttgame.tob.optional.applog.impl.AppLogInitService;

public class IAppLogInitService__ServiceConfig implements IServiceConfig<IAppLogInitService> {
    @Override
    public IAppLogInitService newInstance() {
        return new AppLogInitService();
    }

    @Override
    public String getApiName() {
        return "com.bytedance.ttgame.tob.optional.applog.api.IAppLogInitService";
    }

    @Override
    public String getImplName() {
        return "com.bytedance.ttgame.tob.optional.applog.impl.AppLogInitService";
    }

    @Override
    public boolean isLifecycle() {
        return false;
    }
}
