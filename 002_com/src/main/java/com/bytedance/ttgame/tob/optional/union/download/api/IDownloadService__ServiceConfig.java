package com.bytedance.ttgame.tob.optional.union.download.api;

import com.bytedance.ttgame.tob.framework.service.annotation.IServiceConfig;
import com.bytedance.ttgame.tob.optional.union.download.impl.DownloadService;

/**
 * Registration entry for IDownloadService. DownloadService is a lifecycle service: its onInit sets
 * up the shared downloader.
 */
public class IDownloadService__ServiceConfig implements IServiceConfig<IDownloadService> {

    @Override
    public IDownloadService newInstance() {
        return new DownloadService();
    }

    @Override
    public String getImplName() {
        return "com.bytedance.ttgame.tob.optional.union.download.impl.DownloadService";
    }

    @Override
    public String getApiName() {
        return "com.bytedance.ttgame.tob.optional.union.download.api.IDownloadService";
    }

    @Override
    public boolean isLifecycle() {
        return true;
    }
}
