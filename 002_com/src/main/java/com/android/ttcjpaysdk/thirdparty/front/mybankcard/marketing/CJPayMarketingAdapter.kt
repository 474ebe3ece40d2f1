/*
 * Shows a list of bank promotion entries, inflating one CJPayMarketingViewHolder per row and
 * binding each row to the entry at its position. The listener stored on the adapter is copied into
 * each holder when the holder is created, so it should be assigned before rows are first laid out.
 * Data comes in through notifyDataChanged, which refills the current list and redraws every row,
 * or through setData, which swaps the list without any redraw.
 */
package com.android.ttcjpaysdk.thirdparty.front.mybankcard.marketing

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.android.ttcjpaysdk.thirdparty.front.mybankcard.data.CJPaySingleBankActivityInfo
import com.volcengine.zeus.transform.ZeusTransformUtils

import jaldalix.android.support.v7.widget.RecyclerView
import jaldalix.plugin.union.R

class CJPayMarketingAdapter(context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Wrapped once at construction and used as the inflater's context for every row.
     */
    val context: Context = ZeusTransformUtils.wrapperContext(ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "jaldalix.plugin.union") as Context, "jaldalix.plugin.union")
    private var data: ArrayList<CJPaySingleBankActivityInfo> = ArrayList()
    var onMarketItemClickListener: OnMarketItemClickListener? = null
        set(value) {
            field = ZeusTransformUtils.wrapperContextForParams(value, OnMarketItemClickListener::class.java, "jaldalix.plugin.union") as OnMarketItemClickListener?
        }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View = ZeusTransformUtils.inflate(LayoutInflater.from(context), ZeusTransformUtils.mapRes(R.layout.cj_pay_item_bank_card_marketing_layout, "layout", "cj_pay_item_bank_card_marketing_layout"), parent, false, "jaldalix.plugin.union")
        val viewHolder = CJPayMarketingViewHolder(view)
        // Copied by value: a listener assigned to the adapter later never reaches holders that
        // already exist.
        viewHolder.onMarketItemClickListener = onMarketItemClickListener
        return ZeusTransformUtils.preCheckCast(viewHolder, RecyclerView.ViewHolder::class.java, "jaldalix.plugin.union") as RecyclerView.ViewHolder
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Holders of any other type are left unbound, though the entry is still fetched here.
        val info: CJPaySingleBankActivityInfo = ZeusTransformUtils.preCheckCast(data[position], CJPaySingleBankActivityInfo::class.java, "jaldalix.plugin.union") as CJPaySingleBankActivityInfo
        if (ZeusTransformUtils.instanceOf(holder, CJPayMarketingViewHolder::class.java)) {
            (ZeusTransformUtils.preCheckCast(holder, CJPayMarketingViewHolder::class.java, "jaldalix.plugin.union") as CJPayMarketingViewHolder).bindData(info)
        }
    }

    /**
     * Hands out the adapter's own list, so edits made through it change the rows' data without
     * refreshing the view.
     */
    fun getData(): ArrayList<CJPaySingleBankActivityInfo> {
        return data
    }

    fun setData(value: ArrayList<CJPaySingleBankActivityInfo>) {
        // Keeps the caller's list itself, so a later notifyDataChanged clears and refills that
        // same list.
        this.data = value
    }

    fun notifyDataChanged(list: ArrayList<CJPaySingleBankActivityInfo>) {
        // Passing the adapter's own list here (for example the result of getData) empties it
        // before addAll, leaving zero rows.
        data.clear()
        data.addAll(ZeusTransformUtils.preCheckCast(list, kotlin.collections.Collection::class.java, "jaldalix.plugin.union") as Collection<CJPaySingleBankActivityInfo>)
        notifyDataSetChanged()
    }

    override fun getItemId(position: Int): Long {
        // Ids follow the position, so an entry's id changes whenever the list is reordered.
        return position.toLong()
    }

    interface OnMarketItemClickListener {
        fun onMarketItemClick(info: CJPaySingleBankActivityInfo)
    }
}
