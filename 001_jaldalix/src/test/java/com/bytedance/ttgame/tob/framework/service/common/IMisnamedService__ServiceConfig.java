package com.bytedance.ttgame.tob.framework.service.common;

import com.bytedance.ttgame.tob.framework.service.annotation.IServiceConfig;

public class IMisnamedService__ServiceConfig implements IServiceConfig<IMisnamedService> {
    @Override
    public IMisnamedService newInstance() {
        return new IMisnamedService() {
        };
    }

    @Override
    public String getApiName() {
        return "com.example.SomethingElse";
    }

    @Override
    public String getImplName() {
        return "";
    }

    @Override
    public boolean isLifecycle() {
        return false;
    }
}
