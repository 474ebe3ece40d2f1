/*
 * Runnable that logs under the owning service's tag and then calls FennoVioManager.init with the
 * given context and a new UnionPluginImpl, on whichever thread runs it.
 */
package com.bytedance.ttgame.tob.optional.union.pay.impl

import android.content.Context

import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger

import fennovio.optional.union.FennoVioManager
import fennovio.optional.union.UnionPluginImpl

// Background initialisation of the payment module, started from PayService.onInit.
class InitTask(private val service: PayService, private val context: Context) : Runnable {

    override fun run() {
        ALogger.i(service.TAG, "PayService onInit")

        FennoVioManager.init(context, UnionPluginImpl())

    }
}
