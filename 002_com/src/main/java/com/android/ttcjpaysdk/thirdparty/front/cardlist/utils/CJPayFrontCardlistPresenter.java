/*
 * Sends cashdesk network requests for the front card list and keeps every request it starts so
 * they can be cancelled together. fetchFrontCardlistInfo posts to the pre_trade API through
 * sendRequest. sendRequest builds the URL, form body and headers from the provider's host info and
 * records the returned request in listOfRequest. cancelRequest cancels every recorded request and
 * empties the list.
 */
package com.android.ttcjpaysdk.thirdparty.front.cardlist.utils;

import android.text.TextUtils;

import com.android.ttcjpaysdk.base.network.CJPayNetworkManager;
import com.android.ttcjpaysdk.base.network.ICJPayCallback;
import com.android.ttcjpaysdk.base.network.ICJPayRequest;
import com.android.ttcjpaysdk.base.utils.CJPayParamsUtils;
import com.android.ttcjpaysdk.thirdparty.front.cardlist.CJPayFrontCardlistProvider;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class CJPayFrontCardlistPresenter {
    private ArrayList<ICJPayRequest> listOfRequest = new ArrayList<>();
    /**
     * This public flag is not read or written anywhere in this class.
     */
    public boolean mExecuteNextRequest = true;

    private void addRequest(ICJPayRequest request) {
        request = (ICJPayRequest) ZeusTransformUtils.wrapperContextForParams(request, ICJPayRequest.class, "jaldalix.plugin.union");
        if (listOfRequest != null) {
            this.listOfRequest.add(request);
        }
    }

    public void cancelRequest() {
        if (listOfRequest != null) {
            for (ICJPayRequest request : listOfRequest) {
                request = (ICJPayRequest) ZeusTransformUtils.preCheckCast(request, ICJPayRequest.class, "jaldalix.plugin.union");
                if (request != null) {
                    request.cancel();
                }
            }
            // Clearing after cancelling keeps the list from growing and stops a later call from
            // cancelling the same requests again.
            this.listOfRequest.clear();
        }
    }

    private void sendRequest(ICJPayCallback iCJPayCallback, String httpData, String api) {
        iCJPayCallback = (ICJPayCallback) ZeusTransformUtils.wrapperContextForParams(iCJPayCallback, ICJPayCallback.class, "jaldalix.plugin.union");
        // An empty body or API name sends nothing, and the callback is never invoked.
        if (TextUtils.isEmpty(httpData) || TextUtils.isEmpty(api)) {
            return;
        }
        String url = CJPayParamsUtils.getHttpUrl(api, CJPayParamsUtils.HostAPI.BDPAY);
        // Without host info, appId and merchantId are sent as empty strings and no extra headers
        // are added.
        String appId = CJPayFrontCardlistProvider.hostInfo == null ? "" : CJPayFrontCardlistProvider.hostInfo.appId;
        String merchantId = CJPayFrontCardlistProvider.hostInfo == null ? "" : CJPayFrontCardlistProvider.hostInfo.merchantId;
        HashMap extraHeaderMap = (CJPayFrontCardlistProvider.hostInfo == null)? null : CJPayFrontCardlistProvider.hostInfo.extraHeaderMap;
        ICJPayRequest wrappedRequest = CJPayNetworkManager.postForm(url,
                CJPayParamsUtils.getHttpData(api, httpData, appId, merchantId),
                CJPayParamsUtils.getNetHeaderData(url, api, extraHeaderMap), iCJPayCallback);
        addRequest(wrappedRequest);
    }

    public void fetchFrontCardlistInfo(String httpData, ICJPayCallback iCJPayCallback) {
        ICJPayCallback wrappedCB = (ICJPayCallback) ZeusTransformUtils.wrapperContextForParams(iCJPayCallback, ICJPayCallback.class, "jaldalix.plugin.union");
        sendRequest(wrappedCB, httpData, "bytepay.cashdesk.pre_trade");
    }

}
