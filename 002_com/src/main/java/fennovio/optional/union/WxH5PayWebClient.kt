package fennovio.optional.union

import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView

import com.bytedance.ttgame.tob.optional.union.pay.impl.union.ui.WXH5PayActivity

open class WxH5PayWebClient : WxH5PayBaseWebClient {

    constructor(payActivity: WXH5PayActivity) : super(payActivity)

    /**
     * This is reported for any failed request in the page, not only the main document, so
     * only a main-document failure is treated as a failed payment.
     */
    override fun onReceivedError(
        view: WebView?,
        request: WebResourceRequest?,
        error: WebResourceError?
    ) {
        if (request?.isForMainFrame == true) {
            (payActivity as WXH5PayActivity).onPayFailed()
        } else {
            super.onReceivedError(view, request, error)
        }
    }
}
