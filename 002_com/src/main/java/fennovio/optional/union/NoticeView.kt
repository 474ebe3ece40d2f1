/*
 * Builds a notice banner whose text either fits and stays for a fixed time, or is too wide and
 * scrolls as a marquee, and which removes itself from its parent when done. The constructor
 * inflates a portrait or landscape layout into this LinearLayout and looks up the text view and
 * the action icon. setContentText() sets the text and registers a TextMeasureListener that, after
 * the next layout, compares the text's pixel width with the view's width and either resets the
 * marquee or posts a DismissRunnable for ten seconds. Both exits, the marquee's onScrollFinished()
 * and DismissRunnable, remove the banner and then call the OnDismissListener.
 */
package fennovio.optional.union

import android.content.Context
import android.content.res.Configuration
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import com.bytedance.ttgame.tob.common.host.framework.util.DpUtils
import com.bytedance.ttgame.tob.optional.union.base.ui.notice.MarqueeTextView
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.volcengine.zeus.transform.ZeusTransformUtils
import jaldalix.plugin.union.R

/**
 * Context and attrs pass through ZeusTransformUtils before reaching LinearLayout; defStyleAttr is
 * passed unchanged.
 */
class NoticeView @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(
    ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "jaldalix.plugin.union") as Context?,
    ZeusTransformUtils.wrapperContextForParams(attrs, AttributeSet::class.java, "jaldalix.plugin.union") as AttributeSet?,
    defStyleAttr
), MarqueeTextView.OnScrollFinishedListener {
    /**
     * The single dismiss listener; it is read at the moment a dismissal runs, and null means the
     * banner leaves without notifying anyone.
     */
    private var listener: OnDismissListener? = null
    /**
     * Both views come from the inflated layout and are assigned once in init; every later method
     * uses them directly.
     */
    private val marqueeText: MarqueeTextView
    private val actionIcon: ImageView

    /**
     * Called after the banner has been taken off its parent, once for each dismissal that runs.
     */
    interface OnDismissListener {
        fun onDismiss()
    }

    /**
     * Orientation is read once here; rotating later does not swap the layout or the background.
     */
    init {
        val layoutRes: Int
        layoutRes =
            if (ZeusTransformUtils.getResources(this, "jaldalix.plugin.union").configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                ZeusTransformUtils.mapRes(R.layout.union_popup_view_notice, "layout", "union_popup_view_notice")
            } else {
                ZeusTransformUtils.mapRes(
                    R.layout.union_popup_view_notice_land, "layout", "union_popup_view_notice_land"
                )
            }
        // Inflated with this view as root, so the layout's views become children of this banner
        // and the findViewById calls below can find them; it must come before those lookups.
        ZeusTransformUtils.inflate(
            LayoutInflater.from(this.context),
            layoutRes,
            ZeusTransformUtils.preCheckCast(this, ViewGroup::class.java, "jaldalix.plugin.union") as ViewGroup,
            "jaldalix.plugin.union"
        )
        marqueeText = ZeusTransformUtils.preCheckCast(
            findViewById<View>(ZeusTransformUtils.mapRes(R.id.tv_content, "id", "tv_content")),
            MarqueeTextView::class.java,
            "jaldalix.plugin.union"
        ) as MarqueeTextView
        actionIcon = ZeusTransformUtils.preCheckCast(
            findViewById<View>(ZeusTransformUtils.mapRes(R.id.iv_action, "id", "iv_action")),
            ImageView::class.java,
            "jaldalix.plugin.union"
        ) as ImageView
        // Makes onScrollFinished the dismissal route for text too wide to fit.
        marqueeText.setScrolledFinishListener(
            ZeusTransformUtils.preCheckCast(
                this, MarqueeTextView.OnScrollFinishedListener::class.java, "jaldalix.plugin.union"
            ) as MarqueeTextView.OnScrollFinishedListener
        )
        // Uses the same orientation test as the layout choice, so the portrait and landscape
        // layout and background stay paired.
        background = if (ZeusTransformUtils.getResources(this, "jaldalix.plugin.union").configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            ZeusTransformUtils.getResources(this, "jaldalix.plugin.union").getDrawable(
                ZeusTransformUtils.mapRes(
                    R.drawable.union_popup_bg_notice_view, "drawable", "union_popup_bg_notice_view"
                )
            )
        } else {
            ZeusTransformUtils.getResources(this, "jaldalix.plugin.union").getDrawable(
                ZeusTransformUtils.mapRes(
                    R.drawable.union_popup_bg_notice_view_land, "drawable", "union_popup_bg_notice_view_land"
                )
            )
        }
    }

    /**
     * The text view's width is only known after layout, so measuring is deferred to a
     * TextMeasureListener; each call adds its own listener and so can schedule its own dismissal.
     */
    fun setContentText(text: CharSequence) {
        var text = text
        if (PatchProxy.proxy(
                arrayOf<Any?>(text),
                this,
                changeQuickRedirect,
                false,
                "3beece356ead74d127f925c3e1d432c4"
            ) != null
        ) return
        text = ZeusTransformUtils.wrapperContextForParams(
            text, CharSequence::class.java, "jaldalix.plugin.union"
        ) as CharSequence
        marqueeText.setText(text)
        marqueeText.getViewTreeObserver().addOnGlobalLayoutListener(
            ZeusTransformUtils.preCheckCast(
                TextMeasureListener(
                    this,
                    text
                ), ViewTreeObserver.OnGlobalLayoutListener::class.java, "jaldalix.plugin.union"
            ) as ViewTreeObserver.OnGlobalLayoutListener
        )
    }

    /**
     * Replaces any earlier listener; null stops notification.
     */
    fun setOnDismissListener(listener: OnDismissListener?) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(listener),
                this,
                changeQuickRedirect,
                false,
                "389e568e46c25eeffe6db937683b574b"
            ) != null
        ) return
        this.listener = ZeusTransformUtils.wrapperContextForParams(
            listener, OnDismissListener::class.java, "jaldalix.plugin.union"
        ) as OnDismissListener?
    }

    /**
     * With a listener the action icon shows and the text keeps an 8 dp right margin beside it;
     * with null the icon is GONE, takes no space, and the margin becomes 24 dp. The margin is
     * written into the existing layout params, so it takes effect on the next layout.
     */
    override fun setOnClickListener(l: OnClickListener?) {
        var l = l
        if (PatchProxy.proxy(
                arrayOf<Any?>(l),
                this,
                changeQuickRedirect,
                false,
                "73cba5e9e6ab631506e2052edc5ce150"
            ) != null
        ) return
        l = ZeusTransformUtils.wrapperContextForParams(
            l, View.OnClickListener::class.java, "jaldalix.plugin.union"
        ) as OnClickListener?
        super.setOnClickListener(l)
        if (l != null) {
            actionIcon.setVisibility(VISIBLE)
            (ZeusTransformUtils.preCheckCast(
                marqueeText.getLayoutParams(), MarginLayoutParams::class.java, "jaldalix.plugin.union"
            ) as MarginLayoutParams).rightMargin =
                DpUtils.dip2px(
                    ZeusTransformUtils.preCheckCast(
                        ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"),
                        Context::class.java,
                        "jaldalix.plugin.union"
                    ) as Context, 8f
                )
        } else {
            actionIcon.setVisibility(GONE)
            (ZeusTransformUtils.preCheckCast(
                marqueeText.getLayoutParams(), MarginLayoutParams::class.java, "jaldalix.plugin.union"
            ) as MarginLayoutParams).rightMargin =
                DpUtils.dip2px(
                    ZeusTransformUtils.preCheckCast(
                        ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"),
                        Context::class.java,
                        "jaldalix.plugin.union"
                    ) as Context, 24f
                )
        }
    }

    /**
     * Removal is posted, not done inside the marquee's callback, so the view is not detached while
     * that callback is still running; the listener is told only after removal.
     */
    override fun onScrollFinished() {
        if (PatchProxy.proxy(
                arrayOf<Any?>(),
                this,
                changeQuickRedirect,
                false,
                "489cab511906ecdc25bb4d403ef1bd22"
            ) != null
        ) return
        post(ZeusTransformUtils.preCheckCast(object : Runnable {
            override fun run() {
                if (PatchProxy.proxy(
                        arrayOf<Any?>(),
                        this,
                        changeQuickRedirect,
                        false,
                        "ecb6a058216516140931b1d18f034dd3"
                    ) != null
                ) return
                (ZeusTransformUtils.preCheckCast(
                    getParent(), ViewGroup::class.java, "jaldalix.plugin.union"
                ) as ViewGroup).removeView(
                    ZeusTransformUtils.preCheckCast(this@NoticeView, View::class.java, "jaldalix.plugin.union") as View
                )
                // The listener is read when the runnable runs, so one set after scrolling finished
                // is still used.
                if (listener != null) {
                    listener!!.onDismiss()
                }
            }
        }, Runnable::class.java, "jaldalix.plugin.union") as Runnable)
    }

    /**
     * One-shot measurer holding the banner and the text it was created with, which it measures
     * instead of the view's current text.
     */
    class TextMeasureListener(
        private val it: NoticeView,
        text: CharSequence
    ) :
        ViewTreeObserver.OnGlobalLayoutListener {
        private val text: CharSequence = ZeusTransformUtils.wrapperContextForParams(
            text, CharSequence::class.java, "jaldalix.plugin.union"
        ) as CharSequence

        override fun onGlobalLayout() {
            if (PatchProxy.proxy(
                    arrayOf<Any?>(),
                    this,
                    changeQuickRedirect,
                    false,
                    "8017130929e859513913e3c68072207d"
                ) != null
            ) return
            // Unregisters first so the check runs on the first layout only; otherwise every later
            // layout would reset the marquee again or post another timer.
            it.marqueeText.getViewTreeObserver().removeOnGlobalLayoutListener(
                ZeusTransformUtils.preCheckCast(
                    this, ViewTreeObserver.OnGlobalLayoutListener::class.java, "jaldalix.plugin.union"
                ) as ViewTreeObserver.OnGlobalLayoutListener
            )
            val rect = Rect()
            // Pixel bounds of the whole string with the text view's paint; e.g. 620 px of text in
            // a 480 px view takes the marquee branch, while 300 px takes the timer.
            it.marqueeText.getPaint().getTextBounds(text.toString(), 0, text.length, rect)
            // Text wider than the view is handed to the marquee; otherwise dismiss after a delay.
            if (rect.width() > it.marqueeText.getWidth()) {
                // The test is strict, so equal widths count as fitting; on this branch no timer is
                // set and dismissal is left to onScrollFinished.
                it.marqueeText.reset()
            } else {
                // Posted on the banner itself with a 10000 ms delay, i.e. ten seconds after the
                // first layout.
                it.postDelayed(
                    ZeusTransformUtils.preCheckCast(
                        DismissRunnable(
                            this
                        ), Runnable::class.java, "jaldalix.plugin.union"
                    ) as Runnable, 10000
                )
            }
        }

        /**
         * Timed dismissal: removes the banner (it.it) and notifies its listener, in the same order
         * as onScrollFinished. A banner already off its parent (text set twice, or removed by its
         * owner) is left as it is, and the listener is still notified.
         */
        class DismissRunnable(private val it: TextMeasureListener) : Runnable {
            override fun run() {
                if (PatchProxy.proxy(
                        arrayOf<Any?>(),
                        this,
                        changeQuickRedirect,
                        false,
                        "67dad51722560708abdcbbdeb0c8b01b"
                    ) != null
                ) return
                if (it.it.getParent() != null) (ZeusTransformUtils.preCheckCast(
                    it.it.getParent(), ViewGroup::class.java, "jaldalix.plugin.union"
                ) as ViewGroup).removeView(
                    ZeusTransformUtils.preCheckCast(it.it, View::class.java, "jaldalix.plugin.union") as View
                )
                if (it.it.listener != null) {
                    it.it.listener!!.onDismiss()
                }
            }

            /**
             * Each nested class keeps its own redirect field, which the PatchProxy.proxy calls
             * inside that class read.
             */
            companion object {
                @JvmField
                var changeQuickRedirect: ChangeQuickRedirect? = null
            }
        }

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }

    /**
     * Read by the PatchProxy.proxy calls in NoticeView's own methods and in the anonymous Runnable
     * posted by onScrollFinished.
     */
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
