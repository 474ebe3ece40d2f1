/*
 * Base thread that sets up the protection SDK in two phases. The constructor keeps the application
 * context and the config, calls the subclass hooks applyConfig and attachContext, and initializes
 * SdkConfigManager with the config's appId and region. When the thread is started, run registers
 * the lifecycle listener, posts ContextInitializer setup to the main thread, calls the subclass
 * initSdk, gives the asset manager to ProtectBridge, and ends with IlIlllIiI.a().
 */
package fennovio.optional.union;

import android.content.Context;

import com.bytedance.gameprotect.AppLifecycleListener;
import com.bytedance.gameprotect.IlIlllIiI;
import com.bytedance.gameprotect.UserConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.optional.union.AppEnvironment;

/**
 * Subclasses supply the three hooks. The base class decides when each hook runs.
 */
public abstract class AppInitThread extends Thread {
    public static ChangeQuickRedirect patchRedirect;
    protected final Context context;
    protected final UserConfig config;

    public abstract void applyConfig(UserConfig userConfig);

    public abstract void attachContext(Context context);

    public abstract void initSdk();

    /**
     * applyConfig and attachContext are called from this constructor, before any subclass field
     * initializers have run, so they must not read subclass fields.
     */
    public AppInitThread(Context context, UserConfig userConfig) {
        super();
        // The context is reduced to getApplicationContext() and then wrapped through
        // ZeusTransformUtils. The stored value therefore never refers to the caller's activity.
        this.context = (Context) ZeusTransformUtils.wrapperContext((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union")).getApplicationContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), "jaldalix.plugin.union");
        this.config = userConfig;
        // The hooks run before SdkConfigManager.init, so by the time the manager is configured
        // each subclass has already seen the config and the context.
        applyConfig(userConfig);
        attachContext(this.context);
        SdkConfigManager.getInstance().init(this.context, userConfig.appId, userConfig.region);
    }

    static void registerLifecycle() {
        // When PatchProxy.proxy returns a result, a Robust hot patch has handled the call and the
        // original body is skipped. The same guard opens almost every method in these files.
        if (PatchProxy.proxy(new Object[0], null, patchRedirect, true, "0c93e412bba58535d2f2eac99adae2fa") != null) {
            return;
        }
        AppLifecycleListener.a();
    }

    static void startBackgroundTask() {
        if (PatchProxy.proxy(new Object[0], null, patchRedirect, true, "d21a8f5bda28cdfb1668b2e5a1fe78c3") != null) {
            return;
        }
        // ContextInitializer is initialized on the main thread, using the global app context from
        // AppEnvironment rather than this.context. run does not wait for it, so it may finish
        // after initSdk.
        AppEnvironment.runOnMainThread(new Runnable() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "e66dc7f884d03cad46affb7c119ecf6a") != null) {
                    return;
                }
                ContextInitializer.getInstance().init((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(AppEnvironment.getAppContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"));
            }
        });
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "8227efe860d613cb1cd3f1b17fc34e73") != null) {
            return;
        }
        // Fixed order: lifecycle registration, main-thread setup, subclass SDK init, hand-off of
        // the asset manager, then the final IlIlllIiI call.
        registerLifecycle();
        startBackgroundTask();
        initSdk();
        ProtectBridge.setObject(this.context.getAssets());
        IlIlllIiI.a();
    }
}
