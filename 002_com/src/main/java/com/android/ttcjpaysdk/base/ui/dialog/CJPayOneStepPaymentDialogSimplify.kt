/*
 * Builds a fixed-size, non-cancelable payment dialog whose layout is inflated and wired up only in
 * onCreate, so every view field stays null until the dialog is first created. It has a close icon,
 * a confirm area that holds a progress bar and a text label, and a listener field. Close taps go
 * straight to the listener. Confirm taps are first gated by CJPayBasicUtils.isClickValid, then
 * post a main-thread swap from label to progress bar and call btnConfirmClick. setNoPwdAmount
 * posts its label update to the main looper, so it can be called from any thread.
 */
package com.android.ttcjpaysdk.base.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.volcengine.zeus.transform.ZeusTransformUtils

import jaldalix.plugin.union.R

/**
 * The Context handed to the Dialog superclass is routed through ZeusTransformUtils with the plugin
 * key, and themeResId is forwarded unchanged.
 */
class CJPayOneStepPaymentDialogSimplify(thisContext: Context, themeResId: Int): Dialog(ZeusTransformUtils.wrapperContextForParams(thisContext, Context::class.java, "jaldalix.plugin.union") as Context, themeResId) {
    private var btnRightSimplify: ImageView? = null
    private var oneStepConfirmBtnSimplify: RelativeLayout? = null
    private var oneStepProgressBarSimplify: ProgressBar? = null
    private var noPwdConfirmSimplify: TextView? = null
    // Plugin-wrapped context used for inflating the layout and converting dimensions
    private val thisContext: Context = ZeusTransformUtils.wrapperContext(ZeusTransformUtils.wrapperContextForParams(thisContext, Context::class.java, "jaldalix.plugin.union") as Context, "jaldalix.plugin.union")

    /**
     * The custom setter passes every assigned value through ZeusTransformUtils before storing it.
     * While this is null, both click handlers fall through their safe calls and do nothing.
     */
    var onPayWithoutPwdListenerSimplify: OnPayWithoutPwdListenerSimplify? = null
        set(value) {
            field = ZeusTransformUtils.wrapperContextForParams(value, OnPayWithoutPwdListenerSimplify::class.java, "jaldalix.plugin.union") as OnPayWithoutPwdListenerSimplify?
        }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Calling init here rather than in the constructor means the views exist only once the
        // dialog has been created, usually by the first show().
        init()
    }

    private fun init() {
        val view: View = ZeusTransformUtils.inflate(LayoutInflater.from(thisContext), ZeusTransformUtils.mapRes(R.layout.cj_pay_one_step_payment_dialog_simplify, "layout", "cj_pay_one_step_payment_dialog_simplify"), null, "jaldalix.plugin.union") as View
        setContentView(view)
        // Back presses and outside taps do not dismiss the dialog, so closing depends on what the
        // listener does in btnRightClick.
        setCancelable(false)
        btnRightSimplify = ZeusTransformUtils.preCheckCast(view.findViewById<View>(ZeusTransformUtils.mapRes(R.id.cj_pay_one_step_close_simplify, "id", "cj_pay_one_step_close_simplify")), ImageView::class.java, "jaldalix.plugin.union") as ImageView?
        oneStepConfirmBtnSimplify = ZeusTransformUtils.preCheckCast(view.findViewById<View>(ZeusTransformUtils.mapRes(R.id.cj_pay_one_step_confirm_simplify, "id", "cj_pay_one_step_confirm_simplify")), RelativeLayout::class.java, "jaldalix.plugin.union") as RelativeLayout?
        oneStepProgressBarSimplify = ZeusTransformUtils.preCheckCast(view.findViewById<View>(ZeusTransformUtils.mapRes(R.id.cj_pay_one_step_loading_simplify, "id", "cj_pay_one_step_loading_simplify")), ProgressBar::class.java, "jaldalix.plugin.union") as ProgressBar?
        noPwdConfirmSimplify = ZeusTransformUtils.preCheckCast(view.findViewById<View>(ZeusTransformUtils.mapRes(R.id.tv_no_pwd_confirm_simplify, "id", "tv_no_pwd_confirm_simplify")), TextView::class.java, "jaldalix.plugin.union") as TextView?

        view.layoutParams.also {
            // The layout params are read after setContentView, which attaches the view to the
            // window and gives it params. Because the view was inflated with a null parent, it has
            // none before that point. The fixed size is 280dp wide by 154dp high.
            it.height = CJPayBasicUtils.dipToPX(thisContext, 154f)
            it.width = CJPayBasicUtils.dipToPX(thisContext, 280f)
        }
        initClick()
    }

    private fun initClick() {
        btnRightSimplify?.setOnClickListener(ZeusTransformUtils.preCheckCast(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                // The close icon does not dismiss the dialog itself; it only notifies the
                // listener.
                onPayWithoutPwdListenerSimplify?.btnRightClick()
            }
        }, View.OnClickListener::class.java, "jaldalix.plugin.union") as View.OnClickListener)

        oneStepConfirmBtnSimplify?.setOnClickListener (ZeusTransformUtils.preCheckCast(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // A click rejected by this check skips both the loading swap and the confirm
                // callback.
                if (!CJPayBasicUtils.isClickValid()) {
                    return
                }
                // The swap is posted rather than run inline, so for a click delivered on the main
                // thread it runs on a later loop turn, after btnConfirmClick below has returned.
                Handler(Looper.getMainLooper()).post(ZeusTransformUtils.preCheckCast(object : Runnable {
                    override fun run() {
                        oneStepProgressBarSimplify?.visibility = View.VISIBLE
                        noPwdConfirmSimplify?.visibility = View.GONE
                    }
                }, Runnable::class.java, "jaldalix.plugin.union") as Runnable)
                onPayWithoutPwdListenerSimplify?.btnConfirmClick()
            }
        }, View.OnClickListener::class.java, "jaldalix.plugin.union") as View.OnClickListener)
    }

    /**
     * A null or empty amount sets the label to an empty string instead of leaving the old text in
     * place.
     */
    fun setNoPwdAmount(amount: String?) {
        Handler(Looper.getMainLooper()).post(ZeusTransformUtils.preCheckCast(object : Runnable {
            override fun run() {
                // If the posted task runs before onCreate has bound the label, the field is still
                // null and the amount is dropped, not queued.
                if (noPwdConfirmSimplify != null) {
                    noPwdConfirmSimplify?.text = (if (TextUtils.isEmpty(ZeusTransformUtils.preCheckCast(amount, CharSequence::class.java, "jaldalix.plugin.union") as CharSequence?)) ZeusTransformUtils.preCheckCast("", CharSequence::class.java, "jaldalix.plugin.union") else ZeusTransformUtils.preCheckCast(amount, CharSequence::class.java, "jaldalix.plugin.union")) as CharSequence?
                }
            }
        }, Runnable::class.java, "jaldalix.plugin.union") as Runnable)
    }

    /**
     * btnRightClick fires on every close tap, while btnConfirmClick fires only for confirm taps
     * that pass the click-validity check.
     */
    interface OnPayWithoutPwdListenerSimplify {
        fun btnRightClick()
        fun btnConfirmClick()
    }
}
