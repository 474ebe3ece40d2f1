package com.android.ttcjpaysdk.thirdparty.front.mybankcard.utils;

import com.android.ttcjpaysdk.base.network.CJPayNetworkManager;
import com.android.ttcjpaysdk.base.network.ICJPayCallback;
import com.android.ttcjpaysdk.base.network.ICJPayRequest;
import com.android.ttcjpaysdk.base.utils.CJPayParamsUtils;
import com.android.ttcjpaysdk.thirdparty.front.mybankcard.CJPayFrontMyBankCardProvider;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The requests of "my bank cards": the bound cards, the banks that bind in one step, and the
 * banks' offers; each goes to the member gateway with the host's ids and may be cancelled.
 */
public class CJPayMyBankCardPresenter {
    private final ArrayList<ICJPayRequest> listOfRequest = new ArrayList<>();

    /** The account's bound cards (and whether it has a real name and a password). */
    public void fetchMyBankCard(String smchId, ICJPayCallback callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("smch_id", smchId);
            params.put("need_show_unbind", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendRequest(callback, params, "bytepay.member_product.query_card_list");
    }

    /** The banks that bind in one step. */
    public void fetchOneKeyBanks(ICJPayCallback callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("exts", new JSONObject().put("source", "wallet_bcard_manage"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendRequest(callback, params, "bytepay.member_product.get_bank_list");
    }

    /** The banks' offers shown on the marketing card. */
    public void fetchMarketingBanks(ICJPayCallback callback) {
        sendRequest(callback, new JSONObject(), "bytepay.member_product.query_bank_activity");
    }

    public void cancelRequest() {
        for (ICJPayRequest request : listOfRequest) {
            if (request != null) {
                request.cancel();
            }
        }
        listOfRequest.clear();
    }

    private void sendRequest(ICJPayCallback callback, JSONObject params, String method) {
        String appId = CJPayFrontMyBankCardProvider.hostInfo == null ? "" : CJPayFrontMyBankCardProvider.hostInfo.appId;
        String merchantId = CJPayFrontMyBankCardProvider.hostInfo == null ? "" : CJPayFrontMyBankCardProvider.hostInfo.merchantId;
        HashMap<String, String> extraHeaderMap = CJPayFrontMyBankCardProvider.hostInfo == null ? null : CJPayFrontMyBankCardProvider.hostInfo.extraHeaderMap;
        String url = CJPayParamsUtils.getHttpUrl(method, CJPayParamsUtils.HostAPI.BDPAY);
        listOfRequest.add(CJPayNetworkManager.postForm(url, CJPayParamsUtils.getHttpData(method, params.toString(), appId, merchantId),
                CJPayParamsUtils.getNetHeaderData(url, method, extraHeaderMap), callback));
    }
}
