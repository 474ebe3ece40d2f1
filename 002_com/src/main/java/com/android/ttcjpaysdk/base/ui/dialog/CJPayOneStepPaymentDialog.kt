/*
 * Shows a fixed-size payment confirmation dialog that cannot be cancelled, with a close button, a
 * "do not prompt" row that can be toggled, and a confirm button, and passes each tap to an
 * OnPayWithoutPwdListener. onCreate calls init, which inflates the layout through
 * ZeusTransformUtils, stores the views in nullable fields and then calls initClick to attach the
 * handlers; the view fields stay null until this runs. Every method except the listener getter
 * first calls PatchProxy.proxy with the shared changeQuickRedirect and returns early when it gets
 * a non-null result. setNoPwdAmount and the confirm handler change views through Runnables posted
 * to the main looper.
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
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import com.android.ttcjpaysdk.base.theme.widget.CJPayCircleCheckBox
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.volcengine.zeus.transform.ZeusTransformUtils

import jaldalix.plugin.union.R

/**
 * Receives a context that is already wrapped; the Unit marker only gives this constructor a
 * signature distinct from the public one, since both take a Context and an Int.
 */
class CJPayOneStepPaymentDialog private constructor(
    wrappedContext: Context,
    themeResId: Int,
    @Suppress("UNUSED_PARAMETER") marker: Unit
) : Dialog(wrappedContext, themeResId) {

    /**
     * Wraps the caller's context for the plugin package before Dialog receives it, so the dialog's
     * own context and the thisContext field both derive from the wrapped one.
     */
    constructor(thisContext: Context, themeResId: Int) : this(
        ZeusTransformUtils.wrapperContextForParams(
            thisContext,
            Context::class.java,
            "jaldalix.plugin.union"
        ) as Context, themeResId, Unit)

    /**
     * Holds the value produced by setOnPayWithoutPwdListener; while null, taps only change the
     * dialog's own views, and the close button does nothing.
     */
    private var onPayWithoutPwdListener: OnPayWithoutPwdListener? = null

    // Built from the wrapped constructor context, not from the dialog's themed context
    private val thisContext: Context = ZeusTransformUtils.wrapperContext(
            wrappedContext,
            "jaldalix.plugin.union"
        ) as Context

    /**
     * All six view fields are assigned in init from the inflated layout and stay null before
     * onCreate, so each use checks for null first.
     */
    private var btnRight: ImageView? = null
    private var noPwdConfirm: TextView? = null
    private var oneStepBottomNotPrompt: LinearLayout? = null
    private var oneStepCheckBox: CJPayCircleCheckBox? = null
    private var oneStepConfirmBtn: RelativeLayout? = null
    private var oneStepProgressBar: ProgressBar? = null

    public override fun onCreate(savedInstanceState: Bundle?) {
        // A non-null result from PatchProxy.proxy takes the place of this method, so neither
        // super.onCreate nor init runs.
        if (PatchProxy.proxy(arrayOf<Any?>(savedInstanceState), this, changeQuickRedirect, false, "fc5151002dbedded4d507f154407805c") != null) {
            return
        }
        super.onCreate(savedInstanceState)
        // init runs after super.onCreate, so the views exist before any listener callback or
        // amount update can reach them.
        init()
    }

    private fun init() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, "a76318c548650b988cd10c17515eab29") != null) {
            return
        }
        // Inflates with a LayoutInflater built from thisContext rather than the dialog's own
        // context, and resolves the layout id by type and name through ZeusTransformUtils.mapRes.
        val view = ZeusTransformUtils.inflate(
            LayoutInflater.from(this.thisContext),
            ZeusTransformUtils.mapRes(R.layout.cj_pay_one_step_payment_dialog, "layout", "cj_pay_one_step_payment_dialog"),
            null,
            "jaldalix.plugin.union"
        ) as View
        setContentView(view)
        // Back presses and outside touches do not close the dialog, and the close button only
        // calls btnRightClick, so dismissal is left to the listener.
        setCancelable(false)
        this.btnRight = ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_one_step_close, "id", "cj_pay_one_step_close")),
            ImageView::class.java, "jaldalix.plugin.union") as ImageView?
        this.oneStepConfirmBtn = ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_one_step_confirm, "id", "cj_pay_one_step_confirm")),
            RelativeLayout::class.java, "jaldalix.plugin.union") as RelativeLayout?
        this.oneStepProgressBar = ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_one_step_loading, "id", "cj_pay_one_step_loading")),
            ProgressBar::class.java, "jaldalix.plugin.union") as ProgressBar?
        this.oneStepCheckBox = ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_one_step_checkbox, "id", "cj_pay_one_step_checkbox")),
            CJPayCircleCheckBox::class.java, "jaldalix.plugin.union") as CJPayCircleCheckBox?
        this.noPwdConfirm = ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.tv_no_pwd_confirm, "id", "tv_no_pwd_confirm")),
            TextView::class.java, "jaldalix.plugin.union") as TextView?
        this.oneStepBottomNotPrompt = ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_bottom_not_prompt, "id", "cj_pay_bottom_not_prompt")),
            LinearLayout::class.java, "jaldalix.plugin.union") as LinearLayout?
        val checkBox = this.oneStepCheckBox
        // The three steps make the checkbox show a circle when unchecked, use the new style and
        // start unchecked, so the "do not prompt" state begins as false.
        if (checkBox != null) {
            checkBox.setWithCircleWhenUnchecked(true)
        }
        val styleCheckBox = this.oneStepCheckBox
        if (styleCheckBox != null) {
            styleCheckBox.setIESNewStyle(true)
        }
        val defaultCheckBox = this.oneStepCheckBox
        if (defaultCheckBox != null) {
            defaultCheckBox.setChecked(false)
        }
        // The parameters are changed in place after setContentView, with no setLayoutParams call;
        // the sizes are 206 by 280 in dp, converted to pixels by CJPayBasicUtils.dipToPX for the
        // current screen.
        val layoutParams = view.getLayoutParams()
        layoutParams.height = CJPayBasicUtils.dipToPX(this.thisContext, 206.0f)
        layoutParams.width = CJPayBasicUtils.dipToPX(this.thisContext, 280.0f)
        // Click handlers are attached last, after all view fields have been looked up.
        initClick()
    }

    private fun initClick() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, "49664fb5c7a5c7be1f8fff92fba02ee8") != null) {
            return
        }
        // The close button has no isClickValid check, so every tap reaches btnRightClick.
        val closeButton = this.btnRight
        if (closeButton != null) {
            closeButton.setOnClickListener(ZeusTransformUtils.preCheckCast(object : View.OnClickListener {
                override fun onClick(view: View) {
                    if (PatchProxy.proxy(
                            arrayOf<Any>(view),
                            this,
                            changeQuickRedirect,
                            false,
                            "a5beba4d4f15b7b099d39cc1de2d91ee"
                        ) != null) {
                        return
                    }
                    val listener = this@CJPayOneStepPaymentDialog.onPayWithoutPwdListener
                    if (listener != null) {
                        listener.btnRightClick()
                    }
                }
            }, View.OnClickListener::class.java, "jaldalix.plugin.union") as View.OnClickListener?)
        }
        val notPromptRow = this.oneStepBottomNotPrompt
        if (notPromptRow != null) {
            notPromptRow.setOnClickListener(ZeusTransformUtils.preCheckCast(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // Taps rejected by CJPayBasicUtils.isClickValid are ignored, the same as on
                    // the confirm button.
                    if (PatchProxy.proxy(arrayOf<Any>(view), this, changeQuickRedirect, false, "37ba0a82913b0d357af365acf4f79bac") != null || !CJPayBasicUtils.isClickValid()) {
                        return
                    }
                    val circleCheckBox = this@CJPayOneStepPaymentDialog.oneStepCheckBox
                    if (circleCheckBox != null) {
                        // Reads the current state so the next line can flip it: a checked box
                        // becomes unchecked, and the reverse.
                        val wasChecked = this@CJPayOneStepPaymentDialog.oneStepCheckBox?.checkBox?.isChecked
                        circleCheckBox.setChecked(!wasChecked!!)
                    }
                    val listener = this@CJPayOneStepPaymentDialog.onPayWithoutPwdListener
                    if (listener != null) {
                        // Reports the state after the flip, so the first tap on a new dialog
                        // passes true.
                        listener.checkBoxClick(this@CJPayOneStepPaymentDialog.oneStepCheckBox?.checkBox?.isChecked)
                    }
                }
            }, View.OnClickListener::class.java, "jaldalix.plugin.union") as View.OnClickListener?)
        }
        val confirmButton = this.oneStepConfirmBtn
        if (confirmButton != null) {
            confirmButton.setOnClickListener(ZeusTransformUtils.preCheckCast(object : View.OnClickListener {
                override fun onClick(view: View) {
                    if (PatchProxy.proxy(arrayOf<Any>(view), this, changeQuickRedirect, false, "7734842d5da16fa48acc61b822f20d8e") != null || !CJPayBasicUtils.isClickValid()) {
                        return
                    }
                    // A new main-looper Handler is created on each tap; because click handlers run
                    // on the main thread, the posted Runnable runs only after this onClick
                    // returns.
                    val handler = Handler(Looper.getMainLooper())
                    handler.post(ZeusTransformUtils.preCheckCast(object : Runnable {
                        override fun run() {
                            // Unlike the other guards, this body runs only when PatchProxy.proxy
                            // returns null.
                            if (PatchProxy.proxy(
                                    arrayOf<Any>(),
                                    this,
                                    changeQuickRedirect,
                                    false,
                                    "6b8f632b17140557a97bfd6d9d24f3a9"
                                ) == null) {
                                val bar = this@CJPayOneStepPaymentDialog.oneStepProgressBar
                                if (bar != null) {
                                    // Replaces the confirm text with the spinner, and hides the
                                    // text with GONE rather than INVISIBLE.
                                    bar.visibility = View.VISIBLE
                                }
                                val confirmText = this@CJPayOneStepPaymentDialog.noPwdConfirm
                                if (confirmText != null) {
                                    confirmText.visibility = View.GONE
                                }
                            }
                        }
                    }, Runnable::class.java, "jaldalix.plugin.union") as Runnable?)
                    // btnConfirmClick runs synchronously, before the posted spinner swap has taken
                    // effect.
                    val listener = this@CJPayOneStepPaymentDialog.onPayWithoutPwdListener
                    if (listener != null) {
                        listener.btnConfirmClick()
                    }
                }
            }, View.OnClickListener::class.java, "jaldalix.plugin.union") as View.OnClickListener?)
        }
    }

    /**
     * Returns the value the setter stored after wrapping, and has no PatchProxy guard.
     */
    fun getOnPayWithoutPwdListener(): OnPayWithoutPwdListener? {
        return this.onPayWithoutPwdListener
    }

    fun setOnPayWithoutPwdListener(listener: OnPayWithoutPwdListener?) {
        if (PatchProxy.proxy(arrayOf<Any?>(listener), this, changeQuickRedirect, false, "a01511f616353fd9f5fa95913470d815") != null) {
            return
        }
        // The stored value is the result of wrapperContextForParams for the plugin package, cast
        // back to the listener interface.
        this.onPayWithoutPwdListener = ZeusTransformUtils.wrapperContextForParams(
                listener,
                OnPayWithoutPwdListener::class.java,
                "jaldalix.plugin.union"
            ) as OnPayWithoutPwdListener?
    }

    /**
     * Can be called from any thread because the text update is posted to the main looper; if the
     * dialog has not been created when the Runnable runs, noPwdConfirm is null and the amount is
     * dropped.
     */
    fun setNoPwdAmount(amount: String?) {
        if (PatchProxy.proxy(arrayOf<Any?>(amount), this, changeQuickRedirect, false, "53c67419af8e243313b5f1171bd733b3") != null) {
            return
        }
        val handler = Handler(Looper.getMainLooper())
        handler.post(ZeusTransformUtils.preCheckCast(object : Runnable {
            override fun run() {
                if (PatchProxy.proxy(
                        arrayOf<Any>(),
                        this,
                        changeQuickRedirect,
                        false,
                        "0cf7a0d87535bb379a690939cc7d57bc"
                    ) == null) {
                    val confirmText = this@CJPayOneStepPaymentDialog.noPwdConfirm
                    if (confirmText != null) {
                        // A null or empty amount sets empty text, and any other amount is shown as
                        // given: null gives "", and "12.50" gives "12.50".
                        confirmText.text = if (TextUtils.isEmpty(ZeusTransformUtils.preCheckCast(
                                amount,
                                CharSequence::class.java,
                                "jaldalix.plugin.union"
                            ) as CharSequence?
                        )) {
                            ZeusTransformUtils.preCheckCast(
                                "",
                                CharSequence::class.java,
                                "jaldalix.plugin.union"
                            ) as CharSequence?
                        } else {
                            ZeusTransformUtils.preCheckCast(
                                amount,
                                CharSequence::class.java,
                                "jaldalix.plugin.union"
                            ) as CharSequence?
                        }
                    }
                }
            }
        }, Runnable::class.java, "jaldalix.plugin.union") as Runnable?)
    }

    /**
     * Callbacks for the three controls, each called from a click handler on the main thread.
     */
    interface OnPayWithoutPwdListener {
        fun btnConfirmClick()
        fun btnRightClick()
        /**
         * isChecked is nullable because it is read through safe calls on the checkbox and its
         * inner checkBox, and it is null when either of them is missing.
         */
        fun checkBoxClick(isChecked: Boolean?)
    }

    companion object {
        /**
         * JvmField exposes this as a static field; every PatchProxy.proxy call in the class passes
         * it, and it starts as null.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
