/*
 * Runs the face check as an H5 page: doFace opens the ticket as a URL through the H5 service.
 * Meanwhile the instance listens on EventManager for the page closing or for a face-data confirm.
 * Registration happens in the constructor, so each instance FaceLiveFactory builds for this
 * channel subscribes even before doFace is called. A finish event from the face-native page
 * triggers back-to-home, while a confirm event only ends the subscription.
 */
package com.android.ttcjpaysdk.facelive.core

import android.app.Activity
import android.text.TextUtils
import com.android.ttcjpaysdk.base.eventbus.BaseEvent
import com.android.ttcjpaysdk.base.eventbus.EventManager
import com.android.ttcjpaysdk.base.eventbus.Observer
import com.android.ttcjpaysdk.base.framework.event.CJBackToPayHomeEvent
import com.android.ttcjpaysdk.base.framework.event.CJPayConfirmAfterGetFaceDataEvent
import com.android.ttcjpaysdk.base.framework.event.CJPayFinishH5ActivityEvent
import com.android.ttcjpaysdk.base.service.CJPayServiceManager
import com.android.ttcjpaysdk.base.service.ICJPayH5Service
import com.android.ttcjpaysdk.base.service.bean.H5ParamBuilder
import com.android.ttcjpaysdk.facelive.data.GetTicketResponse
import jaldalix.plugin.union.R

/**
 * Subscribes on construction and unsubscribes after the first face-native H5 finish or confirm
 * event, or when doFace starts nothing.
 */
internal class FaceLiveKSImpl : Observer, IFaceLive {

    init {
        EventManager.register(this)
    }

    /**
     * Finish events for which isFromFaceNative is false are ignored and leave the subscription in
     * place.
     */
    override fun onEvent(event: BaseEvent) {
        if (event is CJPayFinishH5ActivityEvent && event.isFromFaceNative()) {
            // 返回收银台
            EventManager.notify(CJBackToPayHomeEvent())
            // 取消订阅
            EventManager.unregister(this)
        } else if (event is CJPayConfirmAfterGetFaceDataEvent) {
            // 取消订阅
            EventManager.unregister(this)
        }
    }

    /**
     * Lists the two event classes whose handling branches appear in onEvent.
     */
    override fun listEvents(): Array<Class<out BaseEvent>> {
        return arrayOf(
            CJPayFinishH5ActivityEvent::class.java,
            CJPayConfirmAfterGetFaceDataEvent::class.java
        )
    }

    override fun doFace(activity: Activity?, ticketResponse: GetTicketResponse) {
        // The ticket is the page URL, so a null activity or an empty or null ticket opens nothing;
        // in that case the instance unsubscribes here, since no page event will arrive to do it.
        if (activity != null && !TextUtils.isEmpty(ticketResponse.ticket)) {
            val iCJPayH5Service =
                CJPayServiceManager.getInstance().getIService(ICJPayH5Service::class.java)
            // History is disabled and the enter-from tag marks a native face entry; the extra
            // params carry the manager's source as text and a fixed return_url.
            iCJPayH5Service.startH5(
                H5ParamBuilder()
                    .setUrl(ticketResponse.ticket)
                    .setContext(activity)
                    .setTitle(activity.getString(R.string.cj_pay_face_check))
                    .setDisableH5History(true)
                    .setEnterFrom("face_plus_from_native")
                    .setExtendParams(
                        mapOf<String, String>(
                            Pair(
                                "clientSource",
                                CJPayFaceLiveManager.source.toString()
                            ),
                            Pair(
                                "return_url",
                                "https://cjpaysdk/facelive/callback"
                            )
                        )
                    )
            )
        } else {
            // 取消订阅
            EventManager.unregister(this)
        }
    }
}
