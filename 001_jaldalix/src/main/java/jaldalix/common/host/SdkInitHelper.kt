/*
 * Runs SDK initialization as a sequence of stages gated by the states in InitStateManager. init
 * returns early if initialization is already running or finished. If the PREPARED state has not
 * been reached, it parks the request in pendingInit, and onStateChanged replays it once that state
 * arrives. Otherwise it validates the config and asks the channel to preInit. On approval it may
 * run privacy bootstrapping, then either hands off to the optional AppLog init service when no
 * device id exists or calls realInit. realInit marks INITIALIZING, sets up accounts and the
 * channel, and ends in INITIALIZED or INIT_FAIL. setChannelGetter must run before init, because
 * channelGetter is lateinit and the state listener is registered there.
 */
package jaldalix.common.host

import android.app.Activity
import android.app.Application
import android.text.TextUtils
import com.bytedance.applog.AppLog
import com.bytedance.ttgame.tob.common.host.api.GBCommonSDK
import com.bytedance.ttgame.tob.common.host.api.callback.InitCallback
import com.bytedance.ttgame.tob.common.host.base.api.applog.IAppLogService
import com.bytedance.ttgame.tob.common.host.base.api.monitor.GBSDKMonitor
import com.bytedance.ttgame.tob.common.host.base.api.service.OptionalServiceManager
import com.bytedance.ttgame.tob.common.host.base.impl.core.CommonCoreData
import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger
import com.bytedance.ttgame.tob.common.host.framework.util.ProcessUtils
import com.bytedance.ttgame.tob.common.host.main.InitCallbackWrapper
import com.bytedance.ttgame.tob.common.plugin.api.IChannel
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import com.bytedance.ttgame.tob.optional.applog.api.IAppLogInitService

/**
 * 初始化管理类
 */
object SdkInitHelper : InitStateManager.InitStateListener {

    private const val TAG = "SdkInitHelper"

    /**
     * Holds at most one deferred request; a second call before PREPARED replaces the first, and
     * the first request's callback is never invoked.
     */
    @Volatile
    private var pendingInit: PendingInit? = null

    /**
     * Reading this before setChannelGetter throws UninitializedPropertyAccessException; the
     * argument names the stage ("preInit" or "init"), and a null result means there is no channel.
     */
    private lateinit var channelGetter: (functionName: String) -> IChannel?

    fun setChannelGetter(getter: (functionName: String) -> IChannel?) {
        channelGetter = getter
        InitStateManager.INSTANCE.addStateListener(this)
    }

    fun init(activity: Activity, callback: InitCallback?) {
        ALogger.i(TAG, "SdkInitHelper.init")
        // A call made while initialization is in progress is dropped without touching its
        // callback.
        if (InitStateManager.INSTANCE.isInitializing()) {
            return
        }

        if (InitStateManager.INSTANCE.isInitialized()) {
            callback?.onSuccess()
            return
        }

        // States compare by their order, so any state earlier than PREPARED defers the request
        // instead of failing it.
        if (InitStateManager.INSTANCE.currentState() < InitStateManager.InitState.PREPARED) {
            // 如果当前还没prepare，先挂起初始化
            ALogger.i(TAG, "Prepare not finish, init will be continue on prepare success.")
            pendingInit = PendingInit(activity, callback)
            return
        }

        // checkConfig has already reported the failure to the callback with code -2.
        if (checkConfig(callback).not()) {
            return
        }

        // Inside the success branch, the local callback shadows the parameter with a wrapper that
        // carries startTime; the refusal branch uses the original, unwrapped callback.
        val preInitCallback = { canInit: Boolean, msg: String? ->
            if (canInit) {
                val startTime = System.currentTimeMillis()
                val callback = InitCallbackWrapper.wrap(callback, startTime)

                val commonCoreData = CommonCoreData.getInstance()
                if (commonCoreData.isNeedInitOnPrivacyAgreed) {
                    PrivacyAgreedHandler.INSTANCE.onPrivacyAgreed()
                    PrivacyBootstrapper.INSTANCE.bootstrap(activity)
                }

                // An empty device id (null or "") goes through the AppLog init service instead of
                // calling realInit directly.
                if (TextUtils.isEmpty(AppLog.getDid())) {
                    fetchDeviceIdAndReinit(activity, callback, startTime)
                } else {
                    realInit(activity, callback)
                }
            } else {
                ALogger.i(TAG, "Init was interrupted due to $msg")
                callback?.onFailed(-2, msg)
            }
        }

        // If no channel is returned, the safe call skips preInit and the callback is never
        // invoked.
        channelGetter("preInit")?.preInit(activity, preInitCallback)
    }

    /**
     * The return false inside apply exits checkConfig itself; for example, a screenOrientation of
     * "landscape" fails, and only the exact strings "sensorLandscape" or "sensorPortrait" pass.
     */
    private fun checkConfig(callback: InitCallback?): Boolean {
        (CommonCoreData.getInstance().getConfig().apply {
            if (appId == "") {
                ALogger.i(TAG, "app id invalid, $appId")
                callback?.onFailed(-2, "invalid app id, please check your config.json")
                return false
            }
            if (screenOrientation !in arrayOf("sensorLandscape", "sensorPortrait")) {
                ALogger.i(TAG, "screenOrientation invalid, $screenOrientation")
                callback?.onFailed(-2, "invalid screenOrientation, please check your config.json")
                return false
            }
        })

        return true
    }

    fun fetchDeviceIdAndReinit(activity: Activity, callback: InitCallback?, startTime: Long) {
        ALogger.i(TAG, "fetchDeviceIdAndReinit")
        // Both outcomes record a fetch_did event whose cost is the elapsed milliseconds since
        // startTime; a start at 1000 and a finish at 1250 gives 250.0.
        OptionalServiceManager.getService(AppLogInitTarget, object : OptionalServiceManager.ServiceCallback<IAppLogInitService> {
            override fun onSuccess(api: IAppLogInitService) {
                api.init(activity, callback)
                GBSDKMonitor.monitorEvent("fetch_did", mapOf(Pair("result_type", "1")), mapOf(Pair("cost", (System.currentTimeMillis() - startTime).toDouble())))
            }

            override fun onFailed(cause: Throwable?) {
                callback?.onFailed(-3, "Did is empty")
                GBSDKMonitor.monitorEvent("fetch_did", mapOf(Pair("result_type", "0")), mapOf(Pair("cost", (System.currentTimeMillis() - startTime).toDouble())))
                cause?.run {
                    GBSDKMonitor.ensureNotReachHere(TAG, toString(), this)
                }
            }
        })
    }

    /**
     *  监听Prepare状态变化，通知init
     */
    override fun onStateChanged(curState: InitStateManager.InitState) {
        // The request is replayed through GBCommonSDK.init and cleared only after that call
        // returns.
        if (curState == InitStateManager.InitState.PREPARED && pendingInit != null) {
            pendingInit?.run {
                GBCommonSDK.init(activity, callback)
                pendingInit = null
            }
        }
    }

    /**
     * 真正的初始化逻辑
     */
    fun realInit(activity: Activity, callback: InitCallback?) {
        // Assumes the activity's application context is an Application; any other type throws
        // ClassCastException.
        val application = activity.applicationContext as Application
        // 判断避免重复初始化
        if (InitStateManager.INSTANCE.isInitializing() || InitStateManager.INSTANCE.isInitialized()) {
            return
        }
        ALogger.i(TAG, "SdkInitHelper.realInit")
        FunctionManager.getInstance().init(activity)
        // 标记initializing中
        InitStateManager.INSTANCE.updateState(InitStateManager.InitState.INITIALIZING)

        // DeviceIdHolder is updated only with a non-empty id; an empty one leaves its current
        // value in place.
        ServiceManager.getService(IAppLogService::class.java).did.run {
            if (!TextUtils.isEmpty(this)) {
                DeviceIdHolder.INSTANCE.updateDid(this)
            }
        }

        AccountInitManager.INSTANCE.init(application)

        val channel = channelGetter("init")
        if (channel == null) {
            // 标记Initialize失败
            InitStateManager.INSTANCE.updateState(InitStateManager.InitState.INIT_FAIL)
            ALogger.e(TAG, "Channel init error, no channel")
            callback?.onFailed(-3, "no channel for init")
            return
        }
        // The first lambda handles success and the second handles failure; success sets
        // INITIALIZED before calling back, so the callback already sees the finished state.
        channel.init(activity, {
            ALogger.i(TAG, "Channel init success")

            if (ProcessUtils.isInMainProcess(application)) {
                MainProcessInitTask.execute()
            }

            InitStateManager.INSTANCE.updateState(InitStateManager.InitState.INITIALIZED)
            callback?.onSuccess()
        }, { code: Int, msg: String ->
            // 标记Initialize失败
            InitStateManager.INSTANCE.updateState(InitStateManager.InitState.INIT_FAIL)

            ALogger.e(TAG, "Channel init error, code = $code, msg = $msg")
            callback?.onFailed(-3, msg)
        })
    }

    /**
     * Keeps the Activity reference alive until PREPARED replays or replaces the request.
     */
    class PendingInit(val activity: Activity, val callback: InitCallback?)

    /**
     * Supplies the class key that OptionalServiceManager uses to resolve IAppLogInitService.
     */
    object AppLogInitTarget : OptionalServiceManager.ServiceTarget<IAppLogInitService> {
        override fun get(): Class<IAppLogInitService> {
            return IAppLogInitService::class.java
        }
    }
}
