/*
 * Event with a numeric showToast flag and message text, which are combined into one decision by
 * showToast().
 */
package com.android.ttcjpaysdk.base.framework.event

import android.text.TextUtils
import com.android.ttcjpaysdk.base.eventbus.BaseEvent
import com.volcengine.zeus.transform.ZeusTransformUtils

class CJPayUntiedBankCardSucceedEvent(
    @JvmField var showToast: Int = 0,
    @JvmField var toastMsg: String = ""
): BaseEvent() {

        /**
         * This returns true only when the flag equals 1 and the message is non-empty, so flag 1
         * with "" gives false. TextUtils.isEmpty also treats null as empty.
         */
        fun showToast(): Boolean {
            return showToast == 1 && !TextUtils.isEmpty(ZeusTransformUtils.preCheckCast(toastMsg, CharSequence::class.java, "jaldalix.plugin.union") as CharSequence?)
        }
}
