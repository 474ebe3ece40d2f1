/*
 * Tracks device rotation for one activity and, when the strategy value is 2, turns each clockwise
 * angle into one of four requested orientations on that activity. start() keeps a weak reference
 * to the activity, builds an OrientationEventListener bound to it if none is held, and enables it.
 * Each sensor angle goes to convert2Orientation, which first reports the raw angle to the
 * registered callback and then, under strategy 2, maps it to portrait, landscape or one of their
 * reverses. The tracked orientation field suppresses repeat requests while the angle stays inside
 * one range, and synOrientation lets callers align that field with an orientation set elsewhere.
 * stop() tears all of this down, so the strategy and callback have to be set again for the next
 * session.
 */
package com.android.ttcjpaysdk.integrated.counter.utils

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.view.OrientationEventListener
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.volcengine.zeus.transform.ZeusTransformUtils
import java.lang.ref.WeakReference

/**
 * Used as one shared object through instance or getInstance(); its activity reference is whichever
 * activity was last passed to start().
 */
class CJPayScreenOrientationUtil {
    companion object {
        @JvmField
        var changeQuickRedirect: com.meituan.robust.ChangeQuickRedirect? = null

        /**
         * Created eagerly when the companion loads, and exposed as a field so Java callers can
         * read it directly as well as through getInstance().
         */
        @JvmField
        val instance: CJPayScreenOrientationUtil = CJPayScreenOrientationUtil()

        @JvmStatic
        fun getInstance(): CJPayScreenOrientationUtil {
            // When the proxy call yields a result, that result is returned in place of the shared
            // instance.
            val patchRedirect = com.meituan.robust.PatchProxy.proxy(arrayOf(), null, changeQuickRedirect, true, "148c482640745180d19187bbf20a1ab8")
            return if (patchRedirect != null) {
                patchRedirect.result as CJPayScreenOrientationUtil
            } else {
                instance
            }
        }

    }

    /**
     * Held weakly so this shared object does not keep a finished activity from being collected;
     * every use reads get() and treats null as no activity.
     */
    private var activityRef: WeakReference<Activity>? = null

    /**
     * Null until initListener succeeds and again after stop(); start() only enables it when it is
     * non-null.
     */
    private var orEventListener: OrientationEventListener? = null
    /**
     * The last orientation this class requested or was given through synOrientation;
     * convert2Orientation compares against it, so a request and callback happen only when the
     * angle moves into a different range.
     */
    var orientation: Int = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        private set

    // 屏幕方向策略
    private var screenOrientationType: Int = 0

    /**
     * Receives every raw angle and every orientation this class requests; stop() clears it.
     */
    private var onRequestedOrientationListener: OnRequestedOrientationListener? = null

    interface OnRequestedOrientationListener {
        /**
         * 当设置的屏幕方向发生变化时回调
         *
         * @param orientation [SCREEN_ORIENTATION_PORTRAIT] [SCREEN_ORIENTATION_LANDSCAPE]
         * [SCREEN_ORIENTATION_REVERSE_PORTRAIT] [SCREEN_ORIENTATION_REVERSE_LANDSCAPE]
         */
        fun onRequestedOrientationSet(orientation: Int)

        /**
         * 当屏幕方向发生变化时回调
         *
         * @param rotation [0, 359] 0 ～ 359 所代表的范围，无法获取时为 -1
         */
        fun onScreenOrientationRotation(rotation: Int)
    }

    /**
     * 设置当前需要支持的屏幕方向策略，为 2 时根据屏幕角度设置屏幕方向
     */
    fun setScreenOrientationType(screenOrientationType: Int) {
        // Only the value 2 is checked in convert2Orientation; any other value stops automatic
        // requests, but raw angles still reach onScreenOrientationRotation.
        this.screenOrientationType = screenOrientationType
    }

    /**
     * 主要用于监听并设置屏幕方向
     */
    fun start(activity: Activity) {
        // If the proxy returns a result, start() does nothing: no reference is stored and no
        // listener is enabled.
        val patchRedirect = com.meituan.robust.PatchProxy.proxy(arrayOf(activity), this, changeQuickRedirect, false, "0743c13ccefd36f4c8977e3e8556c629")
        if (patchRedirect != null) {
            return
        }
        // Replaces any earlier activity reference, even while a listener built for the earlier
        // activity is still held.
        this.activityRef = WeakReference(ZeusTransformUtils.wrapperContextForParams(activity,Activity::class.java,"jaldalix.plugin.union") as Activity)
        // The listener is built when none is held; stop() drops it, so each start() binds it to the
        // context of the current activity.
        if (this.orEventListener == null) {
            initListener()
        }
        // initListener leaves the listener null when there is no usable activity, so enable() is
        // skipped in that case.
        if (null != this.orEventListener) {
            this.orEventListener!!.enable()
        }
    }

    /**
     * 停止监听屏幕方向
     */
    fun stop() {
        val patchRedirect = com.meituan.robust.PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, "aa52c9e32bc0e62804b8ef5b0bdd3093")
        if (patchRedirect != null) {
            return
        }
        if (null != this.orEventListener) {
            // Disabling before dropping the reference stops the sensor from delivering further
            // angles to convert2Orientation.
            this.orEventListener!!.disable()
            this.orEventListener = null
        }
        // stop() disables and drops the listener. It resets the tracked orientation to
        // portrait, the strategy to 0 and the listener, so the next start begins with no automatic
        // rotation.
        this.activityRef = ZeusTransformUtils.preCheckCast(null,WeakReference::class.java,"jaldalix.plugin.union") as WeakReference<Activity>?
        this.orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        this.screenOrientationType = 0
        this.onRequestedOrientationListener = ZeusTransformUtils.preCheckCast(null,OnRequestedOrientationListener::class.java,"jaldalix.plugin.union") as OnRequestedOrientationListener?
    }

    /**
     * 初始化屏幕方向变化的监听方法
     */
    private fun initListener() {
        val patchRedirect = com.meituan.robust.PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, "79f8d87acf0b4a2eabfb008d41f2d526")
        if (patchRedirect != null) {
            return
        }
        // Returns without building a listener when there is no reference or its activity has been
        // collected; start() then enables nothing.
        if (this.activityRef != null) {
            val activity: Activity? = ZeusTransformUtils.preCheckCast(activityRef?.get(),Activity::class.java,"jaldalix.plugin.union") as Activity?
            if (activity == null) {
                return
            }
        } else {
            return
        }
        // The same activity serves as the Context the OrientationEventListener is constructed
        // with.
        val context = ZeusTransformUtils.preCheckCast(this.activityRef!!.get(),Context::class.java,"jaldalix.plugin.union") as Context?

        this.orEventListener = ZeusTransformUtils.preCheckCast(object : OrientationEventListener(ZeusTransformUtils.wrapperContextForParams(context,Context::class.java,"jaldalix.plugin.union") as Context?) {
            // Runs for each angle the sensor delivers while enabled; the value is forwarded
            // unchanged, including -1, which the platform reports when no angle can be determined.
            override fun onOrientationChanged(orientation: Int) {
                val patchRedirect = com.meituan.robust.PatchProxy.proxy(arrayOf(orientation),this,changeQuickRedirect,false,"6267282eb025d2812a35da14956ee223")
                if (patchRedirect != null) {
                    return
                }
                convert2Orientation(orientation)
            }
        },OrientationEventListener::class.java,"jaldalix.plugin.union") as OrientationEventListener?
    }

    /**
     * 根据屏幕顺时针角度转化为指定的屏幕方向，再通过 [Activity.setRequestedOrientation] 进行设置。
     * 仅当屏幕方向策略为 2 时生效。
     *
     * 屏幕顺时针角度与 Android 指定屏幕方向关系：
     * [0 ~ 45] | [316 ~ 359]：SCREEN_ORIENTATION_PORTRAIT
     * [46 ~ 135]：SCREEN_ORIENTATION_REVERSE_LANDSCAPE
     * [136 ~ 225]：SCREEN_ORIENTATION_REVERSE_PORTRAIT
     * [226 ~ 315]：SCREEN_ORIENTATION_LANDSCAPE
     * -1：屏幕宽不小于高且当前为竖屏时设为 SCREEN_ORIENTATION_LANDSCAPE，宽小于高时设为 SCREEN_ORIENTATION_PORTRAIT
     *
     * @param degree 屏幕顺时针旋转角度，取值范围为 [0, 359]，无法获取时为 -1
     */
    fun convert2Orientation(degree: Int) {

        val patchRedirect = com.meituan.robust.PatchProxy.proxy(arrayOf(degree),this,changeQuickRedirect,false,"3d21a04fd698ec3577b864d2f6692175")
        if (patchRedirect != null) { return}
        // The raw angle is reported before the strategy check, so the callback sees every angle
        // even when no orientation is requested.
        if (null != this.onRequestedOrientationListener) {
            this.onRequestedOrientationListener!!.onScreenOrientationRotation(degree)
        }

        if (this.screenOrientationType != 2) {
            return
        }
        // May be null if the activity has been collected; the range branches then still update the
        // tracked orientation but make no request and fire no callback.
        val activity: Activity? = ZeusTransformUtils.preCheckCast(this.activityRef?.get(),Activity::class.java,"jaldalix.plugin.union") as Activity?
        if (degree in 0..45 || degree > 315) {
            if (this.orientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                this.orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                if (activity != null) {
                    activity.requestedOrientation = this.orientation
                    this.onRequestedOrientationListener?.onRequestedOrientationSet(this.orientation)
                }
            }
        } else if (degree in 136..225) {
            if (this.orientation != ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT) {
                this.orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
                if (activity != null) {
                    activity.requestedOrientation = this.orientation
                    this.onRequestedOrientationListener?.onRequestedOrientationSet(this.orientation)
                }
            }
        } else if (degree == -1) {
            // -1 表示无法获取屏幕角度，按当前屏幕宽高决定方向
            if (activity == null) {
                // Without an activity the screen size cannot be read, so nothing changes.
                return
            }
            // Example: on a 1080 by 2340 screen, width is less than height, so portrait is
            // requested and the callback fires even if portrait was already tracked. On 2340 by
            // 1080, the switch to landscape happens only from a tracked portrait; any other
            // tracked value returns unchanged.
            if (CJPayBasicUtils.getScreenWidth(ZeusTransformUtils.preCheckCast(activity,Context::class.java,"jaldalix.plugin.union") as Context?) >=
                CJPayBasicUtils.getScreenHeight(activity)) {
                if (this.orientation== ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    this.orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                } else {
                    return
                }
            } else {
                this.orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
            activity.requestedOrientation = this.orientation
            this.onRequestedOrientationListener?.onRequestedOrientationSet(this.orientation)
        } else if (degree in 226..315) {
            if (this.orientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                this.orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                if (activity != null) {
                    activity.requestedOrientation = this.orientation
                    this.onRequestedOrientationListener?.onRequestedOrientationSet(this.orientation)
                }
            }
        } else if (degree in 46..135) {
            // Example: degree 100 sets reverse landscape once; a following 120 finds it already
            // tracked and does nothing.
            if (this.orientation != ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                this.orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                if (activity != null) {
                    activity.requestedOrientation = this.orientation
                    this.onRequestedOrientationListener?.onRequestedOrientationSet(this.orientation)
                }
            }
        } else {
            // Reached only for negative values other than -1, since everything above 315 is caught
            // by the first branch; these fall back to portrait.
            if (this.orientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                this.orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                if (activity != null) {
                    activity.requestedOrientation = this.orientation
                    this.onRequestedOrientationListener?.onRequestedOrientationSet(this.orientation)
                }
            }
        }
    }

    /**
     * @param orientation [SCREEN_ORIENTATION_PORTRAIT] [SCREEN_ORIENTATION_LANDSCAPE]
     * [SCREEN_ORIENTATION_REVERSE_PORTRAIT] [SCREEN_ORIENTATION_REVERSE_LANDSCAPE]
     */
    fun synOrientation(orientation: Int) {
        // Only updates the tracked value, with no request and no callback, so later angles in the
        // matching range are treated as no change.
        this.orientation = orientation
    }

    fun setOnRequestedOrientationListener(onRequestedOrientationListener: OnRequestedOrientationListener?) {
        val patchRedirect = com.meituan.robust.PatchProxy.proxy(arrayOf(onRequestedOrientationListener),this,changeQuickRedirect,false,"d6e550f31128f759507581e41cb83f3d")
        if(patchRedirect != null) { return}
        // Replaces any earlier callback; passing null stops both callbacks.
        this.onRequestedOrientationListener = ZeusTransformUtils.wrapperContextForParams(onRequestedOrientationListener,OnRequestedOrientationListener::class.java,"jaldalix.plugin.union") as OnRequestedOrientationListener?
    }
}
