// Stand-in for the news service-manager library (com.bytedance.news.common.service.manager): services are looked up in the host framework's ServiceManager, the one registry of the app.
package com.bytedance.news.common.service.manager;

public final class ServiceManager {

    private ServiceManager() {
    }

    public static <T> T getService(Class<T> service) {
        return com.bytedance.ttgame.tob.framework.service.common.ServiceManager.getService(service);
    }
}
