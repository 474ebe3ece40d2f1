/*
 * Runs the pre-selected ("front") checkout: onCreate reads the shared checkout response held on
 * CJPayCheckoutCounterActivity, turns its business scene into a preselected payment method, and
 * builds a VerifyBaseManager from the parameter objects this activity owns. It then either opens
 * bind-card or starts the verification chosen by pwd_check_way. Helper callbacks return outcomes
 * through toComplete, toInsufficientBalance, switchBindCardPay and onResult. Those methods push
 * lazily created pages into the single container cj_pay_verify_container through
 * CJPayFragmentManager. Back presses check which page sits in that container, and most exits go
 * through closeAll, which reports the pay result and finishes the activities.
 */
package com.android.ttcjpaysdk.thirdparty.counter.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.android.ttcjpaysdk.base.CJPayCallBackCenter
import com.android.ttcjpaysdk.base.CJPayHostInfo
import com.android.ttcjpaysdk.base.CJPayPageLoadTrace
import com.android.ttcjpaysdk.base.CJPayPerformance
import com.android.ttcjpaysdk.base.eventbus.EventManager
import com.android.ttcjpaysdk.base.eventbus.Observer
import com.android.ttcjpaysdk.base.framework.BaseActivity
import com.android.ttcjpaysdk.base.framework.CJPayActivityManager
import com.android.ttcjpaysdk.base.framework.manager.CJPayFragmentManager
import com.android.ttcjpaysdk.base.json.CJPayJsonParser
import com.android.ttcjpaysdk.base.service.CJPayServiceManager
import com.android.ttcjpaysdk.base.service.ICJPayBindCardService
import com.android.ttcjpaysdk.base.service.ICJPayFingerprintService
import com.android.ttcjpaysdk.base.service.ICJPayNewCardCallback
import com.android.ttcjpaysdk.base.service.ICJPayServiceCallBack
import com.android.ttcjpaysdk.base.settings.CJPaySettingsManager
import com.android.ttcjpaysdk.base.ui.Utils.CJPayDyBrandLoadingUtils
import com.android.ttcjpaysdk.base.ui.Utils.CJPayOneStepSharedPrefUtils
import com.android.ttcjpaysdk.base.ui.data.CJPayButtonInfo
import com.android.ttcjpaysdk.base.ui.data.CJPayPayInfo
import com.android.ttcjpaysdk.base.ui.dialog.CJPayCommonDialog
import com.android.ttcjpaysdk.base.ui.dialog.CJPayDialogUtils
import com.android.ttcjpaysdk.base.ui.dialog.CJPayOneStepPaymentDialog
import com.android.ttcjpaysdk.base.ui.dialog.CJPayOneStepPaymentDialogSimplify
import com.android.ttcjpaysdk.base.ui.dialog.showSafely
import com.android.ttcjpaysdk.base.ui.widget.CJPayTextLoadingView
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.thirdparty.counter.action.IFingerprintAction
import com.android.ttcjpaysdk.thirdparty.counter.action.IOneStepPaymentAction
import com.android.ttcjpaysdk.thirdparty.counter.action.IPreBioFingerprintAction
import com.android.ttcjpaysdk.thirdparty.counter.action.IRiskTypeAction
import com.android.ttcjpaysdk.thirdparty.counter.data.CJPayCounterTradeQueryResponseBean
import com.android.ttcjpaysdk.thirdparty.counter.data.CJPayPaymentMethodInfo
import com.android.ttcjpaysdk.thirdparty.counter.dialog.CJPayFrontCounterInsufficientDialog
import com.android.ttcjpaysdk.thirdparty.counter.fragment.CJPayAmountUpgradeGuideFragment
import com.android.ttcjpaysdk.thirdparty.counter.fragment.CJPayCompleteFragment
import com.android.ttcjpaysdk.thirdparty.counter.fragment.CJPayFingerprintGuideFragment
import com.android.ttcjpaysdk.thirdparty.counter.fragment.CJPayFrontCompleteFragment
import com.android.ttcjpaysdk.thirdparty.counter.fragment.CJPayInsufficientBalanceFragment
import com.android.ttcjpaysdk.thirdparty.counter.fragment.CJPayMethodFragment
import com.android.ttcjpaysdk.thirdparty.counter.fragment.CJPayPasswordFreeGuideFragment
import com.android.ttcjpaysdk.thirdparty.counter.fragment.CJPayPreBioGuideFragment
import com.android.ttcjpaysdk.thirdparty.counter.fragment.FrontMethodFragment
import com.android.ttcjpaysdk.thirdparty.counter.fragment.NewInsufficientBalanceFragment
import com.android.ttcjpaysdk.thirdparty.counter.utils.CJPayCheckoutCounterParamsBuildUtils
import com.android.ttcjpaysdk.thirdparty.counter.utils.CJPayCheckoutCounterParamsLog
import com.android.ttcjpaysdk.thirdparty.counter.utils.CJPayFrontCheckoutCounterProvider
import com.android.ttcjpaysdk.thirdparty.counter.utils.CheckoutReportLogUtils
import com.android.ttcjpaysdk.thirdparty.counter.utils.FrontParamUtils
import com.android.ttcjpaysdk.thirdparty.data.CJPayCard
import com.android.ttcjpaysdk.thirdparty.data.CJPayInsufficientBalanceHintInfo
import com.android.ttcjpaysdk.thirdparty.data.CJPayPayTypeInfo
import com.android.ttcjpaysdk.thirdparty.verify.base.VerifyBaseManager
import com.android.ttcjpaysdk.thirdparty.verify.params.CJPayVerifyParams
import com.android.ttcjpaysdk.thirdparty.verify.params.VerifyButtonInfoParams
import com.android.ttcjpaysdk.thirdparty.verify.params.VerifyCommonParams
import com.android.ttcjpaysdk.thirdparty.verify.params.VerifyIdParams
import com.android.ttcjpaysdk.thirdparty.verify.params.VerifyKeepDialogParams
import com.android.ttcjpaysdk.thirdparty.verify.params.VerifyLogParams
import com.android.ttcjpaysdk.thirdparty.verify.params.VerifyOneStepParams
import com.android.ttcjpaysdk.thirdparty.verify.params.VerifyRequestParams
import com.android.ttcjpaysdk.thirdparty.verify.params.VerifyResponseParams
import com.android.ttcjpaysdk.thirdparty.verify.params.VerifySmsParams
import com.android.ttcjpaysdk.thirdparty.verify.params.VerifyThemeParams
import com.android.ttcjpaysdk.thirdparty.verify.params.VerifyTradeQueryParams
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayResult
import jaldalix.plugin.union.R
import org.json.JSONObject

class CJPayFrontCheckoutCounterActivity : BaseActivity(), ICJPayServiceCallBack, ICJPayCheckoutCounter, CJPayCompleteFragment.OnFragmentListener, CJPayMethodFragment.OnFragmentListener {
    companion object {
        @JvmStatic
        fun getFrontCounterActivityIntent(context: Context): Intent {
            val intent = Intent(context, CJPayFrontCheckoutCounterActivity::class.java)
            // `value?.isEmpty() != false` is true when the setting is null or empty. So "1" forces
            // the current-task flags, null or "" falls back to the device check, and any other
            // value such as "0" adds NEW_TASK even on a foldable device.
            val value = CJPaySettingsManager.getInstance().getSettingsInfo("cjpay_hw_foldable")
            // Foldable devices keep the counter in the current task
            if ("1" == value || (value?.isEmpty() != false && CJPayBasicUtils.isHwFoldableDevice())) {
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            } else {
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
            }
            return intent
        }
    }

    /**
     * Root view of the layout; its click listener is cleared in onCreate.
     */
    private var viewRoot: ViewGroup? = null
    private var loadingView: CJPayTextLoadingView? = null

    private var exitDialog: CJPayCommonDialog? = null

    /**
     * Stored by updateIdentityToken and handed back by getIdentityToken; starts as "" and is not
     * read elsewhere in this class.
     */
    private var identityToken: String? = ""

    /**
     * Current payment choice. initSelectMethod seeds it from the business scene and
     * updateSelectedPaymentMethodInfo replaces it; the bindPaymentMethodFor* builders read it
     * through selectedPaymentMethod to set isChecked.
     */
    private var selectedPaymentMethodInfo: CJPayPaymentMethodInfo? = null
    /**
     * While true, onBackPressed returns without doing anything; set through setIsQueryConnecting.
     */
    internal var isQueryConnecting = false
    private var isFirstOnResume = true

    /**
     * Card id to status message for cards reported with code CD005008; a repeated id overwrites
     * its message. getIsInsufficient, getIsDisable and getUnavailableMsg all read only this map.
     */
    var unavailableCardIds = HashMap<String, String>()

    /**
     * Text given to the loading view during one-step payment; startVerify builds it from a
     * resource string, adding real_trade_amount when the discount amount is shown.
     */
    internal var payMessage: String? = ""

    internal var fragmentManager: CJPayFragmentManager? = null

    internal var oneStepPaymentDialog: CJPayOneStepPaymentDialog? = null
    internal var oneStepPaymentDialogSimplify: CJPayOneStepPaymentDialogSimplify? = null
    internal var verifyManager: VerifyBaseManager? = null
    /**
     * Set when a CD005008 result opens the new insufficient page and cleared by toComplete.
     * Through isStopOver it keeps a back press from running past an emptied verification stack.
     */
    internal var isFromInsufficientBalance = false
    /**
     * Once a CD005008 result with a nonzero page height has shown the normal style, later
     * zero-height CD005008 results also use the normal style instead of the dialog style.
     */
    internal var isFromNormalPage = false
    internal var mVerifyCommonParams: VerifyCommonParams? = null
    internal var mPwd : String = ""

    /**
     * Read from the intent in onCreate and passed unchanged to the bind-card service.
     */
    internal var source: String? = ""
    /**
     * Passed to the bind-card service; onCreate fills it from the intent and setBindCardInfo can
     * later replace it.
     */
    private var bindCardInfo: String? = ""
    /**
     * Chooses in closeAll between finishing every SDK activity and keeping the H5 ones; defaults
     * to true when the extra is absent.
     */
    private var closeWebview: Boolean = true

    /**
     * Registered at the end of onCreate and unregistered in onDestroy, so events arrive only while
     * this activity is alive.
     */
    private val mObserver: Observer = CJPayFrontCheckoutCounterActivityMObserver(this)

    /**
     * Each page is made once, on first use, by its factory beside this class.
     */
    internal val completeFragment: CJPayFrontCompleteFragment by lazy(CJPayFrontCheckoutCounterActivityCompleteFragmentFactory(this))

    internal val fingerprintGuideFragment: CJPayFingerprintGuideFragment by lazy(CJPayFrontCheckoutCounterActivityFingerprintGuideFragmentFactory)
    private val preBioGuideFragment: CJPayPreBioGuideFragment by lazy(PreBioGuideFragmentProvider)
    internal val oneStepPaymentGuideFragment: CJPayPasswordFreeGuideFragment by lazy(OneStepPaymentGuideFragmentProvider)
    internal val amountUpgradeGuideFragment: CJPayAmountUpgradeGuideFragment by lazy(CJPayFrontCheckoutCounterActivityAmountUpgradeGuideFragmentFactory)
    private val insufficientBalanceFragment: CJPayInsufficientBalanceFragment by lazy(CJPayFrontCheckoutCounterActivityInsufficientBalanceFragmentFactory(this))
    internal val frontMethodFragment: FrontMethodFragment by lazy(CJPayFrontCheckoutCounterActivityFrontMethodFragmentFactory(this))
    /**
     * The is*Fragment checks compare the container's current fragment against these instances by
     * identity, so each page must stay a single instance. Reading a property in such a check also
     * creates that page if it has not been created yet.
     */
    internal val newInsufficientBalanceFragment: NewInsufficientBalanceFragment by lazy(NewInsufficientBalanceFragmentProvider(this))

    /**
     * These parameter objects are created with the activity, before onCreate, and
     * setVerifyCommonParams copies their references into VerifyCommonParams. The ones built with
     * `this` can reach back into the activity while verification runs.
     */
    private val requestParams: VerifyRequestParams = CJPayFrontCheckoutCounterActivityRequestParams(this)

    private val tradeQueryParams: VerifyTradeQueryParams = TradeQueryParams(this)

    private val keepDialogParams: VerifyKeepDialogParams = CJPayFrontCheckoutCounterActivityKeepDialogParams()

    private val themeParams: VerifyThemeParams = CJPayFrontCheckoutCounterActivityThemeParams

    private val smsParams: VerifySmsParams = CJPayFrontCheckoutCounterActivitySmsParams(this)

    private val idParams: VerifyIdParams = FrontCheckoutIdParams()

    private val buttonInfoParams: VerifyButtonInfoParams = CJPayFrontCheckoutCounterActivityButtonInfoParams

    private val responseParams: VerifyResponseParams = CJPayFrontCheckoutCounterActivityResponseParams()

    private val oneStepParams: VerifyOneStepParams = OneStepParams

    private val logParams: VerifyLogParams = CJPayFrontCheckoutCounterActivityLogParams

    /**
     * The guides the result page hands a paid trade to.
     */
    internal val mFingerprintAction: IFingerprintAction = CJPayFrontCheckoutCounterActivityMFingerprintAction(this)

    internal val mPreBioFingerprintAction: IPreBioFingerprintAction = CJPayFrontCheckoutCounterActivityMPreBioFingerprintAction(this)

    internal val mOneStepPaymentAction: IOneStepPaymentAction = CJPayFrontCheckoutCounterActivityMOneStepPaymentAction(this)

    internal val mAmountUpgradeGuideAction: IOneStepPaymentAction = CJPayFrontCheckoutCounterActivityMAmountUpgradeGuideAction(this)

    internal val mRiskTypeAction: IRiskTypeAction = RiskTypeActionImpl(this)

    override fun getLayout(): Int {
        return R.layout.cj_pay_activity_front_checkout_counter_layout
    }

    /**
     * The FPS trace starts before super.onCreate and is stopped in onDestroy. The 4000L argument
     * is passed as given to startFpsTraceForDelayStop.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        CJPayPerformance.getInstance().startFpsTraceForDelayStop("wallet_rd_counter_ec_enter", true, 4000L)
        super.onCreate(savedInstanceState)
        initStatusBar()
        setHalfTranslucent()
        viewRoot = findViewById(R.id.cj_pay_single_fragment_activity_root_view)
        viewRoot?.setOnClickListener(null)
        loadingView = findViewById(R.id.cj_pay_loading_view)

        // fragmentManager and verifyManager must exist before the flow below starts, because
        // gotoBindCard, startVerify and the results they produce push pages into
        // cj_pay_verify_container.
        this.fragmentManager = CJPayFragmentManager(this, R.id.cj_pay_verify_container)
        initSelectMethod()
        initVerifyComponents()

        this.source = intent.getStringExtra("param_source")
        this.bindCardInfo = intent.getStringExtra("param_bind_card_info")
        this.closeWebview = intent.getBooleanExtra("param_close_webview", true)

        // Three routes. The Pre_Pay_NewCard scene, and PayAfterUse without signed cards, both go
        // to bind card behind a loading view; every other case starts verification. The `!!` on
        // the next branch relies on isPayAfterUse already having confirmed the bean is non-null.
        if (CJPayCheckoutCounterActivity.checkoutResponseBean != null && "Pre_Pay_NewCard" == CJPayCheckoutCounterActivity.checkoutResponseBean!!.pay_info.business_scene) {
            // The brand loading is tried first; the activity's own loading view is shown only when
            // showLoading returns false.
            if (!CJPayDyBrandLoadingUtils.showLoading(this)) {
                showLoading()
            }
            // gotoBindCard first checks CJPayBasicUtils.isClickValid and returns at once when it
            // is false, leaving only the loading view on screen.
            this.gotoBindCard(false)
        } else if (isPayAfterUse() && !CJPayCheckoutCounterActivity.checkoutResponseBean!!.user_info.has_signed_cards) {
            if (!CJPayDyBrandLoadingUtils.showLoading(this)) {
                showLoading()
            }
            this.gotoBindCard(false)
        } else {
            startVerify()
        }
        EventManager.register(mObserver)
        isFirstOnResume = true
    }

    /**
     * True only when a checkout response exists and its business scene is Pre_Pay_PayAfterUse.
     */
    internal fun isPayAfterUse(): Boolean =
        CJPayCheckoutCounterActivity.checkoutResponseBean != null && "Pre_Pay_PayAfterUse" == CJPayCheckoutCounterActivity.checkoutResponseBean!!.pay_info.business_scene

    /**
     * Handles the bind-card-then-pay result. "0" stores the parsed trade query and shows the
     * result page. "1" with code CD005002 or CD005008 and a parsable hint_info goes to the
     * insufficient-balance flow. Any other "1", and every "3", sets result code 102 and closes. An
     * empty, null or other result changes nothing.
     */
    internal fun switchBindCardPay(result: String?, checkList: String?, params: JSONObject? = null) {
        if (!TextUtils.isEmpty(result)) {
            when (result) {
                "0" -> {
                    // The parsed bean goes into the static field the result page reads; onDestroy
                    // sets it back to null.
                    CJPayFrontCompleteFragment.responseBean = CJPayJsonParser.fromJson(
                            if (params == null) null else params!!.optJSONObject("trade_query_response"),
                            CJPayCounterTradeQueryResponseBean::class.java
                    )
                    toComplete()
                }
                "1" -> {
                    if (params != null) {
                        val code = params.optString("code")
                        if ("CD005002" == code || "CD005008" == code) {
                            val insufficientHintInfo = CJPayJsonParser.fromJson(params!!.optJSONObject("hint_info"), CJPayInsufficientBalanceHintInfo::class.java)
                            if (insufficientHintInfo != null) {
                                val bankCardId = params!!.optString("bank_card_id")
                                // Only CD005008 marks the card unavailable, so later calls to
                                // getIsInsufficient for that card id return true.
                                if ("CD005008" == code) {
                                    setUnavailableCardId(bankCardId, insufficientHintInfo.status_msg)
                                }
                                val errorMsg = params!!.optString("msg")
                                val exts = params!!.optJSONObject("exts")
                                val extParam = exts?.optString("ext_param") ?: ""
                                val verifyParams = CJPayVerifyParams()
                                // A height of 0 selects the dialog branch of
                                // toInsufficientBalance: for CD005002 it shows the insufficient
                                // dialog, and for CD005008 it uses the dialog style unless
                                // isFromNormalPage is already set.
                                verifyParams.pageHeight = 0
                                // code is passed twice, once to choose the branch and once as the
                                // error code forwarded to the new insufficient page.
                                this.toInsufficientBalance(code, insufficientHintInfo as CJPayInsufficientBalanceHintInfo?, verifyParams, extParam, code, errorMsg)
                                return
                            }
                        }
                    }
                    CJPayCallBackCenter.getInstance().setResultCode(102)
                    closeAll()
                }
                "3" -> {
                    CJPayCallBackCenter.getInstance().setResultCode(102)
                    closeAll()
                }
            }
        }
    }

    /**
     * Maps the business scene to the preselected method; an unknown scene or a missing response
     * leaves selectedPaymentMethodInfo unchanged.
     */
    internal fun initSelectMethod() {
        if (CJPayCheckoutCounterActivity.checkoutResponseBean == null) {
            return
        }
        when (CJPayCheckoutCounterActivity.checkoutResponseBean!!.pay_info.business_scene) {
            "Pre_Pay_BankCard" -> {
                // Takes the first quick-pay card whose id matches pay_info.bank_card_id. With no
                // match, card is null and bindPaymentMethodForQuickPay returns a blank info with
                // no paymentType.
                val card = CJPayCheckoutCounterActivity.checkoutResponseBean!!.paytype_info.quick_pay.cards.firstOrNull {
                    it.bank_card_id == CJPayCheckoutCounterActivity.checkoutResponseBean!!.pay_info.bank_card_id
                }
                // With both flags false, isChecked is true only if the current selection is
                // "quickpay" or "balance". On the first call selectedPaymentMethodInfo is null,
                // selectedPaymentMethod gives "", and so isChecked is false.
                selectedPaymentMethodInfo = bindPaymentMethodForQuickPay(CJPayCheckoutCounterActivity.checkoutResponseBean!!.paytype_info, card, false, false)
                selectedPaymentMethodInfo?.voucher_no_list = CJPayCheckoutCounterActivity.checkoutResponseBean!!.pay_info.voucher_no_list
            }
            "Pre_Pay_Balance" -> {
                selectedPaymentMethodInfo = bindPaymentMethodForBalance(CJPayCheckoutCounterActivity.checkoutResponseBean!!.paytype_info, false, false)
            }
            "Pre_Pay_Credit" -> {
                selectedPaymentMethodInfo = bindPaymentMethodForCreditPay(CJPayCheckoutCounterActivity.checkoutResponseBean!!.pay_info)
                selectedPaymentMethodInfo?.voucher_no_list = CJPayCheckoutCounterActivity.checkoutResponseBean!!.pay_info.voucher_no_list
            }
            "Pre_Pay_PayAfterUse" -> {
                selectedPaymentMethodInfo = bindPaymentMethodForPayAfterUser(CJPayCheckoutCounterActivity.checkoutResponseBean!!.pay_info)
            }
        }
    }

    /**
     * A stored pay result with code 106 makes every resume run processResultFromH5, which looks
     * only at service "12".
     */
    override fun onResume() {
        super.onResume()
        if (CJPayCallBackCenter.getInstance().payResult != null && CJPayCallBackCenter.getInstance().payResult.code == 106) {
            processResultFromH5()
        }
    }

    /**
     * overridePendingTransition(0, 0) right after finish removes the exit animation.
     */
    internal fun onFinishSelf() {
        finish()
        overridePendingTransition(0, 0)
    }

    /**
     * A negative page height ends at once through insufficientBalance (result code 113). Otherwise
     * CD005002 shows a dialog at height 0 or the older insufficient page at any other height,
     * CD005008 opens the new insufficient page, and any other code sets 102 and closes. The
     * CD005002 branch expects a non-null hint info.
     */
    internal fun toInsufficientBalance(code: String?, insufficientBalanceHintInfo: CJPayInsufficientBalanceHintInfo?, verifyParams: CJPayVerifyParams, extParam: String?, errorCode: String?, errorMessage: String?) {
        if (verifyParams.pageHeight < 0) {
            insufficientBalance()
            return
        }
        val pageHeight = verifyParams.pageHeight
        val params = Bundle()
        when (code) {
            "CD005002" -> {
                if (verifyParams.pageHeight == 0) {
                    showInsufficientDialog(insufficientBalanceHintInfo!!.msg, CJPayFrontCheckoutCounterActivityToInsufficientBalance(this))
                } else {
                    params.putString("insufficient_hint_msg", insufficientBalanceHintInfo!!.msg)
                    params.putInt("insufficient_fragment_height", pageHeight)
                    insufficientBalanceFragment.arguments = params
                    fragmentManager?.startFragment(insufficientBalanceFragment, CJPayFragmentManager.ANIM_NONE, CJPayFragmentManager.ANIM_VERTICAL)
                }
            }
            "CD005008" -> {
                // Set before the page is shown so that back handling during its verification stops
                // at this page; see isStopOver.
                isFromInsufficientBalance = true
                // Example: height 0 with isFromNormalPage false gives the dialog style. Height 500
                // gives the normal style and sets isFromNormalPage, so a later height-0 result
                // also gets the normal style.
                if (verifyParams.pageHeight == 0) {
                    if (isFromNormalPage) {
                        toNewInsufficientBalance("insufficient_style_normal", insufficientBalanceHintInfo, extParam, pageHeight, errorCode, errorMessage)
                    } else {
                        toNewInsufficientBalance("insufficient_style_dialog", insufficientBalanceHintInfo, extParam, pageHeight, errorCode, errorMessage)
                    }
                } else {
                    toNewInsufficientBalance("insufficient_style_normal", insufficientBalanceHintInfo, extParam, pageHeight, errorCode, errorMessage)
                    isFromNormalPage = true
                }
            }
            else -> {
                CJPayCallBackCenter.getInstance().setResultCode(102)
                closeAll()
            }
        }
    }

    /**
     * Builds a new dialog on each call and sets the given listener before showing it.
     */
    private fun showInsufficientDialog(insufficientBalanceDialogTipMsg: String, insufficientDialogListener: CJPayFrontCounterInsufficientDialog.CJPayInsufficientDialogListener) {
        val insufficientDialog = CJPayFrontCounterInsufficientDialog(this@CJPayFrontCheckoutCounterActivity, insufficientBalanceDialogTipMsg)
        insufficientDialog.actionListener = insufficientDialogListener
        insufficientDialog.show()
    }

    /**
     * setVerifyCommonParams must run first, since the manager receives mVerifyCommonParams in its
     * constructor. Each of the four listeners is a helper built with this activity.
     */
    private fun initVerifyComponents() {
        setVerifyCommonParams()
        verifyManager = VerifyBaseManager(this@CJPayFrontCheckoutCounterActivity, R.id.cj_pay_verify_container, mVerifyCommonParams)
        verifyManager?.setCallBack(FrontCheckoutVerifyCallBack(this))
        verifyManager?.setOnCardSignListener(FrontCheckoutCardSignListener(this))
        verifyManager?.setOnOneStepPaymentListener(FrontCheckoutOneStepPaymentListener(this))
        verifyManager?.setOnFingerprintListener(FrontCheckoutFingerprintListener(this))
    }

    private fun setVerifyCommonParams() {
        mVerifyCommonParams = VerifyCommonParams()
        mVerifyCommonParams!!.mIsFront= true
        mVerifyCommonParams!!.mPayInfo = CJPayCheckoutCounterActivity.checkoutResponseBean?.pay_info
        // One-step mode is on only when pwd_check_way is "3"; a missing response makes the
        // comparison against null false.
        mVerifyCommonParams!!.mIsOneStepPay = "3" == CJPayCheckoutCounterActivity.checkoutResponseBean?.user_info?.pwd_check_way
        mVerifyCommonParams!!.requestParams = requestParams
        mVerifyCommonParams!!.responseParams = responseParams
        mVerifyCommonParams!!.themeParams = themeParams
        mVerifyCommonParams!!.smsParams = smsParams
        mVerifyCommonParams!!.idParams = idParams
        mVerifyCommonParams!!.buttonInfoParams = buttonInfoParams
        mVerifyCommonParams!!.oneStepParams = oneStepParams
        mVerifyCommonParams!!.logParams = logParams
        mVerifyCommonParams!!.tradeQueryParams = tradeQueryParams
        mVerifyCommonParams!!.keepDialogParams = keepDialogParams
        // Every field here is copied from the checkout response or from the activity's own
        // parameter objects, so nothing depends on the verify manager yet.
        mVerifyCommonParams!!.preBioGuideInfo = CJPayCheckoutCounterActivity.checkoutResponseBean?.pre_bio_guide_info
    }

    /**
     * Does nothing unless a checkout response exists and isClickValid returns true.
     * need_resign_card wins over pwd_check_way. "0" starts the password check, and "1" starts the
     * fingerprint check only when the service exists and fingerprint is enabled locally, else the
     * password check. "3" takes the one-step branches below. Any other value starts nothing but
     * still logs the event.
     */
    internal fun startVerify(skipNoPwdDialog: Boolean = false) {
        val checkoutResponseBean = CJPayCheckoutCounterActivity.checkoutResponseBean
        if (checkoutResponseBean != null && CJPayBasicUtils.isClickValid()) {
            if (checkoutResponseBean.need_resign_card) {
                this@CJPayFrontCheckoutCounterActivity.startVerifyForCardSign()
                return
            }
            when (checkoutResponseBean.user_info.pwd_check_way) {
                "0" -> this@CJPayFrontCheckoutCounterActivity.startVerifyForPwd()
                "1" -> {
                    val iFingerprintService = CJPayServiceManager.getInstance().getIService(ICJPayFingerprintService::class.java)
                    if (iFingerprintService != null && iFingerprintService.isLocalEnableFingerprint(this, checkoutResponseBean.user_info.uid, true)) {
                        this@CJPayFrontCheckoutCounterActivity.startVerifyFingerprint()
                    } else {
                        this@CJPayFrontCheckoutCounterActivity.startVerifyForPwd()
                    }
                }
                "3" -> {
                    // show_no_pwd_button 2 shows the simplified dialog unless skipNoPwdDialog is
                    // set. skipNoPwdDialog, a value of 1, or the stored one-step flag for this uid
                    // and merchant pays straight away behind a loading view. Example: value 0, no
                    // skip, flag false shows the full one-step dialog.
                    if (!skipNoPwdDialog && 2 == checkoutResponseBean.show_no_pwd_button) {
                        showOneStepPaymentDialogSimplify()
                        CheckoutReportLogUtils.walletCashierOnesteppswdPayPageImp()
                    } else if (skipNoPwdDialog || 1 == checkoutResponseBean.show_no_pwd_button || CJPayOneStepSharedPrefUtils.getInstance().getEcomOneStepInfo(CJPayHostInfo.uid, CJPayCheckoutCounterActivity.hostInfo?.merchantId)) {
                        if (CJPayCheckoutCounterParamsBuildUtils.isShowDiscountAmount() && !TextUtils.isEmpty(checkoutResponseBean.pay_info.real_trade_amount)) {
                            // The amount is appended only when discount display is on and
                            // real_trade_amount is non-empty; otherwise the plain paying text is
                            // used.
                            payMessage = this.resources?.getString(R.string.cj_pay_one_step_with_currency_unit) + checkoutResponseBean.pay_info.real_trade_amount
                            loadingView?.setPayMessage(payMessage)
                        } else {
                            payMessage = this.resources?.getString(R.string.cj_pay_one_step_paying)
                            loadingView?.setPayMessage(payMessage)
                        }
                        if (!CJPayDyBrandLoadingUtils.showLoading(this, payMessage)) {
                            showLoading()
                        }
                        this@CJPayFrontCheckoutCounterActivity.startVerifyForOneStepPayment()
                    } else {
                        showOneStepPaymentDialog()
                        CheckoutReportLogUtils.walletCashierOnesteppswdPayPageImp()
                    }
                }
            }
            try {
                CJPayCallBackCenter.getInstance().onEvent("wallet_cashier_confirm_pswd_type_sdk", CJPayCheckoutCounterParamsLog.getCommonLogParams())
            } catch (e: Exception) {
                // event reporting must not interrupt the payment flow
            }
        }
    }

    internal fun showLoading() {
        loadingView?.show()
    }

    /**
     * Hides both kinds of loading, since either one may be on screen depending on what
     * CJPayDyBrandLoadingUtils.showLoading returned.
     */
    internal fun hideLoading() {
        CJPayDyBrandLoadingUtils.hideLoading()
        loadingView?.hide()
    }

    internal fun setIsQueryConnecting(isConnecting: Boolean) {
        this.isQueryConnecting = isConnecting
    }

    /**
     * The static result bean is cleared here so a later counter does not read this trade's data.
     * The bind-card service is released after super.onDestroy, and the FPS trace started in
     * onCreate is stopped last.
     */
    override fun onDestroy() {
        exitDialog?.dismiss()
        verifyManager?.release()
        EventManager.unregister(mObserver)
        CJPayFrontCompleteFragment.responseBean = null
        super.onDestroy()

        val bindCardService = CJPayServiceManager.getInstance().getIService(ICJPayBindCardService::class.java)
        bindCardService?.release()

        CJPayPerformance.getInstance().stopFpsTrace("wallet_rd_counter_ec_enter")
    }

    /**
     * Keeps the keyboard hidden. On API 21 and above it draws a transparent status bar with
     * light-status-bar and layout-fullscreen flags, so content sits under the status bar.
     */
    private fun initStatusBar() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            getWindow().setStatusBarColor(Color.parseColor("#00000000"))
            val decorView = getWindow().getDecorView()
            decorView.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)

        }
    }

    /**
     * Compares the fragment now in the verify container by identity against the single result-page
     * instance.
     */
    private val isCompleteFragment: Boolean
        get() {
            return supportFragmentManager.findFragmentById(R.id.cj_pay_verify_container) === completeFragment
        }

    private val isFingerprintGuideFragment: Boolean
        get() {
            return supportFragmentManager.findFragmentById(R.id.cj_pay_verify_container) === fingerprintGuideFragment
        }

    private val isPreBioGuideFragment: Boolean
        get() {
            return supportFragmentManager.findFragmentById(R.id.cj_pay_verify_container) === preBioGuideFragment
        }

    private val isOneStepPaymentGuideFragment: Boolean
        get() {
            return supportFragmentManager.findFragmentById(R.id.cj_pay_verify_container) === oneStepPaymentGuideFragment
        }

    private val isAmountUpgradeGuideFragment: Boolean
        get() {
            return supportFragmentManager.findFragmentById(R.id.cj_pay_verify_container) === amountUpgradeGuideFragment
        }

    private val isInsufficientFragment: Boolean
        get() {
            return supportFragmentManager.findFragmentById(R.id.cj_pay_verify_container) === insufficientBalanceFragment
        }

    /**
     * Same identity check for the new insufficient page; onBackPressed and isFullScreenStyle use
     * it.
     */
    internal fun isNewInsufficientFragment(): Boolean {
            return supportFragmentManager.findFragmentById(R.id.cj_pay_verify_container) === newInsufficientBalanceFragment
        }

    internal fun isFrontMethodFragment(): Boolean {
            return supportFragmentManager.findFragmentById(R.id.cj_pay_verify_container) === frontMethodFragment
        }

    /**
     * Checks run in order and the first match wins. Since && binds tighter than ||, a query in
     * flight, or a result page still querying, ignores the press. The insufficient pages end with
     * code 113. The guide and result pages close directly. After that, verifyManager gets the
     * press, and only if nothing else stops it does the fragment stack pop.
     */
    override fun onBackPressed() {
        if (isQueryConnecting || isCompleteFragment && completeFragment.getIsQueryConnecting()) {
            return
        } else if (isInsufficientFragment) {
            insufficientBalance()
            return
        } else if (isNewInsufficientFragment()) {
            insufficientBalance()
            return
        } else if (isOneStepPaymentGuideFragment) {
            closeAll()
            return
        } else if (isAmountUpgradeGuideFragment) {
            closeAll()
            return
        } else if (isFingerprintGuideFragment) {
            closeAll()
            return
        } else if (isCompleteFragment) {
            closeAll()
            return
        } else if (isPreBioGuideFragment) {
            closeAll()
            return
        } else if (verifyManager?.onBackPressed() == true) {
            if (verifyManager?.isEmpty == false) {
                return
            } else {
                if (verifyManager?.isEmpty == true && isStopOver) {
                    if (isFromInsufficientBalance && newInsufficientBalanceFragment.isDialogStyle) {
                        fragmentManager?.showFragment(newInsufficientBalanceFragment)
                    }
                    return
                }
            }
        }
        fragmentManager?.onBackPressed()

        // Popping the last fragment means nothing is left to show, so the flow ends with the
        // cancel result.
        if (fragmentManager != null && fragmentManager!!.size() == 0) {
            CJPayCallBackCenter.getInstance().setResultCode(TTCJPayResult.PAY_RESULT_CANCEL)
            closeAll()
        }
    }

    /**
     * Equal to isFromInsufficientBalance.
     */
    private val isStopOver: Boolean
        get() {
            if (isFromInsufficientBalance) {
                return true
            }
            return false
        }

    /**
     * Full-screen style opens with the down-up animation and any other style with the right-left
     * slide; the other three start* methods follow the same rule.
     */
    private fun startVerifyForPwd() {
        if (isFullScreenStyle) {
            verifyManager?.start(VerifyBaseManager.VERIFY_TYPE_PWD, VerifyBaseManager.START_ANIM_DONN_UP, VerifyBaseManager.START_ANIM_DONN_UP, false)
        } else {
            verifyManager?.start(VerifyBaseManager.VERIFY_TYPE_PWD, VerifyBaseManager.START_ANIM_RIGHT_LEFT, VerifyBaseManager.START_ANIM_RIGHT_LEFT, false)
        }
    }

    private fun startVerifyForCardSign() {
        if (isFullScreenStyle) {
            verifyManager?.start(VerifyBaseManager.VERIFY_TYPE_CARD_SIGN, VerifyBaseManager.START_ANIM_DONN_UP, VerifyBaseManager.START_ANIM_DONN_UP, false)
        } else {
            verifyManager?.start(VerifyBaseManager.VERIFY_TYPE_CARD_SIGN, VerifyBaseManager.START_ANIM_RIGHT_LEFT, VerifyBaseManager.START_ANIM_RIGHT_LEFT, false)
        }

        // Reports the card-sign interface parameters with the host aid, did and merchant id after
        // the card-sign verification starts.
        CheckoutReportLogUtils.monitorInterfaceParams("追光_cardSign","wallet_rd_cardsign_interface_params_verify",
                CJPayHostInfo.aid, CJPayHostInfo.did, CJPayCheckoutCounterActivity.hostInfo?.merchantId)
    }

    internal fun startVerifyForOneStepPayment() {
        if (isFullScreenStyle) {
            verifyManager?.start(VerifyBaseManager.VERIFY_TYPE_ONE_STEP_PAYMENT, VerifyBaseManager.START_ANIM_DONN_UP, VerifyBaseManager.START_ANIM_DONN_UP, false)
        } else {
            verifyManager?.start(VerifyBaseManager.VERIFY_TYPE_ONE_STEP_PAYMENT, VerifyBaseManager.START_ANIM_RIGHT_LEFT, VerifyBaseManager.START_ANIM_RIGHT_LEFT, false)
        }
    }

    private fun startVerifyFingerprint() {
        if (isFullScreenStyle) {
            verifyManager?.start(VerifyBaseManager.VERIFY_TYPE_FINGERPRINT, VerifyBaseManager.START_ANIM_DONN_UP, VerifyBaseManager.START_ANIM_DONN_UP, false)
        } else {
            verifyManager?.start(VerifyBaseManager.VERIFY_TYPE_FINGERPRINT, VerifyBaseManager.START_ANIM_RIGHT_LEFT, VerifyBaseManager.START_ANIM_RIGHT_LEFT, false)
        }
    }

    /**
     * Clears isFromInsufficientBalance first. When neither verification nor the fragment stack
     * holds a page, the result page opens transparent over a loading view. For one-step ("3") that
     * loading view is shown only if risk control was triggered. Otherwise the page opens opaque
     * over the existing pages.
     */
    internal fun toComplete() {
        isFromInsufficientBalance = false
        if (verifyManager?.isEmpty == true && fragmentManager != null && fragmentManager!!.size() == 0) {
            if (CJPayCheckoutCounterActivity.checkoutResponseBean == null || "3" != CJPayCheckoutCounterActivity.checkoutResponseBean!!.user_info.pwd_check_way) {
                showLoading()
            } else{
                if(verifyManager?.isTriggerRiskControl == true) {
                    loadingView?.setPayMessage("支付中")
                    showLoading()
                }
            }
            completeFragment.isTransparent(true)
        } else {
            completeFragment.isTransparent(false)
        }
        // The listener is set again on each call before the page is started.
        completeFragment.setFragmentListener(this)
        fragmentManager?.startFragment(completeFragment, CJPayFragmentManager.ANIM_NONE, CJPayFragmentManager.ANIM_VERTICAL)
    }

    /**
     * The same six values go both into the arguments bundle and straight into updateDataAndView.
     * Dialog style fades in, normal style slides vertically, and any other style is not started,
     * though showFragment still runs.
     */
    private fun toNewInsufficientBalance(showStyle: String, insufficientBalanceHintInfo: CJPayInsufficientBalanceHintInfo?, extParam: String?, height: Int, errorCode: String?, errorMessage: String?) {
        val bundle = Bundle()
        bundle.putString("insufficient_show_style", showStyle)
        bundle.putSerializable("insufficient_data", insufficientBalanceHintInfo)
        bundle.putString("insufficient_ext_param", extParam)
        bundle.putInt("insufficient_fragment_height", height)
        bundle.putString("insufficient_error_code", errorCode)
        bundle.putString("insufficient_error_message", errorMessage)
        newInsufficientBalanceFragment.arguments = bundle
        newInsufficientBalanceFragment.updateDataAndView(showStyle, insufficientBalanceHintInfo, extParam, height, errorCode, errorMessage)
        when (showStyle) {
            "insufficient_style_dialog" -> {
                fragmentManager?.startFragmentWithoutRemoveAnim(newInsufficientBalanceFragment, CJPayFragmentManager.ANIM_FADE, CJPayFragmentManager.ANIM_FADE)
            }
            "insufficient_style_normal" -> {
                fragmentManager?.startFragmentWithoutRemoveAnim(newInsufficientBalanceFragment, CJPayFragmentManager.ANIM_NONE, CJPayFragmentManager.ANIM_VERTICAL)
            }
        }
        fragmentManager?.showFragment(newInsufficientBalanceFragment)
    }

    internal fun toFingerprintGuide() {
        fragmentManager?.startFragment(fingerprintGuideFragment, CJPayFragmentManager.ANIM_HORIZONTAL, CJPayFragmentManager.ANIM_HORIZONTAL)
    }

    /**
     * The height reaches the pre-bio page only through its arguments, which are replaced on each
     * call before the page starts.
     */
    internal fun toPreBioGuide(pageHeight: Int) {
        val bundle = Bundle()
        bundle.putInt("pre_bio_guide_fragment_height", pageHeight)
        preBioGuideFragment.arguments = bundle
        fragmentManager?.startFragment(preBioGuideFragment, CJPayFragmentManager.ANIM_NONE, CJPayFragmentManager.ANIM_NONE)
    }

    internal fun toOneStepPaymentGuide() {
        fragmentManager?.startFragment(oneStepPaymentGuideFragment, CJPayFragmentManager.ANIM_VERTICAL, CJPayFragmentManager.ANIM_VERTICAL)
    }

    internal fun toAmountUpgradeGuide() {
        fragmentManager?.startFragment(amountUpgradeGuideFragment, CJPayFragmentManager.ANIM_VERTICAL, CJPayFragmentManager.ANIM_VERTICAL)
    }

    /**
     * False whenever the front method page is on top, or the new insufficient page is on top in
     * its non-dialog style. Example: that page in normal style gives false, so verification opens
     * with the right-left slide.
     */
    private val isFullScreenStyle: Boolean
        get() {
            return (!isNewInsufficientFragment() || newInsufficientBalanceFragment.isDialogStyle) && !isFrontMethodFragment()
        }

    /**
     * Releases verification, finishes all pages, notifies the pay result, then finishes
     * activities. Callers that set a result code do so before calling, because the notification
     * happens here before the activities close.
     */
    override fun closeAll() {
        verifyManager?.release()
        fragmentManager?.finishAllFragment(false)
        CJPayCallBackCenter.getInstance().notifyPayResult()
        if (this.closeWebview) {
            CJPayActivityManager.finishAll(this)
        } else {
            CJPayActivityManager.finishAllExceptH5(this)
        }
    }

    override fun getFragmentType(): Int {
        return -1
    }

    override fun showExitDialog() {

    }

    /**
     * Isn't allowed unless isClickValid passes. With enable_bind_card "1" the native bind-card
     * process starts. Otherwise a toast shows enable_bind_card_msg, or the default over-limit
     * string when that is empty, in show_style, or -1 when there is no response.
     */
    override fun gotoBindCard(isBtnClick: Boolean) {
        if (!CJPayBasicUtils.isClickValid()) {
            return
        }
        val checkoutResponseBean = CJPayCheckoutCounterActivity.checkoutResponseBean
        val isEnableBack = checkoutResponseBean != null && "1" == checkoutResponseBean.paytype_info.quick_pay.enable_bind_card
        if (isEnableBack) {
            gotoBindCardForNative(isBtnClick)
        } else {
            var errorMsg: String? = null
            if (checkoutResponseBean != null && !TextUtils.isEmpty(checkoutResponseBean.paytype_info.quick_pay.enable_bind_card_msg)) {
                errorMsg = checkoutResponseBean.paytype_info.quick_pay.enable_bind_card_msg
            }
            CJPayBasicUtils.displayToastInternal(this@CJPayFrontCheckoutCounterActivity, if (TextUtils.isEmpty(errorMsg)) resources.getString(R.string.cj_pay_add_bank_card_num_excess) else errorMsg, if (checkoutResponseBean == null) -1 else checkoutResponseBean.cashdesk_show_conf.show_style)
        }
    }

    /**
     * Ends the flow with result code 113; back presses on both insufficient pages and
     * gotoMethodFragment come here.
     */
    fun insufficientBalance() {
        CJPayCallBackCenter.getInstance().setResultCode(113)
        closeAll()
    }

    override fun gotoMethodFragment() {
        insufficientBalance()
    }

    override fun updatePaymentMethodFragmentType(paymentMethodFragmentType: String) {

    }

    override fun removeMethodFragmentForInsufficient(isNeedCardSign: Boolean) {

    }

    private fun gotoBindCardForNative(isBtnClick: Boolean) {
        gotoBindCardForNative(isBtnClick, this@CJPayFrontCheckoutCounterActivity)
    }

    /**
     * Installs the new-card callback, then starts the FrontPay bind-card process with the process
     * info JSON, source, bindCardInfo and host info. The final callback receives the result; the
     * one-argument overload passes this activity, whose onResult closes the flow.
     */
    private fun gotoBindCardForNative(isBtnClick: Boolean, callBack: ICJPayServiceCallBack?) {
        val bindCardService = CJPayServiceManager.getInstance().getIService(ICJPayBindCardService::class.java)
        bindCardService?.setPayNewCardCallback(CJPayFrontCheckoutCounterActivityGotoBindCardForNativeCallback(this))
        bindCardService?.startBindCardProcess(this@CJPayFrontCheckoutCounterActivity, CJPayCheckoutCounterActivity.checkoutResponseBean?.process_info?.toJson(), ICJPayBindCardService.SourceType.FrontPay, this@CJPayFrontCheckoutCounterActivity.source, this@CJPayFrontCheckoutCounterActivity.bindCardInfo, CJPayHostInfo.toJson(CJPayCheckoutCounterActivity.hostInfo), callBack)
    }

    override fun updateIdentityToken(identityToken: String?) {
        this.identityToken = identityToken
    }

    /**
     * "" when nothing is selected, so the builders' comparisons with "quickpay" or "balance" come
     * out false.
     */
    private val selectedPaymentMethod: String?
        get() {
            return if (selectedPaymentMethodInfo == null) "" else selectedPaymentMethodInfo!!.paymentType
        }

    private fun processResultFromH5() {
        // The values under "service" and "code" are cast to String. Service "12" with code "0"
        // counts as success and shows the result page, with "1" as cancel; any other pair is
        // ignored.
        val service = CJPayCallBackCenter.getInstance().payResult.callBackInfo["service"] as String?
        val code = CJPayCallBackCenter.getInstance().payResult.callBackInfo["code"] as String?
        if ("12" == service && "0" == code) {
            CJPayCallBackCenter.getInstance().setResultCode(TTCJPayResult.PAY_RESULT_SUCCESS)
            toComplete()
        } else if ("12" == service && "1" == code) {
            CJPayCallBackCenter.getInstance().setResultCode(TTCJPayResult.PAY_RESULT_CANCEL)
            backToConfirmFragment(1)
        }
    }

    override fun updateSelectedPaymentMethodInfo(selectedPaymentMethodInfo: CJPayPaymentMethodInfo?) {
        this.selectedPaymentMethodInfo = selectedPaymentMethodInfo
    }

    /**
     * A null payTypeInfo returns a blank info. isInitialize checks the entry. Otherwise an exposed
     * balance is checked only when balance is the current choice, and an unexposed one when
     * quickpay or balance is. Example: current "quickpay" with exposure true gives false, and with
     * exposure false gives true.
     */
    override fun bindPaymentMethodForBalance(payTypeInfo: CJPayPayTypeInfo?, isInitialize: Boolean, isBalancePaymentExposed: Boolean): CJPayPaymentMethodInfo {
        val paymentMethodInfo = CJPayPaymentMethodInfo()
        payTypeInfo?.run {
            paymentMethodInfo.icon_url = payTypeInfo.balance.icon_url
            paymentMethodInfo.status = payTypeInfo.balance.status
            paymentMethodInfo.title = payTypeInfo.balance.title
            paymentMethodInfo.sub_title = payTypeInfo.balance.msg
            paymentMethodInfo.sub_title_icon = ""
            paymentMethodInfo.mark = payTypeInfo.balance.mark
            paymentMethodInfo.bank_card_id = "balance"
            if (isInitialize) {
                paymentMethodInfo.isChecked = true
            } else if (isBalancePaymentExposed) {
                paymentMethodInfo.isChecked = "balance" == this@CJPayFrontCheckoutCounterActivity.selectedPaymentMethod
            } else {
                paymentMethodInfo.isChecked = "quickpay" == this@CJPayFrontCheckoutCounterActivity.selectedPaymentMethod || "balance" == this@CJPayFrontCheckoutCounterActivity.selectedPaymentMethod
            }

            paymentMethodInfo.paymentType = "balance"
            paymentMethodInfo.need_pwd = payTypeInfo.balance.need_pwd
            paymentMethodInfo.need_send_sms = ""
            paymentMethodInfo.mobile_mask = if (CJPayCheckoutCounterActivity.checkoutResponseBean == null) "" else CJPayCheckoutCounterActivity.checkoutResponseBean!!.user_info.mobile

            paymentMethodInfo.tt_mark = payTypeInfo.balance.tt_mark
            paymentMethodInfo.tt_title = payTypeInfo.balance.tt_title
            paymentMethodInfo.tt_sub_title = payTypeInfo.balance.tt_sub_title
            paymentMethodInfo.tt_icon_url = payTypeInfo.balance.tt_icon_url
        }
        return paymentMethodInfo
    }

    /**
     * Does nothing for a null info. The left, right and single buttons get listeners built from
     * the same arguments but each with its own action. App and merchant ids fall back to "" when
     * there is no checkout response, and the dialog width is set to 300.
     */
    fun showErrorDialog(info: CJPayButtonInfo?) {
        if (info == null) {
            return
        }

        val checkoutResponseBean = CJPayCheckoutCounterActivity.checkoutResponseBean
        val onErrorDialogBtnClick = CJPayFrontCheckoutCounterActivityErrorDialogBtnClick(this)
        val builder = CJPayDialogUtils.getDefaultBuilder(this@CJPayFrontCheckoutCounterActivity)
                .setLeftBtnListener(CJPayCheckoutCounterParamsBuildUtils.getErrorDialogClickListener(info.left_button_action, mCommonDialog, this@CJPayFrontCheckoutCounterActivity, info.find_pwd_url, if (checkoutResponseBean == null) "" else checkoutResponseBean.merchant_info.app_id, if (checkoutResponseBean == null) "" else checkoutResponseBean.merchant_info.merchant_id, onErrorDialogBtnClick))
                .setRightBtnListener(CJPayCheckoutCounterParamsBuildUtils.getErrorDialogClickListener(info.right_button_action, mCommonDialog, this@CJPayFrontCheckoutCounterActivity, info.find_pwd_url, if (checkoutResponseBean == null) "" else checkoutResponseBean.merchant_info.app_id, if (checkoutResponseBean == null) "" else checkoutResponseBean.merchant_info.merchant_id, onErrorDialogBtnClick))
                .setSingleBtnListener(CJPayCheckoutCounterParamsBuildUtils.getErrorDialogClickListener(info.action, mCommonDialog, this@CJPayFrontCheckoutCounterActivity, info.find_pwd_url, if (checkoutResponseBean == null) "" else checkoutResponseBean.merchant_info.app_id, if (checkoutResponseBean == null) "" else checkoutResponseBean.merchant_info.merchant_id, onErrorDialogBtnClick))
                .setWidth(300)
        builder.setButtonInfo(info)
        showCommonDialog(builder)
    }

    /**
     * The dialog is created once and reused, but its listener is replaced on each call. The `!!`
     * expects a non-null checkout response, which startVerify has already confirmed before
     * calling.
     */
    private fun showOneStepPaymentDialog() {
        if (oneStepPaymentDialog == null) {
            oneStepPaymentDialog = CJPayOneStepPaymentDialog(this, R.style.CJ_Pay_Dialog_With_Layer)
        }
        oneStepPaymentDialog?.setOnPayWithoutPwdListener(CJPayFrontCheckoutCounterActivityOneStepPaymentDialog(this))

        if (CJPayCheckoutCounterParamsBuildUtils.isShowDiscountAmount() && !TextUtils.isEmpty(CJPayCheckoutCounterActivity.checkoutResponseBean!!.pay_info.real_trade_amount)) {
            // Label is the confirm string, a space, the currency unit and real_trade_amount, used
            // only when discount display is on and the amount is non-empty.
            oneStepPaymentDialog?.setNoPwdAmount(this.resources?.getString(R.string.cj_pay_confirm) + ' ' + resources.getString(R.string.cj_pay_currency_unit) + CJPayCheckoutCounterActivity.checkoutResponseBean?.pay_info?.real_trade_amount)
        } else {
            oneStepPaymentDialog?.setNoPwdAmount(this.resources?.getString(R.string.cj_pay_confirm))
        }

        oneStepPaymentDialog?.showSafely(this)
    }

    /**
     * Same reuse pattern as showOneStepPaymentDialog, with the simplified dialog's own listener
     * and strings.
     */
    private fun showOneStepPaymentDialogSimplify() {
        if (oneStepPaymentDialogSimplify == null) {
            oneStepPaymentDialogSimplify = CJPayOneStepPaymentDialogSimplify(this, R.style.CJ_Pay_Dialog_With_Layer)
        }
        oneStepPaymentDialogSimplify?.onPayWithoutPwdListenerSimplify = CJPayFrontCheckoutCounterActivityOneStepPaymentDialogSimplify(this)

        if (CJPayCheckoutCounterParamsBuildUtils.isShowDiscountAmount() && !TextUtils.isEmpty(CJPayCheckoutCounterActivity.checkoutResponseBean!!.pay_info.real_trade_amount)) {
            oneStepPaymentDialogSimplify?.setNoPwdAmount(this.resources?.getString(R.string.cj_pay_one_step_with_currency_unit) + CJPayCheckoutCounterActivity.checkoutResponseBean?.pay_info?.real_trade_amount)
        } else {
            oneStepPaymentDialogSimplify?.setNoPwdAmount(this.resources?.getString(R.string.cj_pay_confirm_simplify))
        }

        oneStepPaymentDialogSimplify?.showSafely(this)
    }

    /**
     * Ignores currentFragmentType; any request to go back ends the flow with the cancel result.
     */
    override fun backToConfirmFragment(currentFragmentType: Int) {
        CJPayCallBackCenter.getInstance().setResultCode(TTCJPayResult.PAY_RESULT_CANCEL)
        closeAll()
    }

    override fun getSelectedPaymentMethodInfo(): CJPayPaymentMethodInfo? {
        return this.selectedPaymentMethodInfo
    }

    /**
     * Always status "1" and unchecked; the subtitle is the bind-card discount message when a
     * checkout response exists.
     */
    override fun bindPaymentMethodForAddNormalCard(): CJPayPaymentMethodInfo {
        val paymentMethodInfo = CJPayPaymentMethodInfo()
        paymentMethodInfo.status = "1"
        paymentMethodInfo.title = this.resources.getString(R.string.cj_pay_add_anthor_bank_card)
        if (CJPayCheckoutCounterActivity.checkoutResponseBean != null) {
            paymentMethodInfo.sub_title = CJPayCheckoutCounterActivity.checkoutResponseBean!!.paytype_info.quick_pay.discount_bind_card_msg
        }
        paymentMethodInfo.isChecked = false
        paymentMethodInfo.paymentType = "addnormalcard"
        return paymentMethodInfo
    }

    /**
     * Only the payment type is set.
     */
    private fun bindPaymentMethodForPayAfterUser(payInfo: CJPayPayInfo): CJPayPaymentMethodInfo {
        val paymentMethodInfo = CJPayPaymentMethodInfo()
        paymentMethodInfo.paymentType = "pay_after_use"

        return paymentMethodInfo
    }

    /**
     * Carries the installment and decision id from pay info; the phone mask is "" without a
     * checkout response.
     */
    private fun bindPaymentMethodForCreditPay(payInfo: CJPayPayInfo): CJPayPaymentMethodInfo {
        val paymentMethodInfo = CJPayPaymentMethodInfo()
        paymentMethodInfo.paymentType = "creditpay"
        paymentMethodInfo.credit_pay_installment = payInfo.credit_pay_installment
        paymentMethodInfo.decision_id = payInfo.decision_id
        paymentMethodInfo.mobile_mask = if (CJPayCheckoutCounterActivity.checkoutResponseBean == null) "" else CJPayCheckoutCounterActivity.checkoutResponseBean!!.user_info.mobile

        return paymentMethodInfo
    }

    /**
     * Returns a blank info unless both card and payTypeInfo are given. The title joins bank name,
     * card type and the last four digits of the mask. Example: "Bank", "Debit" and "****1234" give
     * "BankDebit(1234)". The length > 3 check keeps the substring start at zero or above.
     */
    override fun bindPaymentMethodForQuickPay(payTypeInfo: CJPayPayTypeInfo?, card: CJPayCard?, isInitialize: Boolean, isFromMethodFragment: Boolean): CJPayPaymentMethodInfo {
        val paymentMethodInfo = CJPayPaymentMethodInfo()

        if (card != null && payTypeInfo != null) {
            paymentMethodInfo.icon_url = card.icon_url
            paymentMethodInfo.card_level = card.card_level
            paymentMethodInfo.status = card.status
            paymentMethodInfo.title = ""
            if (!TextUtils.isEmpty(card.bank_name)) {
                paymentMethodInfo.title = paymentMethodInfo.title + card.bank_name
            }
            if (!TextUtils.isEmpty(card.card_type_name)) {
                paymentMethodInfo.title = paymentMethodInfo.title + card.card_type_name
            }
            if (!TextUtils.isEmpty(card.card_no_mask) && card.card_no_mask.length > 3) {
                paymentMethodInfo.title = paymentMethodInfo.title +
                        "(" + card.card_no_mask.substring(card.card_no_mask.length - 4, card.card_no_mask.length) + ")"
            }
            paymentMethodInfo.sub_title = card.msg
            paymentMethodInfo.bank_card_id = card.bank_card_id

            if (isInitialize) {
                paymentMethodInfo.isChecked = true
            } else if (isFromMethodFragment) {
                if ("quickpay" == selectedPaymentMethod) {
                    paymentMethodInfo.isChecked = (selectedPaymentMethodInfo != null && paymentMethodInfo.bank_card_id == selectedPaymentMethodInfo!!.bank_card_id && (paymentMethodInfo.isCardAvailable || paymentMethodInfo.isCardInactive))
                }
            } else {
                paymentMethodInfo.isChecked = "quickpay" == selectedPaymentMethod || "balance" == selectedPaymentMethod
            }

            paymentMethodInfo.paymentType = "quickpay"
            paymentMethodInfo.need_pwd = card.need_pwd
            paymentMethodInfo.need_send_sms = card.need_send_sms
            paymentMethodInfo.mobile_mask = card.mobile_mask

            paymentMethodInfo.tt_title = payTypeInfo.quick_pay.tt_title
            paymentMethodInfo.tt_mark = payTypeInfo.quick_pay.tt_mark
            paymentMethodInfo.tt_sub_title = payTypeInfo.quick_pay.tt_sub_title
            paymentMethodInfo.tt_icon_url = payTypeInfo.quick_pay.tt_icon_url
            paymentMethodInfo.card = card
            // The agreement list is cleared before copying, so it holds only this card's
            // agreements.
            paymentMethodInfo.user_agreement.clear()
            paymentMethodInfo.user_agreement.addAll(card.user_agreement)
            paymentMethodInfo.bank_name = card.bank_name
            paymentMethodInfo.card_no_mask = card.card_no_mask
        }

        return paymentMethodInfo
    }

    /**
     * A null card returns a blank info; otherwise it is always unchecked and typed
     * "addspecificcard", with no last-four suffix in the title.
     */
    override fun bindPaymentMethodForAddSpecificCard(card: CJPayCard?): CJPayPaymentMethodInfo {
        val paymentMethodInfo = CJPayPaymentMethodInfo()

        if (card == null) {
            return paymentMethodInfo
        }
        paymentMethodInfo.icon_url = card.icon_url
        paymentMethodInfo.status = card.status
        paymentMethodInfo.title = ""
        if (!TextUtils.isEmpty(card.bank_name)) {
            paymentMethodInfo.title = paymentMethodInfo.title + card.bank_name
        }
        if (!TextUtils.isEmpty(card.card_type_name)) {
            paymentMethodInfo.title = paymentMethodInfo.title + card.card_type_name
        }
        paymentMethodInfo.sub_title = card.msg
        paymentMethodInfo.isChecked = false
        paymentMethodInfo.paymentType = "addspecificcard"
        paymentMethodInfo.card = card
        return paymentMethodInfo
    }

    /**
     * Bind-card result handler, run on the UI thread. A non-empty result is parsed into the stored
     * pay result and its code is used when parsing gives an object. An empty result sets 102. In
     * every case the flow then closes.
     */
    override fun onResult(result: String?) {
        runOnUiThread {
            if (!TextUtils.isEmpty(result)) {
                CJPayCallBackCenter.getInstance().payResult = CJPayJsonParser.fromJson(result, TTCJPayResult::class.java)
                if (CJPayCallBackCenter.getInstance().payResult != null) {
                    CJPayCallBackCenter.getInstance().setResultCode(CJPayCallBackCenter.getInstance().payResult.code)
                }
            } else {
                CJPayCallBackCenter.getInstance().setResultCode(102)
            }
            closeAll()
        }
    }

    override fun getIdentityToken(): String? {
        return identityToken
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Reports the end of the page-load section on focus gain only when the provider says page
        // time should be reported.
        if (hasFocus && CJPayFrontCheckoutCounterProvider.isReportPageTime()) {
            CJPayPageLoadTrace.getInstance().report(CJPayPageLoadTrace.Page.EC_COUNTER, CJPayPageLoadTrace.Section.END)
        }
    }

    /**
     * Empty ids are ignored; a repeated id replaces the stored message.
     */
    fun setUnavailableCardId(cardId: String, msg: String) {
        if (TextUtils.isEmpty(cardId)) {
            return
        }
        unavailableCardIds[cardId] = msg
    }

    /**
     * Currently returns the same answer as getIsInsufficient.
     */
    fun getIsDisable(cardId: String): Boolean {
        if (getIsInsufficient(cardId)) {
            return true
        }

        return false
    }

    fun getIsInsufficient(cardId: String): Boolean {
        return unavailableCardIds.containsKey(cardId)
    }

    /**
     * Returns "" for a card id that is not in the map.
     */
    fun getUnavailableMsg(cardId: String): String {
        return if (unavailableCardIds[cardId] == null) "" else unavailableCardIds[cardId]!!
    }

    /**
     * The new value is what later bind-card starts pass to the service.
     */
    internal fun setBindCardInfo(bankCode: String, cardType: String, cardAddExt: String) {
        bindCardInfo = FrontParamUtils.getBindCardInfo(bankCode, cardType, cardAddExt)
    }

    /**
     * Same checks as gotoBindCard but without the click guard. It always passes isBtnClick true
     * and forwards the caller's callback instead of this activity.
     */
    internal fun bindCardFromInsufficient(callback: ICJPayServiceCallBack?) {
        val checkoutResponseBean = CJPayCheckoutCounterActivity.checkoutResponseBean
        val isEnableBack = checkoutResponseBean != null && "1" == checkoutResponseBean.paytype_info.quick_pay.enable_bind_card
        if (isEnableBack) {
            gotoBindCardForNative(true, callback)
        } else {
            var errorMsg: String? = null
            if (checkoutResponseBean != null && !TextUtils.isEmpty(checkoutResponseBean.paytype_info.quick_pay.enable_bind_card_msg)) {
                errorMsg = checkoutResponseBean.paytype_info.quick_pay.enable_bind_card_msg
            }
            CJPayBasicUtils.displayToastInternal(this@CJPayFrontCheckoutCounterActivity, if (TextUtils.isEmpty(errorMsg)) resources.getString(R.string.cj_pay_add_bank_card_num_excess) else errorMsg, if (checkoutResponseBean == null) -1 else checkoutResponseBean.cashdesk_show_conf.show_style)
        }
    }

    /**
     * Fixed answers that do not consult unavailableCardIds.
     */
    override fun isInsufficientCard(cardId: String?): Int {
        return -1
    }

    override fun getInsufficientCardCount(): Int {
        return 0
    }

    override fun showFragment(originType: Int, respectType: Int, isNeedAnimation: Boolean) {

    }
}
