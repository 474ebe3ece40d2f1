package com.bytedance.ttgame.tob.optional.aweme.api;

import android.app.Activity;

import com.bytedance.ttgame.tob.framework.service.annotation.IService;
import com.bytedance.ttgame.tob.optional.aweme.api.callback.AwemeAuthCallback;

/**
 * Douyin (aweme) authorisation for the game.
 */
public interface IAwemeService extends IService {
    /** 0 when the request was passed on (the callback answers), 1 when the switch is off. */
    int authorize(Activity activity, String scope, AwemeAuthCallback callback);
}
