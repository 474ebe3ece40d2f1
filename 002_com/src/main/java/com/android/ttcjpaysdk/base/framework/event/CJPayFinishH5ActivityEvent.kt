/*
 * Event with a from tag that receivers test through four predicates, each comparing it against one
 * companion constant. The default empty tag matches none of them, so a bare event answers false to
 * every check.
 */
package com.android.ttcjpaysdk.base.framework.event

import com.android.ttcjpaysdk.base.eventbus.BaseEvent

class CJPayFinishH5ActivityEvent(val from: String = "") : BaseEvent() {

    companion object {

        const val ENTER_FROM_PAY_NEW_CARD = "pay_new_card"

        const val ENTER_FROM_FACE_PLUS_CHECK_H5 = "face_plus_from_h5"
        const val ENTER_FROM_FACE_PLUS_CHECK_NATIVE = "face_plus_from_native"
        const val ENTER_FROM_FACE_PLUS_CHECK_BULLET = "face_plus_from_bullet"
    }

    /**
     * The constant is the receiver of equals, so the match is exact and case-sensitive, and a from
     * of "PAY_NEW_CARD" returns false.
     */
    fun isFromUploadId(): Boolean {
        return ENTER_FROM_PAY_NEW_CARD.equals(from)
    }

    fun isFromFaceH5(): Boolean {
        return ENTER_FROM_FACE_PLUS_CHECK_H5.equals(from)
    }

    fun isFromFaceNative(): Boolean {
        return ENTER_FROM_FACE_PLUS_CHECK_NATIVE.equals(from)
    }

    fun isFromBullet(): Boolean {
        return ENTER_FROM_FACE_PLUS_CHECK_BULLET.equals(from)
    }

}
