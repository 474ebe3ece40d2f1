package com.bytedance.ttgame.tob.framework.service.common;

import android.content.Context;

import com.bytedance.ttgame.tob.common.host.base.api.service.AbsOptionalService;
import com.bytedance.ttgame.tob.framework.service.annotation.IServiceConfig;

public class ICountingService__ServiceConfig implements IServiceConfig<ICountingService> {
    static int made;

    @Override
    public ICountingService newInstance() {
        made++;
        return new Counting();
    }

    @Override
    public String getApiName() {
        return ICountingService.class.getName();
    }

    @Override
    public String getImplName() {
        return Counting.class.getName();
    }

    @Override
    public boolean isLifecycle() {
        return true;
    }

    static class Counting extends AbsOptionalService implements ICountingService {
        int prepared;
        int inited;

        @Override
        public void onPrepare(Context context) {
            prepared++;
        }

        @Override
        public void onInit(Context context) {
            inited++;
        }

        @Override
        public int prepared() {
            return prepared;
        }

        @Override
        public int inited() {
            return inited;
        }
    }
}
