/*
 * Wraps a next-step button and a progress bar found in the given view. Clicks are debounced and
 * forwarded to a lambda supplied later through setClickListener. showLoadingView and
 * hideLoadingView post a change that swaps the button label for the spinner and back. btnText is
 * the label restored when loading ends.
 */
package com.android.ttcjpaysdk.thirdparty.view.wrapper

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ProgressBar
import com.android.ttcjpaysdk.base.framework.BaseWrapper
import com.android.ttcjpaysdk.base.framework.listener.CJPayDebouncingOnClickListener
import com.android.ttcjpaysdk.base.theme.widget.CJPayCustomButton
import com.meituan.robust.ChangeQuickRedirect
import com.volcengine.zeus.transform.ZeusTransformUtils
import jaldalix.plugin.union.R
import kotlin.jvm.functions.Function0

class CJPayLoadingBtnWrapper(view: View, private var btnText: String) : BaseWrapper(view) {

    /**
     * Both views must exist in the layout under these ids, or construction fails on the cast.
     */
    private val nextBtn: CJPayCustomButton = (ZeusTransformUtils.preCheckCast(view.findViewById<View>(ZeusTransformUtils.mapRes(R.id.btn_next_step,"id","btn_next_step")),CJPayCustomButton::class.java,"jaldalix.plugin.union") as CJPayCustomButton)
    private val progressLoading: ProgressBar = (ZeusTransformUtils.preCheckCast(view.findViewById<View>(ZeusTransformUtils.mapRes(R.id.progressBar_loading,"id","progressBar_loading")),ProgressBar::class.java,"jaldalix.plugin.union") as ProgressBar)
    /**
     * Stays null until setClickListener is called, and clicks before then do nothing.
     */
    private var btnClick: (()-> Unit)? = null

    init {
        // An empty text keeps whatever label the layout already gives the button.
        if (!TextUtils.isEmpty(btnText)) {
            nextBtn.text = ZeusTransformUtils.preCheckCast(btnText,CharSequence::class.java,"jaldalix.plugin.union") as CharSequence
        }
        nextBtn.setOnClickListener(ZeusTransformUtils.preCheckCast(object : CJPayDebouncingOnClickListener() {
            // btnClick is read at click time, so a listener set after construction still takes
            // effect.
            override fun doClick(v: View?) {
                btnClick?.invoke()
            }
        },View.OnClickListener::class.java,"jaldalix.plugin.union") as View.OnClickListener)
    }

    private fun setLoadingView(isShowLoading:Boolean) {
        // Posting to the root view runs the swap on its message queue rather than inline. While
        // loading, the label is cleared and clicks are disabled. On hide, an empty btnText falls
        // back to the default next-step string resource.
        rootView.post(ZeusTransformUtils.preCheckCast(object : Runnable{
            override fun run() {
                if (isShowLoading) {
                    progressLoading.visibility = View.VISIBLE
                    nextBtn.text = ZeusTransformUtils.preCheckCast("",CharSequence::class.java,"jaldalix.plugin.union") as CharSequence
                    nextBtn.isClickable = false
                } else {
                    progressLoading.visibility = View.GONE
                    nextBtn.text = ZeusTransformUtils.preCheckCast(if (btnText.isEmpty()) (ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context,"jaldalix.plugin.union"),Context::class.java,"jaldalix.plugin.union") as Context).getString(ZeusTransformUtils.mapRes(R.string.cj_pay_loading_btn_next_step,"string","cj_pay_loading_btn_next_step")) else btnText,CharSequence::class.java,"jaldalix.plugin.union") as CharSequence
                    nextBtn.isClickable = true
                }
            }
        },Runnable::class.java,"jaldalix.plugin.union") as Runnable)
    }

    fun setClickListener(click: ()-> Unit) {
        btnClick = ZeusTransformUtils.wrapperContextForParams(click,Function0::class.java,"jaldalix.plugin.union") as (() -> Unit)?
    }

    fun hideLoadingView() {
        setLoadingView(false)
    }

    fun showLoadingView() {
        setLoadingView(true)
    }

    /**
     * Only stores the text; the button shows it at the next hideLoadingView, not right away.
     */
    fun updateBtnText(text: String) {
        btnText = text
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
