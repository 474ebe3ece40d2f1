/*
 * Shows one of two agreement rows inside the given view, a checkbox row or a switch row, each with
 * its own text view, and routes every read and write to whichever row is active. The active row is
 * decided only by the checkbox layout's visibility: when it is visible, the checkbox and its text
 * are used. Otherwise the switch and its text are used. setCheckBoxActivated and
 * setSwitchActivated swap the two layouts, and the swap does not copy the checked state across, so
 * pick the row before calling setChecked.
 */
package com.android.ttcjpaysdk.thirdparty.verify.view.wrapper

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.android.ttcjpaysdk.base.theme.widget.CJPayCircleCheckBox
import com.android.ttcjpaysdk.base.theme.widget.CJPaySwitch
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.volcengine.zeus.transform.ZeusTransformUtils

/**
 * All six views are looked up once, at construction; the non-null casts mean construction throws
 * if any lookup yields null.
 */
class NoPwdGuideAgreementButtonWrapper(contentView: View) {

    /**
     * Fields for the checkbox row (control, agreement text, container); the next three lines are
     * the matching switch-row fields.
     */
    private val mCJPayCheckBox = ZeusTransformUtils.preCheckCast(contentView.findViewById<View>(ZeusTransformUtils.mapRes(jaldalix.plugin.union.R.id.no_pwd_guide_checkbox, "id", "no_pwd_guide_checkbox")), CJPayCircleCheckBox::class.java, "jaldalix.plugin.union") as CJPayCircleCheckBox
    private val mOneStepPaymentAgreementCheckBox = ZeusTransformUtils.preCheckCast(contentView.findViewById<View>(ZeusTransformUtils.mapRes(jaldalix.plugin.union.R.id.no_pwd_guide_text_agreement_checkbox, "id", "no_pwd_guide_text_agreement_checkbox")), TextView::class.java, "jaldalix.plugin.union") as TextView
    private val mRlAgrementCheckBox = ZeusTransformUtils.preCheckCast(contentView.findViewById<View>(ZeusTransformUtils.mapRes(jaldalix.plugin.union.R.id.no_pwd_agreement_guide_layout_checkbox, "id", "no_pwd_agreement_guide_layout_checkbox")), RelativeLayout::class.java, "jaldalix.plugin.union") as RelativeLayout
    private val mCJPaySwitch = ZeusTransformUtils.preCheckCast(contentView.findViewById<View>(ZeusTransformUtils.mapRes(jaldalix.plugin.union.R.id.no_pwd_guide_switch, "id", "no_pwd_guide_switch")), CJPaySwitch::class.java, "jaldalix.plugin.union") as CJPaySwitch
    private val mOneStepPaymentAgreementSwitch = ZeusTransformUtils.preCheckCast(contentView.findViewById<View>(ZeusTransformUtils.mapRes(jaldalix.plugin.union.R.id.no_pwd_guide_text_agreement_switch, "id", "no_pwd_guide_text_agreement_switch")), TextView::class.java, "jaldalix.plugin.union") as TextView
    private val mRlAgrementSwitch = ZeusTransformUtils.preCheckCast(contentView.findViewById<View>(ZeusTransformUtils.mapRes(jaldalix.plugin.union.R.id.no_pwd_agreement_guide_layout_switch, "id", "no_pwd_agreement_guide_layout_switch")), RelativeLayout::class.java, "jaldalix.plugin.union") as RelativeLayout


    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Acts only when the switch row is visible. Example: switch VISIBLE becomes GONE and checkbox
     * becomes VISIBLE. If the switch row is already hidden, nothing changes.
     */
    fun setCheckBoxActivated() {
        // A non-null proxy result ends the method before its own body runs.
        if (PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, "8f776e6885992273ed3a3def0696d442") != null) {
            return
        }
        if (mRlAgrementSwitch.visibility == View.VISIBLE) {
            mRlAgrementSwitch.visibility = View.GONE
            mRlAgrementCheckBox.visibility = View.VISIBLE
        }
    }

    fun setSwitchActivated() {
        if (PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, "5c90618674232e45811ddc573a899b2d") != null) {
            return
        }
        // Mirror of setCheckBoxActivated: acts only when the checkbox row is currently visible.
        if (mRlAgrementCheckBox.visibility == View.VISIBLE) {
            mRlAgrementCheckBox.visibility = View.GONE
            mRlAgrementSwitch.visibility = View.VISIBLE
        }
    }

    fun isChecked(): Boolean {
        val patchProxyResult = PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, "e4c189cbdacd39a9a2d8afed6dca16f6")
        if (patchProxyResult != null) {
            return patchProxyResult.result as Boolean
        }
        // The checkbox is used only when its layout is VISIBLE; if both rows are hidden, the
        // switch's state is returned.
        return if (mRlAgrementCheckBox.visibility == View.VISIBLE) mCJPayCheckBox.checkBox.isChecked else mCJPaySwitch.isChecked
    }

    fun setChecked(checked: Boolean) {
        // The Boolean argument goes to the proxy as a Byte, 1 for true and 0 for false.
        if (PatchProxy.proxy(arrayOf<Any>((if (checked) 1 else 0).toByte()), this, changeQuickRedirect, false, "3c73a8e80ae3be1907255e23fac69d01") != null) {
            return
        }
        // Writes only to the active control; the hidden one keeps its old state.
        if (mRlAgrementCheckBox.visibility == View.VISIBLE) mCJPayCheckBox.setChecked(checked) else mCJPaySwitch.isChecked = checked
    }

    fun setCheckBoxStyle(enabled: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any>((if (enabled) 1 else 0).toByte()), this, changeQuickRedirect, false, "34508119f39efe5c36fce5a2cad2e9bb") != null) {
            return
        }
        // One flag drives both checkbox style options together.
        mCJPayCheckBox.setWithCircleWhenUnchecked(enabled)
        mCJPayCheckBox.setIESNewStyle(enabled)
    }

    fun getText(): TextView {
        val patchProxyResult = PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, "bfc27879a0cb0f8306318ef8bae6c8dd")
        // A proxy result wins; otherwise returns the agreement text of the visible row, defaulting
        // to the switch row's text.
        return if (patchProxyResult != null) {
            patchProxyResult.result as TextView
        } else if (mRlAgrementCheckBox.visibility == View.VISIBLE) mOneStepPaymentAgreementCheckBox else mOneStepPaymentAgreementSwitch
    }

    fun getButton(): View {
        val patchProxyResult = PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, "ec2d5cf9b570ee891979de1355c29b0a")
        if (patchProxyResult != null) {
            return patchProxyResult.result as View
        }
        // Returns the active control by the same visibility rule as isChecked.
        return ZeusTransformUtils.preCheckCast(if (mRlAgrementCheckBox.visibility == View.VISIBLE) mCJPayCheckBox else mCJPaySwitch, View::class.java, "jaldalix.plugin.union") as View
    }
}
