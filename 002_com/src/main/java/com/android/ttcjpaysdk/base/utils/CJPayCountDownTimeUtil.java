/*
 * Keeps named countdown timers in one process-wide instance, so a screen can leave and later pick
 * up a running countdown. putCountDownTimer creates and starts a CJPayTimer and stores it under a
 * string key in countDownTimerMap. checkCountDownTimer lets a later caller attach its own
 * OnTickListener to that key, and cancel stops the timer and forgets it. Both listener adapters
 * forward ticks; on finish they remove the key from the map before calling onFinish, so a finished
 * countdown no longer counts as present.
 */
package com.android.ttcjpaysdk.base.utils;

import com.android.ttcjpaysdk.base.timer.CJPayTimer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.HashMap;
import java.util.Map;

public class CJPayCountDownTimeUtil {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Eager singleton: the private constructor leaves getInstance as the only way to reach the
     * shared map.
     */
    private CJPayCountDownTimeUtil(){}
    private static CJPayCountDownTimeUtil instance = new CJPayCountDownTimeUtil();
    public static CJPayCountDownTimeUtil getInstance(){
        return instance;
    }
    /**
     * Maps each key to its timer. Entries leave only through cancel or a timer's onFinish, and the
     * nested listener classes reach this map through package access.
     */
    Map<String,CJPayTimer> countDownTimerMap = new HashMap<>();
    /**
     * Starts a countdown of minisInFuture milliseconds that ticks every itervalTime milliseconds,
     * and returns the timer. The put overwrites any earlier entry under the same key.
     */
    public CJPayTimer putCountDownTimer( String key,long minisInFuture, long itervalTime,OnTickListener onTickListener){
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key, new Long(minisInFuture), new Long(itervalTime), onTickListener}, this, changeQuickRedirect, false, "54b2092a626456deadb4cdea441d99a7");
        if (result != null) {
            return (CJPayTimer) result.result;
        }
        onTickListener = (OnTickListener)ZeusTransformUtils.wrapperContextForParams(onTickListener,OnTickListener.class,"jaldalix.plugin.union");
        CJPayTimer countDownTimer = new CJPayTimer(minisInFuture,itervalTime);
        countDownTimerMap.put(key,countDownTimer);
        countDownTimer.start();
        // The listener is attached after start, and the adapter carries the key so its onFinish
        // can remove this entry.
        countDownTimer.setTickListener(new NewTimerTickListener(this, onTickListener, key));
        return countDownTimer;
    }
    /**
     * Returns true when a timer is stored under text. With a non-null listener, a found timer is
     * given a new ReattachedTickListener, while a missing key triggers notContain. With a null
     * listener the method is a plain lookup.
     */
    public boolean checkCountDownTimer(String text ,OnTickListener onTickListener) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{text, onTickListener}, this, changeQuickRedirect, false, "e361b6474346afdbcf69c13c0bca4940");
        if (result != null) {
            return (Boolean) result.result;
        }
        onTickListener = (OnTickListener)ZeusTransformUtils.wrapperContextForParams(onTickListener,OnTickListener.class,"jaldalix.plugin.union");
        boolean isContain = countDownTimerMap.containsKey(text);
        if(isContain) {
            if(onTickListener != null) {
                ((CJPayTimer) ZeusTransformUtils.preCheckCast(countDownTimerMap.get(text),CJPayTimer.class,"jaldalix.plugin.union"))
                        .setTickListener(new ReattachedTickListener(this, onTickListener, text));
            }
            return true;
        }else{
            if(onTickListener != null) {
                onTickListener.notContain();
            }
            return false;
        }
    }
    /**
     * Callback for one countdown: onTick receives the milliseconds left, onFinish fires at the
     * end, and notContain is called only by checkCountDownTimer when the key is unknown.
     */
    public interface OnTickListener {
        public void onTick(long millUntilFinish);
        public void onFinish();
        public void notContain();
    }
    /**
     * Cancels the timer and removes it from the map; an unknown key is ignored.
     */
    public void cancel(String key) {
        if (PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, "31fd8a34438ffe870d122c594c09da0e") != null) {
            return;
        }
        if(countDownTimerMap.containsKey(key)){
            ((CJPayTimer)ZeusTransformUtils.preCheckCast(countDownTimerMap.get(key),CJPayTimer.class,"jaldalix.plugin.union")).cancel();
            countDownTimerMap.remove(key);
        }
    }

    /**
     * Adapter set by putCountDownTimer that binds the caller's listener to the key owning the
     * timer.
     */
    public static class NewTimerTickListener implements CJPayTimer.TickListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        final CJPayCountDownTimeUtil util;
        final CJPayCountDownTimeUtil.OnTickListener onTickListener;
        final String key;

        NewTimerTickListener(CJPayCountDownTimeUtil util, CJPayCountDownTimeUtil.OnTickListener listener, String key) {
            this.onTickListener = (CJPayCountDownTimeUtil.OnTickListener) ZeusTransformUtils.wrapperContextForParams(listener,CJPayCountDownTimeUtil.OnTickListener.class,"jaldalix.plugin.union");
            this.util = util;
            this.key = key;
        }

        public void tick(long millisUntilFinished) {
            if(PatchProxy.proxy(new Object[]{new Long(millisUntilFinished)}, this, changeQuickRedirect, false, "6e065ccfeb1bd0cc29370e01f651c3a5") != null) {
                return;
            }

            this.onTickListener.onTick(((long)millisUntilFinished));
        }

        public void onFinish() {
            if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "0d12d05358c58bd42464d16a1621935f") != null) {
                return;
            }

            // Removing the key before the callback means a checkCountDownTimer call made from
            // inside onFinish already sees the key as gone.
            this.util.countDownTimerMap.remove(this.key);
            this.onTickListener.onFinish();
        }
    }

    /**
     * Adapter set by checkCountDownTimer. It behaves exactly like NewTimerTickListener, so a
     * reattached caller still clears the map entry on finish.
     */
    public static class ReattachedTickListener implements CJPayTimer.TickListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        final CJPayCountDownTimeUtil util;
        final CJPayCountDownTimeUtil.OnTickListener onTickListener;
        final String key;

        ReattachedTickListener(CJPayCountDownTimeUtil util, CJPayCountDownTimeUtil.OnTickListener listener, String key) {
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

            this.util.countDownTimerMap.remove(this.key);
            this.onTickListener.onFinish();
        }
    }
}
