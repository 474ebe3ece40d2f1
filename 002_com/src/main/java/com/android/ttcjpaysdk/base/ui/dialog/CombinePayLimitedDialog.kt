/*
 * A non-cancelable dialog that shows a title, a description with a highlighted part and a confirm
 * button, all filled from a JSONObject, and reports how the user left it. Construction inflates
 * the layout, binds the four views and wires their clicks, so setListener and setDialogInfo can be
 * chained right after the constructor and before showing. Both exits dismiss the dialog first and
 * then notify onCombinePayDialogListener, which may be null. Every method first offers its call to
 * PatchProxy and skips its own body when that returns a result.
 */
package com.android.ttcjpaysdk.base.ui.dialog

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.android.ttcjpaysdk.base.theme.widget.CJPayCustomButton
import com.android.ttcjpaysdk.base.ui.Utils.SpannableTextUtils
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import com.volcengine.zeus.transform.ZeusTransformUtils

import jaldalix.plugin.union.R

import org.json.JSONObject

class CombinePayLimitedDialog(context: Context, themeResId: Int = ZeusTransformUtils.mapRes(R.style.CJ_Pay_Dialog_With_Layer, "style", "CJ_Pay_Dialog_With_Layer")) : Dialog(ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "jaldalix.plugin.union") as Context, themeResId) {

    companion object {
        /**
         * Passed to every PatchProxy.proxy call in this class; as a JvmField it appears to Java as
         * a plain static field.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    private lateinit var ivClose: ImageView
    private lateinit var tvTitle: TextView
    private lateinit var tvContent: TextView
    private lateinit var btnConfirm: CJPayCustomButton
    /**
     * The setter stores the value only after it has gone through wrapperContextForParams, and
     * stores nothing when PatchProxy handles the call.
     */
    var onCombinePayDialogListener: OnCombinePayDialogListener? = null
        set(value) {
            if (PatchProxy.proxy(arrayOf<Any?>(value), this, changeQuickRedirect, false, "63e1b083f38b7a75867ce5235d13e3be") != null) {
                return
            }
            field = ZeusTransformUtils.wrapperContextForParams(value, OnCombinePayDialogListener::class.java, "jaldalix.plugin.union") as OnCombinePayDialogListener?
        }

    interface OnCombinePayDialogListener {
        fun onCloseClick()

        /**
         * btnName is the confirm button's text at click time, which is the button_desc value once
         * setDialogInfo has run.
         */
        fun onConfirmClick(btnName: String)
    }

    init {
        // Runs during construction, so the lateinit views are bound before any caller can reach
        // setDialogInfo.
        init()
    }

    private fun init() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, "c5704c0660bfd2072930ace5aa7e0a4d") != null) {
            return
        }

        val layout: View = ZeusTransformUtils.inflate(LayoutInflater.from(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context), ZeusTransformUtils.mapRes(R.layout.cj_pay_combine_pay_limited_dialog, "layout", "cj_pay_combine_pay_limited_dialog"), null, "jaldalix.plugin.union")
        setContentView(layout)
        // With cancel disabled, the back key and outside taps do not close the dialog, so the user
        // leaves through the close icon or the confirm button.
        setCancelable(false)

        ivClose = ZeusTransformUtils.preCheckCast(layout.findViewById<View>(ZeusTransformUtils.mapRes(R.id.cj_pay_dialog_close, "id", "cj_pay_dialog_close")), ImageView::class.java, "jaldalix.plugin.union") as ImageView
        tvTitle = ZeusTransformUtils.preCheckCast(layout.findViewById<View>(ZeusTransformUtils.mapRes(R.id.cj_pay_dialog_title, "id", "cj_pay_dialog_title")), TextView::class.java, "jaldalix.plugin.union") as TextView
        tvContent = ZeusTransformUtils.preCheckCast(layout.findViewById<View>(ZeusTransformUtils.mapRes(R.id.cj_pay_dialog_content, "id", "cj_pay_dialog_content")), TextView::class.java, "jaldalix.plugin.union") as TextView
        btnConfirm = ZeusTransformUtils.preCheckCast(layout.findViewById<View>(ZeusTransformUtils.mapRes(R.id.cj_pay_dialog_confirm_btn, "id", "cj_pay_dialog_confirm_btn")), CJPayCustomButton::class.java, "jaldalix.plugin.union") as CJPayCustomButton

        // Fixes the content width at 280 dp, converted by dipToPX, while the height follows the
        // content; the safe calls skip resizing if the view has no layout params.
        layout.layoutParams?.width = CJPayBasicUtils.dipToPX(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context, 280f)
        layout.layoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT

        initClick()
    }

    private fun initClick() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, "b47b87d0078060ade7947fdfc72cc730") != null) {
            return
        }

        ivClose.setOnClickListener(ZeusTransformUtils.preCheckCast(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (PatchProxy.proxy(arrayOf<Any>(v), this, changeQuickRedirect, false, "532322d621dac16fa0019b99410e156d") != null) {
                    return
                }
                // Dismisses before notifying, so the listener runs with the dialog already closed.
                dismiss()
                onCombinePayDialogListener?.onCloseClick()
            }
        }, View.OnClickListener::class.java, "jaldalix.plugin.union") as View.OnClickListener)

        btnConfirm.setOnClickListener(ZeusTransformUtils.preCheckCast(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (PatchProxy.proxy(arrayOf<Any>(v), this, changeQuickRedirect, false, "2fea87f65ae3d57741a670b266dd8234") != null) {
                    return
                }
                // Taps rejected by isClickValid are dropped entirely: the dialog stays open and
                // the listener is not called.
                if (CJPayBasicUtils.isClickValid()) {
                    dismiss()
                    onCombinePayDialogListener?.onConfirmClick(btnConfirm.text.toString())
                }
            }
        }, View.OnClickListener::class.java, "jaldalix.plugin.union") as View.OnClickListener)
    }

    /**
     * Returns this for chaining; passing null clears the listener, after which clicks still
     * dismiss but notify no one.
     */
    fun setListener(listener: OnCombinePayDialogListener?): CombinePayLimitedDialog {
        val patchProxyResult: PatchProxyResult? = PatchProxy.proxy(arrayOf<Any?>(listener), this, changeQuickRedirect, false, "a052c84851c9befd595e9b30e60b6101")
        if (patchProxyResult != null) {
            return patchProxyResult.result as CombinePayLimitedDialog
        }

        this.onCombinePayDialogListener = listener
        return this
    }

    /**
     * Fills the three texts and returns this for chaining; a null json leaves the views as
     * inflated. Missing keys become empty strings through optString, so an object without
     * button_desc blanks the button text.
     */
    fun setDialogInfo(json: JSONObject?): CombinePayLimitedDialog {
        val patchProxyResult: PatchProxyResult? = PatchProxy.proxy(arrayOf<Any?>(json), this, changeQuickRedirect, false, "505137a4b8f6f403e7ebd3b543f1feb8")
        if (patchProxyResult != null) {
            return patchProxyResult.result as CombinePayLimitedDialog
        }

        json?.let {
            // The description is page_desc with its high_light_desc part styled by
            // SpannableTextUtils in the cj_pay_color_black_161823 color.
            tvContent.text = ZeusTransformUtils.preCheckCast(SpannableTextUtils.getSpannableText(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context, it.optString("page_desc"), it.optString("high_light_desc"), ZeusTransformUtils.mapRes(R.color.cj_pay_color_black_161823, "color", "cj_pay_color_black_161823")), CharSequence::class.java, "jaldalix.plugin.union") as CharSequence
            btnConfirm.text = ZeusTransformUtils.preCheckCast(it.optString("button_desc"), CharSequence::class.java, "jaldalix.plugin.union") as CharSequence
            tvTitle.text = ZeusTransformUtils.preCheckCast(it.optString("page_title"), CharSequence::class.java, "jaldalix.plugin.union") as CharSequence
        }
        return this
    }
}
