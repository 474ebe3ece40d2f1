/*
 * Holds a response's code, msg and params strings, each defaulting to empty. getRequestParams
 * reads params as JSON object text and turns its top-level keys into a string map, or returns null
 * when params is empty.
 */
package com.android.ttcjpaysdk.integrated.counter.data

import android.text.TextUtils
import com.android.ttcjpaysdk.base.json.CJPayObject
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import com.volcengine.zeus.transform.ZeusTransformUtils
import org.json.JSONObject

class OuterPayParamResponseBean : CJPayObject {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    @JvmField
    var code: String = ""
    @JvmField
    var msg = ""
    /**
     * Expected to be the text of a JSON object, because getRequestParams parses it with
     * JSONObject.
     */
    @JvmField
    var params = ""

    fun getRequestParams(): Map<String, String>? {
        // Robust hotfix hook: a patched implementation supplies the result
        val result: PatchProxyResult? = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, "076f91cacb78d7787e6b5b246b59332b")
        if (result != null) {
            return result.result as Map<String, String>?;
        }
        // Flattens the JSON object in params into a key/value map
        return if (!TextUtils.isEmpty(ZeusTransformUtils.preCheckCast(params, CharSequence::class.java, "jaldalix.plugin.union") as CharSequence?)) {
            // Text that is not a JSON object makes this constructor throw JSONException, which is
            // not caught here.
            val jsonObj = JSONObject(params)
            val iter = jsonObj.keys()
            (ZeusTransformUtils.preCheckCast(mutableMapOf<String, String>(), Map::class.java, "jaldalix.plugin.union") as MutableMap<String, String>).apply {
                while (iter.hasNext()) {
                    val key = ZeusTransformUtils.preCheckCast(iter.next(), String::class.java, "jaldalix.plugin.union") as String
                    // optString turns any value into text, so {"a":"1","b":2} yields a=1 and b=2,
                    // and a nested object becomes its JSON string.
                    val value = jsonObj.optString(key)
                    this[key] = value
                }
            }
        } else {
            // Both null and an empty params string end here.
            null
        }
    }
}
