/*
 * Builds the list of pay channels to offer, remembers the last channel that succeeded, and sends
 * pay requests through a Retrofit API. getAvailableChannels takes the channels from
 * PaySettingsConfig, or a two-entry default, and drops entries by rule. It then marks the entry
 * that matches the cached last success and sorts it to the front with ChannelComparator.
 * saveLastSuccessfulChannel writes the two cache keys that getLastSuccessfulChannel reads, so the
 * ordering changes only after a save. queryWXPayStatus and directPay share one payApi, built when
 * the object is first used.
 */
package fennovio.optional.union

import com.bytedance.retrofit2.SsResponse
import com.bytedance.ttgame.tob.common.host.framework.cache.CachedDataUtils
import com.bytedance.ttgame.tob.common.host.framework.network.IRetrofitService
import com.bytedance.ttgame.tob.common.host.framework.network.settings.NetworkSettingsConfig
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import com.bytedance.ttgame.tob.optional.union.pay.impl.union.bean.DirectPayResponse
import com.bytedance.ttgame.tob.optional.union.pay.impl.union.bean.PayOrder
import com.bytedance.ttgame.tob.optional.union.pay.impl.union.bean.WXPayStatusResponse
import fennovio.optional.union.PaySettingsConfig.PayChannel
import java.util.Comparator

object PayChannelManager {
    const val TYPE_NONE = 0

    const val KEY_LAST_PAY_CHANNEL = "last_successful_pay_channel"
    const val KEY_LAST_PAY_SUBWAY = "last_successful_pay_subway"

    /**
     * Reassigned on every getAvailableChannels call and returned as is, so callers get the same
     * list object that was filtered and sorted.
     */
    private lateinit var availableChannels: MutableList<PayChannel>

    /**
     * Built once at object init from the gsdk domain; it stays null if the Retrofit service or its
     * Retrofit instance is missing, and then both request methods return null.
     */
    private var payApi: PayApi? = ServiceManager.getService(IRetrofitService::class.java)
        ?.getRetrofit(NetworkSettingsConfig.getInstance().gsdkDomain)?.create(PayApi::class.java)

    /**
     * 获取可用的支付渠道列表，上次成功支付的渠道排在前面。
     */
    fun getAvailableChannels(): List<PayChannel> {
        // 加载 pay 配置
        val payConfig = PaySettingsConfig.load()
        var availablePayChannels = payConfig?.availablePayChannels
        // 判断 availablePayChannels 是否为空
        availableChannels = if (availablePayChannels == null) {
            getDefaultChannels()
        } else {
            availablePayChannels
        }
        // Null unless both cache keys hold a value other than -1.
        val lastSuccessfulChannel = getLastSuccessfulChannel()

        // 遍历可用支付渠道列表
        // 如果支付渠道为 1 且未安装微信，则移除
        val iterator = availableChannels.iterator()
        while (iterator.hasNext()) {
            val paymentChannel = iterator.next()
            // Uses == on PayChannel, so only an entry equal to the cached pair is flagged, and
            // every other entry is reset to false.
            paymentChannel.secondaryFlag = (paymentChannel == lastSuccessfulChannel)
            // Pairs (1,1) and (0,0) are always dropped, and a channel 1 entry is also dropped when
            // the com.tencent.mm package isn't installed. Removal goes through the iterator
            // because the list changes while it is walked, and it acts on the list taken from the
            // config, not on a copy.
            if (paymentChannel.payChannel == 1 && paymentChannel.paySubway == 1) {
                iterator.remove()
            } else if (paymentChannel.payChannel == 0 && paymentChannel.paySubway == 0) {
                iterator.remove()
            } else {
                if (paymentChannel.payChannel == 1 && !PackageChecker.isPackageInstalled(UnionManager.getInstance().appContext, "com.tencent.mm")) {
                    iterator.remove()
                }
            }
            // Set after the removal checks, so only kept entries matter; it is true only for
            // payChannel 0.
            paymentChannel.enabledFlag = paymentChannel.payChannel == 0
        }

        // Example: default list [(0,1),(1,0)], last success (1,0), WeChat installed. (1,0) is
        // flagged and sorts first with enabledFlag false, while (0,1) gets enabledFlag true.
        if (availableChannels.size > 1) {
            availableChannels.sortWith(ChannelComparator())
        }
        return availableChannels
    }

    /**
     * 按 secondaryFlag 降序比较 PayChannel 的比较器。
     */
    class ChannelComparator<T> : Comparator<T> {
        /**
         * Compares n to o, which reverses the order so true sorts before false; sortWith is
         * stable, so unflagged channels keep their config order.
         */
        override fun compare(o: T, n: T): Int {
            return compareValues((n as PayChannel).secondaryFlag, (o as PayChannel).secondaryFlag)
        }
    }

    /**
     * 从缓存获取上次成功支付的渠道。
     * @return 如果存在，则返回 PayChannel 对象；否则返回 null。
     */
    private fun getLastSuccessfulChannel(): PayChannel? {
        // Returns null when there is no app context, even if the cache holds values.
        val context = UnionManager.getInstance().appContext ?: return null
        val payChannelValue = CachedDataUtils.getInt(KEY_LAST_PAY_CHANNEL, -1)
        val paySubwayValue = CachedDataUtils.getInt(KEY_LAST_PAY_SUBWAY, -1)
        // 两个值都存在且不为默认值（-1）
        return if (payChannelValue != -1 && paySubwayValue != -1) {
            PayChannel(payChannelValue, paySubwayValue)
        } else {
            null
        }
    }

    /**
     * 当支付成功后，将使用的支付渠道保存到缓存。
     * @param channel 刚刚成功使用的支付渠道。
     */
    fun saveLastSuccessfulChannel(channel: PayChannel) {
        // With no app context nothing is written, so the next ordering still uses the older pair.
        val context = UnionManager.getInstance().appContext ?: return
        CachedDataUtils.putInt(KEY_LAST_PAY_CHANNEL, channel.payChannel)
        CachedDataUtils.putInt(KEY_LAST_PAY_SUBWAY, channel.paySubway)
    }

    /**
     * 配置中没有可用渠道时使用的默认支付渠道列表。
     */
    private fun getDefaultChannels(): MutableList<PayChannel> {
        // Used only when the config gives no availablePayChannels; each call returns a new mutable
        // list, so the filtering can remove from it.
        return mutableListOf(
            PayChannel(0, 1),
            PayChannel(1, 0)
        )
    }

    fun queryWXPayStatus(cpOrderId: String, transactionId: String?): SsResponse<WXPayStatusResponse>? {
        // execute() runs the call synchronously on the calling thread; the result is null when
        // payApi is null.
        return payApi?.queryPayStatus(cpOrderId, transactionId)?.execute()
    }

    /**
     * Passes the order fields by position, so their order must match the PayApi directPay
     * parameters; it blocks the calling thread like queryWXPayStatus.
     */
    fun directPay(order: PayOrder): SsResponse<DirectPayResponse>? {

        return payApi?.directPay(
            order.cpOrderId,
            order.sdkOpenId,
            order.mobileAccessToken,
            order.amount,
            order.actualAmount,
            order.couponId,
            order.payChannel,
            order.paySubway,
            order.productName,
            order.productId,
            order.productDesc,
            order.callbackUrl,
            order.extra,
            order.useCoinsAmount,
        )?.execute()
    }
}
