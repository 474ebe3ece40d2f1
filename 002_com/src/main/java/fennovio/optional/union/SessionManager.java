/*
 * Holds process-wide session state in static fields. This covers the application and context,
 * session info with its common params, a lazily built report manager, a random session id and
 * assorted flags. init must run before getSessionInfo results are used by getChannel or
 * isDebugEnv, since sessionInfo stays null until then. Ids from createUniqueId and buildCrashId
 * embed the current session id.
 */
package fennovio.optional.union;

import android.app.Application;
import android.content.Context;

import com.bytedance.crash.CrashType;
import com.bytedance.crash.ICommonParams;
import com.bytedance.crash.runtime.ConfigManager;

import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

public final class SessionManager {
    public static final int FORMAT_VERSION = 4;
    public static final String SUFFIX = "U";
    private static Context appContext;
    private static Application application;
    /**
     * configManager and environment are created when the class loads, so they exist before init.
     */
    private static ConfigManager configManager = new ConfigManager();
    private static CrashCallbackRegistry environment = new CrashCallbackRegistry();
    private static SessionInfo sessionInfo;
    private static long startTime;
    private static String scene = "default";
    private static int count = 0;
    private static boolean enabled;
    private static volatile ConcurrentHashMap<Integer, String> extraParams;
    private static volatile ReportManager reportManager = null;
    private static volatile String sessionId = null;
    private static Object sessionLock = new Object();
    private static volatile String stateMessage;
    private static volatile int stateCode = 0;


    public static SessionInfo getSessionInfo() {
        return sessionInfo;
    }

    public static CrashCallbackRegistry getEnvironment() {
        return environment;
    }

    public static ReportManager getReportManager() {
        // Built from whatever appContext holds at the first call, so a call before init gets a
        // manager with a null context.
        if (reportManager == null) {
            synchronized (SessionManager.class) {
                if (reportManager == null) {
                    reportManager = new ReportManager(appContext);
                }
            }
        }
        return reportManager;
    }

    public static void setApplication(Application context) {
        // A null argument is ignored and the previous application is kept.
        if (context != null) {
            application = context;
        }
    }

    public static void init(Application application, Context appContext, ICommonParams iCommonParams) {
        startTime = System.currentTimeMillis();
        SessionManager.appContext = appContext;
        SessionManager.application = application;
        sessionInfo = new SessionInfo(appContext, iCommonParams);
        // init always replaces the session id, even one already made lazily by getSessionId, so
        // ids built before and after init differ in their session part.
        sessionId = Long.toHexString(new Random().nextLong()) + SUFFIX;
    }

    public static boolean isDebugEnv() {
        // True only when debug mode is on and the channel contains local_test.
        return getConfigManager().isDebugMode() && getChannel().contains("local_test");
    }

    /**
     * 生成以sessionId开头的唯一id
     */
    public static String createUniqueId() {
        // Joins the session id and a random hex value with an underscore, without the U suffix
        // that session and crash ids end with.
        return getSessionId() + "_" + Long.toHexString(new Random().nextLong());
    }

    /**
     * 生成crashId
     *
     * @param crashTime
     * @param crashType
     */
    public static String buildCrashId(long crashTime, CrashType crashType) {
        // Example: crashTime 1234 gives 1234, the type name, the session id and a random hex value
        // joined by underscores, ending in U.
        return crashTime + "_" + crashType.getName() + "_" + getSessionId() + "_" + Long.toHexString(new Random().nextLong()) + SUFFIX;
    }

    /**
     * 获取sessionId, 未生成时生成
     */
    public static String getSessionId() {
        if (sessionId == null) {
            synchronized (sessionLock) {
                if (sessionId == null) {
                    // Same format as in init: a random long in hex followed by U.
                    sessionId = Long.toHexString(new Random().nextLong()) + SUFFIX;
                }
            }
        }
        return sessionId;
    }

    public static Context getContext() {
        return appContext;
    }

    public static Application getApplication() {
        return application;
    }

    public static ConfigManager getConfigManager() {
        return configManager;
    }

    public static long getStartTime() {
        return startTime;
    }

    public static String getScene() {
        return scene;
    }

    public static void setScene(String scene) {
        SessionManager.scene = scene;
    }

    public static void setCount(int count) {
        SessionManager.count = count;
    }

    public static int getCount() {
        return count;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static String getChannel() {
        Map<String, Object> commonParams = getSessionInfo().getCommonParams();
        Object channel = commonParams.get("channel");
        // A missing channel key gives unknown rather than null.
        if (channel == null) {
            return "unknown";
        }
        return String.valueOf(channel);
    }

    public static void setEnabled(boolean enabled) {
        SessionManager.enabled = enabled;
    }

    public static void putExtra(int key, String value) {
        // Created on the first put with double-checked locking; getExtraParams returns null until
        // then.
        if (extraParams == null) {
            synchronized (SessionManager.class) {
                if (extraParams == null) {
                    extraParams = new ConcurrentHashMap<>();
                }
            }
        }
        extraParams.put(key, value);
    }

    public static ConcurrentHashMap<Integer, String> getExtraParams() {
        return extraParams;
    }

    public static void setState(int stateCode, String stateMessage) {
        SessionManager.stateCode = stateCode;
        SessionManager.stateMessage = stateMessage;
    }

    public static int getStateCode() {
        return stateCode;
    }

    public static String getStateMessage() {
        return stateMessage;
    }
}
