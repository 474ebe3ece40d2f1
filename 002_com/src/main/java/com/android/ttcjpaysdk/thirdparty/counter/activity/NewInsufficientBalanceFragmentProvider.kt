/*
 * Builds a NewInsufficientBalanceFragment and connects its action listener to the front checkout
 * counter activity, so each choice on the insufficient-balance screen drives that activity.
 * Closing calls the activity's insufficientBalance. Continuing or binding a card first refreshes
 * the shared checkout response and the activity's verify parameters from the returned page info,
 * and then starts verification or card binding. Both of those do nothing when verifyPageInfo is
 * null. Choosing another method passes arguments to the activity's method fragment and starts it.
 * The fragment's isDialogStyle decides isFromNormalPage, whether this fragment is hidden, and
 * which animation is used.
 */
package com.android.ttcjpaysdk.thirdparty.counter.activity

import android.os.Bundle
import com.android.ttcjpaysdk.base.framework.manager.CJPayFragmentManager
import com.android.ttcjpaysdk.base.service.ICJPayServiceCallBack
import com.android.ttcjpaysdk.thirdparty.counter.fragment.NewInsufficientBalanceFragment
import com.android.ttcjpaysdk.thirdparty.counter.utils.FrontParamUtils
import com.android.ttcjpaysdk.thirdparty.data.CJPayInsufficientBalanceHintInfo
import com.android.ttcjpaysdk.thirdparty.data.FrontPreTradeInfo
import com.android.ttcjpaysdk.thirdparty.data.FrontVerifyPageInfo
import com.volcengine.zeus.transform.ZeusTransformUtils
import jaldalix.android.support.v4.app.Fragment
import java.io.Serializable

/**
 * Each invoke creates a new fragment with its own listener, and nothing is cached between calls.
 */
class NewInsufficientBalanceFragmentProvider(activity: CJPayFrontCheckoutCounterActivity): () -> NewInsufficientBalanceFragment {

    private val activity = ZeusTransformUtils.wrapperContextForParams(activity, CJPayFrontCheckoutCounterActivity::class.java, "jaldalix.plugin.union") as CJPayFrontCheckoutCounterActivity

    override fun invoke(): NewInsufficientBalanceFragment {
        // Inside apply, the fragment's own activity would shadow this one.
        val activity = this.activity
        return NewInsufficientBalanceFragment().apply {
            this.setActionListener(ZeusTransformUtils.preCheckCast(object : NewInsufficientBalanceFragment.ActionListener {
                override fun closeAll() {
                    activity.insufficientBalance()
                }

                // Runs in a fixed order: update the checkout response and verify params, reselect
                // the method, start verification, and only then set the origin flags.
                override fun continuePay(verifyPageInfo: FrontVerifyPageInfo?, isUseQuickCode: Boolean) {
                    verifyPageInfo?.let {
                        FrontParamUtils.updateCheckoutResponse(it)
                        FrontParamUtils.updateVerifyCommonParams(
                            verifyPageInfo = it,
                            verifyCommonParams = activity.mVerifyCommonParams,
                            isFromInsufficientBalance = true,
                            isDialogStyle = isDialogStyle
                        )
                        activity.initSelectMethod()
                        // The page's skip_no_pwd_confirm flag goes straight into startVerify.
                        activity.startVerify(verifyPageInfo.verify_page_info.skip_no_pwd_confirm)
                        // A dialog-style fragment sets isFromNormalPage to false, and a full-page
                        // one sets it to true.
                        activity.isFromNormalPage = !isDialogStyle
                        activity.isFromInsufficientBalance = true
                        // In dialog style the fragment is hidden only when the static checkout
                        // response has pwd_check_way equal to "0" or need_resign_card set.
                        // Otherwise it stays shown, and in full-page style it is never hidden
                        // here.
                        if (isDialogStyle && ("0" == CJPayCheckoutCounterActivity.checkoutResponseBean.user_info.pwd_check_way
                                || CJPayCheckoutCounterActivity.checkoutResponseBean.need_resign_card)
                        ) {
                            (activity.fragmentManager)?.hideFragment(ZeusTransformUtils.preCheckCast(this@apply, Fragment::class.java, "jaldalix.plugin.union") as Fragment, true)
                        }
                    }
                }

                override fun bindCardPay(verifyPageInfo: FrontVerifyPageInfo?, insufficientBalanceHintInfo: CJPayInsufficientBalanceHintInfo?) {
                    verifyPageInfo?.let {
                        FrontParamUtils.updateCheckoutResponse(it)
                        FrontParamUtils.updateVerifyCommonParams(
                            verifyPageInfo = it,
                            verifyCommonParams = activity.mVerifyCommonParams,
                            isFromInsufficientBalance = true,
                            isDialogStyle = isDialogStyle
                        )
                        // Each card field falls back to an empty string when the hint info or any
                        // link in rec_pay_type.pay_type_data is null. For example, a null
                        // insufficientBalanceHintInfo leads to setBindCardInfo("", "", "").
                        val bankCode = insufficientBalanceHintInfo?.rec_pay_type?.pay_type_data?.bank_code ?: ""
                        val cardType = insufficientBalanceHintInfo?.rec_pay_type?.pay_type_data?.card_type ?: ""
                        val cardAddExt = insufficientBalanceHintInfo?.rec_pay_type?.pay_type_data?.card_add_ext ?: ""
                        activity.setBindCardInfo(bankCode, cardType, cardAddExt)
                        // The fragment itself is cast to ICJPayServiceCallBack and passed as the
                        // callback for card binding.
                        activity.bindCardFromInsufficient(ZeusTransformUtils.preCheckCast(this@apply, ICJPayServiceCallBack::class.java, "jaldalix.plugin.union") as ICJPayServiceCallBack?)
                        activity.isFromNormalPage = !isDialogStyle
                        activity.isFromInsufficientBalance = true
                    }
                }

                override fun gotoOtherMethod(payTypeInfo: FrontPreTradeInfo?, insufficientErrorCode: String?, insufficientErrorMessage: String?) {
                    // The animation is horizontal by default. Dialog style hides this fragment
                    // first and switches to vertical.
                    var anim = CJPayFragmentManager.ANIM_HORIZONTAL
                    if (isDialogStyle) {
                        activity.fragmentManager?.hideFragment(ZeusTransformUtils.preCheckCast(this@apply, Fragment::class.java, "jaldalix.plugin.union") as Fragment?, true)
                        anim = CJPayFragmentManager.ANIM_VERTICAL
                    }
                    // This replaces any existing arguments on the activity's shared method
                    // fragment. The error code and message may be null and are stored as given.
                    activity.frontMethodFragment.arguments = Bundle().apply {
                        putSerializable("param_pay_type_info", ZeusTransformUtils.preCheckCast(payTypeInfo, Serializable::class.java, "jaldalix.plugin.union") as Serializable?)
                        putInt("param_anim", anim)
                        putString("insufficient_error_code", insufficientErrorCode)
                        putString("insufficient_error_message", insufficientErrorMessage)
                    }
                    // The same animation value is used for both enter and exit, and it matches
                    // param_anim in the arguments.
                    activity.fragmentManager?.startFragment(ZeusTransformUtils.preCheckCast(activity.frontMethodFragment, Fragment::class.java, "jaldalix.plugin.union") as Fragment, anim, anim)
                    // Unlike the other two paths, this one leaves isFromNormalPage unchanged.
                    activity.isFromInsufficientBalance = true
                }

            }, NewInsufficientBalanceFragment.ActionListener::class.java, "jaldalix.plugin.union") as NewInsufficientBalanceFragment.ActionListener)
        }
    }
}
