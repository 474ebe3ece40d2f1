package com.bytedance.ttgame.tob.common.host.base.api.core;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The host's network utilities: the plug-ins' common-parameter handlers, asked in the order they
 * were added (a later handler's value wins).
 */
public final class PluginNetUtils implements IPluginContext.NetUtils {
    private static final PluginNetUtils INSTANCE = new PluginNetUtils();

    private final List<ICommonParamsHandler> handlers = new CopyOnWriteArrayList<>();

    private PluginNetUtils() {
    }

    public static PluginNetUtils getInstance() {
        return INSTANCE;
    }

    @Override
    public void addCommonParamsHandler(ICommonParamsHandler handler) {
        if (handler != null) {
            handlers.add(handler);
        }
    }

    @Override
    public JSONObject getCustomParams() {
        JSONObject json = new JSONObject();
        for (ICommonParamsHandler handler : handlers) {
            handler.handleCustomParams(json);
        }
        return json;
    }

    /** The common parameters for a request to url. */
    public Map<String, String> getCommonParams(String url) {
        Map<String, String> params = new LinkedHashMap<>();
        for (ICommonParamsHandler handler : handlers) {
            handler.handleCommonParams(url, params);
        }
        return params;
    }
}
