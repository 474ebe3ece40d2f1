package com.bytedance.ttgame.tob.common.host.base.api.core;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * The host's IPluginContext.
 */
public class PluginContextService implements IPluginContext {
    private static final List<InitInterceptor> INIT_INTERCEPTORS = new CopyOnWriteArrayList<>();

    @Override
    public NetUtils getNetUtils() {
        return PluginNetUtils.getInstance();
    }

    @Override
    public void registerInitInterceptor(InitInterceptor interceptor) {
        if (interceptor != null) {
            INIT_INTERCEPTORS.add(interceptor);
        }
    }

    /**
     * Runs the registered init steps one after the other; the first that refuses ends the chain with
     * its message, else the callback hears (true, null) once every step has let initialisation go on.
     */
    public static void interceptInit(Activity activity, Function2<? super Boolean, ? super String, ?> callback) {
        runFrom(new ArrayList<>(INIT_INTERCEPTORS), 0, activity, callback);
    }

    private static void runFrom(final List<InitInterceptor> steps, final int index, final Activity activity,
                                final Function2<? super Boolean, ? super String, ?> callback) {
        if (index >= steps.size()) {
            callback.invoke(true, null);
            return;
        }
        steps.get(index).intercept(activity, new Function2<Boolean, String, Unit>() {
            @Override
            public Unit invoke(Boolean canGoOn, String message) {
                if (Boolean.TRUE.equals(canGoOn)) {
                    runFrom(steps, index + 1, activity, callback);
                } else {
                    callback.invoke(false, message);
                }
                return Unit.INSTANCE;
            }
        });
    }
}
