package com.bytedance.ttgame.tob.common.host.base.api.service;

import android.content.Context;

/**
 * Base of an optional service: besides onInit, ServiceManager calls onPrepare when the SDK is
 * prepared (GBCommonSDK.onCreate), or when the service is first made after that.
 */
public abstract class AbsOptionalService extends AbsLifecycleService {
    /**
     * @deprecated prepare runs before the game's init; prefer onInit for work that needs the game.
     */
    @Deprecated
    public void onPrepare(Context context) {
    }

    /**
     * A lifecycle event of the game's (its name as the game sends it); a service that follows the
     * game's lifecycle overrides this.
     */
    public void onLifecycle(Context context, String event) {
    }
}
