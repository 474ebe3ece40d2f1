package com.bytedance.ttgame.tob.common.host.base.api.service;

import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;

/**
 * Looks up a service that may be missing from this build (an optional module) and answers
 * through a callback: onSuccess with the service, or onFailed when no implementation is
 * registered or making it fails. The callback runs before getService returns.
 */
public final class OptionalServiceManager {

    /** Names the service interface to look up. */
    public interface ServiceTarget<T> {
        Class<T> get();
    }

    public interface ServiceCallback<T> {
        void onSuccess(T service);

        void onFailed(Throwable throwable);
    }

    private OptionalServiceManager() {
    }

    public static <T> void getService(ServiceTarget<T> target, ServiceCallback<T> callback) {
        T service;
        try {
            Class<T> clazz = target.get();
            service = ServiceManager.getService(clazz);
            if (service == null) {
                throw new IllegalStateException("no service registered for " + clazz.getName());
            }
        } catch (Throwable t) {
            if (callback != null) {
                callback.onFailed(t);
            }
            return;
        }
        if (callback != null) {
            callback.onSuccess(service);
        }
    }
}
