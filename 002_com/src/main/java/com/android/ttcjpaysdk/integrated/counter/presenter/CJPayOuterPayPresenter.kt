/*
 * Requests the outer-pay parameters for a trade token through the counter model and passes the
 * outcome to the outer-pay view. tradePayParams hands the token to CJPayCounterModel.getPayParams
 * together with an anonymous callback. On success the whole response goes to getPayParamsSuccess,
 * and on failure only the message goes to getPayParamsFailure. The model and view are fetched
 * through getModel and getRootView with null-safe calls, so if either is absent the request is not
 * sent or the result is dropped without any error.
 */
package com.android.ttcjpaysdk.integrated.counter.presenter

import com.android.ttcjpaysdk.base.mvp.mvp.BasePresenter
import com.android.ttcjpaysdk.base.network.ICJPayNetWorkCallback
import com.android.ttcjpaysdk.integrated.counter.CJPayCounterContract
import com.android.ttcjpaysdk.integrated.counter.data.OuterPayParamResponseBean
import com.android.ttcjpaysdk.integrated.counter.model.CJPayCounterModel
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.volcengine.zeus.transform.ZeusTransformUtils

class CJPayOuterPayPresenter : BasePresenter<CJPayCounterModel, CJPayCounterContract.CJOuterPayParamsView>() {
    companion object {
@JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null;
    }


    fun tradePayParams(token:String?) {
        // A non-null result from PatchProxy.proxy for this method's key ends the call before any
        // request is made; the two callback methods follow the same early-return pattern.
        if (PatchProxy.proxy(arrayOf(token), this, changeQuickRedirect, false, "b4dea19f164c4fbe9a72c259bcf9f2a2") != null) return
        (ZeusTransformUtils.preCheckCast(getModel(), CJPayCounterModel::class.java, "jaldalix.plugin.union") as CJPayCounterModel?)?.getPayParams(token, ZeusTransformUtils.preCheckCast(object:ICJPayNetWorkCallback<OuterPayParamResponseBean>{
            override fun onSuccess(response: OuterPayParamResponseBean?) {
                if (PatchProxy.proxy(arrayOf(response), this, changeQuickRedirect, false, "6434fc19dd3cede3d146d61c22851577") != null) return
                (ZeusTransformUtils.preCheckCast(getRootView(), CJPayCounterContract.CJOuterPayParamsView::class.java, "jaldalix.plugin.union") as CJPayCounterContract.CJOuterPayParamsView?)?.getPayParamsSuccess(response)
            }

            // The failure code is discarded here, so the view can react only to the message text,
            // which may be null.
            override fun onFailure(code: String?, msg: String?) {
                if (PatchProxy.proxy(arrayOf(code, msg), this, changeQuickRedirect, false, "eee366fb417398790e5d3f60a90ef209") != null) return
                (ZeusTransformUtils.preCheckCast(getRootView(), CJPayCounterContract.CJOuterPayParamsView::class.java, "jaldalix.plugin.union") as CJPayCounterContract.CJOuterPayParamsView?)?.getPayParamsFailure(msg)
            }
        }, ICJPayNetWorkCallback::class.java, "jaldalix.plugin.union") as ICJPayNetWorkCallback<OuterPayParamResponseBean>?)
    }
}
