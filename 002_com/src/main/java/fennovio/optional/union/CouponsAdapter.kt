/*
 * Shows a list of coupons in a RecyclerView, picking a layout per coupon type and filling in name,
 * validity dates, amounts and an enabled state. getItemViewType reports each item's couponsType.
 * onCreateViewHolder hands that type to createCouponViewHolder to choose the layout, and
 * onBindViewHolder hands the row to bindCouponViewHolder, which fills it using formatDate,
 * formatAmount and textSizeFor. A tapped row opens a detail fragment through CouponClickListener,
 * with the coupon's ids in its arguments. Each method first calls PatchProxy.proxy and stops there
 * when that returns non-null, returning its result where the method has one.
 */
package fennovio.optional.union

import android.content.Context
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.bytedance.common.utility.UIUtils
import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.coupons.bean.CouponsItem
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.volcengine.zeus.transform.ZeusTransformUtils

import jaldalix.android.support.v4.app.Fragment
import jaldalix.android.support.v7.widget.RecyclerView
import jaldalix.plugin.union.R

import java.text.SimpleDateFormat

class CouponsAdapter(list: List<CouponsItem>) :
    RecyclerView.Adapter<CouponsAdapter.CouponViewHolder>() {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * coupons is a val with no mutator here, so item count, view types and bound data all come
     * from the list given to the constructor.
     */
    private val coupons: List<CouponsItem> = ZeusTransformUtils.wrapperContextForParams(list, List::class.java, "jaldalix.plugin.union") as List<CouponsItem>

    /**
     * The holder caches no child views, so bindCouponViewHolder looks each one up by id on every
     * bind.
     */
    class CouponViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * viewType is the value getItemViewType returned for the row, so the layout always follows the
     * item's couponsType.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CouponViewHolder {
        val result = PatchProxy.proxy(arrayOf<Any?>(parent, viewType), this, changeQuickRedirect, false, "cbf2b78d9256c585ca7b285a5a98972c")
        if (result != null) {
            return result.result as CouponViewHolder
        }
        // The work is done in createCouponViewHolder, and its result is cast back to
        // CouponViewHolder before it is returned.
        return ZeusTransformUtils.preCheckCast(createCouponViewHolder(parent, viewType), RecyclerView.ViewHolder::class.java, "jaldalix.plugin.union") as CouponViewHolder
    }

    /**
     * viewType is an item's couponsType, or -1 for an out-of-range position; each value gets a
     * holder and none throws.
     */
    fun createCouponViewHolder(viewGroup: ViewGroup, viewType: Int): CouponViewHolder {
        val result = PatchProxy.proxy(arrayOf<Any?>(viewGroup, viewType), this, changeQuickRedirect, false, "cbf2b78d9256c585ca7b285a5a98972c")
        if (result != null) {
            return result.result as CouponViewHolder
        }
        // bindCouponViewHolder writes tv_coupons_bottom and bg_coupons_bottom only for this type,
        // so only this layout needs to hold those views.
        if (viewType == CouponsItem.TYPE_DISCOUNT) {
            val view = ZeusTransformUtils.inflate(LayoutInflater.from(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(viewGroup.context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context), ZeusTransformUtils.mapRes(R.layout.union_drawer_item_my_coupons_desc, "layout", "union_drawer_item_my_coupons_desc"), viewGroup, false, "jaldalix.plugin.union")
            return CouponViewHolder(view)
        } else if (viewType == CouponsItem.TYPE_REDUCE || viewType == CouponsItem.TYPE_REDUCE_NO_THRESHOLD) {
            val view = ZeusTransformUtils.inflate(LayoutInflater.from(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(viewGroup.context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context), ZeusTransformUtils.mapRes(R.layout.union_drawer_item_my_coupons, "layout", "union_drawer_item_my_coupons"), viewGroup, false, "jaldalix.plugin.union")
            return CouponViewHolder(view)
        }
        // Any other type, including -1, gets an empty View, so creation never fails for unexpected
        // data.
        return CouponViewHolder(View(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(viewGroup.context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context))
    }

    override fun onBindViewHolder(holder: CouponViewHolder, position: Int) {
        if (PatchProxy.proxy(arrayOf<Any?>(holder, position), this, changeQuickRedirect, false, "2413a50fe6988b4a3579e5ab6380010e") != null) {
            return
        }
        bindCouponViewHolder(ZeusTransformUtils.preCheckCast(holder, CouponViewHolder::class.java, "jaldalix.plugin.union") as CouponViewHolder, position)
    }

    /**
     * Fills a row from coupons[position]; the holder's itemViewType must match the layout built
     * for it, because child views are found by id without null checks.
     */
    fun bindCouponViewHolder(viewHolder: CouponViewHolder, position: Int) {
        if (PatchProxy.proxy(arrayOf<Any?>(viewHolder, position), this, changeQuickRedirect, false, "371ed613bef191caf0053dd63870c01b") != null) {
            return
        }
        // A position outside the list leaves the row untouched, without even a click listener.
        if (position < 0 || position >= coupons.size) {
            return
        }
        // ctx may be null; every ctx?.getString below then yields null and the TextView text is
        // cleared rather than filled.
        val ctx = ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(viewHolder.itemView.context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context?
        val couponsItem = ZeusTransformUtils.preCheckCast(coupons[position], CouponsItem::class.java, "jaldalix.plugin.union") as CouponsItem
        // Only status 0 counts as enabled; every other status draws the row disabled, though it
        // still gets a click listener.
        val isEnabled = couponsItem.status == 0
        // The listener is set before the type check, so a blank row for an unknown type still
        // opens the detail page when tapped. A new listener replaces the old one on each bind, so
        // a recycled holder always points at its current item.
        viewHolder.itemView.setOnClickListener(ZeusTransformUtils.preCheckCast(CouponClickListener(
            couponsItem, viewHolder), View.OnClickListener::class.java, "jaldalix.plugin.union") as View.OnClickListener)
        // A holder for an unknown type holds a blank View with no child views to bind.
        val viewType = viewHolder.itemViewType
        if (viewType != CouponsItem.TYPE_DISCOUNT && viewType != CouponsItem.TYPE_REDUCE && viewType != CouponsItem.TYPE_REDUCE_NO_THRESHOLD) {
            return
        }

        (ZeusTransformUtils.preCheckCast(viewHolder.itemView.findViewById<View>(ZeusTransformUtils.mapRes(R.id.tv_coupons_left_first, "id", "tv_coupons_left_first")), TextView::class.java, "jaldalix.plugin.union") as TextView).also {
            it.isEnabled = isEnabled
        }
        (ZeusTransformUtils.preCheckCast(viewHolder.itemView.findViewById<View>(ZeusTransformUtils.mapRes(R.id.tv_coupons_left_second, "id", "tv_coupons_left_second")), TextView::class.java, "jaldalix.plugin.union") as TextView).also {
            it.isEnabled = isEnabled
        }
        (ZeusTransformUtils.preCheckCast(viewHolder.itemView.findViewById<View>(ZeusTransformUtils.mapRes(R.id.tv_coupons_right_first, "id", "tv_coupons_right_first")), TextView::class.java, "jaldalix.plugin.union") as TextView).also {
            it.isEnabled = isEnabled
        }
        viewHolder.itemView.findViewById<View>(ZeusTransformUtils.mapRes(R.id.bg_coupons_right, "id", "bg_coupons_right")).also {
            it.isEnabled = isEnabled
        }
        viewHolder.itemView.findViewById<View>(ZeusTransformUtils.mapRes(R.id.bg_coupons_left, "id", "bg_coupons_left")).also {
            it.isEnabled = isEnabled
        }
        (ZeusTransformUtils.preCheckCast(viewHolder.itemView.findViewById<View>(ZeusTransformUtils.mapRes(R.id.tv_coupons_right_first, "id", "tv_coupons_right_first")), TextView::class.java, "jaldalix.plugin.union") as TextView).also {
            it.text = ZeusTransformUtils.preCheckCast(couponsItem.couponsName, CharSequence::class.java, "jaldalix.plugin.union") as CharSequence?
        }
        (ZeusTransformUtils.preCheckCast(viewHolder.itemView.findViewById<View>(ZeusTransformUtils.mapRes(R.id.tv_coupons_right_second, "id", "tv_coupons_right_second")), TextView::class.java, "jaldalix.plugin.union") as TextView).also {
            // validStartTime and validEndTime are multiplied by 1000 before formatting, so they
            // are stored in seconds and formatDate expects milliseconds; a value of 86400 becomes
            // 86400000.
            it.text = ZeusTransformUtils.preCheckCast(ctx?.getString(ZeusTransformUtils.mapRes(R.string.union_drawer_coupons_time_range, "string", "union_drawer_coupons_time_range"),
                formatDate(couponsItem.validStartTime * 1000),
                formatDate(couponsItem.validEndTime * 1000)), CharSequence::class.java, "jaldalix.plugin.union") as CharSequence?
        }
        // Branches on the holder's itemViewType, which the check above has limited to the three
        // known types.
        when (viewHolder.itemViewType) {
            CouponsItem.TYPE_DISCOUNT -> {
                // The discount rate is put into the string as it is stored, not passed through
                // formatAmount.
                val txtDiscountRate = couponsItem.discountRate
                val discountString = ZeusTransformUtils.preCheckCast(ctx?.getString(ZeusTransformUtils.mapRes(R.string.union_drawer_coupons_discount_rate, "string", "union_drawer_coupons_discount_rate"), txtDiscountRate), CharSequence::class.java, "jaldalix.plugin.union") as CharSequence?
                val spannableTxtDiscount = SpannableString(discountString)
                // textSizeFor picks the size from the rate's length, e.g. "8.5" has three
                // characters and gets 24sp while "8" gets 28sp; sp2px then converts that to pixels
                // for the span.
                val discountSize = UIUtils.sp2px(ctx, textSizeFor(txtDiscountRate))
                // The span covers the first discountRate.length characters, so it enlarges the
                // rate only if the formatted string begins with it.
                spannableTxtDiscount.setSpan(
                    AbsoluteSizeSpan(discountSize.toInt()), 0,
                    txtDiscountRate.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                (ZeusTransformUtils.preCheckCast(viewHolder.itemView.findViewById<View>(ZeusTransformUtils.mapRes(R.id.tv_coupons_left_first, "id", "tv_coupons_left_first")), TextView::class.java, "jaldalix.plugin.union") as TextView).also {
                    it.text = ZeusTransformUtils.preCheckCast(spannableTxtDiscount, CharSequence::class.java, "jaldalix.plugin.union") as CharSequence?
                }
                (ZeusTransformUtils.preCheckCast(viewHolder.itemView.findViewById<View>(ZeusTransformUtils.mapRes(R.id.tv_coupons_left_second, "id", "tv_coupons_left_second")), TextView::class.java, "jaldalix.plugin.union") as TextView).also {
                    it.text = ZeusTransformUtils.preCheckCast(ctx?.getString(ZeusTransformUtils.mapRes(R.string.union_drawer_coupons_threshold_amount, "string", "union_drawer_coupons_threshold_amount"), formatAmount(couponsItem.thresholdAmount)), CharSequence::class.java, "jaldalix.plugin.union") as CharSequence?
                }
                (ZeusTransformUtils.preCheckCast(viewHolder.itemView.findViewById<View>(ZeusTransformUtils.mapRes(R.id.tv_coupons_bottom, "id", "tv_coupons_bottom")), TextView::class.java, "jaldalix.plugin.union") as TextView).also {
                    it.text = ZeusTransformUtils.preCheckCast(ctx?.getString(
                        ZeusTransformUtils.mapRes(R.string.union_drawer_coupons_discount_limit_amount, "string", "union_drawer_coupons_discount_limit_amount"),
                        formatAmount(couponsItem.discountLimitAmount)
                    ), CharSequence::class.java, "jaldalix.plugin.union") as CharSequence?
                }
                viewHolder.itemView.findViewById<View>(ZeusTransformUtils.mapRes(R.id.bg_coupons_bottom, "id", "bg_coupons_bottom")).also {
                    it.isEnabled = isEnabled
                }
            }
            CouponsItem.TYPE_REDUCE -> {
                // formatAmount turns hundredths into a decimal text, e.g. 1250 becomes 12.5 with
                // one decimal place, and that text is reused below for the span length.
                val reduceAmount = formatAmount(couponsItem.reduceAmount)
                val amountString = ZeusTransformUtils.preCheckCast(ctx?.getString(ZeusTransformUtils.mapRes(R.string.union_drawer_coupons_reduce_amount, "string", "union_drawer_coupons_reduce_amount"), reduceAmount), CharSequence::class.java, "jaldalix.plugin.union") as CharSequence?
                val spannedAmountString = SpannableString(amountString)
                // If the span range falls outside the formatted string, setSpan throws; the catch
                // keeps the row with plain text instead of failing the bind.
                try {
                    val amountSize = UIUtils.sp2px(ctx, textSizeFor(reduceAmount))
                    // The span starts at index 1, leaving out the first character of the formatted
                    // string, and covers reduceAmount.length characters; for "12.5" it spans
                    // indices 1 to 5.
                    spannedAmountString.setSpan(
                        AbsoluteSizeSpan(amountSize.toInt()),
                        1, reduceAmount.length + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                } catch (th: Throwable) {
                    // the text is still shown without the size span
                }
                (ZeusTransformUtils.preCheckCast(viewHolder.itemView.findViewById<View>(ZeusTransformUtils.mapRes(R.id.tv_coupons_left_first, "id", "tv_coupons_left_first")), TextView::class.java, "jaldalix.plugin.union") as TextView).also {
                    it.text = ZeusTransformUtils.preCheckCast(spannedAmountString, CharSequence::class.java, "jaldalix.plugin.union") as CharSequence?
                }
                (ZeusTransformUtils.preCheckCast(viewHolder.itemView.findViewById<View>(ZeusTransformUtils.mapRes(R.id.tv_coupons_left_second, "id", "tv_coupons_left_second")), TextView::class.java, "jaldalix.plugin.union") as TextView).also {
                    it.text = ZeusTransformUtils.preCheckCast(ctx?.getString(ZeusTransformUtils.mapRes(R.string.union_drawer_coupons_threshold_amount, "string", "union_drawer_coupons_threshold_amount"), formatAmount(couponsItem.thresholdAmount)), CharSequence::class.java, "jaldalix.plugin.union") as CharSequence?
                }
            }
            // Same as TYPE_REDUCE, except that the second line uses the unlimited-threshold string
            // with no amount argument.
            CouponsItem.TYPE_REDUCE_NO_THRESHOLD -> {
                val reduceAmount = formatAmount(couponsItem.reduceAmount)
                val amountString = ZeusTransformUtils.preCheckCast(ctx?.getString(ZeusTransformUtils.mapRes(R.string.union_drawer_coupons_reduce_amount, "string", "union_drawer_coupons_reduce_amount"), reduceAmount), CharSequence::class.java, "jaldalix.plugin.union") as CharSequence?
                val spannedAmountString = SpannableString(amountString)
                try {
                    val amountSize = UIUtils.sp2px(ctx, textSizeFor(reduceAmount))
                    spannedAmountString.setSpan(
                        AbsoluteSizeSpan(amountSize.toInt()),
                        1, reduceAmount.length + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                } catch (th: Throwable) {
                    // the text is still shown without the size span
                }
                (ZeusTransformUtils.preCheckCast(viewHolder.itemView.findViewById<View>(ZeusTransformUtils.mapRes(R.id.tv_coupons_left_first, "id", "tv_coupons_left_first")), TextView::class.java, "jaldalix.plugin.union") as TextView).also {
                    it.text = ZeusTransformUtils.preCheckCast(spannedAmountString, CharSequence::class.java, "jaldalix.plugin.union") as CharSequence?
                }
                (ZeusTransformUtils.preCheckCast(viewHolder.itemView.findViewById<View>(ZeusTransformUtils.mapRes(R.id.tv_coupons_left_second, "id", "tv_coupons_left_second")), TextView::class.java, "jaldalix.plugin.union") as TextView).also {
                    it.text = ZeusTransformUtils.preCheckCast(ctx?.getString(ZeusTransformUtils.mapRes(R.string.union_drawer_coupons_threshold_amount_unlimited, "string", "union_drawer_coupons_threshold_amount_unlimited")), CharSequence::class.java, "jaldalix.plugin.union") as CharSequence?
                }
            }
        }
    }

    /**
     * timestamp is in milliseconds since the epoch; bindCouponViewHolder multiplies its second
     * values by 1000 before calling this.
     */
    fun formatDate(timestamp: Long): String {
        val result = PatchProxy.proxy(arrayOf<Any?>(timestamp), this, changeQuickRedirect, false, "2e1e2e4dee5d7e624af6d860fa1cd6ff")
        if (result != null) {
            return result.result as String
        }
        // A new formatter is built on each call, using the device's default locale and time zone,
        // so the same timestamp can show a different day on devices in different zones.
        val sdf = SimpleDateFormat("yyyy.MM.dd")
        // DateFormat.format(Object) accepts a Number and treats it as epoch milliseconds, so the
        // Long needs no Date wrapper.
        return sdf.format(timestamp)
    }

    /**
     * Returns a text size in sp for the large amount text, smaller for longer strings so they fit.
     */
    private fun textSizeFor(amount: String?): Float {
        val result = PatchProxy.proxy(arrayOf<Any?>(amount), this, changeQuickRedirect, false, "4e47b4bc45c942166457091e1171d7ad")
        if (result != null) {
            return result.result as Float
        }
        // Null counts as length 0; more than two characters gives 24f, otherwise 28f, e.g. "10"
        // gives 28f and "100" gives 24f.
        return if ((amount?.length ?: 0) > 2) 24f else 28f
    }

    /**
     * amount is in hundredths of the displayed unit; the result keeps only as many decimal places
     * as the amount needs.
     */
    private fun formatAmount(amount: Long): String {
        val result = PatchProxy.proxy(arrayOf<Any?>(amount), this, changeQuickRedirect, false, "90907de987584213a18c9effe449a080")
        if (result != null) {
            return result.result as String
        }
        // Zero and negative amounts both become 0.0.
        val am = if (amount > 0) (amount / 100.0) else 0.0
        // The scale comes from the raw integer: 1234 is not a multiple of 10, so two places
        // (12.34); 1230 is a multiple of 10 but not 100, so one place (12.3); 1200 is a multiple
        // of 100, so no decimal places.
        return BigDecimalUtils.round(am.toString(), if (amount % 10 != 0L) 2 else if (amount % 100 != 0L) 1 else 0)
    }

    /**
     * True when rounding the value to zero decimal places leaves it unchanged, e.g. 3.0 but not
     * 3.5.
     */
    private fun isWholeNumber(value: Double): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any?>(value), this, changeQuickRedirect, false, "cb422023522efa391ffc27e2d92a77e2")
        if (result != null) {
            return result.result as Boolean
        }
        return BigDecimalUtils.round(value, 0) == value
    }

    /**
     * The row count is the constructor list's size; an empty list shows no rows.
     */
    override fun getItemCount(): Int {
        val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, "059baef22d06a713458f2072fd60924c")
        if (result != null) {
            return result.result as Int
        }
        return coupons.size
    }

    /**
     * The type is the item's couponsType, which createCouponViewHolder and bindCouponViewHolder
     * compare with the three CouponsItem type constants.
     */
    override fun getItemViewType(position: Int): Int {
        val result = PatchProxy.proxy(arrayOf<Any?>(position), this, changeQuickRedirect, false, "6c99da276bae57685941502092f0b895")
        if (result != null) {
            return result.result as Int
        }
        if (position >= 0 && position < coupons.size) {
            val couponsItem = ZeusTransformUtils.preCheckCast(coupons[position], CouponsItem::class.java, "jaldalix.plugin.union") as CouponsItem
            return couponsItem.couponsType
        }
        // -1 matches none of the coupon types, so such a row gets a blank View.
        return -1
    }

    /**
     * Captures the coupon and holder at bind time; the holder is used only to find the navigator
     * from its item view when tapped.
     */
    class CouponClickListener(
        private val item: CouponsItem,
        private val viewHolder: CouponViewHolder
    ) : View.OnClickListener {

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }

        /**
         * Opens the coupon detail page, passing the coupon's ids and used state through the
         * fragment's arguments.
         */
        override fun onClick(view: View?) {
            if (PatchProxy.proxy(arrayOf<Any?>(view), this, changeQuickRedirect, false, "39a4879b984a8a01d51c52ec11d4da34") != null) {
                return
            }
            val bundle = Bundle()
            bundle.putLong("batch_id", item.batchId)
            bundle.putLong("activity_id", item.activityId)
            bundle.putInt("send_type", item.sendType)
            // is_used is true only for status 1 or 2; status 0 and any other value pass false.
            bundle.putBoolean("is_used", item.status == 1 || item.status == 2)
            val fragment = CouponDetailFragment()
            fragment.arguments = bundle

            // NavigationUtils.find starts from the row's view; when it returns null the tap does
            // nothing, and otherwise the fragment is passed to navigate with the name
            // "CouponDetailPage".
            NavigationUtils.find(viewHolder.itemView)?.navigate(ZeusTransformUtils.preCheckCast(fragment, Fragment::class.java, "jaldalix.plugin.union") as Fragment?, "CouponDetailPage")
        }

    }
}
