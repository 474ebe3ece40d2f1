/*
 * Drives the standard confirm-payment screen of the integrated checkout. Construction looks up
 * every child view under the supplied content view. bindData then stores the checkout response and
 * fills in the title, the amount and the confirm-button label. Later the inherited screen logic
 * toggles the loading overlays, the back button and the confirm button through the overrides. A
 * countdown string passed to onTimeChange takes over the middle title with different styling and a
 * computed left margin. setTitleData restores the middle title to its centred form. The response
 * and the base-class fields methodShowType and paymentMethodInfo are the shared state. Most
 * rendering returns early until bindData has set the response.
 */
package com.android.ttcjpaysdk.integrated.counter.normal.wrapper

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import com.android.ttcjpaysdk.base.framework.listener.CJPayDebouncingOnClickListener
import com.android.ttcjpaysdk.base.theme.widget.CJPayCustomButton
import com.android.ttcjpaysdk.base.ui.CJPayLoadingView
import com.android.ttcjpaysdk.base.ui.CJPayNewLoadingWrapper
import com.android.ttcjpaysdk.base.ui.Utils.CJPayBrandPromotionUtils
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.base.utils.CJPayFontUtils
import com.android.ttcjpaysdk.integrated.counter.beans.ShareData
import com.android.ttcjpaysdk.integrated.counter.data.CounterResponseBean
import com.android.ttcjpaysdk.integrated.counter.wrapper.BaseConfirmWrapper
import com.volcengine.zeus.transform.ZeusTransformUtils

import jaldalix.android.support.v4.content.ContextCompat
import jaldalix.android.support.v7.widget.RecyclerView
import jaldalix.plugin.union.R

/**
 * Binds one inflated confirm layout to the views it updates. All view fields are lateinit, and the
 * init block fills every one of them, so they are usable as soon as construction finishes.
 */
class ConfirmNormalWrapper(contentView: View) : BaseConfirmWrapper(contentView) {

    private lateinit var mRootView: RelativeLayout

    /**
     * The full-screen loading indicator, shown and hidden only by toggling its outer frame.
     */
    private lateinit var mLoadingView: CJPayLoadingView
    /**
     * Container for the page-level loading indicator; showLoading and hideLoading change only this
     * frame's visibility.
     */
    private lateinit var mLoadingOuterLayout: FrameLayout

    private lateinit var mBackView: ImageView
    private lateinit var mMiddleTitleView: TextView
    private lateinit var mPayValueView: TextView
    private lateinit var mPayUnitView: TextView
    private lateinit var mRightTitleView: TextView
    private lateinit var mPayAmountLayout: RelativeLayout

    private lateinit var mPayConfirmView: CJPayCustomButton

    private lateinit var mRecyclerView: RecyclerView

    /**
     * Spinner on the confirm button, toggled separately from the page-level loading frame by
     * showConfirmLoading and hideLoading.
     */
    private lateinit var mConfirmLoading: ProgressBar
    private lateinit var mProductName: TextView



    /**
     * Each lookup resolves its id through ZeusTransformUtils.mapRes and casts the view to the
     * expected class. Every id must exist in contentView: a missing view gives null, and the
     * non-null cast then throws during construction.
     */
    init{
        mRootView = ZeusTransformUtils.preCheckCast(contentView.findViewById<View>(ZeusTransformUtils.mapRes(
            R.id.cj_pay_payment_confirm_root_view,"id",
            "cj_pay_payment_confirm_root_view",)),RelativeLayout::class.java,"jaldalix.plugin.union") as RelativeLayout

        mLoadingView = ZeusTransformUtils.preCheckCast(contentView.findViewById<View>(ZeusTransformUtils.mapRes(
            R.id.cj_pay_activity_loading_view,"id",
            "cj_pay_activity_loading_view",)),CJPayLoadingView::class.java,"jaldalix.plugin.union") as CJPayLoadingView

        mLoadingOuterLayout = ZeusTransformUtils.preCheckCast(contentView.findViewById<View>(ZeusTransformUtils.mapRes(
            R.id.cj_pay_loading_outer_layout,"id",
            "cj_pay_loading_outer_layout",)),FrameLayout::class.java,"jaldalix.plugin.union") as FrameLayout

        mBackView = ZeusTransformUtils.preCheckCast(contentView.findViewById<View>(ZeusTransformUtils.mapRes(
            R.id.cj_pay_back_view,"id",
            "cj_pay_back_view",)),ImageView::class.java,"jaldalix.plugin.union") as ImageView

        mMiddleTitleView = ZeusTransformUtils.preCheckCast(contentView.findViewById<View>(ZeusTransformUtils.mapRes(
            R.id.cj_pay_middle_title,"id",
            "cj_pay_middle_title",)),TextView::class.java,"jaldalix.plugin.union") as TextView

        mPayValueView = ZeusTransformUtils.preCheckCast(contentView.findViewById<View>(ZeusTransformUtils.mapRes(
            R.id.cj_pay_total_value,"id",
            "cj_pay_total_value",)),TextView::class.java,"jaldalix.plugin.union") as TextView

        mPayUnitView = ZeusTransformUtils.preCheckCast(contentView.findViewById<View>(ZeusTransformUtils.mapRes(
            R.id.cj_pay_unit,"id",
            "cj_pay_unit",)),TextView::class.java,"jaldalix.plugin.union") as TextView
        mRightTitleView = ZeusTransformUtils.preCheckCast(contentView.findViewById<View>(ZeusTransformUtils.mapRes(
            R.id.cj_pay_right_text_view,"id",
            "cj_pay_right_text_view",)),TextView::class.java,"jaldalix.plugin.union") as TextView
        mPayAmountLayout = ZeusTransformUtils.preCheckCast(contentView.findViewById<View>(ZeusTransformUtils.mapRes(
            R.id.cj_pay_total_value_layout,"id",
            "cj_pay_total_value_layout",)),RelativeLayout::class.java,"jaldalix.plugin.union") as RelativeLayout


        mPayConfirmView = ZeusTransformUtils.preCheckCast(contentView.findViewById<View>(ZeusTransformUtils.mapRes(
            R.id.cj_pay_confirm,"id",
            "cj_pay_confirm",)),CJPayCustomButton::class.java,"jaldalix.plugin.union") as CJPayCustomButton
        mRecyclerView = ZeusTransformUtils.preCheckCast(contentView.findViewById<View>(ZeusTransformUtils.mapRes(
            R.id.cj_pay_payment_list_view,"id",
            "cj_pay_payment_list_view",)),RecyclerView::class.java,"jaldalix.plugin.union") as RecyclerView


        mConfirmLoading= ZeusTransformUtils.preCheckCast(contentView.findViewById<View>(ZeusTransformUtils.mapRes(
            R.id.cj_pay_confirm_loading,"id",
            "cj_pay_confirm_loading",)),ProgressBar::class.java,"jaldalix.plugin.union") as ProgressBar
        mProductName = ZeusTransformUtils.preCheckCast(contentView.findViewById<View>(ZeusTransformUtils.mapRes(
            R.id.cj_pay_product_name,"id",
            "cj_pay_product_name",)),TextView::class.java,"jaldalix.plugin.union") as TextView

    }

    /**
     * Supplies the layout resource id for this confirm screen, resolved through mapRes like the
     * view ids.
     */
    override fun getResId(): Int {
        return ZeusTransformUtils.mapRes(R.layout.cj_pay_view_integrated_confirm_normal,"layout",
            "cj_pay_view_integrated_confirm_normal")
    }

    /**
     * Installs both click handlers. It touches mBackView and mPayConfirmView, which the init block
     * assigns, so it works only after construction.
     */
    override fun initActions() {


        // The back button marks the close as user-initiated and then delegates to the activity's
        // normal back handling.
        mBackView.setOnClickListener(ZeusTransformUtils.preCheckCast(
            object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Without a context there is no activity to send back to, so the click is
                    // ignored and the flag below stays unset.
                    val context:Context? = ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(),
                        "jaldalix.plugin.union"),
                        Context::class.java,"jaldalix.plugin.union") as Context?
                    if (context == null) {
                        return
                    }
                    // The flag is set before onBackPressed, so any back handling that reads it
                    // during that call already sees the left-close click. The wrapped context must
                    // be an Activity, or the cast below throws.
                    setLeftCloseClicked(true)
                    (ZeusTransformUtils.preCheckCast(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(),
                        "jaldalix.plugin.union"),
                        Context::class.java,"jaldalix.plugin.union"),
                        Activity::class.java,"jaldalix.plugin.union")
                        as Activity).onBackPressed()
                }
            },
            View.OnClickListener::class.java,"jaldalix.plugin.union")
                as View.OnClickListener)

        // The confirm tap uses a CJPayDebouncingOnClickListener whose doClick forwards to the
        // optional listener; when no listener is set, the tap does nothing.
        mPayConfirmView.setOnClickListener(ZeusTransformUtils.preCheckCast(
            object : CJPayDebouncingOnClickListener() {
                override fun doClick(v: View) {
                    onConfirmWrapperListener?.onPayConfirmClick()
                }
            },
            View.OnClickListener::class.java, "jaldalix.plugin.union") as View.OnClickListener)

    }

    /**
     * Entry point for rendering a checkout response. The response must be non-null, because the
     * trade name is read through a non-null assertion before any other step.
     */
    override fun bindData(checkoutResponseBean: CounterResponseBean?) {
        // Stored first because setPayValue and updatePayConfirmContent read the stored field
        // rather than the parameter, and both return early while it is null.
        this.checkoutResponseBean = checkoutResponseBean

        mBackView.setImageResource(ZeusTransformUtils.mapRes(R.drawable.cj_pay_icon_titlebar_left_close,"drawable","cj_pay_icon_titlebar_left_close"))
        mProductName.setText(ZeusTransformUtils.preCheckCast(checkoutResponseBean!!.data.trade_info.trade_name,CharSequence::class.java,"jaldalix.plugin.union") as CharSequence?)

        setTitleData()
        setPayValue()
        // Passing false picks the normal text label, chosen from methodShowType and the server's
        // button description.
        updatePayConfirmContent(false)
        CJPayNewLoadingWrapper(ZeusTransformUtils.preCheckCast(mLoadingOuterLayout, View::class.java,"jaldalix.plugin.union") as View)
    }

    override fun onTimeChange(time: String) {
        showTimeView(time)
    }

    /**
     * Shows or hides only the page-level loading frame; the back button and confirm spinner are
     * left as they are.
     */
    override fun showLoading(show: Boolean) {
        if (show) {
            mLoadingOuterLayout.visibility = View.VISIBLE
        } else {
            mLoadingOuterLayout.visibility = View.GONE
        }
    }

    /**
     * Controls only the small spinner on the confirm button, not the button's text or enabled
     * state.
     */
    override fun showConfirmLoading(enable: Boolean) {
        if (enable) {
            mConfirmLoading.visibility = View.VISIBLE
        } else {
            mConfirmLoading.visibility = View.GONE
        }
    }

    override fun setBackVisible(enable: Boolean) {
        if (enable) {
            mBackView.visibility = View.VISIBLE
        } else {
            mBackView.visibility = View.GONE
        }
    }

    /**
     * Returns the screen to its idle state in one call. It hides both loading indicators, shows
     * the back button again and restores the normal confirm label.
     */
    override fun hideLoading() {
        mLoadingOuterLayout.visibility = View.GONE
        mBackView.visibility = View.VISIBLE
        mConfirmLoading.visibility = View.GONE
        updatePayConfirmContent(false)
    }

    /**
     * Only the enabled flag changes; the label set by updatePayConfirmContent is kept.
     */
    override fun setPayConfirmViewEnabled(enable: Boolean) {
        mPayConfirmView.isEnabled = enable
    }

    /**
     * Exposes the payment-method list so code outside this class can attach its adapter and items.
     */
    override fun getRecyclerView(): RecyclerView {
        return mRecyclerView
    }


    /**
     * Colours and fills the amount and unit views from the stored response, and hides both when
     * there is nothing positive to show.
     */
    private fun setPayValue(){
        if (checkoutResponseBean == null){
            return
        }
        try {
            // A theme colour from the server wins. Otherwise both views fall back to #222222.
            if (!TextUtils.isEmpty(checkoutResponseBean!!.data.cashdesk_show_conf.theme.amount_color)) {
                mPayValueView.setTextColor(Color.parseColor(checkoutResponseBean!!.data.cashdesk_show_conf!!.theme!!.amount_color))
                mPayUnitView.setTextColor(Color.parseColor(checkoutResponseBean!!.data.cashdesk_show_conf!!.theme.amount_color))
            } else {
                mPayValueView.setTextColor(Color.parseColor("#222222"))
                mPayUnitView.setTextColor(Color.parseColor("#222222"))
            }
        } catch (e: Exception) {
            mPayValueView.setTextColor(Color.parseColor("#222222"))
            mPayUnitView.setTextColor(Color.parseColor("#222222"))
        }

        val typeface = CJPayFontUtils.getDinFontTypeface(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(),
            "jaldalix.plugin.union"),
            Context::class.java,"jaldalix.plugin.union") as Context?)

        // When no DIN typeface is returned, the unit view keeps its current font. Only the unit
        // view gets this font here.
        if (typeface != null) {
            mPayUnitView.setTypeface(typeface)
        }

        // Only a positive amount is displayed; an amount of 0 or less, or missing trade info,
        // hides both the value and the unit.
        if (checkoutResponseBean!!.data.trade_info != null && checkoutResponseBean!!.data.trade_info.amount > 0) {
            mPayValueView.text = ZeusTransformUtils.preCheckCast(CJPayBasicUtils.getValueStr(checkoutResponseBean!!.data.trade_info.amount),
                CharSequence::class.java,"jaldalix.plugin.union") as CharSequence?
            mPayValueView.visibility = View.VISIBLE
            mPayUnitView.visibility = View.VISIBLE
        } else {
            mPayValueView.visibility = View.GONE
            mPayUnitView.visibility = View.GONE
        }
    }

    /**
     * Sets the confirm-button label. It returns without changes when there is no context or no
     * response yet, so calls made before bindData have no effect.
     */
    override fun updatePayConfirmContent(enable: Boolean) {

        val context:Context? = ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(),
            "jaldalix.plugin.union"),
            Context::class.java,"jaldalix.plugin.union") as Context?
        if (context == null) {
            return
        }
        if (checkoutResponseBean == null) {
            return
        }
        // true blanks the label; bindData and hideLoading pass false to put the text back.
        if (enable) {
            mPayConfirmView.text = ZeusTransformUtils.preCheckCast("",CharSequence::class.java,"jaldalix.plugin.union") as CharSequence?
        } else {
            // Types 3 and 4 use a fixed local string. Type 2 and every other type share the same
            // rule: use the server's confirm_btn_desc when it is non-empty, otherwise the local
            // confirm string.
            when (methodShowType) {
                // Show types 3 and 4 label the button with the add-card text
                3, 4 -> {
                    mPayConfirmView.text =ZeusTransformUtils.preCheckCast( ZeusTransformUtils.getResources(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(),
                        "jaldalix.plugin.union"),
                        Context::class.java,"jaldalix.plugin.union") as Context?, "jaldalix.plugin.union")!!.getString(ZeusTransformUtils.mapRes(
                            R.string.cj_pay_add_bank_card,"string",
                            "cj_pay_add_bank_card",)),CharSequence::class.java,"jaldalix.plugin.union") as CharSequence?
                }
                // Server text is preferred. For example, a desc of "Pay now" is shown as is, while
                // an empty or null desc falls back to the cj_pay_confirm resource.
                2 -> {
                    if (TextUtils.isEmpty( ZeusTransformUtils.preCheckCast( checkoutResponseBean!!.data.cashdesk_show_conf.confirm_btn_desc,CharSequence::class.java,"jaldalix.plugin.union") as CharSequence?)) {
                        mPayConfirmView.text = ZeusTransformUtils.preCheckCast( ZeusTransformUtils.getResources(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(),
                            "jaldalix.plugin.union"),
                            Context::class.java,"jaldalix.plugin.union") as Context?, "jaldalix.plugin.union")!!.getString(ZeusTransformUtils.mapRes(
                                R.string.cj_pay_confirm,"string",
                                "cj_pay_confirm",)),CharSequence::class.java,"jaldalix.plugin.union") as CharSequence?

                    } else {
                        mPayConfirmView.text = ZeusTransformUtils.preCheckCast( checkoutResponseBean!!.data.cashdesk_show_conf.confirm_btn_desc,CharSequence::class.java,"jaldalix.plugin.union") as CharSequence?
                    }
                }
                else -> {
                    // Same choice as type 2, so changing one branch without the other makes
                    // unlisted show types behave differently from type 2.
                    if (TextUtils.isEmpty(  ZeusTransformUtils.preCheckCast( checkoutResponseBean!!.data.cashdesk_show_conf.confirm_btn_desc,
                            CharSequence::class.java, "jaldalix.plugin.union") as CharSequence?)) {
                        mPayConfirmView.text = ZeusTransformUtils.preCheckCast( ZeusTransformUtils.getResources(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(),
                            "jaldalix.plugin.union"),
                            Context::class.java,"jaldalix.plugin.union") as Context?, "jaldalix.plugin.union")!!.getString(ZeusTransformUtils.mapRes(R.string.cj_pay_confirm,"string","cj_pay_confirm")),
                            CharSequence::class.java,"jaldalix.plugin.union") as CharSequence?
                    } else {
                        mPayConfirmView.text = ZeusTransformUtils.preCheckCast(  checkoutResponseBean!!.data.cashdesk_show_conf.confirm_btn_desc,
                            CharSequence::class.java, "jaldalix.plugin.union") as CharSequence?
                    }
                }
            }
        }
    }

    /**
     * Restyles the middle title as a countdown: smaller grey text, left-aligned with a computed
     * margin in place of the centred title from setTitleData.
     */
    private fun showTimeView(leftTimeStr: String?) {
        mMiddleTitleView.setTextColor(ContextCompat.getColor(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(),
            "jaldalix.plugin.union"),
            Context::class.java,"jaldalix.plugin.union") as Context?,
            ZeusTransformUtils.mapRes(R.color.cj_pay_color_gray_153,"color",
            "cj_pay_color_gray_153",)))

        mMiddleTitleView.setTextSize(
                TypedValue.COMPLEX_UNIT_DIP,
                14.0F)
        // The width stays 0 for a null or empty string, so the margin is then half the screen
        // width. For example, a screen 1080 px wide and text 201.5 px wide give (1080 − 201.5) =
        // 878.5, truncated to 878, and halved by integer division to 439.
        var textWidth = 0f
        if (!TextUtils.isEmpty(leftTimeStr)) {
            textWidth = mMiddleTitleView.paint.measureText(leftTimeStr)
        }
        // Offset the countdown so it sits centred on the screen
        var marginLeft = (CJPayBasicUtils.getScreenWidth(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(),
            "jaldalix.plugin.union"),
            Context::class.java,"jaldalix.plugin.union") as Context?)
                - textWidth).toInt() / 2
        // The title must sit in a FrameLayout, since its layout params are cast to
        // FrameLayout.LayoutParams. These params are mutated in place, and setTitleData undoes the
        // change.
        val params = ZeusTransformUtils.preCheckCast(mMiddleTitleView.layoutParams, android.widget.FrameLayout.LayoutParams::class.java, "jaldalix.plugin.union") as FrameLayout.LayoutParams
        params.setMargins(marginLeft, 0, 0, 0)
        // LEFT gravity is needed for the left margin to place the text; with CENTER gravity the
        // computed margin would shift an already centred view.
        params.gravity = Gravity.CENTER_VERTICAL or Gravity.LEFT

        mMiddleTitleView.text = ZeusTransformUtils.preCheckCast(leftTimeStr, CharSequence::class.java,"jaldalix.plugin.union") as CharSequence?

    }

    /**
     * Puts the middle title back in its normal centred style and text. It resets the margin and
     * gravity that showTimeView changes, so calling it after a countdown restores the plain title.
     */
    override fun setTitleData() {
        val params = ZeusTransformUtils.preCheckCast(mMiddleTitleView.layoutParams, android.widget.FrameLayout.LayoutParams::class.java,"jaldalix.plugin.union") as FrameLayout.LayoutParams
        // Zero margins and CENTER gravity undo the offset and LEFT gravity set by showTimeView.
        params.setMargins(0, 0, 0, 0)
        params.gravity = Gravity.CENTER
        mMiddleTitleView.setTextColor(ContextCompat.getColor(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(),
            "jaldalix.plugin.union"),
            Context::class.java,"jaldalix.plugin.union") as Context?,
            ZeusTransformUtils.mapRes(R.color.cj_pay_color_black_34,"color",
            "cj_pay_color_black_34",)))
        mMiddleTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17.0F)

        // A non-empty host-supplied title takes priority over the default payment title.
        if (!TextUtils.isEmpty(ZeusTransformUtils.preCheckCast( ShareData.hostInfo?.titleStr,
                CharSequence::class.java, "jaldalix.plugin.union") as CharSequence?)) {
            mMiddleTitleView.text = ZeusTransformUtils.preCheckCast( ShareData.hostInfo?.titleStr,CharSequence::class.java,"jaldalix.plugin.union") as CharSequence?
        } else {
            // The fallback passes the local cj_pay_payment string through
            // CJPayBrandPromotionUtils.getMiddleTitle. Unlike the other context lookups, this one
            // casts to a non-null Context, so a missing context throws here.
            mMiddleTitleView.text = ZeusTransformUtils.preCheckCast( CJPayBrandPromotionUtils.getMiddleTitle(ZeusTransformUtils.getResources(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(),
                "jaldalix.plugin.union"),
                Context::class.java,"jaldalix.plugin.union") as Context, "jaldalix.plugin.union")
                .getString(ZeusTransformUtils.mapRes(R.string.cj_pay_payment,"string",
                    "cj_pay_payment"))),CharSequence::class.java,"jaldalix.plugin.union") as CharSequence?

        }
    }

    /**
     * Configuration changes need no layout adjustment on this screen, so the hook is left empty.
     */
    override fun executeAdjustOnScreenChanged(newConfig: Configuration?) {}

    /**
     * True only when a payment type is set and it is neither "wx" nor "alipay". For example, null
     * or "" gives false, "wx" gives false, and any other non-empty type gives true.
     */
    override fun isDyPaySelected(): Boolean {
        return !TextUtils.isEmpty(ZeusTransformUtils.preCheckCast(paymentMethodInfo?.paymentType,
            CharSequence::class.java,"jaldalix.plugin.union") as CharSequence?)
                && !TextUtils.equals(ZeusTransformUtils.preCheckCast(paymentMethodInfo?.paymentType,
            CharSequence::class.java,"jaldalix.plugin.union") as CharSequence?,
                ZeusTransformUtils.preCheckCast("wx",
            CharSequence::class.java, "jaldalix.plugin.union") as CharSequence?)
                && !TextUtils.equals(ZeusTransformUtils.preCheckCast(paymentMethodInfo?.paymentType,
            CharSequence::class.java,"jaldalix.plugin.union") as CharSequence?,
                ZeusTransformUtils.preCheckCast("alipay",
            CharSequence::class.java, "jaldalix.plugin.union") as CharSequence?)
    }
}
