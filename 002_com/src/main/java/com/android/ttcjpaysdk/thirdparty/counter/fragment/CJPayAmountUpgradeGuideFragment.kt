/*
 * Supplies the amount-upgrade variant of the password-related guide page: its guide type string,
 * an AmountUpgradeGuideWrapper around the guide root view, and a button action that asks the
 * presenter to upgrade the amount. The parent class drives the flow and calls back into the result
 * hooks here. A success shows the server message and may relabel the button. Both failure paths
 * lock clicks and close the page after two seconds.
 */
package com.android.ttcjpaysdk.thirdparty.counter.fragment

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.thirdparty.counter.wrapper.AmountUpgradeGuideWrapper
import com.android.ttcjpaysdk.thirdparty.counter.wrapper.PasswordRelatedGuideWrapper
import com.android.ttcjpaysdk.thirdparty.data.CJPayWithoutPwdResponse
import com.volcengine.zeus.transform.HostPartUtils
import com.volcengine.zeus.transform.ZeusTransformUtils

import jaldalix.plugin.union.R

class CJPayAmountUpgradeGuideFragment : CJPayPasswordRelatedGuideFragment() {
    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getGuideType(): String {
        return "promote_quota"
    }

    override fun initGuideWrapper(contentView: View): PasswordRelatedGuideWrapper {
        // The wrapper gets the parent's clickAction so taps on its views go through the parent's
        // shared click handling.
        val guideWrapper = AmountUpgradeGuideWrapper(contentView.findViewById<View>(ZeusTransformUtils.mapRes(R.id.pwd_related_guide_root_view, "id", "pwd_related_guide_root_view")))
        guideWrapper.setActionCallback(clickAction)
        return ZeusTransformUtils.preCheckCast(guideWrapper, PasswordRelatedGuideWrapper::class.java, "jaldalix.plugin.union") as PasswordRelatedGuideWrapper
    }

    override fun onBtnExecute() {
        // Does nothing when no presenter is available.
        getWithoutPwdPresenter()?.amountUpgrade()
    }

    override fun initViews(contentView: View?, savedInstanceState: Bundle?) {
        val wrapper = guideWrapper
        if (wrapper != null) {
            (ZeusTransformUtils.preCheckCast(if (ZeusTransformUtils.instanceOf(wrapper, AmountUpgradeGuideWrapper::class.java)) wrapper else null, AmountUpgradeGuideWrapper::class.java, "jaldalix.plugin.union") as AmountUpgradeGuideWrapper?)?.initViews(guide)
        }
    }

    override fun doResultSuccess(result: CJPayWithoutPwdResponse) {
        CJPayBasicUtils.displayToast(ZeusTransformUtils.preCheckCast(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context?, result.nopwd_modify_result, 3000)
        // The toast stays up for 3000 ms. The button is relabelled only when the response carries
        // non-empty text.
        if (!TextUtils.isEmpty(ZeusTransformUtils.preCheckCast(result.nopwd_button_text, CharSequence::class.java, "jaldalix.plugin.union") as CharSequence?)) {
            guideWrapper?.updateBtnContent(result.nopwd_button_text)
        }
    }

    override fun doResultFailWithCode(result: CJPayWithoutPwdResponse) {
        // Clicks are turned off first so nothing can be triggered again during the 2000 ms before
        // the page closes.
        enableClick = false
        CJPayBasicUtils.displayToast(ZeusTransformUtils.preCheckCast(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context?, result.nopwd_modify_result)
        delayClosePage(2000L)
    }

    override fun onPayWithoutPwdFail(errorCode: String?, errorMessage: String?) {
        // The parent's failure handling runs first, and then the same lockout and delayed close as
        // a coded failure.
        super.onPayWithoutPwdFail(errorCode, errorMessage)
        enableClick = false
        delayClosePage(2000L)
    }
}
