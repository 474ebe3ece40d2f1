/*
 * Holds the payment settings read through SettingsJsonParser under the key pay_config: a toast
 * flag, the list of available channels, result texts, Alipay and WeChat messages, and names for
 * channel result codes. Field initialisers supply the values of the fallback instance that load
 * returns when parsing yields null. PayChannel is the Parcelable channel entry, and its identity
 * is the pair of channel and subway numbers.
 */
package fennovio.optional.union;

import android.os.Parcel;
import android.os.Parcelable;

import com.bytedance.ttgame.tob.common.host.framework.cache.SettingsJsonParser;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PaySettingsConfig {
    @SerializedName("allow_show_fail_toast")
    public boolean allowShowFailToast = true;

    /**
     * No default list is assigned, so on the fallback instance this is null and readers must
     * handle a missing list.
     */
    @SerializedName("available_pay_channel")
    public List<PayChannel> availablePayChannels;

    @SerializedName("not_login_hints")
    public String notLoginHints = "请先登录";

    @SerializedName("pay_result_processing")
    public String payResultProcessing = "支付未完成";
    @SerializedName("pay_result_failed")
    public String payResultFailed = "支付失败";
    @SerializedName("pay_result_timeout")
    public String payResultTimeout = "支付超时";
    @SerializedName("pay_result_canceled")
    public String payResultCanceled = "取消支付";
    @SerializedName("pay_checkout_counter_trigger_failed")
    public String payCheckoutCounterTriggerFailed = "收银台唤起失败";
    @SerializedName("pay_h5_trigger_failed")
    public String payH5TriggerFailed = "提现, 银行卡, 密码管理流程失败";

    @SerializedName("pay_login_failure")
    public String payLoginFailure = "登录失效";
    @SerializedName("pay_network_error")
    public String payNetworkError = "网络异常";
    @SerializedName("pay_insufficient_balance")
    public String payInsufficientBalance = "pay insuffiencient balance.";
    @SerializedName("pay_request_params_illegal")
    public String payRequestParamsIllegal = "传入参数不合法";
    @SerializedName("pay_h5_call_host_app")
    public String payH5CallHostApp = "pay h5 call host app.";
    @SerializedName("pay_fail_default")
    public String payFailDefault = "支付失败";

    /**
     * The Alipay fields have no initialisers, so on the fallback instance the method is 0 and the
     * three messages are null.
     */
    @SerializedName("alipay_method")
    public int alipayMethod;
    @SerializedName("alipay_success_msg")
    public String alipaySuccessMsg;
    @SerializedName("alipay_cancel_msg")
    public String alipayCancelMsg;
    @SerializedName("alipay_failed_msg")
    public String alipayFailedMsg;

    @SerializedName("wx_order_create_success_msg")
    public String wxOrderCreateSuccessMsg = "微信支付进行中取消支付";
    @SerializedName("wx_pay_success_msg")
    public String wxPaySuccessMsg = "微信支付成功";
    @SerializedName("wx_cancel_due_to_timeout_msg")
    public String wxCancelDueToTimeoutMsg = "微信支付超时";
    @SerializedName("wx_pay_failed_msg")
    public String wxPayFailedMsg = "微信支付失败";
    @SerializedName("wx_pay_cancel_msg")
    public String wxPayCancelMsg = "微信支付取消";
    @SerializedName("wx_empty_response_msg")
    public String wxEmptyResponseMsg = "微信支付返回体为空";
    @SerializedName("wx_receive_error_msg")
    public String wxReceiveErrorMsg = "微信支付异常";
    @SerializedName("wx_unknown_error_msg")
    public String wxUnknownErrorMsg = "微信支付未知异常";

    /**
     * Names shown for the channel result codes (PayRequestData.getChannelName); a code without a
     * name of its own gets the code followed by channelNameSuffix.
     */
    @SerializedName("channel_name_101")
    public String channelName101 = "支付失败";
    @SerializedName("channel_name_102")
    public String channelName102 = "取消支付";
    @SerializedName("channel_name_103")
    public String channelName103 = "支付超时";
    @SerializedName("channel_name_104")
    public String channelName104 = "取消支付";
    @SerializedName("channel_name_105")
    public String channelName105 = "支付未完成";
    @SerializedName("channel_name_107")
    public String channelName107 = "支付失败";
    @SerializedName("channel_name_108")
    public String channelName108 = "支付失败";
    @SerializedName("channel_name_109")
    public String channelName109 = "支付失败";
    @SerializedName("channel_name_112")
    public String channelName112 = "支付失败";
    @SerializedName("channel_name_113")
    public String channelName113 = "支付失败";
    @SerializedName("channel_name_114")
    public String channelName114 = "支付失败";
    @SerializedName("channel_name_suffix")
    public String channelNameSuffix = "";

    /**
     * Key passed to SettingsJsonParser to look this config up.
     */
    public static final String CONFIG_KEY = "pay_config";

    public static PaySettingsConfig load() {
        // A null result from the parser is replaced by a new default instance, so load never
        // returns null.
        PaySettingsConfig config = (PaySettingsConfig) SettingsJsonParser.parse(PaySettingsConfig.class, CONFIG_KEY);
        return config == null ? new PaySettingsConfig() : config;
    }

    /**
     * The two flags travel through a Parcel but play no part in equality or hashing.
     */
    public static class PayChannel implements Parcelable {
        @SerializedName("pay_channel")
        public int payChannel;
        @SerializedName("pay_subway")
        public int paySubway;

        /**
         * Both flags start false and are written to a Parcel as one byte each, 1 for true and 0
         * for false.
         */
        @Expose
        public boolean enabledFlag = false;
        @Expose
        public boolean secondaryFlag = false;

        /**
         * Leaves both numbers 0 and both flags false, and gives Gson a no-arg constructor to build
         * instances with.
         */
        public PayChannel() {
        }

        public PayChannel(int payChannel, int paySubway) {
            this.payChannel = payChannel;
            this.paySubway = paySubway;
        }

        /**
         * Reads fields in the exact order writeToParcel writes them, two ints and then two bytes;
         * changing one side without the other shifts every later field.
         */
        public PayChannel(Parcel in) {
            payChannel = in.readInt();
            paySubway = in.readInt();
            enabledFlag = in.readByte() != 0;
            secondaryFlag = in.readByte() != 0;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            // Requires an exact class match, so a subclass instance never equals a PayChannel.
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            PayChannel that = (PayChannel) o;
            if (payChannel != that.payChannel) {
                return false;
            }
            return paySubway == that.paySubway;
        }

        @Override
        public int hashCode() {
            // Built from the same two fields that equals compares, so equal entries hash alike;
            // for channel 2 and subway 3 the result is 31*2+3 = 65.
            int result = payChannel;
            result = 31 * result + paySubway;
            return result;
        }

        @Override
        public int describeContents() {
            // No file descriptors are written, so no special content flags are reported.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(payChannel);
            dest.writeInt(paySubway);
            dest.writeByte((byte) (enabledFlag ? 1 : 0));
            dest.writeByte((byte) (secondaryFlag ? 1 : 0));
        }

        /**
         * Android looks up this public static CREATOR field to rebuild entries, which it does
         * through the Parcel constructor.
         */
        public static final Creator<PayChannel> CREATOR = new Creator<PayChannel>() {
            @Override
            public PayChannel createFromParcel(Parcel in) {
                return new PayChannel(in);
            }

            @Override
            public PayChannel[] newArray(int size) {
                return new PayChannel[size];
            }
        };
    }
}
