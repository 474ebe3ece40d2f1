package com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.activity;

import com.android.ttcjpaysdk.base.eventbus.BaseEvent;
import com.android.ttcjpaysdk.base.eventbus.Observer;
import com.android.ttcjpaysdk.base.framework.event.CJPayFinishAllBindCardPageEvent;
import com.android.ttcjpaysdk.base.framework.event.CJPaySelectCountryNameEvent;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.Map;

public class CJPayBindCardBaseActivity$1 implements Observer {
  final CJPayBindCardBaseActivity activity;

  CJPayBindCardBaseActivity$1(CJPayBindCardBaseActivity currentinstance) {
    this.activity = (CJPayBindCardBaseActivity) ZeusTransformUtils.wrapperContextForParams(currentinstance, CJPayBindCardBaseActivity.class, "jaldalix.plugin.union");
  }

  /**
   * The event bus passes only these two event types to onEvent.
   */
  public Class<BaseEvent>[] listEvents() {
    return new Class[] {
      CJPayFinishAllBindCardPageEvent.class,
      CJPaySelectCountryNameEvent.class,
    };
  }

  public void onEvent(BaseEvent event) {
    if (ZeusTransformUtils.instanceOf(event, CJPayFinishAllBindCardPageEvent.class)) {
      // Cleared even when the activity is already finishing, so the shared bean is always
      // released.
      activity.releaseParams();

      if (activity.isFinishing()) return;
      activity.finish();
      // Zero animations make the page close with no exit transition.
      activity.overridePendingTransition(0, 0);
    } else if (ZeusTransformUtils.instanceOf(event, CJPaySelectCountryNameEvent.class)) {
      Map<String, String> params = ((CJPaySelectCountryNameEvent) ZeusTransformUtils.preCheckCast(event, CJPaySelectCountryNameEvent.class, "jaldalix.plugin.union")).getParams();
      activity.onSelectedCountryName(params);
    }
  }
}
