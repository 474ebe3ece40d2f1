/*
 * Shows a fingerprint prompt over a loading screen and, once a fingerprint is accepted, asks the
 * fingerprint service to turn on fingerprint payment without a password for the current checkout,
 * then leaves the page. bindViews sizes the loading view and, on API 23 and up, opens the dialog,
 * whose helper callbacks auth sends to onAuthSucceeded, onAuthFailed or onAuthError. Every ending
 * path (cancel button, enable result, third failed match, system error) goes through
 * delayClosePage, which presses back on the host activity. manualCancelFingerprint marks cancels
 * the fragment starts itself, so any onAuthError after them is ignored.
 */
package com.android.ttcjpaysdk.thirdparty.counter.fragment

import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.android.ttcjpaysdk.base.CJPayHostInfo
import com.android.ttcjpaysdk.base.service.CJPayServiceManager
import com.android.ttcjpaysdk.base.service.ICJPayFingerprintAuthCallback
import com.android.ttcjpaysdk.base.service.ICJPayFingerprintEnableCallback
import com.android.ttcjpaysdk.base.service.ICJPayFingerprintService
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.thirdparty.base.CJPayBaseFragment
import com.android.ttcjpaysdk.thirdparty.counter.activity.CJPayCheckoutCounterActivity
import com.android.ttcjpaysdk.thirdparty.counter.wrapper.PreBioGuideWrapper
import com.android.ttcjpaysdk.thirdparty.fingerprint.CJPayFingerprintDialog
import com.android.ttcjpaysdk.thirdparty.fingerprint.CJPayFingerprintHelper
import com.android.ttcjpaysdk.thirdparty.verify.utils.UploadEventUtils
import jaldalix.plugin.union.R
import javax.crypto.Cipher
import org.json.JSONObject

class CJPayPreBioGuideFragment : CJPayBaseFragment() {
    /**
     * Failed fingerprint matches; reaching 3 ends the flow through handleVerifyFingerprintError.
     */
    private var mFingerCheckFailedTimes: Int = 0
    private var fingerprintService: ICJPayFingerprintService? = null
    /**
     * Counts every match attempt, success or failure, and is sent with each input log event.
     */
    private var fingerCheckTimes = 0
    private var commonParams: JSONObject? = null
    private var preBioGuideWrapper: PreBioGuideWrapper? = null
    private var manualCancelFingerprint: Boolean = false
    private var systemCancelFingerprint: Boolean = false
    /**
     * Default height, kept unless the argument falls within 520..560.
     */
    private var argsHeight: Int = 520
    private var guideFingerprintDialog: CJPayFingerprintDialog? = null

    override fun getContentViewLayoutId(): Int {
        return R.layout.cj_pay_fragment_pre_bio_guide_layout
    }

    override fun initViews(contentView: View?, savedInstanceState: Bundle?) {

    }

    override fun bindViews(contentView: View?) {
        if (contentView == null) {
            return
        }

        arguments?.let { args ->
            val height = args.getInt(PRE_BIO_GUIDE_FRAGMENT_HEIGHT)
            // For example, 540 is used as is, while 600 or a missing key (getInt gives 0) leaves
            // the default 520.
            var realHeight = if (height in 520..560) {
                height
            } else null
            argsHeight = realHeight ?: argsHeight
        }
        val wrapper = PreBioGuideWrapper(contentView.findViewById(R.id.cj_pay_pre_bio_guide_root_view))
        wrapper.init(argsHeight)
        wrapper.showLoading()

        // Below API 23 only the loading view is shown and no fingerprint prompt opens.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            showFingerprintGuide()
        }
        // delayClosePage and the retry title reset both post through this wrapper's root view, so
        // they do nothing while this field is still null.
        preBioGuideWrapper = wrapper
    }

    override fun initData() {
        fingerprintService = CJPayServiceManager.getInstance().getIService(ICJPayFingerprintService::class.java)
    }

    override fun initActions(view: View?) {
    }

    /**
     * With animation, the slide is posted to the root view's queue; without it, visibility is
     * switched at once.
     */
    override fun inOrOutWithAnimation(isWithAnimation: Boolean, isShow: Boolean) {
        val fragmentActivity = activity ?: return
        if (isWithAnimation) {
            preBioGuideWrapper?.rootView?.post(Runnable {
                CJPayBasicUtils.rightInAndRightOutAnimation(preBioGuideWrapper?.rootView, isShow, fragmentActivity, null)
            })
        } else {
            preBioGuideWrapper?.rootView?.visibility = if (isShow) View.VISIBLE else View.GONE
        }
    }

    /**
     * 展示指纹引导弹窗
     */
    private fun showFingerprintGuide() {
        // A checkout response is required because onAuthSucceeded reads its process, user and
        // trade info.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
                activity == null || CJPayCheckoutCounterActivity.checkoutResponseBean == null) return
        val fingerprintDialog = CJPayFingerprintDialog(activity!!, R.style.CJ_Pay_Dialog_With_Layer, true)
        guideFingerprintDialog = fingerprintDialog
        // The flag is set before cancelling verification so onAuthError ignores the cancel;
        // exceptions in this handler are swallowed.
        fingerprintDialog.setBtnSingleClick(View.OnClickListener {
            try {
                manualCancelFingerprint = true
                UploadEventUtils.walletCashierFingerprintEnableCheckPopClick(getCommonParams(), "wallet_cashier_paying")

                fingerprintDialog.dismiss()
                CJPayFingerprintHelper.getInstance().cancelFingerprintVerify()
                delayClosePage(0L)
            } catch (thr: Throwable) {

            }
        })
        fingerprintDialog.setBtnSingleText(activity!!.getString(R.string.cj_pay_common_dialog_cancel))
        fingerprintDialog.setTitle(activity!!.getString(R.string.cj_pay_fingerprint_verify_identity_tips), activity!!.resources.getColor(R.color.cj_pay_color_black_34))
        // Authentication starts listening before the dialog is shown and the impression event is
        // logged.
        auth(fingerprintDialog)
        fingerprintDialog.show()
        UploadEventUtils.walletCashierFingerprintEnableCheckPopImp(getCommonParams(), "wallet_cashier_paying")
    }

    private fun auth(fingerprintDialog: CJPayFingerprintDialog) {
        // Success and failure both log an input attempt and a result event; an error only
        // delegates.
        CJPayFingerprintHelper.getInstance().auth(activity, object : ICJPayFingerprintAuthCallback {
            override fun onAuthSucceeded(cipher: Cipher?) {
                onAuthSucceeded(fingerprintDialog, cipher)
                logWalletCashierFingerprintEnableCheckPopInput()
                UploadEventUtils.walletCashierFingerprintEnableResult(getCommonParams(), "成功", "wallet_cashier_paying")
            }

            override fun onAuthFailed() {
                onAuthFailed(fingerprintDialog)
                logWalletCashierFingerprintEnableCheckPopInput()
                UploadEventUtils.walletCashierFingerprintEnableResult(getCommonParams(), "失败", "wallet_cashier_paying")
            }

            override fun onAuthError() {
                onAuthError(fingerprintDialog)
            }
        })
    }

    /**
     * The dialog is closed before enabling, and the response is checked again because this
     * callback comes later than the check in showFingerprintGuide.
     */
    private fun onAuthSucceeded(fingerprintDialog: CJPayFingerprintDialog, cipher: Cipher?) {
        fingerprintDialog.dismiss()
        if (CJPayCheckoutCounterActivity.checkoutResponseBean == null) {
            // 空处理
            return
        }
        // Sends the cipher from authentication with the process info JSON, user id, host info JSON
        // and trade number; both outcomes close the page.
        fingerprintService?.enableFingerprintWithoutPwd(cipher,
                CJPayCheckoutCounterActivity.checkoutResponseBean.process_info.toJson(),
                CJPayCheckoutCounterActivity.checkoutResponseBean.user_info.uid,
                CJPayHostInfo.toJson(CJPayCheckoutCounterActivity.hostInfo),
                CJPayCheckoutCounterActivity.checkoutResponseBean.trade_info.trade_no,
                object : ICJPayFingerprintEnableCallback {
                    override fun onEnableSucceeded() {
                        CJPayBasicUtils.displayToast(context, R.string.cj_pay_fingerprint_enable_succeed)
                        delayClosePage(0L)
                    }

                    override fun onEnableFailed(msg: String?, code: String?, buttonInfoJson: JSONObject?) {
                        // Toast order: network error first, then the default failure text when msg
                        // is empty, otherwise the message from the service.
                        if (!CJPayBasicUtils.isNetworkAvailable(context)) {
                            CJPayBasicUtils.displayToast(context, R.string.cj_pay_network_error)
                        } else if (TextUtils.isEmpty(msg)) {
                            CJPayBasicUtils.displayToast(context, R.string.cj_pay_fingerprint_enable_failed_new)
                        } else {
                            CJPayBasicUtils.displayToast(context, msg)
                        }
                        delayClosePage(0L)
                    }
                })
    }

    /**
     * For example, the first and second failures turn the title red with a retry hint, and the
     * third closes the flow.
     */
    private fun onAuthFailed(fingerprintDialog: CJPayFingerprintDialog) {
        mFingerCheckFailedTimes++
        // give up on fingerprint after three failed attempts
        if (mFingerCheckFailedTimes >= 3) {
            handleVerifyFingerprintError(fingerprintDialog)
        } else {
            // Title changes are skipped once the dialog is hidden or the activity is gone or
            // finishing.
            if (!fingerprintDialog.isShowing || activity == null) {
                return
            }
            if (activity?.isFinishing != false) {
                return
            }
            fingerprintDialog.setTitle(activity!!.getString(R.string.cj_pay_fingerprint_try_again), activity!!.resources.getColor(R.color.cj_pay_color_red))
            // The normal title comes back after 1000 ms; the activity is checked again because it
            // may have finished by then.
            preBioGuideWrapper?.rootView?.postDelayed(Runnable {
                if (activity == null || activity?.isFinishing != false) {
                    return@Runnable
                }
                fingerprintDialog?.setTitle(activity!!.getString(R.string.cj_pay_fingerprint_verify_identity_tips), activity!!.resources.getColor(R.color.cj_pay_color_black_34))
            }, 1000)
        }
    }

    /**
     * Errors are handled only when the fragment did not cancel verification itself.
     */
    private fun onAuthError(fingerprintDialog: CJPayFingerprintDialog) {
        if (!manualCancelFingerprint) {
            systemCancelFingerprint = true
            handleVerifyFingerprintError(fingerprintDialog)
        }
    }

    /**
     * Cancels verification through the service, closes the dialog if the activity is still live,
     * shows the failure toast and leaves the page.
     */
    private fun handleVerifyFingerprintError(fingerprintDialog: CJPayFingerprintDialog) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return
        }
        if (fingerprintService != null) {
            fingerprintService?.cancelFingerprintVerify()
        }
        if (fingerprintDialog.isShowing && activity != null) {
            if (activity?.isFinishing == false) {
                fingerprintDialog.dismiss()
            }
        }
        CJPayBasicUtils.displayToast(context, R.string.cj_pay_fingerprint_enable_failed_new)
        delayClosePage(0L)
    }

    /**
     * Even with a zero delay the back press is posted, so it runs after the current callback
     * returns; it is skipped when the activity is gone or finishing.
     */
    private fun delayClosePage(time: Long) {
        preBioGuideWrapper?.rootView?.postDelayed(Runnable {
            if (activity == null) {
                return@Runnable
            }
            if (activity!!.isFinishing) {
                return@Runnable
            }
            activity?.onBackPressed()
        }, time)
    }

    /**
     * Bumps the attempt counter before logging so the first attempt is reported as 1.
     */
    private fun logWalletCashierFingerprintEnableCheckPopInput() {
        fingerCheckTimes++
        UploadEventUtils.walletCashierFingerprintEnableCheckPopInput(getCommonParams(), fingerCheckTimes, "wallet_cashier_paying")
    }

    fun setLogCommonParams(params: JSONObject?) {
        this.commonParams = params
    }

    /**
     * Returns the stored params or a new empty object, so log calls never get null.
     */
    private fun getCommonParams(): JSONObject {
        commonParams?.let {
            return it
        }
        return JSONObject()
    }

    /**
     * The flag is set before cancelling so any onAuthError arriving after teardown does not show a
     * toast or press back.
     */
    override fun onDestroyView() {
        guideFingerprintDialog?.let {
            manualCancelFingerprint = true
            CJPayFingerprintHelper.getInstance().cancelFingerprintVerify()
            if (it.isShowing) {
                it.dismiss()
            }
        }
        guideFingerprintDialog = null
        super.onDestroyView()
    }

    companion object {
        /**
         * Argument key bindViews reads for the view height.
         */
        const val PRE_BIO_GUIDE_FRAGMENT_HEIGHT = "pre_bio_guide_fragment_height"
    }
}
