package com.bytedance.ttgame.tob.common.host.base.impl.applog;

import com.bytedance.applog.AppLog;
import com.bytedance.ttgame.tob.common.host.base.api.applog.IAppLogService;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * The device ids and the event log, from AppLog.
 */
public class AppLogService implements IAppLogService {
    static final String REGISTER_EVENT = "register";

    @Override
    public String getDid() {
        return AppLog.getDid();
    }

    @Override
    public String getIid() {
        return AppLog.getIid();
    }

    @Override
    public String getSsid() {
        return AppLog.getSsid();
    }

    @Override
    public String getUserID() {
        return String.valueOf(AppLog.getUserID());
    }

    @Override
    public void setUserID(long userId) {
        AppLog.setUserID(userId);
    }

    @Override
    public void setUserUniqueID(String uniqueId) {
        AppLog.setUserUniqueID(uniqueId);
    }

    @Override
    public void setHeaderInfo(HashMap<String, Object> header) {
        AppLog.setHeaderInfo(header);
    }

    @Override
    public void onEventV3(String eventName, JSONObject params) {
        AppLog.onEventV3(eventName, params);
    }

    /** A "register" event with the sign-in method and whether it succeeded. */
    @Override
    public void onEventRegister(String method, boolean success) {
        JSONObject params = new JSONObject();
        try {
            params.put("method", method);
            params.put("is_success", success ? "yes" : "no");
        } catch (JSONException ignored) {
            // keys are plain strings
        }
        AppLog.onEventV3(REGISTER_EVENT, params);
    }
}
