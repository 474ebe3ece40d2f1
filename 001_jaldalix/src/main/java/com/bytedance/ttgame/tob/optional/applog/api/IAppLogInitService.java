package com.bytedance.ttgame.tob.optional.applog.api;

import android.app.Activity;

import com.bytedance.ttgame.tob.common.host.api.callback.InitCallback;
import com.bytedance.ttgame.tob.framework.service.annotation.IService;

/**
 * Starts the event log (AppLog) and, once the device id is known, runs GBCommonSDK.init again.
 */
public interface IAppLogInitService extends IService {
    void init(Activity activity, InitCallback callback);
}
