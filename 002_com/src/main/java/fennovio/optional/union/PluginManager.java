/*
 * Keeps a static, process-wide registry from plugin class to plugin instance. register fills it
 * and get reads it back. create builds an instance through a factory without registering it.
 * initAll stores the application context and runs each initializer in array order. A class must be
 * registered before get is called, or get returns null.
 */
package fennovio.optional.union;

import android.content.Context;

import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 插件管理器。用于初始化插件并获得插件实例
 */
public class PluginManager {
    /**
     * ConcurrentHashMap rejects null keys, so both register and get throw on a null class.
     */
    private static Map<Class, Plugin> registry = new ConcurrentHashMap<>();

    private static Context appContext;


    public static <T extends Plugin> void register(Class<T> key, Plugin plugin) {

        plugin = (Plugin) ZeusTransformUtils.wrapperContextForParams(plugin, Plugin.class, "jaldalix.plugin.union");

        // A null plugin is ignored, leaving any earlier registration for that key in place.
        if (plugin != null) {
            registry.put(key, plugin);
        }

    }

    public static <T extends Plugin, W extends PluginFactory<T>> T create(Context context, W factory) {

        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        factory = (W) ZeusTransformUtils.wrapperContextForParams(factory, PluginFactory.class, "jaldalix.plugin.union");

        return factory.createPlugin(context);
    }

    /**
     * 根据类型获取插件实例
     * @param type 插件类型class
     * @param <T> 泛型
     * @return 该插件实例
     */
    public static <T extends Plugin> T get(Class<T> type) {
        return (T) ZeusTransformUtils.preCheckCast(registry.get(type), Plugin.class, "jaldalix.plugin.union");
    }


    /**
     * 根据程序Context和一系列插件初始化器依次初始化插件。
     * @param appContext 程序Context
     * @param initializers 初始化器列表
     * @param <T> 泛型
     */
    public static <T extends PluginInitializer> void initAll(Context appContext, T... initializers) {
        appContext = (Context) ZeusTransformUtils.wrapperContextForParams(appContext, Context.class, "jaldalix.plugin.union");
        PluginManager.appContext = appContext;

        // The context has already been stored, even when no initializers are given.
        if (initializers == null) {
            return;
        }

        for (int i = 0, size = initializers.length; i < size; i++) {
            initializers[i].init(appContext);
        }
    }


}
