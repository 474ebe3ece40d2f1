/*
 * Handles the card-signing and trade-confirm stages of verification for the front checkout counter
 * activity, held as owner. Each start callback sets the owner's querying flag and shows loading.
 * Each end callback clears the flag and hides loading before doing anything else. A failed trade
 * confirm closes the counter only when it carries a message, but a failed card sign closes it
 * unless the message is exactly empty.
 */
package com.android.ttcjpaysdk.thirdparty.counter.activity

import android.content.Context
import android.text.TextUtils
import android.widget.Toast
import com.android.ttcjpaysdk.base.CJPayCallBackCenter
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.thirdparty.verify.base.VerifyBaseManager
import com.volcengine.zeus.transform.ZeusTransformUtils

class FrontCheckoutCardSignListener(activity: CJPayFrontCheckoutCounterActivity) : VerifyBaseManager.OnCardSignListener {
  private val owner: CJPayFrontCheckoutCounterActivity = ZeusTransformUtils.wrapperContextForParams(activity, CJPayFrontCheckoutCounterActivity::class.java, "jaldalix.plugin.union") as CJPayFrontCheckoutCounterActivity
  override fun onCardSignStart() {
    owner.setIsQueryConnecting(true)
    owner.showLoading()
  }

  override fun onCardSignSuccess() {
    owner.setIsQueryConnecting(false)
    owner.hideLoading()
  }

  override fun onCardSignFailed(msg: String?) {
    owner.setIsQueryConnecting(false)
    owner.hideLoading()
    // An empty message keeps the counter open
    if ("" == msg) {
      return
    }
    // A null message reaches this point: no toast is shown, but result code 102 is still set and
    // the counter closes.
    if (!TextUtils.isEmpty(msg)) {
      CJPayBasicUtils.displayToastInternal(ZeusTransformUtils.preCheckCast(owner, Context::class.java, "jaldalix.plugin.union") as Context, msg, Toast.LENGTH_SHORT)
    }
    CJPayCallBackCenter.getInstance().setResultCode(102)
    owner.closeAll()
  }

  override fun onTradeConfirmStart() {
    owner.setIsQueryConnecting(true)
    owner.showLoading()
  }

  override fun onTradeConfirmFailed(msg: String?) {
    owner.setIsQueryConnecting(false)
    owner.hideLoading()
    // A null or empty message leaves the counter open once loading is hidden, unlike
    // onCardSignFailed, where null still closes it.
    if (!TextUtils.isEmpty(msg)) {
      CJPayBasicUtils.displayToastInternal(ZeusTransformUtils.preCheckCast(owner, Context::class.java, "jaldalix.plugin.union") as Context, msg, Toast.LENGTH_SHORT)
      CJPayCallBackCenter.getInstance().setResultCode(102)
      owner.closeAll()
    }
  }
  
}
