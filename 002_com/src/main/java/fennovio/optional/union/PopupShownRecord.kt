/*
 * Per-popup display record whose toString gives the id:time:flag string the recorder stores.
 */
package fennovio.optional.union

/**
 * 记录公告或活动是否已展示过
 */
data class PopupShownRecord(
    val recordId: Long,
    var lastShownTime: Long,
    var isFocusNotShowFlag: Boolean = false
) {
    override fun toString(): String {
        return "$recordId:$lastShownTime:$isFocusNotShowFlag"
    }
}
