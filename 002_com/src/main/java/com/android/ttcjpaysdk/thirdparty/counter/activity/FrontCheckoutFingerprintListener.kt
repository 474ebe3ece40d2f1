/*
 * Tracks the fingerprint verification stage for the front checkout counter activity by toggling
 * its querying flag. When the counter was opened from the insufficient-balance flow, confirm
 * loading is shown on that fragment with argument 3. Cancel only clears the flag and leaves the
 * counter open. A failed trade confirm with a non-empty message shows it as a toast, sets result
 * code 102 and closes everything.
 */
package com.android.ttcjpaysdk.thirdparty.counter.activity

import android.content.Context
import android.text.TextUtils
import android.widget.Toast
import com.android.ttcjpaysdk.base.CJPayCallBackCenter
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.thirdparty.verify.base.VerifyBaseManager
import com.volcengine.zeus.transform.ZeusTransformUtils

class FrontCheckoutFingerprintListener(activity: CJPayFrontCheckoutCounterActivity) : VerifyBaseManager.OnFingerprintListener {
  private val owner: CJPayFrontCheckoutCounterActivity = ZeusTransformUtils.wrapperContextForParams(activity, CJPayFrontCheckoutCounterActivity::class.java, "jaldalix.plugin.union") as CJPayFrontCheckoutCounterActivity
  /**
   * Only the flag is set here, and no loading is shown at this stage.
   */
  override fun onFingerprintStart() {
    owner.setIsQueryConnecting(true)
  }

  override fun onTradeConfirmStart() {
    owner.setIsQueryConnecting(true)
    if (owner.isFromInsufficientBalance) {
      owner.newInsufficientBalanceFragment.showLoading(3)
    }
  }

  override fun onFingerprintCancel(msg: String?) {
    owner.setIsQueryConnecting(false)
  }

  override fun onTradeConfirmFailed(msg: String?, code: String?) {
    owner.setIsQueryConnecting(false)
    owner.hideLoading()
    if (owner.isFromInsufficientBalance) {
      // Hides the fragment loading that onTradeConfirmStart showed, in addition to the activity
      // loading.
      owner.newInsufficientBalanceFragment.hideLoading(3, false)
    }
    if (!TextUtils.isEmpty(msg)) {
      CJPayBasicUtils.displayToastInternal(ZeusTransformUtils.preCheckCast(owner, Context::class.java, "jaldalix.plugin.union") as Context, msg, Toast.LENGTH_SHORT)
      CJPayCallBackCenter.getInstance().setResultCode(102)
      owner.closeAll()
    }
  }
  
}
