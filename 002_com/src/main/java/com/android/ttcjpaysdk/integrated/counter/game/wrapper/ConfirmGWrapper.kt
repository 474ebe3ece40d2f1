/*
 * Drives a game-style payment confirmation panel. Child views are looked up from the supplied
 * content view, initActions wires the click handlers, and bindData renders a CounterResponseBean
 * into the title, amount, product name, confirm-button label and a customer-service side panel.
 * bindData stores the bean in the inherited checkoutResponseBean field, and the click handlers,
 * panel sizing and the call dialog read it from there later. Until a bean is bound, those paths
 * return early or fall back to defaults. The panel is 319dp wide and 308dp or 320dp tall, and its
 * size is recomputed on configuration changes. Most methods first call PatchProxy.proxy and return
 * early when it yields a non-null object.
 */
package com.android.ttcjpaysdk.integrated.counter.game.wrapper

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import com.android.ttcjpaysdk.base.CJPayHostInfo
import com.android.ttcjpaysdk.base.theme.widget.CJPayCustomButton
import com.android.ttcjpaysdk.base.ui.CJPayLoadingView
import com.android.ttcjpaysdk.base.ui.Utils.CJPayBrandPromotionUtils
import com.android.ttcjpaysdk.base.ui.dialog.CJPayCommonDialog
import com.android.ttcjpaysdk.base.ui.dialog.CJPayDialogUtils
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.base.utils.CJPayFontUtils
import com.android.ttcjpaysdk.integrated.counter.beans.ShareData
import com.android.ttcjpaysdk.integrated.counter.data.CounterResponseBean
import com.android.ttcjpaysdk.integrated.counter.utils.CJPayCommonParamsBuildUtils
import com.android.ttcjpaysdk.integrated.counter.wrapper.BaseConfirmWrapper
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.volcengine.zeus.transform.ZeusTransformUtils
import com.volcengine.zeus.transform.ZeusTransformUtils.mapRes

import jaldalix.android.support.v4.content.ContextCompat
import jaldalix.android.support.v7.widget.RecyclerView
import jaldalix.plugin.union.R

/**
 * Receives the already-inflated content view; every view field below is resolved from it while the
 * object is constructed.
 */
class ConfirmGWrapper(contentView: View) : BaseConfirmWrapper(contentView) {

    /**
     * Created lazily on the first showMakeCallDialog call and reused afterwards, so its title
     * keeps the phone number that was present at creation.
     */
    private var mMakeCallDialog: CJPayCommonDialog? = null

    /**
     * Each lookup passes the id through mapRes and then casts the result, so a missing id or a
     * view of another type throws during construction rather than later.
     */
    private val mRootView: RelativeLayout = contentView.findViewById<View>(mapRes(R.id.cj_pay_payment_confirm_root_view, "id", "cj_pay_payment_confirm_root_view")) as RelativeLayout
    /*游戏支付确认框根部View*/
    private val mPaymentConfirmDialogRootView: RelativeLayout = contentView.findViewById<View>(mapRes(R.id.cj_pay_view_payment_confirm_dialog_root_view, "id", "cj_pay_view_payment_confirm_dialog_root_view")) as RelativeLayout
    private val mBackView: ImageView = contentView.findViewById<View>(mapRes(R.id.cj_pay_back_view, "id", "cj_pay_back_view")) as ImageView
    // 等待动画
    private val mLoadingView: CJPayLoadingView = contentView.findViewById<View>(mapRes(R.id.cj_pay_activity_loading_view, "id", "cj_pay_activity_loading_view")) as CJPayLoadingView
    private val mMiddleTitleView: TextView = contentView.findViewById<View>(mapRes(R.id.cj_pay_middle_title, "id", "cj_pay_middle_title")) as TextView
    private val mMiddleIconView: ImageView = contentView.findViewById<View>(mapRes(R.id.cj_pay_middle_view, "id", "cj_pay_middle_view")) as ImageView
    private val mPayValueView: TextView = contentView.findViewById<View>(mapRes(R.id.cj_pay_total_value, "id", "cj_pay_total_value")) as TextView
    private val mPayUnitView: TextView = contentView.findViewById<View>(mapRes(R.id.cj_pay_unit, "id", "cj_pay_unit")) as TextView
    private val mProductNameView: TextView = contentView.findViewById<View>(mapRes(R.id.cj_pay_product_name, "id", "cj_pay_product_name")) as TextView
    private val mRecyclerView: RecyclerView = contentView.findViewById<View>(mapRes(R.id.cj_pay_payment_list_view, "id", "cj_pay_payment_list_view")) as RecyclerView
    private val mPayAmountLayout: RelativeLayout = contentView.findViewById<View>(mapRes(R.id.cj_pay_total_value_layout, "id", "cj_pay_total_value_layout")) as RelativeLayout
    /*确认按钮*/
    private val mPayConfirmView: CJPayCustomButton = contentView.findViewById<View>(mapRes(R.id.cj_pay_confirm, "id", "cj_pay_confirm")) as CJPayCustomButton
    private val mCustomerServiceBtn: ImageView = contentView.findViewById<View>(mapRes(R.id.cj_pay_right_view, "id", "cj_pay_right_view")) as ImageView
    /**
     * Wraps the slide-in customer-service layout; initActions wires its back, call and copy
     * children, and bindCustomerService fills it.
     */
    private val mCustomerServiceWrapper: CustomerServiceWrapper = CustomerServiceWrapper(contentView.findViewById(mapRes(R.id.cj_pay_customer_service_layout, "id", "cj_pay_customer_service_layout")))
    /**
     * Small spinner on the confirm button, shown by showConfirmLoading(true) and hidden again by
     * showConfirmLoading(false) or hideLoading.
     */
    private val mConfirmLoading: ProgressBar = contentView.findViewById<View>(mapRes(R.id.cj_pay_confirm_loading, "id", "cj_pay_confirm_loading")) as ProgressBar


    /**
     * If PatchProxy.proxy yields a non-null object, its result is returned as the layout id;
     * otherwise the game confirm layout id is resolved through mapRes.
     */
    override fun getResId(): Int {
        val patch = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, "81e66cc31b7b0eaac149732d17f29cb6")
        return if (patch != null) {
            patch.result as Int
        } else ZeusTransformUtils.mapRes(R.layout.cj_pay_view_integrated_confirm_game, "layout", "cj_pay_view_integrated_confirm_game")
    }

    /**
     * Wires every click handler once and applies the initial panel size; it reads the bound bean
     * only inside the listeners, so the listeners see whatever bean is current at click time.
     */
    override fun initActions() {

        val patch = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, "7af88b3a82e3dc1f2196be446b10d84c")
        if (patch != null) {
            return
        }

        // A null context makes the back tap a no-op instead of throwing.
        mBackView.setOnClickListener {
            ((context as Activity?) ?: return@setOnClickListener).onBackPressed()
        }

        mPayConfirmView.setOnClickListener {
            onConfirmWrapperListener?.onPayConfirmClick()
        }

        // A null configuration lets isLandscape decide orientation from the context; when no bean
        // is bound yet, the 308dp base height is used.
        adjustPaymentConfirmDialogShowParams(null)

        mCustomerServiceWrapper.mCustomerServiceBack.setOnClickListener {
            // Taps rejected by CJPayBasicUtils.isClickValid are ignored here and in the other
            // panel handlers.
            if (!CJPayBasicUtils.isClickValid()) {
                return@setOnClickListener
            }
            // false slides the customer-service panel back out.
            goOrOutCustomerService(false)
        }

        this.mCustomerServiceWrapper.mCustomerServiceCall.setOnClickListener {
            if (!CJPayBasicUtils.isClickValid()) {
                return@setOnClickListener
            }
            // The call dialog is only offered when a phone number exists; showMakeCallDialog
            // repeats this check for direct callers.
            if (checkoutResponseBean == null || TextUtils.isEmpty(this.checkoutResponseBean!!.data.cashdesk_show_conf.help_info.tel)) {
                return@setOnClickListener
            }
            showMakeCallDialog()
        }

        this.mCustomerServiceWrapper.mCustomerServiceCopy.setOnClickListener(View.OnClickListener { if (!CJPayBasicUtils.isClickValid()) {
                return@OnClickListener
            }
            if (checkoutResponseBean == null || TextUtils.isEmpty(checkoutResponseBean!!.data.cashdesk_show_conf.help_info.qq)) {
                return@OnClickListener
            }
            // Copies the qq value into the system clipboard through the Activity's
            // ClipboardManager, then confirms with a toast.
            val clipboard = (context as Activity).getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            clipboard.text = checkoutResponseBean!!.data.cashdesk_show_conf.help_info.qq
            CJPayBasicUtils.displayToast(context, context.resources.getString(mapRes(R.string.cj_pay_customer_copy_success, "string", "cj_pay_customer_copy_success")))

        })

        // true slides the customer-service panel in from the right.
        mCustomerServiceBtn.setOnClickListener(View.OnClickListener { if (!CJPayBasicUtils.isClickValid()) {
                return@OnClickListener
            }
            this@ConfirmGWrapper.goOrOutCustomerService(true)
        })

        // In Android, setting even a null click listener marks the view clickable, so taps on the
        // panel background are consumed and do not reach the confirm views behind it.
        mCustomerServiceWrapper.getRootView().setOnClickListener(null)

    }

    /**
     * The bean must be stored before the helpers run, because each of them reads
     * checkoutResponseBean rather than the argument.
     */
    override fun bindData(checkoutResponseBean: CounterResponseBean?) {

       val patch = PatchProxy.proxy(arrayOf<Any?>(checkoutResponseBean), this, changeQuickRedirect, false, "beec80480ca899efa0b2de0ed509eb93")
        if (patch != null) {
            return
        }
        this.checkoutResponseBean = checkoutResponseBean
        mBackView.setImageResource(mapRes(R.drawable.cj_pay_icon_titlebar_left_close, "drawable", "cj_pay_icon_titlebar_left_close"))
        mCustomerServiceBtn.setImageResource(mapRes(R.drawable.cj_pay_icon_question_mark, "drawable", "cj_pay_icon_question_mark"))
        // Hidden unconditionally here; bindCustomerService makes it visible again only when
        // show_help is set.
        mCustomerServiceBtn.visibility = View.GONE
        setTitleData()
        setPayValue()
        setProductName()
        // false selects the normal label text instead of the empty loading label.
        updatePayConfirmContent(false)
        bindCustomerService(checkoutResponseBean)
    }

    /**
     * Replaces the title with the countdown text on each tick; setTitleData later restores the
     * normal title layout.
     */
    override fun onTimeChange(time: String) {

        val patch = PatchProxy.proxy(arrayOf<Any>(time), this, changeQuickRedirect, false, "883dd889a70b245178741ed238ff074d")
        if (patch != null) {
            return
        }
        showTimeView(time)
    }

    /**
     * Only toggles the spinner; clearing the button text is done separately through
     * updatePayConfirmContent(true).
     */
    override fun showConfirmLoading(enable: Boolean) {

       val patch = PatchProxy.proxy(arrayOf<Any>((if (enable) 1 else 0).toByte()), this, changeQuickRedirect, false, "a586e2847a369788455c7a9dcb29ff5a")
        if (patch != null) {
            return
        }
        if (enable) {
            this.mConfirmLoading.visibility = View.VISIBLE
        } else {
            this.mConfirmLoading.visibility = View.GONE
        }
    }

    override fun setBackVisible(enable: Boolean) {

      val patch = PatchProxy.proxy(arrayOf<Any>((if (enable) 1 else 0).toByte()), this, changeQuickRedirect, false, "6a8bcb8e95d3073d0250948441d92396")
        if (patch != null) {
            return
        }
        if (enable) {
            mBackView.visibility = View.VISIBLE
        } else {
            mBackView.visibility = View.GONE
        }
    }

    /**
     * Reverses the loading state: it shows the back button, hides the spinner and restores the
     * button label that updatePayConfirmContent(true) had cleared.
     */
    override fun hideLoading() {

        val patch = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, "7f83ad1b93cc90e36d2848fe9e254cde")
        if (patch != null) {
            return
        }
        mBackView.visibility = View.VISIBLE
        this.mConfirmLoading.visibility = View.GONE
        updatePayConfirmContent(false)
    }

    /**
     * Only the enabled state changes; the label is left as it is.
     */
    override fun setPayConfirmViewEnabled(enable: Boolean) {

       val patch = PatchProxy.proxy(arrayOf<Any>((if (enable) 1 else 0).toByte()), this, changeQuickRedirect, false, "b12f271e5a02122dfc4e5068e503a374")
        if (patch != null) {
            return
        }
        this.mPayConfirmView.isEnabled = enable
    }

    override fun getRecyclerView(): RecyclerView {
        return mRecyclerView
    }

    override fun showLoading(show: Boolean) {

    }

    /**
     * Applies the theme amount color to both the value and the unit, and shows them only for a
     * positive amount.
     */
    private fun setPayValue() {

       val patch = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, "3c38eb4c35a161596150fbe85b30ba95")
        if (patch != null) {
            return
        }
        if (this.checkoutResponseBean == null) {
            return
        }

        // Color.parseColor throws IllegalArgumentException for text it cannot read, so a theme
        // value such as "#FF0000" is applied, while "abc" drops into the catch and gets the same
        // hard-coded color as an empty value.
        try {
            if (!TextUtils.isEmpty(this.checkoutResponseBean!!.data.cashdesk_show_conf.theme.amount_color)) {
                mPayValueView.setTextColor(Color.parseColor(this.checkoutResponseBean!!.data.cashdesk_show_conf.theme.amount_color))
                this.mPayUnitView.setTextColor(Color.parseColor(this.checkoutResponseBean!!.data.cashdesk_show_conf.theme.amount_color))
            } else {
                mPayValueView.setTextColor(Color.parseColor("#222222"))
                this.mPayUnitView.setTextColor(Color.parseColor("#222222"))
            }
        } catch (e: Exception) {
            mPayValueView.setTextColor(Color.parseColor("#222222"))
            this.mPayUnitView.setTextColor(Color.parseColor("#222222"))
        }

        // The DIN typeface is set on the unit view only; when getDinFontTypeface returns null the
        // current typeface is kept.
        val typeface = CJPayFontUtils.getDinFontTypeface(context)
        if (typeface != null) {
            this.mPayUnitView.typeface = typeface
        }

        // A missing trade_info or an amount of zero or less hides both value and unit; otherwise
        // the amount is formatted by CJPayBasicUtils.getValueStr.
        if (checkoutResponseBean!!.data.trade_info != null && checkoutResponseBean!!.data.trade_info.amount > 0) {
            mPayValueView.text = CJPayBasicUtils.getValueStr(checkoutResponseBean!!.data.trade_info.amount)
            mPayValueView.visibility = View.VISIBLE
            this.mPayUnitView.visibility = View.VISIBLE
        } else {
            mPayValueView.visibility = View.GONE
            this.mPayUnitView.visibility = View.GONE
        }
    }

    /**
     * Shows trade_name capped to the screen's shorter side minus 32dp, coloured from the theme, or
     * hides the view when there is no name.
     */
    private fun setProductName() {

       val patch = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, "33c180e3f6116fd1c2e239cdd3d67191")
        if (patch != null) {
            return
        }
        if (this.checkoutResponseBean == null || this.checkoutResponseBean!!.data.trade_info == null || TextUtils.isEmpty(this.checkoutResponseBean!!.data.trade_info.trade_name)) {
            mProductNameView.visibility = View.GONE
        } else {
            // Example: a shorter side of 1080px at density 3 gives 1080 - 96 = 984px as the max
            // width; a non-positive value falls back to the screen width.
            val minScreenSize = CJPayBasicUtils.getScreenMinimumSize(context!!)

            if (minScreenSize > 0) {
                mProductNameView.maxWidth = minScreenSize - CJPayBasicUtils.dipToPX(context!!, 32f)
            } else {
                mProductNameView.maxWidth = CJPayBasicUtils.getScreenWidth(context!!) - CJPayBasicUtils.dipToPX(context!!, 32f)
            }
            mProductNameView.text = this.checkoutResponseBean!!.data.trade_info.trade_name
            // A theme color that parseColor cannot read falls back to the same default used for an
            // empty value.
            try {
                if (this.checkoutResponseBean == null || TextUtils.isEmpty(
                        this.checkoutResponseBean!!.data.cashdesk_show_conf.theme.trade_name_color
                    )
                ) {
                    mProductNameView.setTextColor(Color.parseColor("#b0b0b0"))
                } else {
                    mProductNameView.setTextColor(Color.parseColor(this.checkoutResponseBean!!.data.cashdesk_show_conf.theme.trade_name_color))
                }
            } catch (e: Exception) {
                mProductNameView.setTextColor(Color.parseColor("#b0b0b0"))
            }
            mProductNameView.visibility = View.VISIBLE
        }

    }

    /**
     * true blanks the label (used while confirming), and false picks the label from the method
     * show type and the server text.
     */
    override fun updatePayConfirmContent(enable: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any>((if (enable) 1 else 0).toByte()), this, changeQuickRedirect, false, "33d1b6f93a4ed65c2a18b4de58b7f97b") != null) {
            return
        }
        // Before a context and a bean exist, the method leaves the current label unchanged.
        context ?: return
        checkoutResponseBean ?: return

        val confirmStr: String?
        if (enable) {
            confirmStr = ""
            mPayConfirmView.text = confirmStr
        } else {
            // Show types 3 and 4 use the add-bank-card string; every other type, 2 included, uses
            // confirm_btn_desc, or the default confirm string when that is empty.
            confirmStr = when (getMethodShowType()) {
                3, 4 -> context!!.resources.getString(
                    mapRes(R.string.cj_pay_add_bank_card, "string", "cj_pay_add_bank_card")
                )
                2 -> if (TextUtils.isEmpty(
                        checkoutResponseBean!!.data.cashdesk_show_conf.confirm_btn_desc
                    )
                ) context!!.resources.getString(
                    mapRes(R.string.cj_pay_confirm, "string", "cj_pay_confirm")
                ) else checkoutResponseBean!!.data.cashdesk_show_conf.confirm_btn_desc
                else -> if (TextUtils.isEmpty(
                        checkoutResponseBean!!.data.cashdesk_show_conf.confirm_btn_desc
                    )
                ) context!!.resources.getString(
                    mapRes(R.string.cj_pay_confirm, "string", "cj_pay_confirm")
                ) else checkoutResponseBean!!.data.cashdesk_show_conf.confirm_btn_desc
            }
            mPayConfirmView.text = confirmStr
        }
    }


    /**
     * Shows the countdown as a smaller gray title, left-aligned with a margin that centres it
     * inside the 319dp panel width.
     */
    private fun showTimeView(leftTimeStr: String) {

        val patch = PatchProxy.proxy(arrayOf<Any>(leftTimeStr), this, changeQuickRedirect, false, "560ee01ebf3b873ef896ae2a15d61853")
        if (patch != null) {
            return
        }
        // Text size is set before measuring, because measureText uses the paint's current size.
        mMiddleTitleView.setTextColor(ContextCompat.getColor(context!!, mapRes(R.color.cj_pay_color_gray_153, "color", "cj_pay_color_gray_153")))
        mMiddleTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)

        var titleTextWidth = 0f
        if (!TextUtils.isEmpty(leftTimeStr)) {
            titleTextWidth = mMiddleTitleView.paint.measureText(leftTimeStr)
        }

        // Example: at density 3 the panel is 957px wide, so text measuring 300px gets a left
        // margin of (957 - 300) / 2 = 328px; an empty string measures 0 and gets 478px.
        val margin = (CJPayBasicUtils.dipToPX(context!!, 319f) - titleTextWidth) / 2
        val middleTitleParams = mMiddleTitleView.layoutParams as FrameLayout.LayoutParams
        middleTitleParams.setMargins(margin.toInt(), 0, 0, 0)
        // LEFT gravity makes the computed left margin decide the horizontal position.
        middleTitleParams.gravity = Gravity.CENTER_VERTICAL or Gravity.LEFT

        mMiddleTitleView.text = leftTimeStr
    }




    /**
     * A host title bitmap takes priority over text; otherwise the title layout and style are reset
     * and the host title string, or the branded default, is shown.
     */
    override fun setTitleData() {
        val patch = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, "25303593be08a8d29b7bd40c00b01817")
        if (patch != null) {
            return
        }
        if (CJPayHostInfo.titleBitmap != null) {
            mMiddleIconView.setImageBitmap(CJPayHostInfo.titleBitmap)
            mMiddleIconView.visibility = View.VISIBLE
            mMiddleTitleView.visibility = View.GONE
            return
        }

        // Clears the margin and left gravity that showTimeView may have applied, so the text
        // centres again.
        val middleParams = mMiddleTitleView.layoutParams as FrameLayout.LayoutParams
        middleParams.setMargins(0, 0, 0, 0)
        middleParams.gravity = Gravity.CENTER
        mMiddleTitleView.setTextColor(ContextCompat.getColor(context!!, mapRes(R.color.cj_pay_color_black_34, "color", "cj_pay_color_black_34")))
        mMiddleTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17f)

        if (!TextUtils.isEmpty(ShareData.hostInfo?.titleStr)) {
            mMiddleTitleView.text = ShareData.hostInfo?.titleStr
        } else {
            mMiddleTitleView.text = CJPayBrandPromotionUtils.getMiddleTitle(
                context!!.resources.getString(
                    mapRes(R.string.cj_pay_payment, "string", "cj_pay_payment")
                )
            )
        }
        mMiddleIconView.visibility = View.GONE
        mMiddleTitleView.visibility = View.VISIBLE
    }


    /**
     * Passing the new configuration lets the orientation check use the updated state rather than
     * the old context values.
     */
    override fun executeAdjustOnScreenChanged(newConfig: Configuration?) {

      val patch = PatchProxy.proxy(arrayOf<Any?>(newConfig), this, changeQuickRedirect, false, "962dcdbcf7c0b56fb6a8217c06ef7fb0")
        if (patch != null) {
            return
        }
        adjustPaymentConfirmDialogShowParams(newConfig)
    }

    /**
     * Picks the panel height from whether a product name is shown, makes the navigation bar
     * transparent, and applies the portrait or landscape sizing.
     */
    private fun adjustPaymentConfirmDialogShowParams(newConfig: Configuration?) {

        val patch = PatchProxy.proxy(arrayOf<Any?>(newConfig), this, changeQuickRedirect, false, "2fd0a1bc65e251135fd32f4ab891af8c")
        if (patch != null) {
            return
        }
        // The extra 12dp is for the product-name line that setProductName shows whenever
        // trade_name is non-empty.
        var requestHeight = 308f
        if (this.checkoutResponseBean != null && this.checkoutResponseBean!!.data.trade_info != null && !TextUtils.isEmpty(
                this.checkoutResponseBean!!.data.trade_info.trade_name
            )
        ) {
            requestHeight = 320f
        }
        // Uses getScreenMinimumSize when it is positive, otherwise the smaller of screen width and
        // height.
        val screenMinimumSize = if ((CJPayBasicUtils.getScreenMinimumSize(context!!) > 0))
            CJPayBasicUtils.getScreenMinimumSize(context!!)
        else
            if (CJPayBasicUtils.getScreenWidth(context!!) <= CJPayBasicUtils.getScreenHeight(context!!))
                CJPayBasicUtils.getScreenWidth(context!!)
            else
                CJPayBasicUtils.getScreenHeight(context!!);
        val mPaymentConllayoutParam = mPaymentConfirmDialogRootView.layoutParams as RelativeLayout.LayoutParams
        // navigationBarColor exists only from API 21, and the context is cast to Activity to reach
        // the window.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            (context as Activity).window.navigationBarColor = Color.TRANSPARENT
        }
        // Only the landscape path needs the screen size, since there the height may have to shrink
        // to fit.
        if (CJPayCommonParamsBuildUtils.isLandscape(newConfig, context!!)) {
            //横屏
            adjustPaymentConfirmDialogToLandscape(screenMinimumSize, requestHeight, mPaymentConllayoutParam)
        } else {
            //竖屏
            adjustPaymentConfirmDialogToPortrait(requestHeight, mPaymentConllayoutParam)
        }
    }

    /**
     * Portrait always uses the full requested height, and keeps 68dp free below the payment list.
     */
    private fun adjustPaymentConfirmDialogToPortrait(
        requestHeight: Float,
        layoutParam: RelativeLayout.LayoutParams
    ) {

        val patch = PatchProxy.proxy(arrayOf<Any>(requestHeight, layoutParam), this, changeQuickRedirect, false, "5be49e5bb99f6aad478432b71ad95327")
        if (patch != null) {
            return
        }
        layoutParam.width = CJPayBasicUtils.dipToPX(context!!, 319f)
        layoutParam.height = CJPayBasicUtils.dipToPX(context!!, requestHeight)
        (mRecyclerView.layoutParams as RelativeLayout.LayoutParams).setMargins(0, 0, 0, CJPayBasicUtils.dipToPX(context!!, 68f))
    }

    /**
     * Shrinks the panel when the requested height does not fit the landscape height left after two
     * status-bar heights and two 5dp gaps.
     */
    private fun adjustPaymentConfirmDialogToLandscape(
        minimumSize: Int,
        requestHeight: Float,
        layoutParam: RelativeLayout.LayoutParams
    ) {

      val patch = PatchProxy.proxy(arrayOf<Any>(minimumSize, requestHeight, layoutParam), this, changeQuickRedirect, false, "294f776bffcf4eebb4c0edc0310c89b1")
        if (patch != null) {
            return
        }
        // This equals minimumSize - 2 * statusBar - 10dp - requestHeightPx; a negative value means
        // the panel does not fit.
        val requestheight_screenheight = minimumSize - CJPayBasicUtils.getStatusBarHeight(
            context!!
        ) - (CJPayBasicUtils.dipToPX(
            context!!,
            requestHeight
        ) + CJPayBasicUtils.getStatusBarHeight(context!!) + CJPayBasicUtils.dipToPX(
            context!!,
            5f
        ) + CJPayBasicUtils.dipToPX(context!!, 5f))
        // Example: at density 2 with minimumSize 720px and a status bar of 48px, 308dp is 616px,
        // and 720 - 96 - 20 - 616 = -12, so the height becomes 720 - 96 - 20 = 604px with a 48dp
        // (96px) list margin.
        val requestheight_requestheight_screenheight =
            minimumSize - CJPayBasicUtils.getStatusBarHeight(
                context!!
            ) * 2 - CJPayBasicUtils.dipToPX(context!!, 5f) * 2
        if (requestheight_screenheight < 0) {
            layoutParam.width = CJPayBasicUtils.dipToPX(context!!, 319f)
            layoutParam.height = requestheight_requestheight_screenheight
            (mRecyclerView.layoutParams as RelativeLayout.LayoutParams).setMargins(
                0,
                0,
                0,
                CJPayBasicUtils.dipToPX(context!!, 48f)
            )
        } else {
            layoutParam.width = CJPayBasicUtils.dipToPX(context!!, 319f)
            layoutParam.height = CJPayBasicUtils.dipToPX(context!!, requestHeight)
            (mRecyclerView.layoutParams as RelativeLayout.LayoutParams).setMargins(
                0,
                0,
                0,
                CJPayBasicUtils.dipToPX(context!!, 68f)
            )
        }
    }

    /**
     * Slides the customer-service panel in when isGoTo is true and out when it is false, skipping
     * the animation if the context is missing or its Activity is finishing.
     */
    private fun goOrOutCustomerService(isGoTo: Boolean) {

        val patch = PatchProxy.proxy(arrayOf<Any>((if (isGoTo) 1 else 0).toByte()), this, changeQuickRedirect, false, "2f7165072a5008ca70206aa34ac43ee3")
        if (patch != null) {
            return
        }
        if (context == null || (context as Activity).isFinishing) {
            return
        }
        // Passes the wrapper's root view so the whole customer-service panel is animated from the
        // right edge.
        CJPayBasicUtils.rightInAndRightOutAnimation(mCustomerServiceWrapper.rootView, isGoTo, context as Activity, null)
    }

    /**
     * Fills the customer-service panel from help_info when show_help is set; each row is hidden
     * when its value is empty.
     */
    private fun bindCustomerService(bean: CounterResponseBean?) {

       val patch = PatchProxy.proxy(arrayOf<Any?>(bean), this, changeQuickRedirect, false, "492ea821a2d080f77a6aa0d14d69cd51")
        if (patch != null) {
            return
        }
        if (bean != null && bean.data.cashdesk_show_conf.help_info.show_help) {
            mCustomerServiceBtn.visibility = View.VISIBLE
            if (mCustomerServiceWrapper.mCustomerServiceContent != null) {
                mCustomerServiceWrapper.mCustomerServiceContent.text = bean.data.cashdesk_show_conf.help_info.content
                mCustomerServiceWrapper.mCustomerServiceContent.visibility =
                    if (TextUtils.isEmpty(bean.data.cashdesk_show_conf.help_info.content)) View.GONE else View.VISIBLE
            }

            if (mCustomerServiceWrapper.mCustomerServiceTelLayout != null
                && mCustomerServiceWrapper.mCustomerServiceTel != null
            ) {
                // Two trailing spaces are appended to the number text; the row visibility is still
                // based on the raw tel value.
                mCustomerServiceWrapper.mCustomerServiceTel.text = bean.data.cashdesk_show_conf.help_info.tel + "  "
                mCustomerServiceWrapper.mCustomerServiceTelLayout.visibility =
                    if (TextUtils.isEmpty(bean.data.cashdesk_show_conf.help_info.tel)) View.GONE else View.VISIBLE
            }

            if (mCustomerServiceWrapper.mCustomerServiceQQLayout != null
                && mCustomerServiceWrapper.mCustomerServiceQQ != null
            ) {
                mCustomerServiceWrapper.mCustomerServiceQQ.text = bean.data.cashdesk_show_conf.help_info.qq + "  "
                mCustomerServiceWrapper.mCustomerServiceQQLayout.visibility =
                    if (TextUtils.isEmpty(bean.data.cashdesk_show_conf.help_info.qq)) View.GONE else View.VISIBLE
            }
        } else {
            mCustomerServiceBtn.visibility = View.GONE
            // Without show_help, both the entry button and the panel are hidden, so neither can be
            // opened.
            mCustomerServiceWrapper.hide()
        }
    }

    /**
     * Asks for confirmation before opening the dialer with the help phone number.
     */
    private fun showMakeCallDialog() {

        val patch = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, "edf26aeff150fe3aa6ccc4e0051e2cd8")
        if (patch != null) {
            return
        }
        if (checkoutResponseBean == null) {
            return
        }
        if (TextUtils.isEmpty(checkoutResponseBean!!.data.cashdesk_show_conf.help_info.tel)) {
            return
        }
        val activity = context as Activity
        // The dialog is built only once; later calls just show the existing instance.
        if (mMakeCallDialog == null) {
            mMakeCallDialog = CJPayDialogUtils.initDialog(
                CJPayDialogUtils.getDefaultBuilder(activity)
                    .setActivity(activity)
                    .setTitle(
                        activity.resources.getString(
                            mapRes(R.string.cj_pay_customer_service_make_sure_to_call, "string", "cj_pay_customer_service_make_sure_to_call"),
                            checkoutResponseBean!!.data.cashdesk_show_conf.help_info.tel
                        )
                    )
                    .setLeftBtnStr("取消")
                    .setRightBtnStr("确定")
                    .setLeftBtnListener(View.OnClickListener {
                        if (mMakeCallDialog != null) {
                            mMakeCallDialog!!.dismiss()
                        }
                    })
                    .setRightBtnListener(View.OnClickListener {
                        if (activity.isFinishing) {
                            return@OnClickListener
                        }
                        // Reads the tel value from the current bean at tap time rather than the
                        // one used in the title.
                        val uri = Uri.parse("tel:" + checkoutResponseBean!!.data.cashdesk_show_conf.help_info.tel)
                        // ACTION_DIAL opens the dialer with the number filled in; the user still
                        // has to place the call there.
                        val intent = Intent(Intent.ACTION_DIAL, uri)
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        context.startActivity(intent)
                    })
            )
        }
        // Showing a dialog on a finishing Activity is skipped.
        if (activity.isFinishing) {
            return
        }
        if (mMakeCallDialog != null) {
            mMakeCallDialog!!.show()
        }
    }


    companion object {

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
