/*
 * Listens on the event bus for the finish-all bind card event and closes its activity without a
 * transition. It is registered and unregistered by CJPayPasswordBaseActivity.
 */
package com.android.ttcjpaysdk.thirdparty.bindcard.password.activity;

import com.android.ttcjpaysdk.base.eventbus.BaseEvent;
import com.android.ttcjpaysdk.base.eventbus.Observer;
import com.android.ttcjpaysdk.base.framework.event.CJPayFinishAllBindCardPageEvent;

class FinishBindCardPageObserver implements Observer {
    final CJPayPasswordBaseActivity activity;

    FinishBindCardPageObserver(CJPayPasswordBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEvent(BaseEvent baseEvent) {
        if (baseEvent instanceof CJPayFinishAllBindCardPageEvent) {
            // Skips a page already finishing, so finish is not run twice.
            if(activity.isFinishing()) {
                return;
            }
            activity.finish();
            // Zero animations make the page close at once.
            activity.overridePendingTransition(0, 0);
        }
    }

    @Override
    public Class<BaseEvent>[] listEvents() {
        // Limits delivery to the one event type handled in onEvent.
        return new Class[]{CJPayFinishAllBindCardPageEvent.class};
    }
}
