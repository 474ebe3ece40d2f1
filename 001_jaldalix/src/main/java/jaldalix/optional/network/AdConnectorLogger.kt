/*
 * Builds a shared set of ad parameters and sends them as one of two log events through the core
 * data service. Both send methods call buildLogParams, look up ICoreDataService again, and differ
 * only in the event name.
 */
package jaldalix.optional.network

import android.content.pm.ApplicationInfo
import com.bytedance.ttgame.tob.common.host.base.api.core.ICoreDataService
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import org.json.JSONObject

object AdConnectorLogger {

    /**
     * These are values for the type argument, written as given into the "type" field of the log.
     */
    const val TYPE_1 = "1"

    const val TYPE_2 = "2"

    const val TYPE_3 = "3"

    const val TYPE_4 = "4"

    const val TYPE_5 = "5"

    const val TYPE_6 = "6"

    /**
     * Reads the app label from PackageManager for the host package. The appId parameter is stored
     * as ad_app_id, while app_id comes from the core config.
     */
    private fun buildLogParams(appId: String, type: String, adId: String?, bizId: String?): JSONObject {
        val coreDataService = ServiceManager.getService(ICoreDataService::class.java)
        val logParams = JSONObject()
        val packageManager = coreDataService.appContext.packageManager
        val applicationInfo: ApplicationInfo =
            packageManager.getApplicationInfo(coreDataService.appContext.packageName, 0)
        val applicationName =
            coreDataService.appContext.packageManager.getApplicationLabel(applicationInfo).toString()
        logParams.put("game_name", applicationName)
        logParams.put("app_id", coreDataService.config.appId)
        // JSONObject.put with a null value removes the key, so a null adId or bizId leaves that
        // field out of the log.
        logParams.put("ad_id", adId)
        logParams.put("biz_id", bizId)
        logParams.put("type", type)
        logParams.put("ad_app_id", appId)
        logParams.put("trace_id", coreDataService.traceId)
        return logParams
    }


    fun sendConnectorLog(appId: String, type: String, adId: String?, bizId: String?) {
        val logParams = buildLogParams(appId, type, adId, bizId)
        val coreDataService = ServiceManager.getService(ICoreDataService::class.java)
        coreDataService.sendLog("ad_connector", logParams)
    }

    fun sendAdClickLog(appId: String, type: String, adId: String?, bizId: String?) {
        val logParams = buildLogParams(appId, type, adId, bizId)
        val coreDataService = ServiceManager.getService(ICoreDataService::class.java)
        coreDataService.sendLog("ad_connector_adclick", logParams)
    }
}
