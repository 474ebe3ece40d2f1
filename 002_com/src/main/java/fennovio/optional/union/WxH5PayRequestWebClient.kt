package fennovio.optional.union

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.webkit.WebResourceRequest
import android.webkit.WebView
import com.bytedance.ttgame.tob.optional.union.pay.impl.union.ui.WXH5PayActivity
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.volcengine.zeus.transform.ZeusTransformUtils

class WxH5PayRequestWebClient(activity: WXH5PayActivity) : WxH5PayWebClient(ZeusTransformUtils.wrapperContextForParams(activity, WXH5PayActivity::class.java, "jaldalix.plugin.union") as WXH5PayActivity) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any?>(view, request), this, changeQuickRedirect, false, "3c2f704acad13b36a3089f537659bcfb")
        if (result != null) {
            return result.result as Boolean
        }
        var request: WebResourceRequest? = ZeusTransformUtils.wrapperContextForParams(request, WebResourceRequest::class.java, "jaldalix.plugin.union") as WebResourceRequest?
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && request != null && request.url?.toString()?.startsWith("weixin://") == true) {
            val intent = Intent()
            intent.action = Intent.ACTION_VIEW
            intent.data = Uri.parse(request.url?.toString())
            ZeusTransformUtils.startActivity(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(payActivity, "jaldalix.plugin.union"), WXH5PayActivity::class.java, "jaldalix.plugin.union") as WXH5PayActivity, intent, "jaldalix.plugin.union")
            // Returning true keeps the web view from loading the URL.
            return true
        }
        return super.shouldOverrideUrlLoading(view, request)
    }
}
