package com.bytedance.ttgame.tob.common.host.framework.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Shows a short toast from any thread (posted to the main thread); an empty text or a null context
 * shows nothing.
 */
public final class CustomToast {
    private CustomToast() {
    }

    /** The string resource resId, formatted with args when there are any. */
    public static void showToast(Context context, int resId, Object... args) {
        if (context == null) {
            return;
        }
        showToast(context, args.length == 0 ? context.getString(resId) : context.getString(resId, args));
    }

    /** A page's toast: the type ("success", "fail"...) picks no icon here, the text shows alone. */
    public static void showToast(Context context, String text, String type) {
        showToast(context, text);
    }

    public static void showToast(final Context context, final String text) {
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Runnable show = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(appContext, text, Toast.LENGTH_SHORT).show();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            new Handler(Looper.getMainLooper()).post(show);
        }
    }
}
