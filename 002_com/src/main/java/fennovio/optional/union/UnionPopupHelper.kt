/*
 * Shows notice popups for the union plugin by handing a wrapped Activity, a text and an optional
 * click listener to NoticePopupManager.show. Each method first wraps the caller's Activity for the
 * "jaldalix.plugin.union" package, and the action variants wrap their listener the same way. The
 * id variants read text from that package's resources, while the string variants pass the string
 * through preCheckCast. The action variants also color the tail of the text with
 * union_popup_action before showing it.
 */
package fennovio.optional.union

import android.app.Activity
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import com.volcengine.zeus.transform.ZeusTransformUtils
import jaldalix.plugin.union.R

/**
 * 各类弹窗辅助方法
 */
public class UnionPopupHelper {
    companion object {
        @JvmStatic
        fun showMessageById(activity: Activity, resId: Int) {
            // The activity is wrapped for the "jaldalix.plugin.union" package before use, and
            // resources are read through that wrapped activity.
            val wrappedActivity = ZeusTransformUtils.wrapperContextForParams(
                activity, Activity::class.java, "jaldalix.plugin.union"
            ) as Activity
            // resId is resolved against resources for "jaldalix.plugin.union", so it must be an id
            // from that package.
            val text = ZeusTransformUtils.getResources(wrappedActivity, "jaldalix.plugin.union").getText(resId)
            // A null listener is passed, so no click action is attached to this popup here.
            NoticePopupManager.show(wrappedActivity, text, null)
        }

        /**
         * highlightLength must lie in 0..text length: a 10-character text with highlightLength 4
         * colors indices 6 to 9, while 11 gives a start of -1 and setSpan throws
         * IndexOutOfBoundsException.
         */
        @JvmStatic
        fun showMessageByIdWithAction(activity: Activity, resId: Int, highlightLength: Int, listener: View.OnClickListener) {
            val wrappedActivity = ZeusTransformUtils.wrapperContextForParams(
                activity, Activity::class.java, "jaldalix.plugin.union"
            ) as Activity
            // The listener is wrapped like the activity, so the popup receives the wrapped
            // instance rather than the caller's object.
            val wrappedListener = ZeusTransformUtils.wrapperContextForParams(
                listener, View.OnClickListener::class.java, "jaldalix.plugin.union"
            ) as View.OnClickListener
            // The text is read as a CharSequence, so any styling stored in the resource is kept
            // and copied into the SpannableString below.
            val text = ZeusTransformUtils.getResources(wrappedActivity, "jaldalix.plugin.union").getText(resId)
            // 末尾 highlightLength 个字符高亮为操作色
            val spannable = SpannableString(text)
            // The color id goes through mapRes with its type and name, then is looked up in the
            // plugin's resources rather than the host activity's.
            spannable.setSpan(
                ForegroundColorSpan(ZeusTransformUtils.getResources(wrappedActivity, "jaldalix.plugin.union")
                    .getColor(ZeusTransformUtils.mapRes(R.color.union_popup_action, "color", "union_popup_action"))),
                text.length - highlightLength,
                text.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            NoticePopupManager.show(wrappedActivity, spannable, wrappedListener)
        }

        /**
         * Plain string variant: no resource lookup, no span and a null listener.
         */
        @JvmStatic
        fun showMessage(activity: Activity, text: String) {
            val wrappedActivity = ZeusTransformUtils.wrapperContextForParams(
                activity, Activity::class.java, "jaldalix.plugin.union"
            ) as Activity
            NoticePopupManager.show(wrappedActivity, ZeusTransformUtils.preCheckCast(
                text, CharSequence::class.java, "jaldalix.plugin.union"
            ) as CharSequence, null)
        }

        /**
         * Follows the same span rule as showMessageByIdWithAction, with the end taken from the
         * String argument's own length; "Retry now" (9 chars) with highlightLength 3 colors "now".
         */
        @JvmStatic
        fun showMessageWithAction(activity: Activity, text: String, highlightLength: Int, listener: View.OnClickListener) {
            val wrappedActivity = ZeusTransformUtils.wrapperContextForParams(
                activity, Activity::class.java, "jaldalix.plugin.union"
            ) as Activity
            val wrappedListener = ZeusTransformUtils.wrapperContextForParams(
                listener, View.OnClickListener::class.java, "jaldalix.plugin.union"
            ) as View.OnClickListener
            // 末尾 highlightLength 个字符高亮为操作色
            val spannable =
                SpannableString(
                    ZeusTransformUtils.preCheckCast(
                        text, CharSequence::class.java, "jaldalix.plugin.union"
                    ) as CharSequence
                )
            spannable.setSpan(
                ForegroundColorSpan(ZeusTransformUtils.getResources(wrappedActivity, "jaldalix.plugin.union")
                    .getColor(ZeusTransformUtils.mapRes(R.color.union_popup_action, "color", "union_popup_action"))),
                text.length - highlightLength,
                text.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            NoticePopupManager.show(
                wrappedActivity, spannable, wrappedListener)
        }
    }
}
