/*
 * Shows a follow-or-open-profile row for one fixed account on a bank card page, but only when the
 * host aid is in a short list. Construction hides the row and sends a status query. Either outcome
 * makes the row visible and sets the button's label and click action from the follow state. The
 * button sends a follow request while unfollowed and opens a profile scheme once followed. Every
 * request is kept until clear() cancels it, so the owner should call clear() when the view goes
 * away.
 */
package com.android.ttcjpaysdk.thirdparty.front.mybankcard.fragment

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.android.ttcjpaysdk.base.CJPayCallBackCenter
import com.android.ttcjpaysdk.base.CJPayHostInfo
import com.android.ttcjpaysdk.base.framework.BaseWrapper
import com.android.ttcjpaysdk.base.network.CJPayNetworkManager
import com.android.ttcjpaysdk.base.network.ICJPayCallback
import com.android.ttcjpaysdk.base.network.ICJPayRequest
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.thirdparty.front.mybankcard.utils.CJPayBankCardPageEventUtil

import jaldalix.plugin.union.R

import org.json.JSONObject

class FollowDouPayWrapper(view: View) : BaseWrapper(view) {

    private val container: ViewGroup
    private val followDouPay: TextView

    // The follow entry is only offered inside these host app ids
    private val isDouyin = listOf("1128", "2329").contains(CJPayHostInfo.aid)
    /**
     * Holds every request sent so clear() can cancel pending callbacks; only cancelRequest empties
     * it, so each refreshStatus call adds one entry until then.
     */
    private val listOfRequest = ArrayList<ICJPayRequest>()

    /**
     * Set to 1 by setStatusFollowed and 0 by setStatusUnFollowed; reported with container click
     * events.
     */
    private var curFollowStatus = 0

    private fun queryFollowStatus() {

        val request = CJPayNetworkManager.get(queryFollowStatusUrl,
            HashMap(),
            object : ICJPayCallback {
                override fun onResponse(json: JSONObject) {
                    container.visibility = View.VISIBLE
                    val userObj = json.optJSONObject("user")
                    // Any value other than "0" counts as followed: if "user" is missing, optString
                    // on null gives null, and "0" != null makes followed true.
                    val followed = unfollowed != userObj?.optString("follow_status")
                    if (followed) setStatusFollowed() else setStatusUnFollowed()
                    CJPayBankCardPageEventUtil.uploadWalletAddcardByteacountFollowImp(
                        if (followed) 1 else 0
                    )
                }

                override fun onFailure(json: JSONObject) {
                    // A failed query still shows the row, in the unfollowed state, so the user can
                    // try following.
                    container.visibility = View.VISIBLE
                    setStatusUnFollowed()
                    CJPayBankCardPageEventUtil.uploadWalletAddcardByteacountFollowImp(0)
                }
            })
        addRequest(request)
    }

    fun refreshStatus() {
        if (this.isDouyin) queryFollowStatus()
    }

    private fun doFollow() {
        val request = CJPayNetworkManager.get(doFollowUrl,
            HashMap(),
            object : ICJPayCallback {
                override fun onResponse(json: JSONObject) {
                    // optString gives "" for a missing key, which also counts as followed; a "0"
                    // reply leaves the button unchanged with no toast and no result event.
                    if (unfollowed != json.optString("follow_status")) {
                        setStatusFollowed()
                        CJPayBankCardPageEventUtil.uploadWalletAddcardByteacountFollowImp(1)
                        CJPayBankCardPageEventUtil.uploadWalletAddcardByteacountFollowResult(1)
                    }
                }

                override fun onFailure(json: JSONObject) {
                    CJPayBasicUtils.displayToast(context, context.getString(R.string.cj_pay_follow_dou_pay_failed))
                    CJPayBankCardPageEventUtil.uploadWalletAddcardByteacountFollowResult(0)
                }
            })
        addRequest(request)
    }

    private fun goProfile() {
        val scheme = "aweme://user/profile/${douPayUserId}"
        // If no scheme interface is registered, the safe call skips it and the click does nothing.
        CJPayCallBackCenter.getInstance().openSchemeWithContextInterface?.openScheme(
            context,
            scheme
        )
    }

    private fun setStatusUnFollowed() {
        curFollowStatus = 0
        followDouPay.setText(context.getString(R.string.cj_pay_follow_dou_pay))
        // Each status setter replaces the button listener, so the action always matches the last
        // state set.
        followDouPay.setOnClickListener {
            doFollow()
            CJPayBankCardPageEventUtil.uploadWalletAddcardByteacountFollowClick(
                0,
                followDouPay.text.toString()
            )
        }
    }

    private fun setStatusFollowed() {
        curFollowStatus = 1
        followDouPay.setText(context.getString(R.string.cj_pay_go_profile_dou_pay))
        followDouPay.setOnClickListener {
            goProfile()
            CJPayBankCardPageEventUtil.uploadWalletAddcardByteacountFollowClick(
                1,
                followDouPay.text.toString()
            )
        }
    }

    private fun addRequest(ttcjPayHSINetRequest: ICJPayRequest) {
        listOfRequest.add(ttcjPayHSINetRequest)
    }

    /**
     * Cancels every tracked request, then empties the list so later refreshes start fresh.
     */
    private fun cancelRequest() {
        for (v in listOfRequest) {
            v.cancel()
        }
        listOfRequest.clear()
    }

    /**
     * Public teardown entry for the owner; it only cancels requests and does not reset the view.
     */
    fun clear() {
        cancelRequest()
    }

    companion object {
        private const val unfollowed = "0"
        // The account id depends on the server type
        private val douPayUserId = if (2 == CJPayHostInfo.serverType) "3272625687633991" else "93183136621"
        private val queryFollowStatusUrl =
            "https://aweme.snssdk.com/aweme/v1/user/profile/other/?user_id=$douPayUserId&source=FollowDouPayWrapper_queryFollowStatus"
        private val doFollowUrl =
            "https://aweme.snssdk.com/aweme/v1/commit/follow/user/?type=1&user_id=$douPayUserId"
    }

    init {
        // The lookups must come before queryFollowStatus, because its callbacks use both views.
        container =
            view.findViewById(R.id.cj_pay_follow_dynum_laout)
        followDouPay =
            view.findViewById(R.id.cj_pay_follow_and_goto_dynum)
        // Stays hidden until the first query returns; outside the listed aids it is never shown.
        container.visibility = View.GONE

        if (isDouyin) {
            queryFollowStatus()
            // A tap on the container always opens the profile, whatever the follow state.
            container.setOnClickListener {
                goProfile()
                CJPayBankCardPageEventUtil.uploadWalletAddcardByteacountFollowClick(curFollowStatus,
                    context.getString(R.string.cj_pay_dou_pay_card))
            }
        }
    }
}
