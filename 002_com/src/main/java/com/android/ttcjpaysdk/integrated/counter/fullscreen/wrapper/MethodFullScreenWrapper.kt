/*
 * Drives the full-screen payment-method page. The init block finds the back button, middle title,
 * method list and loading indicator in the given content view, and the BaseMethodWrapper overrides
 * then act on them. initActions wires the back button to the hosting activity, bindData sets the
 * close icon and title, and showLoading toggles the indicator. Each override first offers the call
 * to PatchProxy and returns early when it answers.
 */
package com.android.ttcjpaysdk.integrated.counter.fullscreen.wrapper

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.android.ttcjpaysdk.base.ui.widget.CJPayTextLoadingView
import com.android.ttcjpaysdk.base.ui.widget.ExtendRecyclerView
import com.android.ttcjpaysdk.integrated.counter.data.CounterResponseBean
import com.android.ttcjpaysdk.integrated.counter.wrapper.BaseMethodWrapper
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

import jaldalix.plugin.union.R

class MethodFullScreenWrapper(contentView: View) : BaseMethodWrapper(contentView){
    companion object {
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
    }
    private lateinit var backView: ImageView
    private lateinit  var middleTitleView: TextView
    private lateinit  var recyclerView: ExtendRecyclerView
    private lateinit var loadingView: CJPayTextLoadingView

    /**
     * The lookups run during construction, so contentView must already contain all four IDs when
     * the wrapper is created.
     */
    init {
        backView = contentView.findViewById(R.id.cj_pay_back_view)
        middleTitleView = contentView.findViewById(R.id.cj_pay_middle_title)
        recyclerView = contentView.findViewById(R.id.cj_pay_payment_method_recycler_view)
        loadingView = contentView.findViewById(R.id.cj_pay_loading_view)
    }

    /**
     * Returns the layout resource for this page unless PatchProxy supplies a result, which is then
     * cast to Int.
     */
    override fun getResId(): Int {
        val fix = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, "cf7de4e3cbd82ec2fd3e10c81702bf2f")
        return if (fix != null) {
            fix.result as Int
        }else R.layout.cj_pay_fragment_integrated_method_style
    }

    override fun initActions() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, "c633886c10f6cbf3f07739430ee5e7e3") != null){
            return
        }
        // The click does nothing when getContext() is not an Activity, for example a
        // ContextWrapper. Otherwise it calls Activity.onBackPressed.
        backView.setOnClickListener {
            if (PatchProxy.proxy(arrayOf<Any>(it), this, changeQuickRedirect, false, "3beb3389b46a82b356be88686080f73e") != null){
                return@setOnClickListener
            }
            var context = getContext()
            var activity: Activity? = null
            if (context is Activity){
                activity = context as Activity
            }
            activity?.onBackPressed()
        }
    }

    override fun bindData(checkoutResponseBean: CounterResponseBean?){
        if (PatchProxy.proxy(arrayOf(checkoutResponseBean), this, changeQuickRedirect, false, "e147ebc8a9ce75d73dc2947aed68667a") != null){
            return
        }
        // Binding only sets the back icon and the title text, and neither step depends on the
        // other.
        setBackImage()
        setTitleData()
    }

    override fun showLoading(show: Boolean) {
        // The Boolean is passed to PatchProxy as a byte: 1 for true and 0 for false.
        if (PatchProxy.proxy(arrayOf<Any>(if (show) 1.toByte() else 0.toByte()), this, changeQuickRedirect, false, "efe7512c80b66659548dc0e9ddc2681f") != null){
            return
        }
        if (show){
            loadingView.show()
        } else {
            loadingView.hide()
        }
    }

    /**
     * Returns the list found in init, so callers get the same instance every time.
     */
    override fun getRecyclerView(): ExtendRecyclerView {
        return recyclerView
    }

    private fun setBackImage() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, "deaea249c5465073f481fc8a9b30818d") != null){
            return
        }
        backView.setImageResource(R.drawable.cj_pay_icon_titlebar_left_close)
    }

    private fun setTitleData() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, "a5dd7135901c736505f09f108a5ffb04") != null){
            return
        }
        // If getContext() or its resources is null, the title falls back to empty text instead of
        // throwing.
        middleTitleView.setText(getContext()?.resources?.getString(R.string.cj_pay_title_more_card) ?: "")
    }
}
