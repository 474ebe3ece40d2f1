/*
 * Opens a transparent bind-card entry screen, reads its parameters from intent extras or the
 * launching URI's query, shows a loading view and asks the presenter to create a name-and-ID bill.
 * The response is posted to the main thread and parsed into a bill bean. On success a card-add
 * bean is filled from the bill and the flow goes on to the password screen, the card-bin screen or
 * real-name auth, then this screen closes after a short delay. A conflict, a limit-error code or
 * any other failure sends the user to a conflict URL or limit-error screen, or reports a result
 * code through the callback center, shows a toast and closes.
 */
package com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.RelativeLayout
import com.android.ttcjpaysdk.base.CJPayCallBackCenter
import com.android.ttcjpaysdk.base.json.CJPayJsonParser
import com.android.ttcjpaysdk.base.network.ICJPayCallback
import com.android.ttcjpaysdk.base.ui.widget.CJPayTextLoadingView
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.base.utils.CJPayParamsUtils
import com.android.ttcjpaysdk.thirdparty.base.CJPayBaseActivity
import com.android.ttcjpaysdk.thirdparty.bindcard.CJPayBindCardProvider
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.beans.CJPayNameAndIdentifyCodeBillBean
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.data.CJPayCardAddBean
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.utils.CJPayBindCardLogUtils
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.utils.CJPayBindCardManager
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.utils.CJPayBindCardPresenter
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.utils.CJPayQuickBindCardUtils
import com.android.ttcjpaysdk.thirdparty.utils.CJPayActivityUtils
import com.android.ttcjpaysdk.thirdparty.utils.CJPayResponseUtils
import jaldalix.plugin.union.R
import org.json.JSONException
import org.json.JSONObject

/**
 * Holds no layout of its own beyond a root view and a loading view; it lives only until the next
 * screen has been started or a failure has been reported.
 */
class CJPayIndependentMainActivity : CJPayBaseActivity() {
    companion object {
        private const val PARAM_BIND_CARD_SOURCE = "param_bind_card_source"
        private const val PARAM_BIND_CARD_INFO = "param_bind_card_info"
        private const val PARAM_NEED_AUTH_GUIDE = "param_need_auth_guide"
        private const val PARAM_BIZ_ORDER_TYPE = "param_biz_order_type"

        /**
         * Does nothing if activity is null. An empty or null source or bizOrderType is stored as
         * "", while bindCardInfo and needAuthGuide are stored as given.
         */
        @JvmStatic
        fun startIndependentMainActivity(
            activity: Activity?,
            needAuthGuide: Boolean?,
            source: String?,
            bindCardInfo: String?,
            bizOrderType: String?) {
            activity?.let {
                val intent = Intent(it, CJPayIndependentMainActivity::class.java)
                intent.putExtra(PARAM_BIZ_ORDER_TYPE, if (TextUtils.isEmpty(bizOrderType)) "" else bizOrderType)
                intent.putExtra(PARAM_BIND_CARD_SOURCE, if (TextUtils.isEmpty(source)) "" else source)
                intent.putExtra(PARAM_BIND_CARD_INFO, bindCardInfo)
                intent.putExtra(PARAM_NEED_AUTH_GUIDE, needAuthGuide)
                it.startActivity(intent)
            }

            // Runs the fade animation right after startActivity so the transition applies to this
            // launch.
            activity?.let { CJPayActivityUtils.executeActivityFadeInOrOutAnimation(it) }
        }
    }

    private var activityRootView: RelativeLayout? = null
    private var cJPayLoadingView: CJPayTextLoadingView? = null
    /**
     * Empty until initData fills it; initData always leaves these strings non-null, using "" when
     * the parameter is absent.
     */
    private var bindCardSource: String = ""
    private var bindCardInfo: String = ""
    /**
     * Only a value of true lets an unauthenticated user be sent to real-name auth in
     * processResponse.
     */
    private var needAuthGuide: Boolean? = false
    private var bizOrderType: String = ""

    /**
     * Parameters are read before the base onCreate, and onExecute runs last, so the request starts
     * only after the loading view is showing.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        onSetStatusBar()
        initData()
        super.onCreate(savedInstanceState)
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        setHalfTranslucent()
        initView()
        updateRootBgColor()
        showLoading()
        onExecute()
    }

    private fun initView() {
        activityRootView = findViewById<RelativeLayout>(R.id.cj_pay_single_fragment_activity_root_view)
        cJPayLoadingView = findViewById<CJPayTextLoadingView>(R.id.cj_pay_casher_text_loading_view)
    }

    /**
     * Each value comes from an extra first and from the URI query otherwise, so deep links and
     * explicit launches both work.
     */
    private fun initData() {
        bindCardSource = getStringParam(PARAM_BIND_CARD_SOURCE)
        bindCardInfo = getStringParam(PARAM_BIND_CARD_INFO)
        bizOrderType = getStringParam(PARAM_BIZ_ORDER_TYPE)
        needAuthGuide = getBooleanParam(PARAM_NEED_AUTH_GUIDE, false)
    }

    /**
     * On API 21 and later the status bar is made transparent with light icons, and content is laid
     * out behind the status and navigation bars.
     */
    private fun onSetStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.run {
                addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                statusBarColor = Color.parseColor("#00000000")
                decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                        or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION)
            }
        }
    }

    /**
     * Keeps the root fully transparent so the screen underneath stays visible behind the loading
     * view.
     */
    private fun updateRootBgColor() {
        activityRootView?.setBackgroundColor(Color.parseColor("#00000000"))
    }

    private fun showLoading() {
        cJPayLoadingView?.show()
    }

    private fun hideLoading() {
        cJPayLoadingView?.hide()
    }

    /**
     * Every finish, including those from onPostFinish and onFetchIndependentFailure, also runs the
     * fade animation.
     */
    override fun finish() {
        super.finish()
        CJPayActivityUtils.executeActivityFadeInOrOutAnimation(this)
    }

    override fun getLayout(): Int {
        return R.layout.cj_pay_activity_single_fragment_layout
    }

    /**
     * Closes the screen 500 ms later, and only if it is not already finishing, so a repeated
     * finish is avoided when the user or a failure path closed it first.
     */
    private fun onPostFinish() {
        Handler(Looper.getMainLooper()).postDelayed(Runnable {
            if (this@CJPayIndependentMainActivity?.isFinishing == false) {
                finish()
                CJPayActivityUtils.executeActivityFadeInOrOutAnimation(this@CJPayIndependentMainActivity)
            }
        }, 500)
    }

    private fun getStringParam(param: String): String {
        var result = ""
        if (this.getIntent() != null) {
            if (getIntent().hasExtra(param)) {
                result = getIntent().getStringExtra(param) ?: ""
            } else if (getIntent().getData() != null) {
                result = getIntent()?.getData()?.getQueryParameter(param) ?: ""
            }
        }
        return result
    }

    /**
     * A present extra is returned directly. For a URI, the query value "false" or "0" gives false,
     * any other present value gives true, and a missing key gives defaultValue; an exception from
     * the URI falls back to defaultValue too.
     */
    private fun getBooleanParam(param: String?, defaultValue: Boolean): Boolean? {
        if (getIntent() == null) {
            return defaultValue
        }
        if (getIntent().hasExtra(param)) {
            return getIntent().getBooleanExtra(param, defaultValue)
        } else if (getIntent().getData() != null) {
            try {
                return getIntent()?.getData()?.getBooleanQueryParameter(param, defaultValue)
            } catch (e: Exception) {
            }
        }

        return defaultValue
    }

    /**
     * Success and failure callbacks both go to processResponse, which tells them apart by the JSON
     * content rather than by which callback fired.
     */
    private fun onExecute() {
        CJPayBindCardPresenter().fechNameAndIDCodeCreateBill(object : ICJPayCallback {
            override fun onResponse(jsonObject: JSONObject) {
                processResponse(jsonObject)
            }

            override fun onFailure(jsonObject: JSONObject) {
                processResponse(jsonObject)
            }
        }, bizOrderType, "payment_manage", getExtsStr())
    }

    /**
     * For bindCardInfo {"a":1} this returns {"bind_card_info":{"a":1}}; an empty or unparsable
     * bindCardInfo leaves the object empty, giving "{}".
     */
    private fun getExtsStr(): String {
        // 字符串转换JSON
        val extsJsonObj = JSONObject()
        try {
            if (!TextUtils.isEmpty(bindCardInfo)) {
                extsJsonObj.put("bind_card_info", JSONObject(bindCardInfo))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return extsJsonObj.toString()
    }

    /**
     * Work is posted to the main looper so views and activity starts run on the main thread
     * whatever thread the callback uses; nothing runs if the screen is already finishing.
     */
    private fun processResponse(data: JSONObject?) {
        Handler(Looper.getMainLooper()).post(Runnable {
            if (this@CJPayIndependentMainActivity?.isFinishing == false) {
                // A top-level error_code means the request itself failed, so it is reported and
                // closed with result code 4199 before any bill parsing.
                if (data?.has("error_code") == true) {
                    onErrorMonitor(data?.optString("error_message") ?: "",
                        data?.optString("error_code") ?: "")
                    this@CJPayIndependentMainActivity?.onFetchIndependentFailure(this, "", 4199)
                } else {
                    val bean = CJPayCardAddBean()
                    val cJPayNameAndIdentifyCodeBillBean = CJPayJsonParser.fromJson(CJPayResponseUtils.getResponse(data), CJPayNameAndIdentifyCodeBillBean::class.java)
                    if (cJPayNameAndIdentifyCodeBillBean != null) {
                        // Only an OK response without an authorization conflict continues the
                        // bind-card flow.
                        if (cJPayNameAndIdentifyCodeBillBean.isResponseOK && !cJPayNameAndIdentifyCodeBillBean.busi_authorize_info.is_conflict) {
                            // 重置CJPayQuickBindCardUtils数据
                            CJPayQuickBindCardUtils.setAuthorizeClicked(false)
                            bean.busi_authorize_info = cJPayNameAndIdentifyCodeBillBean.busi_authorize_info
                            // If serialization fails, busi_authorize_info_str keeps its previous
                            // value and the flow continues.
                            try {
                                bean.busi_authorize_info_str = CJPayJsonParser.toJsonObject(cJPayNameAndIdentifyCodeBillBean.busi_authorize_info).toString()
                            } catch (e: Exception) { }

                            bean.url_params.is_authed = cJPayNameAndIdentifyCodeBillBean.sign_card_map.is_authed
                            bean.url_params.is_set_pwd = cJPayNameAndIdentifyCodeBillBean.sign_card_map.is_set_pwd
                            bean.url_params.sign_order_no = cJPayNameAndIdentifyCodeBillBean.member_biz_order_no
                            bean.url_params.id_name_mask = cJPayNameAndIdentifyCodeBillBean.sign_card_map.id_name_mask
                            bean.url_params.mobile_mask = cJPayNameAndIdentifyCodeBillBean.sign_card_map.mobile_mask
                            bean.url_params.smch_id = cJPayNameAndIdentifyCodeBillBean.sign_card_map.smch_id
                            bean.url_params.uid_mobile_mask = cJPayNameAndIdentifyCodeBillBean.sign_card_map.uid_mobile_mask
                            bean.url_params.mobile_mask = cJPayNameAndIdentifyCodeBillBean.sign_card_map.mobile_mask
                            bean.url_params.skip_pwd = cJPayNameAndIdentifyCodeBillBean.sign_card_map.skip_pwd
                            bean.url_params.id_type = cJPayNameAndIdentifyCodeBillBean.sign_card_map.id_type
                            bean.url_params.allow_trans_card_type = cJPayNameAndIdentifyCodeBillBean.sign_card_map.allow_trans_card_type
                            // With a password set, skip_pwd "1" goes straight to the card-bin
                            // screen and any other value to the password screen first. Without a
                            // password, goSetPwd is marked; an unauthenticated user with
                            // needAuthGuide true goes to real-name auth, and everyone else to
                            // card-bin.
                            if (bean.url_params.isSetPwd) {
                                bean.isNeedCardInfo = true
                                if (!TextUtils.equals(bean.url_params.skip_pwd, "1")) {
                                    CJPayBindCardManager.openPassword(this@CJPayIndependentMainActivity,
                                        true,
                                        bean,
                                        bindCardInfo)
                                } else {
                                    CJPayCardBinActivity.startCardBinActivity(this@CJPayIndependentMainActivity,
                                        true,
                                        bean,
                                        bindCardInfo)
                                }

                            } else {
                                bean.goSetPwd = true
                                bean.isNeedCardInfo = true
                                if (!bean.url_params.isAuth && needAuthGuide == true) {
                                    CJPayRealNameAuthActivity.startRealNameAuthActivity(
                                        this@CJPayIndependentMainActivity,
                                        true,
                                        bean,
                                        bindCardInfo
                                    )
                                } else {
                                    CJPayCardBinActivity.startCardBinActivity(this@CJPayIndependentMainActivity,
                                        true,
                                        bean,
                                        bindCardInfo)
                                }
                            }
                            // Logging reads goSetPwd and the url_params set above, so it must come
                            // after the branch; the screen then closes after the next one has been
                            // started.
                            setLogParams(bean)
                            onPostFinish()

                        } else if (cJPayNameAndIdentifyCodeBillBean.busi_authorize_info.is_authed
                            && cJPayNameAndIdentifyCodeBillBean.busi_authorize_info.is_conflict
                        ) {
                            CJPayBindCardManager.gotoConflictActionUrl(this@CJPayIndependentMainActivity,
                                cJPayNameAndIdentifyCodeBillBean.busi_authorize_info.conflict_action_url
                            )
                            onPostFinish()
                        } else if (cJPayNameAndIdentifyCodeBillBean.code.length >= 6 && "4009" == cJPayNameAndIdentifyCodeBillBean.code.substring(2, 6)) {
                            CJPayBindCardManager.gotoLimitErrorActivity(this@CJPayIndependentMainActivity,
                                CJPayBindCardLogUtils.getSourceType(),
                                true,
                                null)
                            onPostFinish()
                        } else {
                            // Any other bill response uses the server's message and code, so the
                            // toast shows that message unless it is empty.
                            onErrorMonitor(cJPayNameAndIdentifyCodeBillBean.msg, cJPayNameAndIdentifyCodeBillBean.code)
                            this@CJPayIndependentMainActivity?.onFetchIndependentFailure(this, cJPayNameAndIdentifyCodeBillBean.msg, 4101)
                        }
                    } else {
                        onErrorMonitor("", "")
                        this@CJPayIndependentMainActivity?.onFetchIndependentFailure(this, "", 4199)
                    }
                }
                // Runs on every branch once the screen was not finishing, including after finish
                // was requested.
                hideLoading()
            }
        })
    }

    /**
     * The result code is sent to the callback center even when activity is null; only the toast
     * and finish need the activity. An empty msg shows the network-error string instead.
     */
    private fun onFetchIndependentFailure(activity: Activity?, msg: String, code: Int) {
        CJPayCallBackCenter.getInstance().setResultCode(code).notifyPayResult()
        activity?.let {
            it.apply {
                if (!TextUtils.isEmpty(msg)) {
                    CJPayBasicUtils.displayToast(this, msg)
                } else {
                    CJPayBasicUtils.displayToast(this, this.resources.getString(R.string.cj_pay_network_error))
                }
            }
            finish()
        }
    }

    /**
     * Builds common log params from the host merchant and app ids and sends the error under one
     * monitor event; any exception is dropped so monitoring never breaks the failure path.
     */
    private fun onErrorMonitor(errorMsg: String, errorCode: String) {
        try {
            val commonLogParams = CJPayParamsUtils.getCommonLogParams(CJPayBindCardProvider.hostInfo?.merchantId,
                CJPayBindCardProvider.hostInfo?.appId)
            commonLogParams.put("error_msg", errorMsg)
            commonLogParams.put("error_code", errorCode)
            CJPayCallBackCenter.getInstance()
                .onMonitor("wallet_rd_independent_create_biz_order", commonLogParams)
        } catch (e: Exception) { }
    }

    /**
     * The first biz flag is 1 when the user is not authenticated and the second is 1 when no
     * password needs setting. The phone flag is 1 if either mobile mask is non-empty, and the
     * password result is 1 only when a password is set and skip_pwd is not "1".
     */
    private fun setLogParams(cardAddBean: CJPayCardAddBean?) {
        if (cardAddBean != null) {
            // 打点开始
            CJPayBindCardLogUtils.setBindCardBizLogParams(if (!cardAddBean.url_params.isAuth) 1 else 0,
                if (!cardAddBean.goSetPwd) 1 else 0,
                0)
            CJPayBindCardLogUtils.setAuthAndShowPhoneParams(if (cardAddBean.busi_authorize_info.is_need_authorize) 1 else 0,
                if (TextUtils.isEmpty(cardAddBean.url_params.mobile_mask) && TextUtils.isEmpty(cardAddBean.url_params.uid_mobile_mask)) 0 else 1)
            logAddBindCardIsPwdResult(if (!cardAddBean.url_params.isSetPwd || TextUtils.equals(cardAddBean.url_params.skip_pwd, "1")) 0 else 1)
        }
    }

    /**
     * Adds result to the shared biz log params and reports them with the common params under one
     * event; a JSONException skips the report.
     */
    private fun logAddBindCardIsPwdResult(result: Int) {
        val commonLogParams = CJPayParamsUtils.getCommonLogParams(CJPayBindCardProvider.hostInfo?.merchantId
            ?: "",
            CJPayBindCardProvider.hostInfo?.appId ?: "")
        val jsonObject = CJPayBindCardLogUtils.getBindCardBizLogParams()
        try {
            jsonObject.put("result", result)
            // 银行卡绑卡是否设置密码
            CJPayBindCardLogUtils.doReport(
                "wallet_addbcard_ispswd_result",
                commonLogParams,
                jsonObject
            )
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

}
