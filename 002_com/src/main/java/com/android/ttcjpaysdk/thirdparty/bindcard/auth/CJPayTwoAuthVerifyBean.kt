/*
 * Holds button info and a nullable sign order number, both with defaults, on the shared bind-card
 * base bean.
 */
package com.android.ttcjpaysdk.thirdparty.bindcard.auth

import com.android.ttcjpaysdk.base.ui.data.CJPayButtonInfo
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.data.CJPayBindCardBaseBean

class CJPayTwoAuthVerifyBean(var button_info: CJPayButtonInfo = CJPayButtonInfo(), var sign_order_no: String? = "") :
    CJPayBindCardBaseBean()
