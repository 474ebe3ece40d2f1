/*
 * Binds a fingerprint-enable guide screen to a CJPayBioOpenGuide and switches between an old
 * layout and a new layout by isNewStyle, sizing the icon, tip text and confirm label to suit each
 * style. Callers must set the click callback before initActions runs, because initActions attaches
 * listeners only when fpGuideClickAction is non-null. initViews first fills the shared base views
 * through initBaseViews and then fills the old-layout views. showLoading, updateBtnText and
 * clearFingerprintClick then keep the old-layout confirm label in step with the base button.
 */
package com.android.ttcjpaysdk.thirdparty.counter.wrapper

import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import com.android.ttcjpaysdk.base.theme.widget.CJPayFingerPrintIconView
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.thirdparty.data.CJPayBioOpenGuide

import jaldalix.plugin.union.R

class FingerprintGuideWrapper(view: View) : BaseGuideWrapper(view) {

    private val tvGuideTips: TextView = view.findViewById(R.id.tv_guide_tips)
    private val fingerprintIcon: CJPayFingerPrintIconView = view.findViewById(R.id.finger_print_icon)
    //老指纹引导页
    private val guideStyleOldLayout: LinearLayout = view.findViewById(R.id.ll_finger_print_guide_old_content)
    private val tvNextTime: TextView = view.findViewById(R.id.tv_next_time)
    private val tvEnableFingerprintOld: TextView = view.findViewById(R.id.tv_enable_fingerprint_old)
    private val fingerprintOldLoading: ProgressBar = view.findViewById(R.id.fingerprint_old_loading)
    //新指纹引导页
    private val guideStyleNewLayout: LinearLayout = view.findViewById(R.id.ll_finger_print_guide_new_content)

    var fpGuideClickAction: FingerprintGuideClickAction? = null

    /**
     * Passes the callback to the base class and also keeps it here so initActions can wire the
     * old-layout views; a callback set after initActions leaves those views without listeners.
     */
    fun setActionCallback(fpGuideClickAction: FingerprintGuideClickAction?) {
        super.setActionCallback(fpGuideClickAction)
        this.fpGuideClickAction = fpGuideClickAction
    }

    fun initViews(fpOpenGuide: CJPayBioOpenGuide?) {
        // A null guide leaves every view as it was inflated.
        fpOpenGuide ?: return
        initBaseViews(
                fpOpenGuide.confirm_btn_desc,
                null,
                !fpOpenGuide.isNewStyle,
                if (fpOpenGuide.isNewStyle) {
                    // In the new style a null or empty cancel_btn_desc falls back to the default
                    // cancel string, while the old style always uses the default string.
                    if (fpOpenGuide.cancel_btn_desc.isNullOrEmpty()) {
                        context.resources.getString(R.string.cj_pay_fingerprint_open_guide_cancel)
                    } else {
                        fpOpenGuide.cancel_btn_desc
                    }
                } else {
                    context.resources.getString(R.string.cj_pay_fingerprint_open_guide_cancel)
                },
                fpOpenGuide.isNewStyle,
                context.resources.getString(R.string.cj_pay_dy_pay),
                if (fpOpenGuide.isNewStyle) null else fpOpenGuide.confirm_btn_desc,
                fpOpenGuide.isNewStyle
        )

        guideStyleOldLayout.visibility = if (fpOpenGuide.isNewStyle) View.GONE else View.VISIBLE
        guideStyleNewLayout.visibility = if (fpOpenGuide.isNewStyle) View.VISIBLE else View.GONE

        // The new style passes 88dp and 54dp, and the old style passes 0dp and 60dp.
        fingerprintIcon.updateViewAttributes(
            fpOpenGuide.isNewStyle,
            CJPayBasicUtils.dipToPX(context, if (fpOpenGuide.isNewStyle) 88f else 0f),
            CJPayBasicUtils.dipToPX(context, if (fpOpenGuide.isNewStyle) 54f else 60f)
        )
        (fingerprintIcon.layoutParams as LinearLayout.LayoutParams).apply {
            // The top margin pushes the icon down 60dp in the new style and 100dp in the old
            // style.
            setMargins(
                0, CJPayBasicUtils.dipToPX(context, if (fpOpenGuide.isNewStyle) 60f else 100f),
                0, 0
            )
        }
        fingerprintIcon.visibility = View.VISIBLE
        tvGuideTips.text = fpOpenGuide.guide_desc
        tvGuideTips.setTextSize(TypedValue.COMPLEX_UNIT_SP, if (fpOpenGuide.isNewStyle) 22f else 16f)

        tvEnableFingerprintOld.text = fpOpenGuide.confirm_btn_desc
        // The width is the measured label width plus 32dp, so a 100px label at density 2 gets 100
        // + 64 = 164px.
        tvEnableFingerprintOld.layoutParams.width = (tvEnableFingerprintOld.paint.measureText(
            fpOpenGuide.confirm_btn_desc
        ) + CJPayBasicUtils.dipToPX(context, 32f)).toInt()
        tvNextTime.text = fpOpenGuide.cancel_btn_desc

        if (fpOpenGuide.isNewStyle) {
            // Only the new style shows the sub guide text, passed along with a 7dp value.
            setSecurityTips(fpOpenGuide.sub_guide_desc, CJPayBasicUtils.dipToPX(context, 7f))
        }


        // Every init hides the old-style spinner, and it stays hidden until showLoading(true) is
        // called.
        fingerprintOldLoading.visibility = View.GONE
    }

    override fun initActions() {
        super.initActions()
        // Both the next-time label and tvSkip call nextTimeClick.
        fpGuideClickAction?.apply {
            tvEnableFingerprintOld.setOnClickListener { btnClick() }
            tvNextTime.setOnClickListener { nextTimeClick() }
            tvSkip.setOnClickListener { nextTimeClick() }
        }
    }

    fun showLoading(isShow: Boolean) {
        fingerprintOldLoading.visibility = if (isShow) View.VISIBLE else View.GONE
        // Also toggles the base button's loading state, so either style shows progress.
        showBtnLoading(isShow)
    }

    fun updateBtnText(text: String?) {
        // A null text changes nothing, while an empty text is set on the label but keeps its old
        // width.
        text ?: return
        updateBtnContent(text)
        tvEnableFingerprintOld.text = text
        text.takeIf { !TextUtils.isEmpty(it) }?.let {
            tvEnableFingerprintOld.layoutParams.width = (tvEnableFingerprintOld.paint.measureText(
                it
            ) + CJPayBasicUtils.dipToPX(context, 32f)).toInt()
        }
    }

    /**
     * Removes the listeners of the base button and the old confirm label only, so tvNextTime and
     * tvSkip keep theirs.
     */
    fun clearFingerprintClick() {
        clearBtnClick()
        tvEnableFingerprintOld.setOnClickListener(null)
    }
}
