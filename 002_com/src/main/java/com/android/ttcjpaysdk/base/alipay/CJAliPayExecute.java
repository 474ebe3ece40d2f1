package com.android.ttcjpaysdk.base.alipay;

import android.app.Activity;
import android.content.Context;

import com.android.ttcjpaysdk.base.paymentbasis.CJPayBaseExecute;
import com.android.ttcjpaysdk.base.paymentbasis.CJPayCallback;
import com.android.ttcjpaysdk.base.paymentbasis.CJPaySession;
import com.android.ttcjpaysdk.base.service.ICJPayBasisPaymentService;

import org.json.JSONObject;

public class CJAliPayExecute extends CJPayBaseExecute {

    public CJAliPayExecute(Context context, String wxAppId, JSONObject params, ICJPayBasisPaymentService.OnPayResultCallback onPayResultCallback, ICJPayBasisPaymentService.OnResultCallback onResultCallback) {
        super(context, wxAppId, params, onPayResultCallback, onResultCallback);
    }

    @Override
    public CJPaySession getSession(Activity activity, String oderId, final CJPayCallback payCallback) {
        // The oderId argument is not used. The session is built from mParams serialized to JSON
        // and reports to the given payCallback.
        return CJAliPayManager.inst().newSession(activity, mWxAppId, mParams.toString(), payCallback, mOnPayResultCallback);
    }
}
