package com.bytedance.ttgame.tob.common.host.api;

import android.app.Activity;
import android.content.Context;

import com.bytedance.ttgame.tob.common.host.api.callback.InitCallback;
import com.bytedance.ttgame.tob.common.host.api.event.IEventReporter;
import com.bytedance.ttgame.tob.common.host.framework.lifecycle.ActivityLifecycleManager;
import com.bytedance.ttgame.tob.framework.service.annotation.IService;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.gradle.compliance.ProcessUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * jaldalix common api
 */
public class GBCommonSDK {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String NODEX_PROCESS_SUFFIX = ":nodex";

    private static final String TAG = "GBCommonSDK";

    /**
     * This flag is set only after prepare returns. If prepare throws, the flag stays false and a
     * later onCreate tries again.
     */
    private static boolean isExecuteOnCreate;

    /**
     * prepare the common api once, outside the nodex process
     */
    public static void onCreate(Context context) {
        // Robust hotfix hook: a non-null result replaces the method body
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, "69648f9c819862cdbea94cabae26d0b5")
                != null) {
            return;
        }
        // The activity tracker starts with the SDK, before the game's activity is created.
        ActivityLifecycleManager.getInstance().start(context);
        // In a ":nodex" process prepare is never called here, and the flag stays false.
        if (!isNoDexProcess(context) && !isExecuteOnCreate) {
            ServiceManager.getService(GBCommonApi.class).prepare(context);
            isExecuteOnCreate = true;
        }
    }

    /**
     * init sdk
     */
    public static void init(Activity activity, InitCallback callback) {
        if (PatchProxy.proxy(new Object[]{activity, callback}, null, changeQuickRedirect, true,
                "8ce6151edabb4d8e1eeb8ed20caa09ac") != null) {
            return;
        }
        ServiceManager.getService(GBCommonApi.class).init(activity, callback);
    }

    /**
     * set current game  activity
     */
    public static void setGameActivity(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true,
                "1debdebb10da03eeb6f49412ac539654") != null) {
            return;
        }
        ServiceManager.getService(GBCommonApi.class).setGameActivity(activity);
    }

    public static void setUserId(String userId) {
        if (PatchProxy.proxy(new Object[]{userId}, null, changeQuickRedirect, true, "c7e823df31674c2d271c090a8142c17b")
                != null) {
            return;
        }
        ServiceManager.getService(GBCommonApi.class).setUserId(userId);
    }

    /**
     * whether sdk init
     *
     * @return true if sdk inited
     */
    public static boolean isInited() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true,
                "2dd6c598ba3aed15badf8e5daab31208");
        if (result != null) {
            // The patch result is unboxed, so a patch must return a non-null Boolean or this line
            // throws.
            return (Boolean) result.result;
        }
        return ServiceManager.getService(GBCommonApi.class).isInited();
    }

    /**
     * get exposed service
     *
     * @param service : service interface, extend IService
     * @param <T>     : generic type
     * @return service implementation instance
     */
    public static <T extends IService> T getService(Class<T> service) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{service}, null, changeQuickRedirect, true,
                "2662bcbe8f8abe8b492f9a5219d0b8dc");
        if (result != null) {
            // This cast is unchecked. A patch result of the wrong type only fails where the caller
            // uses it.
            return (T) result.result;
        }
        // Exposed services are looked up through the GBCommonApi instance, not registered directly
        // with ServiceManager.
        return ServiceManager.getService(GBCommonApi.class).getService(service);
    }

    /**
     * get event reporter
     */
    public static IEventReporter getEventReporter() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true,
                "059af8d132867b92d7cab7565ff4f369");
        if (result != null) {
            return (IEventReporter) result.result;
        }
        return ServiceManager.getService(GBCommonApi.class).getEventReporter();
    }

    /**
     * onCreate uses this check to skip preparation in that process.
     */
    public static boolean isNoDexProcess(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true,
                "9cac0557555afb932164ad397988ae7e");
        if (result != null) {
            return (Boolean) result.result;
        }
        String currProcessName = ProcessUtils.getCurProcessName(context);
        // The match is a suffix test with a literal equal to NODEX_PROCESS_SUFFIX, and the two
        // must stay identical. "app:nodex" gives true, while "app" or a null name gives false.
        return (currProcessName == null || !currProcessName.endsWith(":nodex")) ? false : true;
    }

    public static String getPackageChannel() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true,
                "d518fed5076c74ecaf389884ee63e16c");
        if (result != null) {
            return (String) result.result;
        }
        return ServiceManager.getService(GBCommonApi.class).getPackageChannel();
    }

    public static String getApkAttribution() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true,
                "7c3d89dd620f01181fb4752cf787997b");
        if (result != null) {
            return (String) result.result;
        }
        return ServiceManager.getService(GBCommonApi.class).getApkAttribution();
    }

    /**
     * get open extra info
     *
     * @return open extra info
     */
    public static String getOpenExtraInfo() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true,
                "a1a262adf2e574dddc9a4648230b7fc5");
        if (result != null) {
            return (String) result.result;
        }
        return ServiceManager.getService(GBCommonApi.class).getOpenExtraInfo();
    }
}
