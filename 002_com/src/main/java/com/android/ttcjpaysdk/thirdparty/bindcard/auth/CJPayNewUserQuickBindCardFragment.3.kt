package com.android.ttcjpaysdk.thirdparty.bindcard.auth

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.view.WindowManager
import com.android.ttcjpaysdk.base.framework.event.CJPayMiniAppCallbackEvent
import com.android.ttcjpaysdk.base.network.ICJPayNetWorkCallback
import com.android.ttcjpaysdk.base.ui.data.CJPayProtocolGroupContentsBean
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.activity.CJPayBindCardSmsFullActivity
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.beans.QuickBindCardAdapterBean
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.data.CJPayOneKeySignOrderResponseBean
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.fragment.CJPayBindCardBaseFragment
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.utils.CJPayBindCardLogUtils
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.utils.CJPayBindCardPresenter
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.utils.CJPayOneKeyQueryLiveHeart
import java.io.Serializable
import java.net.URLDecoder
import java.util.HashMap

class CJPayNewUserQuickBindCardFragment : CJPayBindCardBaseFragment() {

    private var bindCardBean: QuickBindCardAdapterBean? = null
    private var mCJPayOneKeySignOrderResponse: CJPayOneKeySignOrderResponseBean? = null

    private var tradeQueryHandler: TradeQueryHandler? = null
    private var tradeQueryLiveHeart: CJPayOneKeyQueryLiveHeart? = null
    private var fetchOneKeyAgreement: Boolean = false

    private lateinit var presenter: CJPayBindCardPresenter

    /**
     * The same card type is sent to the protocol query and to the SMS page.
     */
    private var cardType: String = "DEBIT"

    private fun handleMiniAppCallbackEvent(miniAppCallbackEvent: CJPayMiniAppCallbackEvent) {
        val eventCode = miniAppCallbackEvent.eventCode
        val data = miniAppCallbackEvent.data

        when (eventCode) {
            CJPayMiniAppCallbackEvent.HAS_CARD -> {
                // First flag is 0 when the user is authorized, else 1; second is 1 when a password
                // exists.
                CJPayBindCardLogUtils.setBindCardBizLogParams(if (bindCardBean?.isAuth == true) 0 else 1,
                        if (bindCardBean?.hasPassword == true) 1 else 0, 1)
                CJPayBindCardLogUtils.setAuthAndShowPhoneParams(CJPayBindCardLogUtils.getIsAuth(), CJPayBindCardLogUtils.getIsShowPhone())
                if (!TextUtils.isEmpty(CJPayBindCardLogUtils.getSource())) {
                    CJPayBindCardLogUtils.setSource(CJPayBindCardLogUtils.getSource())
                }
                // An empty scheme gives nothing to parse, so the SMS page is not opened.
                if (!TextUtils.isEmpty(data)) {
                    smsVerifyAndSign(data)
                }
            }
            CJPayMiniAppCallbackEvent.NONE_CARD -> {
                // With no card, the host activity is closed.
                activity?.finish()
            }
        }

    }

    private fun smsVerifyAndSign(schemeStr: String) {
        // The sign-order response is required because several extras below read from it; without
        // it, or without a host activity, nothing happens.
        if (activity == null || mCJPayOneKeySignOrderResponse == null) {
            return
        }

        //全屏跳转输入短信页
        val intent = Intent(activity, CJPayBindCardSmsFullActivity::class.java)
        val schemeUri = Uri.parse(schemeStr)
        val encryptBankInfo = getQueryParam(schemeUri, "enc_bindelem")
        val signPhoneNum = getQueryParam(schemeUri, "mask_phoneno")
        val maskCardNo = getQueryParam(schemeUri, "mask_cardno")
        val gwChannelOrderNo = getQueryParam(schemeUri, "gw_channel_order_no")

        intent.putExtra("sign_phone_mask_num", signPhoneNum)
        intent.putExtra("bank_enc_info", encryptBankInfo)
        intent.putExtra("mask_cardno", maskCardNo)
        intent.putExtra("gw_channel_order_no", gwChannelOrderNo)
        intent.putExtra("sign_order_no", mCJPayOneKeySignOrderResponse!!.member_biz_order_no)
        intent.putExtra("smch_id", mCJPayOneKeySignOrderResponse!!.face_verify_info.smch_id)
        // The safe cast puts null when the value is not Serializable, rather than throwing.
        intent.putExtra("is_need_card_info", bindCardBean?.isNeedCardInfo as? Serializable)
        intent.putExtra("bank_type", getBankType(cardType))
        intent.putExtra("bank_name", bindCardBean?.bankName)
        intent.putExtra("is_alivecheck", mCJPayOneKeySignOrderResponse!!.face_verify_info.need_live_detection)
        intent.putExtra("is_onestep", 1)
        intent.putExtra("card_type", cardType)
        intent.putExtra("voucher_info_map", bindCardBean?.voucher_info_map as? Serializable)

        activity!!.startActivity(intent)
    }

    private fun getQueryParam(uri: Uri, key: String): String {
        // A missing or empty parameter yields "" instead of null, so every intent extra built from
        // the scheme is a non-null string.
        val queryParam: String = if (TextUtils.isEmpty(uri.getQueryParameter(key))) {
            ""
        } else {
            URLDecoder.decode(uri.getQueryParameter(key))
        }
        return queryParam
    }

    /**
     * 释放查询过程中到各种资源
     */
    private fun releaseQuery() {
        if (tradeQueryHandler != null) {
            // Passing null removes every pending callback and message, not just one.
            tradeQueryHandler!!.removeCallbacksAndMessages(null)
        }
        if (tradeQueryLiveHeart != null) {
            tradeQueryLiveHeart!!.stop()
        }

        presenter.cancelRequest()
        setIsQueryConnecting(false)
    }

    private fun setStatusBarColor() {
        if (activity != null) {
            // Window.statusBarColor exists only from Lollipop.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                val window = activity!!.window
                // The translucent flag must be cleared and the bar-background flag set, or the
                // status bar color is not applied.
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.statusBarColor = Color.parseColor("#F5F5F5")
            }
        }
    }

    private fun fetchAuthProtocol() {
        if (CJPayBasicUtils.isNetworkAvailable(context)) {
            // Guards against duplicate protocol queries while one is in flight.
            if (fetchOneKeyAgreement) {
                return
            }
            val param = HashMap<String, String>().apply {
                put("biz_order_type", "one_key_sign")
                put("bank_code", bindCardBean?.bankCode ?: "")
                put("card_type", cardType)
                put("is_new_user", "1")
            }
            presenter.queryoneKeyBanksProtocol(param, object : ICJPayNetWorkCallback<CJPayProtocolGroupContentsBean> {
                override fun onSuccess(result: CJPayProtocolGroupContentsBean?) {
                    fetchOneKeyAgreement = false
                    // Only a non-null, OK response replaces the agreement data; anything else
                    // leaves the current data as it is.
                    if (result != null && result.isResponseOK) {
                        newUserQuickBindCardWrapper.setAgreementData(result)
                    }
                }

                override fun onFailure(errorCode: String?, errorMessage: String?) {
                    fetchOneKeyAgreement = false
                }
            })
            // Marks a protocol request as in flight, so repeat calls return early at the check
            // above until onSuccess or onFailure clears the flag.
            fetchOneKeyAgreement = true
        } else {
            // No network means no request is issued, so nothing in flight can hold the guard.
            fetchOneKeyAgreement = false
        }
    }
}
