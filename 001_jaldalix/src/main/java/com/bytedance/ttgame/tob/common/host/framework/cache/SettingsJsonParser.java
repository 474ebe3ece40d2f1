package com.bytedance.ttgame.tob.common.host.framework.cache;

import com.bytedance.ttgame.tob.common.host.base.api.core.ICoreDataService;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Reads one entry of the remote settings ({"data": {"settings": {key: {...}}}}, the body
 * ICoreDataService.getSettingsResponse() holds) into the given class. Null when there are no
 * settings yet, the key is absent, or the body does not parse.
 */
public final class SettingsJsonParser {
    private static final Gson GSON = new Gson();

    private SettingsJsonParser() {
    }

    public static <T> T parse(Class<T> clazz, String key) {
        ICoreDataService core = ServiceManager.getService(ICoreDataService.class);
        String body = core == null ? null : core.getSettingsResponse();
        if (body == null || key == null) {
            return null;
        }
        try {
            JsonElement root = JsonParser.parseString(body);
            JsonObject data = child(root, "data");
            JsonObject settings = data == null ? null : child(data, "settings");
            JsonElement entry = settings == null ? null : settings.get(key);
            if (entry == null || entry.isJsonNull()) {
                return null;
            }
            return GSON.fromJson(entry, clazz);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static JsonObject child(JsonElement element, String name) {
        if (element == null || !element.isJsonObject()) {
            return null;
        }
        JsonElement child = element.getAsJsonObject().get(name);
        return child != null && child.isJsonObject() ? child.getAsJsonObject() : null;
    }
}
