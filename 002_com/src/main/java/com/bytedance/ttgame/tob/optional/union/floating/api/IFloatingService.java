package com.bytedance.ttgame.tob.optional.union.floating.api;

import android.app.Activity;

import com.bytedance.ttgame.tob.framework.service.annotation.IService;
import com.bytedance.ttgame.tob.optional.union.api.account.ILogoutCallback;

/**
 * The floating sphere service: the sphere shown over the game after login, its red dot, and the
 * game's logout callback, which the sphere's user center tells when the player logs out.
 */
public interface IFloatingService extends IService {
    void setLogoutCallback(ILogoutCallback callback);

    void showFloatingSphere(Activity activity);

    void hideFloatingSphereImmediately();

    void refreshRedDot(boolean immediately);

    void refreshRedDot();

    void resetRedDotState();
}
