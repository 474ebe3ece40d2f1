package com.bytedance.ttgame.tob.framework.dynamic_r;

import android.content.Context;

import com.bytedance.ttgame.tob.common.host.base.api.core.ICoreDataService;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;

/**
 * Finds a resource id by name and type ("id", "layout", "string", "anim"...) in the app's
 * resources; 0 when there is none.
 */
public final class DynamicR {
    private DynamicR() {
    }

    public static int getResId(String name, String type) {
        ICoreDataService core = ServiceManager.getService(ICoreDataService.class);
        Context context = core == null ? null : core.getAppContext();
        if (context == null || name == null) {
            return 0;
        }
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
