/*
 * Shows a retention dialog when someone tries to leave the card-binding flow, and reports
 * analytics events for it. The companion's keepDialogShow reads an A/B value into the shared
 * static type. It then shows this fragment through showNewKeepDialog, a plain confirm dialog, or
 * sends the activity back to its entrance. Once shown, onCreateView picks a layout and wrapper by
 * type, wires the exit, continue and follow clicks, and logs a show event. The static source and
 * choose_status set in keepDialogShow are read later by the follow-event loggers, so those loggers
 * report stale or empty values until keepDialogShow has run.
 */
package com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.wrapper

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView

import com.android.ttcjpaysdk.base.CJPayCallBackCenter
import com.android.ttcjpaysdk.base.CJPayHostInfo
import com.android.ttcjpaysdk.base.network.CJPayNetworkManager
import com.android.ttcjpaysdk.base.network.ICJPayCallback
import com.android.ttcjpaysdk.base.service.ICJPayBindCardService
import com.android.ttcjpaysdk.base.settings.abtest.CJPayABExperimentKeys
import com.android.ttcjpaysdk.base.theme.widget.CJPayCircleCheckBox
import com.android.ttcjpaysdk.base.ui.dialog.CJPayDialogUtils
import com.android.ttcjpaysdk.base.ui.widget.LabelTextLayout
import com.android.ttcjpaysdk.base.utils.CJPayParamsUtils
import com.android.ttcjpaysdk.thirdparty.bindcard.CJPayBindCardProvider
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.activity.CJPayBindCardBaseActivity
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.activity.CJPayCardBinActivity
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.data.CJPayKeepDialogBean
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.utils.CJPayBindCardLogUtils
import com.volcengine.zeus.fragment.ZeusDialogFragmentV4

import jaldalix.plugin.union.R

import org.json.JSONException
import org.json.JSONObject

/**
 * Dialog fragment whose content is built by one of three wrapper classes; the fragment itself only
 * owns click wiring, event logging and the follow request.
 */
class CJPayBindCardKeepDialogFragment : ZeusDialogFragmentV4() {

    /**
     * Assigned by showNewKeepDialog before show(); exit clicks, follow-icon clicks and the
     * clickable span in initSpanStr all go through it.
     */
    lateinit var keepDialogCallback: KeepDialogACallback

    /**
     * Holds the title, message, colour, icon list and default check state that drive the wrapper
     * and the logged texts; initBeans rewrites its colour in place.
     */
    lateinit var dialogBean: CJPayKeepDialogBean

    /**
     * Passed only to the system wrapper; the companion also copies its mDesc into the static
     * source for the follow events.
     */
    private var sourceType: ICJPayBindCardService.SourceType = ICJPayBindCardService.SourceType.Null

    /**
     * Chosen once per fragment instance from CJPayHostInfo.serverType (2 picks the first value)
     * and sent as user_id in the follow request.
     */
    private val douPayUserId = if (2 == CJPayHostInfo.serverType) {
            "3272625687633991"
        } else {
            "93183136621"
        }
    private val doFollowBaseUrl = "https://social.example/v1/commit/follow/user/?"
    /**
     * Filled by initBeans from the comma-separated icon_urls; stays empty when that field is
     * empty.
     */
    private var icons: List<String> = listOf()
    /**
     * Set in onCreateView by the branch matching type; followDyPay later checks whether it is the
     * system wrapper.
     */
    lateinit var wrapper: CJPayBindCardKeepDialogBaseWrapper

    private lateinit var contentView: View

    /**
     * setStyle has to run before the dialog is created, so it is placed here rather than in
     * onCreateView.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.CJ_Pay_Dialog_With_Layer)
        dialog?.window?.apply {
            attributes?.apply {
                windowAnimations = R.style.cjpay_fade_in_out_animation
            }
        }
    }

    /**
     * The window exists by now, so its width is fixed to 280dp converted to pixels while the
     * height follows the content.
     */
    override fun onResume() {
        super.onResume()
        dialog?.window?.let { window ->
            window.setLayout(LabelTextLayout.dp2px(context, 280.0f).toInt(),
                WindowManager.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A fragment the system restores was never given its bean and callback: it closes.
        if (!::dialogBean.isInitialized) {
            dismissAllowingStateLoss()
            return null
        }
        initBeans()
        // Reached through keepDialogShow, type is always 1–5 or 7 here, and each of those has a
        // branch below, so wrapper is set before initActions reads it.
        when (type) {
            SAFE_KEEP_SYSTEM, SAFE_KEEP_SYSTEM_ALWAYS_SHOW, SAFE_DISCOUNT_KEEP_SYSTEM_ALWAYS_SHOW, DISCOUNT_KEEP_SYSTEM -> {
                contentView = inflater.inflate(R.layout.cj_pay_view_pay_keep_dialog_system, null)
                wrapper = CJPayBindCardKeepDialogSystemWrapper(type, sourceType, activity, contentView, dialogBean, icons, this)
                // The cast holds because this branch always builds a system wrapper. A visible
                // follow row logs a follow impression with an empty follow status.
                if ((wrapper as CJPayBindCardKeepDialogSystemWrapper).followDyPayLayout.visibility == View.VISIBLE) {
                    uploadWalletAddcardByteacountFollowImp("")
                }
            }
            SAFE_KEEP_OPERATION -> {
                contentView = inflater.inflate(R.layout.cj_pay_view_pay_keep_dialog_operation, null)
                wrapper = CJPayBindCardKeepDialogOperationWrapper(activity, contentView, dialogBean, this)
            }
            DISCOUNT_KEEP_OPERATION -> {
                contentView = inflater.inflate(R.layout.cj_pay_view_pay_keep_dialog_operation_discount, null)
                wrapper = CJPayBindCardKeepDialogOperationDiscountWrapper(activity as Activity, contentView, dialogBean, icons, this)
            }
        }
        // Each wrapper is expected to supply exit and continue views; the follow icon may be null,
        // and then no follow listener is attached.
        initActions(wrapper.getExitBtn()!!, wrapper.getContinueBtn()!!, wrapper.getFollowDyPayIcon())
        // Together with isCancelable = false, this leaves the exit and continue buttons as the
        // only ways to close the dialog.
        dialog.setCanceledOnTouchOutside(false)
        isCancelable = false
        // dialogBean, sourceType and keepDialogCallback are only assigned by showNewKeepDialog
        // before show(); a fragment created any other way has closed above.
        uploadBCardInsuranceTitleEvent("wallet_addbcard_keep_pop_show", type, getUploadStr(dialogBean.msg), "")
        return contentView
    }

    /**
     * Must run before a wrapper is built, because the wrappers receive dialogBean and icons. For
     * example, colour "FF6600" becomes "#FF6600", which Color.parseColor accepts.
     */
    private fun initBeans() {
        if (dialogBean.color.length == 6) dialogBean.color = "#${dialogBean.color}"
        if (dialogBean.icon_urls.length > 0) {
            icons = dialogBean.icon_urls.split(",")
        }
    }

    /**
     * Exit dismisses, logs the button text (or the fixed label for a non-text view) and calls
     * onBack. Continue dismisses, may follow, then logs. The follow icon only forwards to the
     * callback.
     */
    private fun initActions(exitView: View, continueView: View, followBtn: View?) {
        exitView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                dialog.dismiss()
                uploadBCardInsuranceTitleEvent("wallet_addbcard_keep_pop_click", type, getUploadStr(dialogBean.msg),
                    if (exitView is TextView) {
                        exitView.text.toString()
                    } else {
                        "关闭"
                    }
                )
                keepDialogCallback.onBack()
            }
        })
        continueView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // followDyPay runs before the click is logged, so the follow request is already
                // sent when the event is reported.
                dialog.dismiss()
                followDyPay()
                uploadBCardInsuranceTitleEvent("wallet_addbcard_keep_pop_click", type, getUploadStr(dialogBean.msg), (continueView as TextView).text.toString())
            }
        })
        followBtn?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                keepDialogCallback.onFollowDyPayClickListener()
            }
        })
    }

    companion object {
        const val SAFE_KEEP_SYSTEM = 1
        const val SAFE_KEEP_OPERATION = 2
        const val DISCOUNT_KEEP_SYSTEM = 3
        const val SAFE_KEEP_SYSTEM_ALWAYS_SHOW = 4
        const val SAFE_DISCOUNT_KEEP_SYSTEM_ALWAYS_SHOW = 5
        const val ONLINE_WITH_FREQ_CONTROL = 6
        const val DISCOUNT_KEEP_OPERATION = 7
        /**
         * Shared by every instance and overwritten on each keepDialogShow call, so it reflects the
         * latest A/B value rather than the one active when a fragment was created.
         */
        var type = -1

        /*默认需要身份验证*/
        private var needIdentify = 1

        /*默认无密码*/
        private var haspass = 0

        /*默认是极速开关*/
        private var show_onestep = 1

        private var source = ""
        private var choose_status = ""

        /**
         * Runs once when the companion is first loaded, so these two values are not refreshed if
         * mParamsBean changes later, unlike the live reads in uploadBCardInsuranceTitleEvent.
         */
        init {
            needIdentify = if (CJPayBindCardBaseActivity.mParamsBean?.url_params?.isAuth == true) 0 else 1
            haspass = if (CJPayBindCardBaseActivity.mParamsBean?.goSetPwd == true) 1 else 0
        }

        /**
         * Returns true only when the new-dialog path is chosen, even when type 6 then shows the
         * old dialog. It returns false for the plain confirm dialog and for a direct return to the
         * entrance.
         */
        @JvmStatic
        fun keepDialogShow(
            hasContent: Boolean,
            sourceType: ICJPayBindCardService.SourceType,
            activity: CJPayCardBinActivity,
            dialogBean: CJPayKeepDialogBean
        ): Boolean {
            var isShown = false
            source = sourceType.mDesc
            choose_status = dialogBean.default_checked
            // Must precede isShowNewKeepDialog, which decides from the freshly read type.
            updateType()
            if (isShowNewKeepDialog(hasContent, dialogBean)) {
                if (type == ONLINE_WITH_FREQ_CONTROL) {
                    showOldKeepDialog(activity)
                } else {
                    showNewKeepDialog(dialogBean, sourceType, activity)
                }
                isShown = true
            } else if (hasContent) {
                showOldKeepDialog(activity)
            } else {
                activity.backToEntrance()
            }
            return isShown
        }

        private fun updateType() {
            // A missing or non-numeric experiment value becomes -1, which matches no case, so
            // isShowNewKeepDialog returns false.
            type = CJPayABExperimentKeys.cjPayBindCardKeepDialog.value(true)?.toIntOrNull() ?: -1
        }

        @JvmStatic
        fun isShowNewKeepDialog(hasContent: Boolean, dialogBean: CJPayKeepDialogBean): Boolean {
            // An empty title blocks every type except 6. For example, a titled bean with type 4
            // returns true even when hasContent is false, while type 1 with hasContent false
            // returns false.
            if (dialogBean.title != "" || type == ONLINE_WITH_FREQ_CONTROL) {
                when (type) {
                    SAFE_KEEP_SYSTEM, SAFE_KEEP_OPERATION, ONLINE_WITH_FREQ_CONTROL, DISCOUNT_KEEP_SYSTEM, DISCOUNT_KEEP_OPERATION -> return hasContent
                    SAFE_KEEP_SYSTEM_ALWAYS_SHOW, SAFE_DISCOUNT_KEEP_SYSTEM_ALWAYS_SHOW -> return true
                }
            }
            return false
        }

        @JvmStatic
        fun showOldKeepDialog(activity: CJPayCardBinActivity) {
            // The left button leaves the flow; the right button has an empty listener, so it only
            // closes the dialog.
            val dialogBuilder = CJPayDialogUtils.getDefaultBuilder(activity)
                    .setTitle(activity.resources.getString(R.string.cj_pay_add_new_bank_card_exit_dialog_confirm_desc))
                    .setLeftBtnStr(activity.resources.getString(R.string.cj_pay_add_new_bank_card_exit_dialog_confirm_yes))
                    .setRightBtnStr(activity.resources.getString(R.string.cj_pay_add_new_bank_card_exit_dialog_confirm_no))
                    .setLeftBtnListener(View.OnClickListener { activity.backToEntrance() })
                    .setRightBtnListener(View.OnClickListener { })
            // Logged with type 6 and the resource title text whichever caller reached this method,
            // so it reports pop_type 4.
            uploadBCardInsuranceTitleEvent("wallet_addbcard_keep_pop_show", ONLINE_WITH_FREQ_CONTROL,
                activity.resources.getString(R.string.cj_pay_add_new_bank_card_exit_dialog_confirm_desc), "")
            activity.showDialogIfNotNull(dialogBuilder)
        }

        @JvmStatic
        fun showNewKeepDialog(dialogBean: CJPayKeepDialogBean, sourceType: ICJPayBindCardService.SourceType, activity: CJPayCardBinActivity) {
            // All three fields are assigned before show(), which is what the isInitialized check
            // in onCreateView relies on.
            val fragment = CJPayBindCardKeepDialogFragment()
            fragment.keepDialogCallback = object : KeepDialogACallback {
                override fun onBack() {
                    activity.backToEntrance()
                }

                override fun onClickSafeKeepDetails() {
                }

                override fun onFollowDyPayClickListener() {
                }
            }
            fragment.dialogBean = dialogBean
            fragment.sourceType = sourceType
            // Clicking the detail span and the follow icon does nothing in this callback; only
            // onBack leaves the flow.
            fragment.show(activity.supportFragmentManager, "keepDialog")
        }

        fun uploadBCardInsuranceTitleEvent(statusEvent: String, type: Int, discountStr: String, btnName: String) {
            // Maps the dialog type to the logged pop_type, for example type 3 to 1 and type 7 to
            // 6. Types 1, 4 and anything unknown log 0.
            val popType = when (type) {
                DISCOUNT_KEEP_SYSTEM -> 1
                SAFE_KEEP_OPERATION -> 5
                SAFE_DISCOUNT_KEEP_SYSTEM_ALWAYS_SHOW -> 3
                ONLINE_WITH_FREQ_CONTROL -> 4
                DISCOUNT_KEEP_OPERATION -> 6
                else -> 0
            }

            val hostInfo = CJPayBindCardProvider.hostInfo
            val params = CJPayParamsUtils.getCommonLogParams(hostInfo?.merchantId ?: "",
                hostInfo?.appId ?: "")
            try {
                params.put("pop_type", popType)
                params.put("activity_title", discountStr)
                // An empty button name marks a show event, so button_name is only sent for clicks.
                if (btnName.length > 0) {
                    params.put("button_name", btnName)
                }
                // These values are read from mParamsBean at call time; without it only haspass 0
                // is sent.
                if (CJPayBindCardBaseActivity.mParamsBean != null) {
                    CJPayBindCardBaseActivity.mParamsBean?.url_params?.let {
                        params.put("needidentify", if (it.isAuth) 0 else 1)
                        params.put("is_showphone", if (TextUtils.isEmpty(it.mobile_mask) &&
                            TextUtils.isEmpty(it.uid_mobile_mask)) 0 else 1)
                    }

                    CJPayBindCardBaseActivity.mParamsBean?.busi_authorize_info?.let {
                        params.put("is_auth", if (it.is_need_authorize) 1 else 0)
                    }
                    params.put("haspass", if (CJPayBindCardBaseActivity.mParamsBean?.goSetPwd == true) 1 else 0)
                } else {
                    params.put("haspass", 0)
                }
                CJPayBindCardLogUtils.doReport(statusEvent, params)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        /**
         * Logged from onCreateView when the follow row is visible; the follow status comes from
         * the caller.
         */
        fun uploadWalletAddcardByteacountFollowImp(followStatus: String) {
            try {
                val hostInfo = CJPayBindCardProvider.hostInfo
                val params = CJPayParamsUtils.getCommonLogParams(hostInfo?.merchantId ?: "",
                    hostInfo?.appId ?: "")
                buildBindCardBizLogParams(params)

                CJPayCallBackCenter.getInstance().onEvent("wallet_addbcard_byteacount_follow_imp", params.apply {
                    put("from", "wallet_addbcard")
                    put("follow_status", followStatus)
                    // This put follows buildBindCardBizLogParams, so it replaces the empty
                    // choose_status set there with 1 for "Y" and 0 otherwise.
                    put("choose_status", if (choose_status == "Y") 1 else 0) // 判断是否默认勾选
                })
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        fun uploadWalletAddcardByteacountFollowClick(followStatus: String, buttonName: String) {
            try {
                val hostInfo = CJPayBindCardProvider.hostInfo
                val params = CJPayParamsUtils.getCommonLogParams(hostInfo?.merchantId ?: "",
                    hostInfo?.appId ?: "")
                buildBindCardBizLogParams(params)

                CJPayCallBackCenter.getInstance().onEvent("wallet_addbcard_byteacount_follow_click", params.apply {
                    put("from", "wallet_addbcard")
                    put("follow_status", followStatus)
                    put("button_name", buttonName) // 点击位置
                    put("choose_status", if (choose_status == "Y") 1 else 0) // 判断是否默认勾选
                })
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        fun uploadWalletAddcardByteacountFollowResult(result: String) {
            try {
                val hostInfo = CJPayBindCardProvider.hostInfo
                val params = CJPayParamsUtils.getCommonLogParams(hostInfo?.merchantId ?: "",
                    hostInfo?.appId ?: "")
                buildBindCardBizLogParams(params)

                CJPayCallBackCenter.getInstance().onEvent("wallet_addbcard_byteacount_follow_result", params.apply {
                    put("from", "wallet_addbcard")
                    put("result", result)
                    put("choose_status", if (choose_status == "Y") 1 else 0) // 判断是否默认勾选
                })
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Fills the shared follow-event fields from the static snapshot, and omits source until
         * keepDialogShow has set it. The empty choose_status is meant to be overwritten by the
         * caller's later put.
         */
        fun buildBindCardBizLogParams(params: JSONObject) {
            try {
                params.put("needidentify", needIdentify)
                params.put("haspass", haspass)
                params.put("show_onestep", show_onestep)
                if (!TextUtils.isEmpty(source)) {
                    params.put("source", source)
                }
                params.put("choose_status", "")
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Example: "a$bc$d" gives start 1, end 4 and the filtered "abcd". The span covers "bc"
     * (indices 1 to 3 after removal) and is set on tv, and "a" is returned; the text after the
     * second '$' is not returned.
     */
    fun initDiscountStr(contentText: String, tv: TextView, colorStr: String): String {
        val startIndex = contentText.indexOf('$')
        var endIndex = -1
        for (index in contentText.indices.reversed()) {
            if (contentText[index] == '$') {
                endIndex = index
                break
            }
        }
        var finalStr = contentText.filter { ch -> ch != '$' }
        if (startIndex != -1 && startIndex != endIndex && colorStr.length > 0) {
            // indices refer to the text with the '$' marks removed
            val discountSubStr = finalStr.substring(startIndex, endIndex - 1)
            val blackSpanStr = SpannableString(discountSubStr)
            blackSpanStr.setSpan(ForegroundColorSpan(Color.parseColor(colorStr)), 0, blackSpanStr.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            tv.text = blackSpanStr
            finalStr = contentText.substring(0, startIndex)
        }
        return finalStr
    }

    /**
     * Same marker logic as initDiscountStr but with '¥', and it keeps the whole text: "x¥yz¥w"
     * shows "xyzw" with "yz" clickable, which calls onClickSafeKeepDetails. With fewer than two
     * marks or no colour, plain text is shown.
     */
    fun initSpanStr(contentText: String, tv: TextView, colorStr: String) {
        val startIndex = contentText.indexOf('¥')
        var endIndex = -1
        for (index in contentText.indices.reversed()) {
            if (contentText[index] == '¥') {
                endIndex = index
                break
            }
        }
        val finalStr: String
        finalStr = contentText.filter { ch -> ch != '¥' }
        if (startIndex != -1 && startIndex != endIndex && colorStr.length > 0) {
            val blackSpanStr = SpannableString(finalStr)
            val clickSpan = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    keepDialogCallback.onClickSafeKeepDetails()
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.color = Color.parseColor(colorStr)
                    ds.isUnderlineText = false
                }
            }

            blackSpanStr.setSpan(clickSpan, startIndex, endIndex - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            tv.text = blackSpanStr
            tv.movementMethod = LinkMovementMethod.getInstance()
            // A transparent highlight keeps the clicked span from showing the default selection
            // tint.
            tv.highlightColor = resources.getColor(R.color.cj_pay_color_trans)
        } else {
            tv.text = finalStr
        }
    }

    /**
     * Used for activity_title in the logs: the text between the outer '$' marks, else the whole
     * text without '¥' when it has two or more '¥', else the default exit-dialog title.
     */
    fun getUploadStr(contentText: String): String {
        var startIndex = contentText.indexOf('$')
        var endIndex = -1
        for (index in contentText.indices.reversed()) {
            if (contentText[index] == '$') {
                endIndex = index
                break
            }
        }
        var finalStr: String

        if (startIndex != -1 && startIndex != endIndex) {
            // For "a$bc$d" this gives "bc"; any '$' between the first and last one is kept.
            finalStr = contentText.substring(startIndex + 1, endIndex)
        } else {
            startIndex = contentText.indexOf('¥')
            var endIndex = -1
            for (index in contentText.indices.reversed()) {
                if (contentText[index] == '¥') {
                    endIndex = index
                    break
                }
            }
            if (startIndex != -1 && startIndex != endIndex) {
                finalStr = contentText.filter { ch -> ch != '¥' }
            } else {
                finalStr = resources.getString(R.string.cj_pay_add_new_bank_card_exit_dialog_confirm_desc)
            }
        }
        return finalStr
    }

    /**
     * A follow request is sent only when the wrapper is the system wrapper, its follow row is
     * visible, the follow icon exists and its checkbox is checked.
     */
    private fun followDyPay() {
        if (wrapper is CJPayBindCardKeepDialogSystemWrapper) {
            val isFollowDyPayLayoutVisible = (wrapper as CJPayBindCardKeepDialogSystemWrapper).followDyPayLayout.takeIf { it.visibility == View.VISIBLE }
            if (isFollowDyPayLayoutVisible != null && wrapper.getFollowDyPayIcon() != null) {
                // The check state becomes "1" or "0", and only "1" passes takeIf, so the type
                // parameter in the request is always 1.
                val isFollowDyPayIconChecked = if ((wrapper.getFollowDyPayIcon() as? CJPayCircleCheckBox)?.checkBox?.isChecked == true) "1" else "0"
                isFollowDyPayIconChecked.takeIf { it == "1" }?.apply {
                    doFollowDyPay(isFollowDyPayIconChecked, douPayUserId)
                }
            }
        }
    }

    private fun doFollowDyPay(followType: String, userId: String) {
        // Plain GET with no extra headers; the outcome is only reported as follow result "1" on
        // response or "0" on failure, and the dialog has already been dismissed.
        val requestUrl = "${doFollowBaseUrl}type=${followType}&user_id=${userId}"
        CJPayNetworkManager.get(requestUrl, hashMapOf<String, String>(),
            object : ICJPayCallback {
                override fun onResponse(json: JSONObject?) {
                    uploadWalletAddcardByteacountFollowResult("1")
                }

                override fun onFailure(json: JSONObject?) {
                    uploadWalletAddcardByteacountFollowResult("0")
                }
            })
    }

    /**
     * Implemented in showNewKeepDialog; onBack fires on the exit button, and the other two fire on
     * the clickable span and the follow icon.
     */
    interface KeepDialogACallback {
        fun onBack()
        fun onClickSafeKeepDetails()
        fun onFollowDyPayClickListener()
    }

}
