/*
 * Shows a full-screen payment confirm screen and fills it from a checkout response. The
 * constructor caches every view from the given content view. initActions wires the click handlers
 * and moves the title bar below the status bar. bindData stores the response and fills the title,
 * customer service icon, amount, product name and confirm label. Later base-wrapper callbacks only
 * change the text or visibility of those cached views. updatePayConfirmContent, setPayValue and
 * setProductName return early or hide their view while checkoutResponseBean is null, so bindData
 * must run before they can show data.
 */
package com.android.ttcjpaysdk.integrated.counter.fullscreen.wrapper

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
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import com.android.ttcjpaysdk.base.CJPayCallBackCenter
import com.android.ttcjpaysdk.base.framework.listener.CJPayDebouncingOnClickListener
import com.android.ttcjpaysdk.base.theme.widget.CJPayCustomButton
import com.android.ttcjpaysdk.base.ui.CJPayLoadingView
import com.android.ttcjpaysdk.base.ui.Utils.CJPayBrandPromotionUtils
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.base.utils.CJPayFontUtils
import com.android.ttcjpaysdk.integrated.counter.beans.ShareData
import com.android.ttcjpaysdk.integrated.counter.data.CounterResponseBean
import com.android.ttcjpaysdk.integrated.counter.wrapper.BaseConfirmWrapper

import jaldalix.android.support.v4.content.ContextCompat
import jaldalix.android.support.v7.widget.RecyclerView
import jaldalix.plugin.union.R

/**
 * Full-screen variant of the confirm wrapper; the base class receives the same content view that
 * the constructor searches for views.
 */
class ConfirmFullScreenWrapper(contentView: View) : BaseConfirmWrapper(contentView) {

    private lateinit var mRootView: RelativeLayout
    private lateinit var mLoadingView: CJPayLoadingView
    private lateinit var mCustomerServiceView: ImageView

    private lateinit var mTitileBarView: FrameLayout
    private lateinit var mBackView: ImageView
    private lateinit var mMiddleTitleView: TextView
    private lateinit var mPayValueView: TextView
    private lateinit var mPayUnitView: TextView
    private lateinit var mPayAmountLayout: RelativeLayout
    private lateinit var mPayConfirmView: CJPayCustomButton
    private lateinit var mProductNameView: TextView
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mLeftTime: TextView
    private lateinit var mConfirmLoading: ProgressBar
    private lateinit var mLayerView: View

    /**
     * Views are looked up once at construction, so every lateinit field is assigned before any
     * overridden callback can touch it.
     */
    init {
        mRootView = contentView.findViewById(R.id.cj_pay_payment_confirm_root_view)
        mLoadingView = contentView.findViewById(R.id.cj_pay_activity_loading_view)
        mCustomerServiceView = contentView.findViewById(R.id.cj_pay_customer_service_view)
        mTitileBarView = contentView.findViewById(R.id.cj_pay_titlebar_root_view)
        mBackView = contentView.findViewById(R.id.cj_pay_back_view)
        mMiddleTitleView = contentView.findViewById(R.id.cj_pay_middle_title)
        mPayValueView = contentView.findViewById(R.id.cj_pay_total_value)
        mPayUnitView = contentView.findViewById(R.id.cj_pay_unit)
        mPayAmountLayout = contentView.findViewById(R.id.cj_pay_total_value_layout)
        mPayConfirmView = contentView.findViewById(R.id.cj_pay_confirm)
        mProductNameView = contentView.findViewById(R.id.cj_pay_product_name)
        mRecyclerView = contentView.findViewById(R.id.cj_pay_payment_list_view)
        mLeftTime = contentView.findViewById(R.id.cj_pay_left_time)
        mConfirmLoading = contentView.findViewById(R.id.cj_pay_confirm_loading)
        mLayerView = contentView.findViewById(R.id.cj_pay_payment_confirm_layer)
    }

    override fun getResId(): Int {
        return R.layout.cj_pay_view_integrated_confirm_full_screen
    }

    override fun initActions() {
        mBackView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Back is delegated to the host's onBackPressed, which relies on context being an
                // Activity.
                if (context != null && context as Activity?!= null) {
                    (context as Activity).onBackPressed()
                }
            }
        })
        mPayConfirmView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                onConfirmWrapperListener?.onPayConfirmClick()
            }
        })
        // Setting a listener makes the layer clickable, so while it covers the screen it consumes
        // taps meant for the views beneath it.
        mLayerView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                //no op
            }
        })
        // The debouncing listener filters rapid repeats; the host's customer service callback runs
        // only if one is registered, then the base class records the click.
        mCustomerServiceView.setOnClickListener(object : CJPayDebouncingOnClickListener() {
            override fun doClick(v: View?) {
                CJPayCallBackCenter.getInstance().customerServiceCallback?.onClick()
                walletCashierCustomerServiceClick()
            }
        })
        (mTitileBarView.layoutParams as LinearLayout.LayoutParams).topMargin =
            CJPayBasicUtils.getStatusBarHeight(context)
        // Assigning the same params object back through the setter asks the view to lay out again,
        // so the new top margin takes effect; the cast assumes the title bar sits in a
        // LinearLayout.
        mTitileBarView.layoutParams = mTitileBarView.layoutParams
    }

    /**
     * The response is stored first because the helpers below read checkoutResponseBean;
     * updatePayConfirmContent(false) then fills in the button label.
     */
    override fun bindData(checkoutResponseBean: CounterResponseBean?) {
        this.checkoutResponseBean = checkoutResponseBean
        mBackView.setImageResource(R.drawable.cj_pay_icon_titlebar_left_close)

        setTitleData()
        setCustomerServiceView()
        setPayValue()
        setProductName()
        updatePayConfirmContent(false)
    }

    /**
     * The remaining-time view becomes visible on the first tick and is never hidden again by this
     * class.
     */
    override fun onTimeChange(time: String) {
        mLeftTime.text = time
        mLeftTime.visibility = View.VISIBLE
    }

    /**
     * Ends the confirm-loading state by hiding the spinner, restoring the back button and putting
     * the button label back.
     */
    override fun hideLoading() {
        mConfirmLoading.visibility = View.GONE
        mBackView.visibility = View.VISIBLE
        updatePayConfirmContent(false)
    }

    /**
     * Left empty here; the confirm spinner is instead toggled by showConfirmLoading and
     * hideLoading.
     */
    override fun showLoading(show: Boolean) {
        //no op
    }

    override fun setPayConfirmViewEnabled(enable: Boolean) {
        mPayConfirmView.isEnabled = enable
    }

    override fun setBackVisible(enable: Boolean) {
        if (enable) {
            mBackView.visibility = View.VISIBLE
        } else {
            mBackView.visibility = View.GONE
        }
    }

    override fun showConfirmLoading(enable: Boolean) {
        if (enable) {
            mConfirmLoading.visibility = View.VISIBLE
        } else {
            mConfirmLoading.visibility = View.GONE
        }
    }

    /**
     * Passing true clears the button label. Passing false picks one: methodShowType 3 or 4 gives
     * the add-bank-card string; any other value uses confirm_btn_desc from the show config,
     * falling back to the default confirm string when that is empty. For example, methodShowType 1
     * with an empty desc yields cj_pay_confirm.
     */
    override fun updatePayConfirmContent(enable: Boolean) {
        // With no context or no response yet, the current label is left unchanged.
        if (context == null || checkoutResponseBean == null) {
            return
        }

        if (enable) {
            mPayConfirmView.text = ""
        } else {
            var payBtnStr: String = ""
            if (methodShowType == 3 || methodShowType == 4) {
                payBtnStr =
                    context!!.resources.getString(R.string.cj_pay_add_bank_card)
            } else if (methodShowType == 2) {
                payBtnStr = if (TextUtils.isEmpty(checkoutResponseBean!!.data.cashdesk_show_conf.confirm_btn_desc)) {
                    context!!.resources.getString(R.string.cj_pay_confirm)
                } else {
                    checkoutResponseBean!!.data.cashdesk_show_conf.confirm_btn_desc
                }
            } else {
                payBtnStr = if (TextUtils.isEmpty(checkoutResponseBean!!.data.cashdesk_show_conf.confirm_btn_desc)) {
                    context!!.resources.getString(R.string.cj_pay_confirm)
                } else {
                    checkoutResponseBean!!.data.cashdesk_show_conf.confirm_btn_desc
                }
            }
            mPayConfirmView.text = payBtnStr
        }
    }

    /**
     * Centres the title with zero margins and a fixed colour. A non-empty host title from
     * ShareData takes priority; otherwise the brand promotion util derives the title from the
     * default payment string.
     */
    override fun setTitleData() {
        val layoutParams =
            mMiddleTitleView.layoutParams as FrameLayout.LayoutParams
        layoutParams.setMargins(0, 0, 0, 0)
        layoutParams.gravity = Gravity.CENTER
        mMiddleTitleView.setTextColor(
            ContextCompat.getColor(
                context as Context,
                R.color.cj_pay_color_black_34
            )
        )
        // Dip units make the size follow screen density but not the user's font scale setting.
        mMiddleTitleView.setTextSize(
            TypedValue.COMPLEX_UNIT_DIP,
            17f
        )
        if (!TextUtils.isEmpty(ShareData.hostInfo?.titleStr)) {
            mMiddleTitleView.text = ShareData.hostInfo?.titleStr
        } else {
            mMiddleTitleView.text = CJPayBrandPromotionUtils.getMiddleTitle(
                context!!.resources.getString(
                    R.string.cj_pay_payment
                )
            )
        }
    }

    /**
     * The icon is hidden both when no callback is registered and when the callback reports
     * isVisible false.
     */
    private fun setCustomerServiceView() {
        mCustomerServiceView.visibility =
            if (CJPayCallBackCenter.getInstance().customerServiceCallback?.isVisible == true) View.VISIBLE else View.GONE
    }

    override fun getRecyclerView(): RecyclerView {
        return mRecyclerView
    }

    override fun executeAdjustOnScreenChanged(newConfig: Configuration) {
        //no op
    }

    /**
     * Amount and unit share one colour taken from the theme's amount_color. Color.parseColor
     * throws on a malformed string such as "abc", and the catch then applies the same fixed
     * fallback used when the field is empty.
     */
    private fun setPayValue() {
        if (this.checkoutResponseBean == null) {
            return
        }

        try {
            if (!TextUtils.isEmpty(checkoutResponseBean!!.data.cashdesk_show_conf.theme.amount_color)) {
                mPayValueView.setTextColor(Color.parseColor(checkoutResponseBean!!.data.cashdesk_show_conf.theme.amount_color))
                mPayUnitView.setTextColor(Color.parseColor(checkoutResponseBean!!.data.cashdesk_show_conf.theme.amount_color))
            } else {
                mPayValueView.setTextColor(Color.parseColor("#222222"))
                mPayUnitView.setTextColor(Color.parseColor("#222222"))
            }
        } catch (e: Exception) {
            mPayValueView.setTextColor(Color.parseColor("#222222"))
            mPayUnitView.setTextColor(Color.parseColor("#222222"))
        }

        // Only the unit view gets the DIN typeface; if it cannot be loaded, the current typeface
        // is kept.
        val dinTypeFace = CJPayFontUtils.getDinFontTypeface(context)
        if (dinTypeFace != null) {
            mPayUnitView.typeface = dinTypeFace
        }
        // A missing trade_info or an amount of zero or less hides both the value and the unit,
        // rather than showing an empty amount.
        if (checkoutResponseBean!!.data.trade_info != null && checkoutResponseBean!!.data.trade_info.amount > 0) {
            mPayValueView.text = CJPayBasicUtils.getValueStr(checkoutResponseBean!!.data.trade_info.amount)
            mPayValueView.visibility = View.VISIBLE
            mPayUnitView.visibility = View.VISIBLE
        } else {
            mPayValueView.visibility = View.GONE
            mPayUnitView.visibility = View.GONE
        }
    }

    /**
     * The product name is shown only when trade_info has a non-empty trade_name; otherwise the
     * view is hidden.
     */
    private fun setProductName() {
        if (checkoutResponseBean != null && checkoutResponseBean!!.data.trade_info != null && !TextUtils.isEmpty(checkoutResponseBean!!.data.trade_info.trade_name)) {
            // Width is capped at the shorter screen side minus 32 dp. For example, a 1080 px side
            // and a 32 dp margin of 96 px give a 984 px maximum.
            val maxWidth = CJPayBasicUtils.getScreenMinimumSize(context)
            // When the minimum size is not positive, the full screen width is used as the base
            // instead.
            if (maxWidth > 0) {
                mProductNameView.maxWidth =
                    maxWidth - CJPayBasicUtils.dipToPX(context, 32f)
            } else {
                mProductNameView.maxWidth =
                    CJPayBasicUtils.getScreenWidth(context) - CJPayBasicUtils.dipToPX(
                        context,
                        32f
                    )
            }
            mProductNameView.text = checkoutResponseBean!!.data.trade_info.trade_name
            // Same parse-or-fallback handling as the amount colour, but with its own grey fallback
            // for trade_name_color.
            try {
                if (checkoutResponseBean != null && !TextUtils.isEmpty(checkoutResponseBean!!.data.cashdesk_show_conf.theme.trade_name_color)) {
                    mProductNameView.setTextColor(Color.parseColor(checkoutResponseBean!!.data.cashdesk_show_conf.theme.trade_name_color))
                } else {
                    mProductNameView.setTextColor(Color.parseColor("#999999"))
                }
            } catch (e: Exception) {
                mProductNameView.setTextColor(Color.parseColor("#999999"))
            }
            mProductNameView.visibility = View.VISIBLE
        } else {
            mProductNameView.visibility = View.GONE
        }
    }

    /**
     * The fade-in runs over 200 ms and starts only from GONE, so repeated calls while the layer is
     * showing do not restart it; the cast needs context to be an Activity.
     */
    override fun showLayer() {
        if (mLayerView.visibility == View.GONE) {
            CJPayBasicUtils.fadeInOrOutAnimation(
                mLayerView,
                true, context as Activity,
                null,
                200
            )
        }
    }

    /**
     * The fade-out runs over 300 ms and starts only while the layer is VISIBLE, so calling it on a
     * hidden layer does nothing.
     */
    override fun hideLayer() {
        if (mLayerView != null && mLayerView.visibility == View.VISIBLE) {
            CJPayBasicUtils.fadeInOrOutAnimation(
                mLayerView,
                false, context as Activity,
                null,
                300
            )
        }
    }
}
