// Stand-in for the zeus plug-in framework's bytecode-transform helpers (com.volcengine.zeus).
// The plug-in is built into the app here: its classes, resources and context are the app's own,
// so each helper hands its value through or makes the plain Android call.
package com.volcengine.zeus.transform;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ZeusTransformUtils {
    /** The plug-in's activities are declared in the app's manifest, so no stub needs binding. */
    public static void registerZeusActivityStub(String stubName, String[] activityClasses, String pluginPkg) {
    }

    public static Object wrapperContext(Object context, String pluginPkg) {
        return context;
    }

    public static Context wrapperContext(Context context, String pluginPkg) {
        return context;
    }

    public static Activity wrapperContext2Activity(Activity activity, String pluginPkg) {
        return activity;
    }

    @SuppressWarnings("unchecked")
    public static <T> T wrapperContextForParams(Object context, Class<T> type, String pluginPkg) {
        return (T) context;
    }

    @SuppressWarnings("unchecked")
    public static <T> T preCheckCast(Object value, Class<T> type, String pluginPkg) {
        return (T) value;
    }

    public static boolean instanceOf(Object value, Class<?> type) {
        return type.isInstance(value);
    }

    public static int mapRes(int id, String type, String name) {
        return id;
    }

    public static Resources getResources(Object context, String pluginPkg) {
        if (context instanceof jaldalix.android.support.v4.app.Fragment) {
            return ((jaldalix.android.support.v4.app.Fragment) context).getResources();
        }
        if (context instanceof View) {
            return ((View) context).getResources();
        }
        return context instanceof Context ? ((Context) context).getResources() : null;
    }

    public static int getIdentifier(Resources resources, String name, String type, String pkg, String pluginPkg) {
        return resources == null ? 0 : resources.getIdentifier(name, type, pkg);
    }

    public static View inflate(LayoutInflater inflater, int layout, ViewGroup root, String pluginPkg) {
        return inflater.inflate(layout, root);
    }

    public static View inflate(LayoutInflater inflater, int layout, ViewGroup root, boolean attach, String pluginPkg) {
        return inflater.inflate(layout, root, attach);
    }

    public static View inflate(Context context, int layout, ViewGroup root, String pluginPkg) {
        return View.inflate(context, layout, root);
    }

    public static Class<?> forName(String className, String pluginPkg) throws ClassNotFoundException {
        return Class.forName(className);
    }

    public static Activity getActivity(Object page, String pluginPkg) {
        if (page instanceof Activity) {
            return (Activity) page;
        }
        if (page instanceof jaldalix.android.support.v4.app.Fragment) {
            return ((jaldalix.android.support.v4.app.Fragment) page).getActivity();
        }
        return page instanceof android.app.Fragment ? ((android.app.Fragment) page).getActivity() : null;
    }

    public static void startActivity(Object context, Intent intent, String pluginPkg) {
        if (context instanceof jaldalix.android.support.v4.app.Fragment) {
            ((jaldalix.android.support.v4.app.Fragment) context).startActivity(intent);
            return;
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        ((Context) context).startActivity(intent);
    }

    public static void startActivityForResult(Object activity, Intent intent, int requestCode, String pluginPkg) {
        ((Activity) activity).startActivityForResult(intent, requestCode);
    }

    /** From an activity or a support fragment, with launch options. */
    public static void startActivityForResult(Object caller, Intent intent, int requestCode, android.os.Bundle options, String pluginPkg) {
        if (caller instanceof jaldalix.android.support.v4.app.Fragment) {
            ((jaldalix.android.support.v4.app.Fragment) caller).startActivityForResult(intent, requestCode, options);
        } else {
            ((Activity) caller).startActivityForResult(intent, requestCode, options);
        }
    }

    public static void setResult(Activity activity, int resultCode, Intent data, String pluginPkg) {
        activity.setResult(resultCode, data);
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode, String pluginPkg) {
        activity.requestPermissions(permissions, requestCode);
    }

    public static Intent registerReceiver(Object context, BroadcastReceiver receiver, IntentFilter filter, String pluginPkg) {
        return ((Context) context).registerReceiver(receiver, filter);
    }

    public static ComponentName startService(Object context, Intent intent, String pluginPkg) {
        return ((Context) context).startService(intent);
    }

    public static boolean bindService(Object context, Intent intent, ServiceConnection connection, int flags, String pluginPkg) {
        return ((Context) context).bindService(intent, connection, flags);
    }

    public static void unbindService(Object context, ServiceConnection connection, String pluginPkg) {
        ((Context) context).unbindService(connection);
    }
}
