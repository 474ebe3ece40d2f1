/*
 * Observes a lifecycle owner and checks the shared ActivityStack on each ON_STOP. Only when the
 * stack's size is zero does it call the callback given at construction.
 */
package com.bytedance.ttgame.tob.optional.union.webview.impl.webview

import com.volcengine.zeus.transform.ZeusTransformUtils

import jaldalix.android.arch.lifecycle.Lifecycle
import jaldalix.android.arch.lifecycle.LifecycleObserver
import jaldalix.android.arch.lifecycle.OnLifecycleEvent
import fennovio.optional.union.ActivityStack
import fennovio.optional.union.ReadyCallback

class WebViewExitObserver(exitCallback: ReadyCallback?) : LifecycleObserver {

    private val stopCallback: ReadyCallback?

    init {
        // The callback is wrapped once here and reused for every stop event; a null callback makes
        // the observer do nothing.
        stopCallback = ZeusTransformUtils.wrapperContextForParams(exitCallback, ReadyCallback::class.java, "jaldalix.plugin.union") as ReadyCallback?
    }
    @OnLifecycleEvent(value = Lifecycle.Event.ON_STOP)
    fun onActivityStop() {
        // 网页页面全部退出后通知回调
        if (ActivityStack.getInstance().size() == 0) {
            stopCallback?.onReady()
        }
    }
}
