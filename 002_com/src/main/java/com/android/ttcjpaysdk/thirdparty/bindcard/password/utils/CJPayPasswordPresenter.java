/*
 * Sends the set-password and verify-password calls of card binding and keeps each request so all
 * can be cancelled at once. setPassword and verifyPassword build a JSON body, list the password
 * fields in secure_request_params and pass it to sendRequest, which adds risk info, reads merchant
 * id, app id and extra headers from the static CJPayBindCardProvider.hostInfo at send time, and
 * posts a form through CJPayNetworkManager. Each returned request goes into listOfRequest until
 * cancelRequest cancels and clears them all. Results reach the caller only through the
 * ICJPayCallback it passes in.
 */
package com.android.ttcjpaysdk.thirdparty.bindcard.password.utils;

import com.android.ttcjpaysdk.base.network.CJPayNetworkManager;
import com.android.ttcjpaysdk.base.network.ICJPayCallback;
import com.android.ttcjpaysdk.base.network.ICJPayRequest;
import com.android.ttcjpaysdk.base.utils.CJPayParamsUtils;
import com.android.ttcjpaysdk.thirdparty.bindcard.CJPayBindCardProvider;
import com.android.ttcjpaysdk.thirdparty.bindcard.password.data.CJPayRiskInfo;
import com.android.ttcjpaysdk.thirdparty.data.CJPaySecureRequestParams;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CJPayPasswordPresenter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Each posted request is appended here; entries are removed only by cancelRequest, not when a
     * request completes, so the list grows with every send until then.
     */
    private ArrayList<ICJPayRequest> listOfRequest = new ArrayList<>();
    public boolean mExecuteNextRequest = true;

    private void addRequest(ICJPayRequest request) {
        if (PatchProxy.proxy(new Object[]{request}, this, changeQuickRedirect, false, "bd5a94d4b1493b5c5ad4daf5404288cf") != null) {
            return;
        }
        ICJPayRequest wrappedRequest = (ICJPayRequest) ZeusTransformUtils.wrapperContextForParams(request, ICJPayRequest.class, "jaldalix.plugin.union");
        if (this.listOfRequest != null) {
            this.listOfRequest.add(wrappedRequest);
        }
    }

    /**
     * Calls cancel on each stored non-null request, then empties the list; with no stored requests
     * it does nothing.
     */
    public void cancelRequest() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "e99b2c0f40c5177ee82c9cd4640f099e") != null) {
            return;
        }
        if (this.listOfRequest != null) {
            Iterator<ICJPayRequest> it = this.listOfRequest.iterator();
            while (it.hasNext()) {
                ICJPayRequest request = (ICJPayRequest) ZeusTransformUtils.preCheckCast(it.next(), ICJPayRequest.class, "jaldalix.plugin.union");
                if (request != null) {
                    request.cancel();
                }
            }
            this.listOfRequest.clear();
        }
    }

    /**
     * apiMethod is the API method name, used for the URL, the form data and the headers. A null postParams
     * sends nothing, and the callback is never called.
     */
    private void sendRequest(ICJPayCallback iCJPayCallback, JSONObject postParams, String apiMethod, boolean isAddRiskInfo) {
        if (PatchProxy.proxy(new Object[]{iCJPayCallback, postParams, apiMethod, new Byte(isAddRiskInfo ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "7890e217ea4c4055f716efe1e7986009") != null) {
            return;
        }
        ICJPayCallback callback = (ICJPayCallback) ZeusTransformUtils.wrapperContextForParams(iCJPayCallback, ICJPayCallback.class, "jaldalix.plugin.union");
        if (postParams != null) {
            String merchantId = "";
            // risk_info goes into the caller's postParams object itself, as the string form of the
            // risk JSON rather than a nested object; with no hostInfo its params map is null.
            if (isAddRiskInfo) {
                CJPayRiskInfo riskInfo = new CJPayRiskInfo();
                riskInfo.riskInfoParamsMap = CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.getRiskInfoParams() : null;
                try {
                    postParams.put("risk_info", riskInfo.toJson().toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Without hostInfo, merchantId and appId stay "" and extraHeaderMap stays null, and
            // the request is still sent.
            if (CJPayBindCardProvider.hostInfo != null) {
                merchantId = CJPayBindCardProvider.hostInfo.merchantId;
            }
            String appId = "";
            if (CJPayBindCardProvider.hostInfo != null) {
                appId = CJPayBindCardProvider.hostInfo.appId;
            }
            HashMap<String, String> extraHeaderMap = null;
            if (CJPayBindCardProvider.hostInfo != null) {
                extraHeaderMap = CJPayBindCardProvider.hostInfo.extraHeaderMap;
            }
            // The URL and form data are both derived from apiMethod against the BDPAY host; the
            // body travels as postParams.toString() inside the form data.
            String url = CJPayParamsUtils.getHttpUrl(apiMethod, CJPayParamsUtils.HostAPI.BDPAY);
            Map<String, String> data = CJPayParamsUtils.getHttpData(apiMethod, postParams.toString(), appId, merchantId);
            // Timestamp is whole seconds, truncated by integer division: 1234567999 ms becomes
            // "1234567".
            data.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            // The request handle returned by postForm is stored so cancelRequest can reach it
            // later.
            addRequest(CJPayNetworkManager.postForm(url, data, CJPayParamsUtils.getNetHeaderData(url, apiMethod, extraHeaderMap), callback));
        }
    }

    /**
     * Sends smch_id, sign_order_no, password and password_confirm to
     * bytepay.member_product.set_password with risk info added; the outcome arrives through the
     * callback.
     */
    public void setPassword(ICJPayCallback iCJPayCallback, String merchantId, String signOrderNo, String password, String passwordConfirm) {
        if (PatchProxy.proxy(new Object[]{iCJPayCallback, merchantId, signOrderNo, password, passwordConfirm}, this, changeQuickRedirect, false, "b1ca8a09ae76cc7ae9db4cb9c9fd24a3") != null) {
            return;
        }
        ICJPayCallback callback = (ICJPayCallback) ZeusTransformUtils.wrapperContextForParams(iCJPayCallback, ICJPayCallback.class, "jaldalix.plugin.union");
        JSONObject postParams = new JSONObject();
        try {
            postParams.put("smch_id", merchantId);
            postParams.put("sign_order_no", signOrderNo);
            postParams.put("password", password);
            postParams.put("password_confirm", passwordConfirm);
            CJPaySecureRequestParams secureParams = new CJPaySecureRequestParams();
            secureParams.version = 3;
            secureParams.type1 = 2;
            secureParams.type2 = 1;
            secureParams.check = 0;
            // The fields list names which body keys secure_request_params applies to; here both
            // password keys, while verifyPassword lists only password.
            secureParams.fields.add("password");
            secureParams.fields.add("password_confirm");
            postParams.put("secure_request_params", secureParams.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendRequest(callback, postParams, "bytepay.member_product.set_password", true);
    }

    /**
     * Same path as setPassword with a single password, sent to
     * bytepay.member_product.verify_password with risk info added.
     */
    public void verifyPassword(ICJPayCallback iCJPayCallback, String merchantId, String signOrderNo, String password) {
        if (PatchProxy.proxy(new Object[]{iCJPayCallback, merchantId, signOrderNo, password}, this, changeQuickRedirect, false, "f3110f35e34ab50638b6547945f7a8af") != null) {
            return;
        }
        ICJPayCallback callback = (ICJPayCallback) ZeusTransformUtils.wrapperContextForParams(iCJPayCallback, ICJPayCallback.class, "jaldalix.plugin.union");
        JSONObject postParams = new JSONObject();
        try {
            postParams.put("smch_id", merchantId);
            postParams.put("sign_order_no", signOrderNo);
            postParams.put("password", password);
            CJPaySecureRequestParams secureParams = new CJPaySecureRequestParams();
            secureParams.version = 3;
            secureParams.type1 = 2;
            secureParams.type2 = 1;
            secureParams.check = 0;
            secureParams.fields.add("password");
            // The numeric secure settings match setPassword; only the fields list differs.
            postParams.put("secure_request_params", secureParams.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendRequest(callback, postParams, "bytepay.member_product.verify_password", true);
    }
}
