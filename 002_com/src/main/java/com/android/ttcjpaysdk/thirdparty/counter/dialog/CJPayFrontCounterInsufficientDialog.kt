/*
 * Shows a fixed-width modal dialog with a text line and two buttons, built from a layout inflated
 * through the plugin-wrapped context. The init block finds the views, fills the text from initData
 * and wires both buttons to notify the optional actionListener and then dismiss. Back presses and
 * outside touches are ignored, so the two buttons are the only way the dialog closes.
 */
package com.android.ttcjpaysdk.thirdparty.counter.dialog

import android.app.Dialog
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.android.ttcjpaysdk.base.theme.widget.CJPayCustomButton
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.volcengine.zeus.transform.ZeusTransformUtils

import jaldalix.plugin.union.R

class CJPayFrontCounterInsufficientDialog private constructor(wrappedContext: Context, initData: String, @Suppress("UNUSED_PARAMETER") marker: Unit) : Dialog(wrappedContext, ZeusTransformUtils.mapRes(R.style.CJ_Pay_Dialog_With_Layer, "style", "CJ_Pay_Dialog_With_Layer")) {

    // The context is wrapped once and used both for the dialog and for inflating its layout;
    // the extra Unit parameter only keeps the private constructor apart from the public one.
    constructor(context: Context, initData: String) : this(ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "jaldalix.plugin.union") as Context, initData, Unit)

    private val textView: TextView
    private val chooseOtherMethodBtn: CJPayCustomButton
    private val closeBtn: ImageView

    private val rootView: View

    /**
     * Every assigned value, null included, is passed through the plugin wrapper before it is
     * stored, so the getter returns the wrapped object rather than the one that was set.
     */
    var actionListener: CJPayInsufficientDialogListener? = null
        set(value) {
            field = ZeusTransformUtils.wrapperContextForParams(value, CJPayInsufficientDialogListener::class.java, "jaldalix.plugin.union") as CJPayInsufficientDialogListener?
        }

    val initData: String

    /**
     * Order matters here: setupRootView reads rootView.layoutParams, which stays null after
     * inflating with a null parent until setContentView attaches the view to the window, so
     * resizing before that call would fail.
     */
    init {
        this.initData = initData
        rootView = ZeusTransformUtils.inflate(LayoutInflater.from(wrappedContext), ZeusTransformUtils.mapRes(R.layout.cj_pay_view_insufficient_balance_dialog_layout, "layout", "cj_pay_view_insufficient_balance_dialog_layout"), null, "jaldalix.plugin.union") as View
        textView = ZeusTransformUtils.preCheckCast(rootView.findViewById<View>(ZeusTransformUtils.mapRes(R.id.insufficient_text, "id", "insufficient_text")), TextView::class.java, "jaldalix.plugin.union") as TextView
        chooseOtherMethodBtn = ZeusTransformUtils.preCheckCast(rootView.findViewById<View>(ZeusTransformUtils.mapRes(R.id.insufficient_choose_other_method_btn, "id", "insufficient_choose_other_method_btn")), CJPayCustomButton::class.java, "jaldalix.plugin.union") as CJPayCustomButton
        closeBtn = ZeusTransformUtils.preCheckCast(rootView.findViewById<View>(ZeusTransformUtils.mapRes(R.id.insufficient_close_image, "id", "insufficient_close_image")), ImageView::class.java, "jaldalix.plugin.union") as ImageView
        setContentView(rootView)
        initView()
        initAction()
        setupRootView()
        // With both flags off, neither the back key nor a tap outside dismisses the dialog.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
    }

    private fun setupRootView() {
        val layoutParams = rootView.layoutParams
        // The width is fixed at 280dp, converted to pixels for this screen.
        layoutParams.width = CJPayBasicUtils.dipToPX(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context?, 280f)
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
    }

    private fun initAction() {
        chooseOtherMethodBtn.setOnClickListener(ZeusTransformUtils.preCheckCast(object : View.OnClickListener {
            // The listener is told first and the dialog is dismissed even when no listener was
            // set.
            override fun onClick(v: View?) {
                if (actionListener != null) {
                    actionListener!!.onChooseOtherMethod()
                }
                dismiss()
            }
        }, View.OnClickListener::class.java, "jaldalix.plugin.union") as View.OnClickListener)

        closeBtn.setOnClickListener(ZeusTransformUtils.preCheckCast(object : View.OnClickListener{
            // Same contract as the other button: notify if present, then always dismiss.
            override fun onClick(v: View?) {
                if (actionListener != null) {
                    actionListener!!.onClose()
                }
                dismiss()
            }
        }, View.OnClickListener::class.java, "jaldalix.plugin.union") as View.OnClickListener)
    }

    private fun initView() {
        // An empty initData leaves whatever text the layout itself defines.
        if (!TextUtils.isEmpty(ZeusTransformUtils.preCheckCast(initData, CharSequence::class.java, "jaldalix.plugin.union") as CharSequence?)) {
            textView.text = ZeusTransformUtils.preCheckCast(initData, CharSequence::class.java, "jaldalix.plugin.union") as CharSequence?
        }
    }

    /**
     * Each callback fires from its button's click handler just before the dialog dismisses itself.
     */
    interface CJPayInsufficientDialogListener {
        fun onClose()
        fun onChooseOtherMethod()
    }
}
