/*
 * Holds one gift-package record read from JSON by Gson through the SerializedName keys, and is
 * Serializable so the whole object can be passed along with its props list. Most server fields are
 * read-only. The fields status, quantity and cdKey stay mutable, as do the game name, link and
 * package fields, so new values can be written into the same object. The three defaulted flags
 * have no SerializedName key and carry list-display state: last item, button clickability and
 * first shown item. The predicate methods below derive each display state from status, in two
 * cases together with quantity.
 */
package com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.gift.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 礼包item
 */
data class GiftItem(
        // 礼包 ID
        @SerializedName("gift_id")
        val id: Int,
        // 应用 ID
        @SerializedName("app_id")
        val appId: Int,

        @SerializedName("weights")
        val weights: Int,
        // 礼包内容
        @SerializedName("content")
        val content: String,

        @SerializedName("title")
        val title: String,
        // 使用方法
        @SerializedName("usage_method")
        val usageMethodDesc: String,
        // 使用范围
        @SerializedName("usage_scope")
        val usageScopeDesc: String,

        @SerializedName("icon")
        val iconUrl: String,

        @SerializedName("gift_type")
        val giftType: Int,
        // 可用时间
        @SerializedName("begin_time")
        val beginTime: Int,
        // 过期时间
        @SerializedName("expire_time")
        val expireTime: Int,
        // 礼包状态 0:未领取 1:已领取 2:已使用 3:已过期 4:不满足条件
        @SerializedName("status")
        var status: Int,
        // 库存
        @SerializedName("quantity")
        var quantity: Int,
        // 领取时间
        @SerializedName("get_gift_time")
        val getGiftTime: Int,
        // 礼包上线时间
        @SerializedName("online_time")
        val onlineTime: Int,
        // 道具
        @SerializedName("props")
        val props: List<PropItem>,
        // 礼包CDKey
        @SerializedName("cdkey")
        var cdKey: String,

        @SerializedName("game_name")
        var gameName: String?,

        @SerializedName("station_url")
        var stationUrl: String?,

        @SerializedName("download_url")
        var downloadUrl: String?,

        @SerializedName("package_name")
        var packageName: String?,
        // 是否是列表的最后一个item
        var isLast: Boolean = false,
        // 操作按钮是否可点击
        var actionClickable: Boolean = true,
        // 是否是刚加载出来的礼包列表的第一个item
        var isFirstShow: Boolean = false,
) : Serializable {

    // 已领取未使用
    fun isCollected(): Boolean = status == STATUS_COLLECTED

    // 已使用
    fun isUsed(): Boolean = status == STATUS_USED

    // 库存耗尽
    fun isOutOfStock(): Boolean = status == STATUS_UNCOLLECTED && quantity <= 0

    // 已过期
    fun isExpired(): Boolean = status == STATUS_EXPIRED

    // 条件不满足
    fun isUnavailable(): Boolean = status == STATUS_UNAVAILABLE

    // 可领取
    fun isUnCollected(): Boolean = status == STATUS_UNCOLLECTED && quantity > 0

    // The status codes are distinct, but status 0 is split by quantity: isUnCollected needs
    // quantity above zero and isOutOfStock needs quantity at or below zero. For example, status 0
    // with quantity 0 makes only isOutOfStock true. A status outside 0 to 4 matches none of the
    // predicates.
    companion object {
        //未领取
        const val STATUS_UNCOLLECTED = 0
        //已领取
        const val STATUS_COLLECTED = 1
        // 已使用
        const val STATUS_USED = 2
        // 已过期
        const val STATUS_EXPIRED = 3
        // 条件不满足
        const val STATUS_UNAVAILABLE = 4
    }
}
