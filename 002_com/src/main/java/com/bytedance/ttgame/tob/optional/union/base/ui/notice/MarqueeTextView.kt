/*
 * A single-line TextView that scrolls its text sideways with a Scroller, runs a fixed number of
 * passes, then tells a listener it is done. startScrolling starts one pass from scrollOffset
 * across the text width. Each invalidate leads to computeScroll, which notices when a pass has
 * finished and either starts the next one from the view's right edge or stops after maxLoops.
 * pause stores the current position in scrollOffset so that a later startScrolling resumes from
 * there, while reset clears the loop state and starts again after a delay. startScrolling does
 * nothing unless paused is true.
 */
package com.bytedance.ttgame.tob.optional.union.base.ui.notice

import android.content.Context
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.Scroller
import android.widget.TextView

class MarqueeTextView : TextView {

    private var viewCache: HashMap<Int, View>? = null

    private val handler = Handler(Looper.getMainLooper())
    private val scroller = Scroller(context, LinearInterpolator())
    private var paused = true
    private var startWithDelay = true
    private val scrollDuration = 10000L
    private val startDelay = 1000L
    private var scrollOffset = 0
    private var loopCount = 0
    private val maxLoops = 3
    private var scrolledFinishListener: OnScrollFinishedListener? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        setSingleLine()
        ellipsize = null
        // Handing the Scroller to the TextView lets the inherited computeScroll apply its position
        // to the view, which is what moves the text.
        setScroller(scroller)
    }

    fun reset() {
        loopCount = 0
        scrollOffset = 0
        paused = true
        startWithDelay = true
        startScrolling()
    }

    fun startScrolling() {
        if (!paused) {
            return
        }

        setHorizontallyScrolling(true)

        val textWidth = getTextWidth()

        val offset = scrollOffset
        val distance = textWidth - offset
        // Duration scales with the distance left, e.g. textWidth 500 and offset 100 give
        // 10000*400/500 = 8000 ms, and offset -300 after a loop gives distance 800 and 16000 ms.
        val duration: Int = if (textWidth == 0) 0 else (scrollDuration * distance * 1.0 / textWidth).toInt()

        if (startWithDelay) {
            handler.postDelayed(object : Runnable {
                override fun run() {
                    scroller.startScroll(scrollOffset, 0, distance, 0, duration)
                    invalidate()
                    paused = false
                }
            }, startDelay)
        } else{
            scroller.startScroll(offset, 0, distance, 0, duration)
            invalidate()
            paused = false
        }

    }

    fun pause() {
        // Runs before the paused check so that a delayed start still waiting in the queue is
        // cancelled too.
        handler.removeCallbacksAndMessages(null)
        if (paused) {
            return
        }
        paused = true
        // Saves the position so that the next startScrolling covers only the remaining distance
        // from here.
        scrollOffset = scroller.currX
        scroller.abortAnimation()
    }

    fun stopScrolling() {
        paused = true
        // A zero-distance, zero-duration scroll puts the scroller back at 0, and because paused is
        // true computeScroll does not count it as another pass.
        scroller.startScroll(0, 0, 0, 0, 0)
    }

    fun setScrolledFinishListener(listener: OnScrollFinishedListener) {
        scrolledFinishListener = listener
    }

    private fun getTextWidth() : Int {
        val rect = Rect()

        val strTxt = text.toString()
        paint.getTextBounds(strTxt, 0, strTxt.length, rect)
        return rect.width()
    }

    override fun computeScroll() {
        // The super call applies the scroller's current offset, and the checks below then act on
        // whether that pass has finished.
        super.computeScroll()

        if (scroller.isFinished && !paused) {
            // With maxLoops 3, the third finished pass stops scrolling and fires the listener.
            if (++loopCount >= maxLoops) {
                stopScrolling();
                scrolledFinishListener?.onScrollFinished();
            } else {
                // Next loop starts from the right edge of the view without delay
                paused = true;
                scrollOffset = -1 * width;
                startWithDelay = false;
                // startScrolling returns at once unless paused is true, which is why it is set
                // just above.
                startScrolling();
            }
        }
    }

    /**
     * Looks each id up once and keeps the result, but a null result is stored as null and so is
     * searched again on the next call.
     */
    fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }

        var view = viewCache!!.get(id)
        if (view == null) {
            view = findViewById(id)
            viewCache!!.put(id ,view)
        }
        return view
    }

    fun clearViewCache() {
        viewCache?.clear()
    }


    interface OnScrollFinishedListener{
        fun onScrollFinished()
    }
}
