/*
 * Builds request bodies for the quick bind-card flow and posts them as form requests to
 * member_product endpoints on the BDPAY host. Each public method turns its inputs into a
 * JSONObject, picks an endpoint name and passes both to the private addRequest. addRequest adds
 * risk info, fills missing merchant and app ids from CJPayBindCardProvider.hostInfo, and queues
 * the post with the caller's callback. Two methods encrypt a name and an identity code and list
 * those fields in secure_request_params. Every method first consults PatchProxy and returns at
 * once when it yields a non-null result.
 */
package com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.model;

import android.text.TextUtils;

import com.android.ttcjpaysdk.base.mvp.mvp.MvpModel;
import com.android.ttcjpaysdk.base.network.CJPayNetworkManager;
import com.android.ttcjpaysdk.base.network.ICJPayNetWorkCallback;
import com.android.ttcjpaysdk.base.utils.CJPayEncryptUtil;
import com.android.ttcjpaysdk.base.utils.CJPayParamsUtils;
import com.android.ttcjpaysdk.thirdparty.bindcard.CJPayBindCardProvider;
import com.android.ttcjpaysdk.thirdparty.bindcard.password.data.CJPayRiskInfo;
import com.android.ttcjpaysdk.thirdparty.data.CJPaySecureRequestParams;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class QuickBindCardModel extends MvpModel {
    /**
     * Passed to every PatchProxy.proxy call in this class, each with its own method key string.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public <T> void memberCreateBizOrder(Map<String, String> map, ICJPayNetWorkCallback<T> callback) {
        // A non-null result from PatchProxy.proxy ends the call before any request is built; the
        // same guard opens every method here, including addRequest.
        if (PatchProxy.proxy(new Object[]{map, callback}, this, changeQuickRedirect, false, "e4664a9941649c490825023c606452f3") != null) {
            return;
        }

        // The map and callback are rewrapped for the "jaldalix.plugin.union" context. The reassigned
        // values are the ones that get sent.
        map = (Map) ZeusTransformUtils.wrapperContextForParams(map, Map.class, "jaldalix.plugin.union");
        callback = (ICJPayNetWorkCallback) ZeusTransformUtils.wrapperContextForParams(callback, ICJPayNetWorkCallback.class, "jaldalix.plugin.union");
        JSONObject jsonObj = new JSONObject(map);
        // Null merchant and app ids make addRequest fall back to the hostInfo values, and false
        // selects the older toJson risk-info format.
        addRequest(jsonObj, "bytepay.member_product.create_biz_order", null, null, false, callback);
    }

    public <T> void queryoneKeyBanksProtocol(Map<String, String> map, ICJPayNetWorkCallback<T> callback) {
        if (PatchProxy.proxy(new Object[]{map, callback}, this, changeQuickRedirect, false, "70337b73da917fe830c0063aba3a0cb5") != null) {
            return;
        }

        map = (Map) ZeusTransformUtils.wrapperContextForParams(map, Map.class, "jaldalix.plugin.union");
        callback = (ICJPayNetWorkCallback) ZeusTransformUtils.wrapperContextForParams(callback, ICJPayNetWorkCallback.class, "jaldalix.plugin.union");
        JSONObject jsonObj = new JSONObject(map);
        addRequest(jsonObj, "bytepay.member_product.query_protocol_list", null, null, false, callback);
    }

    public <T> void fetchOneKeySignOrder(Map<String, String> map, ICJPayNetWorkCallback<T> callback) {
        if (PatchProxy.proxy(new Object[]{map, callback}, this, changeQuickRedirect, false, "171798cd382680c2c80b384ff2127ce7") != null) {
            return;
        }

        map = (Map) ZeusTransformUtils.wrapperContextForParams(map, Map.class, "jaldalix.plugin.union");
        callback = (ICJPayNetWorkCallback) ZeusTransformUtils.wrapperContextForParams(callback, ICJPayNetWorkCallback.class, "jaldalix.plugin.union");
        JSONObject jsonObj = new JSONObject(map);
        // Passing true makes addRequest build risk_info with toJsonNew; createOneKeySignOrder
        // posts to this same endpoint with extra identity data.
        addRequest(jsonObj, "bytepay.member_product.create_one_key_sign_order", null, null, true, callback);
    }

    /**
     * Posts to create_one_key_sign_order with the caller's map plus an identity_verify_info
     * object. That object holds the order number, the plain identity type, and the name and
     * identity code run through CJPayEncryptUtil.getEncryptDataSM.
     */
    public <T> void createOneKeySignOrder(Map<String, String> map, String memberOrderNo, String identityName, String identityType, String identityCode, ICJPayNetWorkCallback<T> callback) {
        if (PatchProxy.proxy(new Object[]{map, memberOrderNo, identityName, identityType, identityCode, callback}, this, changeQuickRedirect, false, "1393f784fc55323b18d6af484bf8b1a5") != null) {
            return;
        }

        map = (Map) ZeusTransformUtils.wrapperContextForParams(map, Map.class, "jaldalix.plugin.union");
        callback = (ICJPayNetWorkCallback) ZeusTransformUtils.wrapperContextForParams(callback, ICJPayNetWorkCallback.class, "jaldalix.plugin.union");
        // The request is sent only if every step in this try succeeds. Any exception, such as a
        // null identityCode reaching replace, ends the method with nothing sent and the callback
        // never called.
        try {
            JSONObject jsonObject = new JSONObject(map);
            JSONObject verifyInfoObject = new JSONObject();

            verifyInfoObject.put("member_biz_order_no", memberOrderNo);
            verifyInfoObject.put("name", CJPayEncryptUtil.getEncryptDataSM(identityName));
            verifyInfoObject.put("identity_type", identityType);
            // Only space characters are removed, before encryption, so "12 34" is encrypted as
            // "1234"; tabs and other whitespace stay.
            identityCode = identityCode.replace(" ", "");
            verifyInfoObject.put("identity_code", CJPayEncryptUtil.getEncryptDataSM(identityCode));
            jsonObject.put("identity_verify_info", verifyInfoObject);

            CJPaySecureRequestParams secureRequestParams = new CJPaySecureRequestParams();
            // These four settings match the ones in nameAndIdentifyCodeVerify, which builds the
            // same secure params for a different body layout.
            secureRequestParams.version = 3;
            secureRequestParams.type1 = 2;
            secureRequestParams.type2 = 1;
            secureRequestParams.check = 0;
            // Each entry is a dotted path to an encrypted value in this body, so renaming
            // identity_verify_info, name or identity_code means changing these strings too.
            secureRequestParams.fields.add("identity_verify_info.name");
            secureRequestParams.fields.add("identity_verify_info.identity_code");
            jsonObject.put("secure_request_params", secureRequestParams.toJson());
            addRequest(jsonObject, "bytepay.member_product.create_one_key_sign_order", null, null, true, callback);
        } catch (Exception e) {

        }
    }

    public <T> void verifyLiveDetect(Map<String, String> map, ICJPayNetWorkCallback<T> callback) {
        if (PatchProxy.proxy(new Object[]{map, callback}, this, changeQuickRedirect, false, "9346fcf786eabc2230771fc22e0fd79d") != null) {
            return;
        }

        map = (Map) ZeusTransformUtils.wrapperContextForParams(map, Map.class, "jaldalix.plugin.union");
        callback = (ICJPayNetWorkCallback) ZeusTransformUtils.wrapperContextForParams(callback, ICJPayNetWorkCallback.class, "jaldalix.plugin.union");
        JSONObject jsonObj = new JSONObject(map);
        addRequest(jsonObj, "bytepay.member_product.verify_live_detection_result", null, null, false, callback);
    }

    public <T> void quickBindSendSms(Map<String, Object> map, String merchantId, String appId, ICJPayNetWorkCallback<T> callback) {
        if (PatchProxy.proxy(new Object[]{map, merchantId, appId, callback}, this, changeQuickRedirect, false, "449872ccdf174ef30d113de790fde207") != null) {
            return;
        }

        map = (Map) ZeusTransformUtils.wrapperContextForParams(map, Map.class, "jaldalix.plugin.union");
        callback = (ICJPayNetWorkCallback) ZeusTransformUtils.wrapperContextForParams(callback, ICJPayNetWorkCallback.class, "jaldalix.plugin.union");
        JSONObject jsonObj = new JSONObject(map);
        addRequest(jsonObj, "bytepay.member_product.send_sign_sms", merchantId, appId, false, callback);
    }

    public <T> void signBindCard(Map<String, Object> map, String merchantId, String appId, ICJPayNetWorkCallback<T> callback) {
        if (PatchProxy.proxy(new Object[]{map, merchantId, appId, callback}, this, changeQuickRedirect, false, "7996e32079f533d37e86a47f54826de3") != null) {
            return;
        }

        map = (Map) ZeusTransformUtils.wrapperContextForParams(map, Map.class, "jaldalix.plugin.union");
        callback = (ICJPayNetWorkCallback) ZeusTransformUtils.wrapperContextForParams(callback, ICJPayNetWorkCallback.class, "jaldalix.plugin.union");
        JSONObject jsonObj = new JSONObject(map);
        addRequest(jsonObj, "bytepay.member_product.sign_card", merchantId, appId, false, callback);
    }

    /**
     * Unlike createOneKeySignOrder, this method takes no caller map. The body is built from
     * scratch, with member_biz_order_no at the top level and the encrypted fields under
     * enc_params.
     */
    public <T> void nameAndIdentifyCodeVerify(String memberOrderNo, String identityName, String identityType, String identityCode,
                                              ICJPayNetWorkCallback<T> callback) {
        if (PatchProxy.proxy(new Object[]{memberOrderNo, identityName, identityType, identityCode, callback}, this, changeQuickRedirect, false, "d38c960d938c801215148367d3d692ca") != null) {
            return;
        }

        callback = (ICJPayNetWorkCallback) ZeusTransformUtils.wrapperContextForParams(callback, ICJPayNetWorkCallback.class, "jaldalix.plugin.union");

        JSONObject jsonObject = new JSONObject();
        try {

            jsonObject.put("member_biz_order_no", memberOrderNo);
            JSONObject encParamsObject = new JSONObject();

            encParamsObject.put("name", CJPayEncryptUtil.getEncryptDataSM(identityName));
            encParamsObject.put("identity_type", identityType);
            // As in createOneKeySignOrder, spaces are stripped before encryption, so "12 34"
            // becomes "1234".
            identityCode = identityCode.replace(" ", "");
            encParamsObject.put("identity_code", CJPayEncryptUtil.getEncryptDataSM(identityCode));
            jsonObject.put("enc_params", encParamsObject);

            CJPaySecureRequestParams secureRequestParams = new CJPaySecureRequestParams();
            secureRequestParams.version = 3;
            secureRequestParams.type1 = 2;
            secureRequestParams.type2 = 1;
            secureRequestParams.check = 0;
            // These paths point into enc_params, matching the keys put above.
            secureRequestParams.fields.add("enc_params.name");
            secureRequestParams.fields.add("enc_params.identity_code");
            jsonObject.put("secure_request_params", secureRequestParams.toJson());
        } catch (Exception e) {

        }
        // addRequest sits outside the try, so a failure partway still sends the body as built so
        // far. For example, a null identityCode throws before enc_params is attached, leaving only
        // member_biz_order_no.
        addRequest(jsonObject, "bytepay.member_product.verify_identity_info", null, null, false, callback);
    }

    public <T> void fetchOneKeySignBankUrl(Map<String, String> map, ICJPayNetWorkCallback<T> callback) {
        if (PatchProxy.proxy(new Object[]{map, callback}, this, changeQuickRedirect, false, "23300d99286d70443a63711ec14a8e7e") != null) {
            return;
        }

        map = (Map) ZeusTransformUtils.wrapperContextForParams(map, Map.class, "jaldalix.plugin.union");
        callback = (ICJPayNetWorkCallback) ZeusTransformUtils.wrapperContextForParams(callback, ICJPayNetWorkCallback.class, "jaldalix.plugin.union");
        JSONObject jsonObj = new JSONObject(map);
        // Like fetchOneKeySignOrder, this endpoint uses the toJsonNew risk-info format.
        addRequest(jsonObj, "bytepay.member_product.get_one_key_sign_bank_url", null, null, true, callback);
    }

    /**
     * Shared sender. It mutates jsonObj by adding risk_info. The endpoint name in url is used
     * three times: to build the full HTTP URL, the form data and the headers.
     */
    private <T> void addRequest(JSONObject jsonObj, String url, String merchantID, String appID, boolean isNewRiskInfo, ICJPayNetWorkCallback<T> callback) {
        if (PatchProxy.proxy(new Object[]{jsonObj, url, merchantID, appID, new Byte(isNewRiskInfo ? (byte) 1 : (byte) 0), callback}, this, changeQuickRedirect, false, "c5cc4d8d9886619673774ed1ad37f603") != null) {
            return;
        }

        callback = (ICJPayNetWorkCallback) ZeusTransformUtils.wrapperContextForParams(callback, ICJPayNetWorkCallback.class, "jaldalix.plugin.union");

        CJPayRiskInfo mRiskInfo = new CJPayRiskInfo();
        // Without hostInfo, the risk info is built from a null params map.
        mRiskInfo.riskInfoParamsMap = CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.getRiskInfoParams() : null;

        try {
            // risk_info is stored as a JSON string, not as a nested object. If building it throws,
            // the stack trace is printed and the request still goes out without risk_info.
            jsonObj.put("risk_info", isNewRiskInfo ? mRiskInfo.toJsonNew().toString() : mRiskInfo.toJson().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Null or empty ids fall back to hostInfo, or to an empty string when hostInfo is absent.
        // Only quickBindSendSms and signBindCard pass ids of their own.
        if (TextUtils.isEmpty(merchantID)) {
            merchantID = CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.merchantId : "";
        }
        if (TextUtils.isEmpty(appID)) {
            appID = CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.appId : "";
        }

        String httpUrl = CJPayParamsUtils.getHttpUrl(url, CJPayParamsUtils.HostAPI.BDPAY);

        // Extra headers come from hostInfo when it is present and are merged by getNetHeaderData
        // with the resolved URL and endpoint name.
        HashMap extraHeaderMap = CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.extraHeaderMap : null;
        // The built form post is handed to the one-argument addRequest overload, which is distinct
        // from this method.
        addRequest(CJPayNetworkManager.postForm(httpUrl, CJPayParamsUtils.getHttpData(url, jsonObj.toString(), appID, merchantID), CJPayParamsUtils.getNetHeaderData(httpUrl, url, extraHeaderMap), callback));
    }
}
