/*
 * Supplies the monitor with extend params on demand: the current session id from AppLog and a new
 * map of common params built on every getCommonParams call.
 */
package jaldalix.common.host

import android.content.Context
import com.bytedance.applog.AppLog
import com.bytedance.framwork.core.apm.SDKMonitor
import com.bytedance.ttgame.tob.common.host.base.api.core.CommonConfig
import com.bytedance.ttgame.tob.common.host.base.impl.core.CommonCoreData
import org.json.JSONObject

/**
 * init sdk monitor dynamic extend params
 *
 */
internal class SdkMonitorParams(private val context: Context?, private val json: JSONObject?, private val config: CommonConfig?) : SDKMonitor.IGetExtendParams {
    override fun getSessionId(): String {
        return AppLog.getSsid()
    }

    override fun getCommonParams(): Map<String, String> {
        val commonParams = mutableMapOf<String, String>()
        // gm_region is always domestic and gm_version is the host version name.
        commonParams["gm_region"] = "domestic"
        commonParams["gm_version"] = CommonCoreData.getInstance().hostVersion.first
        // A null config or appId gives an empty host_appid rather than a missing key.
        commonParams["host_appid"] = config?.appId ?: ""
        return commonParams
    }

}
