package com.android.ttcjpaysdk.base;

import android.app.Activity;

import com.android.ttcjpaysdk.base.adapter.TTCJPayNetworkErrorAdapter;

import com.android.ttcjpaysdk.ttcjpayapi.CJOuterPayCallback;
import com.android.ttcjpaysdk.ttcjpayapi.ICustomerServiceCallback;
import com.android.ttcjpaysdk.ttcjpayapi.IGeneralPay;
import com.android.ttcjpaysdk.ttcjpayapi.IH5PayCallback;
import com.android.ttcjpaysdk.ttcjpayapi.ITTCJPayPhoneCarrierService;
import com.android.ttcjpaysdk.ttcjpayapi.ITTLiveFaceVerificationResultCallback;
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayBlockDialog;
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayDoFaceLive;
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayH5NotificationCallback;
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayMonitor;
import com.android.ttcjpaysdk.ttcjpayapi.ICustomActionListener;
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayObserver;
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayOpenSchemeInterface;
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayOpenSchemeWithContextInterface;
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayResult;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Holds what the host registered for the running payment (observer, monitor, host callbacks) and
 * the payment's result: pages set the result code and data, notifyPayResult hands them to the
 * observer once.
 */
public class CJPayCallBackCenter {
    private static final CJPayCallBackCenter INSTANCE = new CJPayCallBackCenter();

    private TTCJPayObserver observer;
    private ICustomActionListener customActionListener;
    private TTCJPayMonitor monitor;
    private TTCJPayResult payResult;
    private TTCJPayResult lastResult;
    private ICustomerServiceCallback customerServiceCallback;
    private IGeneralPay generalPay;
    private ITTCJPayPhoneCarrierService phoneCarrierService;
    private TTCJPayDoFaceLive faceLive;
    private TTCJPayBlockDialog blockDialog;
    private TTCJPayOpenSchemeInterface openSchemeInterface;
    private TTCJPayOpenSchemeWithContextInterface openSchemeWithContextInterface;
    private TTCJPayH5NotificationCallback h5NotificationCallback;
    private CJOuterPayCallback outerPayCallback;
    private JSONObject trackInfo;
    private TTCJPayNetworkErrorAdapter networkErrorAdapter;
    private final Map<Integer, IH5PayCallback> callbacks = new HashMap<>();
    private int nextCallbackId;

    public static CJPayCallBackCenter getInstance() {
        return INSTANCE;
    }

    public CJPayCallBackCenter setObserver(TTCJPayObserver observer) {
        this.observer = observer;
        return this;
    }

    public TTCJPayObserver getObserver() {
        return observer;
    }

    public CJPayCallBackCenter setMonitor(TTCJPayMonitor monitor) {
        this.monitor = monitor;
        return this;
    }

    public CJPayCallBackCenter setResultCode(int code) {
        if (payResult == null) {
            payResult = new TTCJPayResult();
        }
        payResult.setCode(code);
        return this;
    }

    public CJPayCallBackCenter setCallBackInfo(Map<String, String> callBackInfo) {
        if (payResult == null) {
            payResult = new TTCJPayResult();
        }
        payResult.setCallBackInfo(callBackInfo);
        return this;
    }

    public Map<String, String> getCallBackInfo() {
        return payResult == null ? null : payResult.getCallBackInfo();
    }

    public TTCJPayResult getPayResult() {
        return payResult;
    }

    public void setPayResult(TTCJPayResult payResult) {
        this.payResult = payResult;
        this.lastResult = null;
    }

    /** The result last handed to the observer since the payment began (setPayResult). */
    public TTCJPayResult getLastResult() {
        return lastResult;
    }

    /**
     * Hands the result set so far to the observer and clears it, so a result is delivered once.
     */
    public void notifyPayResult() {
        TTCJPayResult result = payResult;
        payResult = null;
        if (result != null) {
            lastResult = result;
        }
        if (observer != null && result != null) {
            observer.onPayCallback(result);
        }
    }

    public void onEvent(String eventName, Map<String, String> params) {
        if (observer != null) {
            observer.onEvent(eventName, params);
        }
    }

    public void onEvent(String eventName, JSONObject params) {
        Map<String, String> map = new HashMap<>();
        if (params != null) {
            Iterator<String> keys = params.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, params.optString(key));
            }
        }
        onEvent(eventName, map);
    }

    /** An event with the common params and the event's own props, merged (props win). */
    public void onEvent(String eventName, JSONObject commonParams, JSONObject props) {
        JSONObject all = new JSONObject();
        try {
            for (JSONObject part : new JSONObject[]{commonParams, props}) {
                if (part != null) {
                    Iterator<String> keys = part.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        all.put(key, part.opt(key));
                    }
                }
            }
        } catch (JSONException ignored) {
        }
        onEvent(eventName, all);
    }

    public void onMonitor(String serviceName, JSONObject extra) {
        onMonitor(serviceName, null, null, extra);
    }

    public void onMonitor(String serviceName, JSONObject category, JSONObject metric, JSONObject extra) {
        if (monitor != null) {
            monitor.monitorEvent(serviceName, category, metric, extra);
        }
        if (observer != null) {
            JSONObject all = new JSONObject();
            try {
                all.put("category", category);
                all.put("metric", metric);
                all.put("extra", extra);
            } catch (JSONException ignored) {
            }
            observer.onMonitor(serviceName, 0, all);
        }
    }

    /** The host's own network-error views; null means the built-in one. */
    public TTCJPayNetworkErrorAdapter getNetworkErrorAdapter() {
        return networkErrorAdapter;
    }

    public CJPayCallBackCenter setNetworkErrorAdapter(TTCJPayNetworkErrorAdapter adapter) {
        this.networkErrorAdapter = adapter;
        return this;
    }

    public ICustomerServiceCallback getCustomerServiceCallback() {
        return customerServiceCallback;
    }

    public CJPayCallBackCenter setCustomerServiceCallback(ICustomerServiceCallback callback) {
        this.customerServiceCallback = callback;
        return this;
    }

    public ICustomActionListener getCustomActionListener() {
        return customActionListener;
    }

    public CJPayCallBackCenter setCustomActionListener(ICustomActionListener listener) {
        this.customActionListener = listener;
        return this;
    }

    public IGeneralPay getGeneralPay() {
        return generalPay;
    }

    public CJPayCallBackCenter setGeneralPay(IGeneralPay generalPay) {
        this.generalPay = generalPay;
        return this;
    }

    public ITTCJPayPhoneCarrierService getPhoneCarrierService() {
        return phoneCarrierService;
    }

    public CJPayCallBackCenter setPhoneCarrierService(ITTCJPayPhoneCarrierService service) {
        this.phoneCarrierService = service;
        return this;
    }

    public TTCJPayBlockDialog getBlockDialog() {
        return blockDialog;
    }

    public CJPayCallBackCenter setBlockDialog(TTCJPayBlockDialog blockDialog) {
        this.blockDialog = blockDialog;
        return this;
    }

    public CJPayCallBackCenter setFaceLive(TTCJPayDoFaceLive faceLive) {
        this.faceLive = faceLive;
        return this;
    }

    public void doFaceLive(Activity activity, Map<String, String> bizData, TTCJPayDoFaceLive.TTCJPayFaceLiveCallback callback) {
        if (faceLive != null) {
            faceLive.doFaceLive(activity, bizData, callback);
        }
    }

    /**
     * Runs the host's face check and reports its "code"/"msg" fields; without one, reports -1.
     */
    public void doFaceLive(Activity activity, Map<String, String> bizData, final ITTLiveFaceVerificationResultCallback callback) {
        if (faceLive == null) {
            if (callback != null) {
                callback.onLiveResult(-1, "");
            }
            return;
        }
        faceLive.doFaceLive(activity, bizData, new TTCJPayDoFaceLive.TTCJPayFaceLiveCallback() {
            @Override
            public void onResult(JSONObject json) {
                if (callback != null) {
                    callback.onLiveResult(json == null ? -1 : json.optInt("code", -1), json == null ? "" : json.optString("msg"));
                }
            }
        });
    }

    public TTCJPayOpenSchemeInterface getOpenSchemeInterface() {
        return openSchemeInterface;
    }

    public CJPayCallBackCenter setOpenSchemeInterface(TTCJPayOpenSchemeInterface openSchemeInterface) {
        this.openSchemeInterface = openSchemeInterface;
        return this;
    }

    public TTCJPayOpenSchemeWithContextInterface getOpenSchemeWithContextInterface() {
        return openSchemeWithContextInterface;
    }

    public CJPayCallBackCenter setOpenSchemeWithContextInterface(TTCJPayOpenSchemeWithContextInterface openSchemeInterface) {
        this.openSchemeWithContextInterface = openSchemeInterface;
        return this;
    }

    public TTCJPayH5NotificationCallback getH5NotificationCallback() {
        return h5NotificationCallback;
    }

    public CJPayCallBackCenter setH5NotificationCallback(TTCJPayH5NotificationCallback callback) {
        this.h5NotificationCallback = callback;
        return this;
    }

    public CJOuterPayCallback getOuterPayCallback() {
        return outerPayCallback;
    }

    public CJPayCallBackCenter setOuterPayCallback(CJOuterPayCallback outerPayCallback) {
        this.outerPayCallback = outerPayCallback;
        return this;
    }

    public JSONObject getTrackInfo() {
        return trackInfo;
    }

    public CJPayCallBackCenter setTrackInfo(JSONObject trackInfo) {
        this.trackInfo = trackInfo;
        return this;
    }

    /**
     * Keeps an H5 pay callback under an id the page hands back with its result.
     */
    public int putCallback(IH5PayCallback callback) {
        int id = ++nextCallbackId;
        callbacks.put(id, callback);
        return id;
    }

    public IH5PayCallback getCallbackById(int id) {
        return callbacks.remove(id);
    }

    public void releaseAll() {
        observer = null;
        payResult = null;
        lastResult = null;
        outerPayCallback = null;
        trackInfo = null;
        callbacks.clear();
    }

    /** An event with its param objects merged in order (a later one wins on a shared key). */
    public void onEvent(String eventName, JSONObject[] parts) {
        JSONObject all = new JSONObject();
        if (parts != null) {
            for (JSONObject part : parts) {
                if (part == null) {
                    continue;
                }
                Iterator<String> keys = part.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    try {
                        all.put(key, part.opt(key));
                    } catch (JSONException ignored) {
                    }
                }
            }
        }
        onEvent(eventName, all);
    }
}
