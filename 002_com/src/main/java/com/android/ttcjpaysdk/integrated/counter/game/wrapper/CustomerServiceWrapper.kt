/*
 * Holds the views of a customer-service panel: a phone area and a QQ area, each with its own
 * action text (call, copy), plus heading text and a back image. The constructor looks up every
 * view in contentView once, so later code reads these fields instead of searching again. It ends
 * by calling hide().
 */
package com.android.ttcjpaysdk.integrated.counter.game.wrapper

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.android.ttcjpaysdk.base.framework.BaseWrapper

import jaldalix.plugin.union.R

class CustomerServiceWrapper(contentView: View) :BaseWrapper(contentView) {
    // 电话区域
    @JvmField val mCustomerServiceTelLayout: LinearLayout
    // QQ区域
    @JvmField val mCustomerServiceQQLayout: LinearLayout
    // 顶部文案
    @JvmField val mCustomerServiceContent: TextView

    @JvmField val mCustomerServiceTel: TextView
    @JvmField val mCustomerServiceQQ: TextView

    //拨打电话
    @JvmField val mCustomerServiceCall: TextView
    //复制
    @JvmField val mCustomerServiceCopy: TextView

    //返回
    @JvmField val mCustomerServiceBack :ImageView

    /**
     * Each id must exist in contentView's layout and match its field's declared type, because the
     * non-null fields have no fallback and a missing or mismatched view throws here.
     */
    init {
        mCustomerServiceTelLayout = contentView.findViewById(R.id.cj_pay_customer_service_tel_layout)
        mCustomerServiceQQLayout = contentView.findViewById(R.id.cj_pay_customer_service_qq_layout)

        mCustomerServiceContent = contentView.findViewById(R.id.cj_pay_customer_service_content)

        mCustomerServiceTel = contentView.findViewById(R.id.cj_pay_customer_service_tel)
        mCustomerServiceQQ = contentView.findViewById(R.id.cj_pay_customer_service_qq)
        mCustomerServiceCall = contentView.findViewById(R.id.cj_pay_customer_service_tel_call)
        mCustomerServiceCopy = contentView.findViewById(R.id.cj_pay_customer_service_qq_copy)

        mCustomerServiceBack  = contentView.findViewById(R.id.cj_pay_customer_service_back_view)

        // hide() runs only after every field is assigned, so the panel starts hidden with all its
        // views ready.
        hide()
    }
}
