/*
 * Handles a new-card pay response that asks the user to upload an ID. After notifyPartially, it
 * shows a two-button dialog built from the bean's button info, unless the page description is
 * blank. The right button opens the jump URL as an H5 page with extra query parameters. The left
 * button goes back to the pay home through an event. Both buttons close the dialog through the
 * shared uploadIDDialog field.
 */
package com.android.ttcjpaysdk.thirdparty.bindcard.pay

import android.app.Activity
import android.net.Uri
import android.view.View
import com.android.ttcjpaysdk.base.CJPayHostInfo
import com.android.ttcjpaysdk.base.eventbus.EventManager
import com.android.ttcjpaysdk.base.framework.event.CJBackToPayHomeEvent
import com.android.ttcjpaysdk.base.service.CJPayServiceManager
import com.android.ttcjpaysdk.base.service.ICJPayH5Service
import com.android.ttcjpaysdk.base.service.bean.H5ParamBuilder
import com.android.ttcjpaysdk.base.ui.data.CJPayButtonInfo
import com.android.ttcjpaysdk.base.ui.dialog.CJPayCommonDialog
import com.android.ttcjpaysdk.base.ui.dialog.CJPayDialogUtils
import com.android.ttcjpaysdk.thirdparty.bindcard.CJPayBindCardProvider
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.data.CJPayNewCardBean
import org.json.JSONObject

class PayWithUploadIdResponse(activity: Activity) : IPayNewCardBaseResponse(activity) {

    /**
     * Assigned only after build, so the button listeners can reach it when they run later on
     * click.
     */
    private var uploadIDDialog: CJPayCommonDialog? = null

    override fun dealWithResponse(bean: CJPayNewCardBean, tradeQuery: JSONObject?) {
        this.notifyPartially()
        val buttonInfo = bean.button_info
        // A blank description shows no dialog, but notifyPartially has already run either way.
        if (buttonInfo.page_desc.isBlank()) {
            return
        }
        showDialogForUploadID(buttonInfo)
    }

    private fun showDialogForUploadID(buttonInfo: CJPayButtonInfo) {
        val rightListener = View.OnClickListener {
            val iCJPayH5Service =
                CJPayServiceManager.getInstance().getIService(ICJPayH5Service::class.java) as? ICJPayH5Service
            iCJPayH5Service?.let {
                // appendQueryParameter keeps any query parameters already on the jump URL, so a
                // URL that already carries service or source ends up with both copies.
                val uploadIDUrl = Uri.parse(buttonInfo.jump_url).buildUpon()
                    .appendQueryParameter("service", "120")
                    .appendQueryParameter("source", "sdk")
                    .toString()
                iCJPayH5Service.startH5(
                    H5ParamBuilder()
                        .setContext(activity)
                        .setUrl(uploadIDUrl)
                        .setShowTitle(false)
                        .setEnterFrom("pay_new_card")
                        .setHostInfo(CJPayHostInfo.toJson(CJPayBindCardProvider.hostInfo))
                )
            }
            // Dismisses the dialog even when no H5 service is available.
            uploadIDDialog?.dismiss()
        }
        val builder = CJPayDialogUtils.getDefaultBuilder(activity)
            .setLeftBtnListener(
                View.OnClickListener {
                    uploadIDDialog?.dismiss()
                    EventManager.notify(CJBackToPayHomeEvent())
                }
            )
            .setRightBtnListener(rightListener)
            .setWidth(300)
        builder.setButtonInfo(buttonInfo)

        uploadIDDialog = builder.build()
        uploadIDDialog?.show()
    }
}
