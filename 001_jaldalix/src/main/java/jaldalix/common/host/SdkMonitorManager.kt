/*
 * Wraps SDKMonitorUtils under one fixed app id: init registers the settings and report endpoints
 * and starts the monitor with static extend params plus a dynamic params provider, and the other
 * methods fetch the monitor by that same id and forward logs, events and switch queries.
 * monitorApiError and monitorSLA turn one network request into an event with status, URL path and
 * host as dimensions, duration as the only metric, and request details in the extra JSON.
 */
package jaldalix.common.host

import android.content.Context
import android.net.Uri
import com.bytedance.applog.AppLog
import com.bytedance.framwork.core.apm.SDKMonitorUtils
import com.bytedance.ttgame.tob.common.host.base.api.utils.DebugUtils
import com.bytedance.ttgame.tob.common.host.base.impl.core.CommonCoreData
import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger
import com.bytedance.ttgame.tob.common.host.framework.util.AppInfoUtil
import com.bytedance.ttgame.tob.common.host.framework.util.HashUtil
import org.json.JSONObject

/**
 * monitor wrapper
 *
 */
object SdkMonitorManager {
    private const val TAG = "SdkMonitorManager"

    private const val SETTINGS_URL = "https://apm.example/settings/get" //注册平台SDK 开启监控后setting获取地址
    private const val REPORT_URL = "https://apm.example/monitor/collect/c/performance/" //注册平台SDK 监控数据上报地址

    private const val APP_ID = "YOUR_APP_ID" //注册平台SDK 监控使用的app_id

    private const val API_ERROR_EVENT = "network_api_error"//apm event_name
    private const val API_SLA_EVENT = "network_api_sla"//apm event_name

    /**
     * init sdk monitor
     *
     */
    fun init(context: Context?) {
        val commonCoreData = CommonCoreData.getInstance()
        val commonConfig = commonCoreData.config
        val aid = 0 //监控使用的aid
        val extendParam = JSONObject()
        extendParam.put("aid", aid)
        // The device id from AppLog is sent as its HashUtil.longHashCode rather than as the raw
        // value.
        extendParam.put("device_id", HashUtil.longHashCode(AppLog.getDid()))
        extendParam.put("channel", "bsdk")
        extendParam.put("host_aid", commonConfig?.appId)
        // app_version and sdkVersion both take the host version name, while update_version_code
        // takes the app's version name from AppInfoUtil.
        extendParam.put("app_version", CommonCoreData.getInstance().hostVersion.first)
        extendParam.put("update_version_code", AppInfoUtil.getAppVersionName(context))
        extendParam.put("git_sha", "b1b7619f")
        extendParam.put("git_branch", "master")
        extendParam.put("sdkVersion", CommonCoreData.getInstance().hostVersion.first)
        // Endpoint registration happens even when context is null and the monitor is never
        // started.
        SDKMonitorUtils.setConfigUrl(APP_ID, mutableListOf(SETTINGS_URL))
        SDKMonitorUtils.setDefaultReportUrl(APP_ID, mutableListOf(REPORT_URL))
        // Without an application context, init returns without starting the monitor.
        if (context != null && context.applicationContext != null) {
            SDKMonitorUtils.initMonitor(
                context, APP_ID, extendParam,
                true, SdkMonitorParams(context, extendParam, commonConfig)
            )
        }
    }

    /**
     * apm monitor common log
     *
     * @param logType  apm log type
     * @param logExtr  apm log extr
     */
    fun monitorCommonLog(logType: String?, logExtr: JSONObject?) {
        val sdkMonitor = SDKMonitorUtils.getInstance(APP_ID)
        sdkMonitor.monitorCommonLog(logType, logExtr)
    }

    /**
     * monitor event
     *
     * @param serviceName   apm event name
     * @param category    apm event category(string)
     * @param metric     apm event metrics(double)  optional
     * @param logExtr       apm event extra  optional
     */
    fun monitorEvent(serviceName: String?, category: Map<String, String>?, metric: Map<String, Double>?, logExtr: JSONObject?) {
        val sdkMonitor = SDKMonitorUtils.getInstance(APP_ID)
        sdkMonitor.monitorEvent(
            serviceName,
            if (category == null) emptyMap() else category,
            if (metric == null) emptyMap() else metric,
            logExtr ?: JSONObject()
        )
    }

    /**
     * monitor event
     *
     * @param serviceName   apm event name
     * @param category    apm event category(json)
     * @param metric     apm event metrics(json) optional
     * @param logExtr       apm event extra       optional
     */
    fun monitorEvent(serviceName: String?, category: JSONObject?, metric: JSONObject?, logExtr: JSONObject?) {
        val sdkMonitor =
            SDKMonitorUtils.getInstance(APP_ID)
        // Unlike the map overload, this one passes null arguments through unchanged.
        sdkMonitor.monitorEvent(serviceName, category, metric, logExtr)
    }

    /**
     * 获取log type 是否上报开关
     */
    fun getLogTypeSwitch(logType: String): Boolean {
        val sdkMonitor =
            SDKMonitorUtils.getInstance(APP_ID)
        return sdkMonitor.getLogTypeSwitch(logType)
    }

    /**
     * monitor api_error event
     */
    fun monitorApiError(
        duration: Long,
        sendTime: Long,
        sendUrl: String?,
        sendIp: String?,
        traceCode: String?,
        status: Int,
        extJson: JSONObject?
    ) {
        var path = ""
        var host = ""
        // When extJson is given, the request fields are written into the caller's own object,
        // replacing any keys with the same names.
        val extraParams = extJson ?: JSONObject()
        try {
            path = sendUrl ?: ""
            // A null sendUrl makes Uri.parse throw, so path and host stay empty and no request
            // fields are added; for a URL with host h and path /p the dimensions become url_host h
            // and url_path /p.
            val uri = Uri.parse(sendUrl)
            path = uri.path ?: ""
            host = uri.host ?: ""
            extraParams.put("send_url", sendUrl)
            extraParams.put("trace_code", traceCode)
            extraParams.put("send_ip", sendIp)
            extraParams.put("send_time", sendTime)
        } catch (throwable: Throwable) {
            // ignored
        }
        //dimension
        val dimensionMap = mapOf(
            "status" to status.toString(),
            "url_path" to path,
            "url_host" to host
        )
        //metrics
        val metricsMap = mapOf(
            "duration" to duration.toDouble()
        )
        //extra params
        monitorEvent(API_ERROR_EVENT, dimensionMap, metricsMap, extraParams)
    }

    /**
     * monitor api_sla event
     */
    fun monitorSLA(
        sendDuration: Long,
        sendTime: Long,
        sendUrl: String?,
        sendIp: String?,
        traceCode: String?,
        status: Int,
        extJson: JSONObject?
    ) {
        var path = ""
        var host = ""
        // Builds the same dimensions, metric and extra fields as monitorApiError; only the event
        // name and the debug log below differ.
        val extraParams = extJson ?: JSONObject()
        try {
            path = sendUrl ?: ""
            val uri = Uri.parse(sendUrl)
            path = uri.path ?: ""
            host = uri.host ?: ""
            extraParams.put("send_url", sendUrl)
            extraParams.put("trace_code", traceCode)
            extraParams.put("send_ip", sendIp)
            extraParams.put("send_time", sendTime)
        } catch (throwable: Throwable) {
            // ignored
        }
        //dimension
        val dimensionMap = mapOf(
            "status" to status.toString(),
            "url_path" to path,
            "url_host" to host
        )
        //metrics
        val metricsMap = mapOf(
            "duration" to sendDuration.toDouble()
        )
        //extra params
        monitorEvent(API_SLA_EVENT, dimensionMap, metricsMap, extraParams)
        // The log is written only when an app context exists and the app is debuggable, and shows
        // status, trace code, host and path.
        if (CommonCoreData.getInstance().appContext != null && DebugUtils.isDebuggable(CommonCoreData.getInstance().appContext)) {
            ALogger.d(
                TAG, "monitorSLA status " + status +
                        " logid " + traceCode +
                        " url " + host + " " + path
            )
        }
    }
}
