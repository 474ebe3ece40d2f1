/*
 * Receives the final outcome of verification for the front checkout counter activity and routes
 * it. On success it stores the password from the shared params and passes those params to the
 * complete fragment. It then parses the query JSON into that fragment's static responseBean and
 * moves to the complete page. On failure it either opens the insufficient-balance page or sets a
 * result code and closes the counter. Limit errors go back to the view model's default confirm
 * handling.
 */
package com.android.ttcjpaysdk.thirdparty.counter.activity

import android.text.TextUtils
import com.android.ttcjpaysdk.base.CJPayCallBackCenter
import com.android.ttcjpaysdk.base.json.CJPayJsonParser
import com.android.ttcjpaysdk.thirdparty.counter.data.CJPayCounterTradeQueryResponseBean
import com.android.ttcjpaysdk.thirdparty.counter.fragment.CJPayFrontCompleteFragment
import com.android.ttcjpaysdk.thirdparty.data.CJPayTradeConfirmResponseBean
import com.android.ttcjpaysdk.thirdparty.verify.base.VerifyBaseManager
import com.android.ttcjpaysdk.thirdparty.verify.base.VerifyBaseVM
import com.android.ttcjpaysdk.thirdparty.verify.params.CJPayVerifyParams
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayResult
import com.volcengine.zeus.transform.ZeusTransformUtils
import org.json.JSONObject

class FrontCheckoutVerifyCallBack(activity: CJPayFrontCheckoutCounterActivity) : VerifyBaseManager.CallBack {
  private val owner: CJPayFrontCheckoutCounterActivity = ZeusTransformUtils.wrapperContextForParams(activity, CJPayFrontCheckoutCounterActivity::class.java, "jaldalix.plugin.union") as CJPayFrontCheckoutCounterActivity
  override fun onSuccess(sharedParams: MutableMap<String, String>?, queryBean: JSONObject?) {
    val sharedParams = ZeusTransformUtils.wrapperContextForParams(sharedParams, MutableMap::class.java, "jaldalix.plugin.union") as MutableMap<String, String>?
    owner.setIsQueryConnecting(false)
    // The password is copied only when the key is present; otherwise mPwd keeps its earlier value.
    if (sharedParams != null && sharedParams.containsKey("pwd")) {
      owner.mPwd = ZeusTransformUtils.preCheckCast(sharedParams["pwd"]!!, String::class.java, "jaldalix.plugin.union") as String
    }
    owner.completeFragment.setSharedParams(sharedParams)
    // The static responseBean is assigned before toComplete() is called.
    CJPayFrontCompleteFragment.responseBean = ZeusTransformUtils.preCheckCast(
        CJPayJsonParser.fromJson(queryBean, CJPayCounterTradeQueryResponseBean::class.java),
        CJPayCounterTradeQueryResponseBean::class.java,
        "jaldalix.plugin.union"
    ) as CJPayCounterTradeQueryResponseBean?
    owner.toComplete()
  }

  override fun toConfirm() {
    // Going back to confirm ends the flow with the cancel result instead of code 102.
    CJPayCallBackCenter.getInstance().setResultCode(TTCJPayResult.PAY_RESULT_CANCEL)
    owner.closeAll()
  }

  override fun onFailed(responseBean: CJPayTradeConfirmResponseBean?, verifyParams: CJPayVerifyParams?) {
    owner.setIsQueryConnecting(false)
    owner.oneStepPaymentDialog?.dismiss()
    owner.oneStepPaymentDialogSimplify?.dismiss()
    // A null responseBean, or any code other than the two listed below, falls through to result
    // code 102 and closes the counter.
    if (responseBean != null) {
      when(responseBean.code) {
        // Codes that lead to the insufficient-balance page; CD005008 also marks the current card unavailable
        "CD005002", "CD005008" -> {
          if (TextUtils.equals(responseBean.code, "CD005008")) {
            // Marks the bank card from the checkout response's pay_info as unavailable, using the
            // hint's status message.
            owner.setUnavailableCardId(CJPayCheckoutCounterActivity.checkoutResponseBean.pay_info.bank_card_id, responseBean.hint_info.status_msg)
          }
          // The caller's verify params are reused when they are given.
          if (verifyParams != null) {
            owner.toInsufficientBalance(responseBean.code, responseBean.hint_info, verifyParams, responseBean.exts.ext_param, responseBean.code, responseBean.msg)
            return
          }
          val insufficientBalanceVerifyParams = CJPayVerifyParams()
          // Without caller params, a new set is built with pageHeight set to -1 before the
          // insufficient-balance page opens.
          insufficientBalanceVerifyParams.pageHeight = -1
          owner.toInsufficientBalance(responseBean.code, responseBean.hint_info, insufficientBalanceVerifyParams, responseBean.exts.ext_param, responseBean.code, responseBean.msg)
          return
        }
      }
    }
    CJPayCallBackCenter.getInstance().setResultCode(102)
    owner.closeAll()
  }

  override fun onLoginFailed() {
    // A login failure sets its own result code, 108, before the counter closes.
    CJPayCallBackCenter.getInstance().setResultCode(108)
    owner.closeAll()
  }

  override fun onLimitError(responseBean: CJPayTradeConfirmResponseBean?, vm: VerifyBaseVM?) {
    // Nothing happens when vm is null.
    vm?.onConfirmDefault(responseBean)
  }
  
}
