/*
 * Builds analytics events for the bank card management pages as JSON objects and sends each one
 * through CJPayCallBackCenter.onEvent. The click-detail and add-card events start from a JSON
 * string the caller passes in, then tag it with page_scenes set to all_cards. The three follow
 * events start from the common log params for the host's merchant and app ids.
 * buildBindCardBizLogParams then merges in four values kept in the object, which
 * setBindCardBizLogParams must have stored first, or the defaults of 0 and an empty source are
 * used. Each upload catches its own exceptions and prints the stack trace, so a failure drops that
 * event without reaching the caller.
 */
package com.android.ttcjpaysdk.thirdparty.front.mybankcard.utils

import android.content.Context
import android.text.TextUtils
import com.android.ttcjpaysdk.base.CJPayCallBackCenter
import com.android.ttcjpaysdk.base.utils.CJPayParamsUtils
import com.android.ttcjpaysdk.thirdparty.data.CJPayCard
import com.android.ttcjpaysdk.thirdparty.front.mybankcard.CJPayFrontMyBankCardProvider
import com.volcengine.zeus.transform.ZeusTransformUtils
import jaldalix.plugin.union.R
import kotlin.jvm.JvmStatic
import org.json.JSONException
import org.json.JSONObject

object CJPayBankCardPageEventUtil {
    const val EVENT_WALLET_BCARD_MANAGE_PLACE_IMP = "wallet_bcard_manage_place_imp" //入口曝光
    const val EVENT_WALLET_BCARD_MANAGE_ALL_CLICK = "wallet_bcard_manage_all_click"
    const val EVENT_WALLET_BCARD_MANAGE_PLACE_CLICK = "wallet_bcard_manage_place_click"

    const val FROM = "from"
    const val PAGE_SCENES = "page_scenes"
    const val PAGE_SCENES_ALL_CARDS = "all_cards" // 全部银行卡
    const val PAGE_SCENES_MY_CARDS = "my_cards"

    const val BANK_CARD_PAGE_SOURCE = "wallet_bcard_manage"
    internal const val FOLLOW_STATUS = "follow_status"
    /**
     * Stores the values that buildBindCardBizLogParams copies into every follow event. They live
     * in the singleton and stay until the next call overwrites them.
     */
    @JvmStatic
    fun setBindCardBizLogParams(needIdentify: Int, haspass: Int, show_onestep: Int, source: String) {
        this.needIdentify = needIdentify
        this.haspass = haspass
        this.show_onestep = show_onestep
        this.source = source
    }
    /**
     * Defaults until setBindCardBizLogParams runs: the three flags log as 0, and the empty source
     * is left out of events entirely.
     */
    private var needIdentify = 0
    private var haspass = 0
    private var show_onestep = 0
    private var source =""

    internal const val FOLLOW_FAILED = 0 // 未关注
    internal const val FOLLOW_SUCCESSED = 1 // 已关注

    /**
     * Parses cardAddEventParam as JSON, so a malformed string throws inside the try and no event
     * is sent. A null card logs empty bank_name and bank_type. Only an exact "DEBIT" card_type
     * gets the debit label; any other value, such as "CREDIT", "debit" or null, gets the credit
     * label.
     */
    fun uploadClickDetailEvent(context: Context, card: CJPayCard?, cardAddEventParam: String) {
        // The wrapped context is what the string resources for bank_type are read through.
        val wrappedContext = ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "jaldalix.plugin.union") as Context
        try {
            CJPayCallBackCenter.getInstance().onEvent("wallet_bcard_manage_clickdetail", JSONObject(cardAddEventParam).apply {
                if(card != null) {
                    put("bank_name",card.bank_name)
                    when(card.card_type) {
                        "DEBIT" -> {
                            put("bank_type",ZeusTransformUtils.getResources(wrappedContext, "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.cj_pay_debit_card, "string", "cj_pay_debit_card")))
                        }
                        else -> {
                            put("bank_type",ZeusTransformUtils.getResources(wrappedContext, "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.cj_pay_credit_card, "string", "cj_pay_credit_card")))
                        }
                    }
                }else{
                    put("bank_name","")
                    put("bank_type","")
                }
                // Written last, so it replaces any page_scenes already in the caller's JSON,
                // because JSONObject.put overwrites an existing key.
                put(PAGE_SCENES, PAGE_SCENES_ALL_CARDS)}
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Same parsing and page_scenes override as the click-detail event, with no card fields added.
     */
    fun uploadClickAddCardEvent(cardAddEventParam: String) {
        try {
            CJPayCallBackCenter.getInstance().onEvent("wallet_bcard_manage_add", JSONObject(cardAddEventParam).apply {
                put(PAGE_SCENES, PAGE_SCENES_ALL_CARDS)}
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun uploadWalletAddcardByteacountFollowImp(followStatus: Int) {
        try {
            // hostInfo may be null, in which case both ids passed here are null.
            val params = CJPayParamsUtils.getCommonLogParams(CJPayFrontMyBankCardProvider.hostInfo?.merchantId, CJPayFrontMyBankCardProvider.hostInfo?.appId)
            // Biz params go in before from and follow_status, so those two keys win if a key ever
            // collides.
            buildBindCardBizLogParams(params)
            CJPayCallBackCenter.getInstance().onEvent("wallet_addbcard_byteacount_follow_imp", params.apply {
                put(FROM, CJPayBankCardPageEventUtil.BANK_CARD_PAGE_SOURCE)
                put(FOLLOW_STATUS, followStatus)
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Same payload as the follow impression, plus the button_name the caller passes.
     */
    fun uploadWalletAddcardByteacountFollowClick(followStatus: Int, buttonName: String) {
        try {
            val params = CJPayParamsUtils.getCommonLogParams(CJPayFrontMyBankCardProvider.hostInfo?.merchantId, CJPayFrontMyBankCardProvider.hostInfo?.appId)
            buildBindCardBizLogParams(params)
            CJPayCallBackCenter.getInstance().onEvent("wallet_addbcard_byteacount_follow_click", params.apply {
                put(FROM, CJPayBankCardPageEventUtil.BANK_CARD_PAGE_SOURCE)
                put(FOLLOW_STATUS, followStatus)
                put("button_name", buttonName)
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Carries the outcome under "result" rather than follow_status; the other fields match the
     * impression event.
     */
    fun uploadWalletAddcardByteacountFollowResult(result: Int) {
        try {
            val params = CJPayParamsUtils.getCommonLogParams(CJPayFrontMyBankCardProvider.hostInfo?.merchantId, CJPayFrontMyBankCardProvider.hostInfo?.appId)
            buildBindCardBizLogParams(params)
            CJPayCallBackCenter.getInstance().onEvent("wallet_addbcard_byteacount_follow_result", params.apply {
                put(FROM, CJPayBankCardPageEventUtil.BANK_CARD_PAGE_SOURCE)
                put("result", result)
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Mutates the given object in place. If a put throws, the keys already written stay and the
     * rest are skipped. choose_status is always an empty string.
     */
    fun buildBindCardBizLogParams(params: JSONObject) {
        try {
            params.put("needidentify", this.needIdentify)
            params.put("haspass", this.haspass)
            params.put("show_onestep", this.show_onestep)
            // source is added only when non-empty.
            if (!TextUtils.isEmpty(ZeusTransformUtils.preCheckCast(this.source, CharSequence::class.java, "jaldalix.plugin.union") as CharSequence)) {
                params.put("source", this.source)
            }
            params.put("choose_status", "")
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }
}
