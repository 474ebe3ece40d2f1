/*
 * Handles the response to the name and ID code bill request. On an OK response it logs a success
 * click, builds a card-add bean from the returned signing data and opens the card bin page, then
 * closes the current activity 500 ms later with a fade animation. A non-OK response or a request
 * failure logs the same click event with result 0 and the error code and message.
 */
package com.android.ttcjpaysdk.thirdparty.bindcard.auth

import com.android.ttcjpaysdk.base.network.ICJPayNetWorkCallback
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.activity.CJPayCardBinActivity
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.beans.CJPayNameAndIdentifyCodeBillBean
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.data.CJPayCardAddBean
import com.android.ttcjpaysdk.thirdparty.utils.CJPayActivityUtils

class FechNameAndIdCodeCreateBillCallback(private val fragment: CJPayTwoElementsFragment) : ICJPayNetWorkCallback<CJPayNameAndIdentifyCodeBillBean> {

    override fun onSuccess(data: CJPayNameAndIdentifyCodeBillBean?) {
        // A null response returns silently, so no click event is logged for it.
        if (data == null) {
            return
        }

        // Only an OK response moves the flow on; any other response code falls through to the
        // failure logging in the else branch.
        if (data.isResponseOK()) {
            CJPayTwoAuthLogUtil.logEvent("wallet_two_elements_identified_page_next_click", fragment.setCommonParams(
                hashMapOf("result" to 1, "button_name" to 0, "is_onestep" to 1, "needidentify" to 1, "haspass" to 0, "show_onestep" to 0)
            ))
            // Most fields are copied from sign_card_map, and member_biz_order_no becomes
            // sign_order_no, so the card bin page continues the same signing order.
            val cardAddBean = CJPayCardAddBean().apply {
                url_params.is_authed = data.sign_card_map.is_authed
                url_params.is_set_pwd = data.sign_card_map.is_set_pwd
                url_params.sign_order_no = data.member_biz_order_no
                url_params.id_name_mask = data.sign_card_map.id_name_mask
                url_params.mobile_mask = data.sign_card_map.mobile_mask
                url_params.smch_id = data.sign_card_map.smch_id
                url_params.uid_mobile_mask = data.sign_card_map.uid_mobile_mask
                url_params.mobile_mask = data.sign_card_map.mobile_mask
                url_params.skip_pwd = data.sign_card_map.skip_pwd
                url_params.id_type = data.sign_card_map.id_type
                url_params.allow_trans_card_type = data.sign_card_map.allow_trans_card_type
                // goSetPwd, hideOneKeyBindCards and forceUseOldTypeCardBinPage are set to true on
                // every successful response instead of being read from the data.
                goSetPwd = true
                isNeedCardInfo = fragment.bindCardBean?.isNeedCardInfo!!
                hideOneKeyBindCards = true

                url_params.card_copywriting_info = fragment.bindCardBean?.card_copywriting_info
                forceUseOldTypeCardBinPage = true
            }
            // Log params are attached before the bean is handed to the card bin activity, so that
            // page receives them.
            fragment.setLogParams(cardAddBean)

            CJPayCardBinActivity.startCardBinActivity(fragment.activity, fragment.mFromIndependentBindCard, cardAddBean, fragment.bindCardInfo)
            // Close the current page shortly after the card bin page has been opened
            fragment.twoElementsWrapper.flLayout.postDelayed({
                // By the time the delay ends the activity may be gone or already closing, so
                // finish and the animation run only for a live activity.
                if (fragment.activity != null && fragment.activity?.isFinishing != true) {
                    fragment.activity?.finish()
                    CJPayActivityUtils.executeActivityFadeInOrOutAnimation(fragment.activity)
                }
            }, 500)

        } else {
            // result 0 with button_name 1 marks a failed attempt, carrying the server's own code
            // and message.
            CJPayTwoAuthLogUtil.logEvent("wallet_two_elements_identified_page_next_click", fragment.setCommonParams(
                hashMapOf("result" to 0, "button_name" to 1, "error_code" to data.code, "error_msg" to data.msg, "is_onestep" to 1, "needidentify" to 1, "haspass" to 0, "show_onestep" to 0)
            ))
        }
    }


    /**
     * A transport-level failure is logged under the same event name as a non-OK server response.
     */
    override fun onFailure(errorCode: String?, errorMsg: String?) {
        CJPayTwoAuthLogUtil.logEvent("wallet_two_elements_identified_page_next_click", fragment.setCommonParams(
            hashMapOf("result" to 0, "button_name" to 1, "error_code" to errorCode!!, "error_msg" to errorMsg!!, "is_onestep" to 1, "needidentify" to 1, "haspass" to 0, "show_onestep" to 0)
        ))
    }
}
