package com.bytedance.ttgame.tob.common.host.framework.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells its listeners when the app goes to the background (its last started activity stops) and
 * back to the foreground (an activity starts again), from the activity callbacks that
 * ActivityLifecycleManager receives.
 */
public final class AppLifecycleManager implements Application.ActivityLifecycleCallbacks {
    /** A listener of foreground and background changes. */
    public interface ILifecycleListener {
        void enterForeground();

        void enterBackground();
    }

    /** A listener that does nothing unless its subclass overrides a step. */
    public static class LifecycleAdapter implements ILifecycleListener {
        @Override
        public void enterForeground() {
        }

        @Override
        public void enterBackground() {
        }
    }

    private static final AppLifecycleManager INSTANCE = new AppLifecycleManager();
    private final List<ILifecycleListener> listeners = new CopyOnWriteArrayList<>();
    private int startedCount = 0;
    private boolean background = false;

    private AppLifecycleManager() {
        ActivityLifecycleManager.getInstance().register(this);
    }

    public static AppLifecycleManager getInstance() {
        return INSTANCE;
    }

    public void registerLifecycleListener(ILifecycleListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregisterLifecycleListener(ILifecycleListener listener) {
        listeners.remove(listener);
    }

    public boolean isBackground() {
        return background;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
        setBackground(false);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (startedCount > 0) {
            startedCount--;
        }
        if (startedCount == 0 && !activity.isChangingConfigurations()) {
            setBackground(true);
        }
    }

    /**
     * Moves the app to the background or back to the foreground (from the activity callbacks, or
     * from the game's own lifecycle events through IUnionService.onLifecycle); the listeners hear
     * a change only.
     */
    public void setBackground(boolean toBackground) {
        if (background == toBackground) {
            return;
        }
        background = toBackground;
        for (ILifecycleListener listener : listeners) {
            if (toBackground) {
                listener.enterBackground();
            } else {
                listener.enterForeground();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
