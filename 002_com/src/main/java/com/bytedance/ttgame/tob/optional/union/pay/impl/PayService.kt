/*
 * Implements the pay service by forwarding each call to one PayStrategyManager held by this
 * instance, or to PaySuccessNotifier for the success listener. onInit hands initialisation to the
 * disk IO executor and returns at once. A pay call made right after onInit can therefore reach the
 * manager before FennoVioManager.init has run, because nothing here waits for it.
 */
package com.bytedance.ttgame.tob.optional.union.pay.impl

import android.app.Activity
import android.content.Context

import com.bytedance.ttgame.tob.common.host.base.api.service.AbsLifecycleService
import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger
import com.bytedance.ttgame.tob.common.host.framework.network.AppExecutors
import com.bytedance.ttgame.tob.optional.union.api.pay.IPayCallback
import com.bytedance.ttgame.tob.optional.union.api.pay.PayInfo
import com.bytedance.ttgame.tob.optional.union.api.pay.PayResult
import com.bytedance.ttgame.tob.optional.union.api.pay.PaySuccessListener
import com.bytedance.ttgame.tob.optional.union.pay.api.IPayService

import jaldalix.android.support.v4.app.FragmentActivity
import fennovio.optional.union.KeepClass
import fennovio.optional.union.ExistingOrderPayCallback
import fennovio.optional.union.PayStrategyManager
import fennovio.optional.union.ExistingPayOrder
import fennovio.optional.union.PaySuccessNotifier

@KeepClass
class PayService : AbsLifecycleService(), IPayService {

    /**
     * Public so that InitTask can log under the same tag.
     */
    val TAG = "PayService"

    /**
     * Created with the service, so pay, channel-support checks and existing-order payments all
     * share this one manager.
     */
    private val mPayManager = PayStrategyManager()

    override fun onInit(context: Context) {
        // Initialisation runs on the disk IO executor, so onInit returns before
        // FennoVioManager.init has finished.
        AppExecutors.getInstance().diskIO().execute(InitTask(this, context))
    }


    override fun pay(activity: Activity, payInfo: PayInfo, callback: IPayCallback<PayResult>?) {
        mPayManager.pay(activity, payInfo, callback)
    }

    override fun isPayChannelSupported(payChannel: Int, paySubway: Int): Boolean {
        return mPayManager.checkPayStatus(payChannel, paySubway)

    }

    /**
     * Payment starts only when activity, order and callback are all non-null. Otherwise it just
     * logs a warning and returns, so the callback is never invoked.
     */
    override fun payWithExistedOrder(activity: FragmentActivity?, payOrder: ExistingPayOrder?, callback: ExistingOrderPayCallback?) {
        if (activity != null && payOrder != null && callback != null) {
            mPayManager.payInFragment(activity, payOrder, callback)
        } else {
            ALogger.w(TAG, "payWithExistedOrder missing params")
        }
    }

    override fun setPaySuccessListener(listener: PaySuccessListener?) {
        // The listener goes to PaySuccessNotifier and is not kept in this service. A null listener
        // is passed on as it is.
        PaySuccessNotifier.setPaySuccessListener(listener)
    }
}
