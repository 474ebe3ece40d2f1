package com.android.ttcjpaysdk.base.utils;

import com.android.ttcjpaysdk.base.timer.CJPayTimer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

/**
 * Forwards callbacks after checkCountDownTimer reattaches a listener. It is only created with a
 * non-null listener.
 */
public class CJPayCountDownTimeUtil$2 implements CJPayTimer.TickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final CJPayCountDownTimeUtil util;
    final CJPayCountDownTimeUtil.OnTickListener onTickListener;
    final String key;

    CJPayCountDownTimeUtil$2(CJPayCountDownTimeUtil util, CJPayCountDownTimeUtil.OnTickListener listener, String key) {
        this.onTickListener = (CJPayCountDownTimeUtil.OnTickListener) ZeusTransformUtils.wrapperContextForParams(listener,CJPayCountDownTimeUtil.OnTickListener.class,"jaldalix.plugin.union");
        this.util = util;
        this.key = key;
    }

    public void tick(long millisUntilFinished) {
        if(PatchProxy.proxy(new Object[]{new Long(millisUntilFinished)}, this, changeQuickRedirect, false, "5d3392220cadec9b9816cb0ecb5c264b") != null) {
            return;
        }

        this.onTickListener.onTick(((long)millisUntilFinished));
    }

    public void onFinish() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "2c3e29e7b60dc50056dfb09d64a2d026") != null) {
            return;
        }

        // The entry is removed before the listener runs. The listener therefore sees
        // checkCountDownTimer return false, and any new timer it stores under the same key
        // survives.
        this.util.countDownTimerMap.remove(this.key);
        this.onTickListener.onFinish();
    }
}
