package com.bytedance.ttgame.tob.common.host.api;

import android.app.Activity;
import android.content.Context;

import com.bytedance.ttgame.tob.common.host.api.callback.InitCallback;
import com.bytedance.ttgame.tob.common.host.api.event.IEventReporter;
import com.bytedance.ttgame.tob.framework.service.annotation.IService;

/**
 * The SDK's common api, reached through GBCommonSDK.
 */
public interface GBCommonApi extends IService {
    void prepare(Context context);

    void init(Activity activity, InitCallback callback);

    void setGameActivity(Activity activity);

    void setUserId(String userId);

    boolean isInited();

    <T extends IService> T getService(Class<T> service);

    IEventReporter getEventReporter();

    String getPackageChannel();

    String getApkAttribution();

    String getOpenExtraInfo();
}
