/*
 * Carries the ID of a coupon whose collection succeeded, compares events by that ID alone, and
 * builds a copy for another ID. The equals, toString and withId methods first ask PatchProxy with
 * the shared patchRedirect and return its result when it is non-null; otherwise they run the local
 * logic.
 */
package fennovio.optional.union

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
 * 优惠券领取成功事件：用于通知某一个优惠券领取成功
 * @param id 优惠券ID
 */
class CouponCollectedEvent(val id: Long) {

    companion object {
        private var patchRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Lets callers destructure the event, as in val (id) = event.
     */
    operator fun component1(): Long = id

    override fun equals(other: Any?): Boolean {
        val proxy = PatchProxy.proxy(arrayOf(other), this, patchRedirect, false,
            "922b7905ced3f8900221c6b58b6dcb6e")
        if (proxy != null) {
            return proxy.result as Boolean
        }
        if (this === other) return true
        if (other !is CouponCollectedEvent) return false
        // Two events are equal exactly when their IDs match, which keeps equals in line with
        // hashCode, since hashCode also uses only id.
        if (id != other.id) return false
        return true
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }

    override fun toString(): String {
        val proxy = PatchProxy.proxy(emptyArray<Any>(), this, patchRedirect, false,
            "452f2cff7639159cc78f2e3626077ac1")
        return if (proxy != null) {
            return proxy.result as String
        } else {
            return "CouponCollectedEvent(id=$id)"
        }
    }

    /**
     * 调整ID之后构建新的事件
     * @param newId 新的优惠券ID
     * @return 调整ID之后新的优惠券领取成功事件
     */
    fun withId(newId: Long = this.id): CouponCollectedEvent {
        // When newId is omitted, the result is a new event with the same ID; the receiver itself
        // is never changed.
        val proxy = PatchProxy.proxy(arrayOf(newId), this, patchRedirect, false,
            "1707a5f494c3a2cecfdaccef42576eca")
        return if (proxy != null) {
            proxy.result as CouponCollectedEvent
        } else {
            CouponCollectedEvent(newId)
        }
    }

}
