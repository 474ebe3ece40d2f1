/*
 * Implements IFloatingService by forwarding each call to process-wide singletons: the sphere to
 * FloatingSphereManager, red-dot refresh and reset to RedDotManager, and the logout callback to
 * LoginSessionHolder. The class keeps no state of its own.
 */
package com.bytedance.ttgame.tob.optional.union.floating.impl


import fennovio.optional.union.UnionManager
import android.app.Activity

import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger
import com.bytedance.ttgame.tob.optional.union.api.account.ILogoutCallback
import com.bytedance.ttgame.tob.optional.union.floating.api.IFloatingService

import fennovio.optional.union.FloatingSphereManager
import fennovio.optional.union.LoginSessionHolder
import fennovio.optional.union.RedDotManager

class FloatingService : IFloatingService {
    companion object {
        private const val TAG = "FloatingService"
    }

    override fun setLogoutCallback(callback: ILogoutCallback?) {
        // Overwrites any earlier callback; passing null sets the holder to null.
        LoginSessionHolder.logoutCallback = callback
    }

    /**
     * With no activity passed, falls back to the game activity held by UnionManager; if neither
     * exists, only an error is logged.
     */
    override fun showFloatingSphere(activity: Activity?) {
        // activity 为 null 时，从 gameActivity 中取值
        if (activity != null) {
            FloatingSphereManager.showSphere(activity)
        } else if (UnionManager.getInstance().gameActivity as? Activity != null) {
            FloatingSphereManager.showSphere(UnionManager.getInstance().gameActivity as Activity)
        } else {
            ALogger.e(TAG, "showFloatingSphere failed, activity is null")
        }
    }

    override fun hideFloatingSphereImmediately() {
        FloatingSphereManager.clearSphere()
    }

    override fun refreshRedDot(immediately: Boolean) {
        // The flag goes straight to setEnabled; the no-argument overload below always passes
        // false.
        RedDotManager.setEnabled(immediately)
    }

    override fun refreshRedDot() {
        RedDotManager.setEnabled(false)
    }

    override fun resetRedDotState() {
        RedDotManager.reset()
    }
}
