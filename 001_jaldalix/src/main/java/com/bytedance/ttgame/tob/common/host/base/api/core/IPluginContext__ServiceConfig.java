package com.bytedance.ttgame.tob.common.host.base.api.core;

import com.bytedance.ttgame.tob.framework.service.annotation.IServiceConfig;

/**
 * Registers PluginContextService as the IPluginContext.
 */
public class IPluginContext__ServiceConfig implements IServiceConfig<IPluginContext> {

    @Override
    public String getApiName() {
        return "com.bytedance.ttgame.tob.common.host.base.api.core.IPluginContext";
    }

    @Override
    public String getImplName() {
        return "com.bytedance.ttgame.tob.common.host.base.api.core.PluginContextService";
    }

    @Override
    public boolean isLifecycle() {
        return false;
    }

    @Override
    public IPluginContext newInstance() {
        return new PluginContextService();
    }
}
