/*
 * Shows a guide page, after payment, that offers to turn on password-free payment, and logs its
 * impressions, clicks and outcomes. Subclasses build the view wrapper, name the guide type, send
 * the request and handle success or failure. The flow runs from a button tap through `onBtnClick`
 * and the subclass's `onBtnExecute`, whose presenter calls back `onPayWithoutPwdSuccess` or
 * `onPayWithoutPwdFail`. The button loading state starts in `onBtnClick`, and the callbacks clear
 * it. Every log call shares one parameter object that carries the guide type.
 */
package com.android.ttcjpaysdk.thirdparty.counter.fragment

import android.os.Bundle
import android.view.View

import com.android.ttcjpaysdk.base.mvp.mvp.MvpModel
import com.android.ttcjpaysdk.base.ui.data.CJPayProtocolGroupContentsBean
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.thirdparty.base.CJPayBaseFragment
import com.android.ttcjpaysdk.thirdparty.counter.BdPayCounterContract
import com.android.ttcjpaysdk.thirdparty.counter.data.CJPayCounterTradeQueryResponseBean
import com.android.ttcjpaysdk.thirdparty.counter.model.BdPayCounterModel
import com.android.ttcjpaysdk.thirdparty.counter.presenter.BdPayWithoutPwdPresenter
import com.android.ttcjpaysdk.thirdparty.counter.utils.CJPayResultPageLogUtils
import com.android.ttcjpaysdk.thirdparty.counter.wrapper.BaseGuideClickAction
import com.android.ttcjpaysdk.thirdparty.counter.wrapper.PasswordRelatedGuideWrapper
import com.android.ttcjpaysdk.thirdparty.data.CJPayWithoutPwdResponse

import jaldalix.plugin.union.R

import org.json.JSONObject

abstract class CJPayPasswordRelatedGuideFragment : CJPayBaseFragment(), BdPayCounterContract.ResultPagePayWithoutPwdView {

    var guideWrapper: PasswordRelatedGuideWrapper? = null
    var responseBean: CJPayCounterTradeQueryResponseBean? = null
    var guide: CJPayProtocolGroupContentsBean? = null
    /**
     * Cleared after a successful open so that `btnClick` ignores taps during the delay before the
     * page closes.
     */
    var enableClick = true
    private var guidePresenter: BdPayWithoutPwdPresenter? = null

    private var commonParams: JSONObject? = null

    /**
     * Keeps the whole response because logging later reads the current method from it; `guide`
     * becomes null when the response is null.
     */
    fun setNoPwdOpenGuide(responseBean: CJPayCounterTradeQueryResponseBean?) {
        this.responseBean = responseBean
        this.guide = responseBean?.nopwd_guide_info
    }

    override fun getContentViewLayoutId(): Int {
        return R.layout.cj_pay_fragment_password_related_guide_layout
    }

    /**
     * Does nothing once the fragment is detached from its activity. The animated path is posted to
     * the root view so it runs after layout. The other path only toggles visibility.
     */
    override fun inOrOutWithAnimation(isWithAnimation: Boolean, isShow: Boolean) {
        activity ?: return

        if (isWithAnimation) {
            if (guideWrapper?.rootView == null) return

            guideWrapper?.rootView?.post(Runnable {
                CJPayBasicUtils.rightInAndRightOutAnimation(guideWrapper?.rootView, isShow, activity, null)
            })
        } else {
            guideWrapper?.rootView?.visibility = (if (isShow) View.VISIBLE else View.GONE)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        CJPayResultPageLogUtils.walletCashierOnesteppswdSettingGuidePageImp(getCommonParams())
    }

    abstract fun initGuideWrapper(contentView: View): PasswordRelatedGuideWrapper

    /**
     * Every other step reads `guideWrapper`, which stays null until this runs.
     */
    override fun bindViews(contentView: View) {
        guideWrapper = initGuideWrapper(contentView)
    }

    override fun initData() {

    }

    override fun initViews(contentView: View?, savedInstanceState: Bundle?) {
    }

    override fun initActions(contentView: View) {
        guideWrapper?.initActions()

    }


    /**
     * Nothing is scheduled if the root view is null. The activity is checked again when the delay
     * ends, because it may have finished in the meantime.
     */
    fun delayClosePage(time: Long) {
        guideWrapper?.rootView?.postDelayed(Runnable {
            if (activity != null && !activity!!.isFinishing) {
                activity?.onBackPressed()
            }
        }, time)
    }

    override fun getSource() : String {
        return "支付收银台"
    }

    /**
     * When log params were set, the guide type is written into that same object, so the caller's
     * object changes on every call. Otherwise a new object holding only the guide type is
     * returned.
     */
    fun getCommonParams(): JSONObject {
        return commonParams?.apply {
            this.put("pswd_guide_type", getGuideType())
        } ?: JSONObject().put("pswd_guide_type", getGuideType())
    }

    fun setLogCommonParams(params: JSONObject?) {
        this.commonParams = params
    }

    abstract fun getGuideType(): String

    override fun onDestroyView() {
        super.onDestroyView()
        guidePresenter?.detachView()
        guidePresenter = null
    }

    /**
     * Each call builds a new presenter on a new model, bound to this view. Only the latest one is
     * kept, and `onDestroyView` detaches it.
     */
    fun getWithoutPwdPresenter(): BdPayWithoutPwdPresenter?{
        guidePresenter =  BdPayWithoutPwdPresenter()
        guidePresenter?.attachView(getModel(), this)
        return guidePresenter
    }

    private fun getModel(): MvpModel {
        return BdPayCounterModel()
    }

    /**
     * Every tap is logged with the common params and a label for the control that was tapped. Back
     * closes the page through the activity.
     */
    val clickAction: BaseGuideClickAction = object : BaseGuideClickAction {
        override fun backClick() {
            activity?.onBackPressed()
            CJPayResultPageLogUtils.walletCashierOnesteppswdSettingGuidePageClick(getCommonParams(), "关闭")
        }

        override fun agreementClick() {
            CJPayResultPageLogUtils.walletCashierOnesteppswdSettingGuidePageClick(getCommonParams(), "免密协议")
            CJPayResultPageLogUtils.walletOneStepPswdSettingAgreementImp(getCommonParams(), "支付完成后", CJPayResultPageLogUtils.getCurrentMethod(responseBean))
        }

        override fun btnClick() {
            // Drops taps that `isClickValid` rejects before checking `enableClick`.
            if (!CJPayBasicUtils.isClickValid()) {
                return
            }
            if (enableClick) {
                onBtnClick()
            }
        }
    }

    /**
     * Loading is shown before the subclass sends its request, and the result callbacks are what
     * turn it off.
     */
    fun onBtnClick() {
        guideWrapper?.showBtnLoading(true)
        onBtnExecute()
        CJPayResultPageLogUtils.walletCashierOnesteppswdSettingGuidePageClick(getCommonParams(), "开启免密支付")
    }

    abstract fun onBtnExecute()

    /**
     * A null result is logged as a failed open with an empty code and message, and only the
     * loading state is reset.
     */
    override fun onPayWithoutPwdSuccess(result: CJPayWithoutPwdResponse?) {
        if (result == null) {
            guideWrapper?.showBtnLoading(false)
            CJPayResultPageLogUtils.logPayWithoutPwdOpenStatus(getCommonParams(), "支付完成后", 0, "", "", CJPayResultPageLogUtils.getCurrentMethod(responseBean))
            return
        }

        // The status logged is 1 only for code "CD000000" and 0 for any other code.
        CJPayResultPageLogUtils.logPayWithoutPwdOpenStatus(getCommonParams(), "支付完成后", if ("CD000000" == result.code) 1 else 0, result.code, result.msg, CJPayResultPageLogUtils.getCurrentMethod(responseBean))

        if ("CD000000" == result.code) {//开通成功
            enableClick = false //避免关闭页面后继续点击的问题
            doResultSuccess(result)
            guideWrapper?.showBtnLoading(false)
            // On success the page closes itself 2000 ms later, which gives the success display
            // time to show.
            delayClosePage(2000)
        } else {
            guideWrapper?.showBtnLoading(false)
            doResultFailWithCode(result)
        }
    }

    abstract fun doResultFailWithCode(result: CJPayWithoutPwdResponse)

    abstract fun doResultSuccess(result: CJPayWithoutPwdResponse)

    /**
     * When the activity is gone or finishing, nothing happens here: the loading stays on and no
     * toast or log is produced.
     */
    override fun onPayWithoutPwdFail(errorCode: String?, errorMessage: String?) {
        if (activity != null && !activity!!.isFinishing) {
            guideWrapper?.showBtnLoading(false)
            CJPayBasicUtils.displayToast(activity, errorMessage)
            CJPayResultPageLogUtils.logPayWithoutPwdOpenStatus(getCommonParams(), "支付完成后", 0, errorCode, errorMessage, CJPayResultPageLogUtils.getCurrentMethod(responseBean))
        }

    }

}
