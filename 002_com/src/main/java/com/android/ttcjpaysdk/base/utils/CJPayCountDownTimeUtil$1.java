package com.android.ttcjpaysdk.base.utils;

import com.android.ttcjpaysdk.base.timer.CJPayTimer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

/**
 * Forwards callbacks for a timer created by putCountDownTimer.
 */
public class CJPayCountDownTimeUtil$1 implements CJPayTimer.TickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final CJPayCountDownTimeUtil util;
    final CJPayCountDownTimeUtil.OnTickListener onTickListener;
    final String key;

    CJPayCountDownTimeUtil$1(CJPayCountDownTimeUtil util, CJPayCountDownTimeUtil.OnTickListener listener, String key) {
        this.onTickListener = (CJPayCountDownTimeUtil.OnTickListener) ZeusTransformUtils.wrapperContextForParams(listener,CJPayCountDownTimeUtil.OnTickListener.class,"jaldalix.plugin.union");
        this.util = util;
        this.key = key;
    }

    public void tick(long millisUntilFinished) {
        if(PatchProxy.proxy(new Object[]{new Long(millisUntilFinished)}, this, changeQuickRedirect, false, "6e065ccfeb1bd0cc29370e01f651c3a5") != null) {
            return;
        }

        // Throws if the listener given to putCountDownTimer was null.
        this.onTickListener.onTick(((long)millisUntilFinished));
    }

    public void onFinish() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "0d12d05358c58bd42464d16a1621935f") != null) {
            return;
        }

        // The entry is removed before the listener runs. The listener therefore sees
        // checkCountDownTimer return false, and any new timer it stores under the same key is not
        // removed afterwards.
        this.util.countDownTimerMap.remove(this.key);
        this.onTickListener.onFinish();
    }
}
