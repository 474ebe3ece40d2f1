/*
 * Turns the raw body into a JSONObject, so subclasses implement only response. response receives
 * either the server's JSON or the standard error object from getErrorObj. Empty bodies and bodies
 * that do not parse as a JSON object both go to handleFailure. OkHttp transport failures end up
 * there as well.
 */
package com.android.ttcjpaysdk.base.network.okhttp;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class CJPayHSINetResponse extends CJPayHSINetCallback {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void handleResponse(String resultStr, CJPayHSINetRequest netRequest, final Response response) {
        if (PatchProxy.proxy(new Object[]{resultStr, netRequest, response}, this, changeQuickRedirect, false,
                "66c49043ba2c7929270ba08cb117453c") != null) {
            return;
        }
        netRequest = (CJPayHSINetRequest) ZeusTransformUtils.wrapperContextForParams(netRequest,
                CJPayHSINetRequest.class, "jaldalix.plugin.union");
        // TextUtils.isEmpty is true for both null and empty strings, so either one counts as a
        // failure.
        if (TextUtils.isEmpty(resultStr)) {
            handleFailure(netRequest);
        } else {
            JSONObject resultObj = null;
            try {
                // A body that is valid JSON but not an object, such as [1], throws here and is
                // therefore treated as a failure.
                resultObj = new JSONObject(resultStr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (resultObj == null) {
                handleFailure(netRequest);
            } else {
                response(netRequest, resultObj);
            }
        }
    }

    @Override
    public void handleFailure(CJPayHSINetRequest netRequest) {
        if (PatchProxy.proxy(new Object[]{netRequest}, this, changeQuickRedirect, false,
                "71ff74314b72b5761c781008cb3cd5fe") != null) {
            return;
        }
        // Failures also go through response, so implementations tell errors apart by error_code
        // -99 in the object they receive.
        response((CJPayHSINetRequest) ZeusTransformUtils.wrapperContextForParams(netRequest,
                CJPayHSINetRequest.class, "jaldalix.plugin.union"), getErrorObj());
    }

    public abstract void response(CJPayHSINetRequest request, JSONObject obj);

}
