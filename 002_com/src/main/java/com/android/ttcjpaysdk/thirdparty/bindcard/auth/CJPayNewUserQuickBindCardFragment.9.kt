package com.android.ttcjpaysdk.thirdparty.bindcard.auth

import android.os.Handler
import android.os.Message
import com.android.ttcjpaysdk.base.CJPayCallBackCenter
import com.android.ttcjpaysdk.base.utils.CJPayParamsUtils
import com.android.ttcjpaysdk.thirdparty.base.CJPayBaseFragment
import com.android.ttcjpaysdk.thirdparty.bindcard.CJPayBindCardProvider
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.beans.QuickBindCardAdapterBean
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.data.CJPayOneKeyQueryResponseBean
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.data.CJPayOneKeySignOrderResponseBean
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.fragment.CJPayBindCardBaseFragment
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.utils.BindCardVoucherLogUtil
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.utils.CJPayBindCardLogUtils
import java.lang.ref.WeakReference
import org.json.JSONException
import org.json.JSONObject

class CJPayNewUserQuickBindCardFragment : CJPayBindCardBaseFragment() {
    companion object {
        /**
         * Lives in the companion, so it is shared by every instance of this fragment and outlives
         * any one of them. It is written only by TradeQueryHandler.
         */
        private var mCJPayOneKeyQueryResponseBean: CJPayOneKeyQueryResponseBean? = null

    }

    private var bindCardBean: QuickBindCardAdapterBean? = null
    private var cardType: String = "DEBIT"
    private var mCJPayOneKeySignOrderResponse: CJPayOneKeySignOrderResponseBean? = null

    
    override fun getSource(): String {
        return "绑卡"
    }

    // Hands the one-key query result back to the fragment; message 17 carries the response bean.
    class TradeQueryHandler(fragment: CJPayBaseFragment) : Handler() {
        var wr : WeakReference<CJPayBaseFragment>

        init {
            // Held weakly so pending messages do not keep a destroyed fragment in memory. Once it
            // is collected, handleMessage returns without acting.
            wr = WeakReference(fragment)
        }

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val fragment: CJPayBaseFragment = wr.get() ?: return
            // Only this fragment type reacts. Messages sent for any other CJPayBaseFragment are
            // dropped silently.
            if (fragment is CJPayNewUserQuickBindCardFragment) {
                when (msg.what) {
                    // Message 0 clears the bound data the same way a message 17 with no obj does,
                    // but it leaves the stored response untouched.
                    0 -> fragment.bindData(null)
                    17 -> {
                        if (msg.obj != null) {
                            // Stored only when obj is non-null, so a message 17 with a null obj
                            // keeps the earlier stored response while bindData still receives
                            // null. A non-null obj of any other type throws ClassCastException
                            // here.
                            mCJPayOneKeyQueryResponseBean =
                                msg.obj as CJPayOneKeyQueryResponseBean
                        }
                        fragment.bindData(
                            if (msg.obj != null) {
                                msg.obj as CJPayOneKeyQueryResponseBean
                            } else {
                                null
                            }
                        )
                    }

                }
            }
        }
    }

    private fun upLoadAddCardOneStepAliveCheck(event: String, isAliveCheck: Int) {
        val jsonObject =
            CJPayParamsUtils.getCommonLogParams(
                (CJPayBindCardProvider.hostInfo?.merchantId ?: ""),
                (CJPayBindCardProvider.hostInfo?.appId ?: "")
            )
        // Common params go in first, so any key they share with the puts below is replaced by the
        // event-specific value.
        buildCommonParams(jsonObject)
        try {
            jsonObject.put("bank_name", bindCardBean?.bankName)
            // bank_type comes from the fragment's cardType, which starts as "DEBIT".
            // bank_type_list comes from the bean's own cardType, so the two can differ.
            jsonObject.put("bank_type", getBankType(cardType))
            jsonObject.put("bank_type_list", getBankTypeList(bindCardBean?.cardType))
            jsonObject.put("is_alivecheck", isAliveCheck)
            // With no bean, an empty voucher map is passed, so the discount info is built from
            // nothing but cardType.
            jsonObject.put(
                "activity_info",
                BindCardVoucherLogUtil.getDiscountReportInfo(
                    bindCardBean?.voucher_info_map ?: hashMapOf(),
                    cardType
                )
            )
            // The report sits inside the try, so if any earlier put throws, nothing is sent for
            // this event.
            CJPayBindCardLogUtils.doReport(event, jsonObject)
        } catch (exception: JSONException) {
            exception.printStackTrace()
        }
    }

    private fun upLoadAddCardOneStepByResult(event: String) {
        val jsonObject =
            CJPayParamsUtils.getCommonLogParams(
                (CJPayBindCardProvider.hostInfo?.merchantId ?: ""),
                (CJPayBindCardProvider.hostInfo?.appId ?: "")
            )
        buildCommonParams(jsonObject)
        try {
            // This event always reports success, with result 1 and empty error fields. Failures go
            // through the other reporters.
            jsonObject.put("result", 1)
            jsonObject.put("error_code", "")
            jsonObject.put("error_message", "")
            // is_alivecheck is 1 only when a sign-order response exists and asks for live
            // detection. Before any sign order it reports 0.
            if (mCJPayOneKeySignOrderResponse != null) {
                if (mCJPayOneKeySignOrderResponse!!.face_verify_info.need_live_detection) {
                    jsonObject.put("is_alivecheck", 1)
                } else {
                    jsonObject.put("is_alivecheck", 0)
                }
            } else {
                jsonObject.put("is_alivecheck", 0)
            }
            jsonObject.put(
                "activity_info",
                BindCardVoucherLogUtil.getDiscountReportInfo(
                    bindCardBean?.voucher_info_map ?: hashMapOf(),
                    cardType
                )
            )
            CJPayBindCardLogUtils.doReport(event, jsonObject)
        } catch (exception: JSONException) {
            exception.printStackTrace()
        }
    }

    private fun upLoadAddCardOneStepCallbackResult(event: String) {
        val jsonObject =
            CJPayParamsUtils.getCommonLogParams(
                (if (CJPayBindCardProvider.hostInfo != null) CJPayBindCardProvider.hostInfo?.merchantId else ""),
                (if (CJPayBindCardProvider.hostInfo != null) CJPayBindCardProvider.hostInfo?.appId else "")
            )
        buildCommonParams(jsonObject)
        try {
            if (mCJPayOneKeySignOrderResponse != null) {
                if (mCJPayOneKeySignOrderResponse!!.face_verify_info.need_live_detection) {
                    jsonObject.put("is_alivecheck", 1)
                } else {
                    jsonObject.put("is_alivecheck", 0)
                }
            } else {
                jsonObject.put("is_alivecheck", 0)
            }
            jsonObject.put(
                "activity_info",
                BindCardVoucherLogUtil.getDiscountReportInfo(
                    bindCardBean?.voucher_info_map ?: hashMapOf(),
                    cardType
                )
            )
            CJPayBindCardLogUtils.doReport(event, jsonObject)
        } catch (exception: JSONException) {
            exception.printStackTrace()
        }
    }

    private fun quickBindOrderFail( errorCode: String, errorMsg: String) {
        val params = JSONObject()
        try {
            params.put("error_code", errorCode)
            params.put("error_msg", errorMsg)
        } catch (ignored: Exception) {
        }

        // Unlike the log reporters, the monitor call is outside the try. It fires even if a put
        // fails, carrying whatever fields were set.
        CJPayCallBackCenter.getInstance().onMonitor("wallet_rd_quickbind_order_fail",params)
    }

    private fun upLoadAddCardOneStepBindResult(isSuccess: Boolean) {
        val jsonObject =
            CJPayParamsUtils.getCommonLogParams(
                (if (CJPayBindCardProvider.hostInfo != null) CJPayBindCardProvider.hostInfo?.merchantId else ""),
                (if (CJPayBindCardProvider.hostInfo != null) CJPayBindCardProvider.hostInfo?.appId else "")
            )
        buildCommonParams(jsonObject)
        try {
            // Maps the outcome to 1 for success and 0 for failure.
            jsonObject.put("result", if (isSuccess) 1 else 0)
            jsonObject.put("bank_name", bindCardBean?.bankName)
            jsonObject.put("bank_type", getBankType(cardType))
            jsonObject.put("bank_type_list", getBankTypeList(bindCardBean?.cardType))
            if (mCJPayOneKeySignOrderResponse != null) {
                if (mCJPayOneKeySignOrderResponse!!.face_verify_info.need_live_detection) {
                    jsonObject.put("is_alivecheck", 1)
                } else {
                    jsonObject.put("is_alivecheck", 0)
                }
            } else {
                jsonObject.put("is_alivecheck", 0)
            }
            jsonObject.put(
                "activity_info",
                BindCardVoucherLogUtil.getDiscountReportInfo(
                    bindCardBean?.voucher_info_map ?: hashMapOf(),
                    cardType
                )
            )
            CJPayBindCardLogUtils.doReport("wallet_addbcard_onestepbind_result", jsonObject)
        } catch (exception: JSONException) {
            exception.printStackTrace()
        }
    }

    private fun upLoadAddCardOneStepBindErrorPop(result: CJPayOneKeySignOrderResponseBean) {
        val jsonObject =
            CJPayParamsUtils.getCommonLogParams(
                (if (CJPayBindCardProvider.hostInfo != null) CJPayBindCardProvider.hostInfo?.merchantId else ""),
                (if (CJPayBindCardProvider.hostInfo != null) CJPayBindCardProvider.hostInfo?.appId else "")
            )
        buildCommonParams(jsonObject)
        try {
            jsonObject.put("error_code", result.code)
            // The user-facing error text is taken from the button info's page_desc rather than a
            // message field.
            jsonObject.put("error_message", result.button_info.page_desc)
            jsonObject.put("bank_name", bindCardBean?.bankName)
            jsonObject.put("bank_type", getBankType(cardType))
            jsonObject.put("bank_type_list", getBankTypeList(bindCardBean?.cardType))
            jsonObject.put(
                "activity_info",
                BindCardVoucherLogUtil.getDiscountReportInfo(
                    bindCardBean?.voucher_info_map ?: hashMapOf(),
                    cardType
                )
            )
            CJPayBindCardLogUtils.doReport(
                "wallet_addbcard_onestepbind_error_pop_imp",
                jsonObject
            )
        } catch (exception: JSONException) {
            exception.printStackTrace()
        }
    }

    private fun upLoadAddCardOneStepNextBtnClick(
        result: String,
        errorCode: String,
        errorMessage: String
    ) {
        val jsonObject =
            CJPayParamsUtils.getCommonLogParams(
                (CJPayBindCardProvider.hostInfo?.merchantId ?: ""),
                (CJPayBindCardProvider.hostInfo?.appId ?: "")
            )
        buildCommonParams(jsonObject)
        try {
            // button_name is always 1 for this click. The result and error values are reported as
            // the caller's strings.
            jsonObject.put("button_name", 1)
            jsonObject.put("result", result)
            jsonObject.put("error_code", errorCode)
            jsonObject.put("error_message", errorMessage)
            jsonObject.put("bank_name", bindCardBean?.bankName)
            jsonObject.put("bank_type", getBankType(cardType))
            jsonObject.put("bank_type_list", getBankTypeList(bindCardBean?.cardType))
            jsonObject.put(
                "activity_info",
                BindCardVoucherLogUtil.getDiscountReportInfo(
                    bindCardBean?.voucher_info_map ?: hashMapOf(),
                    cardType
                )
            )
            CJPayBindCardLogUtils.doReport(
                "wallet_two_elements_identified_page_next_click",
                jsonObject
            )
        } catch (exception: JSONException) {
            exception.printStackTrace()
        }
    }

    /**
     * Empty and does not call the base implementation, so showing or hiding this fragment runs
     * none of the base animation logic.
     */
    override fun inOrOutWithAnimation(isWithAnimation: Boolean, isShow: Boolean) {
    }
}
