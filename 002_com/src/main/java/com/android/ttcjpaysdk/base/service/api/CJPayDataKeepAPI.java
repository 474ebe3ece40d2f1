package com.android.ttcjpaysdk.base.service.api;

import android.os.Bundle;

import com.android.ttcjpaysdk.base.service.annotation.constants.Constants;

import java.lang.reflect.Method;

/**
 * Keeps a page's marked fields across its re-creation: each class's generated index
 * (&lt;class&gt;$$CJPayData$$Index, with static save/restore/autoWired methods taking the bundle and
 * the object) does the work; a class without an index keeps nothing.
 */
public class CJPayDataKeepAPI {
    public static void saveData(Bundle bundle, Object target) {
        call("save", bundle, target);
    }

    public static void restoreData(Bundle bundle, Object target) {
        call("restore", bundle, target);
    }

    public static void autoWiredData(Bundle bundle, Object target) {
        call("autoWired", bundle, target);
    }

    private static void call(String name, Bundle bundle, Object target) {
        if (bundle == null || target == null) {
            return;
        }
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                Class<?> index = Class.forName(c.getName() + Constants.CJPAY_DATA_SUFFIX);
                Method method = index.getMethod(name, Bundle.class, Object.class);
                method.invoke(null, bundle, target);
            } catch (ReflectiveOperationException | LinkageError ignored) {
                // no index for this class
            }
        }
    }
}
