/*
 * Base class for views that show the outcome of a trade query. At construction it inflates the
 * given layout into the content view. Subclasses supply view binding, data binding, actions, one
 * handler per query status (success, fail, processing, timeout, error, network timeout),
 * start/stop and the loading view. Each listener set on it is passed through ZeusTransformUtils
 * before it is stored. The class keeps a live-heart query object and the last query response as
 * shared state, and releaseQuery stops that query and tells the connecting listener that it is no
 * longer connecting.
 */
package com.android.ttcjpaysdk.integrated.counter.wrapper

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes

import com.android.ttcjpaysdk.base.framework.BaseWrapper
import com.android.ttcjpaysdk.integrated.counter.data.TradeQueryBean
import com.android.ttcjpaysdk.integrated.counter.fragment.CJPayCompleteFragment
import com.android.ttcjpaysdk.integrated.counter.utils.CJPayTradeQueryLiveHeart
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.volcengine.zeus.transform.ZeusTransformUtils

abstract class BaseCompleteWrapper constructor(contentView: View, @LayoutRes resId: Int) : BaseWrapper(contentView) {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    var actionListener: CJPayCompleteFragment.ActionListener? = null
        set(value) {
            // When PatchProxy.proxy returns a non-null result, the assignment is skipped and the
            // field keeps its old value; otherwise the listener is wrapped for the plugin context
            // and then stored.
            if (PatchProxy.proxy(arrayOf<Any?>(value), this, changeQuickRedirect, false, "a314168451158de3047a9ef6192a6080") != null) {
                return
            }
            field = ZeusTransformUtils.wrapperContextForParams(value, CJPayCompleteFragment.ActionListener::class.java, "jaldalix.plugin.union") as CJPayCompleteFragment.ActionListener?;
        }

    var onQueryConnectingListener: OnQueryConnectingListener? = null
        set(value) {
            // This uses the same guard and wrapping as actionListener, so a skipped call leaves
            // the previous listener in place.
            if (PatchProxy.proxy(arrayOf<Any?>(value), this, changeQuickRedirect, false, "79eb2c75145410650e43414edd623180") != null) {
                return
            }
            field = ZeusTransformUtils.wrapperContextForParams(value, OnQueryConnectingListener::class.java, "jaldalix.plugin.union") as OnQueryConnectingListener?
        }

    var paymentType: String? = null

    /**
     * This class never changes this flag; subclasses track here whether the live-heart query was
     * started.
     */
    var mIsTradeQueryLiveHeartStart = false

    var mOnCompleteWrapperListener: OnCompleteWrapperListener? = null
        set(value) {
            // This uses the same guard and wrapping as the other listener setters.
            if (PatchProxy.proxy(arrayOf<Any?>(value), this, changeQuickRedirect, false, "ecb9385926f54501b8f6a645e53bc68e") != null) {
                return
            }
            field = ZeusTransformUtils.wrapperContextForParams(value, OnCompleteWrapperListener::class.java, "jaldalix.plugin.union") as OnCompleteWrapperListener?
        }

    var mTradeQueryLiveHeart: CJPayTradeQueryLiveHeart? = null

    @JvmField
    var queryResponseBean: TradeQueryBean? = null

    fun getQueryResponseBean(): TradeQueryBean? = queryResponseBean

    init {
        // This runs after the BaseWrapper constructor, so getContext() is usable; the resId layout
        // is inflated with a wrapped context and attached to contentView, which is cast to
        // ViewGroup here and so is expected to be one.
        ZeusTransformUtils.inflate(LayoutInflater.from(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context), resId, ZeusTransformUtils.preCheckCast(contentView, ViewGroup::class.java, "jaldalix.plugin.union") as ViewGroup, "jaldalix.plugin.union")
    }

    abstract fun bindViews()

    abstract fun bindData()

    abstract fun initActions()

    abstract fun processSuccessStatus()

    abstract fun processFailStatus()

    abstract fun processProcessingStatus()

    abstract fun processTimeoutStatus()

    abstract fun processErrorStatus(type: String)

    abstract fun processNetworkTimeoutStatus()

    abstract fun onStart()

    abstract fun onStop()

    abstract fun setLoadingViewAndStatusBar(isShow: Boolean)

    @LayoutRes
    abstract fun getContentViewLayoutId(): Int

    open fun releaseQuery() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, "4723e4dd36f9022ce84a577fbae48e24") != null) {
            return
        }
        // Both calls are null-safe, so this can run before any query was started or after the
        // listeners were cleared.
        mTradeQueryLiveHeart?.stop()
        onQueryConnectingListener?.setQueryConnecting(false)
    }

    interface OnCompleteWrapperListener {
        fun onPayButtonClick(pt: String)
    }

    interface OnQueryConnectingListener {
        fun setQueryConnecting(connecting: Boolean)
    }
}
