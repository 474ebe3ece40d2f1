package com.bytedance.ttgame.tob.common.host.base.api.core

import android.app.Activity

/**
 * A step that SDK initialisation waits on (e.g. the privacy agreement): it calls callback once,
 * with true to let initialisation go on, or false and a message to stop it.
 */
interface InitInterceptor {
    fun intercept(activity: Activity, callback: (Boolean, String?) -> Unit)
}
