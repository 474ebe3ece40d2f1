/*
 * Turns event-bus events into calls on the checkout counter activity. listEvents names the event
 * classes, and onEvent tests the event's class in a fixed order, casting it when it carries data
 * and calling one activity method for each kind. An event matching no branch falls through with no
 * effect. The stored activity is the only state, and every branch acts on it.
 */
package com.android.ttcjpaysdk.thirdparty.counter.activity;

import com.android.ttcjpaysdk.base.eventbus.BaseEvent;
import com.android.ttcjpaysdk.base.eventbus.Observer;
import com.android.ttcjpaysdk.base.framework.event.CJPayBindCardPayEvent;
import com.android.ttcjpaysdk.base.framework.event.CJPayCounterShowFragmentEvent;
import com.android.ttcjpaysdk.base.framework.event.CJPayFinishAllSingleFragmentActivityEvent;
import com.android.ttcjpaysdk.base.framework.event.CJPayForgetPasswordCardEvent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import org.json.JSONObject;

/**
 * Listens on the event bus for the four event classes from listEvents and routes each one to the
 * checkout counter activity it was made for (counterActivity).
 */
public class CJPayCheckoutCounterActivityEventObserver implements Observer {
    public static ChangeQuickRedirect changeQuickRedirect;
    final CJPayCheckoutCounterActivity counterActivity;

    CJPayCheckoutCounterActivityEventObserver(CJPayCheckoutCounterActivity counterActivity) {
        this.counterActivity = (CJPayCheckoutCounterActivity) ZeusTransformUtils.wrapperContextForParams(counterActivity,
                CJPayCheckoutCounterActivity.class, "jaldalix.plugin.union");
    }

    @Override
    public Class<BaseEvent>[] listEvents() {
        // Any class added here needs a matching instanceOf branch in onEvent, because an event
        // that matches no branch there is dropped without effect.
        return new Class[]{CJPayFinishAllSingleFragmentActivityEvent.class,
                CJPayForgetPasswordCardEvent.class, CJPayCounterShowFragmentEvent.class,
                CJPayBindCardPayEvent.class};
    }

    @Override
    public void onEvent(BaseEvent event) {
        // A non-null PatchProxy result stops the event before any branch is tested.
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, "7febc5fd12d2bbbe3081380ddda32026") != null) {
            return;
        }
        if (ZeusTransformUtils.instanceOf(event, CJPayFinishAllSingleFragmentActivityEvent.class)) {
            // Skipped when the activity is already finishing, so a repeated event does not call
            // onFinishSelf a second time.
            if (!this.counterActivity.isFinishing())     {
                this.counterActivity.onFinishSelf();
            }
        } else if (ZeusTransformUtils.instanceOf(event, CJPayForgetPasswordCardEvent.class)) {
            // Calls notifyTradeCreate with a null first argument and the flags true, true, false.
            // What the flags mean is decided inside that method.
            this.counterActivity.notifyTradeCreate(null, true, true, false);
        } else if (ZeusTransformUtils.instanceOf(event, CJPayCounterShowFragmentEvent.class)) {
            // preCheckCast with the plugin key string is used in place of a plain cast. The
            // event's origin type, target type and animation flag then go straight to
            // showFragment.
            CJPayCounterShowFragmentEvent showEvent = (CJPayCounterShowFragmentEvent) ZeusTransformUtils.preCheckCast(event,
                    CJPayCounterShowFragmentEvent.class, "jaldalix.plugin.union");
            this.counterActivity.showFragment(showEvent.getOriginType(), showEvent.getRespectType(), showEvent.isNeedAnimation());
        } else if (ZeusTransformUtils.instanceOf(event, CJPayBindCardPayEvent.class)) {
            CJPayBindCardPayEvent bindCardPayEvent = (CJPayBindCardPayEvent) ZeusTransformUtils.preCheckCast(event,
                    CJPayBindCardPayEvent.class, "jaldalix.plugin.union");
            String subPayType = bindCardPayEvent.getCode();
            JSONObject jsonObject = bindCardPayEvent.getParams();
            // check_list starts as the empty string, so the activity never gets null for it when
            // the event has no params. When params exist but lack the key, optString also yields
            // the empty string.
            String checkList = "";
            if (jsonObject != null) {
                checkList = jsonObject.optString("check_list");
            }
            // The params object is passed on as well, so the activity receives null here whenever
            // the event had none.
            this.counterActivity.processResultFromCardBindOrActivateForNative(subPayType, checkList, bindCardPayEvent.getParams());
        }
    }
}
