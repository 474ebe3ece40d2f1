/*
 * Sets up the name input of the bind-card flow and a keyboard helper for it. Construction gives
 * the box the same auth backgrounds the ID box uses and binds the name hint and label, while
 * clearErrorMsg also sets the label to the gray color. The nested helper keeps its own copy of the
 * show/hide listener so that it can report onShow(true) itself after each showKeyboard. For that
 * report to reach anyone, setOnExpandCollapseListener has to be called before showKeyboard.
 */
package com.android.ttcjpaysdk.thirdparty.bindcard.auth

import android.content.Context
import android.view.View
import android.widget.EditText

import com.android.ttcjpaysdk.base.ui.CJPayInputKeyboardHelper
import com.android.ttcjpaysdk.base.ui.widget.CJPayKeyboardView
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.wrapper.CJPayInputBoxGrayBaseWrapper
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.volcengine.zeus.transform.ZeusTransformUtils

import jaldalix.plugin.union.R

/**
 * 绑卡输入框：姓名
 */
class CJPayNameInputWrapper(view: View?, keyboardHelper: CJPayNameInputKeyBoardHelper): CJPayInputBoxGrayBaseWrapper(view, ZeusTransformUtils.preCheckCast(keyboardHelper, CJPayInputKeyboardHelper::class.java, "jaldalix.plugin.union") as CJPayInputKeyboardHelper) {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    public override fun clearErrorMsg() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, "8c88d1dc6dfd344cddc59d55eb40e7a6") != null) {
            return
        }
        super.clearErrorMsg()
        // As in the ID box, the base clear is followed by setting the label text to the gray color
        // resource.
        mTvLabel.setTextColor(ZeusTransformUtils.getResources(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(this.context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context, "jaldalix.plugin.union").getColor(ZeusTransformUtils.mapRes(R.color.cj_pay_color_gray_161823_opacity_75, "color", "cj_pay_color_gray_161823_opacity_75")))
    }

    init {
        this.setBackGroundDrawables(ZeusTransformUtils.mapRes(R.drawable.cj_pay_auth_input_bg, "drawable", "cj_pay_auth_input_bg"),
                ZeusTransformUtils.mapRes(R.drawable.cj_pay_input_box_background_b_error, "drawable", "cj_pay_input_box_background_b_error"))
        // The hint and the label come from the plugin-wrapped context, and either may be null if
        // that context is null. Unlike the ID box, no paste listener or X key setting is set up
        // here.
        bindData(InputData((ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(this.context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context?)?.getString(ZeusTransformUtils.mapRes(R.string.cj_pay_name_input_hint, "string", "cj_pay_name_input_hint")), (ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(this.context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context?)?.getString(ZeusTransformUtils.mapRes(R.string.cj_pay_add_new_bank_card_input_name_label, "string", "cj_pay_add_new_bank_card_input_name_label"))))
    }

    /**
     * The base helper is built with false as its first argument; this subclass adds only an
     * onShow(true) callback after the keyboard is shown.
     */
    class CJPayNameInputKeyBoardHelper(keyboard: CJPayKeyboardView): CJPayInputKeyboardHelper(false, keyboard) {

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }

        /**
         * Copy of the listener given to the base class, read only by showKeyboard; it stays null
         * until setOnExpandCollapseListener is called.
         */
        private var onShowHideListener: OnShowHideListener? = null

        override fun showKeyboard(context: Context?, view: EditText?) {
            if (PatchProxy.proxy(arrayOf<Any?>(context, view), this, changeQuickRedirect, false, "304aac250a9ff936aa73079b1ff25ab6") != null) {
                return
            }
            super.showKeyboard((ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "jaldalix.plugin.union") as Context?), view)
            // Fires after the base has shown the keyboard, and the safe call skips it when no
            // listener is set; this class never sends onShow(false).
            this.onShowHideListener?.onShow(true)
        }

        override fun setOnExpandCollapseListener(listener: OnShowHideListener?) {
            if (PatchProxy.proxy(arrayOf<Any?>(listener), this, changeQuickRedirect, false, "89eddd7de8d3953557dff3a025a77bae") != null) {
                return
            }
            val wrappedListener = (ZeusTransformUtils.wrapperContextForParams(listener, OnShowHideListener::class.java, "jaldalix.plugin.union") as OnShowHideListener?)
            // The wrapped listener goes to the base first and the same instance is then stored
            // here, so passing null clears both.
            super.setOnExpandCollapseListener(wrappedListener)
            this.onShowHideListener = (wrappedListener)
        }

    }


}
