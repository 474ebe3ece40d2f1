package com.bytedance.ttgame.tob.framework.service.annotation;

import android.content.Context;

/**
 * A service that ServiceManager brings through the SDK's init step (onInit) once the SDK is
 * initialised.
 */
public interface ILifecycleService extends IService {
    void onInit(Context context);
}
