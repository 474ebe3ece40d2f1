/*
 * Implements a draggable floating ball that lives in its own window, added through WindowManager
 * and placed by offsets from the top-left corner. show() adds the window, then after the first
 * layout pass moves it out of display cutout areas and schedules hideRunnable, which slides the
 * icon a third of its size past the screen edge. Every touch restores full visibility and drags
 * the window; on release, animateToEdge picks the nearest edge through resolveSide, animates
 * there, records the target in FloatingPositionHolder and schedules the next partial hide.
 * reddotPosition, written by resolveSide, drives both the hide direction and the red dot
 * placement, so resolveSide must run before either of them.
 */
package fennovio.optional.union

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.graphics.PixelFormat
import android.graphics.Point
import android.graphics.Rect
import android.os.Build
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.RelativeLayout

import jaldalix.plugin.union.R

import java.util.ArrayList
import java.util.HashMap

/**
 * 球样式默认浮标
 */
class FloatingView(cxt: Context) : FrameLayout(cxt) {

    /**
     * Receives raw screen coordinates, truncated to Int, for the down, each move and the up of a
     * touch on the icon.
     */
    interface MovingListener {
        fun onTouchDown(x: Int, y: Int)
        fun onTouchMove(x: Int, y: Int)
        fun onTouchUp(x: Int, y: Int)
    }

    // 动画监听的空实现
    interface SimpleAnimatorListener : Animator.AnimatorListener {
        /**
         * Empty defaults let an implementer override only the callbacks it needs.
         */
        override fun onAnimationCancel(animation: Animator) {}

        override fun onAnimationEnd(animation: Animator) {}

        override fun onAnimationRepeat(animation: Animator) {}

        override fun onAnimationStart(animation: Animator) {}
    }

    private lateinit var windowManager: WindowManager
    private lateinit var iconLayout: RelativeLayout
    /**
     * Cutout rectangles from NotchScreenHelper, set in snapToExclusionRects and read by
     * adjustXForRects and adjustYForRects; empty until the window has been shown.
     */
    private var exclusionRects: List<Rect> = ArrayList()

    /**
     * Holds one of the SIDE_* values, written only by resolveSide; hideRunnable, animateToEdge and
     * getReddotPosition all read it.
     */
    private var reddotPosition = SIDE_RIGHT
    /**
     * Makes the first scheduled hide wait 3 s instead of 1 s; the first addNotchRectDone call
     * clears it.
     */
    private var firstLaunch = true
    private var movingListener: MovingListener? = null
    private var clickListener: OnClickListener? = null
    /**
     * True from a successful show until hide; the snap animations check it so they stop moving a
     * window that has been removed.
     */
    private var attached = false
    private var reddotEnabled = false
    private var tapped = false
    private var showFull = false
    private var viewCache: HashMap<Int, View>? = null

    /**
     * Kept here instead of being passed to FrameLayout, so it fires only from the tap detection in
     * the icon's touch listener.
     */
    override fun setOnClickListener(l: OnClickListener?) {
        clickListener = l
    }

    /**
     * 是否处于完整显示的状态
     */
    var isShowFull: Boolean
        get() = showFull
        set(j) {
            // Set true by resetToVisible and false when hideRunnable slides the icon partly off
            // screen.
            showFull = j
        }

    /**
     * Runs once after show, when the window has real params and iconLayout has a measured size; it
     * finishes by scheduling the first partial hide.
     */
    private fun snapToExclusionRects(ctx: Context) {
        exclusionRects = NotchScreenHelper.getCutoutRects(ctx, windowManager)
        if (exclusionRects.isEmpty()) {
            addNotchRectDone()
        }else {
            exclusionRects.forEach { rect ->
                val p = windowLayoutParams
                val ox = windowLayoutParams.y
                val xx = windowLayoutParams.x

                // Applies only when the icon's whole vertical span lies inside the cutout's; e.g.
                // a cutout from 0 to 120 with an icon at y 10 and height 100 passes (110 <= 120),
                // but at y 30 it does not.
                if (ox >= rect.top && ox + iconLayout.height <= rect.bottom) {
                    // 左侧刘海区域
                    if (xx == 0 && rect.left <= windowSize.x / 2) {
                        // A window at the left edge over a cutout starting in the left half is
                        // moved to just right of the cutout.
                        p.x = rect.right
                    }
                    // 右侧刘海区域
                    if (xx > 0 && rect.left > windowSize.x / 2) {
                        // A window away from the left edge over a cutout starting in the right
                        // half is moved so its right side meets the cutout's left side.
                        p.x = rect.left - iconLayout.width
                    }
                }
                // p is the window's own params object, so later rectangles see the x set by
                // earlier ones; the layout is pushed once per rectangle even when x did not
                // change.
                windowManager.updateViewLayout(this@FloatingView, p)  //refresh position
            }
            addNotchRectDone()
        }

    }


    /**
     * Called after cutout snapping and at the end of every animateToEdge, so the icon always
     * partly hides again after a short idle time.
     */
    private fun addNotchRectDone() {
        postDelayed(hideRunnable, if (firstLaunch) 3000L else 1000L)
        firstLaunch = false
    }

    /**
     * Slides the icon a third of its size past the edge the window is snapped to, starting from
     * the current translation.
     */
    private val hideRunnable = Runnable {
        var animator: ObjectAnimator

        if(reddotPosition == bottomSide) {
            // Within this branch the condition is true, so the result is always negative; e.g.
            // height 120 gives -40, moving the icon up past the top edge.
            val yValue = (if(reddotPosition == bottomSide) -iconLayout.height else iconLayout.height) / 3F
            val holder = PropertyValuesHolder.ofFloat("translationY", iconLayout.translationY, yValue)
             animator = ObjectAnimator.ofPropertyValuesHolder(iconLayout, holder)
        }else {

            // rightSide means the window sits at x 0, so width 120 gives -40 and a third of the
            // icon goes past the left edge; leftSide gives +40, past the right edge.
            val xValue = (if(reddotPosition == rightSide) -iconLayout.width else iconLayout.width) / 3F

            val holder = PropertyValuesHolder.ofFloat("translationX", iconLayout.translationX, xValue)
            animator = ObjectAnimator.ofPropertyValuesHolder(iconLayout, holder)
        }

        animator.duration = 150
        animator.start()
        isShowFull = false
    }


    /**
     * Snaps the window to the edge chosen by resolveSide with a 500 ms animation of its layout
     * params, then schedules the partial hide.
     */
    fun animateToEdge() {


        if(!attached) {
            return
        }

        val w = windowSize
        val lp = windowLayoutParams

        when (val side = resolveSide(w, lp)) {
            bottomSide -> {
                // The target is the top edge, y 0, lowered to a top cutout's bottom when that
                // cutout covers the icon's horizontal span.
                val animTo= adjustYForRects(lp, if (side == bottomSide) 0 else w.y - iconLayout.height, w)

                val anim = ValueAnimator.ofInt(lp.y, animTo)
                // Each frame moves the window through updateViewLayout; the attached check skips
                // frames after hide, because updating a view no longer held by WindowManager
                // fails.
                anim.addUpdateListener {
                    if(!attached) {
                        return@addUpdateListener
                    }
                    lp.y = it.animatedValue as Int
                    windowManager.updateViewLayout(this@FloatingView, lp)
                }

                // 动画后位置保存
                FloatingPositionHolder.getCurrentPosition().x = lp.x

                // The target, not the current value, is stored before the animation runs, so
                // FloatingPositionHolder holds the final spot at once.
                FloatingPositionHolder.getCurrentPosition().y = animTo

                anim.interpolator = AccelerateDecelerateInterpolator()
                anim.duration = 500
                // 动画结束后显示红点
                if (reddotEnabled) {
                    // Added only if the red dot is enabled at the start; it checks again at the
                    // end because hideReddot may run during the 500 ms, and it then removes
                    // itself.
                    anim.addListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            if (reddotEnabled) {
                                layoutReddot()
                            }
                            anim.removeListener(this)
                        }

                    })
                }
                anim.start()

            }
            else -> {

                // leftSide snaps to the right edge and rightSide to x 0; e.g. a 1080 wide window
                // with a 150 wide icon targets 930 for leftSide.
                val animTo= adjustXForRects(lp, if(side == leftSide) w.x - iconLayout.width else 0, w)

                val anim = ValueAnimator.ofInt(lp.x, animTo)
                anim.addUpdateListener {
                    if(!attached) {
                        return@addUpdateListener
                    }
                    lp.x = it.animatedValue as Int
                    windowManager.updateViewLayout(this@FloatingView, lp)
                }

                //动画后位置保存
                FloatingPositionHolder.getCurrentPosition().x = animTo
                FloatingPositionHolder.getCurrentPosition().y = lp.y

                anim.interpolator = AccelerateDecelerateInterpolator()
                anim.duration = 500
                // 显示红点
                if (reddotEnabled) {
                    anim.addListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            if (reddotEnabled) {
                                layoutReddot()
                            }
                            anim.removeListener(this)
                        }

                    })
                }
                anim.start()
            }
        }

        // With a delay of 1 s or more, the hide starts after the 500 ms snap has finished.
        addNotchRectDone()

    }

    /**
     * Compares the gaps to the top, left and right edges and stores the result in reddotPosition;
     * the top wins only if it is smaller than both side gaps. E.g. a 1080x1920 window, x 100, y
     * 800 and size 150 gives top 800, left 100, right 830, so rightSide (snap to x 0). It uses
     * this view's width and height, which are 0 before the first layout.
     */
    fun resolveSide(point : Point, lp: WindowManager.LayoutParams): Int {
        val top = lp.y
        val bottom = point.y - lp.y - height
        val left = lp.x
        val right = point.x - lp.x - width
        when {
            top < left && top < right -> {
                if (top < left && top < right) {
                    reddotPosition = bottomSide
                }
            }
            left > right -> {
                reddotPosition = leftSide
            }
            else -> {
                reddotPosition = rightSide
            }
        }
        return reddotPosition
    }

    /**
     * Applies when the icon's vertical span lies inside a cutout: a target of 0 next to a cutout
     * at the left edge becomes the cutout's right side, and a positive target next to a cutout
     * reaching the right edge becomes cutout.left minus icon width.
     */
    private fun adjustXForRects(lp: WindowManager.LayoutParams, x: Int, win: Point): Int {
        var adjustedX = x
        exclusionRects.forEach {rect ->
            val top =  lp.y
            val bottom =  lp.y + iconLayout.height
            if (top >= rect.top && bottom <= rect.bottom) {
                // 左侧刘海区域
                if (rect.left == 0 && adjustedX == 0) {
                    adjustedX = rect.right
                } else if (rect.right == win.x && adjustedX > 0) {
                    // 右侧刘海区域
                    adjustedX = rect.left - iconLayout.width
                }
            }
        }
        return adjustedX
    }

    /**
     * Tests the original y rather than adjustedY, and only lowers a target of 0 below a cutout
     * that touches the top and covers the icon's horizontal span.
     */
    private fun adjustYForRects(lp: WindowManager.LayoutParams, y: Int, win: Point): Int {
        var adjustedY = y
        exclusionRects.forEach{rect ->
            val left = lp.x
            val right =  lp.x + iconLayout.width
            if (left >= rect.left && right <= rect.right) {
                // 上侧刘海区域
                if (rect.top == 0 && y == 0) {
                    adjustedY = rect.bottom
                }
            }
        }
        return adjustedY
    }

    /**
     * Uses the decor view's size once it has been laid out; before that, or outside an Activity,
     * it uses the default display's size.
     */
    private val windowSize: Point
        get() {
            val result = Point()
            // 先获取 DecorView 的宽高
            if (context is Activity) {

                val activity = context as Activity


                val v = activity.window.decorView
                if (v.width != 0 && v.height != 0) {
                    result.x = v.width
                    result.y = v.height
                } else {
                    val display = windowManager.defaultDisplay
                    display?.getSize(result)
                }
            } else {
                val display = windowManager.defaultDisplay
                display?.getSize(result)
            }
            return result
        }

    // 按偏移量移动浮标
    private fun moveBy(cx: Int, cy: Int) {
        // p is the live params object of this window, so the offsets add up across moves and
        // updateViewLayout applies them at once.
        val p = windowLayoutParams
        p.x += cx
        p.y += cy
        windowManager.updateViewLayout(this, p)
    }

    /**
     * 浮标是否位于屏幕左半部分
     */
    private val isLandscape: Boolean
        get() = this.windowLayoutParams.x <= windowSize.x / 2


    /**
     * 设置移动监听事件
     */
    fun setOnMovingListener(listener: MovingListener) {
        movingListener = listener
    }

    /**
     * Compares the release point with the down point, not the last move, so a drag that ends
     * within the touch slop of where it started still counts as a tap.
     */
    private fun isTap(moveEvent: MotionEvent, lastPoint: Point): Boolean {
        val slop = ViewConfiguration.get(context).scaledTouchSlop
        return (Math.abs(moveEvent.rawX - lastPoint.x) < slop
                && Math.abs(moveEvent.rawY - lastPoint.y) < slop)
    }

    /**
     * Cancels any pending hideRunnable and undoes its translation, so the whole icon is on screen
     * again.
     */
    fun resetToVisible() {
        removeCallbacks(hideRunnable)
        iconLayout.translationX = 0F
        iconLayout.translationY = 0F
        iconLayout.alpha = 1F
        isShowFull = true
    }

    /**
     * 获取浮标窗口的 LayoutParams 对象
     *
     * @return layoutparams
     */
    private val windowLayoutParams: WindowManager.LayoutParams
        get() = layoutParams as WindowManager.LayoutParams


    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)

        // Posted to run after the current configuration dispatch, then snaps the window again
        // using the new window size.
        post {
            resetToVisible()
            animateToEdge()
        }
    }

    init {

        // Uses the Activity's own window manager when the context is an Activity, otherwise the
        // system window service.
        windowManager = if(cxt is Activity) {

            cxt.windowManager
        }else {
            cxt.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        }


        exclusionRects = ArrayList()
        firstLaunch = true
        // Inflates the ball layout as children of this FrameLayout; iconLayout and the red dot are
        // found inside it.
        inflate(cxt, R.layout.union_floating_common_sphere, this)

        // disable iconLayout clipChildren
        disableClipChildren(findViewCached(R.id.fl_floating_icon) as RelativeLayout)

        iconLayout = findViewById<View?>(R.id.fl_floating_icon) as RelativeLayout
        iconLayout.setOnTouchListener(object : View.OnTouchListener {
            var touchX: Float = 0f
            var touchY: Float = 0f
            val downPoint = Point()

            // Handles a drag with raw screen coordinates, since the window itself moves while the
            // finger moves.
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                when (event?.action) {
                    MotionEvent.ACTION_DOWN -> {
                        touchX = event.rawX
                        touchY = event.rawY
                        downPoint.x = event.rawX.toInt()
                        downPoint.y = event.rawY.toInt()

                        // Hides the red dot view but leaves reddotEnabled set, so the end of the
                        // snap animation can show it again; isSelected tells showReddot that a
                        // touch is in progress.
                        resetToVisible()

                        findViewCached(R.id.view_reddot)!!.visibility = View.GONE

                        movingListener?.onTouchDown(event.rawX.toInt(), event.rawY.toInt())
                        iconLayout.isSelected = true
                    }
                    MotionEvent.ACTION_MOVE -> {

                        resetToVisible()

                        // The change since the previous event, with both values truncated to Int;
                        // e.g. rawX 305.7 after 300.2 moves the window by 5.
                        val x = event.rawX.toInt() - touchX.toInt()
                        val y = event.rawY.toInt() - touchY.toInt()
                        moveBy(x, y)

                        touchX = event.rawX
                        touchY = event.rawY

                        movingListener?.onTouchMove(event.rawX.toInt(), event.rawY.toInt())
                    }
                    MotionEvent.ACTION_UP -> {

                        tapped = isTap(event, downPoint)
                        if (tapped) {
                            clickListener?.onClick(this@FloatingView)
                            // 如果点击
                            PopBallReporter.reportAction(if(isShowFull) 1 else 0, "click", true)
                        } else {
                            PopBallReporter.reportAction(if(isShowFull) 1 else 0, "move", true)
                        }

                        // Runs after both a tap and a drag, so the window always returns to an
                        // edge on release.
                        animateToEdge()

                        movingListener?.onTouchUp(event.rawX.toInt(), event.rawY.toInt())
                        iconLayout.isSelected = false
                    }
                }
                // Returning false lets iconLayout's own onTouchEvent handle the event as well.
                return false
            }
        })

        // The empty listener makes iconLayout clickable, so its onTouchEvent consumes ACTION_DOWN
        // and the later MOVE and UP events keep reaching the touch listener above.
        iconLayout.setOnClickListener {  }
    }

    private fun isLandscapeOrientation(): Boolean {
        val res = resources
        val orientation = res.configuration.orientation
        return orientation == Configuration.ORIENTATION_LANDSCAPE
    }

    /**
     * 显示浮标.
     */
    fun show() {
        // Set before addView and cleared again if adding the window fails.
        attached = true
        val lp = commonLayoutParams

        // With START and TOP gravity, x and y are offsets from the window's top-left corner.
        lp.gravity = Gravity.START or Gravity.TOP
        val w = windowSize

        val startingPosition = resources?.getDimensionPixelSize(R.dimen.union_floating_view_start_position) ?: w.x / 3

        // In landscape the ball starts along the top at x = startingPosition; otherwise it starts
        // on the left at y = startingPosition, which resolveSide maps to rightSide.
        if(isLandscapeOrientation()) {
            FloatingPositionHolder.setStartPosition(Point(startingPosition, 0))
            lp.x = startingPosition
        }else {
            FloatingPositionHolder.setStartPosition(Point(0, startingPosition))
            lp.y = startingPosition
        }

        resolveSide(w, lp)
        try {
            // Any failure to add the window is caught, and the view stays detached.
            windowManager.addView(this, lp)
        } catch (e: Throwable) {
            e.printStackTrace()
            attached = false
            return
        }

        // Posted so that cutout snapping runs after the window has been laid out and iconLayout
        // has a size.
        post{
            val ctx = context

            snapToExclusionRects(ctx)
        }
    }


    /**
     * 隐藏浮标
     */
    fun hide() {
        if (!attached) {
            return
        }
        attached = false
        windowManager.removeViewImmediate(this)
    }

    /**
     * Builds a new params object on each read; the window does not take focus, and touches outside
     * it go to the window behind.
     */
    private val commonLayoutParams: WindowManager.LayoutParams
        get() {
            val lp = WindowManager.LayoutParams()
            lp.format = PixelFormat.TRANSPARENT
            lp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or WindowManager.LayoutParams.FLAG_FULLSCREEN or WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
            lp.type = WindowManager.LayoutParams.TYPE_APPLICATION
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT

            // set Cutout
            if (context is Activity && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)) {
                // On API 28 and up, copies the Activity window's cutout mode, so both windows use
                // the same coordinates near a cutout.
                lp.layoutInDisplayCutoutMode = (context as Activity).window.attributes.layoutInDisplayCutoutMode
            }

            // set immersivestyle
            lp.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE
            return lp
        }

    /**
     * 隐藏红点.
     */
    fun hideReddot() {
        // Clears the flag first, so a snap animation already running will not show the dot when it
        // ends.
        reddotEnabled = false
        val vRed = findViewCached(R.id.view_reddot)
        vRed!!.visibility = View.GONE
    }

    /**
     * 显示红点.
     */
    fun showReddot() {
        reddotEnabled = true
        // While the icon is held, placing the dot waits for the end of the snap animation after
        // release.
        if (!iconLayout.isSelected) {
            // 未在触摸中
            layoutReddot()
        }
    }

    /**
     * Places the red dot on the icon's edge that faces away from the screen edge the window is
     * snapped to; e.g. snapped to the top gives BOTTOM, aligned to the icon's bottom with the
     * margin.
     */
    private fun layoutReddot() {
        val res = resources
        val margin = res.getDimensionPixelSize(R.dimen.union_floating_view_reddot_margin)
        val redDot = findViewCached(R.id.view_reddot)

        val lp = redDot!!.layoutParams
        if (lp is RelativeLayout.LayoutParams) {
            val p = lp
            // Clears the alignment left by an earlier side before the new rule is added.
            p.removeRule(RelativeLayout.ALIGN_TOP)
            p.removeRule(RelativeLayout.ALIGN_BOTTOM)
            p.removeRule(RelativeLayout.ALIGN_LEFT)
            p.removeRule(RelativeLayout.ALIGN_RIGHT)
            val reddotPs = getReddotPosition()
            when (reddotPs) {
                ReddotPosition.TOP -> {
                    p.addRule(RelativeLayout.ALIGN_TOP, R.id.iv_icon)
                    p.addRule(RelativeLayout.CENTER_HORIZONTAL)
                    p.topMargin = margin
                }
                ReddotPosition.BOTTOM -> {
                    p.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.iv_icon)
                    p.addRule(RelativeLayout.CENTER_HORIZONTAL)
                    p.bottomMargin = margin
                }
                ReddotPosition.RIGHT -> {
                    p.addRule(RelativeLayout.ALIGN_RIGHT, R.id.iv_icon)
                    p.addRule(RelativeLayout.CENTER_VERTICAL)
                    p.rightMargin = margin
                }
                ReddotPosition.LEFT -> {
                    p.addRule(RelativeLayout.ALIGN_LEFT, R.id.iv_icon)
                    p.addRule(RelativeLayout.CENTER_VERTICAL)
                    p.leftMargin = margin
                }
                else -> {
                }
            }
        }

        // Setting the params again makes the changed rules take effect before the dot becomes
        // visible.
        findViewCached(R.id.view_reddot)!!.setLayoutParams(lp)
        findViewCached(R.id.view_reddot)!!.setVisibility(View.VISIBLE)
    }

    /**
     * Maps the snapped side to the red dot's side; any other value gives null, and layoutReddot
     * then changes no rule.
     */
    private fun getReddotPosition(): ReddotPosition? {
        return when (reddotPosition) {
            bottomSide -> ReddotPosition.BOTTOM
            rightSide -> ReddotPosition.RIGHT
            leftSide -> ReddotPosition.LEFT
            else -> null
        }
    }

    /**
     * Called from init before the view is added to a window, it sets iconLayout's clipChildren to
     * false and stops at this FrameLayout, which has no parent yet.
     */
    fun disableClipChildren(v: View) {
        if (v.parent == null) {
            return
        }

        if (v is ViewGroup) {
            v.clipChildren = false
        }

        if (v.parent is View) {
            disableClipChildren(v.parent as View)
        }
    }

    /**
     * Creates the map on first use and caches each lookup by id; a missing view is stored as null,
     * so the next call looks it up again.
     */
    fun findViewCached(resourceId: Int): View? {
        run {
            if(viewCache == null) {
                viewCache = HashMap()
            }

            var view = viewCache!![resourceId]
            if(view == null) {
                view = findViewById(resourceId)
                viewCache!![resourceId] = view
            }
            return view
        }
    }

    fun clearViewCache() {
        // After clearing, each id is looked up again through findViewById.
        viewCache?.clear()
    }

    enum class ReddotPosition {
        TOP, BOTTOM, LEFT, RIGHT
    }

    /**
     * Each SIDE name gives the red dot's side, which is opposite the screen edge the ball is
     * snapped to; SIDE_BOTTOM means snapped to the top.
     */
    companion object {
        /** 吸附屏幕顶部，红点在下方 0  */
        private const val SIDE_BOTTOM = 0

        /** 吸附屏幕左侧，红点在右侧 1  */
        private const val SIDE_RIGHT = 1

        /** 吸附屏幕右侧，红点在左侧 2  */
        private const val SIDE_LEFT = 2

        val bottomSide: Int
            get() = SIDE_BOTTOM
        val rightSide: Int
            get() = SIDE_RIGHT

        val leftSide: Int
            get() = SIDE_LEFT

    }
}
