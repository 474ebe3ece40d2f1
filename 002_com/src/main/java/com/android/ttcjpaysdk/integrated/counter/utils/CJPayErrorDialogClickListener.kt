/*
 * Handles a click on an error-dialog button and then performs a follow-up step chosen by an
 * integer action code. Each click runs the optional inner listener first, then dismisses the
 * dialog, and only then carries out the action against the host activity. Depending on the code,
 * an action records a result code in CJPayCallBackCenter and goes back, calls a navigation method
 * on CJPayCounterActivity, opens an H5 page through ICJPayH5Service, or posts a
 * CJPayConfirmAgainEvent. Action codes that no branch names are handled like action 1.
 */
package com.android.ttcjpaysdk.integrated.counter.utils

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.net.Uri
import android.view.View

import com.android.ttcjpaysdk.base.CJPayCallBackCenter
import com.android.ttcjpaysdk.base.CJPayHostInfo
import com.android.ttcjpaysdk.base.eventbus.BaseEvent
import com.android.ttcjpaysdk.base.eventbus.EventManager
import com.android.ttcjpaysdk.base.framework.event.CJPayConfirmAgainEvent
import com.android.ttcjpaysdk.base.service.CJPayServiceManager
import com.android.ttcjpaysdk.base.service.ICJPayH5Service
import com.android.ttcjpaysdk.base.service.bean.H5ParamBuilder
import com.android.ttcjpaysdk.base.utils.CJPayParamsUtils
import com.android.ttcjpaysdk.integrated.counter.activity.CJPayCounterActivity
import com.android.ttcjpaysdk.integrated.counter.beans.ShareData
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayResult
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.volcengine.zeus.transform.ZeusTransformUtils

import org.json.JSONObject

/**
 * action selects the branch taken in onClick, and jumpUrl is read only by action 10.
 */
class CJPayErrorDialogClickListener(listener: View.OnClickListener?, dialog: Dialog?, activity: Activity?, action: Int, jumpUrl: String?) : View.OnClickListener {
    companion object {
@JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null;
    }

    /**
     * The listener and the activity pass through wrapperContextForParams before they are stored,
     * while dialog and jumpUrl are stored exactly as given.
     */
    private val onErrorDialogBtnClick: View.OnClickListener?
        
    private val action: Int
    private val activity: Activity?
    private val dialog: Dialog?
    private val jumpUrl: String?

    init {
        this.onErrorDialogBtnClick = ZeusTransformUtils.wrapperContextForParams(listener, View.OnClickListener::class.java, "jaldalix.plugin.union") as View.OnClickListener?
        this.dialog = dialog
        this.activity = ZeusTransformUtils.wrapperContextForParams(activity, Activity::class.java, "jaldalix.plugin.union") as Activity?
        this.action = action
        this.jumpUrl = jumpUrl
    }

    override fun onClick(v: View?) {
        if (PatchProxy.proxy(arrayOf(v), this, changeQuickRedirect, false, "eb028bbbc36bdf6dca9bec173c8abe04") != null) return
        // The caller's listener runs before the dialog is dismissed and before any action, so it
        // always runs first, even when no activity is set.
        onErrorDialogBtnClick?.onClick(v)
        dialog?.dismiss()
        // When the activity is null, a click only runs the inner listener and dismisses the
        // dialog.
        activity?.apply {
            when (action) {
                1 -> {
                    // The cancel code is set before onBackPressed, so the result is already in the
                    // callback center when the activity handles the back press.
                    CJPayCallBackCenter.getInstance().setResultCode(TTCJPayResult.PAY_RESULT_CANCEL)
                    this.onBackPressed()
                }
                2 -> {
                    // Actions 2, 8, 9 and 10 do nothing unless the activity is a
                    // CJPayCounterActivity.
                    if (ZeusTransformUtils.instanceOf(this, CJPayCounterActivity::class.java)) {
                        (ZeusTransformUtils.preCheckCast(this, CJPayCounterActivity::class.java, "jaldalix.plugin.union") as CJPayCounterActivity).toConfirmAgain()
                    }
                }
                3 -> {
                    // Code 113 is recorded even when the activity is not a CJPayCounterActivity
                    // and toMethod is therefore skipped.
                    CJPayCallBackCenter.getInstance().setResultCode(113)
                    if (ZeusTransformUtils.instanceOf(this, CJPayCounterActivity::class.java)) {
                        (ZeusTransformUtils.preCheckCast(this, CJPayCounterActivity::class.java, "jaldalix.plugin.union") as CJPayCounterActivity).toMethod()
                    }
                }
                // Only the dialog is dismissed
                4 -> {

                }
                5 -> {
                    // Unlike action 1, this goes back without changing the result code.
                    onBackPressed()
                }
                6 -> {
                    // For example, domain D with merchantId M and appId A gives
                    // D/usercenter/setpass/guide?merchant_id=M&app_id=A. If hostInfo is null,
                    // Kotlin string templating inserts the text "null" for both values, and the
                    // values are not URL-encoded.
                    val url = CJPayParamsUtils.getIntegratedServerDomain() + "/usercenter/setpass/guide" + "?merchant_id=" + ShareData.hostInfo?.merchantId + "&app_id=" + ShareData.hostInfo?.appId;

                    // If no H5 service is registered, the null-safe call opens nothing. The page
                    // context is null when hostInfo is null.
                    val service = CJPayServiceManager.getInstance().getIService(ICJPayH5Service::class.java)
                    (ZeusTransformUtils.preCheckCast(service, ICJPayH5Service::class.java, "jaldalix.plugin.union") as ICJPayH5Service?)?.startH5(H5ParamBuilder().setContext(if (ShareData.hostInfo != null) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(ShareData.hostInfo?.context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context? else null)
                            .setUrl(url)
                            .setHostInfo(CJPayHostInfo.toJson(ShareData.hostInfo)))
                }
                // Only the dialog is dismissed
                7 -> {

                }
                8 -> {
                    if (ZeusTransformUtils.instanceOf(this, CJPayCounterActivity::class.java)) {
                        (ZeusTransformUtils.preCheckCast(this, CJPayCounterActivity::class.java, "jaldalix.plugin.union") as CJPayCounterActivity).toMethod()
                    }
                }
                9 -> {
                    if (ZeusTransformUtils.instanceOf(this, CJPayCounterActivity::class.java)) {
                        (ZeusTransformUtils.preCheckCast(this, CJPayCounterActivity::class.java, "jaldalix.plugin.union") as CJPayCounterActivity).toFrontBindCard()
                    }
                }
                10 -> {
                    if (ZeusTransformUtils.instanceOf(this, CJPayCounterActivity::class.java)) {
                        val uri = Uri.parse(jumpUrl)
                        val builder = uri.buildUpon()
                        builder.appendQueryParameter("service", "120")
                        builder.appendQueryParameter("source", "sdk")
                        val url = builder.toString()
                        val service = CJPayServiceManager.getInstance().getIService(ICJPayH5Service::class.java)
                        (ZeusTransformUtils.preCheckCast(service, ICJPayH5Service::class.java, "jaldalix.plugin.union") as ICJPayH5Service?)?.startH5(H5ParamBuilder().setContext(ZeusTransformUtils.preCheckCast(this, Context::class.java, "jaldalix.plugin.union") as Context?)
                                .setUrl(url)
                                .setHostInfo(CJPayHostInfo.toJson(ShareData.hostInfo)))
                    }
                }
                // Tells the counter that the anti-laundering confirmation was cancelled
                11 -> {
                    val pauseMsgJson = JSONObject()
                    // If building the JSON or notifying throws, the exception is swallowed and no
                    // event is posted.
                    try {
                        pauseMsgJson.put("nonblock_anti_laundering_canceled", "1")
                        EventManager.notify(ZeusTransformUtils.preCheckCast(CJPayConfirmAgainEvent(pauseMsgJson), BaseEvent::class.java, "jaldalix.plugin.union") as BaseEvent)
                    } catch (e: Exception) {

                    }
                }
                else -> {
                    // Any other code, such as 0 or 12, records a cancel result and goes back,
                    // exactly as action 1 does.
                    CJPayCallBackCenter.getInstance().setResultCode(TTCJPayResult.PAY_RESULT_CANCEL)
                    this.onBackPressed()
                }
            }
        }
    }

}
