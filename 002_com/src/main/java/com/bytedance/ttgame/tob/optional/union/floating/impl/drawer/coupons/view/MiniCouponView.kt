/*
 * Shows one small coupon card with two texts: the discount or amount off on top, and the spending
 * threshold below. setCouponData does all the work. It picks red or grey colors and backgrounds by
 * availability, chooses the condition text by coupon type, and builds a SpannableString whose
 * number part is resized by getTextSize. Amounts arrive in fen and discount rates arrive
 * multiplied by ten, and formatPrice and formatDiscount turn them into display strings. A separate
 * lazy id-to-view map backs getCachedView and is emptied by clearCache.
 */
package com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.coupons.view

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.bytedance.common.utility.UIUtils
import fennovio.optional.union.BigDecimalUtils
import jaldalix.plugin.union.R

class MiniCouponView : LinearLayout {
    private val discountView: TextView
    private val conditionView: TextView

    @JvmOverloads
    constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        // The layout is attached to this view before the findViewById calls, so the two text
        // fields can be found among its children.
        LayoutInflater.from(context).inflate(R.layout.union_drawer_view_mini_coupon, this, true)
        orientation = VERTICAL
        discountView = findViewById(R.id.tv_discount)
        conditionView = findViewById(R.id.tv_condition)
    }

    /**
     * 设置优惠券信息
     * @param type Int 优惠券类型: 1/2/3 折扣/满减/无门槛
     * @param value Int 类型为1时，此字段表示折扣值，扩大10倍存储，例如9折传递90；其他类型时，此字段表示优惠金额，单位:分
     * @param conditionAmount Int 满减券适用的金额门槛 单位:分
     * @param isAvailable Boolean 是否可用
     */
    fun setCouponData(type: Int, value: Int, conditionAmount: Int, isAvailable: Boolean) {
        if (isAvailable) {
            discountView.setTextColor(context.resources.getColor(R.color.union_drawer_color_red2))
            discountView.setBackgroundResource(R.drawable.union_drawer_bg_mini_coupon_available_top)
            conditionView.setTextColor(context.resources.getColor(R.color.union_drawer_color_red2))
            conditionView.setBackgroundResource(R.drawable.union_drawer_bg_mini_coupon_available_bottom)
        } else {
            discountView.setTextColor(context.resources.getColor(R.color.union_drawer_color_999))
            discountView.setBackgroundResource(R.drawable.union_drawer_bg_mini_coupon_unavailable_top)
            conditionView.setTextColor(context.resources.getColor(R.color.union_drawer_color_999))
            conditionView.setBackgroundResource(R.drawable.union_drawer_bg_mini_coupon_unavailable_bottom)
        }

        // Only type 3 hides the threshold. Types 1 and 2, and any other value, show
        // conditionAmount formatted by formatPrice.
        if (type == TYPE_NO_CONDITION) {
            conditionView.text = context.getString(R.string.union_drawer_vip_coupons_without_condition)
        } else {
            conditionView.text = context.getString(R.string.union_drawer_vip_coupons_condition, formatPrice(conditionAmount))
        }

        val discountString: SpannableString
        val discount: String
        if (type == TYPE_DISCOUNT) {
            // 折扣
            discount = formatDiscount(value)
            discountString = SpannableString(context.getString(R.string.union_drawer_vip_coupons_discount_rate, discount))
            // The span covers characters 0 until discount.length, so the format string must begin
            // with the rate. The size comes from the raw value's digits: 85 (shown as 8.5) gets
            // 20sp, while 100 gets 14sp.
            discountString.setSpan(AbsoluteSizeSpan(getTextSize(value.toString())), 0, discount.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        } else {
            // 满减 无门槛
            discount = formatPrice(value)
            discountString = SpannableString(context.getString(R.string.union_drawer_vip_coupons_reduce_amount, discount))
            // This span starts at index 1, so exactly one character must come before the amount in
            // the format string. For example, 5000 fen becomes "50", a two-character string sized
            // 20sp.
            discountString.setSpan(AbsoluteSizeSpan(getTextSize(discount)), 1, discount.length + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        discountView.text = discountString
    }

    /**
     * 根据内容长度获取字号，单位px
     */
    private fun getTextSize(content: String): Int {
        // Anything longer than two characters gets the smaller size. For example, "50" stays at
        // 20sp while "12.5" drops to 14sp.
        val textSize = if (content.length > 2) {
            //内容超过2个字符时, 字号大小使用14sp
            14f
        } else {
            20f
        }
        return UIUtils.sp2px(context, textSize).toInt()
    }

    /**
     * 将以分为单位的金额格式化为元
     */
    private fun formatPrice(amount: Int): String {
        //如果是分单位，需要除以100转换为元，并且保留有效的小数位
        var scale = 0
        // The scale counts the nonzero trailing digits in fen: 1200 gives scale 0 and "12", 1250
        // gives 1 and "12.5", and 1205 gives 2 and "12.05".
        if (amount % 10 != 0) {
            scale++
        }
        if (amount % 100 != 0) {
            scale++
        }
        val roundBy: String
        // Zero and negative amounts are formatted from 0.0, still rounded with the scale computed
        // above.
        roundBy = if (amount > 0) {
            (amount / 100.0).toString()
        } else {
            0.0.toString()
        }
        return BigDecimalUtils.round(roundBy, scale)
    }

    // 折扣值扩大10倍存储，整数折扣时不保留小数
    private fun formatDiscount(discountValue: Int): String {
        // Whole rates drop the decimal, so 90 gives "9", while 85 gives "8.5" through float
        // division.
        return if (discountValue % 10 == 0) (discountValue / 10).toString() else (discountValue / 10.0f).toString()
    }

    /**
     * Looks the id up in a map created on first use and falls back to findViewById on a miss,
     * storing the result. A null result is stored too, but it reads back as null, so the next call
     * searches again.
     */
    fun getCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view
    }

    private var viewCache: HashMap<Int?, View?>? = null


    /**
     * Empties the map but keeps it, so later getCachedView calls refill it.
     */
    fun clearCache() {
        viewCache?.clear()
    }

    companion object {
        const val TYPE_DISCOUNT = 1 // 折扣券
        const val TYPE_REDUCE = 2 // 满减券
        const val TYPE_NO_CONDITION = 3 // 无门槛
    }
}
