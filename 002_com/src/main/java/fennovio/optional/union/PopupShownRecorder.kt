/*
 * Tracks which popups have been shown, using two separate lists: type 0 for announcements and any
 * other type for activities. Each list is mirrored in the cache under its own key. The init block
 * loads both lists from the cache the first time the object is used. markShown and setFocusNotShow
 * change one record and then rewrite the whole list as id:time:flag strings. shouldShow reads only
 * the in-memory list.
 */
package fennovio.optional.union

import android.text.format.DateUtils

import com.bytedance.ttgame.tob.common.host.framework.cache.CachedDataUtils
import com.bytedance.ttgame.tob.optional.union.webview.impl.popup.pojo.PopupItem

/**
 * 弹窗显示记录管理器
 */
object PopupShownRecorder {
    /**
     * Each list holds at most this many records.
     */
    private const val MAX_RECORD_COUNT = 10
    private const val ANNOUNCEMENT_LIST_KEY = "key_popup_shown_announcement_list"
    private const val ACTIVITY_LIST_KEY = "key_popup_shown_activity_list"

    private val appContext = UnionManager.getInstance().appContext

    // 公告弹窗显示记录
    private val announcementRecords = mutableListOf<PopupShownRecord>()

    // 活动弹窗显示记录
    private val activityRecords = mutableListOf<PopupShownRecord>()

    init {
        loadRecords(ANNOUNCEMENT_LIST_KEY, announcementRecords)
        loadRecords(ACTIVITY_LIST_KEY, activityRecords)
    }

    fun markShown(popupItem: PopupItem, popupType: Int) {
        if (popupType == 0) {
            recordShown(popupItem, ANNOUNCEMENT_LIST_KEY, announcementRecords)
        } else {
            recordShown(popupItem, ACTIVITY_LIST_KEY, activityRecords)
        }
    }

    fun shouldShow(
        popupItem: PopupItem,
        popupType: Int,
    ): Boolean {
        return if (popupType == 0) {
            isEligible(popupItem, announcementRecords)
        } else {
            isEligible(popupItem, activityRecords)
        }
    }

    fun setFocusNotShow(recordId: Long, popupType: Int, show: Boolean): Boolean {
        return if (popupType == 0) {
            updateRecord(recordId, show, ANNOUNCEMENT_LIST_KEY, announcementRecords)
        } else {
            updateRecord(recordId, show, ACTIVITY_LIST_KEY, activityRecords)
        }
    }

    private fun loadRecords(key: String, target: MutableList<PopupShownRecord>) {
        val stringList = CachedDataUtils.getList(key, true)
        if (stringList != null) {
            for (entry in stringList) {
                try {
                    // A record's toString joins id, time and flag with colons, so splitting on ":"
                    // gives them back in that order.
                    val parts = entry!!.split(":")
                    if (parts.size < 3) return
                    target.add(
                        PopupShownRecord(
                            parts[0].toLong(),
                            parts[1].toLong(),
                            parts[2].toBoolean()
                        )
                    )
                } catch (e: Exception) {
                }
            }
        }
    }

    private fun recordShown(
        popupItem: PopupItem,
        key: String,
        targetList: MutableList<PopupShownRecord>,
    ) {
        val record = targetList.firstOrNull { it: PopupShownRecord -> it.recordId == popupItem.id }
        if (record != null) {
            // An existing record only has its time refreshed and keeps its position, so eviction
            // follows first show, not last show.
            record.lastShownTime = System.currentTimeMillis()
        } else {
            targetList.add(PopupShownRecord(popupItem.id, System.currentTimeMillis()))
            // With 10 records already stored, adding an 11th removes index 0, the earliest-added
            // record.
            while (targetList.size > MAX_RECORD_COUNT) {
                targetList.removeAt(0)
            }
        }
        val list = arrayListOf<String>()
        for (record in targetList) {
            list.add(record.toString())
        }
        // The full list is written back each time, so the cache always matches memory.
        CachedDataUtils.setList(key, list, true)
    }

    private fun updateRecord(
        recordId: Long,
        flag: Boolean,
        key: String,
        targetList: MutableList<PopupShownRecord>,
    ): Boolean {
        val record = targetList.firstOrNull { it: PopupShownRecord -> it.recordId == recordId }
        // There is no record for an id that was never shown, so the call returns false and no flag
        // is stored.
        if (record != null) {
            record.isFocusNotShowFlag = flag
            val list = arrayListOf<String>()
            for (record in targetList) {
                list.add(record.toString())
            }
            CachedDataUtils.setList(key, list, true)
            return true
        }
        return false
    }

    private fun isEligible(
        popupItem: PopupItem,
        targetList: MutableList<PopupShownRecord>,
    ): Boolean {
        // The popup's startTime and expireTime are compared in epoch seconds, and both ends are
        // inclusive.
        val now = System.currentTimeMillis() / 1000
        if (now >= popupItem.startTime && now <= popupItem.expireTime) {
            val itemRecord =
                targetList.firstOrNull { it: PopupShownRecord -> it.recordId == popupItem.id }
            // The opt-out flag overrides every show type.
            if (itemRecord?.isFocusNotShowFlag ?: false) {
                return false
            }
            // showType 2 shows on every check, 0 shows only once, and any other value shows once
            // per calendar day. For example, a popup last shown yesterday makes isToday false, so
            // it shows again.
            if (popupItem.showType == 2) {
                return true
            }
            if (itemRecord != null) {
                return if (popupItem.showType == 0) {
                    false
                } else {
                    !DateUtils.isToday(itemRecord.lastShownTime)
                }
            }
            // A popup with no record yet has never been shown, so it is eligible.
            return true
        }
        return false
    }
}
