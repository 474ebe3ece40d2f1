package com.bytedance.ttgame.tob.framework.service.annotation;

/**
 * Describes one service: the interface it is registered under (getApiName, a fully qualified
 * name), its implementation class name, whether it takes part in the SDK lifecycle, and how an
 * instance is made.
 */
public interface IServiceConfig<T> {
    T newInstance();

    String getApiName();

    String getImplName();

    boolean isLifecycle();
}
