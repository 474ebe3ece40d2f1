package com.bytedance.ttgame.tob.framework.service.common;

import com.bytedance.ttgame.tob.framework.service.annotation.IService;
import com.bytedance.ttgame.tob.framework.service.annotation.IServiceConfig;

import java.util.List;
import java.util.Map;

/**
 * A module (e.g. the union plug-in) that hands its services to ServiceManager.
 */
public interface IModuleRegister {
    /** Each service interface of the module with its config. */
    Map<Class<? extends IService>, IServiceConfig<? extends IService>> registerServices();

    /** The module's lifecycle services, in the order they are prepared and initialised. */
    List<Class<? extends IService>> getLifecycleServices();
}
