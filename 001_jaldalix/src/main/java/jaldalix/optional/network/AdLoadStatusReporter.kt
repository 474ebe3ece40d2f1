/*
 * Sends one monitor event per ad load or render outcome. Type, status and code go into the
 * category, and the message goes into the metric.
 */
package jaldalix.optional.network

import com.bytedance.ttgame.tob.common.host.base.api.monitor.IMonitorService
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import org.json.JSONObject

object AdLoadStatusReporter {

    private const val AD_LOAD_STATUS_EVENT = "union_ad_load_status_all"

    const val STATUS_1 = 1
    const val STATUS_2 = 2
    const val STATUS_3 = 3
    const val STATUS_4 = 4
    const val STATUS_5 = 5
    const val STATUS_6 = 6

    const val DEFAULT_STATUS = STATUS_1

    fun reportLoadStatus(
        adType: Int,
        code: Int = 0,
        msg: String? = ""
    ) {
        val category = JSONObject()
        category.put("ad_type", adType)
        // Status is derived from code: 0 stays 0 and anything else becomes 1. For example,
        // reportLoadStatus(2, 5, "x") sends ad_type 2, status 1, code 5.
        category.put("status", if (code == 0) 0 else 1)
        category.put("code", code)

        val metric = JSONObject()
        // A null msg leaves the metric object empty, since put with null removes the key.
        metric.put("msg", msg)


        val monitorService = ServiceManager.getService(IMonitorService::class.java)
        monitorService.monitorEvent(AD_LOAD_STATUS_EVENT, category, metric, null)
    }
}
