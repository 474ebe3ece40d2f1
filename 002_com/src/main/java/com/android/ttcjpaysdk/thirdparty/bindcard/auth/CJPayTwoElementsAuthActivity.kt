/*
 * Hosts the card-binding step that uses two elements, and picks one of two fragments based on a
 * static flag that the companion's jump methods set before they start this activity. The jump
 * methods wrap the caller, put the bank bean, the identity data and the bind-card settings into
 * the intent, start the activity and play the add animation. Once running, the activity shows
 * conflict and error dialogs whose button actions come from a CJPayButtonInfo. It reports button
 * clicks as log events and, on request code 1000 with RESULT_OK, asks the cached new-user fragment
 * to fetch the one-key sign bank URL.
 */
package com.android.ttcjpaysdk.thirdparty.bindcard.auth

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.android.ttcjpaysdk.base.ui.SwipeToFinishView
import com.android.ttcjpaysdk.base.ui.data.CJPayButtonInfo
import com.android.ttcjpaysdk.base.ui.dialog.CJPayDialogUtils
import com.android.ttcjpaysdk.base.utils.CJPayParamsUtils
import com.android.ttcjpaysdk.thirdparty.bindcard.CJPayBindCardProvider
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.activity.CJPayBindCardBaseActivity
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.beans.QuickBindCardAdapterBean
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.utils.CJPayBindCardLogUtils
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.utils.CJPayQuickBindCardUtils
import com.android.ttcjpaysdk.thirdparty.utils.CJPayActivityUtils
import com.meituan.robust.ChangeQuickRedirect
import com.volcengine.zeus.transform.ZeusTransformUtils

import jaldalix.android.support.v4.app.Fragment

import java.io.Serializable

import kotlin.jvm.JvmStatic
import kotlin.jvm.JvmField

import org.json.JSONException
import org.json.JSONObject

class CJPayTwoElementsAuthActivity : CJPayBindCardBaseActivity() {

    /**
     * Set only when getFragment picks the new-user path. It stays null when
     * CJPayTwoElementsFragment is used, so onActivityResult then does nothing.
     */
    private var mFragment: CJPayNewUserQuickBindCardFragment? = null

    /**
     * The static flag is consumed on read, because it is reset to false before returning. So only
     * the first call after jump2TwoElementsAndSelectCard(…, true, …) yields the new-user fragment,
     * and later calls build a fresh CJPayTwoElementsFragment each time. Within that path the
     * fragment is created once and reused from mFragment.
     */
    override fun getFragment(): Fragment {
        return if (isFromNewQuickBindCard) {
            isFromNewQuickBindCard = false
            if (mFragment == null) {
                mFragment = CJPayNewUserQuickBindCardFragment();
            }
            mFragment as CJPayNewUserQuickBindCardFragment
        } else {
            CJPayTwoElementsFragment();
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // White status bar. The swipe view below is transparent and has swiping turned off, so the
        // page cannot be dismissed by a swipe gesture.
        setStatusBar("#ffffff")

        mSwipeToFinishView = SwipeToFinishView(this)
        mSwipeToFinishView.setBackgroundColor("#00000000")
        mSwipeToFinishView.setEnableSwipe(false)
    }

    override fun onBackPressed()
    {
        // Calls super first, then plays the same add/remove animation that the jump methods play
        // on entry.
        super.onBackPressed();
        CJPayActivityUtils.executeActivityAddOrRemoveAnimation(this);
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both checks must hold. A cancelled result or any other request code is ignored, and the
        // safe call also skips the fetch when no new-user fragment was created.
        if (resultCode == Activity.RESULT_OK && requestCode == 1000) {
            mFragment?.fetchOneKeySignBankUrl();
        }
    }

    /**
     * Does nothing when info is null. Otherwise each of the left, right and single buttons gets a
     * listener from CJPayQuickBindCardUtils, built from that button's action in info, the conflict
     * URL, the current mCommonDialog, this activity and the local listener below.
     */
    fun showConflictDialog(info: CJPayButtonInfo?, conflictUrl: String?) {
        if (info == null) {
            return;
        }
        val activity = this
        val listener = object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Closes the dialog first, then sends the auth-fail click event. Any exception
                // while building or reporting the log params is swallowed, so logging cannot make
                // the click throw.
                activity.dismissCommonDialog()
                try {
                    CJPayBindCardLogUtils.doReport("wallet_businesstopay_auth_fail_click",
                            CJPayParamsUtils.getCommonLogParams(
                                    CJPayBindCardProvider.hostInfo?.merchantId,
                                    CJPayBindCardProvider.hostInfo?.appId),
                            CJPayBindCardLogUtils.getBindCardBizLogParams())
                } catch (e: Exception) {

                }
            }
        }
        val builder = CJPayDialogUtils.getDefaultBuilder(activity)
                .setLeftBtnListener(CJPayQuickBindCardUtils.getConflictDialogClickListener(info.left_button_action, conflictUrl, mCommonDialog, activity, listener))
                .setRightBtnListener(CJPayQuickBindCardUtils.getConflictDialogClickListener(info.right_button_action, conflictUrl, mCommonDialog, activity, listener))
                .setSingleBtnListener(CJPayQuickBindCardUtils.getConflictDialogClickListener(info.action, conflictUrl, mCommonDialog, activity, listener))
        builder.setButtonInfo(info)
        showCommonDialog(builder)
    }

    /**
     * Same null rule and button wiring as showConflictDialog, but uses the error-dialog listener
     * factory without a URL. The local listener closes the dialog and forwards every error and
     * bank detail to addCardOneStepBindErrorPopClick.
     */
    fun showErrorDialog(info: CJPayButtonInfo?, error_code: String?, error_message: String?,
        bank_name: String?, bank_type: String?, bank_type_list: String?, needidentify: Int, haspass: Int) {
        if (info == null) {
            return;
        }
        val activity = this
        val listener = object : View.OnClickListener {
            override fun onClick(v: View?) {
                activity.dismissCommonDialog()
                addCardOneStepBindErrorPopClick(error_code, error_message,
                        bank_name, bank_type, bank_type_list, needidentify, haspass)
            }
        }
        val builder = CJPayDialogUtils.getDefaultBuilder(activity)
                .setLeftBtnListener(CJPayQuickBindCardUtils.getErrorDialogClickListener(info.left_button_action, mCommonDialog, activity, listener))
                .setRightBtnListener(CJPayQuickBindCardUtils.getErrorDialogClickListener(info.right_button_action, mCommonDialog, activity, listener))
                .setSingleBtnListener(CJPayQuickBindCardUtils.getErrorDialogClickListener(info.action, mCommonDialog, activity, listener))
        builder.setButtonInfo(info)
        showCommonDialog(builder)
    }

    /**
     * Builds the common log params, using empty strings for the merchant and app ids when hostInfo
     * is null. It then adds the caller's values plus fixed markers, is_onestep=1 and
     * show_onestep=0, along with the auth and show-phone flags from CJPayBindCardLogUtils. If a
     * put throws JSONException, the report is skipped and the trace printed. Any other exception
     * is dropped silently.
     */
    private fun addCardOneStepBindErrorPopClick(error_code: String?, error_message: String?,
        bank_name: String?, bank_type: String?, bank_type_list: String?, needidentify: Int, haspass: Int) {
        try {
            val params = CJPayParamsUtils.getCommonLogParams(
                    if (CJPayBindCardProvider.hostInfo != null) CJPayBindCardProvider.hostInfo.merchantId else "",
                    if (CJPayBindCardProvider.hostInfo != null) CJPayBindCardProvider.hostInfo.appId else ""
            )

            try {
                params.put("needidentify", needidentify)
                params.put("haspass", haspass)
                params.put("is_onestep", 1)
                params.put("show_onestep", 0)
                params.put("is_auth", CJPayBindCardLogUtils.getIsAuth())
                params.put("is_showphone", CJPayBindCardLogUtils.getIsShowPhone())
                params.put("error_code", error_code)
                params.put("error_message", error_message)
                params.put("bank_name", bank_name)
                params.put("bank_type", bank_type)
                params.put("bank_type_list", bank_type_list)
                CJPayBindCardLogUtils.doReport("wallet_addbcard_onestepbind_error_pop_click", params)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        } catch (e: Exception) {

        }
    }

    companion object {

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * Shared across instances because it is static. jump2TwoElementsAndSelectCard sets it and
         * getFragment clears it. jump2TwoElementsActivity leaves it unchanged.
         */
        var isFromNewQuickBindCard = false
        /**
         * Extra keys under which both jump methods store the serialized bank bean and the text
         * form of the identify JSON.
         */
        @JvmField
        val PARAM_BANK_BEAN = "param_bank_bean"
        @JvmField
        val PARAM_NAME_AND_IDENTIFY = "param_name_and_identify"

        /**
         * Starts this activity on the default fragment path, with the bank bean, the identify
         * data, the independent-bind flag and the bind-card info string as extras.
         */
        @JvmStatic
        fun jump2TwoElementsActivity(activity: Activity, isFromIndependentBindCard: Boolean, bindCardBean: QuickBindCardAdapterBean,
                                     identifyCodeBill: JSONObject?, bindCardInfo: String?) {
            var activity = activity
            // The context is wrapped for the "jaldalix.plugin.union" plugin. The same wrapped
            // activity is then used to build the intent, start the activity and run the animation.
            activity = (ZeusTransformUtils.wrapperContextForParams(activity, android.app.Activity::class.java, "jaldalix.plugin.union") as android.app.Activity)
            val intent = Intent(activity as Context, CJPayTwoElementsAuthActivity::class.java)
            intent.putExtra(PARAM_BANK_BEAN, bindCardBean as Serializable)
            intent.putExtra(PARAM_NAME_AND_IDENTIFY, identifyCodeBill.toString())
            intent.putExtra("param_is_independent_bind_card", isFromIndependentBindCard)
            intent.putExtra("param_bind_card_info", bindCardInfo)
            ZeusTransformUtils.startActivity(activity, intent, "jaldalix.plugin.union")
            CJPayActivityUtils.executeActivityAddOrRemoveAnimation(activity)
        }

        @JvmStatic
        fun jump2TwoElementsAndSelectCard(activity: Activity, isFromIndependentBindCard: Boolean, bindCardBean: QuickBindCardAdapterBean,
                                          identifyCodeBill: JSONObject?, bindCardInfo: String?,
                                          isNewQuickBindCard: Boolean, displayDesc: String, displayIconUrl: String) {
            var activity = activity
            activity = (ZeusTransformUtils.wrapperContextForParams(activity, android.app.Activity::class.java, "jaldalix.plugin.union") as android.app.Activity)
            // Set before the start call, so a getFragment call made by the started activity sees
            // the requested path.
            isFromNewQuickBindCard = isNewQuickBindCard
            val intent = Intent(activity as Context, CJPayTwoElementsAuthActivity::class.java)
            intent.putExtra(PARAM_BANK_BEAN, bindCardBean as Serializable)
            intent.putExtra(PARAM_NAME_AND_IDENTIFY, identifyCodeBill.toString())
            intent.putExtra("param_is_independent_bind_card", isFromIndependentBindCard)
            intent.putExtra("param_bind_card_info", bindCardInfo)
            // The card-bin description and icon URL are extras that only this jump method adds.
            // Otherwise the intent matches jump2TwoElementsActivity.
            intent.putExtra("card_bin_display_desc", displayDesc)
            intent.putExtra("card_bin_display_icon_url", displayIconUrl)
            ZeusTransformUtils.startActivity(activity, intent, "jaldalix.plugin.union")
            // The entry animation runs on the wrapped activity right after the start request.
            CJPayActivityUtils.executeActivityAddOrRemoveAnimation(activity)
        }
    }

}
