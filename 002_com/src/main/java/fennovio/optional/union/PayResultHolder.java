/*
 * Holds the outcome of one payment request and hands it to the request's callback. It keeps the
 * request item, callback, error code and message, response data and string params. Errors come
 * from setError, applyResponse or setErrorFromException, params from putParam, and finish delivers
 * them; error code 0 means success.
 */
package fennovio.optional.union;

import com.bytedance.ttgame.tob.optional.union.pay.impl.union.bean.DirectPayResponse;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PayResultHolder {
    public static ChangeQuickRedirect patchRedirect;

    private DirectPayResponse response;

    private JSONObject responseData;

    private PayRequestCallback callback;

    /**
     * Created on the first putParam and otherwise null; passed to the callback as is.
     */
    private Map<String, String> params;

    /**
     * 0 means success; hasError tests any other value.
     */
    private int errorCode = 0;

    private String errorMessage = "";

    private ItemAmount request;

    public PayResultHolder(ItemAmount param1ItemAmount) {
        this.request = param1ItemAmount;
    }

    public void setErrorCode(int param1Int) {
        this.errorCode = param1Int;
    }

    public void setErrorMessage(String param1String) {
        this.errorMessage = param1String;
    }

    public void setCallback(PayRequestCallback param1PayRequestCallback) {
        if (PatchProxy.proxy(new Object[] { param1PayRequestCallback }, this, patchRedirect, false, "63c03f364100faf4dc220b46331419c4") != null)
            return;
        this.callback = (PayRequestCallback)ZeusTransformUtils.wrapperContextForParams(param1PayRequestCallback, PayRequestCallback.class, "jaldalix.plugin.union");
    }

    /**
     * A null response sets 1108 and leaves response and responseData unchanged. Otherwise the
     * server's code and message become this holder's error, and its data is converted to JSON.
     */
    public void applyResponse(DirectPayResponse param1DirectPayResponse) {
        if (PatchProxy.proxy(new Object[] { param1DirectPayResponse }, this, patchRedirect, false, "4af2a5a525d8cb2978cca2de66abd7ae") != null)
            return;
        if (param1DirectPayResponse == null) {
            this.errorCode = 1108;
            this.errorMessage = "response data is null";
            return;
        } 
        this.errorCode = param1DirectPayResponse.code;
        this.errorMessage = param1DirectPayResponse.message;
        this.response = param1DirectPayResponse;
        this.responseData = PayJsonUtils.toJsonObject(param1DirectPayResponse.data);
    }

    public boolean isReady() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "730b17cf29d23fabd910795aee92a3d4");
        if (result != null)
            return ((Boolean)result.result).booleanValue();
        // True only when both flags are 0 or 1. For example, payChannel=1 and paySubway=2 gives false.
        return !((this.request.getPayChannel() != 1 && this.request.getPayChannel() != 0) || (this.request.getPaySubway() != 1 && this.request.getPaySubway() != 0));
    }

    public int getErrorCode() {
        return this.errorCode;
    }

    public boolean hasError() {
        return (this.errorCode != 0);
    }

    public String getErrorMessage() {
        return this.errorMessage;
    }

    public JSONObject getResponseData() {
        return this.responseData;
    }

    public void setResponseData(JSONObject param1JSONObject) {
        this.responseData = param1JSONObject;
    }

    /**
     * An IOException maps to 1110 and any other exception to 1112. The message is the exception's
     * toString, which includes its class name.
     */
    public void setErrorFromException(Exception param1Exception) {
        if (PatchProxy.proxy(new Object[] { param1Exception }, this, patchRedirect, false, "864f0e63fa087cc4edf9ab77166a8132") != null)
            return;
        if (ZeusTransformUtils.instanceOf(param1Exception, IOException.class)) {
            this.errorCode = 1110;
        } else {
            this.errorCode = 1112;
        } 
        this.errorMessage = param1Exception.toString();
    }

    public void setError(int param1Int, String param1String) {
        this.errorCode = param1Int;
        this.errorMessage = param1String;
    }

    /**
     * Creates the map on first use; putting the same key again overwrites the earlier value.
     */
    public void putParam(String param1String1, String param1String2) {
        if (PatchProxy.proxy(new Object[] { param1String1, param1String2 }, this, patchRedirect, false, "86893e43f2cb578dab785156e8ffaa01") != null)
            return;
        if (this.params == null)
            this.params = new HashMap<String, String>();
        this.params.put(param1String1, param1String2);
    }

    /**
     * Overwrites the stored error. The callback fires only when one is set and the request is a
     * CpPayOrder, and it fires again on every call, so callers must finish a holder only once.
     */
    public void finish(int param1Int, String param1String) {
        if (PatchProxy.proxy(new Object[] { Integer.valueOf(param1Int), param1String }, this, patchRedirect, false, "85a5a1e465634d49450e717256e64661") != null)
            return;
        this.errorCode = param1Int;
        this.errorMessage = param1String;
        if (this.callback != null)
            if (ZeusTransformUtils.instanceOf(this.request, CpPayOrder.class))
                this.callback.submit(getErrorCode(), this.errorMessage, this.params, (CpPayOrder)ZeusTransformUtils.preCheckCast(this.request, CpPayOrder.class, "jaldalix.plugin.union"));
    }
}
