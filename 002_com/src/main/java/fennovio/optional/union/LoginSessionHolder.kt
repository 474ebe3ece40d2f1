/*
 * Keeps process-wide state for a transparent activity: a soft reference to the current activity,
 * two drawer tab lists, a state listener and a logout callback. openTransparentActivity starts
 * TransparentActivity with its page extras. attachActivity finishes any previously held activity,
 * stores the new one and fires onAttach. clearActivity fires onDetach and drops the reference,
 * while finishActivity finishes the held activity but keeps the reference. observeUserInfo starts
 * a main-interface fetch and registers an AccountObserver on it to preload tab images.
 */
package fennovio.optional.union

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.bytedance.ttgame.tob.common.host.base.api.pojo.Response
import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse
import com.bytedance.ttgame.tob.optional.union.api.account.ILogoutCallback
import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.main.ui.TransparentActivity
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.volcengine.zeus.transform.ZeusTransformUtils

import jaldalix.android.arch.lifecycle.LiveData
import jaldalix.android.arch.lifecycle.Observer

import java.io.Serializable
import java.lang.ref.SoftReference

object LoginSessionHolder {

    @JvmField
    var patchRedirect: ChangeQuickRedirect? = null

    /**
     * A SoftReference lets the activity be collected under memory pressure, so get() may return
     * null; every read therefore goes through a safe call.
     */
    var transparentActivityRef: SoftReference<Activity>? = null

    var pageOrientation: Int? = null

    var primaryItems: List<UnionInfo.DrawerTab>? = null
        set(value) {
            // Like the other setters here, this one leaves the field unchanged when a patch
            // handles the assignment.
            if (PatchProxy.proxy(arrayOf<Any?>(value), this, patchRedirect, false, "982e4f8e97f9fd74cc2d4b7fc693a2f4") != null) {
                return
            }
            field = ZeusTransformUtils.wrapperContextForParams(value, List::class.java, "jaldalix.plugin.union") as List<UnionInfo.DrawerTab>?
        }

    var secondaryItems: List<UnionInfo.DrawerTab>? = null
        set(value) {
            if (PatchProxy.proxy(arrayOf<Any?>(value), this, patchRedirect, false, "eb6f4753592be1f7476e00a2d6d0083c") != null) {
                return
            }
            field = ZeusTransformUtils.wrapperContextForParams(value, List::class.java, "jaldalix.plugin.union") as List<UnionInfo.DrawerTab>?
        }

    var stateListener: StateListener? = null
        set(value) {
            if (PatchProxy.proxy(arrayOf<Any?>(value), this, patchRedirect, false, "cadc28339a6c07a0a2d7476a5a83822c") != null) {
                return
            }
            field = ZeusTransformUtils.wrapperContextForParams(value, StateListener::class.java, "jaldalix.plugin.union") as StateListener?
        }

    var logoutCallback: ILogoutCallback? = null
        set(value) {
            if (PatchProxy.proxy(arrayOf<Any?>(value), this, patchRedirect, false, "16bb173417572df707d3161e56944c28") != null) {
                return
            }
            field = ZeusTransformUtils.wrapperContextForParams(value, ILogoutCallback::class.java, "jaldalix.plugin.union") as ILogoutCallback?
        }

    fun openTransparentActivity(
        context: Context,
        pageUri: String?,
        orientation: PageConstants.PageOrientation?,
        pageEnterFrom: String?
    ) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(context, pageUri, orientation, pageEnterFrom),
                this,
                patchRedirect,
                false,
                "bc004c8b4cba9dcdb943359bd18de024"
            ) != null
        ) {
            return
        }
        val wrappedContext = ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "jaldalix.plugin.union") as Context
        // The extras are keyed page_uri, page_enter_from and orientation. The orientation extra
        // carries the enum's value as a Serializable, or null when no orientation is given.
        val intent = Intent(wrappedContext, TransparentActivity::class.java).apply {
            putExtra("page_uri", pageUri)
            putExtra("page_enter_from", pageEnterFrom)
            putExtra("orientation", ZeusTransformUtils.preCheckCast(orientation?.value, Serializable::class.java, "jaldalix.plugin.union") as Serializable?)
        }
        // The launch goes through ZeusTransformUtils with the plugin-wrapped context rather than
        // calling startActivity directly.
        ZeusTransformUtils.startActivity(wrappedContext, intent, "jaldalix.plugin.union")
    }

    fun attachActivity(activity: Activity) {
        if (PatchProxy.proxy(arrayOf<Any?>(activity), this, patchRedirect, false, "da1674fc54d699fb79939e5262c5168b") != null) {
            return
        }
        val wrappedActivity = ZeusTransformUtils.wrapperContextForParams(activity, Activity::class.java, "jaldalix.plugin.union") as Activity
        // Finishing the previously held activity first means that attaching a new one leaves only
        // that new one referenced here.
        transparentActivityRef?.let {
            (ZeusTransformUtils.preCheckCast(it.get(), Activity::class.java, "jaldalix.plugin.union") as Activity?)?.finish()
        }
        transparentActivityRef = SoftReference(wrappedActivity)
        // onAttach fires only after the reference has been replaced, so the listener can already
        // reach the new activity.
        stateListener?.onAttach()
    }

    fun clearActivity() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false, "11650ae8ab5ea89b8661de8a1b975cf0") != null) {
            return
        }
        // onDetach fires while the reference is still set, and only afterwards is the reference
        // cleared.
        stateListener?.onDetach()
        transparentActivityRef = null
    }

    fun finishActivity() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false, "b82781996e3fc1195cfa8fc78eb8112b") != null) {
            return
        }
        // The reference is left in place; it is cleared only by clearActivity.
        transparentActivityRef?.let {
            (ZeusTransformUtils.preCheckCast(it.get(), Activity::class.java, "jaldalix.plugin.union") as Activity?)?.finish()
        }
    }

    fun observeUserInfo() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false, "4c9dc2b41d18d0faa934f602d4f58395") != null) {
            return
        }
        // The fetch is told whether the current orientation mode is landscape.
        val liveData = UnionInfoRepository().fetchMainInterface(ScreenOrientation.isLandscapeMode(ScreenOrientation.getOrientationMode())) as LiveData<ApiResponse<Response<UnionInfo?>?>?>
        // observeForever has no lifecycle owner, so the AccountObserver stays registered on this
        // LiveData until it is explicitly removed.
        liveData.observeForever(ZeusTransformUtils.preCheckCast(AccountObserver(liveData), Observer::class.java, "jaldalix.plugin.union") as Observer<ApiResponse<Response<UnionInfo?>?>?>)
    }

    /**
     * attachActivity calls onAttach and clearActivity calls onDetach on whichever listener is set
     * at that moment.
     */
    interface StateListener {

        fun onAttach()

        fun onDetach()
    }
}
