/*
 * Shows the prompt offered after payment to turn on fingerprint payment, and runs the whole enable
 * flow from it. The wrapper's button callbacks lead to showFingerprintGuide, which builds a
 * fingerprint dialog, starts authentication through the fingerprint service and shows the dialog
 * 200 ms later. Auth results are routed to onAuthSucceeded, onAuthFailed or onAuthError. A good
 * scan sends the enable request built from the checkout activity's static response bean, and every
 * outcome ends in a delayed back press. The two cancel flags are shared by the cancel button, the
 * error callback, the delayed show and onDestroyView, so that a cancel by the user or by teardown
 * is not treated as a failure.
 */
package com.android.ttcjpaysdk.thirdparty.counter.fragment

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.android.ttcjpaysdk.base.CJPayCallBackCenter
import com.android.ttcjpaysdk.base.CJPayHostInfo
import com.android.ttcjpaysdk.base.service.CJPayServiceManager
import com.android.ttcjpaysdk.base.service.ICJPayFingerprintAuthCallback
import com.android.ttcjpaysdk.base.service.ICJPayFingerprintEnableCallback
import com.android.ttcjpaysdk.base.service.ICJPayFingerprintService
import com.android.ttcjpaysdk.base.ui.dialog.CJPayCommonDialog
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.thirdparty.base.CJPayBaseFragment
import com.android.ttcjpaysdk.thirdparty.counter.action.IFingerprintAction
import com.android.ttcjpaysdk.thirdparty.counter.activity.CJPayCheckoutCounterActivity
import com.android.ttcjpaysdk.thirdparty.counter.data.CJPayCounterTradeQueryResponseBean
import com.android.ttcjpaysdk.thirdparty.counter.utils.CJPayResultPageLogUtils
import com.android.ttcjpaysdk.thirdparty.counter.wrapper.FingerprintGuideClickAction
import com.android.ttcjpaysdk.thirdparty.counter.wrapper.FingerprintGuideWrapper
import com.android.ttcjpaysdk.thirdparty.data.CJPayBioOpenGuide
import com.android.ttcjpaysdk.thirdparty.fingerprint.CJPayFingerprintDialog
import com.android.ttcjpaysdk.thirdparty.verify.utils.UploadEventUtils
import com.volcengine.zeus.transform.HostPartUtils
import jaldalix.android.support.v4.app.FragmentActivity
import jaldalix.plugin.union.R
import javax.crypto.Cipher
import org.json.JSONObject

class CJPayFingerprintGuideFragment : CJPayBaseFragment() {

    /**
     * Looked up in initData; while it is null, every fingerprint call is skipped through the safe
     * call.
     */
    private var fingerprintService: ICJPayFingerprintService? = null
    /**
     * Built in bindViews. Its rootView is also the handler for every delayed post here, so no
     * delayed step is scheduled while it or its rootView is null.
     */
    var guideWrapper: FingerprintGuideWrapper? = null
    private var guide: CJPayBioOpenGuide? = null
    private var responseBean: CJPayCounterTradeQueryResponseBean? = null
    private var fingerprintEnableSucceededDialog: CJPayCommonDialog? = null
    /**
     * Set before cancelFingerprintVerify is called from the cancel button or onDestroyView, so the
     * auth error that may follow is ignored by onAuthError.
     */
    private var manualCancelFingerprint: Boolean = false
    /**
     * Set by onAuthError for errors that no manual cancel caused. The delayed show checks it, so
     * the dialog is not opened after authentication has already ended.
     */
    private var systemCancelFingerprint: Boolean = false
    private var fingerprintAction: IFingerprintAction? = null
    /**
     * Counts every scan result, success or failure, and is reported with each input event.
     */
    private var fingerCheckTimes: Int = 0
    /**
     * Counts failed scans only and never resets within this fragment; the third failure ends the
     * flow.
     */
    private var fingerCheckFailedTimes: Int = 0
    /**
     * Stays empty unless setPwd receives a non-empty value.
     */
    private var pwd: String = ""
    private var payAfterUse: Boolean = false
    /**
     * While null, each log call builds a new empty JSONObject.
     */
    private var commonParams: JSONObject? = null
    /**
     * Kept only so onDestroyView can cancel verification and dismiss the dialog.
     */
    private var guideFingerprintDialog: CJPayFingerprintDialog? = null

    fun setPayAfterUse(payAfterUse: Boolean) {
        this.payAfterUse = payAfterUse
    }

    /**
     * Empty input is ignored, so it cannot overwrite a password already stored.
     */
    fun setPwd(pwd: String) {
        if (!TextUtils.isEmpty(pwd)) {
            this.pwd = pwd
        }
    }

    fun setBioOpenGuide(guide: CJPayBioOpenGuide?, responseBean: CJPayCounterTradeQueryResponseBean?) {
        this.guide = guide
        this.responseBean = responseBean
    }

    override fun getContentViewLayoutId(): Int {
        return R.layout.cj_pay_fragment_fingerprint_guide_layout
    }

    /**
     * Does nothing without the host fragment activity. The animated path is posted to the root
     * view so that it runs on a later pass of the message loop instead of inside this call.
     */
    override fun inOrOutWithAnimation(isWithAnimation: Boolean, isShow: Boolean) {
        val fragmentActivity: FragmentActivity? = HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union")
        if (fragmentActivity != null) {
            if (isWithAnimation) {
                this.guideWrapper?.rootView?.post(Runnable {
                    CJPayBasicUtils.rightInAndRightOutAnimation(this.guideWrapper?.rootView, isShow, fragmentActivity, null)
                })
            } else {
                this.guideWrapper?.let { it.rootView?.visibility = if (isShow) View.VISIBLE else View.GONE }
            }
        }
    }

    /**
     * Reads guide and payAfterUse, so setBioOpenGuide and setPayAfterUse must be called before the
     * view is built. The toast appears only when a guide is set and it is not the new style.
     */
    override fun initViews(contentView: View?, savedInstanceState: Bundle?) {
        val guide: CJPayBioOpenGuide? = this.guide
        // Only the old guide style shows the payment result toast here
        if (guide != null && !guide.isNewStyle()) {
            if (payAfterUse) {
                CJPayBasicUtils.displayToast(getContext(), R.string.cj_pay_order_succeed)
            } else {
                CJPayBasicUtils.displayToast(getContext(), R.string.cj_pay_succeed)
            }
        }
        if (this.guideWrapper != null) {
            this.guideWrapper?.initViews(this.guide)
        }
    }

    override fun bindViews(contentView: View) {
        // The wrapper is created here, and initViews and initActions skip it until it exists.
        this.guideWrapper = FingerprintGuideWrapper(contentView.findViewById(R.id.ll_root_view)).apply {
            setActionCallback(object : FingerprintGuideClickAction {
                // Closes the page with a back press and logs the click with the decline button
                // label.
                override fun nextTimeClick() {
                    val fragmentActivity: FragmentActivity? = HostPartUtils.getFragmentActivity(this@CJPayFingerprintGuideFragment, "jaldalix.plugin.union")
                    if (fragmentActivity != null) {
                        fragmentActivity.onBackPressed()
                    }
                    logFingerGuideClick("下次再说")
                }

                // Closes the page like nextTimeClick but logs nothing.
                override fun backClick() {
                    val fragmentActivity: FragmentActivity? = HostPartUtils.getFragmentActivity(this@CJPayFingerprintGuideFragment, "jaldalix.plugin.union")
                    if (fragmentActivity != null) {
                        fragmentActivity.onBackPressed()
                    }
                }

                override fun btnClick() {
                    // Below API 23 the enable button does nothing: no log and no dialog.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        logFingerGuideClick("开启指纹验证")
                        showFingerprintGuide()
                    }
                }

                override fun agreementClick() {
                }
            })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Logged with whatever commonParams holds at creation; if setLogCommonParams is called
        // later, this event gets an empty object.
        UploadEventUtils.walletCashierFingerprintEnablePopImp(getCommonParams(), "wallet_cashier_payafter")
    }

    override fun initData() {
        this.fingerprintService = CJPayServiceManager.getInstance().getIService(ICJPayFingerprintService::class.java)
    }

    override fun initActions(contentView: View?) {
        guideWrapper?.initActions()
    }

    private fun showFingerprintGuide() {
        // Without the checkout response bean the enable request cannot be built, so the flow does
        // not start.
        if (CJPayCheckoutCounterActivity.checkoutResponseBean == null) {
            return
        }
        // Throws if the fragment has no host activity, because of the non-null assertion.
        val fingerprintDialog = CJPayFingerprintDialog(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union")!! as Context, R.style.CJ_Pay_Dialog_With_Layer, true, guide?.isNewStyle()
                ?: false)
        guideFingerprintDialog = fingerprintDialog

        // The manual flag is set before cancelFingerprintVerify, so the resulting error callback
        // does not show the failure toast. The page then closes after 300 ms.
        fingerprintDialog.setBtnSingleClick(object : View.OnClickListener {
            override fun onClick(v: View?) {
                manualCancelFingerprint = true
                UploadEventUtils.walletCashierFingerprintEnableCheckPopClick(getCommonParams(), "wallet_cashier_payafter")
                fingerprintDialog.dismiss()
                fingerprintService?.cancelFingerprintVerify()
                delayClosePage(300)
            }
        })

        fingerprintDialog.setBtnSingleText(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union")!!.getString(R.string.cj_pay_common_dialog_cancel))

        // Authentication starts before the dialog is visible. The dialog appears 200 ms later only
        // if the activity is still alive and no system error has arrived in the meantime.
        auth(fingerprintDialog)

        guideWrapper?.rootView?.postDelayed({
            if (HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") != null
                    && !HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union")!!.isFinishing
                    && !systemCancelFingerprint) {
                fingerprintDialog.show()
            }
        }, 200)

        UploadEventUtils.walletCashierFingerprintEnableCheckPopImp(getCommonParams(), "wallet_cashier_payafter")
    }


    /**
     * Success and failure each count an input and log a result event, while an error only hands
     * off to onAuthError.
     */
    private fun auth(fingerprintDialog: CJPayFingerprintDialog) {
        fingerprintService?.auth(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), object : ICJPayFingerprintAuthCallback {
            override fun onAuthSucceeded(cipher: Cipher?) {
                this@CJPayFingerprintGuideFragment.onAuthSucceeded(fingerprintDialog, cipher)
                logWalletCashierFingerprintEnableCheckPopInput()
                UploadEventUtils.walletCashierFingerprintEnableResult(getCommonParams(), "成功", "wallet_cashier_payafter")
            }

            override fun onAuthFailed() {
                this@CJPayFingerprintGuideFragment.onAuthFailed(fingerprintDialog)
                logWalletCashierFingerprintEnableCheckPopInput()
                UploadEventUtils.walletCashierFingerprintEnableResult(getCommonParams(), "失败", "wallet_cashier_payafter")
            }

            override fun onAuthError() {
                this@CJPayFingerprintGuideFragment.onAuthError(fingerprintDialog)
            }

        })
    }

    /**
     * The button text is cleared and a loading state is shown before the network request, and the
     * fingerprint dialog closes right away.
     */
    private fun onAuthSucceeded(fingerprintDialog: CJPayFingerprintDialog, cipher: Cipher?) {
        guideWrapper?.updateBtnText("")
        guideWrapper?.showLoading(true)
        fingerprintDialog.dismiss()
        if (CJPayCheckoutCounterActivity.checkoutResponseBean == null) {
            return
        }
        // Sends the cipher from the successful scan along with process info, user id, host info
        // and trade number, all taken from the static checkout bean.
        fingerprintService?.enableFingerprintWithoutPwd(cipher, CJPayCheckoutCounterActivity.checkoutResponseBean.process_info.toJson(), CJPayCheckoutCounterActivity.checkoutResponseBean.user_info.uid,
                CJPayHostInfo.toJson(CJPayCheckoutCounterActivity.hostInfo), CJPayCheckoutCounterActivity.checkoutResponseBean.trade_info.trade_no, object : ICJPayFingerprintEnableCallback {
            // Restores the button text first. The toast is chosen in order: a network error if
            // offline, then the generic failure text if msg is empty, else the server message. For
            // example, msg "" while online shows the generic text. The page then closes after 300
            // ms.
            override fun onEnableFailed(msg: String?, code: String?, buttonInfoJson: JSONObject?) {
                guideWrapper?.updateBtnText(guide?.confirm_btn_desc)
                guideWrapper?.showLoading(false)
                if (!CJPayBasicUtils.isNetworkAvailable(this@CJPayFingerprintGuideFragment.context)) {
                    CJPayBasicUtils.displayToast(this@CJPayFingerprintGuideFragment.context, R.string.cj_pay_network_error)
                } else if (TextUtils.isEmpty(msg)) {
                    CJPayBasicUtils.displayToast(context, R.string.cj_pay_fingerprint_enable_failed)
                } else {
                    CJPayBasicUtils.displayToast(context, msg)
                }
                logFingerGuideOpenResult("失败")
                delayClosePage(300)
            }

            // Success is logged after the success UI is started.
            override fun onEnableSucceeded() {
                showEnableFingerprintSucceeded()
                logFingerGuideOpenResult("成功")
            }
        })
    }

    /**
     * Example: the first and second failures show a red retry title for about one second, and the
     * third calls handleVerifyFingerprintError, which cancels verification and closes the page.
     */
    private fun onAuthFailed(fingerprintDialog: CJPayFingerprintDialog) {
        fingerCheckFailedTimes++
        // Give up after three failed attempts
        if (fingerCheckFailedTimes >= 3) {
            handleVerifyFingerprintError(fingerprintDialog)
        } else {
            // The title changes only while the dialog is visible and the activity is alive.
            if (!fingerprintDialog.isShowing || HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") == null || HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union")!!.isFinishing) {
                return
            }
            fingerprintDialog.setTitle(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union")!!.getString(R.string.cj_pay_fingerprint_try_again), HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union")!!.resources.getColor(R.color.cj_pay_color_red))

            // Restore the normal tip title after a second
            guideWrapper?.rootView?.postDelayed({
                if (HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") != null
                        && !HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union")!!.isFinishing) {
                    fingerprintDialog.setTitle(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union")!!.getString(R.string.cj_pay_fingerprint_verify_tips), HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union")!!.resources.getColor(R.color.cj_pay_color_black_34))
                }

            }, 1000)
        }
    }

    /**
     * Errors after a manual cancel are ignored. Any other error marks a system cancel, which also
     * blocks a pending delayed show, and then fails the flow.
     */
    private fun onAuthError(fingerprintDialog: CJPayFingerprintDialog) {
        if (!this.manualCancelFingerprint) {
            this.systemCancelFingerprint = true
            handleVerifyFingerprintError(fingerprintDialog)
        }
    }

    /**
     * Does nothing below API 23. Otherwise it cancels verification, dismisses the dialog only when
     * it is safe to touch, shows the failure toast and closes after 300 ms.
     */
    private fun handleVerifyFingerprintError(fingerprintDialog: CJPayFingerprintDialog) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            fingerprintService?.cancelFingerprintVerify()
            if (fingerprintDialog.isShowing && HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") != null && !HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union")!!.isFinishing) {
                fingerprintDialog.dismiss()
            }
            CJPayBasicUtils.displayToast(context, R.string.cj_pay_fingerprint_enable_failed)
            delayClosePage(300)
        }
    }

    /**
     * Closes the page by a back press after addTime milliseconds, if the host activity still
     * exists and is not finishing at that moment.
     */
    private fun delayClosePage(addTime: Long) {
        guideWrapper?.rootView?.postDelayed({
            if (HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") != null
                    && !HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union")!!.isFinishing
                    && HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") != null) {
                HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union")!!.onBackPressed()
            }
        }, addTime)
    }

    /**
     * Runs only with a host activity. The button shows after_open_desc and loses its click
     * handler, so a second tap cannot restart the flow. The page closes after 800 ms, longer than
     * the 300 ms used on failure paths.
     */
    private fun showEnableFingerprintSucceeded() {
        val fragmentActivity: FragmentActivity? = HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union")
        if (fragmentActivity != null) {
            guideWrapper?.updateBtnText(guide?.after_open_desc)
            guideWrapper?.showLoading(false)
            guideWrapper?.clearFingerprintClick()
            CJPayBasicUtils.displayToast(fragmentActivity, R.string.cj_pay_fingerprint_enable_succeed)
            delayClosePage(800)
        }
    }

    fun setFingerprintGuide(fingerprintAction: IFingerprintAction) {
        this.fingerprintAction = fingerprintAction
    }

    /**
     * A failed put is swallowed and the event is still sent; method is added only when it is
     * non-empty.
     */
    private fun logFingerGuideClick(name: String) {
        val params: JSONObject = getCommonParams()
        try {
            params.put("button_name", name)
            val method = CJPayResultPageLogUtils.getCurrentMethod(this.responseBean)
            if (!TextUtils.isEmpty(method)) {
                params.put("method", method)
            }
        } catch (e: Exception) {
        }
        CJPayCallBackCenter.getInstance().onEvent("wallet_cashier_fingerprint_enable_pop_click", params)
    }

    /**
     * Same pattern as logFingerGuideClick, with a result key in place of button_name.
     */
    private fun logFingerGuideOpenResult(result: String) {
        val params: JSONObject = getCommonParams()
        try {
            params.put("result", result)
            val method = CJPayResultPageLogUtils.getCurrentMethod(this.responseBean)
            if (!TextUtils.isEmpty(method)) {
                params.put("method", method)
            }
        } catch (e: Exception) {
        }
        CJPayCallBackCenter.getInstance().onEvent("wallet_cashier_fingerprint_enable_result_pop_imp", params)
    }

    /**
     * Returns the stored object itself, not a copy, so keys added by the log methods such as
     * button_name, result and method stay in the shared params and appear in later events.
     */
    private fun getCommonParams(): JSONObject {
        return commonParams ?: JSONObject()
    }

    fun setLogCommonParams(params: JSONObject?) {
        this.commonParams = params
    }

    /**
     * Incremented before sending, so the first reported input is 1.
     */
    private fun logWalletCashierFingerprintEnableCheckPopInput() {
        fingerCheckTimes++
        UploadEventUtils.walletCashierFingerprintEnableCheckPopInput(getCommonParams(), fingerCheckTimes, "wallet_cashier_payafter")
    }

    override fun getSource(): String {
        return "支付收银台"
    }

    /**
     * Runs only if a dialog was ever created. The manual flag is set first so the error caused by
     * cancelling is ignored, then the dialog is dismissed if it is showing and the reference is
     * dropped.
     */
    override fun onDestroyView() {
        guideFingerprintDialog?.let {
            manualCancelFingerprint = true
            fingerprintService?.cancelFingerprintVerify()
            if (it.isShowing) {
                it.dismiss()
            }
        }
        guideFingerprintDialog = null
        super.onDestroyView()
    }
}
