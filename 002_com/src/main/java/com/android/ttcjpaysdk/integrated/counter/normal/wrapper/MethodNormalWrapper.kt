/*
 * Wraps the "more cards" payment-method screen, looking up the back arrow, centred title, method
 * list and loading view inside the given content view so BaseMethodWrapper can drive them.
 * bindData ignores the response bean and only sets the back icon and title text, while initActions
 * sends back-arrow taps to the host Activity's back handling.
 */
package com.android.ttcjpaysdk.integrated.counter.normal.wrapper

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.android.ttcjpaysdk.base.framework.manager.CJPayFragmentManager
import com.android.ttcjpaysdk.base.ui.widget.CJPayTextLoadingView
import com.android.ttcjpaysdk.base.ui.widget.ExtendRecyclerView
import com.android.ttcjpaysdk.integrated.counter.data.CounterResponseBean
import com.android.ttcjpaysdk.integrated.counter.wrapper.BaseMethodWrapper

import jaldalix.plugin.union.R

class MethodNormalWrapper(contentView: View) : BaseMethodWrapper(contentView) {

    private val backView: ImageView = contentView.findViewById(R.id.cj_pay_back_view)
    private val middleTitleView: TextView = contentView.findViewById(R.id.cj_pay_middle_title)
    private val recyclerView: ExtendRecyclerView = contentView.findViewById(R.id.cj_pay_payment_method_recycler_view)
    private val loadingView: CJPayTextLoadingView = contentView.findViewById(R.id.cj_pay_loading_view)

    override fun getResId(): Int {
        return R.layout.cj_pay_fragment_integrated_method_style
    }

    override fun initActions() {
        backView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // When isShowInsufficient is set, outAnim is switched to the vertical animation
                // before going back, so that this exit uses it.
                if (isShowInsufficient) {
                    outAnim = CJPayFragmentManager.ANIM_VERTICAL
                }
                // If context is not an Activity, the cast yields null and the tap does nothing.
                val activity = context as? Activity
                activity?.onBackPressed()
            }
        })
    }

    override fun bindData(checkoutResponseBean: CounterResponseBean?) {
        setBackImage()
        setTitleData()
    }

    override fun showLoading(show: Boolean) {
        if (show) {
            loadingView.show()
        } else {
            loadingView.hide()
        }
    }

    override fun getRecyclerView(): ExtendRecyclerView {
        return recyclerView
    }

    private fun setBackImage() {
        backView.setImageResource(R.drawable.cj_pay_icon_titlebar_left_arrow)
    }

    private fun setTitleData() {
        // If context or its resources are null, the title is set to an empty string.
        middleTitleView.text = context?.resources?.getString(R.string.cj_pay_title_more_card) ?: ""
    }
}
