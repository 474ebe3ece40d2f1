/*
 * Shows one floating sphere over an activity and switches it between expanded and collapsed from
 * red dot live data. showSphere attaches a FloatingDismissZone to the window and creates a
 * FloatingView, binds the two, makes this object LoginSessionHolder's state listener and starts
 * observing two LiveData values from RedDotManager. Any change to either value calls
 * updateVisibility, which expands or collapses the sphere. hideSphere and clearSphere undo this
 * setup, either at once or, for an animated hide, when the fade animations end in
 * SphereHideListener and ButtonHideListener. sphereView, sphereHolder and the shared observers are
 * object-wide state, so only one sphere exists at a time and showSphere does nothing while one is
 * still set.
 */
package fennovio.optional.union

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.app.Application
import android.content.Context
import android.graphics.Point
import android.view.View
import com.bytedance.ttgame.tob.common.host.framework.cache.CachedDataUtils
import com.bytedance.ttgame.tob.common.host.framework.lifecycle.ActivityLifecycleManager
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import com.volcengine.zeus.transform.ZeusTransformUtils
import jaldalix.android.arch.lifecycle.LiveData
import jaldalix.android.arch.lifecycle.Observer

object FloatingSphereManager : LoginSessionHolder.StateListener {

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    private const val SHOWN_UID_KEY = "floating_red_dot_shown_uid"
    /**
     * This caps the number of remembered uids; when an 11th uid is added, the oldest one at index
     * 0 is dropped.
     */
    private const val MAX_SHOWN_UIDS = 10

    private var sphereView: FloatingView? = null
    private var sphereHolder: FloatingDismissZone? = null
    private var visibleLiveData: LiveData<Boolean>? = null
    private var redDotLiveData: LiveData<InfoItem>? = null
    /**
     * True once the red dot has been allowed for the current showing. hideSphere resets it, so the
     * next showing checks shownUids again.
     */
    private var redDotShown = false
    /**
     * Holds uid strings in insertion order, oldest first, and mirrors the list cached under
     * SHOWN_UID_KEY.
     */
    private val shownUids = ArrayList<String>()
    /**
     * The lifecycle callback is registered on the first show only and never unregistered; it
     * hides whichever sphere is shown, so one serves every later show.
     */
    private var lifecycleRegistered = false
    var position: Point = Point(0, 0)
        set(value) {
            if (PatchProxy.proxy(arrayOf<Any?>(value), this, changeQuickRedirect, false, "036442dd9a76f64b0e8e60ac4dc5a5a5") != null) return
            field = value
        }

    init {
        // Runs once, when the object is first used; a null list from the cache leaves shownUids
        // empty.
        CachedDataUtils.getList(SHOWN_UID_KEY)?.let { shownUids.addAll(ZeusTransformUtils.preCheckCast(it, Collection::class.java, "jaldalix.plugin.union") as Collection<String>) }
    }

    fun showSphere(context: Activity) {
        if (PatchProxy.proxy(arrayOf<Any?>(context), this, changeQuickRedirect, false, "314406ded68cc9638d81a15190cfb538") != null) return
        val activity = ZeusTransformUtils.wrapperContextForParams(context, Activity::class.java, "jaldalix.plugin.union") as Activity
        val config = FloatingSphereConfig.load()
        // Returns before anything is created when union mode is off in the loaded config.
        if (!config.isUnionModeEnabled) return
        // This check also blocks a second show while an animated hide is still running, because
        // sphereView is cleared only when its fade animation ends.
        if (sphereView != null || activity.isFinishing) return

        val holder = FloatingDismissZone(activity)
        // The dismiss zone is attached to the window before the sphere is shown, and is bound to
        // it below along with this object.
        holder.attachToWindow()

        val view = FloatingView(ZeusTransformUtils.preCheckCast(activity, Context::class.java, "jaldalix.plugin.union") as Context)
        view.show()
        view.setOnClickListener(ZeusTransformUtils.preCheckCast(SphereClickListener(activity), View.OnClickListener::class.java, "jaldalix.plugin.union") as View.OnClickListener)

        sphereView = view
        holder.bind(view, this)
        sphereHolder = holder
        if (!lifecycleRegistered) {
            ActivityLifecycleManager.getInstance().register(ZeusTransformUtils.preCheckCast(FloatingLifecycleCallbacks(), Application.ActivityLifecycleCallbacks::class.java, "jaldalix.plugin.union") as Application.ActivityLifecycleCallbacks?)
            lifecycleRegistered = true
        }
        // This overwrites any earlier listener. onAttach and onDetach fire only while this
        // assignment holds, and both hide paths set the listener back to null.
        LoginSessionHolder.stateListener = ZeusTransformUtils.preCheckCast(this, LoginSessionHolder.StateListener::class.java, "jaldalix.plugin.union") as LoginSessionHolder.StateListener?

        visibleLiveData = RedDotManager.hasRedDotTypes(1, 8, 16, 32, 64, 2)
        redDotLiveData = RedDotManager.getRedDot(4)
        // observeForever keeps these observers registered without a lifecycle owner, so hideSphere
        // has to remove them; the same two observer instances are reused for every showing.
        visibleLiveData?.observeForever(visibleObserver)
        redDotLiveData?.observeForever(redDotObserver)
        // RedDotManager is switched off while the sphere is up; RedDotBridgeHandler.refreshRedDot
        // switches it back on.
        RedDotManager.setEnabled(false)
        PopBallReporter.reportShow(1)
    }

    fun hideSphere(context: Context?, animate: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any?>(context, (if (animate) 1 else 0).toByte()), this, changeQuickRedirect, false, "7379db12e979258ca777f9de2713bf06") != null) return
        val ctx = ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "jaldalix.plugin.union") as Context?
        if (ctx != sphereView?.let { ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(it.context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context? }) return
        sphereView?.let {
            // Reports 1 when isShowFull is true and 0 otherwise, together with the animate flag,
            // before the sphere starts to close.
            PopBallReporter.reportAction(if (it.isShowFull) 1 else 0, "close", animate)
        }
        if (animate) {
            // Both views fade to transparent and shrink to 80% over 100 ms. The fields are cleared
            // by the listeners when each animation ends, not here.
            sphereHolder?.animate()?.alpha(0f)?.scaleX(0.8f)?.scaleY(0.8f)?.setDuration(100)
                ?.setListener(ZeusTransformUtils.preCheckCast(SphereHideListener(), Animator.AnimatorListener::class.java, "jaldalix.plugin.union") as Animator.AnimatorListener?)
            sphereView?.animate()?.alpha(0f)?.scaleX(0.8f)?.scaleY(0.8f)?.setDuration(100)
                ?.setListener(ZeusTransformUtils.preCheckCast(ButtonHideListener(), Animator.AnimatorListener::class.java, "jaldalix.plugin.union") as Animator.AnimatorListener?)
        } else {
            // Without animation, the zone is detached and the sphere hidden at once, and both
            // fields are nulled so showSphere can run again.
            sphereHolder?.detachFromWindow()
            sphereHolder = ZeusTransformUtils.preCheckCast(null, FloatingDismissZone::class.java, "jaldalix.plugin.union") as FloatingDismissZone?
            sphereView?.hide()
            sphereView = ZeusTransformUtils.preCheckCast(null, FloatingView::class.java, "jaldalix.plugin.union") as FloatingView?
        }
        // This runs at once on both paths, so during an animated hide the sphere stops reacting to
        // login state and red dot changes before it has finished fading.
        LoginSessionHolder.stateListener = null
        visibleLiveData?.removeObserver(visibleObserver)
        redDotLiveData?.removeObserver(redDotObserver)
        redDotShown = false
    }

    fun clearSphere() {
        // Removes the sphere at once, without hideSphere's context check, report or animation. The
        // live data observers and redDotShown are left as they are.
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, "ce3e5718624a8ec20479f0c26c6270d7") != null) return
        sphereHolder?.detachFromWindow()
        sphereHolder = ZeusTransformUtils.preCheckCast(null, FloatingDismissZone::class.java, "jaldalix.plugin.union") as FloatingDismissZone?
        sphereView?.hide()
        sphereView = ZeusTransformUtils.preCheckCast(null, FloatingView::class.java, "jaldalix.plugin.union") as FloatingView?
        LoginSessionHolder.stateListener = null
    }

    fun expandSphere() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, "c4e6cd78bb60fb0e1d756081b421768e") != null) return
        sphereView?.showReddot()
    }

    fun collapseSphere() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, "587de8969d4cd63ce3f391e18944fb05") != null) return
        sphereView?.hideReddot()
    }

    /**
     * Called through LoginSessionHolder while this object is its state listener; it does nothing
     * when no sphere is shown.
     */
    override fun onAttach() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, "2bd3c66f1595c047a0c0b4d0a3d570e3") != null) return
        sphereView?.resetToVisible()
    }

    override fun onDetach() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, "541e94d8ac219f1fe7e78c26e75c3510") != null) return
        sphereView?.animateToEdge()
    }

    private fun updateVisibility() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, "aac2030ef907e327b924996311c9635e") != null) return
        // A missing LiveData, or one whose value is not yet set, counts as not visible.
        val visible = visibleLiveData?.let { ZeusTransformUtils.preCheckCast(it.value, Boolean::class.javaObjectType, "jaldalix.plugin.union") as Boolean? } ?: false
        // The red dot counts as on when the InfoItem count is above zero; a null item counts as 0.
        val redDot = (redDotLiveData?.let { ZeusTransformUtils.preCheckCast(it.value, InfoItem::class.java, "jaldalix.plugin.union") as InfoItem? }?.count ?: 0) > 0
        // Because of short-circuiting, shouldShowRedDot runs only when visible is false and the
        // count is positive. This matters because it records the uid as a side effect.
        if (visible || (redDot && shouldShowRedDot())) {
            expandSphere()
        } else {
            collapseSphere()
        }
    }

    // The red dot is shown once per uid; shown uids are kept in the cache, newest last.
    private fun shouldShowRedDot(): Boolean {
        val result: PatchProxyResult? = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, "4fe5ff41de138bb4c14f6e72883f0217")
        if (result != null) return result.result as Boolean
        val uid = UnionManager.getInstance().uid
        // Trace for uid 42: the first call, with redDotShown false and "42" absent, adds "42",
        // saves the list and returns true. Later calls in the same showing skip both checks and
        // return true. After hideSphere resets redDotShown, "42" is found and the result is false.
        if (!redDotShown && shownUids.contains(uid.toString())) return false
        // A uid of 0 is never recorded and never sets redDotShown, so the red dot stays allowed
        // for it.
        if (!redDotShown && uid != 0L) {
            redDotShown = true
            shownUids.add(uid.toString())
            // Trims from the front until at most MAX_SHOWN_UIDS remain, then saves the whole list
            // to the cache.
            while (shownUids.size > MAX_SHOWN_UIDS) shownUids.removeAt(0)
            CachedDataUtils.setList(SHOWN_UID_KEY, ZeusTransformUtils.preCheckCast(shownUids as List<*>, List::class.java, "jaldalix.plugin.union") as MutableList<String>?)
        }
        return true
    }

    /**
     * Holding the singleton observers in fields gives observeForever and removeObserver the same
     * references, which removal relies on.
     */
    private val visibleObserver = ZeusTransformUtils.preCheckCast(VisibleObserver, Observer::class.java, "jaldalix.plugin.union") as Observer<Boolean>?
    private val redDotObserver = ZeusTransformUtils.preCheckCast(RedDotCountObserver, Observer::class.java, "jaldalix.plugin.union") as Observer<InfoItem>?

    private object VisibleObserver : Observer<Boolean> {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        // Both observers ignore the value they receive and recompute from the two LiveData values,
        // so the order in which they fire does not change the outcome.
        override fun onChanged(value: Boolean?) {
            if (PatchProxy.proxy(arrayOf<Any?>(value), this, changeQuickRedirect, false, "cce6796d67064a879e040f81e2a5671e") != null) return
            onVisibleChanged(ZeusTransformUtils.preCheckCast(value, Boolean::class.javaObjectType, "jaldalix.plugin.union") as Boolean?)
        }

        fun onVisibleChanged(visible: Boolean?) {
            if (PatchProxy.proxy(arrayOf<Any?>(visible), this, changeQuickRedirect, false, "1c776eac08291bb559dc1cf0d458d90a") != null) return
            updateVisibility()
        }
    }

    private object RedDotCountObserver : Observer<InfoItem> {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        override fun onChanged(value: InfoItem?) {
            if (PatchProxy.proxy(arrayOf<Any?>(value), this, changeQuickRedirect, false, "5fa4a119b367d0179010cc978f91b7be") != null) return
            onCountChanged(ZeusTransformUtils.preCheckCast(value, InfoItem::class.java, "jaldalix.plugin.union") as InfoItem?)
        }

        fun onCountChanged(value: InfoItem?) {
            if (PatchProxy.proxy(arrayOf<Any?>(value), this, changeQuickRedirect, false, "82c690fe2fa28194b5eecce45c20399a") != null) return
            updateVisibility()
        }
    }

    private class SphereHideListener : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator?) {
            if (PatchProxy.proxy(arrayOf<Any?>(animation), this, changeQuickRedirect, false, "dfffa2db62bd2e147b2f10cc2769608a") != null) return
            // Runs when the zone's fade ends. It reads the object's field at that moment, so it
            // detaches whatever zone is stored then.
            sphereHolder?.detachFromWindow()
            sphereHolder = ZeusTransformUtils.preCheckCast(null, FloatingDismissZone::class.java, "jaldalix.plugin.union") as FloatingDismissZone?
        }

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }

    private class ButtonHideListener : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator?) {
            if (PatchProxy.proxy(arrayOf<Any?>(animation), this, changeQuickRedirect, false, "00f8c3806d37f977bb2daa7b6391f3db") != null) return
            // Runs when the sphere's fade ends. Only after this does sphereView become null, which
            // lets showSphere create a new sphere.
            sphereView?.hide()
            sphereView = ZeusTransformUtils.preCheckCast(null, FloatingView::class.java, "jaldalix.plugin.union") as FloatingView?
        }

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }

    private class SphereClickListener(context: Activity) : View.OnClickListener {
        /**
         * The activity that showed the sphere is held here for as long as the view keeps this
         * listener.
         */
        private val activity = ZeusTransformUtils.wrapperContextForParams(context, Activity::class.java, "jaldalix.plugin.union") as Activity?

        override fun onClick(v: View?) {
            if (PatchProxy.proxy(arrayOf<Any?>(v), this, changeQuickRedirect, false, "481143a292caedab64ad0cc8e334266b") != null) return
            // Every tap opens LoginSessionHolder's transparent activity from that activity,
            // passing null for the three remaining arguments.
            LoginSessionHolder.openTransparentActivity(ZeusTransformUtils.preCheckCast(activity, Context::class.java, "jaldalix.plugin.union") as Context, null, null, null)
        }

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }
}
