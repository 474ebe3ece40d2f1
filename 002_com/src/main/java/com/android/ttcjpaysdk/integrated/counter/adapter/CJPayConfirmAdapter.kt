/*
 * Wraps a type-specific ConfirmAdapterProxy, obtained from IntegratedFactory for the given context
 * and type, in a RecyclerView adapter that forwards item count, view types, holder creation and
 * binding to it. Three listener slots are stored here and copied onto each BaseViewHolder when it
 * is created, so they must be set before the list builds its holders. Data updates and the
 * show/hide loading calls change state, either in the proxy or in companion flags shared by all
 * instances, and then call notifyDataSetChanged so every row is rebound. Each public method,
 * listener setter and flag accessor first calls PatchProxy.proxy; when that returns non-null, the
 * method returns that result or returns early, skipping its own body.
 */
package com.android.ttcjpaysdk.integrated.counter.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import com.android.ttcjpaysdk.base.ui.data.IconTips
import com.android.ttcjpaysdk.integrated.counter.IntegratedFactory
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo
import com.android.ttcjpaysdk.integrated.counter.viewholder.BaseViewHolder
import com.android.ttcjpaysdk.integrated.counter.viewholder.SingleTypeViewHolder
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import com.volcengine.zeus.transform.ZeusTransformUtils

import jaldalix.android.support.v7.widget.RecyclerView
import jaldalix.plugin.union.R

import java.util.ArrayList

/**
 * showNum is handed to the proxy only once, in init; assigning the showNum property later does not
 * call setShowNum again anywhere in this class.
 */
class CJPayConfirmAdapter(context: Context?, type: Int, var showNum: Int) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val type: Int
    /**
     * Null when the factory has nothing for this type, and every delegating method then falls
     * back: zero items, view type 0, no binding and null data.
     */
    private var confirmAdapter: ConfirmAdapterProxy?
    private val inflate: LayoutInflater

    val context: Context?
    var onConfirmAdapterListener: OnConfirmAdapterListener? = null
        set(onConfirmAdapterListener) {
            // A non-null patch result means the new listener is never stored, so holders created
            // afterwards keep getting the previous value.
            if (PatchProxy.proxy(arrayOf<Any?>(onConfirmAdapterListener), this, changeQuickRedirect, false, "d0bbf4daac371485f8a3ef121cf3d900") != null) {
                return
            }
            // The listener is kept in its wrapped form, and that wrapped reference is what
            // onCreateViewHolder copies onto holders.
            field = ZeusTransformUtils.wrapperContextForParams(onConfirmAdapterListener, OnConfirmAdapterListener::class.java, "jaldalix.plugin.union") as OnConfirmAdapterListener?
        }
    var onDyPayConfirmAdapterListener: OnDyPayConfirmAdapterListener? = null
        set(onDyPayConfirmAdapterListener) {
            if (PatchProxy.proxy(arrayOf<Any?>(onDyPayConfirmAdapterListener), this, changeQuickRedirect, false, "0535bc5d100aa5f18a4f6242c080a00d") != null) {
                return
            }
            // Wrapped the same way as the other listener and read only when a holder is created.
            field = ZeusTransformUtils.wrapperContextForParams(onDyPayConfirmAdapterListener, OnDyPayConfirmAdapterListener::class.java, "jaldalix.plugin.union") as OnDyPayConfirmAdapterListener?
        }
    var onConfirmBannerAdapterListener: OnConfirmBannerAdapterListener? = null
        set(onConfirmBannerAdapterListener) {
            if (PatchProxy.proxy(arrayOf<Any?>(onConfirmBannerAdapterListener), this, changeQuickRedirect, false, "efc4ce41fdd2ec5084b9339c8d73ee51") != null) {
                return
            }
            field = ZeusTransformUtils.wrapperContextForParams(onConfirmBannerAdapterListener, OnConfirmBannerAdapterListener::class.java, "jaldalix.plugin.union") as OnConfirmBannerAdapterListener?
        }

    init {
        // The incoming context is wrapped twice for the plugin package, and this wrapped context
        // is the one passed to the factory and the LayoutInflater.
        this.context = ZeusTransformUtils.wrapperContext(ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "jaldalix.plugin.union") as Context?, "jaldalix.plugin.union")
        this.type = type
        this.confirmAdapter = IntegratedFactory.getConfirmAdapter(this.context, type)
        this.confirmAdapter?.setShowNum(showNum)
        // These flags live in the companion, so constructing any adapter clears them for every
        // instance, while isLoading and isBannerLoading keep their current values.
        isWxBankCardLoading = false
        isDyPayAddNewCardLoading = false
        this.inflate = LayoutInflater.from(this.context)
    }

    override fun getItemCount(): Int {
        val result: PatchProxyResult? = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, "395f6cbfaeea81eb7fe57340afd148a4")
        if (result != null) {
            return result.result as Int
        }
        // With no proxy the list reports 0 rows, so RecyclerView asks for no view types, holders
        // or bindings.
        return this.confirmAdapter?.getItemCount() ?: 0
    }

    override fun getItemViewType(position: Int): Int {
        val result: PatchProxyResult? = PatchProxy.proxy(arrayOf<Any?>(position), this, changeQuickRedirect, false, "2e350aef0ebbae88f5946d9294382d2c")
        if (result != null) {
            return result.result as Int
        }
        // The proxy alone decides how positions map to view types; 0 is returned only when there
        // is no proxy.
        return this.confirmAdapter?.getItemViewType(position) ?: 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val result: PatchProxyResult? = PatchProxy.proxy(arrayOf<Any?>(parent, viewType), this, changeQuickRedirect, false, "61adbd11cf3254f5f6c7e7681abacc44")
        if (result != null) {
            return result.result as RecyclerView.ViewHolder
        }
        // Listeners are copied by reference at creation time. A listener set after a holder exists
        // does not reach that holder until it is recreated, and holders that are not
        // BaseViewHolder get none.
        val holder = this.confirmAdapter?.onCreateViewHolder(parent, viewType)
        if (holder is BaseViewHolder) {
            holder.onConfirmAdapterListener = this.onConfirmAdapterListener
            holder.onDyPayConfirmAdapterListener = this.onDyPayConfirmAdapterListener
            holder.onConfirmBannerAdapterListener = this.onConfirmBannerAdapterListener
        }
        // Fall back to the single-type layout when the proxy gives no holder
        return if (holder == null) SingleTypeViewHolder(ZeusTransformUtils.inflate(this.inflate, ZeusTransformUtils.mapRes(R.layout.cj_pay_item_confirm_single_type_layout, "layout", "cj_pay_item_confirm_single_type_layout"), parent, false, "jaldalix.plugin.union")) as RecyclerView.ViewHolder else holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (PatchProxy.proxy(arrayOf<Any?>(holder, position), this, changeQuickRedirect, false, "241c6756ae28ec0f5b016d0eb2da0b01") != null) {
            return
        }
        // Binding is left entirely to the proxy, so when confirmAdapter is null the fallback
        // single-type holder is never filled here.
        this.confirmAdapter?.onBindViewHolder(holder, position)
    }

    fun dataChangedNotify(list: ArrayList<PaymentMethodInfo>) {
        if (PatchProxy.proxy(arrayOf<Any?>(list), this, changeQuickRedirect, false, "a523768498f7960c07b528c2a6e8b428") != null) {
            return
        }
        // The proxy is updated before notifyDataSetChanged, so the rebind pass reads the new list.
        this.confirmAdapter?.dataChangedNotify(list)
        notifyDataSetChanged()
    }

    fun showLoading() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, "8a3e258d1e7324023b6b9e44c6c17425") != null) {
            return
        }
        // Example: showLoading sets the shared flag to true and then rebinds every visible row so
        // each can read it; hideLoading sets it back to false and rebinds again.
        isLoading = true
        notifyDataSetChanged()
    }

    fun hideLoading() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, "7a76e726165f076a5e8e8f6b8e39836b") != null) {
            return
        }
        isLoading = false
        notifyDataSetChanged()
    }

    fun showBannerLoading() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, "c9f2ef2931ad99a2188ee2e0f8771994") != null) {
            return
        }
        // The banner flag and the two flags below follow the same set-then-rebind pattern, each
        // toggled by its own show/hide pair.
        isBannerLoading = true
        notifyDataSetChanged()
    }

    fun hideBannerLoading() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, "744447770fc85df30583dfe878026723") != null) {
            return
        }
        isBannerLoading = false
        notifyDataSetChanged()
    }

    fun showWxBankCardLoading() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, "c351dc0ce49f14945a83e3c9d9d1f22a") != null) {
            return
        }
        isWxBankCardLoading = true
        notifyDataSetChanged()
    }

    fun hideWxBankCardLoading() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, "de7fcc490f2a773594b69617cf7eeb9c") != null) {
            return
        }
        isWxBankCardLoading = false
        notifyDataSetChanged()
    }

    fun showDyPayAddNewCardLoading() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, "2e8af91571d64c1b0d8b30ee81aa2933") != null) {
            return
        }
        isDyPayAddNewCardLoading = true
        notifyDataSetChanged()
    }

    fun hideDyPayAddNewCardLoading() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, "4e873a91c588285f0ab5472c954a36bc") != null) {
            return
        }
        isDyPayAddNewCardLoading = false
        notifyDataSetChanged()
    }

    fun getAdapterData(): ArrayList<PaymentMethodInfo>? {
        val result: PatchProxyResult? = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, "01f48c04452a2110730e9d5646fc9ead")
        if (result != null) {
            @Suppress("UNCHECKED_CAST")
            return result.result as ArrayList<PaymentMethodInfo>?
        }
        // Returns the proxy's current list, or null when there is no proxy.
        return this.confirmAdapter?.getData()
    }

    fun clearAdapterShowNum() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, "49e6a9835185fe7a42e565aa30584399") != null) {
            return
        }
        // The reset of the shown-row count is delegated to the proxy, and then every row is
        // redrawn.
        this.confirmAdapter?.clearAdapterShowNum()
        notifyDataSetChanged()
    }

    // Loading flags are shared by all adapter instances and read by the view holders
    companion object {
        /**
         * A single hook shared by all instances, including the companion flag accessors below.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        @Volatile
        var isLoading: Boolean = false
            set(value) {
                // The Boolean is passed to PatchProxy as a Byte, 1 for true and 0 for false; a
                // non-null result leaves the field unchanged.
                if (PatchProxy.proxy(arrayOf<Any?>((if (value) 1 else 0).toByte()), this, changeQuickRedirect, false, "a5c9b0a4f058e86c90692f1600dfcc3d") != null) {
                    return
                }
                field = value
            }
            get() {
                val result: PatchProxyResult? = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, "f1165926d4aa4908ad7852f93b0762ed")
                // A patched getter returns its own Boolean in place of the stored field.
                return if (result != null) result.result as Boolean else field
            }
        var isBannerLoading: Boolean = false
            set(value) {
                if (PatchProxy.proxy(arrayOf<Any?>((if (value) 1 else 0).toByte()), this, changeQuickRedirect, false, "9ff3bdb905bc8db45b1ad2cbf5e06393") != null) {
                    return
                }
                field = value
            }
            get() {
                val result: PatchProxyResult? = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, "751f6a7f2f43c062be3313bded361c35")
                return if (result != null) result.result as Boolean else field
            }
        var isWxBankCardLoading: Boolean = false
            set(value) {
                if (PatchProxy.proxy(arrayOf<Any?>((if (value) 1 else 0).toByte()), this, changeQuickRedirect, false, "9957511cf37739b5088ad1130a84579f") != null) {
                    return
                }
                field = value
            }
            get() {
                val result: PatchProxyResult? = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, "1dc87b621cbfe309d3b3ff12987c528d")
                return if (result != null) result.result as Boolean else field
            }
        var isDyPayAddNewCardLoading: Boolean = false
            set(value) {
                if (PatchProxy.proxy(arrayOf<Any?>((if (value) 1 else 0).toByte()), this, changeQuickRedirect, false, "dcb3e25c86a381ce1208f3f3b31195cc") != null) {
                    return
                }
                field = value
            }
            get() {
                val result: PatchProxyResult? = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, "09b237a19e5e1d9cb3ab1396ce6b57c9")
                return if (result != null) result.result as Boolean else field
            }
    }

    /**
     * These callbacks are handed to each BaseViewHolder in onCreateViewHolder; the adapter itself
     * never invokes them.
     */
    interface OnConfirmAdapterListener {
        fun onClickBanner(paymentMethodInfo: PaymentMethodInfo)

        fun onClickMorePayMethod()

        fun onSelectDetail(paymentMethodInfo: PaymentMethodInfo)

        fun onSelectPaymentMethodInfo(paymentMethodInfo: PaymentMethodInfo)
    }

    /**
     * These are handed to holders alongside the general listener, and their selection callbacks
     * overlap with it by name.
     */
    interface OnDyPayConfirmAdapterListener {
        fun onClickBindCard(paymentMethodInfo: PaymentMethodInfo)

        fun onClickCreditPayVoucherItem(paymentMethodInfo: PaymentMethodInfo)

        fun onClickIconTips(iconTips: IconTips?)

        fun onSelectDetail(paymentMethodInfo: PaymentMethodInfo)

        fun onSelectPaymentMethodInfo(paymentMethodInfo: PaymentMethodInfo)
    }

    /**
     * These banner callbacks are likewise passed to holders and are never called by the adapter.
     */
    interface OnConfirmBannerAdapterListener {
        fun onClickBanner()

        fun onClickBannerSubPayList(paymentMethodInfo: PaymentMethodInfo)

        fun onClickBannerWxBankCard()
    }
}
