/*
 * Fills a game-style checkout confirm screen from a CounterResponseBean. The screen has a title
 * bar with close and customer-service buttons, the amount with its unit, the product name, two
 * fixed payment-method rows and a secondary-confirmation overlay. initActions wires the listeners
 * and binds the payment rows from the bean's paytype_items. bindData stores the bean and fills the
 * title, amount and name. Because bindData never rebinds the rows, they are filled only if a bean
 * is already set when initActions runs. The close button, the back key and the overlay's own
 * buttons share mIsSecondaryConfirmationShow, which decides whether a back press opens the overlay
 * or is let through.
 */
package com.android.ttcjpaysdk.integrated.counter.game.wrapper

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
import android.widget.RelativeLayout
import android.widget.TextView

import com.android.ttcjpaysdk.base.CJPayCallBackCenter
import com.android.ttcjpaysdk.base.framework.listener.CJPayDebouncingOnClickListener
import com.android.ttcjpaysdk.base.ui.CJPayLoadingView
import com.android.ttcjpaysdk.base.ui.Utils.CJPayBrandPromotionUtils
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.base.utils.CJPayFontUtils
import com.android.ttcjpaysdk.integrated.counter.beans.ShareData
import com.android.ttcjpaysdk.integrated.counter.data.CounterResponseBean
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo
import com.android.ttcjpaysdk.integrated.counter.data.TypeItems
import com.android.ttcjpaysdk.integrated.counter.utils.CJPayPaymentMethodUtils
import com.android.ttcjpaysdk.integrated.counter.wrapper.BaseConfirmWrapper
import com.volcengine.zeus.transform.ZeusTransformUtils

import jaldalix.android.support.v4.content.ContextCompat
import jaldalix.android.support.v7.widget.RecyclerView

import java.util.ArrayList

/**
 * Reads every view from contentView at construction. The payment rows and the overlay are then
 * driven by DialogNewStylePaymentWrapper and DialogSecondaryConfirmationWrapper.
 */
class ConfirmGNewWrapper(val contentView: View) : BaseConfirmWrapper(contentView) {

    /**
     * Each view is assigned to a non-null Kotlin property, so an id missing from the inflated
     * layout makes construction throw.
     */
    private var mBackView: ImageView = contentView.findViewById(ZeusTransformUtils.mapRes(jaldalix.plugin.union.R.id.cj_pay_back_view, "id", "cj_pay_back_view"))
    private var mMiddleTitleView: TextView = contentView.findViewById(ZeusTransformUtils.mapRes(jaldalix.plugin.union.R.id.cj_pay_middle_title, "id", "cj_pay_middle_title"))
    private var mCustomerServiceView: ImageView = contentView.findViewById(ZeusTransformUtils.mapRes(jaldalix.plugin.union.R.id.cj_pay_right_view, "id", "cj_pay_right_view"))
    private var mLoadingView: CJPayLoadingView = contentView.findViewById(ZeusTransformUtils.mapRes(jaldalix.plugin.union.R.id.cj_pay_activity_loading_view, "id", "cj_pay_activity_loading_view"))
    private var mPayValueView: TextView = contentView.findViewById(ZeusTransformUtils.mapRes(jaldalix.plugin.union.R.id.cj_pay_total_value, "id", "cj_pay_total_value"))
    private var mPayUnitView: TextView = contentView.findViewById(ZeusTransformUtils.mapRes(jaldalix.plugin.union.R.id.cj_pay_unit, "id", "cj_pay_unit"))
    private var mProductNameView: TextView = contentView.findViewById(ZeusTransformUtils.mapRes(jaldalix.plugin.union.R.id.cj_pay_product_name, "id", "cj_pay_product_name"))
    /**
     * These two rows are the same containers that bindGameNewStylePaymentInfo wraps; the fields
     * are kept only so setMethodClickable can toggle them.
     */
    private var mPaymentMethod1: RelativeLayout = contentView.findViewById(ZeusTransformUtils.mapRes(jaldalix.plugin.union.R.id.ll_payment1, "id", "ll_payment1"))
    private var mPaymentMethod2: RelativeLayout = contentView.findViewById(ZeusTransformUtils.mapRes(jaldalix.plugin.union.R.id.ll_payment2, "id", "ll_payment2"))
    /**
     * Wraps the overlay view; openOrCloseSecondaryConfirmation animates its root view in and out.
     */
    private var mDialogSecondaryConfirmationWrapper : DialogSecondaryConfirmationWrapper = DialogSecondaryConfirmationWrapper(contentView.findViewById(ZeusTransformUtils.mapRes(jaldalix.plugin.union.R.id.cj_pay_payment_dialog_secondary_confirmation, "id", "cj_pay_payment_dialog_secondary_confirmation")))

    /**
     * True from the moment the overlay is opened until it is closed again; handleBackPressed reads
     * it to decide whether to consume a back press.
     */
    private var mIsSecondaryConfirmationShow : Boolean = false

    override fun getResId(): Int {
        return ZeusTransformUtils.mapRes(jaldalix.plugin.union.R.layout.cj_pay_view_integrated_confirm_game_new, "layout", "cj_pay_view_integrated_confirm_game_new")
    }

    override fun initActions() {
        // onClose and onCancel both forward a back press to the hosting Activity while
        // mIsSecondaryConfirmationShow is still true. handleBackPressed would therefore return
        // false for that press rather than reopen the overlay.
        mDialogSecondaryConfirmationWrapper.actionListener = ZeusTransformUtils.preCheckCast(object : DialogSecondaryConfirmationWrapper.ActionListener {
            override fun onClose() {
                // Only null is guarded here; the cast on the next lines throws ClassCastException
                // if the wrapped context is not an Activity.
                if (ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context,
                        "jaldalix.plugin.union"), Context::class.java,
                    "jaldalix.plugin.union") != null) {
                    (ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context,
                        "jaldalix.plugin.union"), Context::class.java,
                        "jaldalix.plugin.union") as Activity).onBackPressed()
                }
            }

            override fun onCancel() {
                if (ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context,
                        "jaldalix.plugin.union"), Context::class.java,
                    "jaldalix.plugin.union") != null) {
                    (ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context,
                        "jaldalix.plugin.union"), Context::class.java,
                        "jaldalix.plugin.union") as Activity).onBackPressed()
                }
            }

            override fun onContinue() {
                // isClickValid debounces repeated taps; a rejected tap leaves the overlay open.
                if (!CJPayBasicUtils.isClickValid()) {
                    return
                }
                // Hides the overlay, clears mIsSecondaryConfirmationShow and makes the payment
                // rows clickable again.
                openOrCloseSecondaryConfirmation(false)
            }

        }, DialogSecondaryConfirmationWrapper.ActionListener::class.java,
            "jaldalix.plugin.union")

        // Needs the response bean to be set already; with no bean the rows stay unbound, since the
        // method returns at once.
        bindGameNewStylePaymentInfo(contentView)

        mBackView.setOnClickListener(ZeusTransformUtils.preCheckCast(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (!CJPayBasicUtils.isClickValid()) {
                    return
                }

                // Runs walletCashierCloseClick before opening the overlay, so the close button
                // never leaves the screen directly.
                walletCashierCloseClick()

                openOrCloseSecondaryConfirmation(true)
            }
        }, View.OnClickListener::class.java, "jaldalix.plugin.union"))

        // Debounced listener; when no customer-service callback is registered the tap does
        // nothing.
        mCustomerServiceView.setOnClickListener(ZeusTransformUtils.preCheckCast(object : CJPayDebouncingOnClickListener(){
            override fun doClick(v: View?) {
                val customerServiceCallback = CJPayCallBackCenter.getInstance().getCustomerServiceCallback()
                if (customerServiceCallback != null) {
                    customerServiceCallback.onClick()
                }
            }
        }, View.OnClickListener::class.java, "jaldalix.plugin.union"))
    }

    /**
     * The bean must be stored first because every setter below reads it through
     * getCheckoutResponseBean. The back button gets the close icon each time data is bound.
     */
    override fun bindData(checkoutResponseBean: CounterResponseBean?) {
        setCheckoutResponseBean(checkoutResponseBean)
        mBackView.setImageResource(ZeusTransformUtils.mapRes(jaldalix.plugin.union.R.drawable.cj_pay_icon_titlebar_left_close, "drawable", "cj_pay_icon_titlebar_left_close"))
        setTitleData()
        setCustomerServiceView()
        setPayValue()
        setProductName()
        // updatePayConfirmContent is a no-op in this class, so this call changes nothing here.
        updatePayConfirmContent(false)
    }

    /**
     * Each tick replaces the title text with the countdown string and restyles it through
     * showTimeView.
     */
    override fun onTimeChange(time: String) {
        showTimeView(time)
    }

    override fun showLoading(show: Boolean) {
        if (show) {
            mLoadingView.show()
        } else {
            mLoadingView.hide()
        }
    }

    /**
     * GONE rather than INVISIBLE, so the back button's space is released when it is hidden.
     */
    override fun setBackVisible(enable : Boolean) {
        if (enable) {
            mBackView.visibility = View.VISIBLE
        } else {
            mBackView.visibility = View.GONE
        }
    }

    /**
     * Places the icon 13dp from the right edge, vertically centred. The cast assumes the icon's
     * parent is a FrameLayout. The icon shows only when a callback exists and its isVisible()
     * returns true; a null callback gives GONE.
     */
    private fun setCustomerServiceView() {
        mCustomerServiceView.setImageResource(ZeusTransformUtils.mapRes(jaldalix.plugin.union.R.drawable.cj_pay_icon_titlebar_customer_service2, "drawable", "cj_pay_icon_titlebar_customer_service2"))
        ZeusTransformUtils.preCheckCast(mCustomerServiceView.layoutParams, FrameLayout.LayoutParams::class.java, "jaldalix.plugin.union").apply {
            setMargins(0, 0, CJPayBasicUtils.dipToPX(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context,
                "jaldalix.plugin.union"), Context::class.java,
                "jaldalix.plugin.union"), 13f), 0)
            gravity = Gravity.RIGHT or Gravity.CENTER_VERTICAL
        }
        mCustomerServiceView.visibility = if (CJPayCallBackCenter.getInstance().getCustomerServiceCallback()?.isVisible() == true) View.VISIBLE else View.GONE
    }

    /**
     * Unlike showLoading(false), this also makes the back button visible again.
     */
    override fun hideLoading() {
        mBackView.visibility = View.VISIBLE
        mLoadingView.hide()
    }

    /**
     * Colours the amount and unit from the theme's amount_color and falls back to a fixed dark
     * colour when that value is empty. It also falls back when Color.parseColor throws on a
     * malformed string or when any link in the theme chain is null.
     */
    private fun setPayValue() {
        if (getCheckoutResponseBean() == null) {
            return
        }

        try {
            if (!TextUtils.isEmpty(ZeusTransformUtils.preCheckCast(getCheckoutResponseBean()!!.data.cashdesk_show_conf.theme.amount_color,
                CharSequence::class.java, "jaldalix.plugin.union"))) {
                mPayValueView.setTextColor(Color.parseColor(getCheckoutResponseBean()!!.data.cashdesk_show_conf.theme.amount_color))
                mPayUnitView.setTextColor(Color.parseColor(getCheckoutResponseBean()!!.data.cashdesk_show_conf.theme.amount_color))
            } else {
                mPayValueView.setTextColor(Color.parseColor("#222222"))
                mPayUnitView.setTextColor(Color.parseColor("#222222"))
            }
        } catch (e: Exception) {
            mPayValueView.setTextColor(Color.parseColor("#222222"))
            mPayUnitView.setTextColor(Color.parseColor("#222222"))
        }

        val mPayValueTypeface = CJPayFontUtils.getDinFontTypeface(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context,
            "jaldalix.plugin.union"), Context::class.java,
            "jaldalix.plugin.union"))

        // The value and unit views get the DIN typeface; when it is null the current typeface stays.
        mPayValueTypeface?.let {
            mPayValueView.typeface = it
            mPayUnitView.typeface = it
        }

        // Only a positive amount is shown, formatted by getValueStr. A zero or negative amount, or
        // a missing trade_info, hides both the value and the unit.
        if (getCheckoutResponseBean()!!.data.trade_info != null
            && getCheckoutResponseBean()!!.data.trade_info.amount > 0
            ) {
            mPayValueView.text = ZeusTransformUtils.preCheckCast(CJPayBasicUtils.getValueStr(getCheckoutResponseBean()!!.data.trade_info.amount),
                CharSequence::class.java, "jaldalix.plugin.union")
            mPayValueView.visibility = View.VISIBLE
            mPayUnitView.visibility = View.VISIBLE
        } else {
            mPayValueView.visibility = View.GONE
            mPayUnitView.visibility = View.GONE
        }
    }

    /**
     * Hides the name and stops when there is no bean or trade_name is null or empty.
     */
    private fun setProductName() {
        if (getCheckoutResponseBean() == null || TextUtils.isEmpty(ZeusTransformUtils.preCheckCast(getCheckoutResponseBean()!!.data.trade_info?.trade_name,
            CharSequence::class.java, "jaldalix.plugin.union"))) {
            mProductNameView.visibility = View.GONE
            return
        }

        // The max width is the getScreenMinimumSize result minus 32dp. For example, 1080px at
        // density 3 gives 1080 - 96 = 984px. Screen width is used when that result is not
        // positive.
        val screenMinSize = CJPayBasicUtils.getScreenMinimumSize(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context,
            "jaldalix.plugin.union"), Context::class.java,
            "jaldalix.plugin.union"))
        if (screenMinSize > 0) {
            mProductNameView.maxWidth = screenMinSize - CJPayBasicUtils.dipToPX(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context,
                "jaldalix.plugin.union"), Context::class.java,
                "jaldalix.plugin.union"), 32f)
        } else {
            mProductNameView.maxWidth = CJPayBasicUtils.getScreenWidth(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context,
                "jaldalix.plugin.union"), Context::class.java,
                "jaldalix.plugin.union")) - CJPayBasicUtils.dipToPX(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context,
                "jaldalix.plugin.union"), Context::class.java,
                "jaldalix.plugin.union"), 32f)
        }
        mProductNameView.text = ZeusTransformUtils.preCheckCast(getCheckoutResponseBean()!!.data.trade_info.trade_name,
            CharSequence::class.java, "jaldalix.plugin.union")
        // The theme's trade_name_color is used when non-empty; otherwise, or when parsing throws,
        // a fixed grey is applied.
        try {
            if (getCheckoutResponseBean() != null && !TextUtils.isEmpty(getCheckoutResponseBean()!!.data.cashdesk_show_conf.theme.trade_name_color)) {
                mProductNameView.setTextColor(Color.parseColor(getCheckoutResponseBean()!!.data.cashdesk_show_conf.theme.trade_name_color))
            } else {
                mProductNameView.setTextColor(Color.parseColor("#b0b0b0"))
            }
        } catch (e: Exception) {
            mProductNameView.setTextColor(Color.parseColor("#b0b0b0"))
        }
        mProductNameView.visibility = View.VISIBLE
    }

    /**
     * Turns the title into a smaller grey countdown and centres it by hand inside a 319dp span.
     */
    private fun showTimeView(leftTimeStr: String?) {
        mMiddleTitleView.setTextColor(ContextCompat.getColor(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context,
            "jaldalix.plugin.union"), Context::class.java,
            "jaldalix.plugin.union"),
            ZeusTransformUtils.mapRes(jaldalix.plugin.union.R.color.cj_pay_color_gray_153, "color", "cj_pay_color_gray_153")))
        mMiddleTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        // An empty or null string counts as zero width, so the left margin becomes half of 319dp.
        val leftTimeTextWidth = if (!TextUtils.isEmpty(ZeusTransformUtils.preCheckCast(leftTimeStr, CharSequence::class.java, "jaldalix.plugin.union"))) mMiddleTitleView.paint.measureText(leftTimeStr).toFloat() else 0f
        // Left margin = (319dp in px - text width) / 2. For example, at density 2, 638px - 200px
        // gives 219px. Gravity is set to LEFT so that this margin alone positions the text.
        val lp = (CJPayBasicUtils.dipToPX(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context,
            "jaldalix.plugin.union"), Context::class.java,
            "jaldalix.plugin.union"), 319f) - leftTimeTextWidth) / 2
        ZeusTransformUtils.preCheckCast(mMiddleTitleView.layoutParams, FrameLayout.LayoutParams::class.java, "jaldalix.plugin.union").apply {
            setMargins(lp.toInt(), 0, 0, 0)
            gravity = Gravity.LEFT or Gravity.CENTER_VERTICAL
        }

        mMiddleTitleView.text = ZeusTransformUtils.preCheckCast(leftTimeStr,
            CharSequence::class.java, "jaldalix.plugin.union")
    }

    /**
     * Resets the margins and gravity that showTimeView changes, so the title is centred again in
     * larger black text.
     */
    override fun setTitleData() {
        ZeusTransformUtils.preCheckCast(this.mMiddleTitleView.layoutParams, FrameLayout.LayoutParams::class.java, "jaldalix.plugin.union").apply {
            setMargins(0, 0, 0, 0)
            gravity = Gravity.CENTER
        }

        this.mMiddleTitleView.setTextColor(ContextCompat.getColor(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context,
            "jaldalix.plugin.union"), Context::class.java,
            "jaldalix.plugin.union"),
            ZeusTransformUtils.mapRes(jaldalix.plugin.union.R.color.cj_pay_color_black_34, "color", "cj_pay_color_black_34")))
        this.mMiddleTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17f)
        // The host's titleStr wins when non-empty; otherwise the title comes from getMiddleTitle
        // applied to the cj_pay_payment string resource.
        if (TextUtils.isEmpty(ZeusTransformUtils.preCheckCast(ShareData.hostInfo?.titleStr,
            CharSequence::class.java, "jaldalix.plugin.union"))) {
            this.mMiddleTitleView.text = ZeusTransformUtils.preCheckCast(CJPayBrandPromotionUtils.getMiddleTitle(ZeusTransformUtils.getResources(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context,
                "jaldalix.plugin.union"), Context::class.java,
                "jaldalix.plugin.union"),
                "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(jaldalix.plugin.union.R.string.cj_pay_payment,
                "string", "cj_pay_payment"))),
                CharSequence::class.java, "jaldalix.plugin.union")
        } else {
            this.mMiddleTitleView.text = ZeusTransformUtils.preCheckCast(ShareData.hostInfo?.titleStr,
                CharSequence::class.java, "jaldalix.plugin.union")
        }
    }

    /**
     * Returns without changing state when the context is null or the Activity is finishing. In
     * that case mIsSecondaryConfirmationShow keeps its old value.
     */
    private fun openOrCloseSecondaryConfirmation(isOpen : Boolean) {
        if (mDialogSecondaryConfirmationWrapper == null
            || ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context,
                "jaldalix.plugin.union"), Context::class.java,
                "jaldalix.plugin.union") == null
                || (ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context,
                "jaldalix.plugin.union"), Context::class.java,
                "jaldalix.plugin.union") as Activity).isFinishing) {
            return;
        }

        // Animates the overlay root in when isOpen is true and out when it is false; no completion
        // callback is passed.
        CJPayBasicUtils.rightInAndRightOutAnimation(mDialogSecondaryConfirmationWrapper.getRootView(),
            isOpen,
            ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context,
                "jaldalix.plugin.union"), Context::class.java,
                "jaldalix.plugin.union") as Activity,
            null)

        mIsSecondaryConfirmationShow = isOpen

        // Disables both payment rows while the overlay is open, so a tap behind it cannot start a
        // payment; closing re-enables them.
        setMethodClickable(!isOpen)
    }

    private fun setMethodClickable(isClickable: Boolean) {
        mPaymentMethod1.isClickable = isClickable
        mPaymentMethod2.isClickable = isClickable
    }

    /**
     * Maps the bean's pay types onto the two fixed rows. Only the ptcodes alipay, wx and qrcode
     * produce a PaymentMethodInfo, each built together with default_ptcode.
     */
    private fun bindGameNewStylePaymentInfo(contentView: View) {
        if (getCheckoutResponseBean() == null) {
            return
        }

        val wrapperList: ArrayList<DialogNewStylePaymentWrapper> =
            arrayListOf()

        wrapperList.add(DialogNewStylePaymentWrapper(contentView.findViewById(ZeusTransformUtils.mapRes(jaldalix.plugin.union.R.id.ll_payment1, "id", "ll_payment1"))))
        wrapperList.add(DialogNewStylePaymentWrapper(contentView.findViewById(ZeusTransformUtils.mapRes(jaldalix.plugin.union.R.id.ll_payment2, "id", "ll_payment2"))))

        val typeItems: ArrayList<TypeItems> = getCheckoutResponseBean()!!.data.paytype_items
        val defaultPtcode = getCheckoutResponseBean()!!.data.default_ptcode

        // Advances only when a row is actually bound, so unsupported items leave no gaps. For
        // example, [wx, card, alipay, qrcode] puts wx in row 1 and alipay in row 2, and qrcode is
        // dropped. A row with no match keeps its layout defaults.
        var wrapperIndex = 0
        for (item in typeItems) {
            val typedItem = ZeusTransformUtils.preCheckCast(item, TypeItems::class.java, "jaldalix.plugin.union")
            var payInfo: PaymentMethodInfo? = null
            if ("alipay" == typedItem.ptcode) {
                payInfo = CJPayPaymentMethodUtils.createPaymentMethodForAli(typedItem, defaultPtcode)
            } else if ("wx" == typedItem.ptcode) {
                payInfo = CJPayPaymentMethodUtils.createPaymentMethodForWx(typedItem, defaultPtcode)
            } else if ("qrcode" == typedItem.ptcode) {
                payInfo = CJPayPaymentMethodUtils.createPaymentMethodForQrCode(typedItem, defaultPtcode)
            }

            // Supported methods fill the available wrappers in order; extra ones are skipped
            if (payInfo != null && wrapperIndex < wrapperList.size) {
                // Copies the nullable var into a val so the listener below captures a non-null
                // value that cannot change later in the loop.
                val ipt = payInfo
                val wrapper = wrapperList[wrapperIndex]
                wrapper.bindData(payInfo)
                wrapper.actionListener = ZeusTransformUtils.preCheckCast(object : DialogNewStylePaymentWrapper.ActionListener {
                    override fun onClick() {
                        if (!CJPayBasicUtils.isClickValid()) {
                            return
                        }

                        // A tap on a row goes straight to onPayConfirmClick with that row's
                        // method; nothing happens when no confirm listener is set.
                        onConfirmWrapperListener?.let {
                            it.onPayConfirmClick(ipt)
                        }
                    }
                }, DialogNewStylePaymentWrapper.ActionListener::class.java, "jaldalix.plugin.union")

                wrapperIndex++
            }
        }
    }

    /**
     * The confirm-button hooks from BaseConfirmWrapper are no-ops here, because payment starts
     * from a row tap.
     */
    override fun showConfirmLoading(enable: Boolean) {
    }

    override fun setPayConfirmViewEnabled(enable: Boolean) {
    }

    override fun updatePayConfirmContent(enable: Boolean) {
    }

    /**
     * Payment methods live in two fixed rows rather than a list, so there is no RecyclerView to
     * return.
     */
    override fun getRecyclerView(): RecyclerView? {
        return null
    }

    // The first back press opens the secondary confirmation instead of leaving
    override fun handleBackPressed(): Boolean {
        // Returns true to consume the press after opening the overlay. While the overlay is
        // showing it returns false and leaves the press to the caller without closing the overlay
        // itself.
        if (!mIsSecondaryConfirmationShow) {
            openOrCloseSecondaryConfirmation(true)
            return true
        }

        return false
    }

    /**
     * Nothing is adjusted on configuration changes; the name's max width is set only in
     * setProductName.
     */
    override fun executeAdjustOnScreenChanged(newConfig: Configuration?) {
    }
}
