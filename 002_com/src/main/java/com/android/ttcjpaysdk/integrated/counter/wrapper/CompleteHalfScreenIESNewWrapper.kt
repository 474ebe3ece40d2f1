/*
 * Renders a half-screen payment-result page: it first shows a padded loading layout, then swaps it
 * for a status block (icon, coloured icon background, status text, amount, detail tip and a
 * button) once a trade-query outcome arrives. The overridden process*Status callbacks turn each
 * outcome into a numeric type for updateView. For processing and non-special errors, they instead
 * ask mTradeQueryLiveHeart to keep polling until its last request. updateView routes types 1 to 4
 * through updateViewByButtonInfo, applies success or non-success styling, then releases the query
 * and reveals the back button. Every resource id and context passes through ZeusTransformUtils
 * before use, and button clicks are reported to mOnCompleteWrapperListener.
 */
package com.android.ttcjpaysdk.integrated.counter.wrapper

import android.app.Activity
import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.android.ttcjpaysdk.base.CJPayCallBackCenter
import com.android.ttcjpaysdk.base.TTCJPayBaseUtils
import com.android.ttcjpaysdk.base.settings.CJPaySettingsManager
import com.android.ttcjpaysdk.base.theme.widget.CJPayCustomButton
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.base.utils.CJPayFakeBoldUtils
import com.android.ttcjpaysdk.base.utils.CJPayFontUtils
import com.android.ttcjpaysdk.integrated.counter.beans.ShareData
import com.volcengine.zeus.transform.ZeusTransformUtils

import jaldalix.plugin.union.R

/**
 * The layout id comes from the constructor's resId and is returned unchanged by
 * getContentViewLayoutId, so the caller decides which layout is inflated into contentView.
 */
open class CompleteHalfScreenIESNewWrapper(contentView: View, private val resId: Int) :
    BaseCompleteWrapper(contentView, resId) {


    /**
     * Root of the result page; besides being looked up here, it is only used as the view that
     * delayClosePage posts its delayed close task on.
     */
    private var mRootView: LinearLayout
    private var mBackView: ImageView
    /**
     * Title text, filled by setTitleData from the host title or a default string; made bold in
     * bindViews.
     */
    var mMiddleTitleView: TextView
    private var mPayStatusLayout: LinearLayout
    /**
     * Container behind the status icon; its background colour is set per result type (green for
     * success, red for the others).
     */
    var mPayStatusIconLayout: FrameLayout
    private var mPayStatusIconView: ImageView
    private var mPayStatusTextView: TextView
    /**
     * Single button whose label, listener and visibility are rewritten by updateViewByButtonInfo
     * or by the network-timeout branch of updateView.
     */
    private var mPayStatusButtonView: CJPayCustomButton
    /**
     * Shadow shown and hidden together with mPayStatusButtonView, except in the network-timeout
     * branch, which only ever makes it visible.
     */
    private var mPayStatusButtonShadowView: TextView
    /**
     * Loading container made visible by initLoadingView during bindViews and hidden by updateView
     * as soon as a result is drawn.
     */
    private var mLoadingOuterLayout: FrameLayout
    private var mLoadingLayout: LinearLayout
    /**
     * Unit and value of the paid amount; shown only for a success result with a positive amount
     * and hidden by updateResultStyle for every other result.
     */
    private var mPayTotalUnitView: TextView
    private var mPayTotalValueView: TextView
    /**
     * Detail line that shows the trade's trade_status_desc_msg for non-success results; bindViews
     * gives it a light gray colour, and updateResultStyle recolours it when text is present.
     */
    private var mDetailInfoTip: TextView


    /**
     * Every view is looked up once here by mapped id, so contentView must already hold the layout
     * named by resId when the wrapper is constructed.
     */
    init {
        mRootView = contentView.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_payment_complete_root_view, "id", "cj_pay_payment_complete_root_view"))

        mBackView = contentView.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_back_view, "id", "cj_pay_back_view"))
        mMiddleTitleView = contentView.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_middle_title, "id", "cj_pay_middle_title"))
        mPayStatusLayout = contentView.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_status_layout, "id", "cj_pay_status_layout"))
        mPayStatusIconLayout = contentView.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_status_icon_layout, "id", "cj_pay_status_icon_layout"))
        mPayStatusIconView = contentView.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_status_icon, "id", "cj_pay_status_icon"))
        mPayStatusTextView = contentView.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_status_view, "id", "cj_pay_status_view"))
        mPayStatusButtonView = contentView.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_status_button, "id", "cj_pay_status_button"))
        mPayStatusButtonShadowView = contentView.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_status_button_shadow, "id", "cj_pay_status_button_shadow"))
        mLoadingOuterLayout = contentView.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_loading_outer_layout, "id", "cj_pay_loading_outer_layout"))
        mLoadingLayout = contentView.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_loading_layout, "id", "cj_pay_loading_layout"))
        mPayTotalUnitView = contentView.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_total_unit, "id", "cj_pay_total_unit"))
        mPayTotalValueView = contentView.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_total_value, "id", "cj_pay_total_value"))
        mDetailInfoTip = contentView.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_detail_info, "id", "cj_pay_detail_info"))
    }


    override fun onStart() {

    }

    override fun onStop() {

    }

    /**
     * Does nothing here; the loading state of this page is driven by initLoadingView and
     * updateView instead.
     */
    override fun setLoadingViewAndStatusBar(isShow: Boolean) {

    }

    override fun getContentViewLayoutId(): Int {
        return resId
    }

    /**
     * Sets up the static look before any result arrives: close icon, bold title, enabled button,
     * amount font and loading layout, then text sizes, button size and colours.
     */
    override fun bindViews() {
        mBackView!!.setImageResource(ZeusTransformUtils.mapRes(R.drawable.cj_pay_icon_titlebar_ies_2_left_close, "drawable", "cj_pay_icon_titlebar_ies_2_left_close"))

        CJPayFakeBoldUtils.fakeBold(mMiddleTitleView!!)
        mPayStatusButtonView!!.isEnabled = true
        // Applies the DIN typeface to the amount unit when it is available and leaves the button
        // enabled and visible; updateView later decides whether it stays visible.
        updatePayStatusView(true)
        // Shows the loading layout with a top padding, so the page starts in the loading state
        // until a status callback calls updateView.
        initLoadingView()

        mPayTotalUnitView!!.textSize = 17f
        mPayTotalValueView!!.textSize = 17f
        mPayStatusTextView!!.textSize = 17f

        // Button size is fixed at 231 by 44 dp, converted to pixels for this context; the params
        // object is reassigned so the new size is applied.
        val btnLayoutParams: ViewGroup.LayoutParams = mPayStatusButtonView!!.layoutParams
        btnLayoutParams.width = CJPayBasicUtils.dipToPX(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context?, (231.toFloat())).toInt()
        btnLayoutParams.height = CJPayBasicUtils.dipToPX(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context?, (44.toFloat())).toInt()
        mPayStatusButtonView!!.layoutParams = btnLayoutParams

        mPayStatusButtonView!!.setBackgroundDrawable(ZeusTransformUtils.getResources(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context?, "jaldalix.plugin.union").getDrawable(ZeusTransformUtils.mapRes(R.drawable.cj_pay_bg_round_corner_btn, "drawable", "cj_pay_bg_round_corner_btn")))
        mPayStatusButtonView!!.setTextColor(ZeusTransformUtils.getResources(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context?, "jaldalix.plugin.union").getColor(ZeusTransformUtils.mapRes(R.color.cj_pay_color_cashdesk_text_black, "color", "cj_pay_color_cashdesk_text_black")))

        // Initial detail-tip colour; updateResultStyle overrides it with a different gray when a
        // status description is shown.
        mDetailInfoTip!!.setTextColor(ZeusTransformUtils.getResources(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context?, "jaldalix.plugin.union").getColor(ZeusTransformUtils.mapRes(R.color.cj_pay_color_gray_light, "color", "cj_pay_color_gray_light")))
    }

    override fun bindData() {
        setTitleData()
    }

    /**
     * The back/close icon reports a click with the fixed label 返回 rather than the button's text,
     * so the listener can tell it apart from the status button.
     */
    override fun initActions() {
        mBackView!!.setOnClickListener(ZeusTransformUtils.preCheckCast(object : View.OnClickListener {

            override fun onClick(v: View) {
                mOnCompleteWrapperListener?.onPayButtonClick("返回")
            }
        }, View.OnClickListener::class.java, "jaldalix.plugin.union") as View.OnClickListener)
    }

    /**
     * Draws the success state, then reads how long to keep it from the checkout response's
     * cashdesk_show_conf.remain_time_s. For example, a value of 3 closes the page through
     * onBackPressed after 3000 ms, a value of 0 closes it at once, and a missing checkout bean
     * (left at -1) or any negative value keeps it open. When the checkout bean exists, its data
     * and cashdesk_show_conf are dereferenced with !!, so both must be present.
     */
    override fun processSuccessStatus() {
        updateView(1, false, false)
        var remain_time_s = -1
        if (ShareData.checkoutResponseBean != null) {
            remain_time_s = ShareData.checkoutResponseBean!!.data!!.cashdesk_show_conf!!.remain_time_s.toInt()
        }
        if (remain_time_s > 0) {
            // The seconds value is multiplied as an Int before widening to Long, so the product
            // must fit in an Int.
            delayClosePage((remain_time_s * 1000).toLong())
        } else if (remain_time_s == 0 && ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") != null) {
            (ZeusTransformUtils.preCheckCast(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union"), Activity::class.java, "jaldalix.plugin.union") as Activity).onBackPressed()
        }
    }

    override fun processFailStatus() {
        updateView(4, false, false)
    }

    /**
     * The error code GW400008 ends the whole flow: polling is released, result code 108 is set on
     * the callback centre, and all pages are finished. Any other code is treated like processing:
     * show the processing state with a button on the last poll, otherwise keep polling. With no
     * heartbeat object, nothing happens.
     */
    override fun processErrorStatus(errorCode: String) {
        if ("GW400008" == errorCode) {
            releaseQuery()
            CJPayCallBackCenter.getInstance().setResultCode(108)
            TTCJPayBaseUtils.finishAll()
        } else if (mTradeQueryLiveHeart != null && mTradeQueryLiveHeart!!.isLastRequest()) {
            updateView(2, false, true)
        } else if (mTradeQueryLiveHeart != null) {
            mTradeQueryLiveHeart!!.goOnQuerying()
        }
    }

    /**
     * The timeout is the only result drawn with isDefaultBackToCashDesk set to true, and it also
     * shows the status button.
     */
    override fun processTimeoutStatus() {
        updateView(3, true, true);
    }

    /**
     * Type 5 is the one result that updateView draws even when queryResponseBean is null, since a
     * network timeout may arrive without a query response.
     */
    override fun processNetworkTimeoutStatus() {
        updateView(5, false, false);
    }

    /**
     * Processing only becomes visible on the heartbeat's last request, where it is shown with the
     * status button. Earlier requests just continue polling, so the loading layout stays up in the
     * meantime.
     */
    override fun processProcessingStatus() {
        if (mTradeQueryLiveHeart != null && mTradeQueryLiveHeart!!.isLastRequest()) {
            updateView(2, false, true)
        } else if (mTradeQueryLiveHeart != null) {
            mTradeQueryLiveHeart!!.goOnQuerying()
        }
    }

    open fun setTitleData() {
        // Uses the host-supplied title when it is non-empty, otherwise the bundled default result
        // string; a null hostInfo also falls back to the default.
        mMiddleTitleView.text = if (!TextUtils.isEmpty(ShareData.hostInfo?.titleStr)) ZeusTransformUtils.preCheckCast(ShareData.hostInfo?.titleStr, CharSequence::class.java, "jaldalix.plugin.union") as CharSequence? else ZeusTransformUtils.preCheckCast(ZeusTransformUtils.getResources(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context, "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.cj_pay_integrated_payment_result, "string", "cj_pay_integrated_payment_result")), CharSequence::class.java, "jaldalix.plugin.union") as CharSequence?
    }

    /**
     * Posts the close on the root view's message queue after time milliseconds. When the task
     * runs, it does nothing if the context is gone or the Activity is already finishing, which
     * avoids a second back press on a closing page.
     */
    private fun delayClosePage(time: Long) {
        mRootView!!.postDelayed(ZeusTransformUtils.preCheckCast(object : Runnable {

            override fun run() {
                if ((ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") == null) || ((ZeusTransformUtils.preCheckCast(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union"), Activity::class.java, "jaldalix.plugin.union") as Activity).isFinishing()) || (ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") == null)) {
                    return
                }
                (ZeusTransformUtils.preCheckCast(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union"), Activity::class.java, "jaldalix.plugin.union") as Activity).onBackPressed()
            }
        }, Runnable::class.java, "jaldalix.plugin.union") as Runnable, time)
    }

    private fun initLoadingView() {
        mLoadingOuterLayout!!.visibility = View.VISIBLE
        mLoadingLayout!!.visibility = View.VISIBLE
        // The 100 dp top padding is applied only to the loading container, so it stops mattering
        // once updateView hides that container.
        mLoadingOuterLayout!!.setPadding(0, CJPayBasicUtils.dipToPX(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context?, (100.toFloat())).toInt(), 0, 0)
    }

    /**
     * Draws one result: 1 success, 2 processing, 3 timeout, 4 failed, 5 network timeout. Because
     * && binds tighter than ||, it returns early when there is no query response and the type is
     * not 5, or when the context is null. After the branch, it always releases the query and shows
     * the back button, so polling stops once any result is drawn.
     */
    private fun updateView(type: Int, isDefaultBackToCashDesk: Boolean, isShowStatusButton: Boolean) {
        if ((queryResponseBean == null) && (type != 5) || (ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") == null)) {
            return
        }
        // Swaps loading for the status block before the branch, so every drawn type, including
        // unknown type values, ends with loading hidden.
        mLoadingOuterLayout!!.visibility = View.GONE
        mPayStatusLayout!!.visibility = View.VISIBLE
        when (type) {
            // 成功
            1 -> {
                val iconResId = ZeusTransformUtils.mapRes(R.drawable.cj_pay_icon_pay_succeed, "drawable", "cj_pay_icon_pay_succeed")
                val iconBgColorId = ZeusTransformUtils.mapRes(R.color.cj_pay_color_pay_result_green, "color", "cj_pay_color_pay_result_green")
                val defaultStatusStr = ZeusTransformUtils.getResources(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context, "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.cj_pay_integrated_succeed, "string", "cj_pay_integrated_succeed"))
                // The shared helper sets the icon, green background, text and button first; the
                // success-specific code below may then replace the icon.
                updateViewByButtonInfo(iconResId, iconBgColorId, defaultStatusStr, isDefaultBackToCashDesk, isShowStatusButton)

                // With the brand promotion's show_new_loading flag set, the static icon is
                // replaced by an animation drawable that must be started explicitly. Otherwise the
                // static success icon and green background are applied again.
                if (CJPaySettingsManager.getInstance()!!.getBrandPromotion()!!.show_new_loading) {
                    mPayStatusIconView!!.setImageResource(ZeusTransformUtils.mapRes(R.drawable.cj_pay_gif_result_success_loading_animal, "drawable", "cj_pay_gif_result_success_loading_animal"))
                    (ZeusTransformUtils.preCheckCast(mPayStatusIconView!!.drawable, AnimationDrawable::class.java, "jaldalix.plugin.union") as AnimationDrawable).start()
                } else {
                    mPayStatusIconView!!.setImageResource(ZeusTransformUtils.mapRes(R.drawable.cj_pay_icon_pay_succeed, "drawable", "cj_pay_icon_pay_succeed"))
                    mPayStatusIconLayout!!.setBackgroundColor(ZeusTransformUtils.getResources(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context, "jaldalix.plugin.union").getColor(ZeusTransformUtils.mapRes(R.color.cj_pay_color_pay_result_green, "color", "cj_pay_color_pay_result_green")))
                }

                // The amount is shown only when it is greater than 0; a zero or negative amount
                // hides both the value and its unit.
                if (queryResponseBean!!.data!!.trade_info!!.amount > 0) {
                    mPayTotalValueView!!.text = ZeusTransformUtils.preCheckCast(CJPayBasicUtils.getValueStr(queryResponseBean!!.data!!.trade_info!!.amount), CharSequence::class.java, "jaldalix.plugin.union") as CharSequence?
                    mPayTotalValueView!!.visibility = View.VISIBLE
                    mPayTotalUnitView!!.visibility = View.VISIBLE
                } else {
                    mPayTotalValueView!!.visibility = View.GONE
                    mPayTotalUnitView!!.visibility = View.GONE
                }
            }
            // 处理中
            2 -> {
                val iconResId = ZeusTransformUtils.mapRes(R.drawable.cj_pay_icon_pay_processing, "drawable", "cj_pay_icon_pay_processing")
                val iconBgColorId = ZeusTransformUtils.mapRes(R.color.cj_pay_color_pay_result_red, "color", "cj_pay_color_pay_result_red")
                val defaultStatusStr = ZeusTransformUtils.getResources(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context, "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.cj_pay_integrated_processing, "string", "cj_pay_integrated_processing"))
                updateViewByButtonInfo(iconResId, iconBgColorId, defaultStatusStr, isDefaultBackToCashDesk, isShowStatusButton)
                // Each non-success branch calls updateResultStyle after the helper, so the amount
                // views hidden there stay hidden even if an earlier success result showed them.
                updateResultStyle()
            }
            // 超时
            3 -> {
                val iconResId = ZeusTransformUtils.mapRes(R.drawable.cj_pay_icon_pay_timeout, "drawable", "cj_pay_icon_pay_timeout")
                val iconBgColorId = ZeusTransformUtils.mapRes(R.color.cj_pay_color_pay_result_red, "color", "cj_pay_color_pay_result_red")
                val defaultStatusStr = ZeusTransformUtils.getResources(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context, "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.cj_pay_integrated_timeout, "string", "cj_pay_integrated_timeout"))
                updateViewByButtonInfo(iconResId, iconBgColorId, defaultStatusStr, isDefaultBackToCashDesk, isShowStatusButton)
                updateResultStyle()
            }
            // 处理失败
            4 -> {
                val iconResId = ZeusTransformUtils.mapRes(R.drawable.cj_pay_icon_pay_failed, "drawable", "cj_pay_icon_pay_failed")
                val iconBgColorId = ZeusTransformUtils.mapRes(R.color.cj_pay_color_pay_result_red, "color", "cj_pay_color_pay_result_red")
                val defaultStatusStr = ZeusTransformUtils.getResources(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context, "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.cj_pay_integrated_failed, "string", "cj_pay_integrated_failed"))
                updateViewByButtonInfo(iconResId, iconBgColorId, defaultStatusStr, isDefaultBackToCashDesk, isShowStatusButton)
                updateResultStyle()
            }
            // 网络超时
            5 -> {
                mPayStatusIconView!!.setImageResource(ZeusTransformUtils.mapRes(R.drawable.cj_pay_icon_pay_timeout, "drawable", "cj_pay_icon_pay_timeout"))
                mPayStatusIconLayout!!.setBackgroundColor(ZeusTransformUtils.getResources(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context, "jaldalix.plugin.union").getColor(ZeusTransformUtils.mapRes(R.color.cj_pay_color_pay_result_red, "color", "cj_pay_color_pay_result_red")))
                mPayStatusTextView!!.text = ZeusTransformUtils.preCheckCast(ZeusTransformUtils.getResources(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context, "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.cj_pay_integrated_network_timeout, "string", "cj_pay_integrated_network_timeout")), CharSequence::class.java, "jaldalix.plugin.union") as CharSequence?
                mPayStatusButtonShadowView!!.visibility = View.VISIBLE
                mPayStatusButtonView!!.text = ZeusTransformUtils.preCheckCast(ZeusTransformUtils.getResources(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(mPayStatusButtonView!!.context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context, "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.cj_pay_i_know, "string", "cj_pay_i_know")), CharSequence::class.java, "jaldalix.plugin.union") as CharSequence?
                mPayStatusButtonView!!.visibility = View.VISIBLE
                // The click reports the button's text at click time, so whatever label was last
                // set is what the listener receives.
                mPayStatusButtonView!!.setOnClickListener(ZeusTransformUtils.preCheckCast(object : View.OnClickListener {

                    override fun onClick(v: View) {
                        mOnCompleteWrapperListener?.onPayButtonClick(mPayStatusButtonView!!.text.toString())
                    }
                }, View.OnClickListener::class.java, "jaldalix.plugin.union") as View.OnClickListener)
                updateResultStyle()
            }
        }
        releaseQuery()
        mBackView!!.visibility = View.VISIBLE
    }

    /**
     * 更新处理中、超时、失败等支付结果的样式
     */
    private fun updateResultStyle() {
        // Non-success results never show an amount, regardless of the trade info.
        mPayTotalValueView!!.visibility = View.GONE
        mPayTotalUnitView!!.visibility = View.GONE

        // The description comes from trade_info.trade_status_desc_msg; when it is empty or null,
        // the tip is hidden rather than left with stale text. Once queryResponseBean is non-null,
        // its data and trade_info are dereferenced with !!.
        if (mDetailInfoTip != null && queryResponseBean != null) {
            if (!TextUtils.isEmpty(queryResponseBean!!.data!!.trade_info!!.trade_status_desc_msg)) {
                mDetailInfoTip!!.text = ZeusTransformUtils.preCheckCast(queryResponseBean!!.data!!.trade_info!!.trade_status_desc_msg, CharSequence::class.java, "jaldalix.plugin.union") as CharSequence?
                mDetailInfoTip!!.setTextColor(ZeusTransformUtils.getResources(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(mDetailInfoTip!!.context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context, "jaldalix.plugin.union").getColor(ZeusTransformUtils.mapRes(R.color.cj_pay_color_gray_153, "color", "cj_pay_color_gray_153")))
                mDetailInfoTip!!.visibility = View.VISIBLE
            } else {
                mDetailInfoTip!!.visibility = View.GONE
            }
        }

        // The margins (8 dp above, 4 dp below) are written into the existing LinearLayout params,
        // so the tip must sit inside a LinearLayout for this cast to work.
        val detailInfoTipLayoutParams = mDetailInfoTip!!.layoutParams as LinearLayout.LayoutParams
        detailInfoTipLayoutParams.topMargin = CJPayBasicUtils.dipToPX(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context?, (8.toFloat()))
        detailInfoTipLayoutParams.bottomMargin = CJPayBasicUtils.dipToPX(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context?, (4.toFloat()))

    }

    /**
     * Common drawing step for result types 1 to 4. It sets the icon and the resolved background
     * colour, then the status text and the button label. The button's click reports its own text,
     * and isShowStatusButton decides whether the button and its shadow are shown or removed from
     * layout.
     */
    open fun updateViewByButtonInfo(iconResId: Int, iconBgColorId: Int, defaultStatusStr: String, isDefaultBackToCashDesk: Boolean, isShowStatusButton: Boolean) {
        mPayStatusIconView!!.setImageResource(iconResId)
        mPayStatusIconLayout!!.setBackgroundColor(ZeusTransformUtils.getResources(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context, "jaldalix.plugin.union").getColor(iconBgColorId))
        if (ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") == null) {
            return
        }
        // Text and listener are only set when a context is available, after the icon and colour
        // have already been applied above.
        mPayStatusTextView!!.text = ZeusTransformUtils.preCheckCast(defaultStatusStr, CharSequence::class.java, "jaldalix.plugin.union") as CharSequence?
        mPayStatusButtonView!!.text = ZeusTransformUtils.preCheckCast(ZeusTransformUtils.getResources(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context, "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.cj_pay_i_know, "string", "cj_pay_i_know")), CharSequence::class.java, "jaldalix.plugin.union") as CharSequence?
        mPayStatusButtonView!!.setOnClickListener(ZeusTransformUtils.preCheckCast(object : View.OnClickListener {

            override fun onClick(v: View) {
                mOnCompleteWrapperListener?.onPayButtonClick(mPayStatusButtonView!!.text.toString())
            }
        }, View.OnClickListener::class.java, "jaldalix.plugin.union") as View.OnClickListener)
        // The button and its shadow always change visibility together here, so a hidden button
        // leaves no stray shadow behind.
        if (isShowStatusButton) {
            mPayStatusButtonView!!.visibility = View.VISIBLE
            mPayStatusButtonShadowView!!.visibility = View.VISIBLE
        } else {
            mPayStatusButtonView!!.visibility = View.GONE
            mPayStatusButtonShadowView!!.visibility = View.GONE
        }
    }

    /**
     * Only called from bindViews with true; it returns early without touching the font when the
     * button reference is null.
     */
    private fun updatePayStatusView(isEnable: Boolean) {
        if (mPayStatusButtonView == null) {
            return
        }
        val dinFontTypeface = CJPayFontUtils.getDinFontTypeface(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context?)
        // A missing DIN typeface leaves the unit view's default font in place, since the typeface
        // is applied only when non-null.
        if (dinFontTypeface != null) {
            mPayTotalUnitView!!.typeface = dinFontTypeface
        }
        mPayStatusButtonView!!.isEnabled = isEnable
        mPayStatusButtonView!!.visibility = View.VISIBLE
    }
}
