/*
 * Maps retain-type indexes to fixed type strings, holds a list of origin page names, and saves one
 * retain record per call as JSON under a fixed shared-preferences key. Each member calls
 * PatchProxy.proxy first and returns early when it gets a non-null result.
 */
package com.android.ttcjpaysdk.base.ui.data

import android.text.TextUtils

import com.android.ttcjpaysdk.base.json.CJPayJsonParser
import com.android.ttcjpaysdk.base.json.CJPayObject
import com.android.ttcjpaysdk.base.utils.CJPaySharedPrefUtils
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import com.volcengine.zeus.transform.ZeusTransformUtils

object CJPayRetainUtils {
    @JvmField
    var changeQuickRedirect: com.meituan.robust.ChangeQuickRedirect? = null
    /**
     * Order matters: getRetainType(0) gives "retain_type_default", 1 gives "retain_type_text", 2
     * gives "retain_type_bonus".
     */
    val retainTypeList: List<String> =
        listOf("retain_type_default", "retain_type_text", "retain_type_bonus")
    var retainFromList: List<String> = listOf("home_page", "verify_page")
        set(value) {
            if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, "bde8d74b9140ba76057e184b82cf550a") != null) {
                return
            }
            @Suppress("UNCHECKED_CAST")
            field = ZeusTransformUtils.wrapperContextForParams(value, List::class.java, "jaldalix.plugin.union") as List<String>
        }

    fun getRetainType(retainType: Int): String {
        val proxyResult: PatchProxyResult? = PatchProxy.proxy(arrayOf(retainType), this, changeQuickRedirect, false, "614ba41369b5005856ee2fdb7c605e3f")
        if (proxyResult != null) {
            return proxyResult.result as String
        }
        // Out-of-range input, e.g. -1 or 3, gives an empty string instead of throwing.
        return if (retainType < 0 || retainType >= retainTypeList.size) {
            ""
        } else {
            ZeusTransformUtils.preCheckCast(retainTypeList[retainType], String::class.java, "jaldalix.plugin.union") as String
        }
    }

    fun saveRetainInfoToSp(
        hashedTradeNo: String?,
        retainFrom: String,
        retainTypeStr: String
    ) {
        if (PatchProxy.proxy(arrayOf(hashedTradeNo, retainFrom, retainTypeStr), this, changeQuickRedirect, false, "8bd68fcae1b4c513276f6548fbafcec0") != null) {
            return
        }
        // A null or empty trade number writes nothing, so the !! below cannot fail.
        if(TextUtils.isEmpty(ZeusTransformUtils.preCheckCast(hashedTradeNo, CharSequence::class.java, "jaldalix.plugin.union") as CharSequence?)){
            return
        }
        // RetainInfoSp takes the type string before the origin, the reverse of this method's
        // parameter order.
        val retainInfoSp = ZeusTransformUtils.preCheckCast(
            RetainInfoSp(hashedTradeNo!!, retainTypeStr, retainFrom),
            com.android.ttcjpaysdk.base.json.CJPayObject::class.java,
            "jaldalix.plugin.union"
        ) as CJPayObject
        // Every call writes to this same key.
        com.android.ttcjpaysdk.base.utils.CJPaySharedPrefUtils.singlePutStr(
            "cj_pay_sp_key_keep_dialog_retain_info_sp",
            CJPayJsonParser.toJsonObject(retainInfoSp).toString()
        )
    }
}
