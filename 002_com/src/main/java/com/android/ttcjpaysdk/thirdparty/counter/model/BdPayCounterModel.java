package com.android.ttcjpaysdk.thirdparty.counter.model;

import com.android.ttcjpaysdk.base.json.CJPayJsonParser;
import com.android.ttcjpaysdk.base.mvp.mvp.MvpModel;
import com.android.ttcjpaysdk.base.network.CJPayNetworkManager;
import com.android.ttcjpaysdk.base.network.ICJPayCallback;
import com.android.ttcjpaysdk.base.network.ICJPayNetWorkCallback;
import com.android.ttcjpaysdk.base.utils.CJPayParamsUtils;
import com.android.ttcjpaysdk.thirdparty.counter.activity.CJPayCheckoutCounterActivity;
import com.android.ttcjpaysdk.thirdparty.counter.data.BuyAgainQuryInfo;
import com.android.ttcjpaysdk.thirdparty.counter.data.FastPaySignBean;
import com.android.ttcjpaysdk.thirdparty.data.CJPayWithoutPwdResponse;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * The result page's requests after paying: turn on password-free payment, raise its limit, sign
 * fast pay, and ask what to offer to buy again. Each answer is parsed into its bean; a network
 * failure gives its code and message.
 */
public class BdPayCounterModel extends MvpModel {
    static final String METHOD_OPEN_NOPWD = "bytepay.cashdesk.open_nopwd";
    static final String METHOD_AMOUNT_UPGRADE = "bytepay.cashdesk.nopwd_amount_upgrade";
    static final String METHOD_FAST_PAY_SIGN = "bytepay.cashdesk.onekeypay_sign";
    static final String METHOD_BUY_AGAIN = "bytepay.cashdesk.query_buy_again_info";

    @SuppressWarnings("rawtypes")
    public void openPayWithoutPwd(ICJPayNetWorkCallback callback) {
        request(METHOD_OPEN_NOPWD, new JSONObject(), CJPayWithoutPwdResponse.class, callback);
    }

    @SuppressWarnings("rawtypes")
    public void amountUpgrade(ICJPayNetWorkCallback callback) {
        request(METHOD_AMOUNT_UPGRADE, new JSONObject(), CJPayWithoutPwdResponse.class, callback);
    }

    @SuppressWarnings("rawtypes")
    public void fastPaySign(ICJPayNetWorkCallback callback) {
        request(METHOD_FAST_PAY_SIGN, new JSONObject(), FastPaySignBean.class, callback);
    }

    @SuppressWarnings("rawtypes")
    public void queryBuyAgainAreaInfo(Map<String, String> params, ICJPayNetWorkCallback callback) {
        JSONObject biz = new JSONObject();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                try {
                    biz.put(entry.getKey(), entry.getValue());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        request(METHOD_BUY_AGAIN, biz, BuyAgainQuryInfo.class, callback);
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private void request(String method, JSONObject biz, final Class<?> type, final ICJPayNetWorkCallback callback) {
        try {
            if (CJPayCheckoutCounterActivity.checkoutResponseBean != null
                    && CJPayCheckoutCounterActivity.checkoutResponseBean.process_info != null) {
                biz.put("process_info", CJPayCheckoutCounterActivity.checkoutResponseBean.process_info.toJson());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String appId = CJPayCheckoutCounterActivity.hostInfo != null ? CJPayCheckoutCounterActivity.hostInfo.appId : "";
        String merchantId = CJPayCheckoutCounterActivity.hostInfo != null ? CJPayCheckoutCounterActivity.hostInfo.merchantId : "";
        String url = CJPayParamsUtils.getHttpUrl(method, CJPayParamsUtils.HostAPI.BDPAY);
        addRequest(CJPayNetworkManager.postForm(url, CJPayParamsUtils.getHttpData(method, biz.toString(), appId, merchantId),
                CJPayParamsUtils.getNetHeaderData(url, method, CJPayCheckoutCounterActivity.hostInfo != null
                        ? CJPayCheckoutCounterActivity.hostInfo.extraHeaderMap : null), new ICJPayCallback() {
                    @Override
                    public void onResponse(JSONObject json) {
                        JSONObject response = json == null ? null : json.optJSONObject("response");
                        Object bean = response == null ? null : CJPayJsonParser.fromJson(response, type);
                        if (callback == null) {
                            return;
                        }
                        if (bean == null) {
                            callback.onFailure("-99", "Network error, please try again");
                        } else {
                            callback.onSuccess(bean);
                        }
                    }

                    @Override
                    public void onFailure(JSONObject json) {
                        if (callback != null) {
                            callback.onFailure(json == null ? "-99" : json.optString("error_code", "-99"),
                                    json == null ? "" : json.optString("error_message", ""));
                        }
                    }
                }));
    }
}
