package fennovio.optional.union

import android.content.Intent
import android.net.Uri
import android.webkit.WebView
import com.bytedance.ttgame.tob.optional.union.pay.impl.union.ui.WXH5PayActivity
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.volcengine.zeus.transform.ZeusTransformUtils

open class WxH5PayBaseWebClient(activity: WXH5PayActivity) : ServiceWebViewClient() {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    val payActivity: WXH5PayActivity = ZeusTransformUtils.wrapperContextForParams(activity, WXH5PayActivity::class.java, "jaldalix.plugin.union") as WXH5PayActivity

    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any?>(view, url), this, changeQuickRedirect, false, "b104a9011ae5d67c9fe4b342acb5c2d9")
        if (result != null) {
            return result.result as Boolean
        }
        // A null url fails this check and falls through to ServiceWebViewClient.
        if (url?.startsWith("weixin://") == true) {
            val intent = Intent()
            intent.action = Intent.ACTION_VIEW
            intent.data = Uri.parse(url)
            ZeusTransformUtils.startActivity(payActivity, intent, "jaldalix.plugin.union")
            // Returning true stops the web view from loading the scheme itself.
            return true
        }
        return super.shouldOverrideUrlLoading(view, url)
    }

    override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
        if (PatchProxy.proxy(arrayOf<Any?>(view, errorCode, description, failingUrl), this, changeQuickRedirect, false, "c26d07dcf1605096a43f788c01c01ff2") != null) {
            return
        }
        super.onReceivedError(view, errorCode, description, failingUrl)
        // super runs first, then onPayFailed is called for every error this overload reports,
        // whatever the code.
        payActivity.onPayFailed()
    }
}
