/*
 * Fallback for channels without a face-check implementation: it shows the generic server-error
 * toast and immediately sends the back-to-home event, ignoring the ticket response and starting no
 * check.
 */
package com.android.ttcjpaysdk.facelive.core

import android.app.Activity
import com.android.ttcjpaysdk.base.eventbus.EventManager
import com.android.ttcjpaysdk.base.framework.event.CJBackToPayHomeEvent
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.facelive.data.GetTicketResponse
import jaldalix.plugin.union.R

/**
 * 默认的活体流程，Toast文案
 */
internal class FaceLiveDefaultImpl : IFaceLive {

    override fun doFace(activity: Activity?, ticketResponse: GetTicketResponse) {
        CJPayBasicUtils.displayToast(activity, activity?.getString(R.string.cj_pay_server_error_toast))
        EventManager.notify(CJBackToPayHomeEvent())
    }
}
