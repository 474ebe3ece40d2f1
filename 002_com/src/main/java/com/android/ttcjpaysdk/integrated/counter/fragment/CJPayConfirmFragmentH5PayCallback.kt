/*
 * Receives the H5 pay result and only logs its code at error level under the "dpk" tag; msg goes
 * to PatchProxy but is otherwise unused.
 */
package com.android.ttcjpaysdk.integrated.counter.fragment

import android.util.Log
import com.android.ttcjpaysdk.ttcjpayapi.IH5PayCallback
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class CJPayConfirmFragmentH5PayCallback : IH5PayCallback {
    companion object {
        @JvmStatic
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun onResult(code: Int, msg: String?) {
        if(PatchProxy.proxy(arrayOf(code, msg), this, changeQuickRedirect, false, "3b24fab54a71a4aba3b05c121120caec")!=null){
            return
        }
        Log.e("dpk", "result code: $code")
    }
}
