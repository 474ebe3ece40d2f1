/*
 * Event-bus observer that passes bank-card events on to the activity that owns it. listEvents
 * names the three event types it subscribes to, and onEvent branches on the type of each event.
 * Unbind and add successes go to the activity's matching hooks. The finish-all event closes the
 * activity with no transition, unless it is already finishing.
 */
package com.android.ttcjpaysdk.thirdparty.front.mybankcard.activity;

import com.android.ttcjpaysdk.base.eventbus.BaseEvent;
import com.android.ttcjpaysdk.base.eventbus.Observer;
import com.android.ttcjpaysdk.base.framework.event.CJPayAddBankCardSucceedEvent;
import com.android.ttcjpaysdk.base.framework.event.CJPayFinishAllSingleFragmentActivityEvent;
import com.android.ttcjpaysdk.base.framework.event.CJPayUntiedBankCardSucceedEvent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public class CJPayMyBankCardBaseActivityObserver implements Observer {

    public static ChangeQuickRedirect changeQuickRedirect;
    final CJPayMyBankCardBaseActivity activity;

    CJPayMyBankCardBaseActivityObserver(CJPayMyBankCardBaseActivity activity) {
        this.activity = (CJPayMyBankCardBaseActivity) ZeusTransformUtils.wrapperContextForParams(activity, CJPayMyBankCardBaseActivity.class, "jaldalix.plugin.union");
    }

    @Override
    public void onEvent(BaseEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, "eda101fa1e466858f79bfaeef500c7ce") != null) {
            return;
        }
        // The checks run in order and each match returns, so an event is handled by at most one
        // branch.
        if (ZeusTransformUtils.instanceOf(event, CJPayUntiedBankCardSucceedEvent.class)) {
            activity.onUntiedBankCardSucceed();
            return;
        }
        if (ZeusTransformUtils.instanceOf(event, CJPayAddBankCardSucceedEvent.class)) {
            activity.onAddBankCardSucceed();
            return;
        }
        if (ZeusTransformUtils.instanceOf(event, CJPayFinishAllSingleFragmentActivityEvent.class)) {
            // Skips an activity that is already finishing, so finish and onFinish do not run a
            // second time.
            if (activity.isFinishing()) {
                return;
            }
            activity.finish();
            // Zero enter and exit animations, so the activity closes without a visible transition.
            activity.overridePendingTransition(0, 0);
        }
    }

    @Override
    public Class<BaseEvent>[] listEvents() {
        // The order of this list does not matter, because onEvent checks each type itself.
        return new Class[]{
                CJPayUntiedBankCardSucceedEvent.class,
                CJPayFinishAllSingleFragmentActivityEvent.class,
                CJPayAddBankCardSucceedEvent.class
        };
    }
}
