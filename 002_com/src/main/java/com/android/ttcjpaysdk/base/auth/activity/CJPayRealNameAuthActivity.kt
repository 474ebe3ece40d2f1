/*
 * Hosts the real-name authentication screen and builds the intents that open it. The two companion
 * builders copy chosen keys from a JSON string into intent extras. onCreate applies the immersive
 * status-bar styling, finds the root view and adds the fragment. A back press first hides the
 * agreement list if it is showing. Otherwise it reports a cancel through the service's static
 * callback and runs the fragment's exit animation, and onDestroy later clears that shared
 * callback.
 */
package com.android.ttcjpaysdk.base.auth.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.ViewGroup
import com.android.ttcjpaysdk.base.auth.CJPayRealNameAuthService
import com.android.ttcjpaysdk.base.auth.fragment.CJPayRealNameAuthFragment
import com.android.ttcjpaysdk.base.auth.ktextension.dip2px
import com.android.ttcjpaysdk.base.framework.BaseActivity
import com.android.ttcjpaysdk.base.statusbar.CJPayImmersedStatusBarUtils
import com.android.ttcjpaysdk.base.utils.CJPayActivityUtils
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayRealNameAuthCallback
import jaldalix.plugin.union.R
import org.json.JSONArray
import org.json.JSONObject

class CJPayRealNameAuthActivity : BaseActivity() {
    
    private lateinit var rootLayout: ViewGroup
    /**
     * Assigned only in loadFragment, and onBackPressed reads its wrapper, so it must not be used
     * before onCreate.
     */
    private lateinit var fragment: CJPayRealNameAuthFragment
    
    companion object {
        const val KEY_MERCHANT_ID = "key_merchant_id"
        const val KEY_APP_ID = "key_app_id"
        const val KEY_THEME = "key_theme"
        const val KEY_INFO = "key_info"
        const val ACTIVITY_INFO = "activity_info"
        const val KEY_SCENE = "key_scene"
        const val KEY_STYLE = "key_style"
        const val KEY_EVENT_TRACK = "key_event_track"
        
        /**
         * Only keys present in mapping are copied, and other keys are ignored, so
         * {"appId":"a1","foo":1} yields only KEY_APP_ID="a1". Malformed JSON is caught and
         * printed, which leaves only the event-track extra.
         */
        fun getIntent(activity: Context, attributes: String, eventTrack: String): Intent {
            val intent = Intent(activity, CJPayRealNameAuthActivity::class.java)
            // JSON attribute key -> intent extra key
            val mapping = mapOf(
                "merchantId" to KEY_MERCHANT_ID,
                "appId" to KEY_APP_ID,
                "theme" to KEY_THEME,
                "scene" to KEY_SCENE,
                "style" to KEY_STYLE
            )
            if (!TextUtils.isEmpty(attributes)) {
                try {
                    val jsonObject = JSONObject(attributes)
                    val keyIterator = jsonObject.keys()
                    while (keyIterator.hasNext()) {
                        val keyName = keyIterator.next()
                        if (keyName in mapping.keys) {
                            // optString turns non-string values into text, so a numeric merchantId
                            // of 12 is stored as "12".
                            intent.putExtra(mapping.get(keyName), jsonObject.optString(keyName))
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            intent.putExtra(KEY_EVENT_TRACK, eventTrack)
            return intent
        }
        
        /**
         * Copies only merchantId and appId from info, always forces the theme to "auth", and also
         * keeps the raw info string so the whole object reaches the screen.
         */
        fun getIntent(
            activity: Context,
            info: String,
            activity_info: JSONArray?
        ): Intent {
            val intent = Intent(activity, CJPayRealNameAuthActivity::class.java)
            // JSON info key -> intent extra key
            val mapping = mapOf(
                "merchantId" to KEY_MERCHANT_ID,
                "appId" to KEY_APP_ID
            )
            if (!TextUtils.isEmpty(info)) {
                try {
                    val jsonObject = JSONObject(info)
                    val keyIterator = jsonObject.keys()
                    while (keyIterator.hasNext()) {
                        val keyName = keyIterator.next()
                        if (keyName in mapping.keys) {
                            intent.putExtra(mapping.get(keyName), jsonObject.optString(keyName))
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            intent.putExtra(KEY_THEME, "auth")
            intent.putExtra(KEY_INFO, info)
            // The safe call stores a null string extra when activity_info is null rather than
            // skipping the key.
            intent.putExtra(ACTIVITY_INFO, (activity_info)?.toString())
            return intent
        }
    }
    
    override fun getLayout(): Int {
        return R.layout.cj_pay_activity_real_name_auth
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        CJPayImmersedStatusBarUtils.adjustMaterialTheme(this)
        // rootLayout must be set here, before the status-bar call that takes it and before any
        // setRootLayoutBgColor call.
        rootLayout = findViewById(R.id.cj_pay_activity_root_view)
        CJPayImmersedStatusBarUtils.adjustStatusBarLightMode(this, rootLayout)
        loadFragment()
    }
    
    private fun loadFragment() {
        fragment = CJPayRealNameAuthFragment()
        val transaction = supportFragmentManager.beginTransaction()
        transaction
            .add(R.id.cj_pay_fragment_container, fragment)
            .commitAllowingStateLoss()
    }
    
    /**
     * Throws UninitializedPropertyAccessException if called before onCreate has assigned
     * rootLayout.
     */
    fun setRootLayoutBgColor(color: Int) {
        rootLayout.setBackgroundColor(color)
    }
    
    override fun finish() {
        super.finish()
        // Runs after super.finish so the fade replaces the default exit transition.
        CJPayActivityUtils.executeActivityFadeInOrOutAnimation(this)
    }
    
    override fun onBackPressed() {
        // Repeated presses that isClickValid rejects are ignored entirely.
        if (!CJPayBasicUtils.isClickValid()) {
            return
        }
        val agreementListWrapper = fragment.realNameAuthWrapper.agreementListWrapper
        if (agreementListWrapper != null) {
            val rootViewAgreementList = agreementListWrapper.rootView
            // A visible agreement list is slid down by 470dp, converted to pixels, and the press
            // is consumed without cancelling authentication.
            if (rootViewAgreementList != null && rootViewAgreementList.isShown()) {
                CJPayBasicUtils.upAndDownAnimation(
                    rootViewAgreementList, 
                    false, 
                    dip2px(470f, this), 
                    null
                )
                return
            }
        }
        // Does not call super.onBackPressed. A null callback simply skips the cancel notice.
        CJPayRealNameAuthService.realNameAuthCallback?.onAuthResult(TTCJPayRealNameAuthCallback.AuthResult.AUTH_CANCEL)
        fragment.executeTranslateAnimation(false)
    }
    
    override fun onDestroy() {
        super.onDestroy()
        releaseAll()
    }
    
    private fun releaseAll() {
        // The callback is static on the service, so clearing it here stops this screen's listener
        // from outliving the activity.
        CJPayRealNameAuthService.realNameAuthCallback = null
    }
}
