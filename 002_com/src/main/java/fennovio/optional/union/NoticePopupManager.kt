/*
 * Shows one notice banner at a time on top of an activity's window. show() builds a NoticeView,
 * sizes it from dimension resources chosen by orientation, adds it to the window's decor view and
 * keeps only a weak reference to it. A second show() is ignored while that reference still yields
 * a view. The manager registers itself as the banner's dismiss listener, and the banner calls
 * onDismiss() after it has removed itself, which clears the reference so the next show() can build
 * a new banner. Each method first offers its call to PatchProxy.proxy and skips its own body when
 * that returns non-null.
 */
package fennovio.optional.union

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.bytedance.ttgame.tob.common.host.framework.util.DpUtils
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.volcengine.zeus.transform.ZeusTransformUtils
import jaldalix.plugin.union.R
import java.lang.ref.WeakReference

object NoticePopupManager : NoticeView.OnDismissListener {

    /**
     * Passed to every PatchProxy.proxy call in this object; because the object is a singleton, one
     * value serves all callers.
     */
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    /**
     * Weak, so a banner that leaves the window without onDismiss running can still be collected
     * and then no longer blocks show(); null before the first show and after each onDismiss.
     */
    private var popupRef: WeakReference<View>? = null

    fun show(activity: Activity, content: CharSequence, listener: View.OnClickListener?) {
        // Parameters are copied into vars so the ZeusTransformUtils-wrapped values can replace
        // them for the rest of the method.
        var activity = activity
        var content = content
        var listener = listener
        if (PatchProxy.proxy(
                arrayOf<Any?>(
                    activity,
                    content,
                    listener
                ), this, changeQuickRedirect, false, "854c0fd68338d136e8277f6220d2e378"
            ) != null
        ) return
        activity = ZeusTransformUtils.wrapperContextForParams(
            activity, Activity::class.java, "jaldalix.plugin.union"
        ) as Activity
        content = ZeusTransformUtils.wrapperContextForParams(
            content, CharSequence::class.java, "jaldalix.plugin.union"
        ) as CharSequence
        listener = ZeusTransformUtils.wrapperContextForParams(
            listener, View.OnClickListener::class.java, "jaldalix.plugin.union"
        ) as View.OnClickListener?
        // Only one notice popup is shown at a time.
        var popupView: View?
        popupView = if (popupRef == null) null else ZeusTransformUtils.preCheckCast(
            popupRef!!.get(), View::class.java, "jaldalix.plugin.union"
        ) as View?
        if (popupView != null) {
            // A live banner exists, so the content and listener of this call are dropped, not
            // queued.
            return
        }
        val noticeView: NoticeView = NoticeView(
            ZeusTransformUtils.preCheckCast(activity, Context::class.java, "jaldalix.plugin.union") as Context
        )
        // Text is set before the banner is attached; the measuring it schedules runs on the first
        // layout after the addView below.
        noticeView.setContentText(content)
        // May be null, in which case NoticeView hides its action icon and widens the text margin.
        noticeView.setOnClickListener(listener)
        noticeView.setOnDismissListener(
            ZeusTransformUtils.preCheckCast(
                this, NoticeView.OnDismissListener::class.java, "jaldalix.plugin.union"
            ) as NoticeView.OnDismissListener
        )
        // Width in pixels from a dimension resource picked by the current orientation; toInt()
        // truncates, e.g. 312.75 px becomes 312.
        val width: Int
        width = if (ZeusTransformUtils.getResources(activity, "jaldalix.plugin.union").getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            ZeusTransformUtils.getResources(activity, "jaldalix.plugin.union").getDimension(
                ZeusTransformUtils.mapRes(
                    R.dimen.union_popup_notice_width_portrait, "dimen", "union_popup_notice_width_portrait"
                )
            ).toInt()
        } else {
            ZeusTransformUtils.getResources(activity, "jaldalix.plugin.union").getDimension(
                ZeusTransformUtils.mapRes(
                    R.dimen.union_popup_notice_width_landscape, "dimen", "union_popup_notice_width_landscape"
                )
            ).toInt()
        }
        val params: FrameLayout.LayoutParams = FrameLayout.LayoutParams(
            width, ZeusTransformUtils.getResources(activity, "jaldalix.plugin.union")
                .getDimension(
                    ZeusTransformUtils.mapRes(
                        R.dimen.union_popup_notice_height, "dimen", "union_popup_notice_height"
                    )
                ).toInt()
        )
        // 28 dp below the top edge of the decor view, converted to pixels for this activity's
        // display.
        params.topMargin = DpUtils.dip2px(
            ZeusTransformUtils.preCheckCast(activity, Context::class.java, "jaldalix.plugin.union") as Context,
            28f
        )
        // Gravity applies because the decor view lays out its children as a FrameLayout, so the
        // banner is centred horizontally.
        params.gravity = Gravity.CENTER_HORIZONTAL
        getDecorView(activity).addView(
            ZeusTransformUtils.preCheckCast(noticeView, View::class.java, "jaldalix.plugin.union") as View,
            ZeusTransformUtils.preCheckCast(
                params, ViewGroup.LayoutParams::class.java, "jaldalix.plugin.union"
            ) as ViewGroup.LayoutParams
        )
        // Recorded only after addView returns, so an exception while building or adding the banner
        // leaves show() free to try again.
        popupRef = WeakReference(noticeView)
    }

    /**
     * Returns a patched result when PatchProxy supplies one, else the activity window's decor
     * view; the banner is attached there, above the activity's content.
     */
    private fun getDecorView(activity: Activity): ViewGroup {
        val result = PatchProxy.proxy(
            arrayOf<Any?>(activity),
            this,
            changeQuickRedirect,
            false,
            "cb40218006242ed233223f2d63ce3d91"
        )
        if (result != null) {
            return result.result as ViewGroup
        }
        return ZeusTransformUtils.preCheckCast(
            (ZeusTransformUtils.wrapperContextForParams(
                activity, Activity::class.java, "jaldalix.plugin.union"
            ) as Activity).getWindow().getDecorView(),
            ViewGroup::class.java,
            "jaldalix.plugin.union"
        ) as ViewGroup
    }

    /**
     * Runs after the banner has removed itself from its parent; nulling the reference is what lets
     * the next show() proceed.
     */
    override fun onDismiss() {
        if (PatchProxy.proxy(
                arrayOf<Any?>(), this, changeQuickRedirect, false, "1ef35671f6c539d4bfdb4df254c013c4"
            ) != null
        ) return
        @Suppress("UNCHECKED_CAST")
        popupRef = ZeusTransformUtils.preCheckCast(
            null, WeakReference::class.java, "jaldalix.plugin.union"
        ) as WeakReference<View>?
    }
}
