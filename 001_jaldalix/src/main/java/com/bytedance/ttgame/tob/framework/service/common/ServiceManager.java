package com.bytedance.ttgame.tob.framework.service.common;

import android.content.Context;
import android.util.Log;

import com.bytedance.ttgame.tob.common.host.base.api.service.AbsOptionalService;
import com.bytedance.ttgame.tob.framework.service.annotation.ILifecycleService;
import com.bytedance.ttgame.tob.framework.service.annotation.IService;
import com.bytedance.ttgame.tob.framework.service.annotation.IServiceConfig;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Hands out services by interface: getService(X) returns the implementation registered for X,
 * made once through its IServiceConfig.newInstance() and kept for the process.
 *
 * <p>Registration: the host's own configs (HOST_CONFIGS) and, when its class is present, the union
 * plug-in's {@code ModuleRegister__zeus_union_plugin}, loaded by name, with its services and its
 * lifecycle services (in getLifecycleServices() order). Until that register compiles (it needs all
 * ten plug-in configs), an interface X nobody registered is looked up by the convention every
 * config in the tree follows: the class named {@code X.getName() + "__ServiceConfig"}, whose
 * getApiName() equals X's name. So each service joins as soon as its config compiles.
 *
 * <p>Lifecycle: prepareLifecycleServices (from GBCommonApi.prepare) makes each lifecycle service
 * and calls onPrepare on the optional ones; initLifecycleServices (once the SDK is initialised)
 * calls onInit on each. A lifecycle service first made after those steps is brought through the
 * steps already passed as soon as it is made.
 */
public final class ServiceManager {
    private static final String TAG = "ServiceManager";

    static final String MODULE_REGISTER =
            "com.bytedance.ttgame.tob.framework.service.common.ModuleRegister__zeus_union_plugin";

    static final String CONFIG_SUFFIX = "__ServiceConfig";

    /** The host's own service configs, registered when their classes are present. */
    static final String[] HOST_CONFIGS = {
            "com.bytedance.ttgame.tob.common.host.api.GBCommonApi__ServiceConfig",
    };

    private static final Map<String, IServiceConfig<?>> configs = new LinkedHashMap<>();
    private static final Map<String, Object> instances = new LinkedHashMap<>();
    /** Lifecycle services in the order they are prepared and initialised. */
    private static final List<String> lifecycleOrder = new ArrayList<>();

    private static Context preparedContext;
    private static Context initedContext;
    private static boolean registered;

    private ServiceManager() {
    }

    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> service) {
        if (service == null) {
            return null;
        }
        Object instance;
        Context prepared;
        Context inited;
        synchronized (ServiceManager.class) {
            ensureRegistered();
            String name = service.getName();
            instance = instances.get(name);
            if (instance != null) {
                return (T) instance;
            }
            IServiceConfig<?> config = configs.get(name);
            if (config == null) {
                config = findConfigByConvention(name);
                if (config == null) {
                    return null;
                }
                register(config);
            }
            instance = config.newInstance();
            if (instance == null) {
                return null;
            }
            instances.put(name, instance);
            prepared = preparedContext;
            inited = initedContext;
        }
        // Outside the lock: a lifecycle step may look up other services.
        catchUp(instance, prepared, inited);
        return (T) instance;
    }

    /** Registers a config under its getApiName(); a config already made keeps its instance. */
    public static synchronized void registerService(IServiceConfig<?> config) {
        ensureRegistered();
        register(config);
    }

    /** The SDK's prepare step: makes each lifecycle service and prepares the optional ones. */
    public static void prepareLifecycleServices(Context context) {
        List<Object> services;
        synchronized (ServiceManager.class) {
            ensureRegistered();
            if (preparedContext != null) {
                return;
            }
            preparedContext = context;
            services = lifecycleInstances();
        }
        for (Object service : services) {
            if (service instanceof AbsOptionalService) {
                ((AbsOptionalService) service).onPrepare(context);
            }
        }
    }

    /** The SDK's init step: initialises each lifecycle service, in order, once. */
    public static void initLifecycleServices(Context context) {
        List<Object> services;
        List<Object> existing;
        Context prepared;
        synchronized (ServiceManager.class) {
            ensureRegistered();
            if (initedContext != null) {
                return;
            }
            initedContext = context;
            prepared = preparedContext;
            existing = new ArrayList<>(instances.values());
            services = lifecycleInstances();
        }
        for (Object service : services) {
            if (prepared != null && service instanceof AbsOptionalService && !existing.contains(service)) {
                ((AbsOptionalService) service).onPrepare(prepared);
            }
            if (service instanceof ILifecycleService) {
                ((ILifecycleService) service).onInit(context);
            }
        }
    }

    private static List<Object> lifecycleInstances() {
        List<Object> services = new ArrayList<>();
        for (String name : new ArrayList<>(lifecycleOrder)) {
            Object instance = instances.get(name);
            if (instance == null) {
                instance = configs.get(name).newInstance();
                if (instance == null) {
                    continue;
                }
                instances.put(name, instance);
            }
            services.add(instance);
        }
        return services;
    }

    /** Brings a lifecycle service made late through the steps the SDK has already passed. */
    private static void catchUp(Object instance, Context prepared, Context inited) {
        if (prepared != null && instance instanceof AbsOptionalService && isLifecycle(instance)) {
            ((AbsOptionalService) instance).onPrepare(prepared);
        }
        if (inited != null && instance instanceof ILifecycleService && isLifecycle(instance)) {
            ((ILifecycleService) instance).onInit(inited);
        }
    }

    private static synchronized boolean isLifecycle(Object instance) {
        for (Map.Entry<String, Object> entry : instances.entrySet()) {
            if (entry.getValue() == instance) {
                return lifecycleOrder.contains(entry.getKey());
            }
        }
        return false;
    }

    private static void register(IServiceConfig<?> config) {
        String name = config.getApiName();
        configs.put(name, config);
        if (config.isLifecycle() && !lifecycleOrder.contains(name)) {
            lifecycleOrder.add(name);
        }
    }

    private static IServiceConfig<?> findConfigByConvention(String apiName) {
        IServiceConfig<?> config = loadConfig(apiName + CONFIG_SUFFIX);
        if (config != null && !apiName.equals(config.getApiName())) {
            Log.w(TAG, config.getClass().getName() + " names " + config.getApiName() + ", not " + apiName);
            return null;
        }
        return config;
    }

    private static IServiceConfig<?> loadConfig(String className) {
        try {
            Object config = Class.forName(className).getDeclaredConstructor().newInstance();
            return config instanceof IServiceConfig ? (IServiceConfig<?>) config : null;
        } catch (ClassNotFoundException e) {
            return null;
        } catch (ReflectiveOperationException | LinkageError e) {
            Log.w(TAG, "cannot load " + className, e);
            return null;
        }
    }

    private static void ensureRegistered() {
        if (registered) {
            return;
        }
        registered = true;
        for (String className : HOST_CONFIGS) {
            IServiceConfig<?> config = loadConfig(className);
            if (config != null) {
                register(config);
            }
        }
        IModuleRegister module = loadModule();
        if (module == null) {
            return;
        }
        for (IServiceConfig<? extends IService> config : module.registerServices().values()) {
            configs.put(config.getApiName(), config);
        }
        for (Class<? extends IService> service : module.getLifecycleServices()) {
            if (configs.containsKey(service.getName()) && !lifecycleOrder.contains(service.getName())) {
                lifecycleOrder.add(service.getName());
            }
        }
    }

    private static IModuleRegister loadModule() {
        try {
            Object module = Class.forName(MODULE_REGISTER).getDeclaredConstructor().newInstance();
            return module instanceof IModuleRegister ? (IModuleRegister) module : null;
        } catch (ClassNotFoundException e) {
            return null;
        } catch (ReflectiveOperationException | LinkageError e) {
            Log.w(TAG, "cannot load " + MODULE_REGISTER, e);
            return null;
        }
    }
}
