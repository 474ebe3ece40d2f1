/*
 * Keeps the account library's config and session checker in static volatile fields for
 * process-wide access. setConfig wraps its argument, ignores a null, stores it and then registers
 * with PluginManager a LoginReport created from the config's context. getConfig throws
 * IllegalStateException until setConfig has stored a value, so setConfig must come first;
 * getSessionManager has no guard and returns null until set.
 */
package fennovio.optional.union;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

/**
 *
 * 静态配置类，提供账号服务库配置信息的统一访问入口
 *
 */
public class SdkRegistry {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static volatile TTAccountConfig config;
    private static volatile Checker sessionManager;

    public static void setConfig(TTAccountConfig configValue) {
        if (PatchProxy.proxy(new Object[]{configValue}, null, changeQuickRedirect, true, "a5d6513e9099e30d4325d5dba7e105cb") != null) {
            return;
        }
        configValue = (TTAccountConfig) ZeusTransformUtils.wrapperContextForParams(configValue, TTAccountConfig.class, "jaldalix.plugin.union");
        if (configValue == null) {
            return;
        }
        // Stored before registration because the next statement reads the context back through
        // this field.
        config = configValue;
        PluginManager.register(LoginReport.class,
                LoginReportFactory.create(
                        (Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(SdkRegistry.config.getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union")));
    }

    public static TTAccountConfig getConfig() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "a9b0df6d78ac88f4ab47488a0864f830");
        if (result != null) {
            return (TTAccountConfig) result.result;
        }
        if (config == null) {
            throw new IllegalStateException("not init TTAccount config");
        }
        return config;
    }

    public static void setSessionManager(Checker sessionManagerValue) {
        if (PatchProxy.proxy(new Object[]{sessionManagerValue}, null, changeQuickRedirect, true, "bd8e6a87b912d6ec8bcde7100323d495") != null) {
            return;
        }
        // There is no null check here, unlike setConfig; whatever the wrapper returns is stored.
        sessionManager = (Checker) ZeusTransformUtils.wrapperContextForParams(sessionManagerValue, Checker.class, "jaldalix.plugin.union");
    }

    public static Checker getSessionManager() {
        return sessionManager;
    }

}
