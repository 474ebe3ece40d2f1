/*
 * Turns a gray input box into the mainland ID number field. Construction sets the backgrounds, the
 * hint and the label, turns on the keyboard helper's X key setting and installs a paste handler.
 * initEditText must be called for the 20-character length filter and the text watcher to exist;
 * each call adds one more watcher. That watcher spaces the digits, runs the mainland error
 * detector on every change, shows or clears the error tip and then notifies the caller's listener.
 * A paste rebuilds the whole text from the current characters plus the filtered paste, capped at
 * 18, and setText passes that through the same filter and watcher.
 */
package com.android.ttcjpaysdk.thirdparty.bindcard.auth

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View

import com.android.ttcjpaysdk.base.ui.CJPayInputKeyboardHelper
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.wrapper.CJPayInputBoxGrayBaseWrapper
import com.android.ttcjpaysdk.thirdparty.data.CJPayIdType
import com.android.ttcjpaysdk.thirdparty.utils.CJPayIdUtils
import com.android.ttcjpaysdk.thirdparty.utils.CJPaySpaceInsertTextWatcher
import com.android.ttcjpaysdk.thirdparty.view.CJPayPasteAwareEditText
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.volcengine.zeus.transform.ZeusTransformUtils

import jaldalix.plugin.union.R

/**
 * twoElement鉴权添加卡身份证号输入框
 */
class CJPayIdCardInputWrapper(view: View?, keyboardHelper: CJPayInputKeyboardHelper) : CJPayInputBoxGrayBaseWrapper(view, keyboardHelper) {

    /**
     * Hot-patch hook shared by all instances; PatchProxy.proxy reads it at the top of each method,
     * and a non-null result means a patch handled the call, so the method returns at once.
     */
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    public override fun clearErrorMsg() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, "1615c376971eabd91f4051a077f6b81d") != null) {
            return
        }
        super.clearErrorMsg()
        // After the base class clears the error, the label text is set to the gray color resource
        // each time.
        mTvLabel.setTextColor(ZeusTransformUtils.getResources(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(this.context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context, "jaldalix.plugin.union").getColor(ZeusTransformUtils.mapRes(R.color.cj_pay_color_gray_161823_opacity_75, "color", "cj_pay_color_gray_161823_opacity_75")))
    }

    init {
        // This changes the helper object that was passed in, so any other field that shares the
        // same helper instance also sees the setting.
        keyboardHelper.setShowXInKeyboard(true)

        this.setBackGroundDrawables(
                ZeusTransformUtils.mapRes(R.drawable.cj_pay_auth_input_bg, "drawable", "cj_pay_auth_input_bg"),
                ZeusTransformUtils.mapRes(R.drawable.cj_pay_input_box_background_b_error, "drawable", "cj_pay_input_box_background_b_error"))
        // The hint and the label strings come from the plugin-wrapped context; the safe calls
        // leave either one null if that context is null.
        bindData(InputData((ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(this.context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context?)?.getString(ZeusTransformUtils.mapRes(R.string.cj_pay_id_card_input_hint, "string", "cj_pay_id_card_input_hint")), (ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(this.context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context?)?.getString(ZeusTransformUtils.mapRes(R.string.cj_pay_two_elements_auth_id_num, "string", "cj_pay_two_elements_auth_id_num"))))

        // Runs during construction, so pastes are handled even before initEditText adds the length
        // filter and the formatting watcher.
        setPasteListenerForIdInput()
    }

    fun initEditText(textChangeListener: CJPayIdUtils.TextChangeListener) {
        if (PatchProxy.proxy(arrayOf<Any?>(textChangeListener), this, changeQuickRedirect, false, "e5b9ba5ff5e0f97505ccccf06f9ac1e9") != null) {
            return
        }
        val listener = ZeusTransformUtils.wrapperContextForParams(textChangeListener, CJPayIdUtils.TextChangeListener::class.java, "jaldalix.plugin.union") as CJPayIdUtils.TextChangeListener
        // Twenty characters fits 18 ID characters plus the two separator spaces; the filter also
        // applies to the setText done by the paste handler.
        editText.filters = arrayOf(ZeusTransformUtils.preCheckCast(InputFilter.LengthFilter(20), InputFilter::class.java, "jaldalix.plugin.union") as InputFilter)

        // inserts spaces after the 6th and 14th digits
        editText.addTextChangedListener(ZeusTransformUtils.preCheckCast(object : CJPaySpaceInsertTextWatcher((ZeusTransformUtils.wrapperContextForParams(listOf(6, 14), List::class.java, "jaldalix.plugin.union") as List<Int>)) {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
            // The base watcher runs first and inserts the spaces, then the spaced text is checked;
            // the caller's listener is told about every change, whether or not the text is in
            // error.
            override fun afterTextChanged(s: Editable?) {
                if (PatchProxy.proxy(arrayOf<Any?>(s), this, this.changeQuickRedirect, false, "8fd535ca5e9dfc13e94df5d5bf3e824f") != null) {
                    return
                }
                val editable = ZeusTransformUtils.wrapperContextForParams(s, Editable::class.java, "jaldalix.plugin.union") as Editable?
                super.afterTextChanged(editable)
                var textStr = editable.toString()
                // When the detector reports an error, the tip is shown and the listener notified;
                // the early return keeps clearErrorMsg from wiping the tip that was just set.
                if (CJPayIdUtils.generateMainlandErrorDetector().checkError(textStr)) {
                    updateErrorMsg((ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(this@CJPayIdCardInputWrapper.context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context).getString(ZeusTransformUtils.mapRes(R.string.cj_pay_id_card_input_error_tip, "string", "cj_pay_id_card_input_error_tip")))
                    listener.afterTextChanged()
                    return
                }
                // Reached only for text the detector accepts; this also resets the label color
                // through the override above.
                clearErrorMsg()
                listener.afterTextChanged()
            }
        }, TextWatcher::class.java, "jaldalix.plugin.union") as TextWatcher)
    }

    /**
     * The pasted text is appended after all existing characters rather than inserted at the
     * cursor, and the field's whole text is then replaced.
     */
    private fun setPasteListenerForIdInput() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, "9e164d1110047535e2a6acd8f249481b") != null) {
            return
        }

        editText.setOnPasteListener(ZeusTransformUtils.preCheckCast(object : CJPayPasteAwareEditText.OnPasteListener {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
            override fun onPaste(s: String?) {
                if (PatchProxy.proxy(arrayOf<Any?>(s), this, this.changeQuickRedirect, false, "04819f09528125ba85fa0f8d8385e392") != null) {
                    return
                }
                var pasteStr = (ZeusTransformUtils.preCheckCast(s, CharSequence::class.java, "jaldalix.plugin.union") as CharSequence?)
                var reg = CJPayIdUtils.getIDFilterRegex(CJPayIdType.MAINLAND)
                // Characters matched by the mainland ID filter regex are removed from the pasted
                // text.
                var tempStr = Regex(reg).replace(pasteStr!!, "")
                pasteStr = (ZeusTransformUtils.preCheckCast(editText.text.toString(), CharSequence::class.java, "jaldalix.plugin.union") as CharSequence?)
                // Spaces in the current text are dropped, so separators added by the watcher do
                // not count toward the 18-character cap.
                pasteStr = Regex(" ").replace(pasteStr!!, "")
                var resultStr = pasteStr + tempStr
                // Example: 8 existing characters plus 12 kept pasted ones make 20, and only the
                // first 18 stay, so the last two pasted characters are lost.
                if (resultStr.length > 18) {
                    resultStr = resultStr.substring(0, 18)
                }
                // setText runs the length filter and, once initEditText has run, the spacing and
                // error watcher on the rebuilt value.
                editText.setText(ZeusTransformUtils.preCheckCast(resultStr, CharSequence::class.java, "jaldalix.plugin.union") as CharSequence?)
                // The cursor goes to the end of the final text, whose length already includes any
                // spaces the watcher added during setText.
                editText.setSelection(editText.text.length)
            }
        }, CJPayPasteAwareEditText.OnPasteListener::class.java, "jaldalix.plugin.union") as CJPayPasteAwareEditText.OnPasteListener)
    }

}
