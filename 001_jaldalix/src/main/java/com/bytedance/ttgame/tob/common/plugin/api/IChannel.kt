package com.bytedance.ttgame.tob.common.plugin.api

import android.app.Activity

/**
 * The channel the SDK initialises through (SdkInitHelper): a check before init, then the init.
 */
interface IChannel {
    /** Answers (true, null) when init may go on, else (false, the reason). */
    fun preInit(activity: Activity, callback: (Boolean, String?) -> Any?)

    fun init(activity: Activity, onSuccess: () -> Unit, onFailed: (Int, String) -> Unit)
}
