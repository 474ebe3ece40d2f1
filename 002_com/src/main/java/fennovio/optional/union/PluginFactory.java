package fennovio.optional.union;

import android.content.Context;

/**
 * 工厂类方法。
 */

public interface PluginFactory<T extends Plugin> {
    /**
     * 使用给定环境创建某插件的实例
     * @param context 程序Context
     * @return 插件实例
     */
    T createPlugin(Context context);
}
