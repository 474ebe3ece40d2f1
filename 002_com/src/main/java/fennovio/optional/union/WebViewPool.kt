package fennovio.optional.union

import android.content.Context
import android.os.Build
import android.webkit.WebView
import com.bytedance.ttgame.tob.common.host.base.api.utils.DebugUtils
import com.volcengine.zeus.transform.ZeusTransformUtils
import java.util.LinkedList
import java.util.Queue

class WebViewPool(private val maxCount: Int) {
    private val webViews = ArrayList<PooledWebView>()
    // Callbacks waiting for a WebView once the pool is full
    private val waiters = ZeusTransformUtils.preCheckCast(LinkedList<(PooledWebView) -> Unit>(), Queue::class.java, "jaldalix.plugin.union") as Queue<(PooledWebView) -> Unit>
    private var onIdleListener: (() -> Unit)? = null

    fun acquire(callback: (PooledWebView) -> Unit) {
        val function1 = ZeusTransformUtils.wrapperContextForParams(callback, Function1::class.java, "jaldalix.plugin.union") as (PooledWebView) -> Unit
        // With maxCount of zero or less, every callback just waits in the queue.
        if (webViews.size < maxCount) {
            val webView = PooledWebView()
            webView.settings.javaScriptEnabled = true
            webView.settings.userAgentString = webView.settings.userAgentString + " usdk/${(ZeusTransformUtils.preCheckCast(UnionManager.getInstance().sdkVersion.first, String::class.java, "jaldalix.plugin.union") as String)}"
            if (DebugUtils.isDebug(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionManager.getInstance().appContext, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context) &&
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
            ) {
                WebView.setWebContentsDebuggingEnabled(true)
            }

            webViews.add(webView)
            function1.invoke(webView)
        } else {
            waiters.offer(function1)
        }
    }

    fun release(webView: PooledWebView) {
        // A view no longer in the pool, dropped by releaseAll while its holder still used it, is
        // disposed now that the holder gives it back.
        if (!webViews.contains(webView)) {
            webView.dispose()
            return
        }
        webView.reset()
        if (waiters.size > 0) {
            // The released view is reset and handed straight to the oldest waiter without being
            // disposed, so it stays counted and the pool never exceeds maxCount.
            waiters.poll()?.let { cb -> cb.invoke(webView) }
        } else {
            webView.dispose()
            webViews.remove(webView)
        }
        // The listener runs once, only after the last view is disposed, and is then cleared.
        if (webViews.isEmpty()) {
            onIdleListener?.invoke()
            onIdleListener = null
        }
    }

    fun setOnIdleListener(listener: () -> Unit) {
        val function0 = ZeusTransformUtils.wrapperContextForParams(listener, Function0::class.java, "jaldalix.plugin.union") as () -> Unit
        onIdleListener = function0
    }

    fun isIdle(): Boolean {
        return webViews.size <= 0
    }

    fun releaseAll() {
        if (webViews.size > 0) {
            // Views are dropped without reset or dispose, as their holders may still show them;
            // each is disposed when given back through release. Queued callbacks are discarded
            // without ever being invoked.
            webViews.clear()
            onIdleListener?.invoke()
            onIdleListener = null
        }
        waiters.clear()
    }
}
