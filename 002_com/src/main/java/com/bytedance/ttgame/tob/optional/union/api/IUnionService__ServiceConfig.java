/*
 * Registers UnionService as the implementation of IUnionService, naming both by their fully
 * qualified class names. isLifecycle reports true, and newInstance builds a new UnionService on
 * each call.
 */
package com.bytedance.ttgame.tob.optional.union.api;

import com.bytedance.ttgame.tob.framework.service.annotation.IServiceConfig;
import com.bytedance.ttgame.tob.optional.union.impl.UnionService;

public class IUnionService__ServiceConfig implements IServiceConfig<IUnionService> {

    @Override
    public String getApiName() {
        return "com.bytedance.ttgame.tob.optional.union.api.IUnionService";
    }

    @Override
    public String getImplName() {
        return "com.bytedance.ttgame.tob.optional.union.impl.UnionService";
    }

    @Override
    public boolean isLifecycle() {
        return true;
    }

    @Override
    public IUnionService newInstance() {
        return new UnionService();
    }

}
