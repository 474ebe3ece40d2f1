/*
 * Creates Alipay payment sessions from a JSON request and tracks one current session in the
 * inherited mCurrentSession. The public newSession parses the JSON and hands the request to the
 * private overload, which clears the current session first, so a rejected request leaves none;
 * endSession clears it only when given that same session.
 */
package com.android.ttcjpaysdk.base.alipay;

import android.app.Activity;

import com.android.ttcjpaysdk.base.paymentbasis.CJPayBaseSessionManager;
import com.android.ttcjpaysdk.base.paymentbasis.CJPayCallback;
import com.android.ttcjpaysdk.base.paymentbasis.CJPayRequest;
import com.android.ttcjpaysdk.base.paymentbasis.CJPaySession;
import com.android.ttcjpaysdk.base.paymentbasis.common.CJUnSupportedException;
import com.android.ttcjpaysdk.base.service.ICJPayBasisPaymentService;

public final class CJAliPayManager extends CJPayBaseSessionManager{

    private static CJAliPayManager sInstance;

    public static CJAliPayManager inst() {
        if (sInstance == null) {
            sInstance = new CJAliPayManager();
        }
        return sInstance;
    }

    /**
     * A null request, or type 2 with a null activity, returns null; any type other than 2 raises
     * CJUnSupportedException, which the catch rethrows unchanged.
     */
    private CJPaySession newSession(Activity activity, CJPayRequest request, CJPayCallback callback, ICJPayBasisPaymentService.OnPayResultCallback onPayResultCallback){
        try {
            mCurrentSession = null;

            if (request == null){
                return mCurrentSession;
            }else if (request.type == 2) {
                if (activity != null) {
                    mCurrentSession = new CJAliPaySession(activity, request, callback, inst(), onPayResultCallback);
                }
                return mCurrentSession;
            } else {
                throw new CJUnSupportedException();
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }


    @Override
    public void endSession(CJPaySession session) {
        // Identity check, so ending an older session does not drop a newer current one.
        if (session == mCurrentSession) {
            mCurrentSession = null;
        }
    }

    @Override
    public CJPaySession newSession(Activity activity, String appId, String json, CJPayCallback callback, ICJPayBasisPaymentService.OnPayResultCallback onPayResultCallback) {
        mCurrentSession = null;
        return newSession(activity, CJPayRequest.parse(json), callback, onPayResultCallback);
    }

    // 不声明受检异常而原样抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Never returns normally; the RuntimeException return type only lets callers write throw
        // sneakyThrow(...) so the compiler sees that path end.
        throw (T) thrown;
    }
}
