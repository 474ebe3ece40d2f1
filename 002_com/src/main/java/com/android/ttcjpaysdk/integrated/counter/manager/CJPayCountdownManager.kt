/*
 * Runs a payment-page countdown whose length comes from left_time_s in ShareData. If that config
 * is missing or zero, the countdown is ignored. A worker thread ticks once per
 * COUNT_DOWN_TIME_INTERNAL_MILLISECOND and posts each remaining second to TimerHandler, which
 * formats it and hands it to the listener. When time runs out, finishTimeCountDown resets the
 * state, may show a dialog and posts a CJPayCountdownFinishEvent. onStop and onStart pause the
 * ticking and, on return, subtract the wall-clock time spent away from the remaining seconds.
 * mIsTimeRunning and mThread are shared with the worker, which exits once either no longer allows
 * it to run.
 */
package com.android.ttcjpaysdk.integrated.counter.manager

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Message
import android.view.View

import com.android.ttcjpaysdk.base.CJPayCallBackCenter
import com.android.ttcjpaysdk.base.eventbus.EventManager
import com.android.ttcjpaysdk.base.framework.event.CJPayCountdownFinishEvent
import com.android.ttcjpaysdk.base.ui.dialog.CJPayCommonDialog
import com.android.ttcjpaysdk.base.ui.dialog.CJPayDialogUtils
import com.android.ttcjpaysdk.integrated.counter.beans.ShareData
import com.volcengine.zeus.transform.ZeusTransformUtils

import jaldalix.plugin.union.R

import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.TimeZone
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The context passed in is rewrapped in the init block at the end, and it must be an Activity for
 * the finish dialog to be shown.
 */
class CJPayCountdownManager(context: Context) {
    interface OnCountdownListener {
        fun onTimeChange(text: String?)
        fun onClickIKnowButton()
    }

    val context: Context
    /**
     * Set true before the worker starts and cleared by stop or finish; the worker checks it on
     * every tick.
     */
    private val mIsTimeRunning = AtomicBoolean(false)
    private var mTotalCountDownTime: Long = 0
    /**
     * -1 means no countdown has started yet; init only starts one while this is still -1. The
     * worker writes it on each tick, and onStart resumes from it.
     */
    private var mLeftTimeSecond: Long = -1

    /**
     * 退到后台的时间戳，类型是UNIX时间戳，不是GMT时间戳
     */
    private var mCurrentTimeMillisecondWhenOnStop: Long = 0

    /**
     * mIsIgnoreTimeValid 为true时，不用处理退到前台或者退到后台时倒计时问题
     */
    @Volatile
    private var mIsIgnoreTimeValid = false
    /**
     * The worker keeps ticking only while this still refers to it. Nulling or replacing it makes
     * an old worker exit after its current sleep.
     */
    @Volatile
    private var mThread: Thread? = null
    private var mTimerHandler: TimerHandler? = null
    private var mTimeCountdownFinishDialog: CJPayCommonDialog? = null
    /**
     * The listener is stored wrapped through ZeusTransformUtils, so field holds the wrapped object
     * rather than the one passed in.
     */
    var onCountdownListener: OnCountdownListener? = null
        set(value) {
            field = ZeusTransformUtils.wrapperContextForParams(
                value,
                OnCountdownListener::class.java,
                "jaldalix.plugin.union"
            ) as OnCountdownListener?
        }

    fun init() {
        // Elvis binds tighter than <=, so a null left_time_s counts as 0 and also switches to
        // ignore mode.
        if (ShareData.checkoutResponseBean?.data?.cashdesk_show_conf == null
            || (ShareData.checkoutResponseBean?.data?.cashdesk_show_conf != null &&
                    ShareData.checkoutResponseBean?.data?.cashdesk_show_conf?.left_time_s ?: 0 <= 0)) {
            mIsIgnoreTimeValid = true
            return
        }
        mIsIgnoreTimeValid = false

        // Makes init a one-shot: a value of 0, left by finish or by onStop, also blocks a restart
        // here.
        if (mIsTimeRunning.get() || mLeftTimeSecond != -1L) {
            return
        }

        mTotalCountDownTime = ShareData.checkoutResponseBean?.data?.cashdesk_show_conf?.left_time_s ?: 0
        if (mTimerHandler == null) {
            mTimerHandler = TimerHandler(this)
        }

        startTimeCountDown()
    }

    @SuppressLint("SimpleDateFormat")
    private fun generateTime(context: Context, time: Long): String {
        val con: Context = ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "jaldalix.plugin.union") as Context
        val formatter =
            SimpleDateFormat("mm:ss")
        formatter.timeZone = TimeZone.getTimeZone("GMT+00:00")
        return con.resources.getString(R.string.cj_pay_remaining_time, formatter.format(time))
    }

    private fun startTimeCountDown() {
        // The flag is set even when the existing thread is reused, so a live worker that is still
        // mThread keeps going.
        mIsTimeRunning.set(true)
        if (mThread != null && mThread!!.isAlive) {
            return
        }

        mThread = object : Thread() {
            override fun run() {
                super.run()
                // Counts down from mTotalCountDownTime. For 3 it posts 3, 2 and 1, one second
                // apart, then posts DONE about 3 s after starting.
                var time = mTotalCountDownTime
                var message: Message? = null
                while (time >= 1 && mIsTimeRunning.get() && mThread === this) {
                    message = mTimerHandler?.obtainMessage()
                    message?.obj = time
                    message?.what = CJPayCheckoutCounterTimeParams.COUNT_DOWN_ING
                    // Written before the sleep, so a pause sees the last value shown and not the
                    // one after it.
                    mLeftTimeSecond = time
                    mTimerHandler?.sendMessage(message)
                    try {
                        sleep(CJPayCheckoutCounterTimeParams.COUNT_DOWN_TIME_INTERNAL_MILLISECOND)
                    } catch (e: InterruptedException) {
                        e.printStackTrace()
                    }
                    --time
                }
                // No DONE is sent if the countdown was stopped or handed to a newer thread in the
                // meantime.
                if (mIsTimeRunning.get() && mThread === this) {
                    message = mTimerHandler?.obtainMessage()
                    mLeftTimeSecond = 0
                    message?.what = CJPayCheckoutCounterTimeParams.COUNT_DOWN_DONE
                    mTimerHandler?.sendMessage(message)
                }
            }
        }
        mThread!!.start()
    }

    fun stopTimeCountDown(isDestroy: Boolean) {
        // Removing all pending messages drops ticks that are already queued, so no stale time
        // reaches the listener after a stop.
        mIsTimeRunning.set(false)
        if (mTimerHandler != null) {
            mTimerHandler!!.removeCallbacksAndMessages(null)
        }
        // Only onDestroy drops the handler; onStart rebuilds one if it is null.
        if (isDestroy) {
            mTimerHandler = null
        }
        mThread = null
    }

    fun onStop() {
        if (mIsIgnoreTimeValid) {
            return
        }
        // A running countdown is paused and the wall-clock moment is recorded for onStart.
        if (mIsTimeRunning.get()) {
            stopTimeCountDown(false)
            mCurrentTimeMillisecondWhenOnStop = System.currentTimeMillis()
        } else {
            // The countdown already ended, so clearing the timestamp makes onStart do nothing.
            mCurrentTimeMillisecondWhenOnStop = 0
            mLeftTimeSecond = 0
            mTotalCountDownTime = 0
        }
    }

    fun onStart() {
        val diffMill = System.currentTimeMillis() - mCurrentTimeMillisecondWhenOnStop
        if (!mIsIgnoreTimeValid && mCurrentTimeMillisecondWhenOnStop > 0 && !mIsTimeRunning.get()) {
            // Example: 60 s left and back after 25400 ms gives 60 - 25 = 35 and a resume. Back
            // after 70 s gives -10, which finishes the countdown at 0.
            val totalCountDownTime: Long = mLeftTimeSecond - diffMill / 1000
            if (totalCountDownTime > 0) {
                mTotalCountDownTime = totalCountDownTime
                if (mTimerHandler == null) {
                    mTimerHandler = TimerHandler(this)
                }
                // Updates the text right away, because the new worker's first tick comes through
                // the handler.
                if (ShareData.checkoutResponseBean?.data?.cashdesk_show_conf?.whether_show_left_time == true) {
                    onCountdownListener?.onTimeChange(
                        generateTime(
                            context,
                            mTotalCountDownTime * 1000
                        )
                    )
                }
                startTimeCountDown()
            } else {
                finishTimeCountDown(totalCountDownTime)
            }
        }
    }

    fun onDestroy() {
        stopTimeCountDown(true)
        if (mTimeCountdownFinishDialog != null) {
            mTimeCountdownFinishDialog!!.dismiss()
        }
    }

    /**
     * Negative input is clamped to 0. All counters are zeroed, so later onStart and init calls do
     * nothing.
     */
    private fun finishTimeCountDown(timeIn: Long) {
        var time = timeIn
        if (time < 0) {
            time = 0
        }
        mIsTimeRunning.set(false)
        mCurrentTimeMillisecondWhenOnStop = 0
        mLeftTimeSecond = 0
        mTotalCountDownTime = 0
        if (ShareData.checkoutResponseBean?.data?.cashdesk_show_conf?.whether_show_left_time == true) {
            onCountdownListener?.onTimeChange(generateTime(context, time * 1000))
        }
        // The dialog appears when there is no pay result or its code is nonzero. The finish event
        // below is posted in every case.
        if (CJPayCallBackCenter.getInstance().payResult == null) {
            showTimeCountDownFinishDialog()
        } else {
            if (CJPayCallBackCenter.getInstance().payResult?.code != 0) {
                showTimeCountDownFinishDialog()
            }
        }
        EventManager.notify(CJPayCountdownFinishEvent())
    }

    private fun showTimeCountDownFinishDialog() {
        // The cast requires the manager to have been built with an Activity; nothing is shown once
        // it is finishing.
        if ((context as Activity).isFinishing) {
            return
        }
        // The registered block dialog is shown first, alongside the countdown dialog.
        if (CJPayCallBackCenter.getInstance().blockDialog != null) {
            CJPayCallBackCenter.getInstance().blockDialog.showBlockDialog(
                context as Activity, false, null
            )
        }
        // Built once and reused. Its button dismisses the dialog, then calls onClickIKnowButton.
        if (mTimeCountdownFinishDialog == null) {
            mTimeCountdownFinishDialog = CJPayDialogUtils.initDialog(
                CJPayDialogUtils.getDefaultBuilder(context as Activity)
                    .setTitle(
                        context.resources.getString(
                            R.string.cj_pay_time_countdown_finish_dialog_title
                        )
                    )
                    .setSingleBtnStr(context.resources.getString(R.string.cj_pay_i_know))
                    .setSingleBtnListener(ZeusTransformUtils.preCheckCast(object : View.OnClickListener{
                        override fun onClick(v: View) {
                            mTimeCountdownFinishDialog?.dismiss()
                            onCountdownListener?.onClickIKnowButton()
                        }
                    }, View.OnClickListener::class.java, "jaldalix.plugin.union") as View.OnClickListener)
                    .setWidth(270)
                    .setHeight(107))
        }
        mTimeCountdownFinishDialog?.show()
    }

    // CJPayCountdownManager.mIsIgnoreTimeValid为true，或者倒计时正常计时时倒计时环境有效
    val countdownstatus: Boolean
        get() = mIsTimeRunning.get() || mIsIgnoreTimeValid

    /**
     * The no-argument Handler binds to the Looper of the thread that creates it, so listener calls
     * run there. A weak reference is kept so queued messages do not hold the manager.
     */
    class TimerHandler(countdownManager: CJPayCountdownManager) : Handler() {
        internal var wr: WeakReference<CJPayCountdownManager>

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // Drops the message if the manager has already been collected.
            val countdownManager: CJPayCountdownManager = wr.get() ?: return
            when (msg.what) {
                CJPayCheckoutCounterTimeParams.COUNT_DOWN_ING -> {
                    if (ShareData.checkoutResponseBean?.data?.cashdesk_show_conf?.whether_show_left_time == true) {
                        countdownManager.onCountdownListener?.onTimeChange(
                            countdownManager.generateTime(ZeusTransformUtils.wrapperContext(countdownManager.context, "jaldalix.plugin.union") as Context,
                                (msg.obj as Long) * 1000
                            )
                        )
                    }
                }

                // DONE always finishes with 0, so the listener sees a zero time.
                CJPayCheckoutCounterTimeParams.COUNT_DOWN_DONE -> countdownManager.finishTimeCountDown(
                    0
                )
            }
        }

        init {
            wr = WeakReference(countdownManager)
        }
    }

    object CJPayCheckoutCounterTimeParams {
        /**
         * These what codes tell ticks apart from the end in TimerHandler.
         */
        const val COUNT_DOWN_DONE = 17
        const val COUNT_DOWN_ING = 0
        const val COUNT_DOWN_TIME_INTERNAL_MILLISECOND: Long = 1000
    }

    init {
        // The context is wrapped twice with the same plugin name before being stored; later
        // methods use this stored value.
        this.context = ZeusTransformUtils.wrapperContext(ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "jaldalix.plugin.union") as Context, "jaldalix.plugin.union") as Context
    }
}
