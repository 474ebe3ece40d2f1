/*
 * Registers PrivacyService as the implementation of IPrivacyService for the service framework. It
 * gives both class names, marks the service as lifecycle-bound and creates a new PrivacyService on
 * every newInstance call.
 */
package com.bytedance.ttgame.tob.optional.union.privacy.api;

import com.bytedance.ttgame.tob.framework.service.annotation.IServiceConfig;
import com.bytedance.ttgame.tob.optional.union.privacy.impl.PrivacyService;

public class IPrivacyService__ServiceConfig implements IServiceConfig<IPrivacyService> {

    @Override
    public boolean isLifecycle() {
        return true;
    }

    @Override
    public String getApiName() {
        return "com.bytedance.ttgame.tob.optional.union.privacy.api.IPrivacyService";
    }

    @Override
    public String getImplName() {
        return "com.bytedance.ttgame.tob.optional.union.privacy.impl.PrivacyService";
    }

    @Override
    public IPrivacyService newInstance() {
        return new PrivacyService();
    }

}
