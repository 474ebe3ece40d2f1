/*
 * Supplies the user's identity fields to verification from the static checkout response held by
 * CJPayCheckoutCounterActivity. Each getter reads that response again on every access, so it
 * reflects the latest response and returns an empty string while the response is null.
 */
package com.android.ttcjpaysdk.thirdparty.counter.activity

import com.android.ttcjpaysdk.thirdparty.verify.params.VerifyIdParams

class FrontCheckoutIdParams : VerifyIdParams {
  override val realName: String
    get() = if (CJPayCheckoutCounterActivity.checkoutResponseBean == null) "" else CJPayCheckoutCounterActivity.checkoutResponseBean.user_info.m_name
  override val mobile: String
    get() = if (CJPayCheckoutCounterActivity.checkoutResponseBean == null) "" else CJPayCheckoutCounterActivity.checkoutResponseBean.user_info.mobile
  override val certificateType: String
    get() = if (CJPayCheckoutCounterActivity.checkoutResponseBean == null) "" else CJPayCheckoutCounterActivity.checkoutResponseBean.user_info.certificate_type
  override val uid: String
    get() = if (CJPayCheckoutCounterActivity.checkoutResponseBean == null) "" else CJPayCheckoutCounterActivity.checkoutResponseBean.user_info.uid
  override val payUid: String
    get() = if (CJPayCheckoutCounterActivity.checkoutResponseBean == null) "" else CJPayCheckoutCounterActivity.checkoutResponseBean.user_info.pay_uid
  
}
