package com.android.ttcjpaysdk.integrated.counter;

import android.content.Context;
import android.content.Intent;

import com.android.ttcjpaysdk.base.CJPayHostInfo;
import com.android.ttcjpaysdk.base.service.ICJPayIntegratedCounterService;
import com.android.ttcjpaysdk.base.service.bean.CJPayProcessInfoBean;
import com.android.ttcjpaysdk.integrated.counter.activity.CJPayCounterActivity;
import com.android.ttcjpaysdk.integrated.counter.beans.ShareData;
import com.android.ttcjpaysdk.integrated.counter.data.CounterResponseBean;

import org.json.JSONObject;

/**
 * The integrated counter service: opens CJPayCounterActivity for the trade in the host info, and
 * answers the running trade's process info for the H5 pages it opens.
 */
public class CJPayIntegratedCounterProvider implements ICJPayIntegratedCounterService {
    private Object integratedObserver;

    @Override
    public void startIntegratedCounter(Context context, JSONObject hostInfo) {
        if (context == null) {
            return;
        }
        ShareData.hostInfo = CJPayHostInfo.toBean(hostInfo);
        ShareData.checkoutResponseBean = null;
        ShareData.tradeConfirmResponseBean = null;
        Intent intent = new Intent(context, CJPayCounterActivity.class);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public CJPayProcessInfoBean getProcessInfo() {
        CJPayProcessInfoBean bean = new CJPayProcessInfoBean();
        CounterResponseBean response = ShareData.checkoutResponseBean;
        if (response != null) {
            bean.processInfo = response.process;
        }
        return bean;
    }

    @Override
    public Object getIntegratedObserver() {
        return integratedObserver;
    }

    @Override
    public void setIntegratedObserver(Object observer) {
        integratedObserver = observer;
    }
}
