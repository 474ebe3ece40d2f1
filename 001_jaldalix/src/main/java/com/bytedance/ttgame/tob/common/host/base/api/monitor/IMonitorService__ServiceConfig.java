package com.bytedance.ttgame.tob.common.host.base.api.monitor;

import com.bytedance.ttgame.tob.common.host.base.impl.monitor.MonitorService;
import com.bytedance.ttgame.tob.framework.service.annotation.IServiceConfig;

/**
 * Registration entry for IMonitorService: ServiceManager finds it by name on the first lookup.
 * The names returned below must match the real fully qualified class names.
 */
public class IMonitorService__ServiceConfig implements IServiceConfig<IMonitorService> {

    @Override
    public IMonitorService newInstance() {
        return new MonitorService();
    }

    @Override
    public String getApiName() {
        return "com.bytedance.ttgame.tob.common.host.base.api.monitor.IMonitorService";
    }

    @Override
    public String getImplName() {
        return "com.bytedance.ttgame.tob.common.host.base.impl.monitor.MonitorService";
    }

    @Override
    public boolean isLifecycle() {
        return false;
    }
}
