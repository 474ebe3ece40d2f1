/*
 * Turns event-bus messages into actions on one front checkout counter activity, such as closing
 * it, switching to bind-card pay or hiding a fragment. listEvents names the subscribed event
 * classes. onEvent checks the event's type in an if-else chain, so only the first matching branch
 * runs.
 */
package com.android.ttcjpaysdk.thirdparty.counter.activity

import com.android.ttcjpaysdk.base.CJPayCallBackCenter
import com.android.ttcjpaysdk.base.eventbus.BaseEvent
import com.android.ttcjpaysdk.base.eventbus.Observer
import com.android.ttcjpaysdk.base.framework.event.CJPayBindCardPayEvent
import com.android.ttcjpaysdk.base.framework.event.CJPayCloseFrontCounterActivityEvent
import com.android.ttcjpaysdk.base.framework.event.CJPayCounterShowFragmentEvent
import com.android.ttcjpaysdk.base.framework.event.CJPayFinishAllSingleFragmentActivityEvent
import com.android.ttcjpaysdk.base.framework.event.CJPayFinishPayAfterUseEvent
import com.android.ttcjpaysdk.base.framework.event.CJPayForgetPasswordCardEvent
import com.android.ttcjpaysdk.base.framework.event.CJPayNewCardCancelEvent
import com.android.ttcjpaysdk.base.framework.event.HidePreDialogEvent
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayResult

class CJPayFrontCheckoutCounterActivityMObserver(private val activity: CJPayFrontCheckoutCounterActivity) :
    Observer {

    override fun onEvent(event: BaseEvent) {
            if (event is CJPayFinishAllSingleFragmentActivityEvent) {
                // Avoids finishing twice once the activity is already finishing.
                if (activity.isFinishing) {
                    return
                }
                activity.onFinishSelf()
            } else if (event is CJPayBindCardPayEvent){
                // If params is null, both the check_list value and the params passed are null.
                activity.switchBindCardPay(event.code, event.params?.optString("check_list"), event.params)
            } else if (event is CJPayCloseFrontCounterActivityEvent) {
                // Closes only when the token equals this activity's toString(), verifyManager
                // reports empty, and both fragment checks return false. A null verifyManager
                // blocks the close, since the test needs true.
                if (event.token == activity.toString() && activity.verifyManager?.isEmpty == true
                    && !activity.isNewInsufficientFragment() && !activity.isFrontMethodFragment()
                ) {
                    // The cancel code is set before closeAll(), in the same order as in the
                    // new-card cancel branch.
                    CJPayCallBackCenter.getInstance().setResultCode(TTCJPayResult.PAY_RESULT_CANCEL)
                    activity.closeAll()
                }
            } else if (event is CJPayNewCardCancelEvent) {
                CJPayCallBackCenter.getInstance().setResultCode(TTCJPayResult.PAY_RESULT_CANCEL)
                activity.closeAll()
            } else if (event is HidePreDialogEvent) {
                // Hides the fragment only when the counter came from insufficient balance and that
                // fragment uses dialog style. A null fragmentManager makes this a no-op.
                if (activity.isFromInsufficientBalance && activity.newInsufficientBalanceFragment.isDialogStyle) {
                    activity.fragmentManager?.hideFragment(activity.newInsufficientBalanceFragment, true)
                }
            } else if (event is CJPayFinishPayAfterUseEvent) {
                activity.closeAll()
            }
    }

    override fun listEvents(): Array<Class<out BaseEvent>> {
        return arrayOf(
            CJPayFinishAllSingleFragmentActivityEvent::class.java,
            CJPayForgetPasswordCardEvent::class.java,
            CJPayCounterShowFragmentEvent::class.java,
            CJPayBindCardPayEvent::class.java,
            CJPayCloseFrontCounterActivityEvent::class.java,
            CJPayNewCardCancelEvent::class.java,
            HidePreDialogEvent::class.java,
            CJPayFinishPayAfterUseEvent::class.java
        )
    }
}
