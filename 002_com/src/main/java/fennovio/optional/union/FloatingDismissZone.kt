/*
 * Shows a bottom-anchored drop target while the floating sphere is dragged, and hides the sphere
 * when it is released over that target. bind makes this view the sphere's moving listener, and
 * attachToWindow adds it to the activity's decor view. That attach must come first, because
 * shiftBottomMargin casts the current layoutParams to FrameLayout.LayoutParams. As the sphere
 * moves, the vertical finger position becomes a slide offset that raises the zone and fades it in,
 * and the sphere is dimmed while it is over the target. On release over the target, the dismissed
 * latch is set and FloatingSphereManager hides the sphere. The zone itself hides after every
 * release.
 */
package fennovio.optional.union

import android.app.Activity
import android.content.Context
import android.graphics.Point
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import com.volcengine.zeus.transform.ZeusTransformUtils
import jaldalix.plugin.union.R

class FloatingDismissZone(activity: Activity) :
    FrameLayout(ZeusTransformUtils.wrapperContextForParams(activity, Activity::class.java, "jaldalix.plugin.union") as Context),
    FloatingView.MovingListener {

    private val activity: Activity

    private var appliedOffset = 0

    private var fullTranslationY = 0

    private var maxHeight = 0

    init {
        // The superclass was built with a wrapped context, so the activity is recovered from that
        // context rather than taken directly from the constructor argument.
        this.activity = ZeusTransformUtils.wrapperContext2Activity(context as Activity, "jaldalix.plugin.union")

        ZeusTransformUtils.inflate(this.activity,
            ZeusTransformUtils.mapRes(R.layout.union_floating_sphere_dismiss_zone, "layout", "union_floating_sphere_dismiss_zone"),
            this, "jaldalix.plugin.union")
        // The zone starts hidden and is first shown by onTouchMove.
        visibility = GONE

        val display = ZeusTransformUtils.getResources(this.activity, "jaldalix.plugin.union")
        // This is the distance in pixels the zone rises at slide offset 1.
        fullTranslationY = display.getDimensionPixelSize(ZeusTransformUtils.mapRes(R.dimen.union_floating_dismiss_zone_full_translation_y,
            "dimen", "union_floating_dismiss_zone_full_translation_y"))
        // This is the height of the bottom strip of the window that isInDismissZone treats as the
        // target.
        maxHeight = display.getDimensionPixelSize(ZeusTransformUtils.mapRes(R.dimen.union_floating_dismiss_zone_max_height,
            "dimen", "union_floating_dismiss_zone_max_height"))
    }

    fun getActivity(): Activity {
        return activity
    }

    private var sphereView: FloatingView? = null
    private var floatingManager: FloatingSphereManager? = null

    fun bind(sphereView: FloatingView, floatingManager: FloatingSphereManager) {
        sphereView.setOnMovingListener(this)
        this.sphereView = sphereView
        this.floatingManager = floatingManager
    }

    private var slideOffset = 0f

    // An offset in 0..1 slides the zone up and fades it in.
    private fun applySlideOffset(offset: Float) {
        // When the offset is unchanged, the method returns early and no relayout happens.
        if (slideOffset == offset) {
            return
        }
        // An offset outside 0..1 is recorded but changes neither margin nor alpha. The offsets
        // that onTouchMove passes always fall inside this range.
        if (offset >= 0.0 && offset <= 1.0) {
            // Only the difference from appliedOffset is added to the margin, so the total stays
            // start margin plus fullTranslationY times offset. For example, with fullTranslationY
            // 100, offset 0.5 gives -50, and the margin grows by 50. Offset 1 then gives -100, and
            // the margin grows by another 50.
            val translationY = (-fullTranslationY * offset).toInt()
            shiftBottomMargin(appliedOffset - translationY)
            appliedOffset = translationY
            findViewById<RelativeLayout>(ZeusTransformUtils.mapRes(R.id.layout_float_dismiss, "id", "layout_float_dismiss")).alpha = 0.3f + offset * 0.7f
        }
        slideOffset = offset
    }

    private fun getWindowLayoutParams(): FrameLayout.LayoutParams {
        return layoutParams as FrameLayout.LayoutParams
    }

    /**
     * Assigning layoutParams back is what makes the changed margin take effect in layout.
     */
    private fun shiftBottomMargin(delta: Int) {
        val lp = getWindowLayoutParams()
        lp.bottomMargin += delta
        layoutParams = lp
    }

    fun show() {
        visibility = VISIBLE
        // The visible flag mirrors visibility, so touch handlers toggle the view only when its
        // state actually changes.
        visible = true
    }

    private fun hide() {
        visibility = GONE
        visible = false
    }

    private var visible = false
    /**
     * The zone is full width and pinned to bottom centre, and its bottom margin starts at the
     * configured start value before any slide.
     */
    fun attachToWindow() {
        val container = getCommonLayoutParams()
        container.bottomMargin = ZeusTransformUtils.getResources(this, "jaldalix.plugin.union")
            .getDimensionPixelSize(ZeusTransformUtils.mapRes(R.dimen.union_floating_dismiss_zone_margin_bottom_start,
                "dimen", "union_floating_dismiss_zone_margin_bottom_start"))
        val decorTarget = getDecorView()
        decorTarget?.addView(this, container)
    }

    fun detachFromWindow() {
        val decorTarget = getDecorView()
        decorTarget?.removeView(this)
    }

    /**
     * This returns null when the window is missing or its decor view is not a ViewGroup. Attaching
     * and detaching then silently do nothing.
     */
    fun getDecorView(): ViewGroup? {
        if (activity.window?.decorView is ViewGroup) {
            return (activity.window.decorView as ViewGroup)
        }
        return null
    }

    /**
     * When the wrapped context is not an Activity, this returns (0, 0), so the window height used
     * elsewhere is 0.
     */
    private fun getWindowSize(): Point {
        val point = Point()
        if ((ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union") as Context) is Activity) {
            val activity = ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union") as Activity
            val decorView = activity.window.decorView
            point.x = decorView.width
            point.y = decorView.height
        }
        return point
    }

    private fun getCommonLayoutParams(): FrameLayout.LayoutParams {
        return FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT).apply {
            gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
        }
    }

    /**
     * Nothing in this class clears the latch. Once it is set, later moves and dim or restore calls
     * do nothing.
     */
    private var dismissed = false

    override fun onTouchDown(x: Int, y: Int) {

    }

    override fun onTouchMove(x: Int, y: Int) {
        if (dismissed) {
            return
        }
        // For a window height of 2000, the band runs from 1000 to 1600. At y = 1300 the offset is
        // (1000-1300)/(1000-1600) = 0.5, and from 1600 downward the offset is 1.
        val halfHeight = getWindowHeight() * 0.5f
        val fullHeight = getWindowHeight() * 0.8f

        if (y > halfHeight) {
            if (y < fullHeight) {
                applySlideOffset((halfHeight - y) / (halfHeight - fullHeight))
            } else {
                applySlideOffset(1.0f)
            }
        } else {
            applySlideOffset(0.0f)
        }

        // Repeated moves inside or outside the target start an animation only on a transition,
        // because of the sphereDimmed flag.
        if (isInDismissZone(x, y)) {
            dimSphere()
        } else {
            restoreSphere()
        }

        if (!visible) {
            show()
        }
    }

    private fun restoreSphere() {
        if (dismissed) return
        
        if (sphereDimmed) {
            sphereView?.animate()?.alpha(1.0f)?.scaleX(1.0f)?.scaleY(1.0f)?.setDuration(150)?.start()
            sphereDimmed = false
        }
    }

    private fun dimSphere() {
        if (dismissed) return
        
        if (!sphereDimmed) {
            sphereView?.animate()?.alpha(0.3f)?.scaleX(0.8f)?.scaleY(0.8f)?.setDuration(150)?.start()
            sphereDimmed = true
        }
    }

    /**
     * Release is not gated by dismissed, so each release over the target calls hideSphere again.
     */
    override fun onTouchUp(x: Int, y: Int) {
        if (isInDismissZone(x, y)) {
            dismissed = true
            FloatingSphereManager.hideSphere(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union") as Context, true)
        }

        if (visible) {
            hide()
        }
    }

    /**
     * A point counts as inside only if x lies strictly between the left and right of view_bg and y
     * lies in the bottom maxHeight pixels. For example, with height 2000 and maxHeight 300, y must
     * be greater than 1700.
     */
    private fun isInDismissZone(x: Int, y: Int): Boolean {
        return x > findViewById<View>(ZeusTransformUtils.mapRes(R.id.view_bg, "id", "view_bg")).left &&
                x < findViewById<View>(ZeusTransformUtils.mapRes(R.id.view_bg, "id", "view_bg")).right &&
                y > getWindowHeight() - maxHeight
    }

    private var sphereDimmed = false

    private fun getWindowHeight(): Int {
        return getWindowSize().y
    }
}
