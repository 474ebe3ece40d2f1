// Stand-in: registration of the host's sync service (the host SDK's module, not in this tree).
package com.bytedance.ttgame.tob.common.plugin.api.sync;

import com.bytedance.ttgame.tob.framework.service.annotation.IServiceConfig;

/**
 * Registration entry for ISyncService: ServiceManager finds it by name on the first lookup.
 */
public class ISyncService__ServiceConfig implements IServiceConfig<ISyncService> {

    @Override
    public ISyncService newInstance() {
        return new SyncService();
    }

    @Override
    public String getApiName() {
        return "com.bytedance.ttgame.tob.common.plugin.api.sync.ISyncService";
    }

    @Override
    public String getImplName() {
        return "com.bytedance.ttgame.tob.common.plugin.api.sync.SyncService";
    }

    @Override
    public boolean isLifecycle() {
        return false;
    }
}
