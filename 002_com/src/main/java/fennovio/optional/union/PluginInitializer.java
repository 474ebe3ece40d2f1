package fennovio.optional.union;

import android.content.Context;

/**
 * 插件初始化接口。对各个需要进行初始化的插件进行初始化。
 */

public interface PluginInitializer<T extends Plugin> {
    /**
     * 初始化方法
     * @param appContext 程序Context
     */
    void init(Context appContext);
}
