package com.android.ttcjpaysdk.facelive.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import com.android.ttcjpaysdk.base.framework.BaseActivity
import com.android.ttcjpaysdk.base.framework.event.CJBackToPayHomeEvent
import com.android.ttcjpaysdk.base.eventbus.EventManager
import com.android.ttcjpaysdk.base.network.ICJPayCallback
import com.android.ttcjpaysdk.facelive.core.CJPayFaceLiveManager
import com.android.ttcjpaysdk.facelive.data.CJPayFaceLivePresenter
import com.android.ttcjpaysdk.facelive.utils.CJPayFaceLiveLogUtil
import com.android.ttcjpaysdk.thirdparty.data.CJPayFaceVerifyInfo
import jaldalix.plugin.union.R
import org.json.JSONObject

/**
 * The first face check of a user: the agreement is shown and signed on the server before the face
 * check starts (CJPayFaceLiveManager.gotoCheckFaceAfterSign); leaving returns to the cashier.
 */
class CJPayFaceLiveSignActivity : BaseActivity() {

    private val presenter = CJPayFaceLivePresenter()
    private var signed = false

    companion object {
        private const val EXTRA_FACE_INFO = "face_verify_info"

        @JvmStatic
        fun startFaceLiveActivity(activity: Activity, info: CJPayFaceVerifyInfo) {
            val intent = Intent(activity, CJPayFaceLiveSignActivity::class.java)
            intent.putExtra(EXTRA_FACE_INFO, JSONObject().put("agreement_url", info.agreement_url)
                .put("agreement_desc", info.agreement_desc).put("name_mask", info.name_mask).toString())
            activity.startActivity(intent)
        }
    }

    override fun getLayout(): Int = R.layout.cj_pay_activity_face_live_sign

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val json = JSONObject(intent.getStringExtra(EXTRA_FACE_INFO) ?: "{}")
        val info = CJPayFaceVerifyInfo()
        info.agreement_url = json.optString("agreement_url")
        info.agreement_desc = json.optString("agreement_desc")
        info.name_mask = json.optString("name_mask")
        val wrapper = CJPayFaceLiveSignWrapper(findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup)
        wrapper.setData(info)
        wrapper.setNextBtnListener { callback -> sign(callback) }
        CJPayFaceLiveLogUtil.logEvent(this, CJPayFaceLiveLogUtil.EVENT_ALIVE_CHECK_GUIDE_IMP)
    }

    /** Signs the agreement; once the server says so, the face check starts and this page closes. */
    private fun sign(callback: ICJPayCallback) {
        presenter.signProtocol(null, object : ICJPayCallback {
            override fun onResponse(json: JSONObject) {
                callback.onResponse(json)
                if ("MP000000" == json.optJSONObject("response")?.optString("code")) {
                    signed = true
                    CJPayFaceLiveManager.gotoCheckFaceAfterSign()
                    finish()
                }
            }

            override fun onFailure(json: JSONObject) {
                callback.onFailure(json)
            }
        })
    }

    override fun onDestroy() {
        if (!signed) {
            EventManager.notify(CJBackToPayHomeEvent())
        }
        super.onDestroy()
    }
}
