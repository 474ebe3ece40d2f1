/*
 * Shows a notice whose message and height come from fragment arguments, and sends both of its
 * clickable views to the same listener callback. initData must run before initViews, because
 * initViews reads argsMsg and argsHeight. bindViews must also run before initViews, because
 * initViews writes to the views it looks up. Both the button and the close view wait 300 ms and
 * then call goChooseOtherMethod, but only while the host activity exists and is not finishing.
 */
package com.android.ttcjpaysdk.thirdparty.counter.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.android.ttcjpaysdk.base.theme.widget.CJPayCustomButton
import com.android.ttcjpaysdk.base.ui.CJPayMiddleTitleText
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.thirdparty.base.CJPayBaseFragment
import jaldalix.plugin.union.R

class CJPayInsufficientBalanceFragment : CJPayBaseFragment() {

    private var button: CJPayCustomButton? = null
    private var closeView: ImageView? = null
    private var middleTitleText: CJPayMiddleTitleText? = null
    private var msgText: TextView? = null
    private var rootView: View? = null
    /**
     * Height in dp. 470 doubles as the "not set" value, so passing 470 explicitly is treated the
     * same as passing nothing and leaves the layout height alone.
     */
    private var argsHeight: Int = 470
    private var argsMsg: String? = null
    /**
     * Set through setActionListener. While it is null, taps on either view do nothing after the
     * delay.
     */
    internal var insufficientFragmentActionListener: InsufficientFragmentActionListener? = null

    /**
     * Keys for the arguments Bundle. The icon URL key is never read in this class.
     */
    companion object {
        const val INSUFFICIENT_HINT_MSG = "insufficient_hint_msg"
        const val INSUFFICIENT_HINT_ICON_URL = "insufficient_hint_icon_url"
        const val INSUFFICIENT_FRAGMENT_HEIGHT = "insufficient_fragment_height"
    }

    override fun getContentViewLayoutId(): Int {
        return R.layout.cj_pay_fragment_insufficient_balance_layout
    }

    override fun initViews(contentView: View?, savedInstanceState: Bundle?) {
        // Only override the layout height when a custom height was passed in
        rootView?.takeIf { argsHeight != 470 }?.apply {
            // Converts dp to pixels, so an argument of 300 becomes dipToPX(context, 300f). If the
            // root view has no layoutParams yet, nothing is resized.
            layoutParams?.height = CJPayBasicUtils.dipToPX(context, argsHeight.toFloat())
        }
        closeView?.setImageResource(R.drawable.cj_pay_icon_titlebar_left_close)
        middleTitleText?.text = "\u6296\u97f3\u652f\u4ed8"
        // A null or empty message keeps whatever text the layout already defines.
        if (!TextUtils.isEmpty(argsMsg))
            msgText?.text = argsMsg
    }

    override fun bindViews(contentView: View?) {
        button = contentView?.findViewById(R.id.insufficient_choose_other_method_btn)
        rootView = contentView?.findViewById(R.id.ll_root_view)
        middleTitleText = contentView?.findViewById(R.id.cj_pay_middle_title)
        closeView = contentView?.findViewById(R.id.cj_pay_back_view)
        msgText = contentView?.findViewById(R.id.insufficient_text)
    }

    override fun initData() {
        arguments?.apply {
            argsMsg = getString(INSUFFICIENT_HINT_MSG)
            // A missing height key falls back to 470, which then skips the resize in initViews.
            argsHeight = getInt(INSUFFICIENT_FRAGMENT_HEIGHT, 470)
        }
    }

    override fun initActions(contentView: View?) {
        button?.setOnClickListener {
            // The callback runs 300 ms later, when the activity may already be gone, so it is
            // checked again at that point rather than at tap time.
            it.postDelayed({
                if (this.activity != null && !this.activity!!.isFinishing) {
                    insufficientFragmentActionListener?.goChooseOtherMethod()
                }
            }, 300)
        }
        // Closing is not a separate action. It triggers the same goChooseOtherMethod callback as
        // the button.
        closeView?.setOnClickListener {
            it.postDelayed({
                if (this.activity != null && !this.activity!!.isFinishing) {
                    insufficientFragmentActionListener?.goChooseOtherMethod()
                }
            }, 300)
        }
    }

    fun setActionListener(inInsufficientFragmentActionListener: InsufficientFragmentActionListener) {
        insufficientFragmentActionListener = inInsufficientFragmentActionListener
    }

    /**
     * Left empty, so this fragment never animates in or out.
     */
    override fun inOrOutWithAnimation(isWithAnimation: Boolean, isShow: Boolean) {

    }

    interface InsufficientFragmentActionListener {
        fun goChooseOtherMethod()
    }

}
