package com.bytedance.ttgame.tob.optional.aweme.api;

import com.bytedance.ttgame.tob.framework.service.annotation.IServiceConfig;
import com.bytedance.ttgame.tob.optional.aweme.impl.AwemeService;

/**
 * A lifecycle service: its onPrepare sets up the Douyin SDK.
 */
public class IAwemeService__ServiceConfig implements IServiceConfig<IAwemeService> {
    @Override
    public IAwemeService newInstance() {
        return new AwemeService();
    }

    @Override
    public String getApiName() {
        return "com.bytedance.ttgame.tob.optional.aweme.api.IAwemeService";
    }

    @Override
    public String getImplName() {
        return "com.bytedance.ttgame.tob.optional.aweme.impl.AwemeService";
    }

    @Override
    public boolean isLifecycle() {
        return true;
    }
}
