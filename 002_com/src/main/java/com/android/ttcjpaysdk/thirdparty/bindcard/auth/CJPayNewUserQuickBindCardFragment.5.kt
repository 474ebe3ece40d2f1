package com.android.ttcjpaysdk.thirdparty.bindcard.auth

import android.app.Activity
import android.content.Context
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.base.utils.CJPayParamsUtils
import com.android.ttcjpaysdk.thirdparty.bindcard.CJPayBindCardProvider
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.activity.CJPayBindCardBaseActivity
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.beans.QuickBindCardAdapterBean
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.data.CJPayOneKeyQueryResponseBean
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.data.CJPayOneKeySignOrderResponseBean
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.data.CJPaySmsSignBean
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.fragment.CJPayBindCardBaseFragment
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.utils.BindCardVoucherLogUtil
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.utils.CJPayBindCardLogUtils
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.utils.CJPayOneKeyQueryLiveHeart
import com.android.ttcjpaysdk.thirdparty.bindcard.password.activity.CJPayPasswordSetPasswordActivity
import com.android.ttcjpaysdk.thirdparty.bindcard.pay.CJPayNewCardActivity
import com.android.ttcjpaysdk.thirdparty.utils.CJPayActivityUtils
import jaldalix.plugin.union.R
import java.util.HashMap

class CJPayNewUserQuickBindCardFragment : CJPayBindCardBaseFragment() {

    companion object {
        /**
         * Shared by all instances of this fragment; on the last poll it stands in for a null
         * response when choosing the error dialog.
         */
        private var mCJPayOneKeyQueryResponseBean: CJPayOneKeyQueryResponseBean? = null
    }

    private var isQueryStart = false
    private var tradeQueryLiveHeart: CJPayOneKeyQueryLiveHeart? = null
    private lateinit var newUserQuickBindCardWrapper: CJPayNewUserQuickBindCardWrapper

    private var memberBizOrderNo = ""
    private var fromIndependentBindCard = false
    private var bindCardBean: QuickBindCardAdapterBean? = null
    private var cardType = "DEBIT"
    private var mCJPayOneKeySignOrderResponse: CJPayOneKeySignOrderResponseBean? = null

    /**
     * Handles one query result. Success and fail end the flow; on the last poll it gives up;
     * otherwise it keeps polling.
     */
    private fun bindData(responseBean: CJPayOneKeyQueryResponseBean?) {
        isQueryStart = false
        // The order status is compared in lower case, so "SUCCESS" also counts as success.
        if (responseBean != null && responseBean.isResponseOK && "success" == responseBean.order_status.toLowerCase()) {

            //绑卡成功
            if (bindCardBean == null) {
                //绑卡成功但是bindcardbean为null流程异常，关闭loading
                newUserQuickBindCardWrapper.mCJPayTextLoadingView.hide()

                // Returns without navigating and without reporting the bind result.
                return
            }
            val cjPaySmsSignBean = CJPaySmsSignBean().apply {
                sign_no = responseBean.sign_no
                pwd_token = responseBean.token
                commonBean.smchId = bindCardBean!!.smchId
                commonBean.signOrderNo = memberBizOrderNo
                isNeedCardInfo = bindCardBean!!.isNeedCardInfo
                if (CJPayBindCardBaseActivity.mParamsBean != null) {
                    commonBean.processInfo = CJPayBindCardBaseActivity.mParamsBean.processInfo
                }
                activity_info =
                    (BindCardVoucherLogUtil.getDiscountReportInfo(bindCardBean?.voucher_info_map
                        ?: HashMap(), cardType)).toString()
            }
            // A missing payment password comes first: the set-password flow runs instead of the
            // card-info or new-card steps, and the toast-info report is skipped.
            if (bindCardBean?.hasPassword == false && activity != null) {
                //未设置支付密码，走设置密码流程
                CJPayPasswordSetPasswordActivity.getIntent(
                        activity as Context,
                        7, fromIndependentBindCard, cjPaySmsSignBean).let { activity!!.startActivity(it) }

                CJPayActivityUtils.executeActivityAddOrRemoveAnimation(activity as Activity?)
            } else {
                // If card info is needed, that step takes priority. If the activity or params bean
                // is null, neither step runs, but logging still does.
                if (bindCardBean!!.isNeedCardInfo) {
                    //诉求需要继续走补充卡信息流程
                    notifyFrontBindCard(cjPaySmsSignBean)
                } else if (activity != null && CJPayBindCardBaseActivity.mParamsBean != null) {
                    CJPayNewCardActivity.gotoPayNewCardActivity(activity!!, cjPaySmsSignBean.payParams.toString(),
                            CJPayBindCardBaseActivity.mParamsBean.user_info.uid)
                }

                // Report errors are caught so that hiding the loading view and uploading the
                // result below still happen.
                try {
                    val commonLogParams = CJPayParamsUtils.getCommonLogParams(
                            CJPayBindCardProvider.hostInfo?.merchantId ?: "", CJPayBindCardProvider.hostInfo?.appId
                            ?: "")
                    buildCommonParams(commonLogParams)
                    commonLogParams.put("bank_type", getBankType(cardType))
                    commonLogParams.put("bank_name", bindCardBean!!.bankName)
                    // is_alivecheck is 1 only when a sign-order response exists and asks for live
                    // detection; otherwise it is 0.
                    mCJPayOneKeySignOrderResponse?.apply {
                        if (this.face_verify_info.need_live_detection) {
                            commonLogParams.put("is_alivecheck", 1)
                        } else {
                            commonLogParams.put("is_alivecheck", 0)
                        }
                    } ?: let { commonLogParams.put("is_alivecheck", 0) }
                    CJPayBindCardLogUtils.doReport("wallet_addbcard_page_toast_info", commonLogParams)
                } catch (e: Exception) {

                }
            }
            newUserQuickBindCardWrapper.mCJPayTextLoadingView.hide()
            upLoadAddCardOneStepBindResult(true)
        } else if (responseBean != null && responseBean.isResponseOK && "fail" == responseBean.order_status.toLowerCase()) { //绑卡失败
            // A failed order ends polling.
            tradeQueryLiveHeart?.stop()
            newUserQuickBindCardWrapper.mCJPayTextLoadingView.hide()
            if (activity != null && !activity!!.isFinishing) {
                // The server dialog is shown only for button_status "1" inside
                // CJPayTwoElementsAuthActivity; any other case gets the generic toast.
                if ("1" == responseBean.button_info.button_status && activity is CJPayTwoElementsAuthActivity) {
                    (activity as CJPayTwoElementsAuthActivity).showErrorDialog(responseBean.button_info, responseBean.code, responseBean.button_info.page_desc, bindCardBean!!.bankName, getBankType(cardType), getBankTypeList(bindCardBean!!.cardType), if(!bindCardBean!!.isAuth) 1 else 0 , if (bindCardBean!!.hasPassword) 1 else 0)
                } else {
                    CJPayBasicUtils.displayToast(activity as Context, activity!!.resources.getString(R.string.cj_pay_quick_bind_card_query_one_key_sign_fail))
                }
            }
        } else if (tradeQueryLiveHeart != null && tradeQueryLiveHeart!!.isLastRequest) { //查单最后一次，判断一键绑卡是否成功
            newUserQuickBindCardWrapper.mCJPayTextLoadingView.hide()
            if (activity != null && !activity!!.isFinishing) {
                // Uses the current response if present, otherwise the cached one.
                if ((responseBean != null && "1" == responseBean.button_info.button_status && activity is CJPayTwoElementsAuthActivity)
                        || (responseBean == null && mCJPayOneKeyQueryResponseBean != null && "1" == mCJPayOneKeyQueryResponseBean!!.button_info.button_status && activity is CJPayTwoElementsAuthActivity)) {
                    (activity as CJPayTwoElementsAuthActivity).showErrorDialog(
                            responseBean?.button_info ?: mCJPayOneKeyQueryResponseBean!!.button_info
                            , if (responseBean != null) responseBean.code else mCJPayOneKeyQueryResponseBean!!.code
                            , if (responseBean != null) responseBean.button_info.page_desc else mCJPayOneKeyQueryResponseBean!!.button_info.page_desc
                            , bindCardBean!!.bankName
                            , getBankType(cardType)
                            , getBankTypeList(bindCardBean!!.cardType)
                            , if(!bindCardBean!!.isAuth) 1 else 0
                            , if (bindCardBean!!.hasPassword) 1 else 0)
                    // Returns after reporting so the result is not uploaded a second time.
                    upLoadAddCardOneStepBindResult(false)
                    return
                }
                // The network toast appears only when there is no response at all; a response
                // without a dialog shows nothing.
                if (responseBean == null && mCJPayOneKeyQueryResponseBean == null) {
                    CJPayBasicUtils.displayToast(activity as Context,
                        activity!!.resources.getString(R.string.cj_pay_network_exception))
                }
            }
            upLoadAddCardOneStepBindResult(false)
        } else {
            // Polls remain, so querying continues, and each interim round reports a false result.
            tradeQueryLiveHeart?.goOnQuerying()
            upLoadAddCardOneStepBindResult(false)
        }
    }

}
