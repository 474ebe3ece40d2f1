package com.android.ttcjpaysdk.facelive.core

import android.app.Activity
import com.android.ttcjpaysdk.facelive.data.GetTicketResponse

/**
 * One face check route: starts the check for a ticket the server handed out.
 */
internal interface IFaceLive {
    fun doFace(activity: Activity?, ticketResponse: GetTicketResponse)
}
