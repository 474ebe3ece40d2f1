package com.android.ttcjpaysdk.base.utils;

import com.android.ttcjpaysdk.base.timer.CJPayTimer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide registry of running countdown timers keyed by a caller string, so a later caller
 * can reattach to a countdown still running under the same key.
 */
public class CJPayCountDownTimeUtil {
    public static ChangeQuickRedirect changeQuickRedirect;
    private CJPayCountDownTimeUtil(){}
    private static CJPayCountDownTimeUtil instance = new CJPayCountDownTimeUtil();
    public static CJPayCountDownTimeUtil getInstance(){
        return instance;
    }
    Map<String,CJPayTimer> countDownTimerMap = new HashMap<>();
    /**
     * Starts a new timer and stores it under key. A timer already stored under the same key is
     * replaced in the map but not cancelled here. onTickListener is used on every tick without a
     * null check.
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
        countDownTimer.setTickListener(new CJPayCountDownTimeUtil$1(this, onTickListener, key));
        return countDownTimer;
    }
    /**
     * If a timer is stored under text, returns true and, when a listener is given, routes that
     * timer's ticks to it. Otherwise returns false and calls notContain(). Finished and cancelled
     * timers are no longer stored.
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
                        .setTickListener(new CJPayCountDownTimeUtil$2(this, onTickListener, text));
            }
            return true;
        }else{
            if(onTickListener != null) {
                onTickListener.notContain();
            }
            return false;
        }
    }
    public interface OnTickListener {
        public void onTick(long millUntilFinish);
        public void onFinish();
        public void notContain();
    }
    /**
     * Stops the timer and removes it from the map. An unknown key is ignored.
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
}
