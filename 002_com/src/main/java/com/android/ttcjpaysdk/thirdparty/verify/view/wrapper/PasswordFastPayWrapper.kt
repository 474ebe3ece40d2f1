/*
 * Binds the fast-pay password screen's views and supplies them to BasePasswordWrapper through
 * overridden getters. Construction looks up the views, then the init block hides the whole content
 * view, sets the title, and sizes and colours the error tip. It also sets a shared static cursor
 * colour and shows the fast-pay message when one is given. Colours come from the theme's
 * buttonColor when it is non-empty, else "#FE2C55". The no-password button, fingerprint button,
 * discount layout and agreement text getters return null, and getIsChecked returns false, so this
 * screen has none of those controls.
 */
package com.android.ttcjpaysdk.thirdparty.verify.view.wrapper

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.android.ttcjpaysdk.base.theme.widget.CJPayCustomButton
import com.android.ttcjpaysdk.base.ui.CJPayNewLoadingWrapper
import com.android.ttcjpaysdk.base.ui.Utils.CJPayBrandPromotionUtils
import com.android.ttcjpaysdk.base.ui.widget.CJPayKeyboardView
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.thirdparty.verify.view.VerifyPasswordFragment
import com.android.ttcjpaysdk.thirdparty.view.CJPayAutoAlignmentTextView
import com.android.ttcjpaysdk.thirdparty.view.CJPayPwdEditText
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.volcengine.zeus.transform.ZeusTransformUtils

/**
 * getParams may be null; every read of it below goes through a safe call.
 */
class PasswordFastPayWrapper(contentView: View, resId: Int, getParams: VerifyPasswordFragment.GetParams?) : BasePasswordWrapper(contentView, resId) {
    private val mGetParams = ZeusTransformUtils.wrapperContextForParams(getParams, VerifyPasswordFragment.GetParams::class.java, "jaldalix.plugin.union") as VerifyPasswordFragment.GetParams?
    private val mRootView = ZeusTransformUtils.preCheckCast(contentView.findViewById<View>(ZeusTransformUtils.mapRes(jaldalix.plugin.union.R.id.cj_pay_password_root_view, "id", "cj_pay_password_root_view")), RelativeLayout::class.java, "jaldalix.plugin.union") as RelativeLayout
    /**
     * Each view field is found once by id and cast to its concrete type; a null lookup throws at
     * construction.
     */
    private val mBackView = ZeusTransformUtils.preCheckCast(contentView.findViewById<View>(ZeusTransformUtils.mapRes(jaldalix.plugin.union.R.id.cj_pay_back_view, "id", "cj_pay_back_view")), ImageView::class.java, "jaldalix.plugin.union") as ImageView
    private val mMiddleTitleView = ZeusTransformUtils.preCheckCast(contentView.findViewById<View>(ZeusTransformUtils.mapRes(jaldalix.plugin.union.R.id.cj_pay_middle_title, "id", "cj_pay_middle_title")), TextView::class.java, "jaldalix.plugin.union") as TextView
    private val mForgetPwdView = ZeusTransformUtils.preCheckCast(contentView.findViewById<View>(ZeusTransformUtils.mapRes(jaldalix.plugin.union.R.id.cj_pay_forget_password_view, "id", "cj_pay_forget_password_view")), TextView::class.java, "jaldalix.plugin.union") as TextView
    private val mPwdInputErrorTipView = ZeusTransformUtils.preCheckCast(contentView.findViewById<View>(ZeusTransformUtils.mapRes(jaldalix.plugin.union.R.id.cj_pay_password_input_error_tip, "id", "cj_pay_password_input_error_tip")), CJPayAutoAlignmentTextView::class.java, "jaldalix.plugin.union") as CJPayAutoAlignmentTextView
    private val mPwdEditTextView = ZeusTransformUtils.preCheckCast(contentView.findViewById<View>(ZeusTransformUtils.mapRes(jaldalix.plugin.union.R.id.cj_pay_pwd_view, "id", "cj_pay_pwd_view")), CJPayPwdEditText::class.java, "jaldalix.plugin.union") as CJPayPwdEditText
    private val mPwdKeyboardView = ZeusTransformUtils.preCheckCast(contentView.findViewById<View>(ZeusTransformUtils.mapRes(jaldalix.plugin.union.R.id.cj_pay_keyboard_view, "id", "cj_pay_keyboard_view")), CJPayKeyboardView::class.java, "jaldalix.plugin.union") as CJPayKeyboardView
    private val mLoadingLayout = ZeusTransformUtils.preCheckCast(contentView.findViewById<View>(ZeusTransformUtils.mapRes(jaldalix.plugin.union.R.id.cj_pay_loading_layout, "id", "cj_pay_loading_layout")), FrameLayout::class.java, "jaldalix.plugin.union") as FrameLayout
    private val mPwdFastPayMsg = ZeusTransformUtils.preCheckCast(contentView.findViewById<View>(ZeusTransformUtils.mapRes(jaldalix.plugin.union.R.id.cj_pay_pwd_fast_pay_msg, "id", "cj_pay_pwd_fast_pay_msg")), TextView::class.java, "jaldalix.plugin.union") as TextView

    /**
     * Static hook passed to PatchProxy.proxy; only getPwdInputErrorTipView consults it.
     */
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Runs after the view properties above, because Kotlin initializes them in declaration order,
     * so every field is already bound here.
     */
    init {
        // The screen starts hidden; nothing in this class shows it again.
        contentView.visibility = View.GONE
        // The title text is the localized input-password string passed through
        // CJPayBrandPromotionUtils.getMiddleTitle.
        mMiddleTitleView.setText(ZeusTransformUtils.preCheckCast(CJPayBrandPromotionUtils.getMiddleTitle(ZeusTransformUtils.getResources(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context, "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(jaldalix.plugin.union.R.string.cj_pay_input_pwd, "string", "cj_pay_input_pwd"))), CharSequence::class.java, "jaldalix.plugin.union") as CharSequence?);
        // Max width is the screen width minus 30dp in pixels. Example: a 1080px screen at density
        // 3 gives 1080 - 90 = 990px.
        mPwdInputErrorTipView.setMaxWidth((CJPayBasicUtils.getScreenWidth(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context).toFloat() - CJPayBasicUtils.dipToPX(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context, 30f)).toInt())
        mPwdInputErrorTipView.setEllipsize(TextUtils.TruncateAt.END)
        // Long error messages wrap to two lines at most, then end in an ellipsis.
        mPwdInputErrorTipView.setMaxLines(2)
        mPwdInputErrorTipView.setVisibility(View.GONE)

        // A non-empty buttonColor goes straight to Color.parseColor, which throws
        // IllegalArgumentException unless it is a colour string that method accepts, such as
        // "#RRGGBB".
        if (!TextUtils.isEmpty(ZeusTransformUtils.preCheckCast(mGetParams?.themeParams?.buttonColor, CharSequence::class.java, "jaldalix.plugin.union") as CharSequence?)) {
            mPwdInputErrorTipView.setTextColor(Color.parseColor(mGetParams?.themeParams?.buttonColor))
        } else {
            mPwdInputErrorTipView.setTextColor(Color.parseColor("#FE2C55"))
        }

        // The cursor colour is a static on CJPayPwdEditText, so this assignment applies to every
        // instance that reads it afterwards, not just this screen's field. It uses the same
        // buttonColor fallback as the error tip.
        CJPayPwdEditText.CJPayPwdEditTextCusorDefaultColor = if (!TextUtils.isEmpty(ZeusTransformUtils.preCheckCast(mGetParams?.themeParams?.buttonColor, CharSequence::class.java, "jaldalix.plugin.union") as CharSequence?)) mGetParams?.themeParams?.buttonColor else "#FE2C55"
        mLoadingLayout.visibility = View.GONE
        CJPayNewLoadingWrapper(ZeusTransformUtils.preCheckCast(mLoadingLayout, View::class.java, "jaldalix.plugin.union") as View)
        // The message row is shown only when params exist and fastPayMsg is non-empty; in any
        // other case it is GONE.
        if(mGetParams != null && !TextUtils.isEmpty(ZeusTransformUtils.preCheckCast(mGetParams?.fastPayMsg, CharSequence::class.java, "jaldalix.plugin.union") as CharSequence?)) {
            mPwdFastPayMsg.visibility = View.VISIBLE
            mPwdFastPayMsg.text = ZeusTransformUtils.preCheckCast(mGetParams?.fastPayMsg, CharSequence::class.java, "jaldalix.plugin.union") as CharSequence
        } else {
            mPwdFastPayMsg.visibility = View.GONE
        }
    }

    /**
     * Plain getters return the views bound at construction and never null, despite the nullable
     * return types.
     */
    override fun getForgetPwdView(): TextView? {
        return mForgetPwdView
    }

    override fun getPwdEditTextView(): CJPayPwdEditText? {
        return mPwdEditTextView
    }

    override fun getPwdKeyboardView(): CJPayKeyboardView? {
        return mPwdKeyboardView
    }

    override fun getBackView(): ImageView? {
        return mBackView
    }

    override fun getLoadingView(): FrameLayout? {
        return mLoadingLayout
    }

    override fun getMiddleTitleView(): TextView? {
        return mMiddleTitleView
    }

    /**
     * Unlike the other getters, this one is routed through PatchProxy first; a non-null proxy
     * result replaces the view.
     */
    override fun getPwdInputErrorTipView(): TextView? {
        val patchProxyResult = PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, "4d55c6763eb4fd0c88cbb4bcdd036f74")
        if (patchProxyResult != null) {
            return patchProxyResult.result as TextView?
        }
        return ZeusTransformUtils.preCheckCast(mPwdInputErrorTipView, TextView::class.java, "jaldalix.plugin.union") as TextView?
    }

    /**
     * The null returns here and below tell the base wrapper that this screen has no such control.
     */
    override fun getNoPwdCustomButton(): CJPayCustomButton? {
        return null
    }

    override fun getFingerprintGuideCustomButton(): CJPayCustomButton? {
        return null
    }

    override fun getDiscountInfoLayout(): LinearLayout? {
        return null
    }

    override fun getNoPwdAgreementTextView(): TextView? {
        return null
    }

    /**
     * There is no agreement control on this screen, so the checked state is always false.
     */
    override fun getIsChecked(): Boolean {
        return false
    }
}
