/*
 * Tracks the network requests a presenter issues so they can be cancelled together. sendRequest
 * builds the endpoint URL and form body from the method name, the JSON params and the host app and
 * merchant ids. It posts them through CJPayNetworkManager and hands the returned request to
 * addRequest, which keeps it in listOfRequest. cancelRequest cancels every kept request and
 * empties the list, so the presenter can issue new requests afterwards.
 */
package com.android.ttcjpaysdk.ocr.presenter;

import com.android.ttcjpaysdk.base.network.CJPayNetworkManager;
import com.android.ttcjpaysdk.base.network.ICJPayCallback;
import com.android.ttcjpaysdk.base.network.ICJPayRequest;
import com.android.ttcjpaysdk.base.utils.CJPayParamsUtils;
import com.android.ttcjpaysdk.ocr.OCRService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

public class CJPayBasePresenter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds requests started through sendRequest or addRequest; entries are never removed one by
     * one, so finished requests stay here until cancelRequest clears them.
     */
    private ArrayList<ICJPayRequest> listOfRequest;

    public CJPayBasePresenter() {
        this.listOfRequest = new ArrayList<>();
    }

    public void addRequest(ICJPayRequest request) {
        // A non-null PatchProxy result replaces the method body, and the same guard opens each
        // method below.
        if (PatchProxy.proxy(new Object[]{request}, this, changeQuickRedirect, false, "331b1a811b253d747a940e57732c1c5d") != null) {
            return;
        }
        // The wrapped request, not the original argument, is what gets stored and later cancelled.
        ICJPayRequest wrappedRequest = (ICJPayRequest) ZeusTransformUtils.wrapperContextForParams(request, ICJPayRequest.class, "jaldalix.plugin.union");
        ArrayList<ICJPayRequest> requests = this.listOfRequest;
        if (requests != null) {
            requests.add(wrappedRequest);
        }
    }

    public void cancelRequest() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "266fa2c90c840a7f144693792669289c") != null) {
            return;
        }
        ArrayList<ICJPayRequest> requests = this.listOfRequest;
        if (requests != null) {
            Iterator<ICJPayRequest> iterator = requests.iterator();
            while (iterator.hasNext()) {
                ICJPayRequest request = (ICJPayRequest) ZeusTransformUtils.preCheckCast(iterator.next(), ICJPayRequest.class, "jaldalix.plugin.union");
                // Null entries, which addRequest does not filter out, are skipped rather than
                // cancelled.
                if (request != null) {
                    request.cancel();
                }
            }
            // The list is cleared after the loop, not inside it, so the iterator never sees the
            // list change.
            this.listOfRequest.clear();
        }
    }

    public void sendRequest(ICJPayCallback callback, JSONObject params, String method) {
        if (PatchProxy.proxy(new Object[]{callback, params, method}, this, changeQuickRedirect, false, "90c294b021f07c495582378eedd5dcbe") != null) {
            return;
        }
        callback = (ICJPayCallback) ZeusTransformUtils.wrapperContextForParams(callback, ICJPayCallback.class, "jaldalix.plugin.union");
        // The API domain gets a "-no-login" suffix before getHttpUrl combines it with the method
        // name.
        String httpUrl = CJPayParamsUtils.getHttpUrl(method, new StringBuilder().append(CJPayParamsUtils.getBDServerDomainAPI()).append("-").append("no-login").toString());
        // Without host info, the app and merchant ids fall back to empty strings instead of
        // failing.
        String appId = OCRService.hostInfo != null ? OCRService.hostInfo.appId : "";
        String merchantId = OCRService.hostInfo != null ? OCRService.hostInfo.merchantId : "";
        // Registering the posted request here is what lets cancelRequest abort it later.
        addRequest(CJPayNetworkManager.postForm(httpUrl, CJPayParamsUtils.getHttpData(method, params.toString(), appId, merchantId), CJPayParamsUtils.getNetHeaderData(httpUrl, method, null), callback));
    }
}
