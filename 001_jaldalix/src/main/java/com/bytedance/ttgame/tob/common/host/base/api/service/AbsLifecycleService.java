package com.bytedance.ttgame.tob.common.host.base.api.service;

import android.content.Context;

import com.bytedance.ttgame.tob.framework.service.annotation.ILifecycleService;

/**
 * Base of a lifecycle service: ServiceManager calls onInit once the SDK is initialised.
 */
public abstract class AbsLifecycleService implements ILifecycleService {
    @Override
    public void onInit(Context context) {
    }
}
