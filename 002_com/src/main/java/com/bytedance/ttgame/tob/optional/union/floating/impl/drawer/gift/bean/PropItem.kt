/*
 * One item granted by a gift, read by Gson from its name, num and icon keys and Serializable so it
 * can travel inside GiftItem's props list.
 */
package com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.gift.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class PropItem(
        // 道具名称
        @SerializedName("name")
        val name: String,
        // 道具个数
        @SerializedName("num")
        val num: Int,
        // 道具 icon
        @SerializedName("icon")
        val iconUrl: String,
) : Serializable
