package com.android.ttcjpaysdk.base.network;

import android.text.TextUtils;

import com.android.ttcjpaysdk.base.CJPayHostInfo;
import com.android.ttcjpaysdk.base.network.okhttp.CJPayHSINetRequest;
import com.android.ttcjpaysdk.base.service.CJPayServiceManager;
import com.android.ttcjpaysdk.base.service.ICJPayLoginService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs on workerHandler. When isNotLoggedInCode accepts the response code, it performs a senseless login
 * and retries through req. Every other path ends in postResult.
 */
public class CJPayNetworkManagerHSGetReplyTask implements Runnable
{
    public static ChangeQuickRedirect changeQuickRedirect;
    final CJPayNetworkManagerHSGetCallback outer;
    final String content;
    final CJPayHSINetRequest req;

    CJPayNetworkManagerHSGetReplyTask(final CJPayNetworkManagerHSGetCallback outer, final String content, final CJPayHSINetRequest req) {
        final CJPayHSINetRequest wrappedReq = (CJPayHSINetRequest) ZeusTransformUtils.wrapperContextForParams(req, CJPayHSINetRequest.class, "jaldalix.plugin.union");
        this.outer = outer;
        this.content = content;
        this.req = wrappedReq;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "a574ff610db1574b984fd60bf2e02d5c") != null) {
            return;
        }
        try {
            // A body that is not valid JSON reaches postResult with null data.
            final JSONObject data = new JSONObject(this.content);
            try {
                // A missing "response", "pass_params" or "ext" throws NullPointerException. The
                // catch below then passes the parsed data to postResult without a retry.
                final JSONObject resJsonObject = data.optJSONObject("response");
                if (CJPayNetworkManager.isNotLoggedInCode(resJsonObject.optString("code", ""))) {
                    // Up to two retries after a senseless login
                    if (this.outer.retryCount < 2) {
                        final CJPayNetworkManagerHSGetCallback outer = this.outer;
                        // retryCount lives on the enclosing CJPayNetworkManagerHSGetCallback instance. Counts 0 and 1 start a
                        // login, and at 2 the response passes through, so there are at most two
                        // logins.
                        ++outer.retryCount;
                        final JSONObject optJSONObject = resJsonObject.optJSONObject("pass_params").optJSONObject("ext");
                        final String optString = optJSONObject.optString("merchantId", "");
                        final String optString2 = optJSONObject.optString("merchantAppId", "");
                        final String optString3 = optJSONObject.optString("tagAid", "");
                        final String optString4 = optJSONObject.optString("loginMode", "");
                        final String optString5 = optJSONObject.optString("loginExt", "");
                        final String baseUrl = this.outer.baseUrl;
                        final String baseUrl2 = this.outer.baseUrl;
                        String s;
                        // An empty or absent "x-from" header marks a native caller; any other
                        // value marks "h5".
                        if (TextUtils.isEmpty((CharSequence) ZeusTransformUtils.preCheckCast(this.outer.headerMap.get("x-from"), CharSequence.class, "jaldalix.plugin.union"))) {
                            s = "native";
                        }
                        else {
                            s = "h5";
                        }
                        // x-from is removed before the login. A second round therefore reads an
                        // empty header and reports "native", even if the first round reported
                        // "h5".
                        this.outer.headerMap.remove("x-from");
                        ((ICJPayLoginService) ZeusTransformUtils.preCheckCast(CJPayServiceManager.getInstance().getIService(ICJPayLoginService.class), ICJPayLoginService.class, "jaldalix.plugin.union")).senselessLogin(CJPayHostInfo.applicationContext, optString, optString2, CJPayHostInfo.did, CJPayHostInfo.aid, optString3, optString4, optString5, baseUrl, s, baseUrl2, new CJPayNetworkManagerHSGetLoginCallback(this, data));
                    }
                    else {
                        CJPayNetworkManager.postResult(this.outer.baseUrl, this.outer.callback, data);
                    }
                }
                else {
                    CJPayNetworkManager.postResult(this.outer.baseUrl, this.outer.callback, data);
                }
            }
            catch (Exception ex) {
                CJPayNetworkManager.postResult(this.outer.baseUrl, this.outer.callback, data);
            }
        }
        catch (JSONException e) {
            CJPayNetworkManager.postResult(this.outer.baseUrl, this.outer.callback, null);
        }
    }
}
