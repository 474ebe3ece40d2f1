/*
 * Holds one popup entry parsed with Gson, where each SerializedName names the JSON field.
 * startTime and expireTime carry the start and end times, and showType takes one of the SHOW_TYPE
 * codes in the companion. Being Serializable lets it go through Java serialization.
 */
package com.bytedance.ttgame.tob.optional.union.webview.impl.popup.pojo

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class PopupItem(
    @SerializedName("popups_id")
    val id: Long,

    @SerializedName("priority")
    val priority: Int,

    @SerializedName("popups_type")
    val popupType: Int,

    /**
     * 公告内容显示类型
     * 1：每天显示一次
     * 2：每次开启游戏时显示
     * 0：仅显示一次
     */
    @SerializedName("show_type")
    val showType: Int,

    /**
     * 页面URL
     */
    @SerializedName("page_url")
    val pageUrl: String,

    /**
     * 开始时间
     */
    @SerializedName("start_time")
    val startTime: Long,

    /**
     * 结束时间
     */
    @SerializedName("expire_time")
    val expireTime: Long
) : Serializable {
    /**
     * The SHOW_TYPE values repeat the codes documented on showType.
     */
    companion object {
        const val SUB_TYPE_PUSH_GUIDE = 10001

        /**
         * 显示类型。仅显示一次
         */
        const val SHOW_TYPE_ONCE = 0

        /**
         * 显示类型。每天显示一次
         */
        const val SHOW_TYPE_EVERYDAY = 1

        /**
         * 显示类型。每次打开应用都会展示
         */
        const val SHOW_TYPE_BOOT = 2
    }
}
