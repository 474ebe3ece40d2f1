/*
 * Carries a pay channel code and an optional custom name across a Parcel, and resolves display
 * names from PaySettingsConfig. The companion also serves as the Parcelable CREATOR, so
 * createFromParcel runs the Parcel constructor. That constructor must read fields in the order
 * writeToParcel writes them: an int, then a string. The written name comes from getChannelName(),
 * which prefers customName and otherwise looks up the code.
 */
package fennovio.optional.union

import android.os.Parcel
import android.os.Parcelable

/**
 * 可序列化的支付渠道数据
 *
 */
class PayRequestData() :  Parcelable {

    /**
     * Named CREATOR so the Android Parcelable lookup finds it as the static creator field.
     */
    companion object CREATOR : Parcelable.Creator<PayRequestData> {
        // 支付渠道编号
        const val CHANNEL_0 = 0

        const val CHANNEL_101 = 101

        const val CHANNEL_102 = 102

        const val CHANNEL_103 = 103

        const val CHANNEL_104 = 104

        const val CHANNEL_105 = 105

        const val CHANNEL_106 = 106

        const val CHANNEL_107 = 107

        const val CHANNEL_108 = 108

        const val CHANNEL_109 = 109

        const val CHANNEL_110 = 110

        const val CHANNEL_111 = 111

        const val CHANNEL_112 = 112

        const val CHANNEL_113 = 113

        const val CHANNEL_114 = 114

        const val CHANNEL_200 = 200

        const val CHANNEL_201 = 201

        const val CHANNEL_202 = 202

        const val CHANNEL_203 = 203

        var defaultChannel = -CHANNEL_101

        override fun createFromParcel(parcel: Parcel): PayRequestData {
            return PayRequestData(parcel)
        }

        override fun newArray(size: Int): Array<PayRequestData?> {
            return arrayOfNulls(size)
        }

        // 按渠道编号取配置中的渠道名称，其他编号返回编号加配置中的后缀
        fun getChannelName(code: Int): String? {
            // The config is loaded again on every call. Codes with no mapped name, such as 106,
            // 110, 111 or 200, fall through: 106 gives "106" followed by channelNameSuffix.
            val config = PaySettingsConfig.load()
            return when (code) {
                CHANNEL_101 -> config.channelName101
                CHANNEL_102 -> config.channelName102
                CHANNEL_103 -> config.channelName103
                CHANNEL_104 -> config.channelName104
                CHANNEL_105 -> config.channelName105
                CHANNEL_107 -> config.channelName107
                CHANNEL_108 -> config.channelName108
                CHANNEL_109 -> config.channelName109
                CHANNEL_112 -> config.channelName112
                CHANNEL_113 -> config.channelName113
                CHANNEL_114 -> config.channelName114
                else -> code.toString() + config.channelNameSuffix
            }
        }
    }

    //传入的渠道号
    var channelCode: Int = CHANNEL_104

    //传入的渠道名称
    var customName: String? = null

    //附加数据
    var extras: Map<String, String> = emptyMap()
        set(value) {
            field = value
        }

    /**
     * Reads the int and then the string, matching writeToParcel; extras isn't read, so it stays
     * empty on a copy.
     */
    constructor(parcel: Parcel) : this() {
        channelCode = parcel.readInt()
        customName = parcel.readString()
    }

    fun getChannelName(): String? {
        // An empty string counts as unset, the same as null.
        return if (customName.isNullOrEmpty()) CREATOR.getChannelName(channelCode)
        else customName
    }

    override fun describeContents(): Int {
        return 0
    }


    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(channelCode)
        // Writes the resolved name, not customName, so a copy read back has customName set even
        // when the original held only a code.
        parcel.writeString(getChannelName())
    }
}
