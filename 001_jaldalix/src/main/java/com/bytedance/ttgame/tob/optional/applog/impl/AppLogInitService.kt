/*
 * Starts the AppLog SDK once and holds back GBCommonSDK.init until AppLog reports a non-empty
 * device id. init registers an IDataObserver whose id and config callbacks hop to the main thread
 * and call onDidLoaded. It then runs initAppLog, which builds the InitConfig with custom endpoints
 * and a network client, starts AppLog, and attaches header fields taken from the core data
 * service. onDidLoaded uses the mInited flag so that it calls GBCommonSDK.init at most once per
 * instance, and then it detaches the observer. When AppLog.e is already non-null, init skips all
 * setup and either fails with -3 or calls GBCommonSDK.init directly, depending on whether a did
 * exists.
 */
package com.bytedance.ttgame.tob.optional.applog.impl

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import com.bytedance.applog.AppLog
import com.bytedance.applog.IDataObserver
import com.bytedance.applog.InitConfig
import com.bytedance.applog.UriConfig
import com.bytedance.ttgame.tob.common.host.api.GBCommonSDK
import com.bytedance.ttgame.tob.common.host.api.callback.InitCallback
import com.bytedance.ttgame.tob.common.host.base.api.core.ICoreDataService
import com.bytedance.ttgame.tob.common.host.base.api.service.AbsOptionalService
import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger
import com.bytedance.ttgame.tob.common.host.framework.network.AppExecutors
import com.bytedance.ttgame.tob.common.host.framework.util.DeviceInfoUtils
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import com.bytedance.ttgame.tob.optional.applog.api.IAppLogInitService
import jaldalix.optional.applog.AppLogNetworkClient
import org.json.JSONObject

class AppLogInitService : AbsOptionalService(), IAppLogInitService {
    companion object {
        private val TAG: String = "AppLogInitService"

        private val TOB_URI: String = "https://toblog.ctobsnssdk.com"
        private val OCEAN_URI: String = "https://log-api.oceanengine.com"
        private val LINK_URI: String = "https://toblog-alink.ctobsnssdk.com"
        private val SUCCESS_URI: String = "https://success.ctobsnssdk.com"
    }
    @Volatile
    private var mInited: Boolean = false

    private var mAppLogListener: IDataObserver? = null

    override fun init(activity: Activity, callback: InitCallback?) {
        // A later call takes this branch and never reaches initAppLog or adds a second observer.
        // It does not wait for a did, so an empty did at this moment is reported right away as
        // failure.
        if (AppLog.e != null) {
            ALogger.w(TAG, "AppLog has been init!")
            if (TextUtils.isEmpty(AppLog.getDid())) {
                callback?.onFailed(-3,
                        "AppLog has been init but did is null")
            } else {
                GBCommonSDK.init(activity, callback)
            }
            return
        }

        // The observer captures activity and callback from this call. Each handling callback posts
        // to the main thread, so the check-and-set of mInited in onDidLoaded always runs on one
        // thread.
        mAppLogListener = object : IDataObserver {
            override fun onIdLoaded(did: String?, iid: String?, ssid: String?) {
                AppExecutors.getInstance().mainThread().execute {
                    if (!TextUtils.isEmpty(AppLog.getDid())) {
                        ALogger.i(TAG, "onIdLoaded")
                        onDidLoaded(activity, callback)
                    } else {
                        ALogger.w(TAG, "onIdLoaded, but AppLog.getDid() is empty")
                    }
                }
            }

            override fun onRemoteIdGet(
                change: Boolean,
                oldDid: String?,
                newDid: String?,
                oldIid: String?,
                newIid: String?,
                oldSsid: String?,
                newSsid: String?
            ) {
                AppExecutors.getInstance().mainThread().execute {
                    if (!TextUtils.isEmpty(AppLog.getDid())) {
                        ALogger.i(TAG, "onRemoteIdGet")
                        onDidLoaded(activity, callback)
                    } else {
                        ALogger.w(TAG, "onRemoteIdGet, but AppLog.getDid() is empty")
                    }
                }
            }

            override fun onRemoteAbConfigGet(changed: Boolean, abConfig: JSONObject) {

            }

            // Unlike the two id callbacks, this one skips the did check here and relies on the
            // test inside onDidLoaded, so a config that arrives while the did is empty does
            // nothing.
            override fun onRemoteConfigGet(changed: Boolean, config: JSONObject) {
                AppExecutors.getInstance().mainThread().execute {
                    onDidLoaded(activity, callback)
                }
            }

            override fun onAbVidsChange(vids: String, extVids: String) {

            }

        }
        // The observer is registered before AppLog.init runs, so it is already attached when
        // AppLog starts raising id events.
        AppLog.addDataObserver(mAppLogListener)
        initAppLog(activity)

    }


    private fun onDidLoaded(activity: Activity, callback: InitCallback?) {
        // Id load, remote id and remote config can each trigger this method. The first call that
        // sees a non-empty did wins, and all later calls return without effect.
        if (!mInited && !TextUtils.isEmpty(AppLog.getDid())) {
            mInited = true
            // Detaching the observer stops further callbacks for this init, and mAppLogListener is
            // null from here on.
            AppLog.removeDataObserver(mAppLogListener)
            mAppLogListener = null
            ALogger.i(TAG, "init success, tob did is = " + AppLog.getDid())
            GBCommonSDK.init(activity, callback)
        }
    }

    private fun initAppLog(context: Context) {
        val coreService = ServiceManager.getService(ICoreDataService::class.java)
        // A missing core service or config gives an empty appId, and the channel falls back to
        // "osdk". ticketId may be null and is passed to setTicket as it is.
        val appId = coreService?.getConfig()?.appId ?: ""
        val channel = coreService?.packageChannel ?: "osdk"
        val ticketId = coreService?.ticketId
        val initConfig = InitConfig(appId, channel)
        initConfig.networkClient = AppLogNetworkClient()
        // Register, active, profile and AB requests go to TOB_URI, while send and settings go to
        // OCEAN_URI. Monitor uses SUCCESS_URI and both attribution calls use LINK_URI, each as
        // base plus a fixed path.
        val uri = UriConfig.Builder()
                .setRegisterUri("$TOB_URI/service/2/device_register/")
                .setActiveUri("$TOB_URI/service/2/app_alert_check/")
                .setSendUris(arrayOf("$OCEAN_URI/service/2/app_log/"))
                .setProfileUri("$TOB_URI/service/2/profile/")
                .setSettingUri("$OCEAN_URI/service/2/log_settings/")
                .setAbUri("$TOB_URI/service/2/abtest_config/")
                .setMonitor("$SUCCESS_URI/service/2/app_log/")
                .setALinkAttributionUri("$LINK_URI/service/2/attribution_data")
                .setALinkQueryUri("$LINK_URI/service/2/alink_data")
                .build()
        initConfig.uriConfig = uri
        initConfig.isReportTicketEnabled = true
        initConfig.setTicket(ticketId)
        initConfig.isEnablePlay = true
        initConfig.isAbEnable = true
        initConfig.isAutoStart = true
        AppLog.init(context, initConfig)

        // Header info is set only after AppLog.init has been called with the config.
        setHeaderInfo()
    }

    private fun setHeaderInfo() {
        // Without a core service, AppLog runs with no custom header fields.
        val coreService = ServiceManager.getService(ICoreDataService::class.java) ?: return
        // The fields below are put into the map returned by getAdAttribution, or into a new
        // HashMap when that is null. Any attribution entry with the same key is overwritten.
        val header: HashMap<String, Any> = coreService!!.getAdAttribution() ?: HashMap()
        // Only the first element of each version pair goes into the header.
        header["osdk_version"] = coreService!!.hostVersion.first
        header["osdk_cp_version"] = coreService!!.pluginVersion.first

        val pkgName = coreService!!.appContext.packageName
        header["pkg_name"] = pkgName
        header["app_package"] = pkgName
        val packageInfo = coreService!!.appContext.packageManager.getPackageInfo(pkgName, 0)
        header["app_version"] = packageInfo.versionName
        //关于设备字段的针对Tob的处理
        header["device_ip"] = ""
        header["game_type"] = ""
        header["business_label"] = ""
        header["network_carrier"] = DeviceInfoUtils.getCarrier(coreService!!.appContext)
        header["network_type"] = DeviceInfoUtils.getNetworkType(coreService!!.appContext)
        header["user_id"] = coreService!!.getUserId()
        header["app_id"] = coreService!!.getConfig().appId
        // channel_id is always "osdk" here, even when packageChannel supplied a different channel
        // to InitConfig.
        header["channel_id"] = "osdk"
        header["shunting"] = "bytedance_ad"
        header["is_osdk_event"] = true
        com.bytedance.applog.AppLog.setHeaderInfo(header)

    }

}
