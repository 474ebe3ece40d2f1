/*
 * Counts down a fixed duration with Android's CountDownTimer and passes each tick and the final
 * finish to one optional TickListener. setTickListener stores the object returned by
 * ZeusTransformUtils.wrapperContextForParams. Each callback reads that field once. With no
 * listener set, the countdown still runs but no one is notified.
 */
package com.android.ttcjpaysdk.base.timer;

import android.os.CountDownTimer;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public class CJPayTimer extends CountDownTimer {
    public static ChangeQuickRedirect changeQuickRedirect;
    private TickListener tickListener;

    public interface TickListener {
        void onFinish();

        void tick(long millisUntilFinished);
    }

    /**
     * Both values are in milliseconds. Counting does not begin until CountDownTimer's start() is
     * called.
     */
    public CJPayTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    public TickListener getTickListener() {
        return this.tickListener;
    }

    public void setTickListener(TickListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, "16bca61403efa8939ed2a6164984c994") == null) {
            this.tickListener = (TickListener) ZeusTransformUtils.wrapperContextForParams(listener, TickListener.class, "jaldalix.plugin.union");
        }
    }

    public void onTick(long millisUntilFinished) {
        // The callback bodies run only when PatchProxy.proxy returns null. The listener is read
        // into a local so that the null check and the call use the same reference.
        if (PatchProxy.proxy(new Object[]{new Long(millisUntilFinished)}, this, changeQuickRedirect, false, "97960dcd94d6eead4f79a9500895d47f") == null) {
            TickListener listener = this.tickListener;
            if (listener != null) {
                listener.tick(millisUntilFinished);
            }
        }
    }

    public void onFinish() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "d73a1063dc54370e623f2b81c1aeae8c") == null) {
            TickListener listener = this.tickListener;
            if (listener != null) {
                listener.onFinish();
            }
        }
    }
}
