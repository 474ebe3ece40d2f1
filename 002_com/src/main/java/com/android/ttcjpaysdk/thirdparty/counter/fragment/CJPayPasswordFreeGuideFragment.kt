/*
 * Specializes the password-related guide fragment by plugging in a PasswordFreeGuideWrapper. Its
 * button opens password-free payment through the presenter, and the response is reported as
 * toasts. It can also update the wrapper's button label and reports the guide type as "open".
 */
package com.android.ttcjpaysdk.thirdparty.counter.fragment

import android.os.Bundle
import android.view.View
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.thirdparty.counter.wrapper.PasswordFreeGuideWrapper
import com.android.ttcjpaysdk.thirdparty.counter.wrapper.PasswordRelatedGuideWrapper
import com.android.ttcjpaysdk.thirdparty.data.CJPayWithoutPwdResponse
import jaldalix.plugin.union.R

class CJPayPasswordFreeGuideFragment : CJPayPasswordRelatedGuideFragment() {

    /**
     * Picks which success toast initViews shows.
     */
    private var payAfterUse: Boolean = false

    fun setPayAfterUse(payAfterUse: Boolean) {
        this.payAfterUse = payAfterUse
    }

    override fun initViews(contentView: View?, savedInstanceState: Bundle?) {
        // Comparing a nullable value with false means a null guide or null flag shows no toast;
        // only an explicit false does.
        if (guide?.is_guide_after_pay_new_style == false) {
            if (payAfterUse) {
                CJPayBasicUtils.displayToast(context, R.string.cj_pay_order_succeed)
            } else {
                CJPayBasicUtils.displayToast(context, R.string.cj_pay_succeed)
            }
        }
        (guideWrapper as? PasswordFreeGuideWrapper)?.initViews(guide)
    }

    override fun initGuideWrapper(contentView: View): PasswordRelatedGuideWrapper {
        val rootView = contentView.findViewById<View>(R.id.pwd_related_guide_root_view)
        val wrapper = PasswordFreeGuideWrapper(rootView)
        // The wrapper gets clickAction from the base class, so its taps go back to the base
        // fragment.
        wrapper.setActionCallback(clickAction)
        return wrapper
    }

    override fun onBtnExecute() {
        getWithoutPwdPresenter()?.openPayWithoutPwd()
    }

    override fun doResultSuccess(result: CJPayWithoutPwdResponse) {
        // The open result is shown for 3000 ms. The button label is replaced only when the
        // response carries non-empty text.
        CJPayBasicUtils.displayToast(activity, result.nopwd_open_result, 3000)
        if (!result.nopwd_button_text.isNullOrEmpty()) {
            guideWrapper?.updateBtnContent(result.nopwd_button_text!!)
        }
    }

    override fun doResultFailWithCode(result: CJPayWithoutPwdResponse) {
        // On failure only the result text is shown, using the default toast duration.
        CJPayBasicUtils.displayToast(activity, result.nopwd_open_result)
    }

    override fun getGuideType(): String {
        return "open"
    }
}
