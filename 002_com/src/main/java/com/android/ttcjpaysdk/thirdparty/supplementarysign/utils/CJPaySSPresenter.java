/*
 * Sends the two server calls of supplementary card signing. sendSignSms posts the sign order, card
 * and encrypted mobile number to request a signing SMS. signCard posts the SMS code and token to
 * complete signing. Both build a JSON body and pass it to sendRequest, which adds risk info,
 * resolves the URL from the method name, takes app id, merchant id and extra headers from the
 * provider's static host info, and posts a form. Each posted request is kept in one shared list,
 * so cancelRequest can cancel everything still outstanding.
 */
package com.android.ttcjpaysdk.thirdparty.supplementarysign.utils;

import android.text.TextUtils;

import com.android.ttcjpaysdk.base.network.CJPayNetworkManager;
import com.android.ttcjpaysdk.base.network.ICJPayCallback;
import com.android.ttcjpaysdk.base.network.ICJPayRequest;
import com.android.ttcjpaysdk.base.utils.CJPayEncryptUtil;
import com.android.ttcjpaysdk.base.utils.CJPayParamsUtils;
import com.android.ttcjpaysdk.thirdparty.data.CJPayRiskInfo;
import com.android.ttcjpaysdk.thirdparty.data.CJPaySecureRequestParams;
import com.android.ttcjpaysdk.thirdparty.supplementarysign.data.CJPaySSUpdateCardInfoBean;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CJPaySSPresenter {
    
    /**
     * Holds every request posted through sendRequest until cancelRequest clears it. Without a
     * cancel, the list keeps growing with each call.
     */
    private ArrayList<ICJPayRequest> mListOfRequest = new ArrayList<>();

    private void addRequest(ICJPayRequest request) {
        request = (ICJPayRequest) ZeusTransformUtils.wrapperContextForParams(request,ICJPayRequest.class,"jaldalix.plugin.union");
        if (mListOfRequest != null) {
            mListOfRequest.add(request);
        }
    }

    public boolean mExecuteNextRequest = true;

    /**
     * Cancels each stored request and then empties the list, so a second call does nothing. Null
     * entries are skipped.
     */
    public void cancelRequest(){
        if (mListOfRequest != null) {
            for (ICJPayRequest req : mListOfRequest) {
                req = (ICJPayRequest) ZeusTransformUtils.preCheckCast(req,ICJPayRequest.class,"jaldalix.plugin.union");
                if (req != null) {
                    req.cancel();
                }
            }
            mListOfRequest.clear();
        } 
    }

    /**
     * Null params sends nothing and the callback is never called. If adding risk_info throws, the
     * error is only logged and the request is still sent without it.
     */
    private void sendRequest(ICJPayCallback callback, JSONObject params, String method, boolean addRiskInfo) {
        callback = (ICJPayCallback) ZeusTransformUtils.wrapperContextForParams(callback,ICJPayCallback.class,"jaldalix.plugin.union");
        if (params == null) {
            return;
        }
        try {
            if(addRiskInfo) {
                params.put("risk_info", getHttpRiskInfo().toJson());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String apiUrl = CJPayParamsUtils.getHttpUrl(method, CJPayParamsUtils.HostAPI.BDPAY);
        // Missing host info gives empty app and merchant ids and a null extra header map.
        String appId = CJPaySupplementarySignProvider.hostInfo != null? CJPaySupplementarySignProvider.hostInfo.appId : "";

        String merchantId = CJPaySupplementarySignProvider.hostInfo != null? CJPaySupplementarySignProvider.hostInfo.merchantId : "";
        HashMap<String, String> extraHeaderMap = CJPaySupplementarySignProvider.hostInfo != null ? CJPaySupplementarySignProvider.hostInfo.extraHeaderMap : null;

        // The request handle returned by postForm is stored so that cancelRequest can reach it.
        addRequest(CJPayNetworkManager.postForm(apiUrl, CJPayParamsUtils.getHttpData(method, params.toString(), appId, merchantId), CJPayParamsUtils.getNetHeaderData(apiUrl, method, extraHeaderMap), callback));
    }

    /**
     * Wraps the host's risk info parameters in a new object on each call. The map is null when no
     * host info is set.
     */
    private CJPayRiskInfo getHttpRiskInfo(){
        CJPayRiskInfo riskInfo = new CJPayRiskInfo();
        CJPayRiskInfo.RiskStrInfo riskStrInfo = new CJPayRiskInfo.RiskStrInfo();
        riskStrInfo.riskInfoParamsMap = CJPaySupplementarySignProvider.hostInfo != null? CJPaySupplementarySignProvider.hostInfo.getRiskInfoParams() : null;
        riskInfo.risk_str = riskStrInfo;
        return riskInfo;
    }


    /**
     * A null bean still sends a request whose body holds only risk_info. The mobile number is
     * encrypted with CJPayEncryptUtil and nested under enc_params.
     */
    public void sendSignSms(CJPaySSUpdateCardInfoBean signCardBean, ICJPayCallback callback) {
        callback = (ICJPayCallback) ZeusTransformUtils.wrapperContextForParams(callback,ICJPayCallback.class,"jaldalix.plugin.union");
        JSONObject orderJson = new JSONObject();
        try {
            if (signCardBean != null) {
                orderJson.put("sign_order_no", signCardBean.sign_order_no);

                orderJson.put("smch_id", signCardBean.smch_id);
                orderJson.put("bank_card_id", signCardBean.bank_card_id);

                // pay_route_id is sent only when it is non-empty.
                if (!TextUtils.isEmpty(signCardBean.pay_route_id)) {
                    orderJson.put("pay_route_id", signCardBean.pay_route_id);
                }

                JSONObject encJson = new JSONObject();
                encJson.put("mobile", CJPayEncryptUtil.getEncryptDataSM(signCardBean.bank_mobile_no));
                orderJson.put("enc_params", encJson);
                // Replaces the bean's secure_request_params on each call. Its fields list names
                // the path enc_params.mobile, which matches where the encrypted number was put.
                signCardBean.secure_request_params = new CJPaySecureRequestParams();
                signCardBean.secure_request_params.version = 3;
                signCardBean.secure_request_params.type1 = 2;
                signCardBean.secure_request_params.type2 = 1;
                signCardBean.secure_request_params.check = 0;
                signCardBean.secure_request_params.fields.add("enc_params.mobile");
                orderJson.put("secure_request_params", signCardBean.secure_request_params.toJson());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendRequest(callback, orderJson, "bytepay.member_product.send_sign_sms", true);
    }

    /**
     * An empty smsCode returns without sending and without calling the callback. A null bean still
     * sends enc_params and sms_token.
     */
    public void signCard(CJPaySSUpdateCardInfoBean signCardBean, String smsCode, String smsToken, ICJPayCallback callback) {
        callback = (ICJPayCallback) ZeusTransformUtils.wrapperContextForParams(callback,ICJPayCallback.class,"jaldalix.plugin.union");
        if(TextUtils.isEmpty(smsCode)){
            return;
        }
        JSONObject orderJson = new JSONObject();
        try {
            if (signCardBean != null) {
                orderJson.put("sign_order_no", signCardBean.sign_order_no);

                orderJson.put("smch_id", signCardBean.smch_id);
                orderJson.put("is_need_card_info",signCardBean.is_need_card_info);
            }
            JSONObject encJson = new JSONObject();
            encJson.put("sms", smsCode);
            orderJson.put("enc_params", encJson);
            // With org.json, putting a null value removes the key, so a null smsToken leaves
            // sms_token out of the body.
            orderJson.put("sms_token", smsToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendRequest(callback, orderJson, "bytepay.member_product.sign_card", true);
    }

}
