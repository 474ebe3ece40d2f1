/*
 * Offers Aweme authorization as an optional service by delegating to the AwemeSdkManager
 * singleton. onPrepare initializes the manager, and authorize then uses it. authorize first reads
 * the switch from the core data service. When the switch is off, it returns 1 without touching the
 * SDK. Otherwise it starts authorization and returns 0.
 */
package com.bytedance.ttgame.tob.optional.aweme.impl

import android.app.Activity
import android.content.Context
import com.bytedance.ttgame.tob.common.host.base.api.core.ICoreDataService
import com.bytedance.ttgame.tob.common.host.base.api.service.AbsOptionalService
import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import com.bytedance.ttgame.tob.optional.aweme.api.IAwemeService
import com.bytedance.ttgame.tob.optional.aweme.api.callback.AwemeAuthCallback
import jaldalix.optional.aweme.AwemeSdkManager

class AwemeService : AbsOptionalService(), IAwemeService {
    companion object {
        private val TAG: String = "AwemeService"
    }
    @Suppress("OVERRIDE_DEPRECATION")
    override fun onPrepare(context: Context) {
        super.onPrepare(context)
        AwemeSdkManager.getInstance().init()
    }

    override fun authorize(
        activity: Activity,
        scope: String,
        awemeAuthCallback: AwemeAuthCallback
    ): Int {
        ALogger.i(TAG, "authorize $activity $scope $awemeAuthCallback")

        val coreService = ServiceManager.getService(ICoreDataService::class.java)
        if (!coreService.getAwemeAuthSwitch()) {
            // authorization is switched off
            return 1
        }

        // 0 is returned as soon as the request is handed to the manager, and the outcome is left
        // to awemeAuthCallback.
        AwemeSdkManager.getInstance().authorize(activity, scope, awemeAuthCallback)

        return 0
    }


}
