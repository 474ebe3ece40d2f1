/*
 * Base wrapper for password-related guide screens, built on BaseGuideWrapper. The constructor
 * finds the title, agreement and insurance-tip views and reads the insurance configuration once
 * from CJPaySettingsManager. setCommon styles the title and the button area through four open
 * hooks: title color, size, boldness and button height. Subclasses override these hooks, and the
 * defaults are a 90%-gray 22sp bold title and a 44dp button. initActions adds a skip click that
 * forwards to the action's backClick.
 */
package com.android.ttcjpaysdk.thirdparty.counter.wrapper

import android.content.Context
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.android.ttcjpaysdk.base.settings.CJPaySettingsManager
import com.android.ttcjpaysdk.base.settings.bean.InsuranceConfiguration
import com.android.ttcjpaysdk.base.ui.widget.InsuranceTipsView
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.base.utils.CJPayFakeBoldUtils
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.volcengine.zeus.transform.ZeusTransformUtils

import jaldalix.plugin.union.R

open class PasswordRelatedGuideWrapper constructor(view: View) : BaseGuideWrapper(view) {
    private val insuranceTipsView: InsuranceTipsView
    /**
     * Read once in init, so any settings change after construction is not seen by this instance.
     */
    private val insuranceConfiguration: InsuranceConfiguration
    /**
     * Public so that subclasses can fill the agreement text and title after setCommon.
     */
    val tvGuideAgreement: TextView
    val tvTitle: TextView

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Each lookup is cast to a non-null type, so the inflated layout must contain these ids with
     * matching view classes.
     */
    init {
        tvTitle = ZeusTransformUtils.preCheckCast(view.findViewById<View>(ZeusTransformUtils.mapRes(R.id.pwd_related_guide_title, "id", "pwd_related_guide_title")), TextView::class.java, "jaldalix.plugin.union") as TextView
        tvGuideAgreement = ZeusTransformUtils.preCheckCast(view.findViewById<View>(ZeusTransformUtils.mapRes(R.id.cj_pay_guide_agreement, "id", "cj_pay_guide_agreement")), TextView::class.java, "jaldalix.plugin.union") as TextView
        insuranceTipsView = ZeusTransformUtils.preCheckCast(view.findViewById<View>(ZeusTransformUtils.mapRes(R.id.cj_pay_guide_insurance_view, "id", "cj_pay_guide_insurance_view")), InsuranceTipsView::class.java, "jaldalix.plugin.union") as InsuranceTipsView
        insuranceConfiguration = CJPaySettingsManager.getInstance().getInsuranceConfig()
    }

    /**
     * Call this after any subclass state that the hooks read has been set, because each hook is
     * read once here.
     */
    fun setCommon() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, "b7a209f63488d4d35115d8e2153aa1cc") != null) {
            return
        }
        tvTitle.setTextColor(getTitleColor())
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, getTitleSize())
        if (isTitleBold()) {
            CJPayFakeBoldUtils.fakeBold(tvTitle)
        }
        // The insurance tips show only when the configuration's show flag is true; otherwise they
        // are GONE and take no space.
        insuranceTipsView.setVisibility(if (insuranceConfiguration?.show == true) View.VISIBLE else View.GONE)
        // The cast requires btnLayout's params to be LinearLayout.LayoutParams, that is, btnLayout
        // must sit inside a LinearLayout.
        val layout = ZeusTransformUtils.preCheckCast(btnLayout.layoutParams, LinearLayout.LayoutParams::class.java, "jaldalix.plugin.union") as LinearLayout.LayoutParams
        layout.height = getBtnHeight()
        // Margins are 16dp left, 0 top and 16dp right. The bottom margin is 16dp when the
        // insurance tips are shown and 28dp when they are hidden, so the spacing stays larger
        // without the tips.
        layout.setMargins(CJPayBasicUtils.dipToPX(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context, 16f), 0, CJPayBasicUtils.dipToPX(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context, 16f), if (insuranceConfiguration?.show == true) {
            CJPayBasicUtils.dipToPX(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context, 16f)
        } else {
            CJPayBasicUtils.dipToPX(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context, 28f)
        })
    }

    public override fun initActions() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, "b1ed72756aaf0bfc99ac393fe6d7c82a") != null) {
            return
        }
        // The base actions are set up first; the skip listener is added after them.
        super.initActions()
        // setOnClickListener keeps only the latest listener, so this replaces any listener set on
        // tvSkip earlier.
        tvSkip.setOnClickListener(ZeusTransformUtils.preCheckCast(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (PatchProxy.proxy(arrayOf<Any?>(view), this, changeQuickRedirect, false, "7263cc3e8735df2cc24de8eaa91f6993") != null) {
                    return
                }
                // With no action set, the click does nothing.
                action?.backClick()
            }
        }, View.OnClickListener::class.java, "jaldalix.plugin.union") as View.OnClickListener)
    }

    open fun getTitleColor(): Int {
        val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, "c980af0b5bfc312eaf6d92872cf7e1fc")
        if (result != null) {
            return result.result as Int
        }
        // Default title color, used by setCommon unless a subclass overrides it.
        return ZeusTransformUtils.getResources(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context, "jaldalix.plugin.union").getColor(ZeusTransformUtils.mapRes(R.color.cj_pay_color_gray_161823_opacity_90, "color", "cj_pay_color_gray_161823_opacity_90"))
    }

    open fun getTitleSize(): Float {
        // Read as sp by setCommon.
        return 22f
    }

    open fun isTitleBold(): Boolean {
        return true
    }

    open fun getBtnHeight(): Int {
        val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, "26db95b75a2b4559d1b29076b67e4275")
        if (result != null) {
            return result.result as Int
        }
        // Default button height of 44dp, converted to pixels for the button layout's height.
        return CJPayBasicUtils.dipToPX(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context, 44f)
    }
}
