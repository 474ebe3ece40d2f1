/*
 * Shows a full-screen limit notice page, launched through companion starters that pack the type,
 * theme, bind-card flag, merchant id and app id into the Intent. onCreate reads those extras and
 * swaps the shared CJPayHostInfo.inheritTheme for the requested theme before the base class is
 * created. It then wires the back and confirm buttons and logs a page-impression event. Both
 * buttons log a click event and call finish, which may report result code 4102, restores the saved
 * host theme and plays the exit animation.
 */
package com.android.ttcjpaysdk.thirdparty.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.android.ttcjpaysdk.base.CJPayCallBackCenter
import com.android.ttcjpaysdk.base.CJPayHostInfo
import com.android.ttcjpaysdk.base.utils.CJPayParamsUtils
import com.android.ttcjpaysdk.thirdparty.base.CJPayBaseActivity
import com.android.ttcjpaysdk.thirdparty.utils.CJPayActivityUtils

import jaldalix.plugin.union.R

import org.json.JSONObject

class CJPayLimitErrorActivity : CJPayBaseActivity() {

    /**
     * Besides being read from the Intent, this value is added as "type" to every tracking event
     * this page sends.
     */
    private lateinit var type: String
    private lateinit var theme: String
    /**
     * Nullable because getBooleanParam's safe-call chain can yield null; finish compares with ==
     * true, so null behaves like false.
     */
    private var isFromIndependentBindCard: Boolean? = false
    private var merchantId: String? = null
    private var appId: String? = null
    /**
     * Host theme captured before this page overrides it; release writes it back.
     */
    private var outerTheme: String? = null
    private lateinit var limitErrorLayout: LinearLayout
    private lateinit var backView: ImageView
    private lateinit var limitErrorTitle: TextView
    private lateinit var limitErrorSubtitle: TextView
    private lateinit var limitErrorButton: TextView

    companion object {
        private const val KEY_TYPE = "key_type"
        private const val KEY_THEME = "key_theme"
        private const val KEY_IS_INDEPENDENT_BIND_CARD = "param_is_independent_bind_card"
        private const val MERCHANT_ID = "merchant_id"
        private const val APP_ID = "app_id"

        /**
         * Shorthand with an empty theme and the bind-card flag false.
         */
        @JvmStatic
        fun startLimitErrorActivity(
            context: Context?,
            type: String,
            merchantId: String?,
            appId: String?
        ) {
            startLimitErrorActivity(context, type, "", false, merchantId, appId)
        }

        /**
         * Passes the theme through but always sends the bind-card flag as false.
         */
        @JvmStatic
        fun startLimitErrorActivity(
            context: Context?,
            type: String,
            theme: String = "",
            merchantId: String?,
            appId: String?
        ) {
            startLimitErrorActivity(context, type, theme, false, merchantId, appId)
        }

        /**
         * Does nothing when context is null. The transition animation runs only when the context
         * is an Activity; any other context just gets startActivity.
         */
        @JvmStatic
        fun startLimitErrorActivity(
            context: Context?,
            type: String,
            theme: String = "",
            isFromIndependentBindCard: Boolean,
            merchantId: String?,
            appId: String?
        ) {
            if (context == null) return
            val intent = Intent(context, CJPayLimitErrorActivity::class.java)
            intent.putExtra(KEY_TYPE, type)
            intent.putExtra(KEY_THEME, theme)
            intent.putExtra(KEY_IS_INDEPENDENT_BIND_CARD, isFromIndependentBindCard)
            intent.putExtra(MERCHANT_ID, merchantId)
            intent.putExtra(APP_ID, appId)
            context?.startActivity(intent)
            (context as? Activity)?.let {
                CJPayActivityUtils.executeActivityAddOrRemoveAnimation(it)
            }
        }
    }

    /**
     * Order matters: initData must fill theme before initTheme reads it, and initTheme sets the
     * shared theme before super.onCreate. initView follows super.onCreate so findViewById runs
     * after the base class has set up the content.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        onSetStatusBar()
        initData()
        initTheme()
        super.onCreate(savedInstanceState)
        initView()
        initAction()

        walletPvLimitPageImp()
    }

    override fun getLayout(): Int {
        return R.layout.cj_pay_activity_limit_error_layout
    }

    /**
     * On API 21 and above the status bar turns transparent and content is laid out behind it;
     * older devices keep the default bar.
     */
    private fun onSetStatusBar() {
        supportMultipleTheme()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window: Window = window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.parseColor("#00000000")
            val decorView: View = window.decorView
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }
    }

    private fun initData() {
        // Reads the extras under the same keys that startLimitErrorActivity writes.
        type = intent.getStringExtra(KEY_TYPE)
        theme = intent.getStringExtra(KEY_THEME)
        // Goes through getBooleanParam so the flag can also come from the data URI query when no
        // extra is present.
        isFromIndependentBindCard = getBooleanParam(KEY_IS_INDEPENDENT_BIND_CARD, false)
        merchantId = intent.getStringExtra(MERCHANT_ID)
        appId = intent.getStringExtra(APP_ID)
    }

    private fun initTheme() {
        outerTheme = CJPayHostInfo.inheritTheme
        // An empty theme, which the shorter starters pass, leaves the host theme untouched;
        // outerTheme is still saved, so release writes back the same value.
        if (!TextUtils.isEmpty(theme)) {
            CJPayHostInfo.inheritTheme = theme
        }
    }

    private fun initView() {
        limitErrorLayout = findViewById(R.id.cj_pay_limit_error_layout)
        backView = findViewById(R.id.cj_pay_back_view)
        setStatusBar(limitErrorLayout)
        limitErrorTitle = findViewById(R.id.cj_pay_limit_error_title)
        limitErrorSubtitle = findViewById(R.id.cj_pay_limit_error_subtitle)
        limitErrorButton = findViewById(R.id.cj_pay_limit_error_button)

        // Only for this aid do the title, subtitle and button get alternate colors and a different
        // button background; other hosts keep the layout's styling.
        if (CJPayHostInfo.aid == "1112") {
            limitErrorTitle.setTextColor(resources.getColor(R.color.cj_pay_color_black_64))
            limitErrorSubtitle.setTextColor(resources.getColor(R.color.cj_pay_color_black_45))

            limitErrorButton.setBackgroundResource(R.drawable.cj_pay_bg_huoshan_limit_error_btn_radis_16)
            limitErrorButton.setTextColor(resources.getColor(R.color.cj_pay_color_white))
        }
    }

    private fun initAction() {
        // Each button logs its own label as button_name before closing.
        backView.setOnClickListener {
            walletPvLimitPageClick("返回")
            finish()
        }

        limitErrorButton.setOnClickListener {
            walletPvLimitPageClick("知道了")
            finish()
        }
    }

    /**
     * Both buttons end here. Result code 4102 is sent only when the flag is true, so a null or
     * false flag sends nothing. release then restores the theme saved in initTheme.
     */
    override fun finish() {
        super.finish()
        if (isFromIndependentBindCard == true)
            CJPayCallBackCenter.getInstance().setResultCode(4102).notifyPayResult()
        release()
        CJPayActivityUtils.executeActivityAddOrRemoveAnimation(this)
    }

    /**
     * Lookup order: with no Intent, it returns defaultValue. An explicit extra wins next.
     * Otherwise the data URI query is read, where a value of "false" or "0" gives false and any
     * other present value gives true. A missing URI or any exception falls back to defaultValue.
     */
    private fun getBooleanParam(param: String, defaultValue: Boolean): Boolean? {
        if (intent == null) {
            return defaultValue
        }

        if (intent.hasExtra(param)) {
            return intent.getBooleanExtra(param, defaultValue)
        }

        if (intent.data != null) {
            try {
                return intent?.data?.getBooleanQueryParameter(param, defaultValue)
            } catch (e: Exception) {
            }
        }
        return defaultValue
    }

    //埋点
    private fun getCommonLogParamsForLimit(): JSONObject {
        // Starts from the common merchant and app parameters and adds "type". If put fails, the
        // error is printed and the params are returned without it.
        val jsonObject = CJPayParamsUtils.getCommonLogParams(merchantId, appId)
        try {
            jsonObject.put("type", type)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return jsonObject
    }

    /**
     * Called once per onCreate, so a recreated activity logs another impression.
     */
    private fun walletPvLimitPageImp() {
        val commonParams = getCommonLogParamsForLimit()
        CJPayCallBackCenter.getInstance().onEvent("wallet_pv_limit_page_imp", commonParams)
    }

    private fun walletPvLimitPageClick(buttonName: String) {
        val commonParams = getCommonLogParamsForLimit()
        try {
            commonParams.put("button_name", buttonName)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        CJPayCallBackCenter.getInstance().onEvent("wallet_pv_limit_page_click", commonParams)
    }

    /**
     * Writes back the theme captured in initTheme, so the shared value returns to what it was
     * before this page opened.
     */
    private fun release() {
        CJPayHostInfo.inheritTheme = outerTheme
    }
}
