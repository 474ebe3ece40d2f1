/*
 * Immutable value that announces a collected gift by id and redemption code. toString first asks
 * PatchProxy and returns its result when one comes back; otherwise it returns the usual data-class
 * text, e.g. GiftCollectedEvent(id=7, cdKey=ABC).
 */
package fennovio.optional.union

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
 * 成功领取礼包后发此通知。
 * @param id 礼包id
 * @param cdKey 礼包兑换码
 */
data class GiftCollectedEvent(val id: Int, val cdKey: String) : Any() {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun toString(): String {
        val patchRet = PatchProxy.proxy(
            emptyArray<Any>(),
            this,
            changeQuickRedirect,
            false,
            "f7ce3419e71ada3d36b31b6b56b21f97"
        )

        return patchRet?.let {
            it.result as String
        } ?: "GiftCollectedEvent(id=$id, cdKey=$cdKey)"
    }
}
