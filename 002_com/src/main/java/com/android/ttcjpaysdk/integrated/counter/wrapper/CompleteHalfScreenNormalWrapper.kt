/*
 * Builds the payment-result page of a half-screen checkout from an already inflated content view:
 * a loading layout is shown first and is swapped for a status layout once the base class reports
 * the trade query's outcome. Each process* callback picks a numeric type for updateView (1
 * success, 2 processing, 3 timeout, 4 failure, 5 network timeout), which sets the icon, colour,
 * text and button, then calls releaseQuery and shows the back button. Processing and non-fatal
 * errors keep polling through mTradeQueryLiveHeart until its last request. Data comes from
 * getQueryResponseBean and from ShareData's checkout, trade-confirm and host entries.
 */
package com.android.ttcjpaysdk.integrated.counter.wrapper

import android.app.Activity
import android.graphics.drawable.AnimationDrawable
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.android.ttcjpaysdk.base.CJPayCallBackCenter
import com.android.ttcjpaysdk.base.TTCJPayBaseUtils
import com.android.ttcjpaysdk.base.settings.CJPaySettingsManager
import com.android.ttcjpaysdk.base.theme.widget.CJPayCustomButton
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.base.utils.CJPayFontUtils
import com.android.ttcjpaysdk.integrated.counter.beans.ShareData

import jaldalix.plugin.union.R

/**
 * resId is handed to the base class and also returned by getContentViewLayoutId, so the layout
 * named there must contain every view id looked up in init.
 */
class CompleteHalfScreenNormalWrapper(contentView: View, private val resId: Int) : BaseCompleteWrapper(contentView, resId) {

    /**
     * All view fields are non-null and resolved once in init from contentView, so later methods
     * use them without lookups or null handling.
     */
    private var mRootView: LinearLayout
    private var mBackView: ImageView
    var mMiddleTitleView: TextView
    private var mPayStatusLayout: LinearLayout
    var mPayStatusIconLayout: FrameLayout
    private var mPayStatusIconView: ImageView
    private var mPayStatusTextLayout: LinearLayout
    private var mPayStatusTextView: TextView
    private var mPayStatusButtonView: CJPayCustomButton
    private var mPayStatusButtonShadowView: TextView
    private var mLoadingOuterLayout: FrameLayout
    private var mLoadingLayout: LinearLayout
    private var mPayTotalUnitView: TextView
    private var mPayTotalValueView: TextView
    private var mDetailInfoTip: TextView

    init {
        mRootView = contentView.findViewById(R.id.cj_pay_payment_complete_root_view)
        mBackView = contentView.findViewById(R.id.cj_pay_back_view)
        mMiddleTitleView = contentView.findViewById(R.id.cj_pay_middle_title)
        mPayStatusLayout = contentView.findViewById(R.id.cj_pay_status_layout)
        mPayStatusIconLayout = contentView.findViewById(R.id.cj_pay_status_icon_layout)
        mPayStatusIconView = contentView.findViewById(R.id.cj_pay_status_icon)
        mPayStatusTextLayout = contentView.findViewById(R.id.cj_pay_status_text_layout)
        mPayStatusTextView = contentView.findViewById(R.id.cj_pay_status_view)
        mPayStatusButtonView = contentView.findViewById(R.id.cj_pay_status_button)
        mPayStatusButtonShadowView = contentView.findViewById(R.id.cj_pay_status_button_shadow)
        mLoadingOuterLayout = contentView.findViewById(R.id.cj_pay_loading_outer_layout)
        mLoadingLayout = contentView.findViewById(R.id.cj_pay_loading_layout)
        mPayTotalUnitView = contentView.findViewById(R.id.cj_pay_total_unit)
        mPayTotalValueView = contentView.findViewById(R.id.cj_pay_total_value)
        mDetailInfoTip = contentView.findViewById(R.id.cj_pay_detail_info)
    }

    /**
     * Intentionally empty here; loading visibility is driven by initLoadingView and updateView
     * instead.
     */
    override fun setLoadingViewAndStatusBar(isShow: Boolean) {

    }

    /**
     * 绑定View对象
     */
    override fun bindViews() {
        // Order matters: updatePayStatusView makes the button visible and enabled, and
        // initLoadingView then shows the loading layout, which stays up until updateView hides it.
        mBackView.setImageResource(R.drawable.cj_pay_icon_titlebar_left_close)
        mPayStatusButtonView.isEnabled = true
        updatePayStatusView(true)
        initLoadingView()
    }

    /**
     *  数据绑定
     */
    override fun bindData() {
        setTitleData()
    }

    /**
     * 绑定事件
     */
    override fun initActions() {
        // The back icon reports the literal label "返回" through the same onPayButtonClick callback
        // that the status button uses with its own text, so the listener tells the two apart by
        // the string.
        mBackView.setOnClickListener {
            mOnCompleteWrapperListener?.onPayButtonClick("返回")
        }
    }

    override fun onStart() {

    }

    override fun onStop() {

    }

    override fun getContentViewLayoutId(): Int {
        return resId
    }

    private fun initLoadingView() {
        mLoadingOuterLayout.visibility = View.VISIBLE
        mLoadingLayout.visibility = View.VISIBLE
        // Pushes the loading content 100dp down from the top of its container.
        mLoadingOuterLayout.setPadding(0, CJPayBasicUtils.dipToPX(context, 100f), 0, 0)
    }

    private fun updateView(type: Int, isDefaultBackToCashDesk: Boolean, isShowStatusButton: Boolean) {
        // && binds tighter than ||, so this returns when context is null, or when there is no
        // query response and the type is not 5; network timeout reads no response fields, so it
        // may proceed without one. Example: type 4 with a null response returns here and the
        // loading view stays visible.
        if (getQueryResponseBean() == null && type != 5 || context == null) {
            return
        }
        mLoadingOuterLayout.visibility = View.GONE
        mPayStatusLayout.visibility = View.VISIBLE


        // The type numbers come only from the process* methods of this class.
        when (type) {
            // 成功
            1 -> {
                val iconRes = R.drawable.cj_pay_icon_pay_succeed
                val iconBgColorId = R.color.cj_pay_color_green
                val defaultStatusStr = context.resources.getString(R.string.cj_pay_integrated_succeed)
                updateViewByButtonInfo(iconRes, iconBgColorId, defaultStatusStr, isDefaultBackToCashDesk, isShowStatusButton)

                // updateViewByButtonInfo has already set the static icon and green background;
                // this branch only swaps the icon for the animated drawable and starts it, which
                // requires that resource to inflate as an AnimationDrawable.
                if (CJPaySettingsManager.getInstance().brandPromotion.show_new_loading) {
                    mPayStatusIconView.setImageResource(R.drawable.cj_pay_gif_result_success_loading_animal)
                    (mPayStatusIconView.drawable as AnimationDrawable).start()
                } else {
                    mPayStatusIconView.setImageResource(R.drawable.cj_pay_icon_pay_succeed)
                    mPayStatusIconLayout.setBackgroundColor(context.resources.getColor(R.color.cj_pay_color_green))
                }
                // The guard at the top ensures a response exists for type 1. Example: amount 0
                // hides both amount and unit views, while any positive amount shows its formatted
                // value.
                if (getQueryResponseBean()!!.data.trade_info.amount > 0) {
                    mPayTotalValueView.text = CJPayBasicUtils.getValueStr(getQueryResponseBean()!!.data.trade_info.amount)
                    mPayTotalValueView.visibility = View.VISIBLE
                    mPayTotalUnitView.visibility = View.VISIBLE
                } else {
                    mPayTotalValueView.visibility = View.GONE
                    mPayTotalUnitView.visibility = View.GONE
                }
            }
            // 处理中
            2 -> {
                // Processing normally shows the blue processing state, but when the trade's ptcode
                // is "wx" and the confirm response's trade_type is "MWEB" a separate style is used
                // instead.
                var ptCode: String? = null
                if (context != null) {
                    val trade_info = getQueryResponseBean()?.data?.trade_info
                    ptCode = if (getQueryResponseBean() != null && getQueryResponseBean()?.data != null && trade_info != null) {
                        trade_info.ptcode
                    } else {
                        null
                    }
                    if ("wx" == ptCode) {
                        val tradeType = if (ShareData.tradeConfirmResponseBean != null && ShareData.tradeConfirmResponseBean!!.data != null && ShareData.tradeConfirmResponseBean!!.data!!.pay_params != null) {
                            ShareData.tradeConfirmResponseBean!!.data!!.pay_params!!.trade_type
                        } else {
                            null
                        }
                        if ("MWEB" == tradeType) {
                            // This path returns early and skips the shared tail below, so it
                            // repeats releaseQuery and the back-button visibility itself; after
                            // 1500 ms backToConfirmDelay returns to the confirm fragment.
                            updateResultStyleForWxH5Processing()
                            backToConfirmDelay()
                            releaseQuery()
                            mBackView.visibility = View.VISIBLE
                            return
                        }
                    }
                }
                val iconRes = R.drawable.cj_pay_icon_pay_processing
                val iconBgColorId = R.color.cj_pay_color_blue_4c99f3
                val defaultStatusStr = context.resources.getString(R.string.cj_pay_integrated_processing)
                updateViewByButtonInfo(iconRes, iconBgColorId, defaultStatusStr, isDefaultBackToCashDesk, isShowStatusButton)
                updateResultStyle()
            }
            // 超时
            3 -> {
                val iconRes = R.drawable.cj_pay_icon_pay_timeout
                val iconBgColorId = R.color.cj_pay_color_orange
                val defaultStatusStr = context.resources.getString(R.string.cj_pay_integrated_timeout)
                updateViewByButtonInfo(iconRes, iconBgColorId, defaultStatusStr, isDefaultBackToCashDesk, isShowStatusButton)
                updateResultStyle()
            }
            // 失败
            4 -> {
                val iconRes = R.drawable.cj_pay_icon_pay_failed
                val iconBgColorId = R.color.cj_pay_color_red
                val defaultStatusStr = context.resources.getString(R.string.cj_pay_integrated_failed)
                updateViewByButtonInfo(iconRes, iconBgColorId, defaultStatusStr, isDefaultBackToCashDesk, isShowStatusButton)
                updateResultStyle()
            }
            // 网络超时
            5 -> {
                // Type 5 sets the views directly rather than through updateViewByButtonInfo and
                // shows the button regardless of isShowStatusButton.
                mPayStatusIconView.setImageResource(R.drawable.cj_pay_icon_pay_timeout)
                val iconBgColorId = R.color.cj_pay_color_orange
                mPayStatusIconLayout.setBackgroundColor(context.resources.getColor(iconBgColorId))
                mPayStatusTextView.text = context.resources.getString(R.string.cj_pay_integrated_network_timeout)
                mPayStatusButtonShadowView.visibility = View.VISIBLE
                mPayStatusButtonView.text = mPayStatusButtonView.context.resources.getString(R.string.cj_pay_i_know)
                mPayStatusButtonView.visibility = View.VISIBLE
                mPayStatusButtonView.setOnClickListener {
                    mOnCompleteWrapperListener?.onPayButtonClick(mPayStatusButtonView.text.toString())
                }
                updateResultStyle()
            }
        }

        // Shared tail for every handled type: stop the query and let the user leave via the back
        // icon.
        releaseQuery()
        mBackView.visibility = View.VISIBLE
    }

    /**
     * Used by the non-success states: hides the amount and shows the server's
     * trade_status_desc_msg in grey, or hides the tip when that message is empty; with no response
     * the tip is left as it was.
     */
    private fun updateResultStyle() {
        mPayTotalValueView.visibility = View.GONE
        mPayTotalUnitView.visibility = View.GONE
        if (mDetailInfoTip != null && getQueryResponseBean() != null) {
            if (!TextUtils.isEmpty(getQueryResponseBean()!!.data.trade_info.trade_status_desc_msg)) {
                mDetailInfoTip.text = getQueryResponseBean()!!.data.trade_info.trade_status_desc_msg
                mDetailInfoTip.setTextColor(mDetailInfoTip.context.resources
                        .getColor(R.color.cj_pay_color_gray_153))
                mDetailInfoTip.visibility = View.VISIBLE
            } else {
                mDetailInfoTip.visibility = View.GONE
            }
        }
    }


    /**
     * Hides the status text and button and replaces the tip with two resource strings joined by a
     * newline, telling the user the result is not yet successful and that the page will go back to
     * confirmation.
     */
    private fun updateResultStyleForWxH5Processing() {
        mPayStatusIconView.setImageResource(R.drawable.cj_pay_cry_face_icon)
        mPayStatusTextLayout.visibility = View.GONE
        mPayStatusButtonView.visibility = View.GONE
        mPayStatusButtonShadowView.visibility = View.GONE

        if (mDetailInfoTip.context != null) {
            val sb = StringBuilder()
            sb.append(mDetailInfoTip.context.resources
                    .getString(R.string.cj_pay_query_result_not_success))
            sb.append("\n")
            sb.append(mDetailInfoTip.context.resources.getString(R.string.cj_pay_going_to_confirm))
            mDetailInfoTip.text = sb.toString()
            mDetailInfoTip.setTextColor(mDetailInfoTip.context.resources.getColor(R.color.cj_pay_color_gray_161823_opacity_75))
            mDetailInfoTip.visibility = View.VISIBLE
        }
    }

    /**
     * The button label is always the cj_pay_i_know string and its click reports that text to the
     * listener; isShowStatusButton only decides whether the button and its shadow are visible.
     */
    fun updateViewByButtonInfo(iconResId: Int, iconBgColorId: Int,
                               defaultStatusStr: String, isDefaultBackToCashDesk: Boolean,
                               isShowStatusButton: Boolean) {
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

        if (isShowStatusButton) {
            mPayStatusButtonView.visibility = View.VISIBLE
            mPayStatusButtonShadowView.visibility = View.VISIBLE
        } else {
            mPayStatusButtonView.visibility = View.GONE
            mPayStatusButtonShadowView.visibility = View.GONE
        }
    }

    /**
     * Called once from bindViews with true, so the status button starts enabled and visible.
     */
    private fun updatePayStatusView(isEnable: Boolean) {
        if (mPayStatusButtonView == null) {
            return
        }
        // The DIN typeface is applied only to the currency unit view, and only when it could be
        // loaded.
        var typeFace = CJPayFontUtils.getDinFontTypeface(context)
        if (typeFace != null) {
            mPayTotalUnitView.typeface = typeFace
        }
        mPayStatusButtonView.isEnabled = isEnable
        mPayStatusButtonView.visibility = View.VISIBLE
    }

    override fun processNetworkTimeoutStatus() {
        updateView(5, false, false)
    }

    override fun processErrorStatus(errorCode: String) {
        when (errorCode) {
            "GW400008" -> {
                releaseQuery()
                CJPayCallBackCenter.getInstance().apply {
                    setResultCode(108)
                }
                TTCJPayBaseUtils.finishAll()
            }
            else -> {
                // Other errors behave like processing: the processing result is shown (with
                // button) only on the last request; otherwise polling continues. Without a
                // heartbeat object nothing changes and the loading view stays.
                if (mTradeQueryLiveHeart != null && mTradeQueryLiveHeart!!.isLastRequest()) {
                    updateView(2, false, true)
                    return
                }
                if (mTradeQueryLiveHeart != null) {
                    mTradeQueryLiveHeart!!.goOnQuerying()
                }
            }
        }
    }

    override fun processProcessingStatus() {
        // Same last-request rule as the error branch, so repeated processing answers keep the
        // loading view until the final poll.
        if (mTradeQueryLiveHeart != null && mTradeQueryLiveHeart!!.isLastRequest()) {
            updateView(2, false, true)
            return
        }
        if (mTradeQueryLiveHeart != null) {
            mTradeQueryLiveHeart!!.goOnQuerying()
        }
    }

    override fun processFailStatus() {
        updateView(4, false, false)
    }

    override fun processSuccessStatus() {
        updateView(1, false, false)
        // -1 means no checkout data, which matches neither branch below, so the page stays open.
        // Example: remain_time_s 3 closes after 3000 ms; 0 closes at once via onBackPressed; a
        // negative value keeps the page.
        var timeSec = -1
        if (ShareData.checkoutResponseBean != null) {
            timeSec = ShareData.checkoutResponseBean!!.data.cashdesk_show_conf.remain_time_s.toInt()
        }
        if (timeSec > 0) {
            delayClosePage((timeSec * 1000).toLong())
        } else if (timeSec == 0) {
            if (context != null) {
                (context as Activity).onBackPressed()
            }
        }
    }

    override fun processTimeoutStatus() {
        updateView(3, true, true)
    }

    fun setTitleData() {
        // Uses the host's title when it is non-empty, otherwise the default payment-result string.
        mMiddleTitleView.text = if (!TextUtils.isEmpty(ShareData.hostInfo?.titleStr)) {
            ShareData.hostInfo?.titleStr
        } else {
            context.resources.getString(R.string.cj_pay_integrated_payment_result)
        }
    }

    private fun delayClosePage(time: Long) {
        // The check runs when the delay fires, so a page already finishing by then is not backed
        // out a second time.
        mRootView.postDelayed(Runnable {
            if (context != null && !(context as Activity).isFinishing) {
                if (context != null) {
                    (context as Activity).onBackPressed()
                }
            }
        }, time)
    }

    private fun backToConfirmDelay() {
        // Fires after 1500 ms and does nothing if the activity is finishing or no actionListener
        // is set.
        mRootView.postDelayed(Runnable {
            if (context != null && !(context as Activity).isFinishing) {
                if (actionListener != null) {
                    actionListener!!.backToConfirmFragment()
                }
            }
        }, 1500)
    }
}
