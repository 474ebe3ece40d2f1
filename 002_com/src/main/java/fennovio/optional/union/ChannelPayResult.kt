/*
 * Turns payment outcomes from several sources into one parcelable pair: an integer result code and
 * a message. Each setter reads one kind of source and overwrites both fields: a
 * WXPayStatusResponse.PayStatus, an AlipayResult, or a raw result map. The two Alipay paths take
 * their text from PaySettingsConfig.load() and use the channel memo when that text is null or
 * empty. Every method first passes the call to PatchProxy.proxy with changeQuickRedirect, and a
 * non-null answer skips the body.
 */
package fennovio.optional.union

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import com.bytedance.ttgame.tob.optional.union.pay.impl.union.bean.WXPayStatusResponse
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult

/**
 * 支付结果封装
 *
 * 统一封装不同支付渠道的返回结果，提供统一的结果码和结果信息。
 * 包含结果码和结果信息两个核心字段。
 */
class ChannelPayResult() : Parcelable {
    /** 支付结果码 */
    var resultCode: Int = -1

    /** 支付结果信息 */
    var resultMessage: String? = null

    /**
     * Reads the fields in the order writeToParcel writes them: the int code, then the nullable
     * message.
     */
    constructor(parcel: Parcel) : this() {
        resultCode = parcel.readInt()
        resultMessage = parcel.readString()
    }

    /**
     * 设置支付结果（从PayStatus转换）
     *
     * 将支付状态转换为统一的支付结果信息。
     *
     * @param payStatus 支付状态对象
     */
    fun setFromPayStatus(payStatus: WXPayStatusResponse.PayStatus) {
        // A non-null proxy result means the call was handled elsewhere, so neither field is
        // changed here.
        if(PatchProxy.proxy(arrayOf<Any>(payStatus),this, changeQuickRedirect,
            false, "dbee12b370bd62404cae5e5003fbf886") != null) return
        // The checks run in order, so success beats order-created, which beats timeout; the raw
        // status is compared only when none of these three holds. Example: status 1001 gives 104,
        // the same code as a timeout. Statuses 1002 and 1003 both give 1101, and any other status
        // gives 1112.
        resultCode = when {
            payStatus.isPaySuccessful() -> 0
            payStatus.isOrderCreateSuccess() -> 101
            payStatus.isTimeout() -> 104
            payStatus.status == 1001 -> 104  // 用户主动取消支付
            payStatus.status == 1002 -> 1101   // 无返回数据
            payStatus.status == 1003 -> 1101   // 接收数据出错
            else -> 1112
        }

        // Uses the same branch order as the code mapping above, so each message matches its code;
        // a change to one chain needs the same change in the other.
        resultMessage = if (payStatus.isPaySuccessful()) {
            // 支付成功
            WXPayStatusResponse.PayStatus.PAY_SUCCESS_MSG
        } else if (payStatus.isOrderCreateSuccess()) {
            // 订单创建成功
            WXPayStatusResponse.PayStatus.ORDER_CREATE_SUCCESS_MSG
        } else if (payStatus.isTimeout()) {
            // 支付超时
            WXPayStatusResponse.PayStatus.CANCEL_DUE_TO_TIMEOUT_MSG
        } else if (payStatus.status == 1001) {
            // 用户主动取消支付
            WXPayStatusResponse.PayStatus.PAY_CANCEL_MSG
        } else if (payStatus.status == 1002) {
            // 无返回数据
            WXPayStatusResponse.PayStatus.EMPTY_RESPONSE_MSG
        } else if (payStatus.status == 1003) {
            // 接收数据出错
            WXPayStatusResponse.PayStatus.RECEIVE_ERROR_MSG
        } else {
            // 其他错误
            WXPayStatusResponse.PayStatus.UNKNOWN_ERROR_MSG
        }
    }

    /**
     * 设置支付结果（从AlipayResult转换）
     *
     * 将支付宝返回结果转换为统一的支付结果信息。
     * 支付宝结果码：9000=成功，6001=取消，其他=失败
     *
     * @param alipayResult 支付宝返回的支付结果
     */
    fun setFromResponse(alipayResult: AlipayResult?) {
        if(PatchProxy.proxy(arrayOf<Any?>(alipayResult),this, changeQuickRedirect,
            false, "66de8df7f31954f44cdf2fa0e40443e0") != null) return
        // A null result leaves both fields unchanged, so resultCode stays -1 if nothing set it
        // before.
        if (alipayResult == null) {
            return
        }

        val resultStatus: String? = alipayResult.getResultStatus()
        // Only the exact strings "9000" and "6001" are recognised; a null or any other status
        // falls through to 1101.
        resultCode = when (resultStatus) {
            "9000" -> 0
            "6001" -> 104
            else -> 1101
        }

        val payMsg = PaySettingsConfig.load()
        resultMessage = when (resultStatus) {
            "9000" -> payMsg.alipaySuccessMsg
            "6001" -> payMsg.alipayCancelMsg
            else -> payMsg.alipayFailedMsg
        }

        // If the configured text for the chosen case is null or empty, the memo is used instead,
        // and the memo may itself be null.
        if (resultMessage.isNullOrEmpty()) resultMessage = alipayResult.getMemo()
    }

    /**
     * 设置支付结果（从Map转换）
     *
     * 用于处理支付宝等支付渠道返回的Map形式结果。
     *
     * @param result 包含支付结果的Map（可为null）
     */
    fun setFromMap(result: Map<String, String?>?) {
        if(PatchProxy.proxy(arrayOf<Any?>(result),this, changeQuickRedirect,
            false, "6c9dc5840f02969dbc389c96d13d76af") != null) return
        if (result == null) return

        val keySet = result.keys
        val keySetIterator: Iterator<String> = keySet.iterator()

        // Only the "resultStatus" key sets the code and message, using the same mapping as
        // setFromResponse.
        while (keySetIterator.hasNext()) {
            val key = keySetIterator.next()
            if (TextUtils.equals(key, "resultStatus")) {
                resultCode = when (result[key]) {
                    "9000" -> 0
                    "6001" -> 104
                    else -> 1101
                }

                val payMsg = PaySettingsConfig.load()
                resultMessage = when (result[key]) {
                    "9000" -> payMsg.alipaySuccessMsg
                    "6001" -> payMsg.alipayCancelMsg
                    else -> payMsg.alipayFailedMsg
                }
            }

            // This fallback runs at the end of every pass through the loop. An empty configured
            // message is therefore replaced by the map's "memo" value. A memo already taken on an
            // earlier key is overwritten when "resultStatus" is reached.
            if (resultMessage.isNullOrEmpty()) resultMessage = result["memo"]
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        if(PatchProxy.proxy(arrayOf<Any>(dest, flags),this, changeQuickRedirect,
            false, "98ffa6666ab30c8331b274db077f8a83") != null) return
        dest.writeInt(resultCode)
        dest.writeString(resultMessage)
    }

    companion object {
        @JvmField
        val CREATOR = PayResultCreator()

        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Both methods check the changeQuickRedirect of this nested companion, not the outer class's
     * field.
     */
    class PayResultCreator : Parcelable.Creator<ChannelPayResult> {

        override fun createFromParcel(parcel: Parcel): ChannelPayResult {
            val result: PatchProxyResult? = PatchProxy.proxy(arrayOf(parcel), this, changeQuickRedirect, false,
                "81590ef888784f0093f92b1c49229a4e")
            if (result != null) return result.result as ChannelPayResult
            return ChannelPayResult(parcel)
        }

        override fun newArray(size: Int): Array<ChannelPayResult?> {
            val result: PatchProxyResult? = PatchProxy.proxy(arrayOf(size), this, changeQuickRedirect, false,
                "39371720555b8ba8935b7142757fdb7c")
            if (result != null) return result.result as Array<ChannelPayResult?>
            // Returns an array of nulls with the requested size.
            return arrayOfNulls(size)
        }

        companion object {
            @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }
}
