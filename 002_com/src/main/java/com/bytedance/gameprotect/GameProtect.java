/*
 * Static entry point that starts the protection service and forwards calls to detectors, reporters
 * and a native bridge. init loads the native library, sets up the network component, passes any
 * configured host to the bridge, runs a startup task, then starts a driver thread before marking
 * the SDK initialized. Most public methods first return silently if the SDK is disabled, then
 * throw if init has not completed. setHost and setEnabled must come before init to affect it,
 * because init reads the host once and returns early while disabled.
 */
package com.bytedance.gameprotect;

import android.content.Context;
import android.util.Log;

import com.ss.sys.ces.gg.tt;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import fennovio.optional.union.DeviceInfoManager;
import fennovio.optional.union.UserInfoStore;
import fennovio.optional.union.DriverThread;
import fennovio.optional.union.ProtectBridge;
import fennovio.optional.union.HttpHeaderSigner;
import fennovio.optional.union.EmulatorDetector;
import fennovio.optional.union.FrameCaptureDetector;
import fennovio.optional.union.NativeLibLoader;
import fennovio.optional.union.AppBinder;
import fennovio.optional.union.StartupTask;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

/**
 * 游戏保护 SDK API
 *
 */
public final class GameProtect {
    /**
     * Worker created and started by init; once non-null, later init calls return without doing
     * anything.
     */
    private static DriverThread mDriverThread;

    /**
     * Volatile so other threads see the change made at the end of init; stays true if any earlier
     * init step throws.
     */
    private static volatile boolean sIsUnInitialized = true;
    /**
     * Checked before the initialization flag, so a disabled SDK returns quietly instead of
     * throwing, even before init.
     */
    private static volatile boolean GP_DISABLED = false;
    /**
     * Saved by init and read later by setDeviceInfo for the app context, app id and channel.
     */
    private static UserConfig CONFIG;


    /**
     * Empty means no host was set; only init reads it, so a host set after init is not passed to
     * the bridge here.
     */
    private static String TCE_HOST = "";

    /**
     * Event id that setPriority sends to the bridge, with one of the PRIORITY values as its string
     * argument.
     */
    private static final int OPTION_SET_PRIORITY = 1;

    /**
     * 线程优先级调整为最低
     */
    public static final int PRIORITY_LOWEST = 1;
    /**
     * 线程优先级调整为低
     */
    public static final int PRIORITY_BELOW_NORMAL = 2;
    /**
     * 线程优先级调整为正常
     */
    public static final int PRIORITY_NORMAL = 3;
    /**
     * 线程优先级调整为高
     */
    public static final int PRIORITY_ABOVE_NORMAL = 4;
    /**
     * 线程优先级调整为最高
     */
    public static final int PRIORITY_HIGHEST = 5;

    private static final String NOT_INITIALIZED_EXCEPTION =
            "GameProtect Not Initialized!";

    /**
     * 增加自定义风险信息（当前实现不使用该参数）
     * @param extraInfo 自定义风险信息
     */
    public static synchronized void addExtraInfo(Map<String, Object> extraInfo) {
        // The argument is wrapped before the guards run, so wrapping happens even when the SDK is
        // disabled.
        Map wrappedExtraInfo = (Map) ZeusTransformUtils.wrapperContextForParams(extraInfo, Map.class, "jaldalix.plugin.union");
        if (GP_DISABLED) return;
        if (sIsUnInitialized) {
            throw new RuntimeException(NOT_INITIALIZED_EXCEPTION);
        }
    }

    /**
     * 获取当前环境
     */
    public static String getPayEnv() {
        if (sIsUnInitialized) {
            throw new RuntimeException(NOT_INITIALIZED_EXCEPTION);
        }

        return ProtectBridge.getPayEnv();
    }

    /**
     * 初始化游戏保护服务
     * @param config 用户配置
     */
    public static synchronized void init(UserConfig config) {
        // Guards in order: disabled, already initialized, or a driver thread left over from an
        // earlier call.
        if (GP_DISABLED) return;
        if (!sIsUnInitialized) return;
        if (mDriverThread != null) {
            return;
        }

        CONFIG = config;

        // The native loader needs the wrapped application context before initNativeLibrary runs.
        NativeLibLoader.getInstance().setContext((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(config.appContext.getApplicationContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"));

        NativeLibLoader.getInstance().initNativeLibrary();

        // Errors here are logged, not thrown, so init carries on to the remaining steps.
        init_gorgon();

        // Host slot 0 is set only when setHost produced a value before this call.
        if (!TCE_HOST.isEmpty()) {
            ProtectBridge.setLongString(0L, TCE_HOST);
        }

        StartupTask.run(0);

        mDriverThread = new DriverThread(config.appContext, config);

        mDriverThread.start();

        // Cleared last, so the other methods keep throwing until every step above has succeeded.
        sIsUnInitialized = false;
    }

    private static void init_gorgon() {
        try {
            // Catches any Throwable, including Errors, so a failing network setup cannot abort
            // init.
            tt.init_gorgon();
        } catch (Throwable ignore) {
            Log.e("CZL_META", "[-] ****** CRITICAL ERROR: network init failed!!!");
        }
    }

    /**
     * 检测当前设备是否为模拟器
     * @param callback 模拟器检测回调
     */
    public static void isEmulator(IEmulatorCallback callback) {
        IEmulatorCallback wrappedCallback = (IEmulatorCallback) ZeusTransformUtils.wrapperContextForParams(callback, IEmulatorCallback.class, "jaldalix.plugin.union");
        if (GP_DISABLED) return;
        if (sIsUnInitialized) {
            throw new RuntimeException(NOT_INITIALIZED_EXCEPTION);
        }

        // The one-argument form passes 0 as the timeout to the detector.
        EmulatorDetector.detect(wrappedCallback, 0);
    }

    /**
     * 检测当前设备是否为模拟器
     * 支持调用方配置超时时间
     * @param callback 模拟器检测回调
     * @param timeout 设置超时时间
     */
    public static void isEmulator(IEmulatorCallback callback, long timeout) {
        IEmulatorCallback wrappedCallback = (IEmulatorCallback) ZeusTransformUtils.wrapperContextForParams(callback, IEmulatorCallback.class, "jaldalix.plugin.union");
        if (GP_DISABLED) return;
        if (sIsUnInitialized) {
            throw new RuntimeException(NOT_INITIALIZED_EXCEPTION);
        }

        EmulatorDetector.detect(wrappedCallback, timeout);
    }

    /**
     * 监测当前设置是否安装截屏、录屏应用，默认超时时间为 2 s
     * @param callback 监测结果回调
     */
    public static void isFrameCapture(IFrameCaptureCallBack callback) {
        IFrameCaptureCallBack wrappedCallback = (IFrameCaptureCallBack) ZeusTransformUtils.wrapperContextForParams(callback, IFrameCaptureCallBack.class, "jaldalix.plugin.union");
        if (GP_DISABLED) return;
        if (sIsUnInitialized) {
            throw new RuntimeException(NOT_INITIALIZED_EXCEPTION);
        }

        // Delegates with a 2000 ms default; the overload wraps the callback again and repeats the
        // guards.
        isFrameCapture(wrappedCallback,2000L);
    }

    /**
     * 监测当前设置是否安装截屏、录屏应用，支持调用方配置超时时间
     * @param callback 监测结果回调
     * @param timeout 超时时间
     */
    public static void isFrameCapture(IFrameCaptureCallBack callback, long timeout) {
        IFrameCaptureCallBack wrappedCallback = (IFrameCaptureCallBack) ZeusTransformUtils.wrapperContextForParams(callback, IFrameCaptureCallBack.class, "jaldalix.plugin.union");
        if (GP_DISABLED) return;
        if (sIsUnInitialized) {
            throw new RuntimeException(NOT_INITIALIZED_EXCEPTION);
        }

        // The native side is started before every frame-capture detection.
        ProtectBridge.nativeStart();
        FrameCaptureDetector.detect(wrappedCallback, timeout);
    }

    /**
     * 上报风险信息
     * @param risk 风险信息
     */
    public static synchronized void reportRiskInfo(String risk) {
        if (GP_DISABLED) return;
        if (sIsUnInitialized) {
            throw new RuntimeException(NOT_INITIALIZED_EXCEPTION);
        }
        RiskInfoReporter.reportRiskInfo(risk);
    }

    /**
     * 上报设备信息
     * @param key 设备信息标识
     * @param deviceInfo 设备信息
     */
    public static synchronized void setDeviceInfo(String key, String deviceInfo) {
        if (GP_DISABLED) return;
        if (sIsUnInitialized) {
            throw new RuntimeException(NOT_INITIALIZED_EXCEPTION);
        }

        // An empty key is ignored silently, after the guards; a null key would throw a
        // NullPointerException here.
        if (key.isEmpty()) return;

        RiskInfoReporter.setDeviceInfo(key, deviceInfo);
        UserInfoStore.getInstance().recordPair(key, deviceInfo);

        // 设备基础信息
        if (CONFIG == null) {
            // This check runs after the reporter and user store were already updated, so those
            // updates stay even when it throws.
            throw new RuntimeException("UserConfig is null！");
        }
        // The device info key is passed as the third argument, between app id and channel.
        DeviceInfoManager.init((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(CONFIG.appContext.getApplicationContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), CONFIG.appId,
                key, CONFIG.appChannel);

        AppBinder.getInstance().bind(
            key,
            deviceInfo
        );
    }

    /**
     * 启用或禁用 SDK
     * @param enabled 是否启用
     */
    public static synchronized void setEnabled(boolean enabled) {
        // Disabling after init turns gated calls into no-ops; init itself must run while enabled.
        GP_DISABLED = !enabled;
    }

    /**
     * 设置SDK 使用的域名
     * @param host 域名
     */
    public static synchronized void setHost(String host) {
        // Empty input leaves the current host unchanged; null throws.
        if (host.isEmpty()) return;

        try {
            TCE_HOST = "https://" + new URL(host).getHost();
        } catch (MalformedURLException e) {
            e.printStackTrace();
            Log.e("GameProtect", e.toString());
        }
    }

    /**
     * 调整各个线程之间的优先级
     * @param priority 线程的优先级等级
     */
    public static void setPriority(int priority) {
        // No guards: this goes straight to the bridge, e.g. PRIORITY_HIGHEST sends the string "5".
        ProtectBridge.setEvent(OPTION_SET_PRIORITY, String.valueOf(priority));
    }

    /**
     * 上报用户信息
     * @param type 用户信息类型
     * @param uidstr 用户信息
     */
    public static synchronized void setUserInfo(int type, String uidstr) {
        if (GP_DISABLED) return;
        if (sIsUnInitialized) {
            throw new RuntimeException(NOT_INITIALIZED_EXCEPTION);
        }

        // Uses -1 as pay time and an empty order id for non-payment reports.
        setUserInfo(type, uidstr, -1, "");
    }

    /**
     * 上报用户信息
     * @param type 用户信息类型
     * @param uidstr 上报的用户信息
     * @param paytime 用户支付的时间
     * @param orderid 上报的 PAY 事件 Order Id
     */
    public static synchronized void setUserInfo(int type, String uidstr, long paytime, String orderid) {
        if (GP_DISABLED) return;
        if (sIsUnInitialized) {
            throw new RuntimeException(NOT_INITIALIZED_EXCEPTION);
        }
        RiskInfoReporter.setUserInfo(type, uidstr, paytime, orderid);
        // Only the user id string is kept locally; type, pay time and order id go to the reporter
        // alone.
        UserInfoStore.getInstance().recordUserInfo(uidstr);
    }

    /**
     *  HTTP 请求加签名，只支持 Get 请求
     *
     */
    public static boolean signHttpGetRequest(String url, Map<String, String> requestHeaders) {
        Map wrappedHeaders = (Map) ZeusTransformUtils.wrapperContextForParams(requestHeaders, Map.class, "jaldalix.plugin.union");
        // The signing methods check only initialization; the disabled flag is not consulted.
        if(sIsUnInitialized) {
            throw new RuntimeException(NOT_INITIALIZED_EXCEPTION);
        }
        return HttpHeaderSigner.signRequest(url, wrappedHeaders);
    }

    /**
     *  HTTP 请求加签名，需要有 Post 请求体
     *
     */
    public static boolean signHttpPostRequest(String url, Map<String, String> requestHeaders, byte[] body) {
        Map wrappedHeaders = (Map) ZeusTransformUtils.wrapperContextForParams(requestHeaders, Map.class, "jaldalix.plugin.union");
        if(sIsUnInitialized) {
            throw new RuntimeException(NOT_INITIALIZED_EXCEPTION);
        }
        // The body is passed along with the headers, which the signer may modify in place through
        // the wrapped map.
        return HttpHeaderSigner.signRequestWithBody(url, wrappedHeaders, body);
    }

    public static synchronized void startAntiCheat() {
        if (GP_DISABLED) return;
        if (sIsUnInitialized) {
            throw new RuntimeException(NOT_INITIALIZED_EXCEPTION);
        }
        // Passes 10 * 1000 = 10000 to the reporter when starting anti-cheat.
        RiskInfoReporter.startAntiCheat(10 * 1000);
    }
}
