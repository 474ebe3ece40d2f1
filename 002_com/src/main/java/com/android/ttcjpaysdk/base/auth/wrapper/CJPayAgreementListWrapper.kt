/*
 * Shows a panel of agreement links inside an existing root view and slides it in and out.
 * showWithAnim is the entry point. It wires the close button, sets the panel's height, sets the
 * title from one_display_desc, rebuilds the rows from second_display_contents, and then animates
 * the panel in. Each row opens its own display_url through the H5 service when tapped. The close
 * button animates the panel back with the same height that was used to show it. The three child
 * views are looked up once from rootView when the object is built, and every later call reuses
 * them.
 */
package com.android.ttcjpaysdk.base.auth.wrapper

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.android.ttcjpaysdk.base.CJPayHostInfo
import com.android.ttcjpaysdk.base.auth.CJPayRealNameAuthService
import com.android.ttcjpaysdk.base.auth.data.TTCJPayDisplayContent
import com.android.ttcjpaysdk.base.auth.data.TTCJPayMultiAgreement
import com.android.ttcjpaysdk.base.auth.ktextension.setDebouncingOnClickListener
import com.android.ttcjpaysdk.base.framework.BaseWrapper
import com.android.ttcjpaysdk.base.service.CJPayServiceManager
import com.android.ttcjpaysdk.base.service.ICJPayH5Service
import com.android.ttcjpaysdk.base.service.bean.H5ParamBuilder
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.volcengine.zeus.transform.ZeusTransformUtils

import jaldalix.plugin.union.R

class CJPayAgreementListWrapper(rootView: View) : BaseWrapper(rootView) {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * The non-null `as` casts mean construction throws if any of these lookups yields null, so
     * rootView must already contain all three ids.
     */
    private var agreementIvClose: ImageView = ZeusTransformUtils.preCheckCast(rootView.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_close_view, "id", "cj_pay_close_view")), ImageView::class.java, "jaldalix.plugin.union") as ImageView

    private var agreementTvTitle: TextView = ZeusTransformUtils.preCheckCast(rootView.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_middle_title, "id", "cj_pay_middle_title")), TextView::class.java, "jaldalix.plugin.union") as TextView

    private var agreementLLContainer: LinearLayout = ZeusTransformUtils.preCheckCast(rootView.findViewById(ZeusTransformUtils.mapRes(R.id.container_agreement, "id", "container_agreement")), LinearLayout::class.java, "jaldalix.plugin.union") as LinearLayout

    fun clearCache() {
    }

    private fun setAgreementList(agreementList: List<TTCJPayDisplayContent>) {
        // When PatchProxy.proxy returns a non-null value the whole body is skipped; every method
        // and click handler here begins with this same check.
        if (PatchProxy.proxy(arrayOf<Any>(agreementList), this, changeQuickRedirect, false, "ee83d3591fe2677be5b9135960b8a227") != null) {
            return
        }
        (ZeusTransformUtils.wrapperContextForParams(agreementList, List::class.java, "jaldalix.plugin.union") as List<*>).also {
            val list = it
            // The container is cleared first, so calling showWithAnim again replaces the rows
            // instead of appending to them. An empty list leaves the panel with only its title.
            agreementLLContainer.removeAllViews()
            for (item in list) {
                (ZeusTransformUtils.preCheckCast(item, TTCJPayDisplayContent::class.java, "jaldalix.plugin.union") as TTCJPayDisplayContent).also {
                    val content = it
                    // The row is inflated with a null parent, so it only gains real layout params
                    // when addView attaches it below.
                    val viewItemAgreement = ZeusTransformUtils.inflate(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context, ZeusTransformUtils.mapRes(R.layout.cj_pay_item_agreement_layout, "layout", "cj_pay_item_agreement_layout"), null, "jaldalix.plugin.union")
                    val agreementDesc = ZeusTransformUtils.preCheckCast(viewItemAgreement.findViewById<TextView>(ZeusTransformUtils.mapRes(R.id.cj_pay_agreement_desc, "id", "cj_pay_agreement_desc")), TextView::class.java, "jaldalix.plugin.union") as TextView
                    agreementDesc.text = ZeusTransformUtils.preCheckCast(content.display_desc, CharSequence::class.java, "jaldalix.plugin.union") as CharSequence?
                    viewItemAgreement.setDebouncingOnClickListener {
                        if (PatchProxy.proxy(arrayOf<Any>(it), this, changeQuickRedirect, false, "b38c361f9e086e3eda36229b92bf5ebc") != null) {
                            return@setDebouncingOnClickListener
                        }
                        // The H5 service is fetched on every tap rather than cached, so a service
                        // registered later is still picked up.
                        val service: ICJPayH5Service? = ZeusTransformUtils.preCheckCast(CJPayServiceManager.getInstance().getIService(ICJPayH5Service::class.java), ICJPayH5Service::class.java, "jaldalix.plugin.union") as ICJPayH5Service?
                        val builder = H5ParamBuilder()
                            .setContext(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context)
                            .setUrl(content.display_url)
                            .setTitle(content.display_desc)
                            .setIsTransTitleBar("0")
                            .setHostInfo(CJPayHostInfo.toJson(CJPayRealNameAuthService.getHostInfo()))
                        // With no H5 service registered, a tap does nothing and shows no message.
                        if (service != null) {
                            service.startH5(builder)
                        }
                    }
                    agreementLLContainer.addView(viewItemAgreement)
                }
            }
        }
    }

    fun showWithAnim(agreement: TTCJPayMultiAgreement, height: Int) {
        if (PatchProxy.proxy(arrayOf<Any>(agreement, height), this, changeQuickRedirect, false, "0f72a35c1d6c99dfcdf3dd65f35e87ee") != null) {
            return
        }
        (ZeusTransformUtils.preCheckCast(agreementIvClose, View::class.java, "jaldalix.plugin.union") as View).also {
            // This listener is set again on each showWithAnim call, replacing the earlier one. The
            // close animation therefore always uses the height from the most recent call.
            it.setDebouncingOnClickListener {
                if (PatchProxy.proxy(arrayOf<Any>(it), this, changeQuickRedirect, false, "38bd4c1d9d5d0148bdd28e7b0dc9de7a") != null) {
                    return@setDebouncingOnClickListener
                }
                // Passing false with the same height reverses the animation that showWithAnim
                // started with true.
                CJPayBasicUtils.upAndDownAnimation(rootView, false, height, null)
            }
        }
        // Visibility and height are set before the animation starts. This code assumes rootView
        // already has layout params; a null value would throw here.
        rootView.visibility = View.VISIBLE
        rootView.layoutParams.height = height
        agreementTvTitle.text = ZeusTransformUtils.preCheckCast(agreement.one_display_desc, CharSequence::class.java, "jaldalix.plugin.union") as CharSequence?
        setAgreementList(agreement.second_display_contents)
        CJPayBasicUtils.upAndDownAnimation(rootView, true, height, null)
    }
}
