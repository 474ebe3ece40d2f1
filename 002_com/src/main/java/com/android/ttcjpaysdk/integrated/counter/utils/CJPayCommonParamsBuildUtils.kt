/*
 * Builds what the integrated pay counter sends out: request URLs, form bodies, headers,
 * trade-confirm and card-sign payloads, and analytics event fields. Most inputs come from the
 * shared ShareData state (host info, checkout response, trade-confirm response) and the static
 * CJPayHostInfo fields, so each result depends on which responses were stored before the call. A
 * request is assembled by getHostHttpUrl for the endpoint, getHttpData for the form body, and
 * getNetHeaderData for the headers. The trade-confirm and card-sign builders attach risk info that
 * createBDHostInfo derives from the confirm response. The getCommonLogParams overloads chain from
 * fewer to more arguments, filling in the source and then the app and merchant ids before the base
 * overload adds the shared event fields.
 */
package com.android.ttcjpaysdk.integrated.counter.utils

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Build
import android.text.TextUtils
import android.view.View

import com.android.ttcjpaysdk.base.CJPayCallBackCenter
import com.android.ttcjpaysdk.base.CJPayHostInfo
import com.android.ttcjpaysdk.base.json.CJPayJsonParser
import com.android.ttcjpaysdk.base.service.CJPayServiceManager
import com.android.ttcjpaysdk.base.service.ICJPayFingerprintService
import com.android.ttcjpaysdk.base.settings.CJPaySettingsManager
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.base.utils.CJPayParamsUtils
import com.android.ttcjpaysdk.integrated.counter.CJPayUIStyleUtils
import com.android.ttcjpaysdk.integrated.counter.beans.ShareData
import com.android.ttcjpaysdk.integrated.counter.data.CardItem
import com.android.ttcjpaysdk.integrated.counter.data.CardSignBizContentParams
import com.android.ttcjpaysdk.integrated.counter.data.CounterResponseBean
import com.android.ttcjpaysdk.integrated.counter.data.CounterTradeConfirmBizContentParams
import com.android.ttcjpaysdk.integrated.counter.data.CounterTradeConfirmResponseBean
import com.android.ttcjpaysdk.integrated.counter.data.CreditItem
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo
import com.android.ttcjpaysdk.integrated.counter.data.PreTradeCreateParam
import com.android.ttcjpaysdk.integrated.counter.data.PromotionProcessInfo
import com.android.ttcjpaysdk.integrated.counter.data.RiskInfo
import com.android.ttcjpaysdk.integrated.counter.data.SubPayTypeInfo
import com.android.ttcjpaysdk.integrated.counter.data.TradeConfirmBizContentParams
import com.volcengine.zeus.transform.ZeusTransformUtils

import java.net.URLEncoder

import org.json.JSONArray
import org.json.JSONObject

class CJPayCommonParamsBuildUtils {
    companion object {
         /**
          * Builds risk info carrying the host's riskInfoParams map and an empty identity token.
          * When ShareData.hostInfo is unset, the map is null.
          */
         @JvmStatic
        fun getHttpRiskInfo() : RiskInfo {
            val riskInfo = RiskInfo()
            val riskStrInfo = RiskInfo.RiskStrInfo()
            riskInfo.identity_token = ""
            riskStrInfo.riskInfoParamsMap = ShareData.hostInfo?.riskInfoParams
            riskInfo.risk_str = riskStrInfo
            return riskInfo
        }

        /**
         * Same shape as getHttpRiskInfo, but the map comes from createBDHostInfo. It therefore
         * carries the trade-confirm response's merchant_id and app_id when both are known.
         * createBDHostInfo always returns an instance, so the safe call never short-circuits.
         */
        @JvmStatic
        fun getThirdPartyHttpRiskInfo() : RiskInfo {
            val riskInfo = RiskInfo()
            val riskStrInfo = RiskInfo.RiskStrInfo()
            riskInfo.identity_token = ""
            val cjPayHostInfo = createBDHostInfo()
            riskStrInfo.riskInfoParamsMap = cjPayHostInfo?.riskInfoParams
            riskInfo.risk_str = riskStrInfo
            return riskInfo
        }

        /**
         * Returns a new CJPayHostInfo, filled only when the trade-confirm merchant info has
         * non-empty merchant_id and app_id and the host has riskInfoParams; otherwise the instance
         * keeps its defaults. The risk map is a new map, so the host's own map is not changed.
         * Example: host params {a=1, merchant_id=M0} with response merchant M1 and app A1 give
         * {a=1, merchant_id=M1, app_id=A1}.
         */
        @JvmStatic
        fun createBDHostInfo() : CJPayHostInfo? {
            val bdCjPayHostInfo = CJPayHostInfo()
            val merchantId = ShareData.tradeConfirmResponseBean?.data?.pay_params?.channel_data?.merchant_info?.merchant_id
            val appId = ShareData.tradeConfirmResponseBean?.data?.pay_params?.channel_data?.merchant_info?.app_id
            if (!TextUtils.isEmpty(merchantId) && !TextUtils.isEmpty(appId) && ShareData.hostInfo?.riskInfoParams != null) {
                bdCjPayHostInfo.merchantId = merchantId
                bdCjPayHostInfo.appId = appId
                val riskInfoParams: MutableMap<String, String> = mutableMapOf()
                // The host entries are copied first so that the two puts below override any
                // merchant_id or app_id the host supplied.
                riskInfoParams.putAll(ShareData.hostInfo?.riskInfoParams ?: mutableMapOf())
                // The non-null assertions hold because TextUtils.isEmpty returns true for null, so
                // the condition above already rejected null ids.
                riskInfoParams["merchant_id"] = merchantId!!
                riskInfoParams["app_id"] = appId!!
                bdCjPayHostInfo.setRiskInfoParams(riskInfoParams)
            } else {
                return bdCjPayHostInfo
            }
            return bdCjPayHostInfo
        }

        @JvmStatic
        fun getHostHttpUrl(isShouldUrlAddLogId: Boolean, path: String): String {
            var hostHttpUrl = CJPayParamsUtils.getIntegratedServerDomain() + path
            if (!TextUtils.isEmpty(CJPaySettingsManager.getInstance().hostDomain)) {
                hostHttpUrl = "https://" + CJPaySettingsManager.getInstance().hostDomain + path
            }
            //需要日志打点时在url后拼接tp_log_id
            if (isShouldUrlAddLogId) {
                val commonParams = StringBuilder()
                commonParams.append(getAddParams())
                // With merchant M, timestamp T, trade_no N and out_order_no O this appends
                // ?tp_log_id=M_T_N_O. The value is not URL-encoded.
                hostHttpUrl += "?tp_log_id=$commonParams"
            }
            return hostHttpUrl
        }

        /**
         * Joins merchant_id, timestamp, trade_no and out_order_no with underscores. An empty field
         * still writes its separator, so positions stay fixed: a missing timestamp gives M__N_O.
         * With no requestParams the result is empty, which leaves tp_log_id blank.
         */
        private fun getAddParams(): String {
            val commonParams = StringBuilder()
            val requestParam = ShareData.hostInfo?.requestParams
            if(requestParam != null) {
                if (!TextUtils.isEmpty(requestParam["merchant_id"])) {
                    commonParams.append(requestParam["merchant_id"] + "_")
                } else {
                    commonParams.append("_")
                }
                if (!TextUtils.isEmpty(requestParam["timestamp"])) {
                    commonParams.append(requestParam["timestamp"] + "_")
                } else {
                    commonParams.append("_")
                }
                if (!TextUtils.isEmpty(requestParam["trade_no"])) {
                    commonParams.append(requestParam["trade_no"] + "_")
                } else {
                    commonParams.append("_")
                }
                if (!TextUtils.isEmpty(requestParam["out_order_no"])) {
                    commonParams.append(requestParam["out_order_no"])
                }
            }
            return commonParams.toString()
        }

        /**
         * Convenience overload for ordinary, non-withdraw requests, so app_id is filled when one
         * can be found.
         */
        @JvmStatic
        public fun getHttpData(serviceName: String?, bizParamsStr: String?, appId: String?,): Map<String, String> {
            return getHttpData(serviceName, bizParamsStr, appId,false)
        }

        /**
         * Builds the form body in a linked map, so fields keep insertion order when serialized.
         * app_id prefers the explicit argument, then the checkout response's merchant app_id.
         * Withdraw requests get no app_id at all.
         */
        @JvmStatic
        fun getHttpData(serviceName: String?, bizParamsStr: String?, appId: String?,
                                     isWithdrawRequest: Boolean): Map<String, String> {
            val params = linkedMapOf<String, String?>()

            params["method"] = serviceName
            params["format"] = "JSON"
            params["charset"] = "utf-8"
            params["version"] = "2.0.0"

            if (!isWithdrawRequest) {
                if (!TextUtils.isEmpty(appId)) {
                    params["app_id"] = appId!!
                } else if (ShareData.checkoutResponseBean?.data?.merchant_info != null
                    && !TextUtils.isEmpty(ShareData.checkoutResponseBean?.data?.merchant_info?.app_id)) {
                    params["app_id"] = ShareData.checkoutResponseBean?.data?.merchant_info?.app_id
                }
            }

            // trade_create is the only named method that gets no process field; an empty or null
            // method gets none either. process falls back to an empty string when no checkout
            // response is stored.
            if (!TextUtils.isEmpty(serviceName) && "tp.cashier.trade_create"!=serviceName) {
                params["process"] = ShareData.checkoutResponseBean?.process ?: ""
            }

            // optString gives an empty string when fe_metrics lacks trace_id. The value is null
            // when there is no checkout response or no fe_metrics.
            if ("tp.cashier.trade_confirm" == serviceName) {
                params["trace_id"] = ShareData.checkoutResponseBean?.data?.fe_metrics?.optString("trace_id")
            }

            params["biz_content"] = bizParamsStr
            params["scene"] = ""

            val riskInfo = getHttpRiskInfo()
            // getHttpRiskInfo always sets risk_str, so this is the serialized host risk map.
            params["risk_info"] = riskInfo.risk_str?.toJson().toString()

            // The map was filled with nullable values and the cast does not check them. Entries
            // such as method, app_id or biz_content can still hold null at runtime.
            @Suppress("UNCHECKED_CAST")
            return params as Map<String, String>
        }

        /**
         * Headers are written in order: devinfo, then Cookie when the TTNet stack is not in use,
         * then the host's extra headers. Because the extra headers go last, one with the same key
         * replaces devinfo or Cookie.
         */
        @JvmStatic
        fun getNetHeaderData(apiName: String?, httpMethod: String?): Map<String, String> {
            var headerMap = mutableMapOf<String, String>()

            headerMap["devinfo"] = CJPayCommonParamsBuildUtils.buildDevInfoHeaderParams()

            //非tt-net请求，需要把cookie加进去
            if (!CJPayHostInfo.isUsingTTNet) {
                headerMap["Cookie"] = CJPayCommonParamsBuildUtils.buildCookieStrHeaderParams()
            }

            //添加外部调用方的header fields附加项
            if (ShareData.hostInfo?.extraHeaderMap != null) {
                val iterator = ShareData.hostInfo!!.extraHeaderMap!!.entries.iterator()
                while (iterator.hasNext()) {
                    val entry = iterator.next()
                    headerMap[entry.key] = entry.value
                }
            }

            return headerMap
        }

        /**
         * Produces URL-encoded JSON with ua, lang, aid, device_id and, when fingerprint is
         * supported, bio_type 1. lang is zh-Hans only when languageTypeStr is "cn"; any other
         * value gives en. Any exception during building or encoding yields an empty string.
         */
        @JvmStatic
        fun buildDevInfoHeaderParams(): String {
            val devInfoJson = JSONObject()
            try {
                devInfoJson.put("ua", CJPayBasicUtils.getUA(CJPayHostInfo.applicationContext))
                devInfoJson.put("lang", if ("cn" == CJPayHostInfo.languageTypeStr) "zh-Hans" else "en")
                devInfoJson.put("aid", CJPayHostInfo.aid)
                devInfoJson.put("device_id", CJPayHostInfo.did)
                if (CJPayBasicUtils.isSupportFingerPrint(CJPayHostInfo.applicationContext)) {
                    devInfoJson.put("bio_type", 1)
                }
                try {
                    return URLEncoder.encode(devInfoJson.toString(), "UTF-8")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } catch (ignore: Exception) {
                ignore.printStackTrace()
            }
            return ""
        }

        /**
         * Joins loginToken entries as key=value pairs separated by ";" with no trailing separator,
         * e.g. {sid=1, uid=2} gives sid=1;uid=2. The counter detects the last entry, and the order
         * follows the map's iteration order. A null or empty map gives an empty string.
         */
        @JvmStatic
        fun buildCookieStrHeaderParams(): String {
            var cookieStr = ""
            if (CJPayHostInfo.loginToken != null) {
                val loginTokenHashMap = CJPayHostInfo.loginToken
                var count = 0
                if (loginTokenHashMap != null) {
                    for ((key, value) in loginTokenHashMap) {
                        count ++
                        cookieStr = if (count == loginTokenHashMap.size) {
                            cookieStr + key + "=" + value
                        } else {
                            cookieStr + key + "=" + value + ";"
                        }
                    }
                }
            }
            return cookieStr
        }

        fun getTradeConfirmBizContentParams(checkoutResponseBean: CounterResponseBean?,
            businessScene: String?,
            payType: String?,
            bankCardId: String? = null,
            promotionProcess: String? = null,
            combineType: String?,
            creditPayInstallment: String?) : CounterTradeConfirmBizContentParams? {
            val contentParams = CounterTradeConfirmBizContentParams()
            if (checkoutResponseBean == null) {
                return null
            }
            val ptCodeInfo = PreTradeCreateParam()
            ptCodeInfo.bank_card_id = bankCardId
            ptCodeInfo.business_scene = businessScene
            ptCodeInfo.credit_pay_installment = creditPayInstallment
            ptCodeInfo.promotion_process = CJPayJsonParser.fromJson<PromotionProcessInfo>(promotionProcess, PromotionProcessInfo::class.java)
            contentParams.trade_no = checkoutResponseBean.data.trade_info.trade_no
            contentParams.ptcode = payType
            // combine_type is set only when non-empty, so the serialized ptcode_info otherwise
            // keeps the field's default.
            if (!TextUtils.isEmpty(combineType)) {
                ptCodeInfo.combine_type = combineType
            }
            contentParams.ptcode_info = CJPayJsonParser.toJsonObject(ptCodeInfo).toString()
            return contentParams
        }

        /**
         * Returns null without a confirm response. Trade and merchant fields are copied from the
         * response's channel_data, and pay_amount is filled from trade_amount. The pay type then
         * picks which item is attached: balance and income attach none, quickpay and combinepay
         * attach a card item, creditpay attaches a credit item, and any other type attaches
         * neither.
         */
        fun getTradeConfirmParams(confirmResponse: CounterTradeConfirmResponseBean?,
            selectedPayMethod: PaymentMethodInfo?): TradeConfirmBizContentParams? {
            if (confirmResponse == null) {
                return null
            }
            val bizParams = TradeConfirmBizContentParams()

            //填补trade_info
            bizParams.trade_no = confirmResponse.data.pay_params.channel_data.trade_info.trade_no
            bizParams.out_trade_no = confirmResponse.data.pay_params.channel_data.trade_info.out_trade_no
            bizParams.trade_amount = confirmResponse.data.pay_params.channel_data.trade_info.trade_amount
            bizParams.pay_amount = confirmResponse.data.pay_params.channel_data.trade_info.trade_amount
            bizParams.merchant_id = confirmResponse.data.pay_params.channel_data.merchant_info.merchant_id

            var paymentType: String? = null
            if (selectedPayMethod != null) {
                paymentType = selectedPayMethod.paymentType
            }
            // The shared combine-pay flag wins over the selected method, so the type is combinepay
            // even when no method is selected.
            if (ShareData.isIsCombinePay()) {
                paymentType = "combinepay"
            }
            // An empty type leaves pay_type at its default and matches none of the branches below.
            if (!TextUtils.isEmpty(paymentType)) {
                //外露的支付方式
                bizParams.pay_type = paymentType
            }

            //透传支付的process_info
            bizParams.process_info = confirmResponse.data.pay_params.channel_data.process_info
            if ("balance" == paymentType ||
                "income" == paymentType ) {
                //balance pay不需要card item
            } else if ("quickpay" == paymentType) {
                //组装card_item
                bizParams.card_item = CardItem()
                // Card fields are copied only when a method is selected and the response lists at
                // least one quick-pay card. Otherwise an empty CardItem is still sent.
                if (selectedPayMethod != null && confirmResponse.data.pay_params.channel_data.paytype_info.quick_pay.cards.size > 0) {
                    bizParams.card_item.bank_card_id = selectedPayMethod?.bank_card_id
                    bizParams.card_item.card_no = selectedPayMethod?.card_no
                    bizParams.card_item.certificate_num = confirmResponse.data.pay_params.channel_data.user_info.certificate_num
                    bizParams.card_item.certificate_type = confirmResponse.data.pay_params.channel_data.user_info.certificate_type
                    bizParams.card_item.true_name = confirmResponse.data.pay_params.channel_data.user_info.m_name
                }
            } else if ("combinepay" == paymentType) {
                //组合支付
                bizParams.card_item = CardItem()
                if (selectedPayMethod != null && confirmResponse.data.pay_params.channel_data.paytype_info.quick_pay.cards.size > 0 ) {
                    bizParams.card_item.bank_card_id = selectedPayMethod?.bank_card_id
                    bizParams.card_item.card_no = selectedPayMethod?.card_no
                    bizParams.card_item.certificate_num = confirmResponse.data.pay_params.channel_data.user_info.certificate_num
                    bizParams.card_item.certificate_type = confirmResponse.data.pay_params.channel_data.user_info.certificate_type
                    bizParams.card_item.true_name = confirmResponse.data.pay_params.channel_data.user_info.m_name
                }

                // combine_type comes from the shared state, not from the confirm response.
                bizParams.combine_type = ShareData.getCombineType()

            } else if ("creditpay" == paymentType) {
                //信用支付流程
                bizParams.credit_item = CreditItem()
                // Credit fields come from the response's pay_info, not from the selected method.
                bizParams.credit_item.credit_pay_installment = confirmResponse.data.pay_params.channel_data.pay_info.credit_pay_installment
                bizParams.credit_item.decision_id = confirmResponse.data.pay_params.channel_data.pay_info.decision_id
            }

            //组装risk_info
            bizParams.risk_info = CJPayCommonParamsBuildUtils.getThirdPartyHttpRiskInfo()
            return bizParams
        }

        /**
         * Returns null without a confirm response. It passes process_info through, takes
         * bank_card_id from the selection or null, and attaches risk info carrying the confirm
         * response's merchant and app ids.
         */
        fun getCardSignBizContentParams(confirmResponse: CounterTradeConfirmResponseBean?,
            selectedPayMethod: PaymentMethodInfo?): CardSignBizContentParams? {
            if (confirmResponse == null) {
                return null
            }
            val cardSignBizParams = CardSignBizContentParams()
            cardSignBizParams.process_info = confirmResponse.data.pay_params.channel_data.process_info
            cardSignBizParams.bank_card_id = if (selectedPayMethod != null) selectedPayMethod.bank_card_id else null
            cardSignBizParams.risk_info = CJPayCommonParamsBuildUtils.getThirdPartyHttpRiskInfo()
            return cardSignBizParams
        }

        /**
         * The activity and the callback are passed through wrapperContextForParams with a fixed
         * tag string and cast back. A listener is returned only while the activity exists and is
         * not finishing; otherwise the result is null, so the caller can skip attaching one.
         */
        fun getErrorDialogClickListener(errorType: Int, dialog: Dialog?, activity: Activity?, jumpUrl: String?,
            appId: String?, merchantId: String?, onErrorDialogBtnClick: View.OnClickListener?): View.OnClickListener? {
            val ctx = ZeusTransformUtils.wrapperContextForParams(activity, Activity::class.java, "jaldalix.plugin.union") as Activity?
            val clickListener = ZeusTransformUtils.wrapperContextForParams(onErrorDialogBtnClick,
                View.OnClickListener::class.java, "jaldalix.plugin.union") as View.OnClickListener?
            if (ctx != null && !ctx.isFinishing) {
                return object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // 关闭弹窗后交给外部的点击回调处理
                        if (dialog != null && dialog.isShowing) {
                            dialog.dismiss()
                        }
                        clickListener?.onClick(v)
                    }
                }
            }
            return null
        }

        /**
         * Starts from the shared log fields and copies the caller's params over them, so a caller
         * key replaces a common field of the same name. The merged object is sent through the
         * callback center and also returned, so callers can reuse exactly what was logged.
         */
        @JvmStatic
        fun onEvent(eventCode: String?, params: JSONObject?): JSONObject {
            val commonLogParams = getCommonLogParams()
            if (params != null) {
                val eventLabels = params.keys()
                while (eventLabels.hasNext()) {
                    val label = eventLabels.next()
                    commonLogParams.put(label, params.get(label))
                }
            }
            CJPayCallBackCenter.getInstance().onEvent(eventCode, commonLogParams)
            return commonLogParams
        }

        /**
         * Same merge as the static onEvent, but the base comes from the context overload, which
         * also adds version, cashier_type and the other display fields.
         */
        fun onEvent(context: Context?, eventCode: String?, params: JSONObject?): JSONObject {
            val ctx = ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "jaldalix.plugin.union") as Context?
            val commonLogParams = getCommonLogParams(ctx)
            if (params != null) {
                val eventLabels = params.keys()
                while (eventLabels.hasNext()) {
                    val label = eventLabels.next()
                    commonLogParams.put(label, params.get(label))
                }
            }
            CJPayCallBackCenter.getInstance().onEvent(eventCode, commonLogParams)
            return commonLogParams
        }

        /**
         * Returns an empty map when there is no pay result. When callBackInfo exists, it is copied
         * and tt_cj_pay_payment_method is added if finalState is non-empty. Without callBackInfo,
         * the result is null for an empty finalState; otherwise it holds that single key, e.g.
         * finalState quickpay gives {tt_cj_pay_payment_method=quickpay}.
         */
        @JvmStatic
        fun getFinalCallBackInfo(finalState: String?): Map<String, String>? {
            val callBackInfoMap = linkedMapOf<String, String>()
            if (CJPayCallBackCenter.getInstance().payResult != null) {
                val payType = finalState ?: ""
                if (CJPayCallBackCenter.getInstance().payResult?.callBackInfo != null) {
                    callBackInfoMap.putAll(CJPayCallBackCenter.getInstance().payResult!!.callBackInfo)
                    if (!TextUtils.isEmpty(payType)) {
                        callBackInfoMap["tt_cj_pay_payment_method"] = payType
                    }
                } else {
                    if (TextUtils.isEmpty(payType)){
                        return null
                    } else {
                        callBackInfoMap["tt_cj_pay_payment_method"] = payType
                    }
                }
            }
            return callBackInfoMap
        }

        /**
         * The source comes from the checkout response; a null or missing source becomes an empty
         * string, which the base overload then leaves out.
         */
        @JvmStatic
        fun getCommonLogParams(): JSONObject {
            val source = if (TextUtils.isEmpty(ShareData.checkoutResponseBean?.source)) "" else ShareData.checkoutResponseBean?.source
            return getCommonLogParams(source)
        }

        /**
         * Host ids are used only when both are non-empty; otherwise both come from the checkout
         * merchant info, keeping the pair from one place. Example: the host has appId A but an
         * empty merchantId, and checkout merchant info exists, so both ids come from checkout.
         * Only without merchant info are the host ids used as they are, possibly empty.
         */
        @JvmStatic
        fun getCommonLogParams(source: String?): JSONObject {
            var appId: String? = null
            var merchantId: String? = null
            if (!TextUtils.isEmpty(ShareData.hostInfo?.appId) && !TextUtils.isEmpty(ShareData.hostInfo?.merchantId)) {
                appId = ShareData.hostInfo?.appId
                merchantId = ShareData.hostInfo?.merchantId
            } else if (ShareData.checkoutResponseBean?.data?.merchant_info != null) {
                appId = ShareData.checkoutResponseBean?.data?.merchant_info?.app_id
                merchantId = ShareData.checkoutResponseBean?.data?.merchant_info?.merchant_id
            } else {
                appId = ShareData.hostInfo?.appId
                merchantId = ShareData.hostInfo?.merchantId
            }
            return getCommonLogParams(source, appId, merchantId)
        }

        /**
         * Base builder that every other getCommonLogParams overload ends in. It writes the fixed
         * fields first, adds checkout-derived fields only when a checkout response is stored, adds
         * check_type and password-guide fields only when a trade-confirm response is stored, and
         * always writes the income flags.
         */
        @JvmStatic
        fun getCommonLogParams(source: String?, appId: String?, merchantId: String?): JSONObject {
            val commonLogParams = JSONObject()
            // Android's JSONObject.put removes the key when the value is null, so a missing app or
            // merchant id leaves that key absent instead of null.
            commonLogParams.put("app_id", appId)
            commonLogParams.put("merchant_id", merchantId)
            commonLogParams.put("aid", CJPayHostInfo.aid)
            commonLogParams.put("os_name", "Android" + Build.VERSION.RELEASE)
            commonLogParams.put("app_platform", "native")
            commonLogParams.put("cjpay_sdk_version", CJPayBasicUtils.getRealVersion())
            commonLogParams.put("params_for_special", "tppp")

            // is_chaselight and is_bankfold are constants here, whatever the UI style.
            commonLogParams.put("is_chaselight", 1)
            commonLogParams.put("is_bankfold", 0)

            if (!TextUtils.isEmpty(source)) {
                commonLogParams.put("caijing_source", source)
            }
            // cashier_source is 0 when no host info is stored.
            commonLogParams.put("cashier_source", ShareData.hostInfo?.fromFastPayType?: 0 )
            val checkoutBean = ShareData.checkoutResponseBean
            if (checkoutBean != null) {
                // getUserInfo is called once for auth_status and again for is_new_user; both read
                // the same checkout response.
                commonLogParams.put("identity_type", CJPayPaymentMethodUtils.getUserInfo(checkoutBean).auth_status)
                commonLogParams.put("trade_no", checkoutBean.data.trade_info.trade_no)
                commonLogParams.put("is_new_user", if (CJPayPaymentMethodUtils.getUserInfo(checkoutBean).is_new_user) 1 else 0)

                // Every fe_metrics key is copied as is, replacing any field of the same name set
                // above, such as trade_no.
                val iterator = checkoutBean.data.fe_metrics.keys()
                while (iterator.hasNext()) {
                    val key = iterator.next()
                    val metricValue = checkoutBean.data.fe_metrics[key] ?: ""
                    commonLogParams.put(key, metricValue)
                }

                // The new style logs first- and second-level method lists and combine availability
                // separately; other styles log one method_list.
                if (CJPayUIStyleUtils.isNewDyPayStyle()) {
                    commonLogParams.put("first_method_list", CJPayPaymentMethodUtils.getMethods(checkoutBean))
                    commonLogParams.put("second_method_list", CJPayDyPaymentMethodUtils.getSecondMethod())
                    commonLogParams.put("is_comavailable", if (CJPayDyPaymentMethodUtils.hasCombine()) 1 else 0)
                } else {
                    commonLogParams.put("method_list", CJPayPaymentMethodUtils.getMethods(checkoutBean))
                }

                // is_bankcard is written as the string "1" or "0", while the two balance flags
                // below are integers.
                commonLogParams.put("is_bankcard", if (CJPayPaymentMethodUtils.getCardListSize(checkoutBean) > 0) "1" else "0")
                commonLogParams.put("is_balavailable", if (CJPayPaymentMethodUtils.isAvailableBalance(checkoutBean)) 1 else 0)
                commonLogParams.put("is_have_balance", if (CJPayPaymentMethodUtils.isShowBalance(checkoutBean)) 1 else 0)

                // A null scene leaves dy_charge_scene absent, because put with null removes the
                // key.
                commonLogParams.put("dy_charge_scene",checkoutBean.data?.trade_info?.stat_info?.scene)

                commonLogParams.put("amount", checkoutBean.data.trade_info.amount)

                // 获取折叠状态
                if (checkoutBean.payItemsShowNum > 0 && checkoutBean.data.sorted_ptcodes.size > checkoutBean.payItemsShowNum) {
                    commonLogParams.put("is_fold", 1)
                    val foldedMethodIds = checkoutBean.data.sorted_ptcodes.slice(checkoutBean.payItemsShowNum..checkoutBean.data.sorted_ptcodes.size - 1 ).toString()
                    val foldedMethodIdsWithoutBraces = foldedMethodIds.slice(1..foldedMethodIds.length - 2)
                    commonLogParams.put("fold_method", foldedMethodIdsWithoutBraces)
                } else {
                    commonLogParams.put("is_fold", 0)
                    commonLogParams.put("fold_method", "")
                }


                // 获取选中支付方式
                val selectMethod = ShareData.getSelectMethod()
                if (!TextUtils.isEmpty(selectMethod)) {
                    commonLogParams.put("method", selectMethod)
                }

                // 获取默认选中的卡类型&卡名字
                if (!TextUtils.isEmpty(ShareData.getSelectCardType())) {
                    commonLogParams.put("bank_type", if (TextUtils.equals("1", ShareData.getSelectCardType())) "储蓄卡" else "信用卡")
                    commonLogParams.put("bank_name", ShareData.getSelectCardName())
                }


                // is_creavailable reads the credit_pay entry from the bytepay item's sub-pay list
                // and logs "1" only for status "1". A missing list or missing entry logs an empty
                // string. An empty list falls back to the shared pay-type item info's list.
                val byteItem = checkoutBean.data.paytype_items.find { "bytepay" == it.ptcode}
                var creditPayTypeInfo = byteItem?.paytype_item?.paytype_info?.sub_pay_type_sum_info?.sub_pay_type_info_list
                if (creditPayTypeInfo == null) {
                    commonLogParams.put("is_creavailable", "")
                } else {
                    if (creditPayTypeInfo.size == 0) {
                        creditPayTypeInfo = ShareData.getCJPayPayTypeItemInfo().paytype_info?.sub_pay_type_sum_info?.sub_pay_type_info_list
                    }
                    val creditPayChannelInfo = creditPayTypeInfo?.find { "credit_pay" == it.sub_pay_type }
                    if (creditPayChannelInfo != null) {
                        commonLogParams.put("is_creavailable", if ("1" == creditPayChannelInfo.status) "1" else "0")
                    } else {
                        commonLogParams.put("is_creavailable", "")
                    }
                }

                // Example: credit methods with installments 1, 3 and 6, where 3 is chosen, give
                // credit_stage_list "1,3,6" and credit_stage 3. If several methods are chosen, the
                // last one wins. With no methods, credit_stage is "1" only when the selected
                // method is creditpay, while credit_stage_list is always "1". Without a credit_pay
                // entry, both are empty.
                var creditState = ""
                var creditMethodInfo: SubPayTypeInfo? = ShareData.getCJPayPayTypeItemInfo().paytype_info.sub_pay_type_sum_info.sub_pay_type_info_list.find { "credit_pay" == it.sub_pay_type }
                if (creditMethodInfo != null) {
                    if (creditMethodInfo!!.pay_type_data.credit_pay_methods.size > 0) {
                        var creditMethods = ""
                        var index = 0
                        creditMethodInfo!!.pay_type_data.credit_pay_methods.forEach {
                            // The comma is skipped only at the last index, so the list has no
                            // trailing separator.
                            creditMethods += "${it.installment}${if (index == creditMethodInfo!!.pay_type_data.credit_pay_methods.size -1) "" else ","}"
                            val chosenMethod = it.takeIf { method -> method.choose }
                            if (chosenMethod != null) {
                                commonLogParams.put("credit_stage", chosenMethod.installment)
                            }
                            index++
                        }
                        if (!commonLogParams.has("credit_stage")) {
                            commonLogParams.put("credit_stage", "")
                        }
                        creditState = creditMethods
                    } else {
                        val selectMethod = ShareData.getSelectPaymentMethodInfo()
                        if ("creditpay" == (selectMethod?.paymentType)) {
                            creditState = "1"
                        }
                        commonLogParams.put("credit_stage", creditState)
                        creditState = "1"
                    }
                } else {
                    commonLogParams.put("credit_stage", "")
                }

                commonLogParams.put("credit_stage_list", creditState)

            }
            // check_type is logged only when a trade-confirm response exists and its ptcode is not
            // qrcode. It defaults to the password label. The password-management source gives the
            // none label, pwd_check_way "3" gives the password-free label, and pwd_check_way "1"
            // gives the fingerprint label only if the fingerprint service exists and reports
            // fingerprint enabled locally for the user's uid.
            val tradeConfirmBean = ShareData.tradeConfirmResponseBean
            val payTypeForBD = tradeConfirmBean?.takeIf {"qrcode" != it.data.pay_params.ptcode }
            if (payTypeForBD != null) {
                var checkType = "密码"
                if (source == "密码管理" || "qrcode" == payTypeForBD.data.pay_params.ptcode) {
                    checkType = "无"
                } else if ("1" == payTypeForBD.data.pay_params.channel_data.user_info.pwd_check_way) {
                    val fingerprintService = CJPayServiceManager.getInstance().getIService(ICJPayFingerprintService::class.java)
                    // hostContext is null when no host info is stored, and it is passed to the
                    // fingerprint check as is.
                    val hostContext = ShareData.hostInfo?.let {
                        ZeusTransformUtils.wrapperContext(it.context, "jaldalix.plugin.union") as Context?
                    }
                    if (fingerprintService != null && fingerprintService.isLocalEnableFingerprint(hostContext, payTypeForBD.data.pay_params.channel_data.user_info.uid, true)) {
                        checkType = "指纹"
                    }
                } else if ("3" == payTypeForBD.data.pay_params.channel_data.user_info.pwd_check_way) {
                    checkType = "免密"
                }
                commonLogParams.put("check_type", checkType)
            }

            // These three flags come from the password-free guide info and from pwd_check_way "3",
            // and are logged whenever a trade-confirm response exists.
            val payTypeForApolloABTestUICtrol = ShareData.tradeConfirmResponseBean
            if (payTypeForApolloABTestUICtrol != null) {
                commonLogParams.put("is_pswd_guide", if (payTypeForApolloABTestUICtrol.data.pay_params.channel_data.nopwd_guide_info.need_guide) 1 else 0)
                commonLogParams.put("is_pswd_default", if (payTypeForApolloABTestUICtrol.data.pay_params.channel_data.nopwd_guide_info.is_checked) 1 else 0)
                commonLogParams.put("pswd_pay_type", if ("3" == payTypeForApolloABTestUICtrol.data.pay_params.channel_data.user_info.pwd_check_way) 1 else 0)
            }

            // process_id is added only when the promotion process id is non-empty.
            val processId = ShareData.getCJPayPayTypeItemInfo().promotion_process.process_id
            if (!TextUtils.isEmpty(processId)) {
                commonLogParams.put("process_id", processId)
            }

            // The income flags are written on every call, even with no checkout response stored.
            commonLogParams.put("is_incomeavailable", if (CJPayDyPaymentMethodUtils.isAvailableIncome()) 1 else 0)
            commonLogParams.put("is_comavailable_income", if (CJPayDyPaymentMethodUtils.hasCombineIncome()) 1 else 0)

            return commonLogParams
        }

        
        /**
         * Resolves the source the same way as the no-argument overload, then continues through the
         * context chain.
         */
        @JvmStatic
        fun getCommonLogParams(context: Context?): JSONObject {
            val ctx = ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "jaldalix.plugin.union") as Context?
            val source = if (TextUtils.isEmpty(ShareData.checkoutResponseBean?.source)) "" else ShareData.checkoutResponseBean?.source
            return getCommonLogParams(ctx, source)
        }

         
        /**
         * Uses the same id order as the non-context overload: host ids only when both are set,
         * then checkout merchant info, then host ids as they are.
         */
        @JvmStatic
        fun getCommonLogParams(context: Context?, source: String?): JSONObject {
            val ctx = ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "jaldalix.plugin.union") as Context?
            var appId: String? = null
            var merchantId: String? = null
            if (!TextUtils.isEmpty(ShareData.hostInfo?.appId) && !TextUtils.isEmpty(ShareData.hostInfo?.merchantId)) {
                appId = ShareData.hostInfo?.appId
                merchantId = ShareData.hostInfo?.merchantId
            } else if (ShareData.checkoutResponseBean?.data?.merchant_info != null) {
                appId = ShareData.checkoutResponseBean?.data?.merchant_info?.app_id
                merchantId = ShareData.checkoutResponseBean?.data?.merchant_info?.merchant_id
            } else {
                appId = ShareData.hostInfo?.appId
                merchantId = ShareData.hostInfo?.merchantId
            }
            return getCommonLogParams(ctx, source, appId, merchantId)
        }

        /**
         * Extends the base fields with version "CJPay-" plus the SDK version and, when a checkout
         * response exists, cashier_type and display fields. show_style 0 and 1 give the
         * half-screen and full-screen labels. Styles 2 to 5 give a portrait or landscape popup
         * label based on orientation. Any other style writes no cashier_type.
         */
        @JvmStatic
        fun getCommonLogParams(context: Context?, source: String?, appId: String?, merchantId: String?): JSONObject {
            val ctx = ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "jaldalix.plugin.union") as Context?
            val commonLogParams = getCommonLogParams(source, appId, merchantId)

            commonLogParams.put("version", "CJPay-" + CJPayBasicUtils.getRealVersion())

            val checkoutResponseBean = ShareData.checkoutResponseBean
            if (checkoutResponseBean != null) {

                when (checkoutResponseBean.data.cashdesk_show_conf.show_style) {
                    0 -> {
                        commonLogParams.put("cashier_type", "半屏")
                    }
                    1 -> {
                        commonLogParams.put("cashier_type", "全屏")
                    }
                    2,3,4,5 -> {
                        //如果hostInfo中有屏幕方向表示，取外部的屏幕方向换算cashier_Type
                        val screenOrientationType = ShareData.hostInfo?.mScreenOrientationType
                        // Host orientation type 0 means portrait and 1 or -1 mean landscape. Type
                        // 2 reads the orientation tool, so reverse portrait or any unlisted value
                        // writes nothing. Type 3 compares the context's screen size, counting a
                        // square screen as portrait. No context, or any other type, writes no
                        // cashier_type.
                        when (screenOrientationType) {
                            0 -> {
                                commonLogParams.put("cashier_type", "弹窗竖")
                            }
                            1, -1 -> {
                                commonLogParams.put("cashier_type", "弹窗横")
                            }
                            2 -> {
                                val curOrientation = CJPayScreenOrientationUtil.getInstance().orientation
                                when (curOrientation) {
                                    ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE -> commonLogParams.put("cashier_type", "弹窗横")
                                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT -> commonLogParams.put("cashier_type", "弹窗竖")
                                }
                            }
                            3 -> {
                                if (ctx != null) {
                                    if (CJPayBasicUtils.getScreenWidth(ctx)
                                            <= CJPayBasicUtils.getScreenHeight(ctx)) {
                                        commonLogParams.put("cashier_type", "弹窗竖")
                                    } else {
                                        commonLogParams.put("cashier_type", "弹窗横")
                                    }
                                }
                            }
                        }

                    }
                }
                // amount repeats the value the base overload already wrote. The fixed payment
                // labels, is_cut 0 and empty campaign and activity fields follow.
                commonLogParams.put("amount", checkoutResponseBean.data.trade_info.amount)
                commonLogParams.put("info", "付款")
                commonLogParams.put("type", "支付")
                commonLogParams.put("product_info", checkoutResponseBean.data.trade_info.trade_name)
                commonLogParams.put("is_cut", 0)
                commonLogParams.put("campaign_info", "")
                commonLogParams.put("activity_info", JSONArray())
                // fe_metrics is copied again last, so its keys override the fixed fields just
                // written here, not only the base ones.
                val iterator = checkoutResponseBean.data.fe_metrics.keys()
                while (iterator.hasNext()) {
                    val key = iterator.next()
                    val metricValue = checkoutResponseBean.data.fe_metrics[key] ?: ""
                    commonLogParams.put(key, metricValue)
                }
            }
            return commonLogParams
        }

        
        /**
         * Builds a small, separate set of fields for the real-name flow. An empty frontStyle
         * becomes the default version label and an empty type becomes "0". A null scene leaves
         * that key absent. Any exception is ignored, returning whatever was filled so far.
         */
        fun getCommonLogParamsForRealName(appId: String?, frontStyle: String?, type: String?, scene: String?): JSONObject {
            val commonLogParams = JSONObject()
            try {
                commonLogParams.put("front_style", if (TextUtils.isEmpty(frontStyle)) "通用版本一" else frontStyle)
                commonLogParams.put("type", if (TextUtils.isEmpty(type)) "0" else type)
                commonLogParams.put("scene", scene)
                commonLogParams.put("params_for_special", "tppp")
            } catch (ignore: Exception) {
            }
            return commonLogParams
        }

         
        @JvmStatic
        fun isLandscape(newConfig: Configuration?, context: Context?): Boolean {
            // Without a context the answer is always false. Host orientation type 0 is always
            // portrait.
            val ctx = ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "jaldalix.plugin.union") as Context? ?: return false
            val originType = ShareData.hostInfo?.mScreenOrientationType
            if (originType == 0) {
                return false
            }
            // 1、-1、3 按当前配置或屏幕宽高判断，其余按屏幕方向工具判断
            return if (originType == 1 || originType == -1 || originType == 3) {
                if (newConfig == null) {
                    CJPayBasicUtils.getScreenWidth(ctx) > CJPayBasicUtils.getScreenHeight(ctx)
                } else {
                    newConfig.orientation != Configuration.ORIENTATION_PORTRAIT
                }
            } else {
                // Used for type 2, any unlisted type, and null when no host info is stored. It
                // returns true only when the orientation tool reports landscape or reverse
                // landscape.
                CJPayScreenOrientationUtil.getInstance() != null
                        && CJPayScreenOrientationUtil.getInstance().orientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                        && CJPayScreenOrientationUtil.getInstance().orientation != ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
                        && (CJPayScreenOrientationUtil.getInstance().orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE || CJPayScreenOrientationUtil.getInstance().orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE)
            }
        }

        /**
         * Returns true only for the G, IES or new pay styles while isLandscape reports landscape.
         * A null configuration is passed, so the answer comes from screen size or the orientation
         * tool.
         */
        @JvmStatic
        fun isExcludeBalanceAndQuickPay(context: Context?): Boolean {
            val ctx = ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "jaldalix.plugin.union") as Context?
            return (CJPayUIStyleUtils.isGStyle() || CJPayUIStyleUtils.isIESStyle() || CJPayUIStyleUtils
                    .isNewDyPayStyle() ) && isLandscape(null, ctx)
        }

        /**
         统计关键参数的上传是否合理
         */
        @JvmStatic
        fun monitorInterfaceParams(interfaceType: String, serviceName: String, aid: String?,
                                   did: String?, merchantId: String?) {
            // Returns at once when aid, did and merchantId are all non-empty, so only incomplete
            // calls are reported.
            if ((!aid.isNullOrEmpty() && (aid?.length ?: 0) > 0) && (!did.isNullOrEmpty() && (did?.length ?: 0) > 0)
                    && (!merchantId.isNullOrEmpty() && (merchantId?.length ?: 0) > 0)) {
                return
            }
            // Collects the name of each missing value and reports them under serviceName. For
            // example, missing aid and merchantId give missing_params "aid, merchantId", using
            // joinToString's default separator. A failure while reporting is ignored.
            val lostParams = mutableListOf<String>()
            if (aid.isNullOrEmpty() || aid.isNullOrEmpty()) {
                lostParams.add("aid")
            }
            if (did.isNullOrEmpty() || did.isNullOrEmpty()) {
                lostParams.add("did")
            }
            if (merchantId.isNullOrEmpty() || merchantId.isNullOrEmpty()) {
                lostParams.add("merchantId")
            }
            try {
                val jsonObject = JSONObject()
                jsonObject.put("interface_type", interfaceType)
                jsonObject.put("missing_params", lostParams.joinToString())
                CJPayCallBackCenter.getInstance().onMonitor(serviceName, jsonObject)
            } catch (e: java.lang.Exception) {}
        }
    }
}
