// Stand-in for the zeus plug-in framework (com.volcengine.zeus): the plug-ins are built into the
// app, so every known plug-in is "installed" on request and "loaded" by making its Application.
package com.volcengine.zeus;

import android.app.Application;

import com.volcengine.zeus.plugin.Plugin;

import java.util.ArrayDeque;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The plug-ins built into this app are listed in BUILT_IN. fetchPlugin installs one (nothing is
 * downloaded) and tells the state listeners (request finished, install started, install
 * succeeded); loadPlugin makes its Application (attachBaseContext, onCreate) once and tells them
 * (load started, load succeeded). A package that is not built in is unknown: getPlugin answers
 * null, fetchPlugin reports the request finished and the download failed. Listeners are told on
 * the calling thread, in the order the states happened.
 */
public final class Zeus {
    public static final int STATE_REQUEST_FINISH = 0;
    public static final int STATE_DOWNLOAD_FAILED = 4;
    public static final int STATE_INSTALL_START = 5;
    public static final int STATE_INSTALL_SUCCESS = 6;
    public static final int STATE_LOAD_START = 8;
    public static final int STATE_LOAD_SUCCESS = 9;
    public static final int STATE_LOAD_FAILED = 10;

    private static final Map<String, Plugin> BUILT_IN = new LinkedHashMap<>();
    private static final List<ZeusPluginStateListener> listeners = new CopyOnWriteArrayList<>();
    private static final ThreadLocal<ArrayDeque<Runnable>> PENDING = ThreadLocal.withInitial(ArrayDeque::new);
    private static final ThreadLocal<Boolean> DISPATCHING = ThreadLocal.withInitial(() -> false);
    private static Application application;
    private static boolean privacyAgreed;

    static {
        // The union plug-in (002_com), version 2.1.4.4.
        add(new Plugin("jaldalix.plugin.union", 21404, "com.bytedance.ttgame.tob.union.PluginApplication"));
    }

    private Zeus() {
    }

    private static void add(Plugin plugin) {
        BUILT_IN.put(plugin.mPkgName, plugin);
    }

    public static void init(Application app, boolean isPrivacyAgreed) {
        application = app;
        privacyAgreed = isPrivacyAgreed;
    }

    public static void onPrivacyAgreed() {
        privacyAgreed = true;
    }

    public static boolean isPrivacyAgreed() {
        return privacyAgreed;
    }

    public static void registerPluginStateListener(ZeusPluginStateListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    /** Nothing is ever downloaded here, so there is nothing to install. */
    public static void installFromDownloadDir() {
    }

    public static void fetchPlugin(String pkgName) {
        Plugin plugin = BUILT_IN.get(pkgName);
        notifyState(pkgName, STATE_REQUEST_FINISH);
        if (plugin == null) {
            notifyState(pkgName, STATE_DOWNLOAD_FAILED);
            return;
        }
        if (plugin.isInstalled) {
            return;
        }
        notifyState(pkgName, STATE_INSTALL_START);
        plugin.isInstalled = true;
        notifyState(pkgName, STATE_INSTALL_SUCCESS);
    }

    public static Plugin getPlugin(String pkgName) {
        return BUILT_IN.get(pkgName);
    }

    public static boolean isPluginInstalled(String pkgName) {
        Plugin plugin = BUILT_IN.get(pkgName);
        return plugin != null && plugin.isInstalled;
    }

    /** The installed version, or -1 when the plug-in is not installed. */
    public static int getInstalledPluginVersion(String pkgName) {
        Plugin plugin = BUILT_IN.get(pkgName);
        return plugin != null && plugin.isInstalled ? plugin.version : -1;
    }

    /** The highest installed version (one version per plug-in here), or -1. */
    public static int getMaxInstallVer(String pkgName) {
        return getInstalledPluginVersion(pkgName);
    }

    public static boolean loadPlugin(String pkgName) {
        Plugin plugin = BUILT_IN.get(pkgName);
        if (plugin == null || !plugin.isInstalled) {
            return false;
        }
        synchronized (plugin) {
            if (plugin.isLoaded) {
                return true;
            }
            notifyState(pkgName, STATE_LOAD_START);
            try {
                if (application != null && plugin.applicationName != null) {
                    ZeusApplication app = (ZeusApplication) Class.forName(plugin.applicationName)
                            .getDeclaredConstructor().newInstance();
                    app.attachBaseContext(application);
                    app.onCreate();
                }
            } catch (ReflectiveOperationException | RuntimeException e) {
                notifyState(pkgName, STATE_LOAD_FAILED, e);
                return false;
            }
            plugin.isLoaded = true;
        }
        notifyState(pkgName, STATE_LOAD_SUCCESS);
        return true;
    }

    /**
     * Listeners hear each state in the order the states happened: a state reached while the
     * listeners are being told of another (e.g. a load started from the install-success call) is
     * told after it.
     */
    private static void notifyState(String pkgName, int status, Object... args) {
        PENDING.get().add(() -> {
            for (ZeusPluginStateListener listener : listeners) {
                listener.onPluginStateChange(pkgName, status, args);
            }
        });
        if (DISPATCHING.get()) {
            return;
        }
        DISPATCHING.set(true);
        try {
            Runnable next;
            while ((next = PENDING.get().poll()) != null) {
                next.run();
            }
        } finally {
            DISPATCHING.set(false);
        }
    }
}
