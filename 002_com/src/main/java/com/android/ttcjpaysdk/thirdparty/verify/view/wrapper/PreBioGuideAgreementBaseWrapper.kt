/*
 * Runs the agreement switch section of the password verification view, which offers to turn on
 * fingerprint payment before paying. The constructor finds the switch, agreement text, switch row,
 * root layout and confirm button in the content view and hides the content view. It then sets the
 * switch from the params' preBioGuideInfo.choose, fills the agreement text from its title or a
 * string resource, and labels the button to match the switch. setListener keeps that label in step
 * with each toggle and passes each change to an optional OnConfirmAgreementClickListener.
 * Subclasses reach the views through the getters and the text and layout properties.
 */
package com.android.ttcjpaysdk.thirdparty.verify.view.wrapper

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.CompoundButton
import android.widget.RelativeLayout
import android.widget.TextView

import com.android.ttcjpaysdk.base.theme.widget.CJPayCustomButton
import com.android.ttcjpaysdk.base.theme.widget.CJPaySwitch
import com.android.ttcjpaysdk.thirdparty.verify.view.VerifyPasswordFragment
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import com.volcengine.zeus.transform.ZeusTransformUtils

import jaldalix.plugin.union.R

/**
 * Each findViewById result is cast with a non-null `as`, so the content view must contain every id
 * looked up in init or construction throws.
 */
abstract class PreBioGuideAgreementBaseWrapper(contentView: View, resId: Int, getParams: VerifyPasswordFragment.GetParams?) : BasePasswordWrapper(contentView, resId) {
    /**
     * May be null; every read below goes through safe calls, so null params leave the switch off
     * and fall back to the resource title.
     */
    private val mGetParams: VerifyPasswordFragment.GetParams?
    private var onConfirmAgreementClickListener: OnConfirmAgreementClickListener? = null
    private val mRootView: RelativeLayout
    private val mCJPaySwitch: CJPaySwitch
    private val mFingerprintCustomButton: CJPayCustomButton
    private val mRlAgrementSwitch: RelativeLayout
    private var mFingerprintGuideAgreementTextView: TextView
    private var mRootViewHeight = 0
    /**
     * Receives the new checked state on every switch change, before the button label is refreshed.
     */
    interface OnConfirmAgreementClickListener {
        fun onCheckSwitch(isCheck: Boolean)
    }

    init {
        mGetParams = ZeusTransformUtils.wrapperContextForParams(getParams, VerifyPasswordFragment.GetParams::class.java, "jaldalix.plugin.union") as VerifyPasswordFragment.GetParams?
        mCJPaySwitch = ZeusTransformUtils.preCheckCast(contentView.findViewById<View>(ZeusTransformUtils.mapRes(R.id.fingerprint_guide_switch, "id", "fingerprint_guide_switch")), CJPaySwitch::class.java, "jaldalix.plugin.union") as CJPaySwitch
        mFingerprintGuideAgreementTextView = ZeusTransformUtils.preCheckCast(contentView.findViewById<View>(ZeusTransformUtils.mapRes(R.id.fingerprint_guide_agreement_text, "id", "fingerprint_guide_agreement_text")), TextView::class.java, "jaldalix.plugin.union") as TextView
        mRlAgrementSwitch = ZeusTransformUtils.preCheckCast(contentView.findViewById<View>(ZeusTransformUtils.mapRes(R.id.fingerprint_guide_layout_switch, "id", "fingerprint_guide_layout_switch")), RelativeLayout::class.java, "jaldalix.plugin.union") as RelativeLayout
        mRootView = ZeusTransformUtils.preCheckCast(contentView.findViewById<View>(ZeusTransformUtils.mapRes(R.id.cj_pay_password_root_view, "id", "cj_pay_password_root_view")), RelativeLayout::class.java, "jaldalix.plugin.union") as RelativeLayout
        mFingerprintCustomButton = ZeusTransformUtils.preCheckCast(contentView.findViewById<View>(ZeusTransformUtils.mapRes(R.id.tv_open_and_confirm_pay, "id", "tv_open_and_confirm_pay")), CJPayCustomButton::class.java, "jaldalix.plugin.union") as CJPayCustomButton
        // The section starts hidden, and nothing in this class makes it visible again.
        contentView.visibility = View.GONE
        // `== true` turns a null info or a null choose into false, so the switch defaults to off.
        mCJPaySwitch.isChecked = mGetParams?.preBioGuideInfo?.choose == true
        // The server title is used only when it is non-empty; null or "" falls through to the
        // bundled agreement string.
        if (!TextUtils.isEmpty(ZeusTransformUtils.preCheckCast(mGetParams?.preBioGuideInfo?.title, CharSequence::class.java, "jaldalix.plugin.union") as CharSequence?)) {
            mFingerprintGuideAgreementTextView.text = ZeusTransformUtils.preCheckCast(mGetParams?.preBioGuideInfo?.title, CharSequence::class.java, "jaldalix.plugin.union") as CharSequence?
        } else {
            // If the wrapped context or its resources are null, title stays null and the text view
            // is given null text.
            val wrappedContext = ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context?
            var title: String? = null
            if (wrappedContext != null) {
                val resources = ZeusTransformUtils.getResources(wrappedContext, "jaldalix.plugin.union")
                if (resources != null) {
                    title = resources.getString(ZeusTransformUtils.mapRes(R.string.cj_pay_fingerprint_guide_agreement_title, "string", "cj_pay_fingerprint_guide_agreement_title"))
                }
            }
            mFingerprintGuideAgreementTextView.text = ZeusTransformUtils.preCheckCast(title, CharSequence::class.java, "jaldalix.plugin.union") as CharSequence?
        }
        // The label follows the switch: choose=true gives the open-and-confirm-payment string,
        // false gives the plain confirm-payment string; a null context or resources leaves the
        // label null.
        var buttonText: String? = null
        if (mCJPaySwitch.isChecked) {
            val wrappedContext = ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context?
            if (wrappedContext != null) {
                val resources = ZeusTransformUtils.getResources(wrappedContext, "jaldalix.plugin.union")
                if (resources != null) {
                    buttonText = resources.getString(ZeusTransformUtils.mapRes(R.string.cj_pay_open_and_confirm_payment, "string", "cj_pay_open_and_confirm_payment"))
                }
            }
        } else {
            val wrappedContext = ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context?
            if (wrappedContext != null) {
                val resources = ZeusTransformUtils.getResources(wrappedContext, "jaldalix.plugin.union")
                if (resources != null) {
                    buttonText = resources.getString(ZeusTransformUtils.mapRes(R.string.cj_pay_confirm_payment, "string", "cj_pay_confirm_payment"))
                }
            }
        }
        mFingerprintCustomButton.text = ZeusTransformUtils.preCheckCast(buttonText, CharSequence::class.java, "jaldalix.plugin.union") as CharSequence?
        setListener()
        mRlAgrementSwitch.visibility = View.VISIBLE
        // The confirm button starts disabled; this class never enables it.
        mFingerprintCustomButton.isEnabled = false
    }

    fun getMRootView(): RelativeLayout {
        return mRootView
    }

    fun getMFingerprintCustomButton(): CJPayCustomButton {
        return mFingerprintCustomButton
    }

    /**
     * Wires the switch so that each toggle notifies the optional listener and then recomputes the
     * button label with the same rule the constructor uses.
     */
    private fun setListener() {
        // Robust hotfix hook: a patch may replace this method
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, "8d9c013d506866889f8bf4088a0a5c83") != null) {
            return
        }
        mCJPaySwitch.setOnCheckedChangeListener(ZeusTransformUtils.preCheckCast(object : CompoundButton.OnCheckedChangeListener {
            var changeQuickRedirect: ChangeQuickRedirect? = null

            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                // The Boolean is passed to the patch hook as a byte, 1 for checked and 0 for
                // unchecked.
                if (PatchProxy.proxy(arrayOf<Any?>(buttonView, if (isChecked) 1.toByte() else 0.toByte()), this, changeQuickRedirect, false, "f7705d34b503fe80cead4e3b06f55610") != null) {
                    return
                }
                // The callback runs before the label changes; the label is chosen from
                // mCJPaySwitch.isChecked, which already holds the new state here.
                onConfirmAgreementClickListener?.onCheckSwitch(isChecked)
                var buttonText: String? = null
                if (mCJPaySwitch.isChecked) {
                    val wrappedContext = ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context?
                    if (wrappedContext != null) {
                        val resources = ZeusTransformUtils.getResources(wrappedContext, "jaldalix.plugin.union")
                        if (resources != null) {
                            buttonText = resources.getString(ZeusTransformUtils.mapRes(R.string.cj_pay_open_and_confirm_payment, "string", "cj_pay_open_and_confirm_payment"))
                        }
                    }
                } else {
                    val wrappedContext = ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context?
                    if (wrappedContext != null) {
                        val resources = ZeusTransformUtils.getResources(wrappedContext, "jaldalix.plugin.union")
                        if (resources != null) {
                            buttonText = resources.getString(ZeusTransformUtils.mapRes(R.string.cj_pay_confirm_payment, "string", "cj_pay_confirm_payment"))
                        }
                    }
                }
                mFingerprintCustomButton.text = ZeusTransformUtils.preCheckCast(buttonText, CharSequence::class.java, "jaldalix.plugin.union") as CharSequence?
            }
        }, CompoundButton.OnCheckedChangeListener::class.java, "jaldalix.plugin.union") as CompoundButton.OnCheckedChangeListener?)
    }

    /**
     * Replaces any earlier listener, and passing null stops the callbacks; if a patch handles the
     * call, the field is left unchanged.
     */
    fun setOnConfirmAgreementClickListener(onConfirmAgreementClickListener: OnConfirmAgreementClickListener?) {
        if (PatchProxy.proxy(arrayOf<Any?>(onConfirmAgreementClickListener), this, changeQuickRedirect, false, "4677a79b8685d87447836d2d34f0b656") != null) {
            return
        }
        this.onConfirmAgreementClickListener = ZeusTransformUtils.wrapperContextForParams(onConfirmAgreementClickListener, OnConfirmAgreementClickListener::class.java, "jaldalix.plugin.union") as OnConfirmAgreementClickListener?
    }

    /**
     * Returns the patch result when a hook handles the call; otherwise it returns the live switch
     * state.
     */
    fun isChecked(): Boolean {
        val result: PatchProxyResult? = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, "ee16906a5cc042e88eb135bc571450a1")
        if (result != null) {
            return result.result as Boolean
        }
        return mCJPaySwitch.isChecked
    }

    /**
     * Setting a state different from the current one fires the listener from setListener, so the
     * callback and the label update follow; setting the same state does nothing.
     */
    fun setChecked(isChecked: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any?>(if (isChecked) 1.toByte() else 0.toByte()), this, changeQuickRedirect, false, "e6fb855256c7d33e36f4289426cb0af0") != null) {
            return
        }
        mCJPaySwitch.isChecked = isChecked
    }

    /**
     * Read-only access to the agreement text view and the switch row, for code that extends this
     * wrapper.
     */
    val text: TextView
        get() = mFingerprintGuideAgreementTextView
    val layout: RelativeLayout
        get() = mRlAgrementSwitch

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
