package com.android.ttcjpaysdk.base.network.ttnet;

import com.android.ttcjpaysdk.base.network.ICJPayRequest;

import okhttp3.Call;

/**
 * 描述:   OKHttp的Request实现类
 */

public class CJPayOKHttpRequest implements ICJPayRequest {
    private Call mCall;// 被代理的call对象

    public CJPayOKHttpRequest(Call call) {

        mCall = call;
    }

    // 取消底层请求
    @Override
    public void cancel() {
        // A pending or in-flight call is cancelled; a null or already cancelled call is left as
        // is.
        if(mCall != null && !mCall.isCanceled()) {
            mCall.cancel();
        }
    }
}
