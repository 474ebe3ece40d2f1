/*
 * Builds analytics events for pages and actions and hands each one to UnionManager.sendLog under a
 * fixed event name. Every report method follows the same order: it offers its arguments to the
 * Robust PatchProxy hook and returns at once if that hook yields a non-null value. Otherwise it
 * fills a fresh JSONObject using the private key constants and sends it. Callers pass the public
 * page constants as page or enter-from values. Only page_show, page_exit and goto_game_station
 * also attach the passport uid and SDK open id, which are read from UnionManager at the moment of
 * the call.
 */
package fennovio.optional.union

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

import org.json.JSONException
import org.json.JSONObject

object DrawerEventReporter {
    /**
     * Passed as the redirect to every PatchProxy.proxy call in this object, so one patch slot is
     * shared by all the report methods.
     */
    @JvmField
    var changeRedirect: ChangeQuickRedirect? = null

    const val TYPE_1 = 1
    const val TYPE_2 = 2
    const val TYPE_3 = 3
    const val TYPE_4 = 4
    const val TYPE_5 = 5
    const val TYPE_6 = 6
    const val TYPE_7 = 7

    private const val PAGE_KEY = "page"
    private const val ENTER_FROM_KEY = "enter_from"
    private const val DURATION_KEY = "duration"

    private const val GIFT_ID_KEY = "gift_id"
    private const val GIFT_NAME_KEY = "gift_name"
    private const val RESULT_TYPE_KEY = "result_type"
    private const val FAIL_STATUS_KEY = "fail_status"
    private const val FAIL_MSG_KEY = "fail_msg"

    private const val COUPON_ID_KEY = "coupon_id"
    private const val COUPON_NAME_KEY = "coupon_name"
    private const val COUPON_STATUS_KEY = "coupon_status"

    /**
     * The video and fast-record methods below send these event names. The page, gift, coupon and
     * other events write their names inline as literals.
     */
    private const val GAMEVIDEO_SHOW = "gamevideo_show"
    private const val FAST_RECORD_SHOW = "fast_record_show"
    private const val FAST_RECORD_CLICK = "fast_record_click"
    private const val RECORD_POPBALL_CLICK = "record_popball_click"
    private const val RECORDED_VIDEO_SHOW = "recorded_video_show"
    private const val RECORDED_VIDEO_CLICK = "recorded_video_click"
    private const val DELETE_CLICK = "delete_click"
    private const val SHARE_CLICK = "share_click"
    private const val DOWNLOAD_CLICK = "download_click"
    private const val STATUS_KEY = "status"
    private const val FROM_STATUS_KEY = "from_status"
    private const val TO_STATUS_KEY = "to_status"
    private const val VIDEO_NUM_KEY = "video_num"
    private const val VIDEO_NAME_KEY = "video_name"
    private const val SHARE_CHANNEL_KEY = "share_channel"
    /**
     * Values written under status, from_status and to_status.
     */
    private const val STATUS_ON = "on"
    private const val STATUS_OFF = "off"

    /**
     * Identity keys, filled from UnionManager rather than from method arguments.
     */
    private const val PASSPORT_UID_KEY = "passport_uid"
    private const val SDK_OPEN_ID_KEY = "sdk_open_id"


    /**
     * Public page identifiers for callers to pass in. reportNameVerifyClick itself uses
     * USER_CENTER_PAGE as its enter_from.
     */
    const val HISTORY_PAGE = "history"
    const val HOME_PAGE = "home"
    const val DEV_ADMIN_PAGE = "dev_admin"
    const val MAIN_PAGE = "main"
    const val GIFT_PAGE = "gift"
    const val GIFT_DETAIL_PAGE = "giftdetail"
    const val NOTICE_DETAIL_PAGE = "noticedetail"
    const val ACTIVITY_DETAIL_PAGE = "activitydetail"
    const val PACKAGE_PAGE = "package"
    const val ORDER_PAGE = "order"
    const val H5_PAGE = "h5"
    const val MY_GIFT_PAGE = "mygift"
    const val MORE_PAGE = "more"
    const val WELFARE_PAGE = "welfare"
    const val SET_PAGE = "set"
    const val USER_CENTER_PAGE = "usercenter"
    const val POPBALL_PAGE = "popball"
    const val MY_COUPON_PAGE = "mycoupon"
    const val VIP_PAGE = "vip_page"
    const val COUPON_DETAIL_PAGE = "coupon_detail"
    const val COUPON_LIST_PAGE = "coupon_list"
    const val RED_PACKET_PAGE = "red_packet"
    const val VIDEO_PAGE = "video"
    const val VIDEO_SELECT_PAGE = "video_select"
    const val COMMUNITY_PAGE = "community"

    fun reportPageShow(page: String, enterFrom: String) {
        // A non-null hook result means a patch handled the call, so no event is built or sent.
        if (PatchProxy.proxy(arrayOf(page, enterFrom), this, changeRedirect, false, "b02da0b2e6cb0441bc62ff1f733641de") != null) {
            return
        }
        val bizData = JSONObject()
        bizData.put(PAGE_KEY, page)
        bizData.put(ENTER_FROM_KEY, enterFrom)
        // The uid and open id are fetched from UnionManager on each call, not cached in this
        // object.
        bizData.put(PASSPORT_UID_KEY, UnionManager.getInstance().uid)
        bizData.put(SDK_OPEN_ID_KEY, UnionManager.getInstance().sdkOpenId)
        UnionManager.getInstance().sendLog("page_show", bizData)
    }

    fun reportPageExit(page: String, enterFrom: String, duration: Long) {
        if (PatchProxy.proxy(arrayOf(page, enterFrom, duration), this, changeRedirect, false, "7f562c2f23b9665412e78e2e12b6ea95") != null) {
            return
        }
        val bizData = JSONObject()
        bizData.put(PAGE_KEY, page)
        bizData.put(ENTER_FROM_KEY, enterFrom)
        // Duration is stored as a long in whatever unit the caller measured; nothing here converts
        // it.
        bizData.put(DURATION_KEY, duration)
        bizData.put(PASSPORT_UID_KEY, UnionManager.getInstance().uid)
        bizData.put(SDK_OPEN_ID_KEY, UnionManager.getInstance().sdkOpenId)
        UnionManager.getInstance().sendLog("page_exit", bizData)
    }

    fun reportGiftGet(page: String, giftId: String, giftName: String, resultType: Int, failStatus: Int? = -1, failMsg: String? = "") {
        if (PatchProxy.proxy(arrayOf(page, giftId, giftName, resultType, failStatus, failMsg), this, changeRedirect, false, "64bbff28c8556ed1b15c1ea02623164b") != null) {
            return
        }
        val bizData = JSONObject()
        bizData.put(PAGE_KEY, page)
        bizData.put(GIFT_ID_KEY, giftId)
        bizData.put(GIFT_NAME_KEY, giftName)
        bizData.put(RESULT_TYPE_KEY, resultType)
        // Passing null explicitly removes fail_status from the payload, because JSONObject.put
        // with a null value drops the key. The default -1 keeps the key.
        bizData.put(FAIL_STATUS_KEY, failStatus)
        bizData.put(FAIL_MSG_KEY, failMsg)
        UnionManager.getInstance().sendLog("gift_get", bizData)
    }

    fun reportGiftShow(page: String, giftId: String, giftName: String) {
        if (PatchProxy.proxy(arrayOf(page, giftId, giftName), this, changeRedirect, false, "bcea49517fa0f9a91e74c786f8017287") != null) {
            return
        }
        val bizData = JSONObject()
        bizData.put(PAGE_KEY, page)
        bizData.put(GIFT_ID_KEY, giftId)
        bizData.put(GIFT_NAME_KEY, giftName)
        UnionManager.getInstance().sendLog("gift_show", bizData)
    }

    /**
     * couponStatus is written as the raw int the caller gives; no mapping happens here.
     */
    fun reportCouponShow(page: String, couponId: String, couponName: String, couponStatus: Int) {
        if (PatchProxy.proxy(arrayOf(page, couponId, couponName, couponStatus), this, changeRedirect, false, "e868e8779975b9ea0fab503bcae9640e") != null) {
            return
        }
        val bizData = JSONObject()
        bizData.put(PAGE_KEY, page)
        bizData.put(COUPON_ID_KEY, couponId)
        bizData.put(COUPON_NAME_KEY, couponName)
        bizData.put(COUPON_STATUS_KEY, couponStatus)
        UnionManager.getInstance().sendLog("coupon_show", bizData)
    }

    fun reportCouponGet(page: String, couponId: String, couponName: String, resultType: Boolean, failStatus: Int? = 0, failMsg: String? = "") {
        // The Boolean reaches the patch hook as a Byte 1 or 0, matching the Int 1 or 0 written to
        // result_type below.
        if (PatchProxy.proxy(arrayOf<Any?>(page, couponId, couponName, (if (resultType) 1 else 0).toByte(), failStatus, failMsg), this, changeRedirect, false, "fd0215f7b065409f865b2ef4a57b80d4") != null) {
            return
        }
        val bizData = JSONObject()
        bizData.put(PAGE_KEY, page)
        bizData.put(COUPON_ID_KEY, couponId)
        bizData.put(COUPON_NAME_KEY, couponName)
        bizData.put(RESULT_TYPE_KEY, if (resultType) 1 else 0)
        // Unlike reportGiftGet, the default fail_status here is 0. A receiver therefore cannot
        // tell an omitted status from an explicit 0.
        bizData.put(FAIL_STATUS_KEY, failStatus)
        bizData.put(FAIL_MSG_KEY, failMsg)
        UnionManager.getInstance().sendLog("coupon_get", bizData)
    }

    fun reportGiftCopy(page: String, giftId: String, giftName: String) {
        if (PatchProxy.proxy(arrayOf(page, giftId, giftName), this, changeRedirect, false, "cb2a6d254326b1daa3ee05bc98c83ba7") != null) {
            return
        }
        val bizData = JSONObject()
        bizData.put(PAGE_KEY, page)
        bizData.put(GIFT_ID_KEY, giftId)
        bizData.put(GIFT_NAME_KEY, giftName)
        UnionManager.getInstance().sendLog("gift_copy", bizData)
    }

    fun reportGotoGameStation(gameName: String?, page: String) {
        if (PatchProxy.proxy(arrayOf(gameName, page), this, changeRedirect, false, "caf5f823b4ed706d7d7a8ddbe2c24970") != null) {
            return
        }
        val bizData = JSONObject()
        // Here the uid goes out as a string, while page_show and page_exit put the value
        // unconverted. The same key can therefore carry different JSON types across events.
        bizData.put(PASSPORT_UID_KEY, UnionManager.getInstance().uid.toString())
        bizData.put(SDK_OPEN_ID_KEY, UnionManager.getInstance().sdkOpenId)
        // A null game name is sent as an empty string, so the goto_game_name key is always
        // present.
        bizData.put("goto_game_name", gameName ?: "")
        bizData.put(PAGE_KEY, page)
        UnionManager.getInstance().sendLog("goto_game_station", bizData)
    }

    fun reportGameVideoShow(page: String) {
        if (PatchProxy.proxy(arrayOf(page), this, changeRedirect, false, "a99322f916d9d55fafdffaef5d03b951") != null) {
            return
        }
        val bizData = JSONObject()
        bizData.put(PAGE_KEY, page)
        UnionManager.getInstance().sendLog(GAMEVIDEO_SHOW, bizData)
    }

    fun reportFastRecordShow(page: String, isOn: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any?>(page, (if (isOn) 1 else 0).toByte()), this, changeRedirect, false, "6589cd7543f6370557c8f616990b2b13") != null) {
            return
        }
        val bizData = JSONObject()
        bizData.put(PAGE_KEY, page)
        // Example: isOn true gives status "on", and false gives "off".
        if (isOn) {
            bizData.put(STATUS_KEY, STATUS_ON)
        } else {
            bizData.put(STATUS_KEY, STATUS_OFF)
        }
        UnionManager.getInstance().sendLog(FAST_RECORD_SHOW, bizData)
    }

    fun reportFastRecordClick(page: String, isOn: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any?>(page, (if (isOn) 1 else 0).toByte()), this, changeRedirect, false, "61df332341d12dec2bc782abf6966a2e") != null) {
            return
        }
        val bizData = JSONObject()
        bizData.put(PAGE_KEY, page)
        // isOn is the state after the click: true records from_status "off" to to_status "on", and
        // false records the reverse.
        if (isOn) {
            bizData.put(FROM_STATUS_KEY, STATUS_OFF)
            bizData.put(TO_STATUS_KEY, STATUS_ON)
        } else {
            bizData.put(FROM_STATUS_KEY, STATUS_ON)
            bizData.put(TO_STATUS_KEY, STATUS_OFF)
        }
        UnionManager.getInstance().sendLog(FAST_RECORD_CLICK, bizData)
    }

    fun reportRecordedVideoShow(page: String, videoNum: Int) {
        if (PatchProxy.proxy(arrayOf(page, videoNum), this, changeRedirect, false, "f01acab4321b2d0236d51e55202f3a43") != null) {
            return
        }
        val bizData = JSONObject()
        bizData.put(PAGE_KEY, page)
        bizData.put(VIDEO_NUM_KEY, videoNum)
        UnionManager.getInstance().sendLog(RECORDED_VIDEO_SHOW, bizData)
    }

    fun reportRecordedVideoClick(page: String, videoName: String) {
        if (PatchProxy.proxy(arrayOf(page, videoName), this, changeRedirect, false, "ea008b57a52c230263cef9b261fc975b") != null) {
            return
        }
        val bizData = JSONObject()
        bizData.put(PAGE_KEY, page)
        bizData.put(VIDEO_NAME_KEY, videoName)
        UnionManager.getInstance().sendLog(RECORDED_VIDEO_CLICK, bizData)
    }

    fun reportDeleteClick(page: String, videoName: String) {
        if (PatchProxy.proxy(arrayOf(page, videoName), this, changeRedirect, false, "0d4c05a002526f0befe4394b6bac4b7d") != null) {
            return
        }
        val bizData = JSONObject()
        bizData.put(PAGE_KEY, page)
        bizData.put(VIDEO_NAME_KEY, videoName)
        UnionManager.getInstance().sendLog(DELETE_CLICK, bizData)
    }

    fun reportShareClick(page: String, shareChannel: String, videoName: String?) {
        if (PatchProxy.proxy(arrayOf(page, shareChannel, videoName), this, changeRedirect, false, "3fff61bcfd062c9432e56dda2aea235e") != null) {
            return
        }
        val bizData = JSONObject()
        bizData.put(PAGE_KEY, page)
        bizData.put(SHARE_CHANNEL_KEY, shareChannel)
        // A null videoName leaves video_name out of the payload instead of sending a JSON null,
        // since put drops null values.
        bizData.put(VIDEO_NAME_KEY, videoName)
        UnionManager.getInstance().sendLog(SHARE_CLICK, bizData)
    }

    fun reportDownloadClick(page: String, videoName: String?) {
        if (PatchProxy.proxy(arrayOf(page, videoName), this, changeRedirect, false, "41a21846319fb0ea4eb8df319be18eff") != null) {
            return
        }
        val bizData = JSONObject()
        bizData.put(PAGE_KEY, page)
        // As in reportShareClick, a null videoName omits the video_name key.
        bizData.put(VIDEO_NAME_KEY, videoName)
        UnionManager.getInstance().sendLog(DOWNLOAD_CLICK, bizData)
    }

    fun reportNameVerifyClick(authType: Int) {
        if (PatchProxy.proxy(arrayOf(authType), this, changeRedirect, false, "761dec0d907f7d9cf4e05fde0fbeb9d2") != null) {
            return
        }
        val bizData = JSONObject()
        // sendLog sits inside the try, so a JSONException from either put skips sending; the
        // exception is only printed.
        try {
            bizData.put(ENTER_FROM_KEY, USER_CENTER_PAGE)
            bizData.put("auth_type", authType)
            UnionManager.getInstance().sendLog("name_verify_click", bizData)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    fun reportTreatyClick(action: String?) {
        if (PatchProxy.proxy(arrayOf(action), this, changeRedirect, false, "6f5f37645ba7e1cb59d2d2431dff94df") != null) {
            return
        }
        val bizData = JSONObject()
        try {
            // A null action drops the key, leaving an empty treaty_click payload that is still
            // sent.
            bizData.put("action", action)
            UnionManager.getInstance().sendLog("treaty_click", bizData)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    fun reportDevDelete(resultType: Int, failStatus: Int, failMsg: String?) {
        if (PatchProxy.proxy(arrayOf(resultType, failStatus, failMsg), this, changeRedirect, false, "cb9b85d6abb67ad170dfe74140998f77") != null) {
            return
        }
        val bizData = JSONObject()
        try {
            // Unlike the gift and coupon reports, this one has no page key and no defaults, so the
            // caller supplies every field.
            bizData.put(RESULT_TYPE_KEY, resultType)
            bizData.put(FAIL_STATUS_KEY, failStatus)
            bizData.put(FAIL_MSG_KEY, failMsg)
            UnionManager.getInstance().sendLog("dev_delete", bizData)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }
}
