/*
 * Holds an order to be paid: product strings, optional callback and token strings, and optional
 * BenefitsData, stacked on the amount kept by ItemAmount. It is carried as a Parcelable. Callers
 * check required fields with isValid and the UTF-8 byte caps with three over-limit methods. These
 * checks are independent, so a valid order can still be over a limit. In the parcel, the
 * ItemAmount part comes first, then nine fields in one order shared by the Parcel constructor and
 * writeToParcel.
 */
package fennovio.optional.union

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import com.bytedance.ttgame.tob.optional.union.pay.impl.union.bean.BenefitsData
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult

/**
 * 支付订单信息
 *
 * 包含支付所需的所有信息，包括商品信息、金额、回调地址等。
 * 继承自ItemAmount，增加了支付相关的字段。
 */
class CpPayOrder : ItemAmount {
    /** CP方订单号（必填） */
    var cpOrderId: String = ""

    /** 产品ID（必填） */
    var productId: String = ""

    /** 产品名称（必填） */
    var productName: String = ""

    /** 产品描述（必填） */
    var productDesc: String = ""

    /** 回调地址（可选） */
    var callbackUrl: String? = null

    /** 额外参数（可选） */
    var extraInfo: String? = null

    /** SDK OpenId（可选） */
    var sdkOpenId: String? = null

    /** 移动端access_token（可选） */
    var mobileAccessToken: String? = null

    /** 权益数据（可选） */
    var benefitsData: BenefitsData? = null

    /** 支付状态码 */
    var payStatus: Int = -1

    /** 是否已确认 */
    var isConfirmed: Boolean = false

    /**
     * Caps count UTF-8 bytes, not characters. An ASCII character costs 1 byte and a CJK character
     * 3, so 27 CJK characters (81 bytes) already exceed this 80-byte cap.
     */
    private val CP_ORDER_ID_MAX_BYTES = 80
    /**
     * 33 CJK characters (99 bytes) pass; a 34th makes 102 bytes and isProductNameOverLimit returns
     * true.
     */
    private val PRODUCT_NAME_MAX_BYTES = 100
    private val PRODUCT_ID_MAX_BYTES = 80


    /**
     * 主要构造函数
     *
     * @param cpOrderId CP方订单号
     * @param amount 商品金额
     * @param productId 产品ID
     * @param productName 产品名称
     * @param productDesc 产品描述
     * @param callbackUrl 回调地址（可选）
     * @param extraInfo 额外参数（可选）
     * @param sdkOpenId SDK OpenId（可选）
     * @param mobileAccessToken 移动端access_token（可选）
     * @param benefitsData 权益数据（可选）
     */
    constructor(
        cpOrderId: String,
        amount: Int,
        productId: String,
        productName: String,
        productDesc: String,
        callbackUrl: String?,
        extraInfo: String?,
        sdkOpenId: String?,
        mobileAccessToken: String?,
        benefitsData: BenefitsData?
    ) : super(amount) {
        // Values are stored as given; nothing is checked until isValid or a limit method is
        // called.
        this.cpOrderId = cpOrderId
        this.productId = productId
        this.productName = productName
        this.productDesc = productDesc
        this.callbackUrl = callbackUrl
        this.extraInfo = extraInfo
        this.sdkOpenId = sdkOpenId
        this.mobileAccessToken = mobileAccessToken
        this.benefitsData = benefitsData
    }

    /**
     * super(parcel) reads the ItemAmount part first, so these reads line up only because
     * writeToParcel also writes its parent part first.
     */
    constructor(parcel: Parcel) : super(parcel) {
        // The four required strings are non-null asserted, so a null in any of these slots throws
        // NullPointerException.
        cpOrderId = parcel.readString()!!
        productId = parcel.readString()!!
        productName = parcel.readString()!!
        productDesc = parcel.readString()!!
        callbackUrl = parcel.readString()
        extraInfo = parcel.readString()
        sdkOpenId = parcel.readString()
        mobileAccessToken = parcel.readString()
        // The class loader of BenefitsData is passed so the nested parcelable can be created; a
        // null written earlier reads back as null.
        benefitsData = parcel.readParcelable(BenefitsData::class.java.classLoader)
    }

    /**
     * 校验订单数据是否有效
     *
     * @return true表示订单数据有效，false表示无效
     */
    fun isValid(): Boolean {
        val result:PatchProxyResult? = PatchProxy.proxy(arrayOf(),this, changeQuickRedirect, false,
            "ac0b3726f5ddc7f816da9e3feb41d168"
        )
        if (result != null) return result.result as Boolean
        // Needs an amount above zero and all four required strings non-empty. An amount of 0 or an
        // empty productDesc makes the order invalid. Byte limits are not checked here.
        return amount > 0
                && !TextUtils.isEmpty(cpOrderId)
                && !TextUtils.isEmpty(productId)
                && !TextUtils.isEmpty(productName)
                && !TextUtils.isEmpty(productDesc)
    }

    /**
     * 校验订单号是否超出长度限制
     *
     * @return true表示超出限制，false表示未超出
     */
    fun isCpOrderIdOverLimit():Boolean {
        val result:PatchProxyResult? = PatchProxy.proxy(arrayOf(),this, changeQuickRedirect, false,
            "69c887be0ba58a3e8697fa2b2e539242"
        )
        if (result != null) return result.result as Boolean
        val cpOrderId = this.cpOrderId
        return cpOrderId != null && utf8Length(cpOrderId) > CP_ORDER_ID_MAX_BYTES
    }
    private fun utf8Length(s: String?):Int {
        val result:PatchProxyResult? = PatchProxy.proxy(arrayOf(s),this, changeQuickRedirect, false,
            "58db266e2e1b94fb615ec21227b409f7"
        )
        if (result != null) return result.result as Int
        // Encodes the whole string to count its bytes; a null string counts as 0.
        return s?.toByteArray(Charsets.UTF_8)?.size ?: 0
    }
    /**
     * 校验产品名称是否超出长度限制
     *
     * @return true表示超出限制，false表示未超出
     */
    fun isProductNameOverLimit():Boolean {
        val result:PatchProxyResult? = PatchProxy.proxy(arrayOf(),this, changeQuickRedirect, false,
            "c5e8a3dbde095d7ae3649a5b38524505"
        )
        if (result != null) return result.result as Boolean
        val productName = this.productName
        return productName != null && utf8Length(productName) > PRODUCT_NAME_MAX_BYTES
    }

    /**
     * 校验产品ID是否超出长度限制
     *
     * @return true表示超出限制，false表示未超出
     */
    fun isProductIdOverLimit():Boolean {
        val result:PatchProxyResult? = PatchProxy.proxy(arrayOf(),this, changeQuickRedirect, false,
            "afd9b9e43589a32a7f3dc98ac42ea2ff"
        )
        if (result != null) return result.result as Boolean
        val productId = this.productId
        return productId != null && utf8Length(productId) > PRODUCT_ID_MAX_BYTES
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        if(PatchProxy.proxy(arrayOf(dest,flags),this, changeQuickRedirect, false,
            "026c9d8a60e74c6f45c998211cf16d50"
        )!= null) return
        // Parent fields go first to match the Parcel constructor. payStatus and isConfirmed are
        // never written, so a copy rebuilt from a parcel starts with -1 and false.
        super.writeToParcel(dest, flags)
        dest.writeString(cpOrderId)
        dest.writeString(productId)
        dest.writeString(productName)
        dest.writeString(productDesc)
        dest.writeString(callbackUrl)
        dest.writeString(extraInfo)
        dest.writeString(sdkOpenId)
        dest.writeString(mobileAccessToken)
        dest.writeParcelable(benefitsData, flags)
    }

    companion object {
        @JvmField
        val CREATOR = PayOrderCreator()

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * createFromParcel hands off to the Parcel constructor. Both methods consult the nested
     * companion's changeQuickRedirect rather than the outer one.
     */
    class PayOrderCreator : Parcelable.Creator<CpPayOrder> {

        override fun createFromParcel(parcel: Parcel): CpPayOrder {
            val result: PatchProxyResult? = PatchProxy.proxy(arrayOf(parcel), this, changeQuickRedirect, false,
                "6f98ccbf05babc2fbb3df8e82f85543f")
            if (result != null) return result.result as CpPayOrder
            return CpPayOrder(parcel)
        }

        override fun newArray(size: Int): Array<CpPayOrder?> {
            val result: PatchProxyResult? = PatchProxy.proxy(arrayOf(size), this, changeQuickRedirect, false,
                "9b93b67aab9b5e371a103ed83925a057")
            if (result != null) return result.result as Array<CpPayOrder?>
            return arrayOfNulls(size)
        }

        companion object {
            @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }
}
