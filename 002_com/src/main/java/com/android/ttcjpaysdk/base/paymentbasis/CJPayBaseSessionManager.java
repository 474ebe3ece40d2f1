/*
 * Holds at most one current payment session. Subclasses create sessions through newSession and end
 * them in endSession.
 */
package com.android.ttcjpaysdk.base.paymentbasis;

import android.app.Activity;

import com.android.ttcjpaysdk.base.service.ICJPayBasisPaymentService;

/**
 * 描述:  开启微信、支付宝支付管理类
 */

public abstract class CJPayBaseSessionManager {
    protected CJPaySession mCurrentSession;

    public CJPaySession currentSession() {
        return mCurrentSession;
    }

    /**
     * Releases the session before dropping the reference; currentSession() then returns null until
     * a subclass sets a new one.
     */
    public void releaseCurrentPaySession() {
        if(mCurrentSession != null) {
            mCurrentSession.release();
        }
        mCurrentSession = null;
    }

    // 生成新的Session
    public abstract CJPaySession newSession (Activity activity, String wxAppId, String sign, CJPayCallback callback, ICJPayBasisPaymentService.OnPayResultCallback onPayResultCallback);

    // 结束Session
    public abstract void endSession(CJPaySession payment);
}
