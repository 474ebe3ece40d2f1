/*
 * Checks by reflection that each field declared on an object's class, other than white-listed
 * names, holds a set value: non-zero and non-false primitives, non-null references and non-empty
 * strings. The first failing field is printed via logError and ends the check with false.
 */
package com.android.ttcjpaysdk.base.utils

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import com.volcengine.zeus.transform.ZeusTransformUtils
import java.lang.reflect.Field

object CJPayTestUtils {

    // Returns false if any field of obj outside the white list still holds a default or empty value
    fun checkSetValue(obj: Any, whiteList: List<String>): Boolean {
        val result: PatchProxyResult? = PatchProxy.proxy(arrayOf<Any>(obj, whiteList), this, changeQuickRedirect, false, "015aae43f92c52de4c8198a7769525e1")
        if (result != null) {
            return result.result as Boolean
        }
        val whiteListVariable = ZeusTransformUtils.wrapperContextForParams(whiteList, List::class.java, "jaldalix.plugin.union") as List<String>
        try {
            // declaredFields covers only fields declared in obj's own class, not inherited ones,
            // and includes private and static fields.
            val myArray = obj.javaClass.declaredFields
            var error = ArrayList<String>()
            for (item in myArray) {
                if (whiteListVariable.contains(item.name)) {
                    continue
                }
                // Lets private fields be read; a refusal throws into the catch below, which
                // returns true.
                item.isAccessible = true
                val item_value = item.get(obj)
                val type = item.type
                if (type.isPrimitive) {
                    val strValue = item_value.toString()
                    // Default detection goes by the printed text, so an Int or Long 0 and a Double
                    // or Float 0.0 fail, while a zero Char matches none of these strings and
                    // passes.
                    if (strValue == "0" || strValue == "false" || strValue == "0.0") {
                        logError(obj, item)
                        return false
                    }
                } else {
                    if (item_value == null) {
                        logError(obj, item)
                        return false
                    } else if (String::class.java.isAssignableFrom(type) && (ZeusTransformUtils.preCheckCast(ZeusTransformUtils.preCheckCast(item_value, String::class.java, "jaldalix.plugin.union") as String, CharSequence::class.java, "jaldalix.plugin.union") as CharSequence).isEmpty()) {
                        logError(obj, item)
                        return false
                    }
                }
            }
        } catch (e: Exception) {
            // 转化异常，认为没问题
        }

        return true
    }

    private fun logError(obj: Any, field: Field) {
        if (PatchProxy.proxy(arrayOf<Any>(obj, field), this, changeQuickRedirect, false, "f9f8fe862c2b58e8e41325738158dedd") != null) {
            return
        }
        val errMsg = "${obj.javaClass.simpleName} 中存在变量没有赋值, 变量名是 ${field.name}, 类型是 ${field.type.simpleName}"
        println(errMsg)
    }

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
}
