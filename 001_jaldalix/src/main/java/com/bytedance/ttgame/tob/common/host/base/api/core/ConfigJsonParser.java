package com.bytedance.ttgame.tob.common.host.base.api.core;

import android.content.Context;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads the game's SDK configuration (the app's assets/config.json) into the given config class.
 * Null when the file is missing or does not parse.
 */
public final class ConfigJsonParser {
    public static final String CONFIG_FILE = "config.json";
    private static final Gson GSON = new Gson();

    private ConfigJsonParser() {
    }

    public static <T> T parse(Context context, Class<T> clazz) {
        if (context == null || clazz == null) {
            return null;
        }
        try (InputStream in = context.getAssets().open(CONFIG_FILE)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return GSON.fromJson(out.toString(StandardCharsets.UTF_8.name()), clazz);
        } catch (Exception e) {
            return null;
        }
    }
}
