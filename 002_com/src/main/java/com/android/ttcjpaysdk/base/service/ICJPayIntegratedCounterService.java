package com.android.ttcjpaysdk.base.service;

import android.content.Context;

import com.android.ttcjpaysdk.base.service.bean.CJPayProcessInfoBean;

import org.json.JSONObject;

/**
 * The integrated counter: the cashier a trade (the host's request params, carried in the host
 * info JSON) is paid in.
 */
public interface ICJPayIntegratedCounterService extends ICJPayService {
    /** Opens the counter for the trade in hostInfo; the result reaches CJPayCallBackCenter. */
    void startIntegratedCounter(Context context, JSONObject hostInfo);

    /** The running counter session's process info. */
    CJPayProcessInfoBean getProcessInfo();

    /** The counter's observer of a bind-card flow it started (handed back when that flow ends). */
    Object getIntegratedObserver();

    void setIntegratedObserver(Object observer);

    /** Loading shown while the counter works for a caller. */
    interface OnLoadingListener {
        void onStartLoading();

        void onFinish();
    }
}
