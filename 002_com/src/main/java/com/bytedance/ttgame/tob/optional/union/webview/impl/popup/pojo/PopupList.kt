/*
 * Groups the popup items that share one popupType in a JSON response; the companion constants name
 * the three documented type codes, 0 to 2.
 */
package com.bytedance.ttgame.tob.optional.union.webview.impl.popup.pojo

import com.google.gson.annotations.SerializedName

data class PopupList(
    /**
     * 弹窗类型：
     * 公告:0
     * 活动:1
     * 提醒:2
     */
    @SerializedName("popups_type")
    val popupType: Int,

    /**
     * 弹窗列表
     */
    @SerializedName("list")
    val list: List<PopupItem>
) {
    companion object {
        /**
         * 弹窗类型：公告
         */
        const val POPUP_TYPE_ANNOUNCEMENT = 0

        /**
         * 弹窗类型：活动
         */
        const val POPUP_TYPE_ACTIVITY = 1

        /**
         * 弹窗类型：提醒
         */
        const val POPUP_TYPE_REMIND = 2
    }
}
