/*
 * Drives a card-binding form where the user picks debit or credit, types a name and an ID number,
 * and accepts agreements. The constructor looks up every view, builds the ID and name input
 * wrappers around one shared custom keyboard view, wires the title-on-scroll behaviour and sets
 * the first next-step button state. After that, initViews fills in bank, voucher, card-type and
 * insurance details from a QuickBindCardAdapterBean, and initAction and setAgreementData add
 * keyboard dismissal and the agreement checkbox. Each name edit, ID edit and checkbox change
 * re-runs tryEnableNextStep. isLoading combines the progress bar's visibility with the
 * isDyBrandLoading flag, and that result gates agreement opening and back presses.
 */
package com.android.ttcjpaysdk.thirdparty.bindcard.auth

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Paint
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import com.android.ttcjpaysdk.base.framework.BaseWrapper
import com.android.ttcjpaysdk.base.imageloader.ImageLoader
import com.android.ttcjpaysdk.base.theme.widget.CJPayCustomButton
import com.android.ttcjpaysdk.base.ui.CJPayInputKeyboardHelper
import com.android.ttcjpaysdk.base.ui.Utils.CJPayDyBrandLoadingUtils
import com.android.ttcjpaysdk.base.ui.data.CJPayProtocolGroupBean
import com.android.ttcjpaysdk.base.ui.data.CJPayProtocolGroupContentsBean
import com.android.ttcjpaysdk.base.ui.dialog.CJPayCommonDialog
import com.android.ttcjpaysdk.base.ui.dialog.CJPayDialogUtils
import com.android.ttcjpaysdk.base.ui.widget.CJPayKeyboardView
import com.android.ttcjpaysdk.base.ui.widget.CJPayTextLoadingView
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.base.utils.CJPayFakeBoldUtils
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.activity.CJPayAgreementActivity
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.activity.CJPayBindCardBaseActivity
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.beans.QuickBindCardAdapterBean
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.data.CJPayBindCardType
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.utils.BindCardVoucherLogUtil
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.wrapper.SelectBankCardReadAndAgreeWrapper
import com.android.ttcjpaysdk.thirdparty.utils.CJPayActivityUtils
import com.android.ttcjpaysdk.thirdparty.utils.CJPayIdUtils

import jaldalix.android.support.v4.content.ContextCompat
import jaldalix.android.support.v4.widget.NestedScrollView
import jaldalix.plugin.union.R

import java.util.HashMap

/**
 * Built on the inflated page layout. All view lookups and both input wrappers are ready when the
 * constructor returns, but bean-driven content waits for initViews.
 */
class CJPayNewUserQuickBindCardWrapper(contentView: View) : BaseWrapper(contentView){

    /**
     * Assigned in init by initIdCardInputWrapper, so it is set before any public method can run;
     * tryEnableNextStep and isIdLengthValid read its editText.
     */
    lateinit var idCardInputWrapper: CJPayIdCardInputWrapper
    /**
     * Assigned in init by initNameInputWrapper; hideAllKeyboard and isNameValid depend on it being
     * set.
     */
    lateinit var nameInputWrapper: CJPayNameInputWrapper
    private lateinit var inputKeyboardHelper: CJPayInputKeyboardHelper
    /**
     * Only assigned by setAgreementData.
     */
    private lateinit var authAgreementWrapper: SelectBankCardReadAndAgreeWrapper

    /**
     * Held in a field so the dialog's own button listener can dismiss it; each showErrorDialog
     * call replaces the reference.
     */
    private var errorDialog: CJPayCommonDialog? = null

    /**
     * Stored by initViews and read by buildCommonParams for the voucher report; it stays null
     * until initViews runs.
     */
    private var mBindCardBean: QuickBindCardAdapterBean? = null

    val debitContainer: RelativeLayout
    val creditContainer: RelativeLayout
    private val selectText: TextView
    private val bankCardType: TextView
    private val bankcardIcon: ImageView
    private val bankCardTitle: TextView
    private val debitCardTitle: TextView
    private val creditCardTitle: TextView
    private val debitSelectedView: ImageView
    private val creditSelectedView: ImageView
    private val debitCardVoucher: TextView
    private val creditCardVoucher: TextView
    private val debitCardDisabledText: TextView
    private val creditCardDisabledText: TextView
    private val nameInputContainer: RelativeLayout
    private val idCardInputContainer: RelativeLayout

    private val keyboardView: CJPayKeyboardView
    val scrollView: NestedScrollView
    /**
     * Its visibility is one of the two inputs to isLoading.
     */
    var progressLoading: ProgressBar
    var mCJPayTextLoadingView: CJPayTextLoadingView
    /**
     * Made visible when either keyboard expands, to give the scroll view room, and hidden again by
     * hideAllKeyboard.
     */
    internal val keyboardPlaceHolder: View
    private var scrollViewRoot: RelativeLayout
    var flLayout: RelativeLayout
    private val backView: ImageView
    private val titleBar: RelativeLayout
    private val tvTitle: TextView
    private val cardTypeTip: TextView
    private val insuranceHint: TextView
    private val insuranceIcon: ImageView
    var tvNextStep: CJPayCustomButton
    /**
     * Set by the name text watcher on every edit; isNameValid and the name focus-loss handler read
     * it.
     */
    private var isNameInputError: Boolean = false
    /**
     * Holds the return value of CJPayDyBrandLoadingUtils.showLoading, so it stays false if that
     * call reports no loading shown.
     */
    var isDyBrandLoading: Boolean = false

    init {
        flLayout = contentView.findViewById(R.id.fl_root)
        debitContainer = contentView.findViewById(R.id.rl_debit_card_container)
        creditContainer = contentView.findViewById(R.id.rl_credit_card_container)
        selectText = contentView.findViewById(R.id.cj_pay_select)
        bankCardType = contentView.findViewById(R.id.cj_pay_bank_card_type)
        bankcardIcon = contentView.findViewById(R.id.cj_pay_bank_card_icon)
        bankCardTitle = contentView.findViewById(R.id.cj_pay_bank_card_name)
        debitCardTitle = debitContainer.findViewById(R.id.cj_pay_card_title)
        creditCardTitle = creditContainer.findViewById(R.id.cj_pay_card_title)
        debitSelectedView = debitContainer.findViewById(R.id.selected_iv)
        creditSelectedView = creditContainer.findViewById(R.id.selected_iv)
        debitCardVoucher = debitContainer.findViewById(R.id.cj_pay_card_voucher)
        creditCardVoucher = creditContainer.findViewById(R.id.cj_pay_card_voucher)
        debitCardDisabledText = debitContainer.findViewById(R.id.cj_pay_card_disabled_tv)
        creditCardDisabledText = creditContainer.findViewById(R.id.cj_pay_card_disabled_tv)
        nameInputContainer = contentView.findViewById(R.id.ll_name_input)
        idCardInputContainer = contentView.findViewById(R.id.ll_id_card_input)
        keyboardView = contentView.findViewById(R.id.tt_cj_pay_keyboard_view)
        scrollView = contentView.findViewById(R.id.cj_pay_quick_bind_scrollview)
        progressLoading = contentView.findViewById(R.id.iv_loading)
        mCJPayTextLoadingView = contentView.findViewById(R.id.cj_pay_loading_view)
        keyboardPlaceHolder = contentView.findViewById(R.id.cj_pay_keyboard_place_holder)
        scrollViewRoot = contentView.findViewById(R.id.scroll_inner_root)
        backView = contentView.findViewById(R.id.cj_pay_back_view)
        titleBar = contentView.findViewById(R.id.cj_pay_titlebar_layout)
        tvTitle = contentView.findViewById(R.id.cj_pay_title_view)
        cardTypeTip = contentView.findViewById(R.id.select_card_layout_tip)
        insuranceHint = contentView.findViewById(R.id.tv_safety_hint)
        insuranceIcon = contentView.findViewById(R.id.cj_pay_safe_icon)
        tvNextStep = contentView.findViewById(R.id.tv_next_step)
        // The ID wrapper is built before the name wrapper, and both exist before tryEnableNextStep
        // reads their edit texts; calling it earlier would hit uninitialized lateinit fields.
        initIdCardInputWrapper()
        initNameInputWrapper()
        initTitleLayout()
        // With both fields empty, isNameValid is false, so the button starts visible but disabled.
        tryEnableNextStep()
    }

    /**
     * Meant to run after construction. The bean is stored first so later log events built by
     * buildCommonParams can include its voucher data.
     */
    fun initViews(
            bindCardBean: QuickBindCardAdapterBean?,
            insuranceDesc: String?,
            insuranceIconUrl: String?
    ) {
        this.mBindCardBean = bindCardBean

        initVoucherInfo(bindCardBean)
        initSelectedCardType(bindCardBean)
        initSelectCardTitle(bindCardBean)
        initInsuranceHint(insuranceDesc, insuranceIconUrl)
        setFakeBold()

        context?.let {
            titleBar.setBackgroundColor(ContextCompat.getColor(it, R.color.cj_pay_color_gray_245))
        }
    }

    /**
     * The keyboard's Done key and a tap on the scroll content both route to hideAllKeyboard.
     */
    fun initAction() {
        keyboardView.showDone()
        keyboardView.setOnDoneListener(object : CJPayKeyboardView.OnDoneListener {
            override fun onDone() {
                hideAllKeyboard()
            }
        })

        scrollViewRoot.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                hideAllKeyboard()
            }

        })
    }

    // Shows the page title only once the content has scrolled past the header.
    private fun initTitleLayout() {
        scrollView.setOnScrollChangeListener(object : NestedScrollView.OnScrollChangeListener{
            override fun onScrollChange(v: NestedScrollView?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
                // The threshold is compared with raw scrollY in pixels. Only a crossing changes
                // the title: 60 to 90 sets it, 90 to 70 clears it, and 85 to 100 changes nothing.
                val thresholds = 80
                if (oldScrollY <= thresholds && scrollY > thresholds) {
                    tvTitle.text = context?.getString(R.string.cj_pay_add_new_bank_card) ?: ""
                }
                if (oldScrollY > thresholds && scrollY <= thresholds) {
                    tvTitle.text = ""
                }
            }
        })
    }

    fun hideAllKeyboard() {
        // Posted so the focus change runs after the current message. Clearing focus fires the
        // inputs' focus-loss handlers, which show errors and log events.
        rootView.post(object : Runnable {
            override fun run() {
                flLayout.requestFocus()
                nameInputWrapper.editText.clearFocus()
                idCardInputWrapper.editText.clearFocus()
            }
        })

        // Reassigns layoutParams with the height fixed at the scroll view's current pixel height
        // before the placeholder is removed.
        val lp = scrollView.layoutParams
        lp.height = scrollView.height
        scrollView.layoutParams = lp
        keyboardPlaceHolder.visibility = View.GONE
        // Both keyboards are hidden because either input may have raised the system keyboard or
        // the custom keyboard view.
        CJPayInputKeyboardHelper.hideSystemKeyboard(context, idCardInputWrapper.editText)
        CJPayInputKeyboardHelper.hideCustomKeyboard(context, keyboardView, null)
    }

    private fun setFakeBold() {
        CJPayFakeBoldUtils.fakeBold(selectText)
        CJPayFakeBoldUtils.fakeBold(bankCardType)
        CJPayFakeBoldUtils.fakeBold(bankCardTitle)
        CJPayFakeBoldUtils.fakeBold(cardTypeTip)
    }

    /**
     * A null bean changes nothing. An empty bank name or icon URL is skipped, and those views keep
     * their layout's default visibility.
     */
    private fun initSelectCardTitle(bindCardBean: QuickBindCardAdapterBean?) {
        bindCardBean?.let { it ->
            it.bankName.let { if (it.isNotEmpty()) it else null }?.let {
                bankCardTitle.text = it
                bankCardTitle.visibility = View.VISIBLE
            }

            it.bankIconUrl.let { if (it.isNotEmpty()) it else null }?.let {
                // The icon becomes visible only inside the asynchronous load callback, not when
                // the request is made.
                ImageLoader.getInstance().loadImage(
                        it,
                        object : ImageLoader.OnImageLoaderListener {
                            override fun loadFinished(bitmap: Bitmap?) {
                                bankcardIcon.setImageBitmap(bitmap)
                                bankcardIcon.visibility = View.VISIBLE
                            }
                        }
                )
            }
        }
    }

    /**
     * A null or empty description or icon URL leaves the matching view as the layout defines it.
     */
    private fun initInsuranceHint(insuranceDesc: String?, insuranceIconUrl: String?) {
        insuranceDesc?.let { if (it.isNotEmpty()) it else null }?.let {
            insuranceHint.text = it
            insuranceHint.visibility = View.VISIBLE
        }

        insuranceIconUrl?.let{ if (it.isNotEmpty()) it else null }?.let {
            ImageLoader.getInstance().loadImage(
                    it,
                    object : ImageLoader.OnImageLoaderListener {
                        override fun loadFinished(bitmap: Bitmap?) {
                            insuranceIcon.setImageBitmap(bitmap)
                            insuranceIcon.visibility = View.VISIBLE

                        }
                    })
        }
    }

    private fun initNameInputWrapper() {
        // The name field gets its own keyboard helper, but it wraps the same keyboardView as the
        // ID field.
        val keyboardHelper = CJPayNameInputWrapper.CJPayNameInputKeyBoardHelper(keyboardView)
        nameInputWrapper = CJPayNameInputWrapper(nameInputContainer, keyboardHelper).apply {
            setInputErrorDetector(CJPayIdUtils.generateNameErrorDetector())
            editText.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                }

                // Runs on every edit. For example, "abc " ends in a space, so the error tip shows,
                // the flag becomes true and the button is disabled.
                override fun afterTextChanged(s: Editable) {
                    val currentText = s.toString()
                    val lastChar =
                            if (s.isNotEmpty()) s[s.length-1]
                            else null
                    // A name may not end with a separator dot or a space.
                    if (checkError(currentText) ||
                            (lastChar != null &&
                            (lastChar == 183.toChar() || lastChar == '•' || lastChar == ' '))) {
                        // A non-null context is required here; the !! throws if the wrapper has
                        // none.
                        updateErrorMsg(
                                context!!.getString(R.string.cj_pay_name_input_error_tip)
                        )
                        isNameInputError = true
                    } else {
                        clearErrorMsg()
                        isNameInputError = false
                    }
                    // Called after the flag is updated, because isNameValid reads
                    // isNameInputError.
                    tryEnableNextStep()
                }
            })
            // When the keyboard expands, the placeholder appears and the content scrolls up so the
            // field stays in view.
            keyboardHelper.setOnExpandCollapseListener(object : CJPayInputKeyboardHelper.OnShowHideListener {
                override fun onShow() {
                    keyboardPlaceHolder.visibility = View.VISIBLE
                    smoothScroll(this@CJPayNewUserQuickBindCardWrapper.context)
                }

                override fun onHide() {
                }
            })

            // On focus loss the error tip is shown again if the flag is set. The input event is
            // logged only for non-empty text, with result 1 when there is no error and 0
            // otherwise.
            setOnFocusChangeListener { v, hasFocus ->
                if (!hasFocus) {
                    if(isNameInputError) {
                        updateErrorMsg(context!!.getString(R.string.cj_pay_name_input_error_tip))
                    }
                    if (editText.text.toString().isNotEmpty()) {
                        CJPayTwoAuthLogUtil.logEvent(
                                "wallet_two_elements_identified_page_name_input",
                                buildCommonParams(
                                        hashMapOf(
                                                "is_onestep" to 1,
                                                "needidentify" to 1,
                                                "haspass" to 0,
                                                "show_onestep" to 0,
                                                "result" to if (!isNameInputError) 1 else 0
                                        )
                                )
                        )
                    }
                }
            }
        }
    }

    /**
     * Adds activity_info into the same map it receives and returns that map. Before initViews
     * runs, it falls back to an empty voucher map and the ALL card type. Any exception from the
     * report helper is swallowed, so the event is still logged, just without that key.
     */
    private fun buildCommonParams(params: HashMap<String, Any>): HashMap<String, Any> {
        try {
            params["activity_info"] = BindCardVoucherLogUtil.getDiscountReportInfo(mBindCardBean?.voucher_info_map ?: HashMap(), mBindCardBean?.cardType ?: CJPayBindCardType.ALL.mType)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return params
    }

    private fun initIdCardInputWrapper() {
        // This helper is shared with idCardInputWrapper and also receives the show/hide listener
        // below.
        inputKeyboardHelper = CJPayInputKeyboardHelper(true, keyboardView)
        idCardInputWrapper = CJPayIdCardInputWrapper(idCardInputContainer, inputKeyboardHelper)
        // Each ID text change re-evaluates the button. The ID error tip is only shown on focus
        // loss, not while typing.
        idCardInputWrapper.initEditText(object : CJPayIdUtils.TextChangeListener {
            override fun afterTextChanged() {
                tryEnableNextStep()
            }
        })
        inputKeyboardHelper.setOnExpandCollapseListener(object : CJPayInputKeyboardHelper.OnShowHideListener {
            override fun onShow() {
                keyboardPlaceHolder.visibility = View.VISIBLE
                smoothScroll(context)
            }

            override fun onHide() {
            }
        })

        // result starts at 1 and drops to 0 only when the text is non-empty and isIdLengthValid
        // returns false; an empty field logs nothing.
        idCardInputWrapper.setOnFocusChangeListener { v, hasFocus ->
            if (!hasFocus) {
                var result = 1
                val id = idCardInputWrapper.editText.text

                if (id != null && id.isNotEmpty() && !isIdLengthValid()) {
                    idCardInputWrapper.updateErrorMsg(
                            context!!.getString(R.string.cj_pay_id_card_input_error_tip)
                    )
                    result = 0
                }
                if (id.isNotEmpty()) {
                    CJPayTwoAuthLogUtil.logEvent(
                            "wallet_two_elements_identified_page_idnumber_input",
                            buildCommonParams(
                                    hashMapOf(
                                            "is_onestep" to 1,
                                            "needidentify" to 1,
                                            "haspass" to 0,
                                            "show_onestep" to 0,
                                            "result" to result
                                    )
                            )
                    )
                }
            }
        }
    }

    /**
     * An empty or missing voucher leaves the voucher text hidden and centers the card title
     * vertically in its container. Otherwise the voucher text is shown. isNullOrEmpty treats a
     * null bean as empty.
     */
    private fun initVoucherInfo(bindCardBean: QuickBindCardAdapterBean?) {
        if (bindCardBean?.debitVoucher.isNullOrEmpty()) {
            val params = debitCardTitle.layoutParams as RelativeLayout.LayoutParams
            params.addRule(RelativeLayout.CENTER_VERTICAL)
        } else {
            debitCardVoucher.text = bindCardBean?.debitVoucher
            debitCardVoucher.visibility = View.VISIBLE
        }

        if (bindCardBean == null || bindCardBean.creditVoucher.isNullOrEmpty()) {
            val params = creditCardTitle.layoutParams as RelativeLayout.LayoutParams
            params.addRule(RelativeLayout.CENTER_VERTICAL)
        } else {
            creditCardVoucher.text = bindCardBean.creditVoucher
            creditCardVoucher.visibility = View.VISIBLE
        }
    }

    /**
     * ALL pre-selects debit and keeps both options. DEBIT pre-selects debit and turns credit into
     * a disabled notice. CREDIT mirrors this for debit. A null bean, null type or any other value
     * leaves no option highlighted.
     */
    private fun initSelectedCardType(bindCardBean: QuickBindCardAdapterBean?) {
        debitCardTitle.text = context?.getString(R.string.cj_pay_debit_card)
        creditCardTitle.text = context?.getString(R.string.cj_pay_credit_card)
        bindCardBean?.cardType?.let {
            when (it) {
                CJPayBindCardType.ALL.mType -> {
                    changeSelectedType(true)
                }
                CJPayBindCardType.DEBIT.mType -> {
                    changeSelectedType(true)
                    creditCardTitle.visibility = View.GONE
                    creditCardDisabledText.text =  context?.resources?.getString(R.string.cj_pay_quick_bind_card_not_support_credit_card)
                    creditCardDisabledText.visibility = View.VISIBLE
                    // Disables the container view itself; the title is hidden and replaced by the
                    // not-supported text.
                    creditContainer.isEnabled = false
                }
                CJPayBindCardType.CREDIT.mType -> {
                    changeSelectedType(false)
                    debitCardTitle.visibility = View.GONE
                    debitCardDisabledText.text = context?.getString(R.string.cj_pay_quick_bind_card_not_support_debit_card)
                    debitCardDisabledText.visibility = View.VISIBLE
                    debitContainer.isEnabled = false
                }
            }
        }
    }

    /**
     * Builds the agreement wrapper. Toggling the checkbox re-runs tryEnableNextStep.
     */
    fun setAgreementData(protocolGroupContentsBean: CJPayProtocolGroupContentsBean) {
        authAgreementWrapper = SelectBankCardReadAndAgreeWrapper(
                rootView,
                protocolGroupContentsBean.protocolGroupBeanList,
                protocolGroupContentsBean.guide_message,
                false
        ).apply {
            setOnActionListener(object: SelectBankCardReadAndAgreeWrapper.OnActionListener{
                override fun onCheckStatusChanged(isChecked: Boolean) {
                    tryEnableNextStep()
                }

                override fun onAgreementClick(bean: CJPayProtocolGroupBean) {
                    // The agreement page opens only when not loading, but the click event below is
                    // logged either way.
                    if (!isLoading()) {
                        hideAllKeyboard()
                        openAgreement(protocolGroupContentsBean, bean)
                    }
                    // The type field joins the group's protocol names with joinToString's default
                    // ", " separator, for example "A, B" for two protocols.
                    CJPayTwoAuthLogUtil.logEvent("wallet_two_elements_identified_page_agreement_click",
                            buildCommonParams(
                                hashMapOf(
                                    "type" to protocolGroupContentsBean.getProtocolListByGroup(bean.groupName).joinToString(transform = { it.protocol_name } ),
                                    "is_onestep" to 1,
                                    "needidentify" to 1,
                                    "haspass" to 0,
                                    "show_onestep" to 0
                                )
                            )
                    )
                }
            })
        }
    }

    /**
     * Needs a context; without one, nothing is started.
     */
    private fun openAgreement(
        protocolGroupContentsBean: CJPayProtocolGroupContentsBean,
        bean: CJPayProtocolGroupBean
    ) {
        context?.let {
            val protocolList = protocolGroupContentsBean.getProtocolListByGroup(bean.groupName)
            it.startActivity(
                CJPayAgreementActivity.getIntent(
                        it,
                        if (protocolList.size > 1) {
                            // The second argument is 0 when the group holds more than one protocol
                            // and 1 otherwise. For example, a group of three passes 0.
                            0
                        } else {
                            1
                        },
                        protocolList,
                        false,
                        false,
                        true,
                        false
                )
            )
            // The fade animation gets the context cast with as?, which yields null when the
            // context is not an Activity.
            CJPayActivityUtils.executeActivityFadeInOrOutAnimation(it as? Activity)
        }
    }

    /**
     * Swaps the selected background and check mark between the two containers. It fake-bolds the
     * chosen title and resets the other title's paint to FILL, so repeated calls do not leave both
     * titles bold.
     */
    fun changeSelectedType(isDebitSelected: Boolean) {
        if (isDebitSelected) {
            debitContainer.setBackgroundResource(R.drawable.cj_pay_select_card_type_bg_selected)
            creditContainer.setBackgroundResource(R.drawable.cj_pay_select_card_type_bg)
            CJPayFakeBoldUtils.fakeBold(debitCardTitle)
            creditCardTitle.paint.style = Paint.Style.FILL
            creditSelectedView.visibility = View.GONE
            debitSelectedView.visibility = View.VISIBLE
        } else {
            debitContainer.setBackgroundResource(R.drawable.cj_pay_select_card_type_bg)
            creditContainer.setBackgroundResource(R.drawable.cj_pay_select_card_type_bg_selected)
            CJPayFakeBoldUtils.fakeBold(creditCardTitle)
            debitCardTitle.paint.style = Paint.Style.FILL
            debitSelectedView.visibility = View.GONE
            creditSelectedView.visibility = View.VISIBLE
        }
        // Changing a Paint's style does not redraw the view by itself, so both titles are
        // invalidated.
        debitCardTitle.postInvalidate()
        creditCardTitle.postInvalidate()
    }

    /**
     * The condition uses only the ID and name checks; the agreement listener calls this method but
     * adds no condition of its own.
     */
    fun tryEnableNextStep() {
        if (isIdLengthValid() && isNameValid()) {
            setNextBtnEnabled(true)
        } else {
            setNextBtnEnabled(false)
        }
    }

    fun isLoading(): Boolean {
        return progressLoading.visibility == View.VISIBLE || isDyBrandLoading
    }

    /**
     * Always makes the button visible, including when disabling it.
     */
    private fun setNextBtnEnabled(isEnabled: Boolean) {
        tvNextStep.isEnabled = isEnabled
        tvNextStep.visibility = View.VISIBLE
    }

    /**
     * During loading, the button stops taking clicks. The hosting activity is then told to block
     * back presses whenever isLoading is true, which also covers a visible progress bar.
     */
    fun setLoadingView(isShowLoading: Boolean) {
        tvNextStep.isClickable = !isShowLoading
        isDyBrandLoading = if (isShowLoading) {
            CJPayDyBrandLoadingUtils.showLoading(context, "")
        } else {
            CJPayDyBrandLoadingUtils.hideLoading()
            false
        }
        context?.let {
            (it as CJPayBindCardBaseActivity).disableBackPressed(isLoading())
        }
    }

    /**
     * A null activity shows nothing. The button text needs a non-null context.
     */
    fun showErrorDialog(activity: Activity?, errorInfo: String) {
        activity?.let {
            errorDialog = CJPayDialogUtils.getDefaultBuilder(it)
                .setTitle(errorInfo)
                .setSingleBtnStr(context!!.getString(R.string.cj_pay_i_got_it))
                .setSingleBtnListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        errorDialog?.dismiss()
                    }
                })
                .build()
            errorDialog
                ?.show()
        }
    }

    /**
     * Passes the whole trimmed-free ID text to CJPayIdUtils.isMainLandIdValid, so the check covers
     * more than length despite the method name.
     */
    fun isIdLengthValid(): Boolean {
        val editText = idCardInputWrapper.editText
        return CJPayIdUtils.isMainLandIdValid(editText.text.toString())
    }

    /**
     * Needs both a clear error flag and non-empty text. An untouched field fails because it is
     * empty, even though the flag starts false.
     */
    fun isNameValid(): Boolean {
        return !isNameInputError &&
                nameInputWrapper.editText.text.isNotEmpty()
    }

    /**
     * Sizes the placeholder to 260dp so the content can scroll above the keyboard, then animates
     * from 0 to 600dp over 850 ms. scrollBy is relative, so each frame adds the change since the
     * last frame: 600dp in total.
     */
    internal fun smoothScroll(context: Context?) {
        context?.let {
            // Adjusts the existing layout params object in place.
            keyboardPlaceHolder.layoutParams?.apply {
                height = CJPayBasicUtils.dipToPX(it, 260f)
            }
            // The animation starts before its update listener is attached; both run on the same
            // thread here, so frames are still delivered to the listener.
            val valueAnim = ValueAnimator.ofInt(0, CJPayBasicUtils.dipToPX(it, 600f))
            valueAnim.duration = 850
            valueAnim.start()
            valueAnim.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
                // Kept per listener instance, so every smoothScroll call counts its own deltas
                // from zero.
                private var lastValue = 0

                override fun onAnimationUpdate(animation: ValueAnimator) {
                    // For example, values of 150 and then 400 px scroll by 150 and then 250 px.
                    val valueDis = animation.animatedValue as Int
                    scrollView.scrollBy(0, valueDis - lastValue)
                    lastValue = valueDis
                }
            })
        }
    }

}
