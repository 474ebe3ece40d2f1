package com.bytedance.ttgame.tob.common.host.base.api.core;

import com.bytedance.ttgame.tob.framework.service.annotation.IService;

import org.json.JSONObject;

import java.util.Map;

/**
 * What the host offers a plug-in at start-up: its network utilities, where the plug-in adds the
 * parameters every request carries, and the steps the SDK's initialisation waits on.
 */
public interface IPluginContext extends IService {
    NetUtils getNetUtils();

    /** Adds a step the SDK's initialisation waits on, run in the order added (see PluginContextService.interceptInit). */
    void registerInitInterceptor(InitInterceptor interceptor);

    interface NetUtils {
        /** Adds a handler asked for the common parameters of each request that wants them. */
        void addCommonParamsHandler(ICommonParamsHandler handler);

        /** The custom parameters every handler adds, as one JSON object. */
        JSONObject getCustomParams();

        interface ICommonParamsHandler {
            void handleCommonParams(String url, Map<String, String> commonParams);

            void handleCustomParams(JSONObject jsonObject);
        }
    }
}
