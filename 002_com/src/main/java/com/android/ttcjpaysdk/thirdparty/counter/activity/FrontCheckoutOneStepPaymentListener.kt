/*
 * Manages loading and cleanup for the one-step payment confirm of the front checkout counter
 * activity. On start it sets the querying flag and tries the branded loading with the owner's pay
 * message. On failure it dismisses both one-step payment dialogs, hides both kinds of loading and,
 * only when a message is given, shows it as a toast, sets result code 102 and closes the counter.
 */
package com.android.ttcjpaysdk.thirdparty.counter.activity

import android.content.Context
import android.text.TextUtils
import android.widget.Toast
import com.android.ttcjpaysdk.base.CJPayCallBackCenter
import com.android.ttcjpaysdk.base.ui.Utils.CJPayDyBrandLoadingUtils
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.thirdparty.verify.base.VerifyBaseManager
import com.volcengine.zeus.transform.ZeusTransformUtils

class FrontCheckoutOneStepPaymentListener(activity: CJPayFrontCheckoutCounterActivity) : VerifyBaseManager.OnOneStepPaymentListener {
  private val owner: CJPayFrontCheckoutCounterActivity = ZeusTransformUtils.wrapperContextForParams(activity, CJPayFrontCheckoutCounterActivity::class.java, "jaldalix.plugin.union") as CJPayFrontCheckoutCounterActivity
  override fun onTradeConfirmStart() {
    owner.setIsQueryConnecting(true)
    // Falls back to the plain loading when the brand loading is not shown
    if (!CJPayDyBrandLoadingUtils.showLoading(ZeusTransformUtils.preCheckCast(owner, Context::class.java, "jaldalix.plugin.union") as Context, owner.payMessage)) {
      owner.showLoading()
    }
  }

  override fun onTradeConfirmFailed(msg: String?) {
    owner.setIsQueryConnecting(false)
    // The ?. calls skip whichever of the two dialogs is null.
    owner.oneStepPaymentDialog?.dismiss()
    owner.oneStepPaymentDialogSimplify?.dismiss()
    owner.hideLoading()
    // Both loadings are hidden because onTradeConfirmStart may have shown either one.
    CJPayDyBrandLoadingUtils.hideLoading()
    if (!TextUtils.isEmpty(msg)) {
      CJPayBasicUtils.displayToastInternal(ZeusTransformUtils.preCheckCast(owner, Context::class.java, "jaldalix.plugin.union") as Context, msg, Toast.LENGTH_SHORT)
      CJPayCallBackCenter.getInstance().setResultCode(102)
      owner.closeAll()
    }
  }
  
}
