/*
 * Reports bridge monitoring data to the APM agent and holds the string keys and integer codes
 * callers use to build those reports. Each report method looks up IApmAgent from ServiceManager on
 * every call and does nothing when no agent is registered, so reports made before the agent exists
 * are dropped, not queued. Status and success reports share one shape: a single-entry metric
 * mapping a status-message key to an integer code. They differ only in the event name they are
 * sent under. No state is kept between calls.
 */
package fennovio.optional.union

import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.services.apm.api.IApmAgent

import org.json.JSONObject

object BridgeMonitor {
    /**
     * Event name for general and failure reports; only reportCallSuccess uses the success name
     * below.
     */
    private const val monitorEventName = "component_bridge_sdk_monitor"

    private const val monitorSuccessEventName = "component_bridge_sdk_monitor_success"

    /**
     * Key names for error details; this object only declares them and never reads them itself.
     */
    const val errorMsgKey = "error_msg"

    const val errorUrlKey = "error_url"

    const val errorActivityKey = "error_activity"

    /**
     * Labels for the bridge entry points (config, auth, and sync and async calls for each
     * runtime); the methods below do not use them.
     */
    const val requestConfigMethod = "requestConfig"

    const val requestAuthMethod = "requestAuth"

    const val getInfoByIndexMethod = "getInfoByIndex"

    const val jsCallMethod = "jsCall"

    const val jsCallSyncMethod = "jsCallSync"

    const val flutterCallMethod = "flutterCall"

    const val flutterCallSyncMethod = "flutterCallSync"

    const val rnCallMethod = "rnCall"

    const val rnCallSyncMethod = "rnCallSync"

    const val oldJsCallMethod = "oldJsCall"

    const val newAuthMethod = "newAuth"

    /**
     * Metric names for each outcome, per runtime (js, rn, flutter) and call kind (call, callSync,
     * config, auth).
     */
    const val timeCostSuffix = "_time_cost"

    const val configFailureTimeCost = "config_failure_time_cost"

    const val configErrorTimeCost = "config_error_time_cost"

    const val authErrorTimeCost = "auth_error_time_cost"

    const val configSuccessTimeCost = "config_success_time_cost"

    const val rnCallNotFoundTimeCost = "rn_call_not_found_time_cost"

    const val rnCallNoParamsTimeCost = "rn_call_no_params_time_cost"

    const val rnCallNoPrivilegeTimeCost = "rn_call_no_privilege_time_cost"

    const val rnCallNullTimeCost = "rn_call_null_time_cost"

    const val jsCallNotFoundTimeCost = "js_call_not_found_time_cost"

    const val jsCallNoParamsTimeCost = "js_call_no_params_time_cost"

    const val jsCallNoPrivilegeTimeCost = "js_call_no_privilege_time_cost"

    const val jsCallNullTimeCost = "js_call_null_time_cost"

    const val jsCallSuccessTimeCost = "_js_call_success_time_cost"

    const val rnCallSyncNotFoundTimeCost = "rn_callSync_not_found_time_cost"

    const val rnCallSyncNoParamsTimeCost = "rn_callSync_no_params_time_cost"

    const val rnCallSyncNotSupportSyncTimeCost = "rn_callSync_not_support_sync_time_cost"

    const val rnCallSyncNoPrivilegeTimeCost = "rn_callSync_no_privilege_time_cost"

    const val rnCallSyncNullTimeCost = "rn_callSync_null_time_cost"

    const val jsCallSyncNotFoundTimeCost = "js_callSync_not_found_time_cost"

    const val jsCallSyncNoParamsTimeCost = "js_callSync_no_params_time_cost"

    const val jsCallSyncNotSupportSyncTimeCost = "js_callSync_not_support_sync_time_cost"

    const val jsCallSyncNoPrivilegeTimeCost = "js_callSync_no_privilege_time_cost"

    const val jsCallSyncNullTimeCost = "js_callSync_null_time_cost"

    const val jsCallSyncSuccessTimeCost = "_js_callSync_success_time_cost"

    const val flutterCallNotFoundTimeCost = "flutter_call_not_found_time_cost"

    const val flutterCallNoParamsTimeCost = "flutter_call_no_params_time_cost"

    const val flutterCallNoPrivilegeTimeCost = "flutter_call_no_privilege_time_cost"

    const val flutterCallNullTimeCost = "flutter_call_null_time_cost"

    const val flutterCallSyncNotFoundTimeCost = "flutter_callSync_not_found_time_cost"

    const val flutterCallSyncNoParamsTimeCost = "flutter_callSync_no_params_time_cost"

    const val flutterCallSyncNotSupportSyncTimeCost = "flutter_callSync_not_support_sync_time_cost"

    const val flutterCallSyncNoPrivilegeTimeCost = "flutter_callSync_no_privilege_time_cost"

    const val flutterCallSyncNullTimeCost = "flutter_callSync_null_time_cost"

    /**
     * Named integer codes 0 to 7; the report methods take such an Int as the status value stored
     * in the metric.
     */
    const val codeZero = 0

    const val codeOne = 1

    const val codeTwo = 2

    const val codeThree = 3

    const val codeFour = 4

    const val codeFive = 5

    const val codeSix = 6

    const val codeSeven = 7

    /**
     * Sends caller-built category, metric and extra-log objects unchanged under the general event
     * name; nothing is sent if no IApmAgent is registered.
     */
    fun reportCategoryMetric(category: JSONObject, metric: JSONObject, extraLog: JSONObject) {
        val apmService: IApmAgent? =
            ServiceManager.getService<IApmAgent>(IApmAgent::class.java) as IApmAgent?
        if (apmService != null) {
            apmService.monitorEvent(
                monitorEventName,
                category,
                metric,
                extraLog
            )
        }
    }
    /**
     * Forwards a log record of the given type to the agent's monitorLog, and skips it when no
     * agent is found.
     */
    fun reportLog(logType: String, logExtr: JSONObject) {
        val apmService: IApmAgent? =
            ServiceManager.getService<IApmAgent>(IApmAgent::class.java) as IApmAgent?
        if (apmService != null) {
            apmService.monitorLog(logType, logExtr)
        }
    }
    /**
     * Wraps the code as a one-key metric and sends it under the general event name. For example,
     * status codeTwo with statusMsg jsCallNoParamsTimeCost gives
     * {"js_call_no_params_time_cost":2}. Repeating a key across calls yields separate events, not
     * a merged one.
     */
    fun reportCallStatus(status: Int, statusMsg: String, category: JSONObject?, extraLog: JSONObject) {
        val metric = JSONObject()
        metric.put(statusMsg, status)
        val apmService: IApmAgent? =
            ServiceManager.getService<IApmAgent>(IApmAgent::class.java) as IApmAgent?
        if (apmService != null) {
            apmService.monitorEvent(
                monitorEventName,
                metric,
                category,
                extraLog
            )
        }
    }
    /**
     * Builds the same single-entry metric as reportCallStatus, but sends it under the success
     * event name, so successes land in a separate event stream.
     */
    fun reportCallSuccess(status: Int, statusMsg: String, category: JSONObject?, extraLog: JSONObject) {
        val metric = JSONObject()
        metric.put(statusMsg, status)
        val apmService: IApmAgent? =
            ServiceManager.getService<IApmAgent>(IApmAgent::class.java) as IApmAgent?
        if (apmService != null) {
            apmService.monitorEvent(
                monitorSuccessEventName,
                metric,
                category,
                extraLog
            )
        }
    }
}
