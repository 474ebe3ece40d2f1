/*
 * Renders the full-screen result page shown after a payment trade query, turning each query
 * outcome into a status icon, status text, optional button, amount and payment-detail rows. The
 * constructor resolves every view once from the given content view. bindViews puts the page in a
 * centred loading state, and each process*Status callback later calls updateView with a numeric
 * type, which hides the loading layer, shows the status block and calls releaseQuery. Data comes
 * from queryResponseBean, ShareData and mTradeQueryLiveHeart, which decides whether a non-final
 * result keeps polling or is shown.
 */
package com.android.ttcjpaysdk.integrated.counter.wrapper

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.android.ttcjpaysdk.base.CJPayCallBackCenter
import com.android.ttcjpaysdk.base.TTCJPayBaseUtils
import com.android.ttcjpaysdk.base.settings.CJPaySettingsManager
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.base.utils.CJPayFontUtils
import com.android.ttcjpaysdk.integrated.counter.CJPayIntegratedAdBannerCarouselView
import com.android.ttcjpaysdk.integrated.counter.beans.ShareData
import com.android.ttcjpaysdk.integrated.counter.data.TradeQueryBean

import jaldalix.plugin.union.R

/**
 * The layout id passed in is returned unchanged by getContentViewLayoutId, so any layout
 * containing all the ids looked up in init can be used; each cast there throws if an id is missing
 * or has a different view type.
 */
class CompleteFullScreenNormalWrapper(contentView: View, private val resId: Int) : BaseCompleteWrapper(
    contentView, resId) {

    override fun getContentViewLayoutId(): Int {
        return resId
    }

    @Volatile
    private var mIsFollowed: Boolean = false

    private lateinit var mRootView: LinearLayout
    private lateinit var mBackView: ImageView
    private lateinit var mTitleBarView: FrameLayout
    private lateinit var mMiddleTitleView: TextView
    private lateinit var mPayStatusLayout: LinearLayout
    private lateinit var mPayStatusIconLayout: FrameLayout
    private lateinit var mPayStatusIconView: ImageView
    private lateinit var mPayStatusTextView: TextView
    private lateinit var mPayStatusButtonView: TextView
    private lateinit var mPayStatusButtonShadowView: TextView

    private lateinit var mLoadingOuterLayout: FrameLayout
    private lateinit var mLoadingLayout: LinearLayout

    private lateinit var mPayTotalUnitView: TextView
    private lateinit var mPayTotalValueView: TextView
    private lateinit var mPayTotalValueLayout: RelativeLayout
    private lateinit var mOriginalValueLayout: RelativeLayout
    private lateinit var mOriginalValueView: TextView

    private lateinit var mPayCouponAndPaymentContentLayout: LinearLayout

    // 资源位外露
    private lateinit var mRecommendFocusLayout: FrameLayout
    private lateinit var mRecommendFocusIconView: ImageView
    private lateinit var mRecommendFocusTitleView: TextView
    private lateinit var mRecommendFocusSubTitleView: TextView
    private lateinit var mRecommendFocusButtonView: TextView

    // 广告banner
    private lateinit var mBottomBannerTipLayout: LinearLayout
    private lateinit var mBottomBannerTipView: TextView
    private lateinit var mBottomAdBannerCarouselView: CJPayIntegratedAdBannerCarouselView

    /**
     * Views are resolved once here, so every lateinit field is set before any bind, action or
     * status method can touch it.
     */
    init {
        mRootView = contentView.findViewById<View>(
            R.id.cj_pay_payment_complete_root_view) as LinearLayout
        mBackView = contentView.findViewById<View>(R.id.cj_pay_back_view) as ImageView
        mTitleBarView = contentView.findViewById<View>(R.id.cj_pay_titlebar_root_view) as FrameLayout
        mMiddleTitleView = contentView.findViewById<View>(R.id.cj_pay_middle_title) as TextView
        mPayStatusLayout = contentView.findViewById<View>(R.id.cj_pay_status_layout) as LinearLayout
        mPayStatusIconLayout = contentView.findViewById<View>(
            R.id.cj_pay_status_icon_layout) as FrameLayout
        mPayStatusIconView = contentView.findViewById<View>(R.id.cj_pay_status_icon) as ImageView
        mPayStatusTextView = contentView.findViewById<View>(R.id.cj_pay_status_view) as TextView
        mPayStatusButtonView = contentView.findViewById<View>(R.id.cj_pay_status_button) as TextView
        mPayStatusButtonShadowView = contentView.findViewById<View>(
            R.id.cj_pay_status_button_shadow) as TextView

        mLoadingOuterLayout = contentView.findViewById<View>(
            R.id.cj_pay_loading_outer_layout) as FrameLayout
        mLoadingLayout = contentView.findViewById<View>(R.id.cj_pay_loading_layout) as LinearLayout

        mPayTotalUnitView = contentView.findViewById<View>(R.id.cj_pay_total_unit) as TextView
        mPayTotalValueView = contentView.findViewById<View>(R.id.cj_pay_total_value) as TextView
        mPayTotalValueLayout = contentView.findViewById<View>(
            R.id.cj_pay_total_value_layout) as RelativeLayout
        mOriginalValueLayout = contentView.findViewById<View>(
            R.id.cj_pay_total_original_value_layout) as RelativeLayout
        mOriginalValueView = contentView.findViewById<View>(R.id.cj_pay_total_original_value) as TextView

        mPayCouponAndPaymentContentLayout = contentView.findViewById<View>(
            R.id.cj_pay_coupon_and_payment_content_layout) as LinearLayout

        mRecommendFocusLayout = contentView.findViewById<View>(
            R.id.cj_pay_recommend_focus_layout) as FrameLayout
        mRecommendFocusIconView = contentView.findViewById<View>(
            R.id.cj_pay_recommend_focus_icon) as ImageView
        mRecommendFocusTitleView = contentView.findViewById<View>(
            R.id.cj_pay_recommend_focus_title) as TextView
        mRecommendFocusSubTitleView = contentView.findViewById<View>(
            R.id.cj_pay_recommend_focus_sub_title) as TextView
        mRecommendFocusButtonView = contentView.findViewById<View>(
            R.id.cj_pay_recommend_focus_btn) as TextView

        mBottomBannerTipLayout = contentView.findViewById<View>(
            R.id.cj_pay_bottom_banner_tip_layout) as LinearLayout
        mBottomBannerTipView = contentView.findViewById<View>(
            R.id.cj_pay_bottom_banner_tip) as TextView
        mBottomAdBannerCarouselView = contentView.findViewById<View>(
            R.id.cj_pay_bottom_banner_view) as CJPayIntegratedAdBannerCarouselView
    }

    /**
     * Sets up the initial loading state: close icon, enabled status button with its text colour,
     * loading overlay offset toward the middle, and title bar pushed below the status bar.
     */
    override fun bindViews() {
        mBackView.setImageResource(R.drawable.cj_pay_icon_titlebar_left_close)
        updatePayStatusView(true)
        initLoadingView()
        setStatusBarColor()
    }

    override fun bindData() {
        setTitleData()
    }

    override fun initActions() {
        // The back button reports the label "返回" through the same listener the status button uses
        // with its own text, so the listener tells the two apart only by the string.
        mBackView.setOnClickListener {
            mOnCompleteWrapperListener?.onPayButtonClick("返回")
        }
    }

    override fun onStart() {}

    override fun onStop() {}

    /**
     * Left empty here: loading is shown by initLoadingView and hidden by updateView instead.
     */
    override fun setLoadingViewAndStatusBar(isShow: Boolean) {}

    /**
     * Success shows the amount and details, switches the button to the completed tip and may close
     * the page on a server-given delay.
     */
    override fun processSuccessStatus() {
        updateView(
            1,
            hasRecommendFocusView = false,
            isShowIKnowButton = false
        )
        // Must come after updateView, which always makes the back button visible; reversing the
        // order would leave it shown on success.
        mBackView.visibility = View.GONE

        mPayStatusButtonView.visibility = View.VISIBLE
        if (context != null) {
            mPayStatusButtonView.text = context.resources.getString(R.string.cj_pay_integrated_result_completed_tip)
        }
        mPayStatusButtonView.setOnClickListener {
            mOnCompleteWrapperListener?.onPayButtonClick(mPayStatusButtonView.text.toString())
        }

        updatePaymentAndBannerData()

        // A missing checkout response yields -1, which neither schedules nor forces a close; for
        // example remain_time_s of 3 schedules a close after 3000 ms, and 0 closes at once through
        // onBackPressed.
        val remainTime = ShareData.checkoutResponseBean?.let { it.data.cashdesk_show_conf.remain_time_s.toInt() } ?: -1
        if (remainTime > 0) {
            // 服务端下发的延迟关闭时长（秒）
            delayClosePage((remainTime * 1000).toLong())
        } else if (remainTime == 0 && context != null) {
            (context as Activity).onBackPressed()
        }
    }

    override fun processProcessingStatus() {
        // Only the last query request shows the processing state; earlier ones keep polling, so
        // the page stays in loading meanwhile.
        if (mTradeQueryLiveHeart?.isLastRequest() == true) {
            // For ptcode "wx" with confirm trade_type "MWEB", the page returns to the confirm
            // fragment instead; the early return skips updateView, so releaseQuery is not called
            // on this path.
            if (context != null && queryResponseBean?.data?.trade_info?.ptcode == "wx") {
                val tt = ShareData.tradeConfirmResponseBean?.data?.pay_params?.trade_type
                if (tt == "MWEB") {
                    // 微信的快捷内嵌
                    backToConfirmDelay()
                    return
                }
            }
            updateView(
                2,
                hasRecommendFocusView = false,
                isShowIKnowButton = false
            )
            updatePaymentAndBannerData()
        } else {
            mTradeQueryLiveHeart?.goOnQuerying()
        }
    }

    override fun processFailStatus() {
        updateView(
            4,
            hasRecommendFocusView = false,
            isShowIKnowButton = false
        )
        updatePaymentAndBannerData()
    }

    override fun processErrorStatus(errorCode: String) {
        when (errorCode) {
            "GW400008" -> {
                releaseQuery()
                CJPayCallBackCenter.getInstance().setResultCode(108)
                TTCJPayBaseUtils.finishAll()
            }
            else -> {
                val isLastRetry = mTradeQueryLiveHeart?.isLastRequest() ?: false
                if (isLastRetry) {
                    updateView(
                        2,
                        hasRecommendFocusView = false,
                        isShowIKnowButton = true
                    )
                    hideBannerView()
                } else {
                    mTradeQueryLiveHeart?.goOnQuerying()
                }
            }
        }
    }

    /**
     * Type 5 is the only state updateView draws without a query response, so this works even when
     * no response arrived.
     */
    override fun processNetworkTimeoutStatus() {
        updateView(
            5,
            hasRecommendFocusView = false,
            isShowIKnowButton = false
        )
        hideBannerView()
    }

    override fun processTimeoutStatus() {
        updateView(
            3,
            hasRecommendFocusView = true,
            isShowIKnowButton = true
        )
        updatePaymentAndBannerData()
    }

    /**
     * The callback is posted on the root view and re-checks isFinishing when it fires, because the
     * page may already be closing; the cast requires the context to be an Activity.
     */
    private fun delayClosePage(time: Long) {
        mRootView.postDelayed({
            if (context != null && !((context as Activity).isFinishing)) {
                (context as Activity).onBackPressed()
            }
        }, time)
    }

    /**
     * Shows a toast built from two strings joined by a full-width comma, then after 1500 ms calls
     * backToConfirmFragment unless the activity is finishing.
     */
    private fun backToConfirmDelay() {
        CJPayBasicUtils.displayToast(context, context.resources.getString(R.string.cj_pay_query_result_not_success) + "，" + context.resources.getString(R.string.cj_pay_going_to_confirm), 0)
        mRootView.postDelayed( {
            if (context != null && !((context as Activity).isFinishing)) {
                actionListener?.backToConfirmFragment()
            }
        }, 1500L )
    }

    // 隐藏 banner 相关样式
    private fun hideBannerView() {
        // Used by the error and network-timeout paths, where no amount, original value or payment
        // rows are displayed.
        mPayStatusButtonView.visibility = View.GONE
        mPayStatusButtonShadowView.visibility = View.GONE
        mPayTotalValueLayout.visibility = View.GONE
        mOriginalValueLayout.visibility = View.GONE
        mPayCouponAndPaymentContentLayout.visibility = View.GONE
    }

    /**
     * Rebuilds the detail rows from scratch; removeAllViews first keeps repeated status callbacks
     * from stacking duplicate rows.
     */
    private fun addCouponAndPaymentContentItem(payInfoList: ArrayList<TradeQueryBean.PayInfo>) {
        if (context == null) {
            return
        }

        mPayCouponAndPaymentContentLayout.removeAllViews()

        if (payInfoList.size > 0) {
            for (i in payInfoList.indices) {
                // Each PayInfo inflates one row filling the width, and an empty name or desc hides
                // that side of the row.
                val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)

                val view = LayoutInflater.from(context).inflate(R.layout.cj_pay_item_coupon_and_payment_layout, null)
                val leftTextView = view.findViewById<View>(R.id.cj_pay_left_title) as TextView
                val rightTextView = view.findViewById<View>(R.id.cj_pay_right_title) as TextView

                if (!TextUtils.isEmpty(payInfoList[i].name)) {
                    leftTextView.text = payInfoList[i].name
                    leftTextView.visibility = View.VISIBLE
                } else {
                    leftTextView.visibility = View.GONE
                }

                if (!TextUtils.isEmpty(payInfoList[i].desc)) {
                    rightTextView.text = payInfoList[i].desc
                    rightTextView.visibility = View.VISIBLE
                } else {
                    rightTextView.visibility = View.GONE
                }

                // color_type 为 1 时右侧展示为红色，否则为黑色
                if ("1" == payInfoList[i].color_type) {
                    leftTextView.setTextColor(context.resources.getColor(R.color.cj_pay_color_gray_153))
                    rightTextView.setTextColor(context.resources.getColor(R.color.cj_pay_color_red))
                } else {
                    leftTextView.setTextColor(context.resources.getColor(R.color.cj_pay_color_gray_153))
                    rightTextView.setTextColor(context.resources.getColor(R.color.cj_pay_color_black_34))
                }

                mPayCouponAndPaymentContentLayout.addView(view, params)
            }
        }
    }

    /**
     * The section is shown only when the query response has at least one payment_desc_infos entry;
     * otherwise it is hidden and no rows are built.
     */
    private fun bindCouponAndPaymentContentData() {
        if (mPayCouponAndPaymentContentLayout == null) {
            return
        }

        if (queryResponseBean != null && queryResponseBean!!.data.payment_desc_infos.size > 0) {
            val payInfoList = queryResponseBean!!.data.payment_desc_infos
            addCouponAndPaymentContentItem(payInfoList)
            mPayCouponAndPaymentContentLayout.visibility = View.VISIBLE
        } else {
            mPayCouponAndPaymentContentLayout.visibility = View.GONE
        }
    }

    /**
     * Both steps read queryResponseBean, so they show nothing new until a query response is
     * present.
     */
    private fun updatePaymentAndBannerData() {
        updatePayValueView()
        bindCouponAndPaymentContentData()
    }

    /**
     * Despite the name, this only sets the title bar's top margin to the status bar height; the
     * cast requires the title bar's parent to be a LinearLayout.
     */
    private fun setStatusBarColor() {
        val params = mTitleBarView.layoutParams as LinearLayout.LayoutParams
        params.topMargin = CJPayBasicUtils.getStatusBarHeight(context)
        mTitleBarView.layoutParams = params
    }

    private fun initLoadingView() {
        mLoadingOuterLayout.visibility = View.VISIBLE
        mLoadingLayout.visibility = View.VISIBLE

        // Top padding is (screen height − dip(153)) / 2 with integer division; for example a 2000
        // px screen at density 3 gives (2000 − 459) / 2 = 770 px.
        val titleBarHeight = 153
        mLoadingOuterLayout.setPadding(0, (CJPayBasicUtils.getScreenHeight(
            context) - CJPayBasicUtils.dipToPX(context, titleBarHeight.toFloat())) / 2, 0, 0)
    }

    // type: 1-成功 2-处理中 3-超时 4-失败 5-网络异常
    private fun updateView(type: Int, hasRecommendFocusView: Boolean, isShowIKnowButton: Boolean) {

        // Without a query response every type except 5 returns early and leaves the loading
        // overlay up; an unknown type still hides loading, releases the query and shows the back
        // button.
        if ((queryResponseBean == null) && (type != 5)) {
            return
        }

        if (context == null) {
            return
        }

        mLoadingOuterLayout.visibility = View.GONE
        mPayStatusLayout.visibility = View.VISIBLE

        when (type) {
            1 -> {
                val iconResId = R.drawable.cj_pay_icon_pay_succeed
                val iconBgColorId = R.color.cj_pay_color_green
                val defaultStatusStr = context.resources.getString(R.string.cj_pay_integrated_succeed)
                updateViewByButtonInfo(iconResId,
                    iconBgColorId,
                    defaultStatusStr,
                    hasRecommendFocusView,
                    isShowIKnowButton)

                // With show_new_loading the success icon set by updateViewByButtonInfo is replaced
                // by an animation started here; the cast requires that drawable to be an animation
                // list.
                if (CJPaySettingsManager.getInstance().getBrandPromotion().show_new_loading) {
                    mPayStatusIconView.setImageResource(R.drawable.cj_pay_gif_result_success_loading_animal)
                    (mPayStatusIconView.drawable as AnimationDrawable).start()
                } else {
                    mPayStatusIconView.setImageResource(R.drawable.cj_pay_icon_pay_succeed)
                    mPayStatusIconLayout.setBackgroundColor(context.resources.getColor(R.color.cj_pay_color_green))
                }
            }
            2 -> {
                val iconResId: Int = R.drawable.cj_pay_icon_pay_processing
                val iconBgColorId: Int = R.color.cj_pay_color_blue_4c99f3
                val defaultStatusStr: String = context.resources.getString(R.string.cj_pay_integrated_processing)
                updateViewByButtonInfo(iconResId,
                    iconBgColorId,
                    defaultStatusStr,
                    hasRecommendFocusView,
                    isShowIKnowButton)
            }
            4 -> {
                val iconResId: Int = R.drawable.cj_pay_icon_pay_failed
                val iconBgColorId: Int = R.color.cj_pay_color_red
                val defaultStatusStr: String = context.resources.getString(R.string.cj_pay_integrated_failed)
                updateViewByButtonInfo(iconResId,
                    iconBgColorId,
                    defaultStatusStr,
                    hasRecommendFocusView,
                    isShowIKnowButton)
            }
            3 -> {
                val iconResId: Int = R.drawable.cj_pay_icon_pay_timeout
                val iconBgColorId: Int = R.color.cj_pay_color_orange
                val defaultStatusStr: String = context.resources.getString(R.string.cj_pay_integrated_timeout)
                updateViewByButtonInfo(iconResId,
                    iconBgColorId,
                    defaultStatusStr,
                    hasRecommendFocusView,
                    isShowIKnowButton)
            }
            5 -> {
                mPayStatusIconView.setImageResource(R.drawable.cj_pay_icon_pay_timeout)
                mPayStatusIconLayout.setBackgroundColor(context.resources.getColor(R.color.cj_pay_color_orange))

                mPayStatusTextView.text =
                        context.resources.getString(R.string.cj_pay_integrated_network_timeout)

                mPayStatusButtonShadowView.visibility = View.VISIBLE
                mPayStatusButtonView.text = mPayStatusButtonView.context.resources.getString(R.string.cj_pay_i_know)
                mPayStatusButtonView.visibility = View.VISIBLE
                mPayStatusButtonView.setOnClickListener {
                    mOnCompleteWrapperListener?.onPayButtonClick(mPayStatusButtonView.text.toString())
                }
            }
            else -> {
            }
        }

        // Every displayed state ends polling here and re-shows the back button; the success path
        // hides the back button again afterward.
        releaseQuery()
        mBackView.visibility = View.VISIBLE
    }

    /**
     * The amount row appears only when trade_info.amount is greater than zero; zero hides it.
     * getValueStr turns the amount into display text.
     */
    private fun updatePayValueView() {
        if (queryResponseBean == null) {
            return
        }

        if (mPayTotalValueView != null) {
            if (queryResponseBean!!.data.trade_info.amount > 0) {
                mPayTotalValueView.text = CJPayBasicUtils.getValueStr(queryResponseBean!!.data.trade_info.amount)
                mPayTotalValueLayout.visibility = View.VISIBLE
            } else {
                mPayTotalValueLayout.visibility = View.GONE
            }
        }
    }

    // 设置状态图标、状态文案和“我知道了”按钮
    private fun updateViewByButtonInfo(iconResId: Int,
                                       iconBgColorId: Int,
                                       defaultStatusStr: String,
                                       hasRecommendFocusView: Boolean,
                                       isShowIKnowButton: Boolean) {
        mPayStatusIconView.setImageResource(iconResId)
        mPayStatusIconLayout.setBackgroundColor(context.resources.getColor(iconBgColorId))
        if (context == null) {
            return
        }
        mPayStatusTextView.text = defaultStatusStr

        mPayStatusButtonView.text = context.resources.getString(R.string.cj_pay_i_know)
        mPayStatusButtonView.setOnClickListener {
            mOnCompleteWrapperListener?.onPayButtonClick(mPayStatusButtonView.text.toString())
        }
        if (isShowIKnowButton) {
            mPayStatusButtonView.visibility = View.VISIBLE
            mPayStatusButtonShadowView.visibility = View.VISIBLE
        } else {
            mPayStatusButtonView.visibility = View.GONE
            mPayStatusButtonShadowView.visibility = View.GONE
        }
    }

    /**
     * 更新交易状态按钮
     */
    private fun updatePayStatusView(isActive: Boolean) {
        // Enables or disables the status button and picks its text colour from isActive; the DIN
        // typeface is applied to the unit view only when getDinFontTypeface returns one, otherwise
        // the default font stays.
        if (mPayStatusButtonView == null) {
            return
        }

        mPayStatusButtonView.isEnabled = isActive

        val typeface = CJPayFontUtils.getDinFontTypeface(context)
        if (typeface != null) {
            mPayTotalUnitView.typeface = typeface
        }

        if (isActive) {
            mPayStatusButtonView.setTextColor(Color.parseColor("#2a90d7"))
        } else {
            mPayStatusButtonView.setTextColor(Color.parseColor("#999999"))
        }
    }

    private fun setTitleData() {
        // Uses the host-provided title when it is non-empty, otherwise the default payment-result
        // string.
        mMiddleTitleView.text = if (!TextUtils.isEmpty(ShareData.hostInfo
                ?.titleStr)) ShareData.hostInfo?.titleStr else
            context.resources.getString(R.string.cj_pay_integrated_payment_result)
    }

}
