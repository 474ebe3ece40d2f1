/*
 * Builds request bodies for the bind-card flow and sends them by one of two paths: through
 * sendRequest, which adds risk info, host identifiers and headers and posts a form to the BDPAY
 * host, or by handing the caller's map to a new QuickBindCardModel. Each request this class posts
 * itself goes into listOfRequest through addRequest, so a later cancelRequest can cancel them
 * together; the QuickBindCardModel calls are not kept there. Every method first offers its
 * arguments to PatchProxy.proxy and returns at once when that gives a non-null result. Callbacks
 * and maps are passed through ZeusTransformUtils.wrapperContextForParams, and the wrapped object
 * is the one that is used from then on.
 */
package com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.utils;

import android.text.TextUtils;

import com.android.ttcjpaysdk.base.network.CJPayNetworkManager;
import com.android.ttcjpaysdk.base.network.ICJPayCallback;
import com.android.ttcjpaysdk.base.network.ICJPayNetWorkCallback;
import com.android.ttcjpaysdk.base.network.ICJPayRequest;
import com.android.ttcjpaysdk.base.ui.data.CJPayProtocolGroupContentsBean;
import com.android.ttcjpaysdk.base.utils.CJPayEncryptUtil;
import com.android.ttcjpaysdk.base.utils.CJPayParamsUtils;
import com.android.ttcjpaysdk.thirdparty.bindcard.CJPayBindCardProvider;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.beans.CJPayNameAndIdentifyCodeBillBean;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.beans.CJPayVerifyLiveDetectBean;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.data.CJPayOneKeySignBankUrlResponseBean;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.data.CJPayOneKeySignOrderResponseBean;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.data.CJPayRealNameBean;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.model.QuickBindCardModel;
import com.android.ttcjpaysdk.thirdparty.bindcard.password.data.CJPayRiskInfo;
import com.android.ttcjpaysdk.thirdparty.data.CJPaySecureRequestParams;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CJPayBindCardPresenter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds the requests posted by sendRequest and fetchRealMobilePhoneNumber. It is filled only
     * by addRequest and emptied only by cancelRequest, so it grows with each call until
     * cancelRequest runs.
     */
    private ArrayList<ICJPayRequest> listOfRequest = new ArrayList<>();
    public boolean mExecuteNextRequest = true;

    /**
     * Wraps the request before storing it, so the stored object is the wrapped one, and that is
     * what cancelRequest later cancels.
     */
    private void addRequest(ICJPayRequest request){
        // When PatchProxy.proxy returns non-null the method does nothing more; the same guard
        // opens every method in this class.
        if (PatchProxy.proxy(new Object[]{request}, this, changeQuickRedirect, false,
                "8e49694f728cb02289fe48c13f08dc1a") != null) {
            return;
        }
        request = (ICJPayRequest) ZeusTransformUtils.wrapperContextForParams(request, ICJPayRequest.class, "jaldalix.plugin.union");
        if (this.listOfRequest != null) {
            this.listOfRequest.add(request);
        }
    }

    /**
     * 取消所有请求
     */
    public void cancelRequest() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "939e211ac9deacdae0519e2c627b56d9") != null) {
            return;
        }
        if (listOfRequest != null) {
            // Each stored item is cast back with preCheckCast, and a null result is skipped rather
            // than cancelled.
            for (Object item : listOfRequest) {
                ICJPayRequest request = (ICJPayRequest) ZeusTransformUtils.preCheckCast(item, ICJPayRequest.class, "jaldalix.plugin.union");
                if (request != null) {
                    request.cancel();
                }
            }
            // Clearing after the loop means a later call does not cancel these requests again, and
            // requests posted afterwards start a fresh list.
            listOfRequest.clear();
        }
    }


    /**
     * 发送通用的网络请求
     *
     * @param jsonObject      请求参数
     * @param method          请求方法
     * @param needSignExtsMap 是否风险扩展因子
     */
    public void sendRequest(ICJPayCallback iCJPayCallback, JSONObject jsonObject, String method, boolean needSignExtsMap) {
        // The boolean is boxed as a Byte, 1 for true and 0 for false, to fit the proxy's Object
        // array.
        if (PatchProxy.proxy(new Object[]{iCJPayCallback, jsonObject, method, new Byte(needSignExtsMap ? (byte) 1 : (byte) 0)},
                this, changeQuickRedirect, false, "17e0dab1634a39c03a0a4232447945b7") != null) {
            return;
        }
        iCJPayCallback = (ICJPayCallback) ZeusTransformUtils.wrapperContextForParams(iCJPayCallback, ICJPayCallback.class, "jaldalix.plugin.union");

        // A null body sends nothing and adds nothing to listOfRequest, so this method never passes
        // the callback on to a request.
        if (jsonObject == null) {
            return;
        }

        // risk_info is put into the caller's own JSONObject, so the object passed in is changed.
        // Every caller in this class passes true here.
        if (needSignExtsMap) {
            CJPayRiskInfo info = new CJPayRiskInfo();
            // Without hostInfo the risk map is null, and risk_info is still put, holding whatever
            // toJsonNew builds from that null map.
            info.riskInfoParamsMap = CJPayBindCardProvider.hostInfo != null
                    ? CJPayBindCardProvider.hostInfo.getRiskInfoParams()
                    : null;
            try {
                jsonObject.put("risk_info", info.toJsonNew());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Missing hostInfo falls back to an empty merchant ID and app ID and a null header map,
        // and the request still goes out.
        String merchantId = CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.merchantId : "";
        String appId = CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.appId : "";
        HashMap extraHeaderMap = CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.extraHeaderMap: null;

        // The method string selects the URL on the BDPAY host, goes into the form data built by
        // getHttpData, and is passed to getNetHeaderData as well.
        String httpUrl = CJPayParamsUtils.getHttpUrl(method, CJPayParamsUtils.HostAPI.BDPAY);
        ICJPayRequest result = CJPayNetworkManager.postForm(
                httpUrl,
                CJPayParamsUtils.getHttpData(method, jsonObject.toString(), appId, merchantId),
                CJPayParamsUtils.getNetHeaderData(httpUrl, method, extraHeaderMap),
                iCJPayCallback);

        // Stored so that cancelRequest can cancel it.
        addRequest(result);
    }

    /**
     * 获取CardAddInfo
     * @param iCJPayCallback
     * @param riskFactorJSON
     * @param totalAmount
     * @param exts
     */
     void fetchCardAddInfo(ICJPayCallback iCJPayCallback, JSONObject riskFactorJSON, String totalAmount,
                                 String exts) {
        if (PatchProxy.proxy(new Object[]{iCJPayCallback, riskFactorJSON, totalAmount, exts}, this, changeQuickRedirect, false,
                "f268d2bf9fbc544ecd30c02362659794") != null) {
            return;
        }
        iCJPayCallback = (ICJPayCallback) ZeusTransformUtils.wrapperContextForParams(iCJPayCallback, ICJPayCallback.class, "jaldalix.plugin.union");
        // The body carries its own inner method value, which is separate from
        // bytepay.cashdesk.card_add, the name that selects the endpoint in sendRequest.
        JSONObject params = new JSONObject();
        try {
            params.put("process_info", riskFactorJSON);
            params.put("method", "cashdesk.wap.user.cardadd");

            // total_amount and exts are left out when null or empty. For example, a totalAmount of
            // "" sends no total_amount key at all.
            if (!TextUtils.isEmpty(totalAmount)) {
                params.put("total_amount", totalAmount);
            }

            if (!TextUtils.isEmpty(exts)) {
                params.put("exts", exts);
            }

        } catch (JSONException e) {
            // On a JSON error the partly built params are still sent, since sendRequest is called
            // outside the try block.
            e.printStackTrace();
        }

        sendRequest(iCJPayCallback, params, "bytepay.cashdesk.card_add", true);
    }

    /**
     * 获取绑卡验证码, 罗列所有字段
     * 网络传输加密字段: card_no,mobile, name, identity_code
     *
     * @param iCJPayCallback 请求回调
     * @param item          组装好的实名信息
     */
    public void sendSMSForBindCard(CJPayRealNameBean item, ICJPayCallback iCJPayCallback) {
        if (PatchProxy.proxy(new Object[]{item, iCJPayCallback}, this, changeQuickRedirect, false,
                "441facbe7487c906cf9f542e582335fa") != null) {
            return;
        }
        iCJPayCallback = (ICJPayCallback) ZeusTransformUtils.wrapperContextForParams(iCJPayCallback, ICJPayCallback.class, "jaldalix.plugin.union");
        // If item is null the body stays empty and is still sent, carrying only the risk_info that
        // sendRequest adds.
        JSONObject jsonObject = new JSONObject();
        if (item != null) {
            try {
                // A fresh CJPaySecureRequestParams is made on each call, so field names from an
                // earlier call on the same item do not pile up in its fields list.
                item.secure_request_params = new CJPaySecureRequestParams();
                jsonObject.put("sign_order_no", item.commonBean.signOrderNo);
                jsonObject.put("smch_id", item.commonBean.smchId);
                JSONObject encParams = new JSONObject();
                // The card number is always encrypted with getEncryptDataSM and placed under
                // enc_params, beside mobile.
                encParams.put("card_no", CJPayEncryptUtil.getEncryptDataSM(item.card_no));
                // encryptedMobileNumber is used when it is non-empty; otherwise bank_mobile_no is
                // used. encryptedMobileNumber is sent as it is; bank_mobile_no goes through getEncryptDataSM.
                if (!TextUtils.isEmpty(item.encryptedMobileNumber)) {
                    encParams.put("mobile", item.encryptedMobileNumber);
                } else {
                    encParams.put("mobile", CJPayEncryptUtil.getEncryptDataSM(item.bank_mobile_no));
                }
                // Name, identity type, identity code and country are sent only when user_name is
                // non-empty, and country also needs a value of its own. Of these, only name and
                // identity_code are listed as encrypted fields; identity_type and country go in as
                // plain values.
                if (!TextUtils.isEmpty(item.user_name)) {
                    encParams.put("name", CJPayEncryptUtil.getEncryptDataSM(item.user_name));
                    encParams.put("identity_type", item.id_type.label);
                    encParams.put("identity_code", CJPayEncryptUtil.getEncryptDataSM(item.id_no));
                    if (!TextUtils.isEmpty(item.country)) {
                        encParams.put("country", item.country);
                    }
                    item.secure_request_params.fields.add("enc_params.name");
                    item.secure_request_params.fields.add("enc_params.identity_code");
                }
                // The fields list names encrypted values by their path in the body. With a user
                // name it ends as enc_params.name, enc_params.identity_code, enc_params.mobile,
                // enc_params.card_no; without one it holds only the last two.
                item.secure_request_params.version = 3;
                item.secure_request_params.type1 = 2;
                item.secure_request_params.type2 = 1;
                item.secure_request_params.check = 0;
                item.secure_request_params.fields.add("enc_params.mobile");
                item.secure_request_params.fields.add("enc_params.card_no");
                jsonObject.put("enc_params", encParams);
                // This is serialised after every field has been added, so the list sent in the
                // body is complete.
                jsonObject.put("secure_request_params", item.secure_request_params.toJson());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        sendRequest(iCJPayCallback, jsonObject, "bytepay.member_product.send_sign_sms", true);
    }

    /**
     * 验证绑卡验证码
     */
    public void checkSMSForBindCard(CJPayRealNameBean item, String sms, String smsToken, ICJPayCallback iCJPayCallback) {
        if (PatchProxy.proxy(new Object[]{item, sms, smsToken, iCJPayCallback}, this, changeQuickRedirect, false,
                "c97eb0391d53c4fef0cfcc8d67d33192") != null) {
            return;
        }
        iCJPayCallback = (ICJPayCallback) ZeusTransformUtils.wrapperContextForParams(iCJPayCallback, ICJPayCallback.class, "jaldalix.plugin.union");
        JSONObject jsonObject = new JSONObject();
        try {
            // Without item, only enc_params.sms and sms_token are sent, together with the
            // risk_info that sendRequest adds.
            if (item != null) {
                jsonObject.put("sign_order_no", item.commonBean.signOrderNo);
                jsonObject.put("smch_id", item.commonBean.smchId);
                jsonObject.put("is_need_card_info", item.is_need_card_info);//是否需要返回卡面信息
            }
            // The code goes inside enc_params exactly as given; this method calls no
            // getEncryptDataSM and builds no secure_request_params.
            JSONObject encParams = new JSONObject();
            encParams.put("sms", sms);
            jsonObject.put("enc_params", encParams);
            jsonObject.put("sms_token", smsToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        sendRequest(iCJPayCallback, jsonObject, "bytepay.member_product.sign_card", true);
    }

    /**
     * 获取SDK绑卡支持的银行列表
     *
     * @param iCJPayCallback 请求回调
     */
    public void fetchSupportedBanks(String card_number_type, String processInfo, String orderAmount, ICJPayCallback iCJPayCallback) {
        if (PatchProxy.proxy(new Object[]{card_number_type, processInfo, orderAmount, iCJPayCallback}, this, changeQuickRedirect, false,
                "073edf7aeaa4f6849abcc1c772854f3a") != null) {
            return;
        }
        iCJPayCallback = (ICJPayCallback) ZeusTransformUtils.wrapperContextForParams(iCJPayCallback, ICJPayCallback.class, "jaldalix.plugin.union");
        JSONObject jsonObject = new JSONObject();
        JSONObject exts = new JSONObject();
        try {
            // card_number_type is nested in exts under the key experiment. processInfo is sent as
            // sign_order_no and orderAmount as smch_id.
            exts.put("experiment", card_number_type);
            jsonObject.put("exts", exts);
            jsonObject.put("sign_order_no", processInfo);
            jsonObject.put("smch_id", orderAmount);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendRequest(iCJPayCallback, jsonObject, "bytepay.member_product.get_bank_list", true);
    }

    /**
     * 获取卡头信息
     *
     * @param cardNumber card_number
     * @param iCJPayCallback 请求回调
     */
    public void fetchCardBinInfo(String processInfo, String orderAmount, String cardNumber, boolean isFuzzyMatch, ICJPayCallback iCJPayCallback) {
        if (PatchProxy.proxy(new Object[]{processInfo, orderAmount, cardNumber, new Byte(isFuzzyMatch ? (byte) 1 : (byte) 0), iCJPayCallback},
                this, changeQuickRedirect, false, "7732acba4562b68c131214f83b99f243") != null) {
            return;
        }
        iCJPayCallback = (ICJPayCallback) ZeusTransformUtils.wrapperContextForParams(iCJPayCallback, ICJPayCallback.class, "jaldalix.plugin.union");
        JSONObject jsonObject = new JSONObject();
        try {
            // This builds the same secure_request_params settings as sendSMSForBindCard, but lists
            // a single top-level field, card_no, instead of paths under enc_params.
            CJPaySecureRequestParams secureRequestParams = new CJPaySecureRequestParams();
            jsonObject.put("sign_order_no", processInfo);
            jsonObject.put("smch_id", orderAmount);
            // With fuzzy matching, a number of 14 or more digits keeps only its first 13; a
            // 16-digit number, for example, is cut to its first 13 before encryption. Shorter
            // numbers, and any number when isFuzzyMatch is false, are sent whole.
            if (isFuzzyMatch && cardNumber.length() >= 14) {
                cardNumber = cardNumber.substring(0, 13);// 模糊匹配时只传入前13位卡号
            }
            jsonObject.put("card_no", CJPayEncryptUtil.getEncryptDataSM(cardNumber));
            // The flag is sent alongside the number, so the server sees both the truncated value
            // and the fact that it was cut.
            jsonObject.put("is_fuzzy_match", isFuzzyMatch);
            secureRequestParams.version = 3;
            secureRequestParams.type1 = 2;
            secureRequestParams.type2 = 1;
            secureRequestParams.check = 0;
            secureRequestParams.fields.add("card_no");
            jsonObject.put("secure_request_params", secureRequestParams.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendRequest(iCJPayCallback, jsonObject, "bytepay.member_product.get_card_bin", true);
    }

    /**
     * 查询一键绑卡的银行协议
     *
     * @param params    请求参数
     * @param callback  网络返回回调
     */
    public void queryoneKeyBanksProtocol(Map<String, String> params,
                                         ICJPayNetWorkCallback<CJPayProtocolGroupContentsBean> callback) {
        if (PatchProxy.proxy(new Object[]{params, callback}, this, changeQuickRedirect, false,
                "ca788650d1c7ede1f04480f401efa210") != null) {
            return;
        }
        Map params_ = (Map) ZeusTransformUtils.wrapperContextForParams(params, Map.class, "jaldalix.plugin.union");
        callback = (ICJPayNetWorkCallback) ZeusTransformUtils.wrapperContextForParams(callback, ICJPayNetWorkCallback.class, "jaldalix.plugin.union");
        // The map-based methods each make a new QuickBindCardModel and hand the work to it. Those
        // requests are never added to listOfRequest, so cancelRequest does not reach them through
        // this class.
        QuickBindCardModel quickBindCardModel = new QuickBindCardModel();
        quickBindCardModel.queryoneKeyBanksProtocol(params_, callback);
    }

    /**
     * 一键签约
     *
     * @param params   请求参数
     * @param callback 网络返回回调
     */
    public void fetchOneKeySignOrder(Map<String, String> params, ICJPayNetWorkCallback<CJPayOneKeySignOrderResponseBean> callback) {
        if (PatchProxy.proxy(new Object[]{params, callback}, this, changeQuickRedirect, false,
                "0e12ce64213103d12aab40f9e414d072") != null) {
            return;
        }
        Map params_ = (Map) ZeusTransformUtils.wrapperContextForParams(params, Map.class, "jaldalix.plugin.union");
        callback = (ICJPayNetWorkCallback) ZeusTransformUtils.wrapperContextForParams(callback, ICJPayNetWorkCallback.class, "jaldalix.plugin.union");
        // Same pattern as queryoneKeyBanksProtocol: a new model per call, and nothing is tracked
        // here.
        QuickBindCardModel quickBindCardModel = new QuickBindCardModel();
        quickBindCardModel.fetchOneKeySignOrder(params_, callback);
    }

    /**
     * 创建一键绑卡单据
     *
     * @param params   请求参数
     * @param callback 网络返回回调
     */
    public void createOneKeySignOrder(Map<String, String> params, String signOrderNo, String smchId, String orderAmount, String subPayType,
                                      ICJPayNetWorkCallback<CJPayOneKeySignOrderResponseBean> callback) {
        if (PatchProxy.proxy(new Object[]{params, signOrderNo, smchId, orderAmount, subPayType, callback}, this, changeQuickRedirect, false,
                "470653cb8dd6ee3fab350c92cfe96c24") != null) {
            return;
        }
        Map params_ = (Map) ZeusTransformUtils.wrapperContextForParams(params, Map.class, "jaldalix.plugin.union");
        callback = (ICJPayNetWorkCallback) ZeusTransformUtils.wrapperContextForParams(callback, ICJPayNetWorkCallback.class, "jaldalix.plugin.union");
        QuickBindCardModel quickBindCardModel = new QuickBindCardModel();
        // signOrderNo, smchId, orderAmount and subPayType are passed straight through beside
        // params; nothing is added to params in this class.
        quickBindCardModel.createOneKeySignOrder(params_, signOrderNo, smchId, orderAmount, subPayType, callback);
    }


    /**
     * 人脸识别鉴权
     *
     * @param params   请求参数
     * @param callback 网络返回回调
     */
    public void verifyLiveDetect(Map<String, String> params, ICJPayNetWorkCallback<CJPayVerifyLiveDetectBean> callback) {
        if (PatchProxy.proxy(new Object[]{params, callback}, this, changeQuickRedirect, false,
                "d8da02a786f0f0a697ddf8469aaba2f5") != null) {
            return;
        }
        Map params_ = (Map) ZeusTransformUtils.wrapperContextForParams(params, Map.class, "jaldalix.plugin.union");
        callback = (ICJPayNetWorkCallback) ZeusTransformUtils.wrapperContextForParams(callback, ICJPayNetWorkCallback.class, "jaldalix.plugin.union");
        QuickBindCardModel quickBindCardModel = new QuickBindCardModel();
        // Same pattern as queryoneKeyBanksProtocol: a new model per call, and nothing is tracked
        // here.
        quickBindCardModel.verifyLiveDetect(params_, callback);
    }

    /**
     * 创建实名信息校验单据
     * @param iCJPayCallback 回调
     * @param bizOrderType
     * @param source
     * @param exts
     */
    public void fechNameAndIDCodeCreateBill(ICJPayCallback iCJPayCallback, String bizOrderType, String source, String exts) {
        if (PatchProxy.proxy(new Object[]{iCJPayCallback, bizOrderType, source, exts}, this, changeQuickRedirect, false,
                "0bda294f073aaf23e97b77c015b6ace1") != null) {
            return;
        }
        iCJPayCallback = (ICJPayCallback) ZeusTransformUtils.wrapperContextForParams(iCJPayCallback, ICJPayCallback.class, "jaldalix.plugin.union");
        JSONObject jsonObject = new JSONObject();
        try {
            // bizOrderType and source are always put, but org.json removes a key whose value is
            // null, so a null argument leaves that key out of the body.
            jsonObject.put("biz_order_type", bizOrderType);
            jsonObject.put("source", source);
            // exts is added only when non-empty, just as in fetchCardAddInfo.
            if (!TextUtils.isEmpty(exts)) {
                jsonObject.put("exts", exts);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendRequest(iCJPayCallback, jsonObject, "bytepay.member_product.create_biz_order", true);
    }

    /**
     * 校验人身姓名和身份证号信息
     */
    public void memberCreateBizOrder(Map<String, String> params, ICJPayNetWorkCallback<CJPayNameAndIdentifyCodeBillBean> callback) {
        if (PatchProxy.proxy(new Object[]{params, callback}, this, changeQuickRedirect, false,
                "ffd0d58f46c9aaf18ee6a2d64833e3f1") != null) {
            return;
        }
        Map params_ = (Map) ZeusTransformUtils.wrapperContextForParams(params, Map.class, "jaldalix.plugin.union");
        callback = (ICJPayNetWorkCallback) ZeusTransformUtils.wrapperContextForParams(callback, ICJPayNetWorkCallback.class, "jaldalix.plugin.union");
        QuickBindCardModel quickBindCardModel = new QuickBindCardModel();
        // Same pattern as queryoneKeyBanksProtocol: a new model per call, and nothing is tracked
        // here.
        quickBindCardModel.memberCreateBizOrder(params_, callback);
    }

    /**
     * 拉取手机号
     * @param iCJPayCallback 回调
     */
    public void fetchRealMobilePhoneNumber(ICJPayCallback iCJPayCallback) {
        if (PatchProxy.proxy(new Object[]{iCJPayCallback}, this, changeQuickRedirect, false,
                "8d750c39a002b55df3e3f28df44ad1dd") != null) {
            return;
        }
        iCJPayCallback = (ICJPayCallback) ZeusTransformUtils.wrapperContextForParams(iCJPayCallback, ICJPayCallback.class, "jaldalix.plugin.union");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("need_plain", true);
            jsonObject.put("need_encrypt", true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // This call posts directly instead of through sendRequest. It goes to the integrated
        // server domain rather than the BDPAY host and carries no risk_info, but it uses the same
        // hostInfo fallbacks.
        String merchantId = CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.merchantId : "";
        String appId = CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.appId : "";
        HashMap extraHeaderMap = CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.extraHeaderMap: null;

        String url = CJPayParamsUtils.getIntegratedServerDomainAPI();
        ICJPayRequest result = CJPayNetworkManager.postForm(
                url,
                CJPayParamsUtils.getHttpData("tp.passport.query_mobile_by_uid", jsonObject.toString(), appId, merchantId),
                CJPayParamsUtils.getNetHeaderData(url, "tp.passport.query_mobile_by_uid", extraHeaderMap),
                iCJPayCallback);

        // Tracked just like sendRequest's requests, so cancelRequest covers it as well.
        addRequest(result);
    }

    /**
     * 一键绑卡获取银行协议url
     *
     * @param params   请求参数
     * @param callback 网络返回回调
     */
    public void fetchOneKeySignBankUrl(Map<String, String> params,
                                       ICJPayNetWorkCallback<CJPayOneKeySignBankUrlResponseBean> callback) {
        if (PatchProxy.proxy(new Object[]{params, callback}, this, changeQuickRedirect, false,
                "e421162630c2db393ed1b5a30619ad97") != null) {
            return;
        }
        Map params_ = (Map) ZeusTransformUtils.wrapperContextForParams(params, Map.class, "jaldalix.plugin.union");
        callback = (ICJPayNetWorkCallback) ZeusTransformUtils.wrapperContextForParams(callback, ICJPayNetWorkCallback.class, "jaldalix.plugin.union");
        QuickBindCardModel quickBindCardModel = new QuickBindCardModel();
        // Same pattern as queryoneKeyBanksProtocol: a new model per call, and nothing is tracked
        // here.
        quickBindCardModel.fetchOneKeySignBankUrl(params_, callback);
    }

}
