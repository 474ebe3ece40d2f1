/*
 * Holds a list of card protocol entries, empty by default, on the shared bind-card base bean.
 */
package com.android.ttcjpaysdk.thirdparty.bindcard.auth

import com.android.ttcjpaysdk.base.ui.data.CJPayCardProtocolBean
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.data.CJPayBindCardBaseBean

class CJPayProtocolListBean(var protocol_list: ArrayList<CJPayCardProtocolBean> = arrayListOf()) :
    CJPayBindCardBaseBean()
