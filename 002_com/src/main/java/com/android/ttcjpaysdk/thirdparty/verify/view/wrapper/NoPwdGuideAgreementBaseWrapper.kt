/*
 * Adds a one-step (password-free) payment guide on top of the password wrapper. On construction it
 * hides contentView and picks checkbox or switch style from an A/B experiment value. It then wires
 * the toggle's click handler and builds the clickable agreement text from
 * GetParams.oneStepGuideInfo. The toggle state lives in NoPwdGuideAgreementButtonWrapper and
 * decides the main button's label. A registered OnConfirmAgreementClickListener hears about
 * toggles and link taps, but it can only be set after construction.
 */
package com.android.ttcjpaysdk.thirdparty.verify.view.wrapper

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.android.ttcjpaysdk.base.service.CJPayServiceManager
import com.android.ttcjpaysdk.base.service.ICJPayAgreementService
import com.android.ttcjpaysdk.base.settings.abtest.CJPayABExperimentKeys
import com.android.ttcjpaysdk.base.theme.widget.CJPayCircleCheckBox
import com.android.ttcjpaysdk.base.theme.widget.CJPayCustomButton
import com.android.ttcjpaysdk.thirdparty.utils.NoLineColorSpan
import com.android.ttcjpaysdk.thirdparty.verify.view.VerifyPasswordFragment

import jaldalix.android.support.v4.content.ContextCompat
import jaldalix.plugin.union.R

abstract class NoPwdGuideAgreementBaseWrapper(contentView: View, resId: Int, private val mGetParams: VerifyPasswordFragment.GetParams?) : BasePasswordWrapper(contentView, resId) {
    val mRootView: RelativeLayout = contentView.findViewById(R.id.cj_pay_password_root_view) as RelativeLayout        //根布局
    val noPwdGuideRootLayout: LinearLayout = contentView.findViewById(R.id.no_pwd_guide_root_layout) as LinearLayout            //一步支付根布局
    /**
     * Assigned in init, which runs after the property initializers above it, so the views it wraps
     * are already inflated.
     */
    val mNoPwdGuideAgreementButtonWrapper: NoPwdGuideAgreementButtonWrapper
    val mOneStepCustomButton: CJPayCustomButton = contentView.findViewById(R.id.tv_next_open_and_pay) as CJPayCustomButton    //一步支付主按钮
    /**
     * Stays 0 unless the measure-and-post step in setAgreements runs. Link taps pass whatever
     * value it holds at click time.
     */
    private var mRootViewHeight: Int = 0

    interface OnConfirmAgreementClickListener {
        fun onAgreementClicked()
        fun onCheckBox(isCheck: Boolean)
    }

    private var onConfirmAgreementClickListener: OnConfirmAgreementClickListener? = null

    fun setOnConfirmAgreementClickListener(listener: OnConfirmAgreementClickListener?) {
        onConfirmAgreementClickListener = listener
    }

    init {
        mNoPwdGuideAgreementButtonWrapper =
                NoPwdGuideAgreementButtonWrapper(contentView)
        // The wrapper is hidden on creation; making it visible is left to its users.
        contentView.visibility = View.GONE
        // Only the exact string "0" selects checkbox style; every other value selects the switch.
        if ("0" == CJPayABExperimentKeys.inpayNoPwdGuide.value()) {
            mNoPwdGuideAgreementButtonWrapper.setCheckBoxActivated()
        } else {
            mNoPwdGuideAgreementButtonWrapper.setSwitchActivated()
        }
        setListener()
        setAgreements()
    }

    private fun setListener() {
        val button = mNoPwdGuideAgreementButtonWrapper.getButton()
        button.setOnClickListener(object : View.OnClickListener {

            override fun onClick(view: View) {
                // Only a CJPayCircleCheckBox is flipped here; for other button types the listener
                // receives the state unchanged.
                if (button is CJPayCircleCheckBox) {
                    mNoPwdGuideAgreementButtonWrapper.setChecked(!mNoPwdGuideAgreementButtonWrapper.isChecked())
                }
                onConfirmAgreementClickListener?.onCheckBox(mNoPwdGuideAgreementButtonWrapper.isChecked())

                // The label only changes when the one-step button is in use (is_checked). When
                // checked it shows the guide's button_text, otherwise the standard confirm-payment
                // text.
                mGetParams?.oneStepGuideInfo?.let { guideInfo ->
                    if (guideInfo.is_checked) {
                        mOneStepCustomButton?.text = if (mNoPwdGuideAgreementButtonWrapper.isChecked()) mGetParams?.oneStepGuideInfo?.button_text else context?.resources?.getString(R.string.cj_pay_confirm_payment)
                    }
                }
            }
        })
    }

    private fun setAgreements() {
        // With no guide info nothing is configured, and the layout's own text and visibility stay
        // as they are.
        if (null == mGetParams?.oneStepGuideInfo) {
            return
        }
        if (!mGetParams.oneStepGuideInfo.need_guide) {      //不需要展示引导文案和开通协议
            noPwdGuideRootLayout?.visibility = View.GONE
            return
        }

        mNoPwdGuideAgreementButtonWrapper.setCheckBoxStyle(true)

        // The toggle starts checked only when both is_checked and defaultCheck hold, and the
        // one-step button starts disabled.
        if (mGetParams.oneStepGuideInfo.is_checked) {  //展示一步支付按钮
            mOneStepCustomButton?.visibility = View.VISIBLE
            val title = if (mGetParams.defaultCheck) mGetParams?.oneStepGuideInfo?.button_text else context?.resources?.getString(R.string.cj_pay_confirm_payment)
            mOneStepCustomButton?.text = title
            mNoPwdGuideAgreementButtonWrapper.setChecked(mGetParams.oneStepGuideInfo.is_checked && mGetParams.defaultCheck)
            mOneStepCustomButton?.isEnabled = false
        } else {        //不展示一步支付按钮
            mOneStepCustomButton?.visibility = View.GONE
            mNoPwdGuideAgreementButtonWrapper.setChecked(mGetParams.normalCheck)
        }
        // takeIf yields non-null only for a zero height, so only an unmeasured root gets measured.
        // UNSPECIFIED specs give its natural content height, and the height is read in a posted
        // runnable.
        if (mRootView.measuredHeight.takeIf { it == 0 } != null) {
            val w = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED)
            val h = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED)
            mRootView.measure(w, h)
            mRootView.post(Runnable {
                this.mRootViewHeight = mRootView.measuredHeight
            })
        }
        val oneStepGuideInfo = mGetParams.oneStepGuideInfo
        // The trailing space separates the message from the first link, and start points just past
        // it.
        val guideMessage = oneStepGuideInfo?.guide_message + " " //追加空格
        val protocol_group_names = oneStepGuideInfo?.protocol_group_names
        var start = guideMessage.length
        val builder = SpannableStringBuilder(guideMessage)
        if (protocol_group_names != null) {
            // For each group: append its display text, span it, then append "、". Example: message
            // "Agree " (6 chars) and group "Terms" (5) give a span over 6..11, the separator at
            // 11, and the next start at 12.
            protocol_group_names.keys().forEach { name ->
                //协议组名字和协议组名字对应的协议地址
                val groupName = protocol_group_names.optString(name)
                builder.append(groupName)
                val colorSpan: NoLineColorSpan = object : NoLineColorSpan() {
                    override fun doClick(widget: View) {
                        val service = CJPayServiceManager.getInstance().getIService(ICJPayAgreementService::class.java)
                        if (service is ICJPayAgreementService) {
                            // Opens only the protocols of the tapped group key, sized with the
                            // root height captured above.
                            service.startCJPayAgreementActivityWithHeight(context,
                                    oneStepGuideInfo?.getProtocolJsonListByGroup(name),
                                    mRootViewHeight,
                                    false,
                                    false,
                                    null)
                        }
                        onConfirmAgreementClickListener?.onAgreementClicked()
                    }
                }
                val newStart = start + groupName.length
                builder.setSpan(colorSpan, start, newStart, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                builder.append("、")
                start = newStart + 1
            }
        }
        // LinkMovementMethod lets taps reach the spans, and a transparent highlight hides the
        // press background. The text set below loses its last character: the final "、", or the
        // appended space when there are no groups.
        mNoPwdGuideAgreementButtonWrapper.getText().setMovementMethod(LinkMovementMethod.getInstance())
        mNoPwdGuideAgreementButtonWrapper.getText().highlightColor = ContextCompat.getColor(context, R.color.cj_pay_color_trans)
        // drop the trailing separator
        mNoPwdGuideAgreementButtonWrapper.getText().setText(builder.subSequence(0..builder.length - 2))
    }

}
