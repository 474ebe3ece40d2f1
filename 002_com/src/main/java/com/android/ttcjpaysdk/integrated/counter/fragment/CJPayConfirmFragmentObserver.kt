/*
 * Implements the pay observer callbacks as simple diagnostics. onEvent logs the action and its
 * parameters, and onPayCallback shows the result code in a long Toast using the host application
 * context. onMonitor and onWebViewInit have empty bodies. Each non-empty callback first defers to
 * PatchProxy and returns when that reports a result.
 */
package com.android.ttcjpaysdk.integrated.counter.fragment

import android.util.Log
import android.webkit.WebView
import android.widget.Toast
import com.android.ttcjpaysdk.base.CJPayHostInfo
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayObserver
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayResult
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import java.lang.ref.WeakReference
import org.json.JSONObject

class CJPayConfirmFragmentObserver: TTCJPayObserver {
    companion object {
        @JvmStatic
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun onEvent(action: String?, paramMap: MutableMap<String, String>?) {
        if(PatchProxy.proxy(arrayOf(action, paramMap), this, changeQuickRedirect, false, "f606231705e77f9d9095ed424fc94ba3")!=null){
            return
        }
        Log.e("onEvent", "action:${action}    param:${paramMap}")
    }

    /**
     * Monitor reports are ignored.
     */
    override fun onMonitor(serviceName: String?, status: Int, logExtra: JSONObject?) {

    }

    override fun onPayCallback(result: TTCJPayResult?) {
        if(PatchProxy.proxy(arrayOf(result), this, changeQuickRedirect, false, "60b7f053be89df3c34c91ab2493925ae")!=null){
            return
        }
        // result?.code makes a null result display "result=null" instead of throwing.
        Toast.makeText(CJPayHostInfo.applicationContext, "result=" + result?.code, Toast.LENGTH_LONG).show()
    }

    /**
     * The WebView reference is ignored.
     */
    override fun onWebViewInit(webViewRef: WeakReference<WebView>?) {

    }
}
