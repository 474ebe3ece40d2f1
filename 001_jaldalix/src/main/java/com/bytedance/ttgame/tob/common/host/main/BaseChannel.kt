package com.bytedance.ttgame.tob.common.host.main

import android.app.Activity
import android.content.Context
import com.bytedance.applog.AppLog
import com.bytedance.ttgame.tob.common.host.api.GBCommonApi
import com.bytedance.ttgame.tob.common.host.api.callback.InitCallback
import com.bytedance.ttgame.tob.common.host.api.event.IEventReporter
import com.bytedance.ttgame.tob.common.host.base.api.applog.IAppLogService
import com.bytedance.ttgame.tob.common.host.base.impl.core.CommonCoreData
import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger
import com.bytedance.ttgame.tob.common.plugin.api.IChannel
import com.bytedance.ttgame.tob.framework.service.annotation.IService
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import jaldalix.common.host.ChannelHolder
import jaldalix.common.host.InitStateManager
import jaldalix.common.host.PluginInitializer
import jaldalix.common.host.PrivacyBootstrapper
import jaldalix.common.host.SdkInitHelper
import jaldalix.common.host.SessionValueObserver
import org.json.JSONObject

/**
 * The SDK's common api (GBCommonApi) and the built-in channel (IChannel) init goes through.
 *
 * prepare: keeps the app in CommonCoreData, hooks the event log's sessions, points SdkInitHelper
 * at the channel, starts what privacy allows, then starts the plug-ins (PluginInitializer); when
 * they are loaded the lifecycle services are prepared and the state becomes PREPARED.
 * init: SdkInitHelper; the channel's init brings the lifecycle services through their init.
 */
open class BaseChannel : GBCommonApi, IChannel {

    override fun prepare(context: Context) {
        ALogger.i(TAG, "prepare")
        val core = CommonCoreData.getInstance()
        core.init(context)
        AppLog.addSessionHook(SessionValueObserver())
        SdkInitHelper.setChannelGetter { ChannelHolder.channel }
        if (core.isPrivacyAgreed) {
            PrivacyBootstrapper.INSTANCE.bootstrap(context)
        }
        // The channel is built into the app, so it is always loaded.
        PluginInitializer.init(context, { true }) {
            val states = InitStateManager.INSTANCE
            if (states.currentState() == InitStateManager.InitState.PREPARING) {
                ServiceManager.prepareLifecycleServices(core.appContext)
                states.updateState(InitStateManager.InitState.PREPARED)
            }
        }
    }

    override fun init(activity: Activity, callback: InitCallback?) {
        SdkInitHelper.init(activity, callback)
    }

    override fun setGameActivity(activity: Activity?) {
        CommonCoreData.getInstance().setGameActivity(activity)
    }

    override fun setUserId(userId: String?) {
        CommonCoreData.getInstance().userId = userId
    }

    override fun isInited(): Boolean = InitStateManager.INSTANCE.isInitialized()

    override fun <T : IService?> getService(service: Class<T>?): T? =
        if (service == null) null else ServiceManager.getService(service)

    override fun getEventReporter(): IEventReporter = EVENT_REPORTER

    override fun getPackageChannel(): String = CommonCoreData.getInstance().packageChannel

    override fun getApkAttribution(): String = CommonCoreData.getInstance().apkAttribution

    override fun getOpenExtraInfo(): String = CommonCoreData.getInstance().openExtraInfo

    /** Init may go on once the plug-ins are loaded. */
    override fun preInit(activity: Activity, callback: (Boolean, String?) -> Any?) {
        if (PluginInitializer.areAllPluginsLoaded()) {
            callback(true, null)
        } else {
            callback(false, "plugins not loaded: " + PluginInitializer.getPluginsPackage())
        }
    }

    /** Brings the lifecycle services through their init; a service that throws fails the init. */
    override fun init(activity: Activity, onSuccess: () -> Unit, onFailed: (Int, String) -> Unit) {
        try {
            ServiceManager.initLifecycleServices(activity.applicationContext)
        } catch (t: Throwable) {
            ALogger.e(TAG, "lifecycle services init failed", t)
            onFailed(-1, t.toString())
            return
        }
        onSuccess()
    }

    companion object {
        private const val TAG = "BaseChannel"

        /** The game's events go to the event log as they are. */
        private val EVENT_REPORTER = object : IEventReporter {
            override fun onEvent(eventName: String?, params: JSONObject?) {
                ServiceManager.getService(IAppLogService::class.java)?.onEventV3(eventName, params ?: JSONObject())
            }
        }
    }
}
