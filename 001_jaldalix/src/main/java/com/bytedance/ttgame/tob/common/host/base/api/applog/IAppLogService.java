package com.bytedance.ttgame.tob.common.host.base.api.applog;

import com.bytedance.ttgame.tob.framework.service.annotation.IService;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * The device's ids and the event log, as the AppLog SDK keeps them.
 */
public interface IAppLogService extends IService {
    String getDid();

    String getIid();

    String getSsid();

    String getUserID();

    void setUserID(long userId);

    void setUserUniqueID(String uniqueId);

    void setHeaderInfo(HashMap<String, Object> header);

    void onEventV3(String eventName, JSONObject params);

    void onEventRegister(String method, boolean success);
}
