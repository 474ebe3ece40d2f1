/*
 * Filters protocol_list by group name and returns either the matching CJPayProtocol objects or
 * their JSON forms, while guide_message and protocol_group_names are only stored here. Each lookup
 * first offers the call to the Robust patch proxy and returns the patch's result when there is
 * one, so a shipped patch can replace the filtering. Without a patch, both lookups walk the same
 * list in the same order.
 */
package com.android.ttcjpaysdk.base.auth.data

import android.text.TextUtils
import com.android.ttcjpaysdk.base.json.CJPayJsonParser
import com.android.ttcjpaysdk.base.json.CJPayObject
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import org.json.JSONObject

class CJPayProtocolGroupContents : CJPayObject {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    @JvmField
    var guide_message: String = ""
    @JvmField
    var protocol_group_names: JSONObject = JSONObject()
    @JvmField
    var protocol_list: MutableList<CJPayProtocol> = mutableListOf()

    fun getProtocolListByGroup(groupName: String): MutableList<CJPayProtocol> {
        // Robust hot-patch hook: a patched implementation supplies the result
        var patchResult: PatchProxyResult? = PatchProxy.proxy(arrayOf<Any?>(groupName), this, changeQuickRedirect, false,
            "7ec2d54093e93c13afe20f19641ce97f")
        if (patchResult != null) {
            return patchResult.result as MutableList<CJPayProtocol>
        }

        var result = mutableListOf<CJPayProtocol>()
        protocol_list?.forEach {
            // Matches keep protocol_list order and duplicates stay; since groupName is non-null,
            // protocols with a null group never match, and an empty list is returned when nothing
            // matches.
            if (TextUtils.equals(groupName, it.group)) {
                result.add(it)
            }
        }
        return result
    }

    fun getProtocolJsonListByGroup(groupName: String): ArrayList<JSONObject> {
        // Robust hot-patch hook: a patched implementation supplies the result
        var patchResult: PatchProxyResult? = PatchProxy.proxy(arrayOf<Any?>(groupName), this, changeQuickRedirect, false,
            "b27ed493b737d1de6c24177eb124d342")
        if (patchResult != null) {
            return patchResult.result as ArrayList<JSONObject>
        }

        return ArrayList<JSONObject>().also { result ->
            protocol_list?.forEach {
                if (TextUtils.equals(groupName, it.group)) {
                    // Protocols that CJPayJsonParser.toJsonObject turns into null are skipped, so
                    // this list can be shorter than the one from getProtocolListByGroup for the
                    // same group.
                    CJPayJsonParser.toJsonObject(it)?.let { json -> result.add(json) }
                }
            }
        }
    }
}
