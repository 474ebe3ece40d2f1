/*
 * Forwards a pay event to the monitor service after turning the two JSONObject parameter groups
 * into typed maps. String values that come out empty and number values that cannot be read as a
 * double are dropped. Any Throwable raised along the way is caught and printed, so the caller
 * never sees a failure.
 */
package fennovio.optional.union

import android.text.TextUtils
import com.bytedance.ttgame.tob.common.host.base.api.monitor.IMonitorService
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import org.json.JSONObject

/**
 * 支付监控类
 */
class PayMonitorReporter : UnionEventBase() {
    /**
     * 透传给监控的Service上报
     * @param label     上报的事件名
     * @param stringParams    字符串类型的参数
     * @param numberParams    数字类型的参数
     * @param extra     额外上报的数据
     */
    override fun reportPayEvent(label : String?, stringParams : JSONObject?, numberParams : JSONObject?, extra : JSONObject?) {
        if (PatchProxy.proxy(arrayOf(label, stringParams, numberParams, extra), this, patchRedirect, false, "550bb5728f9bf341e740fa65e0523c77") != null) {
            return
        }
        try {
            val stringParamsMap = HashMap<String, String>()
            stringParams?.keys()?.run {
                while (hasNext()) {
                    val key = next()
                    val value = stringParams.optString(key)
                    // optString yields an empty string for a missing or empty value, and such keys
                    // are skipped rather than sent as blanks.
                    if (!TextUtils.isEmpty(value)) {
                        stringParamsMap.put(key, value)
                    }
                }
            }

            val numberParamsMap = HashMap<String, Double>()
            numberParams?.keys()?.run {
                while (hasNext()) {
                    val key = next()
                    val value = numberParams.optDouble(key)
                    // optDouble yields NaN when a value cannot be read as a number; for example
                    // "abc" is skipped while "12" goes in as 12.0.
                    if (!value.isNaN()) {
                        numberParamsMap.put(key, value)
                    }
                }
            }

            // extra is handed on unchanged, while the two filtered maps replace the original JSON
            // groups.
            ServiceManager.getService(IMonitorService::class.java).run {
                monitorEvent(label, stringParamsMap, numberParamsMap, extra)
            }
        } catch (t : Throwable) {
            t.printStackTrace()
        }
    }
    companion object {
        @JvmField
var patchRedirect: ChangeQuickRedirect? = null
    }
}
