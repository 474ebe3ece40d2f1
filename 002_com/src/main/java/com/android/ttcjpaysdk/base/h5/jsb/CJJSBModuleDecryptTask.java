/*
 * Runs as a Runnable. run() turns URL-safe input back into standard base64, decrypts it with Tfcc
 * using the key from CJPayBasicUtils.getTfccKey(), and answers with {"code","data":{"value"}} on
 * the stored BridgeContext. Tfcc reports its status through a one-element int array. A
 * JSONException while building the reply is only printed, so that case also gets no reply.
 */
package com.android.ttcjpaysdk.base.h5.jsb;

import android.text.TextUtils;

import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils;
import com.bdcaijing.tfccsmsdk.Tfcc;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import fennovio.optional.union.BridgeContext;
import fennovio.optional.union.BridgeResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reverses the CJJSBModuleEncryptTask encoding: it takes URL-safe base64, decrypts it and returns the text.
 * Empty input or output gives no callback.
 */
public class CJJSBModuleDecryptTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final BridgeContext bridgeContext;
    final String data;
    final CJJSBModule jsbModule;

    CJJSBModuleDecryptTask(CJJSBModule cjjsbModule, String data, BridgeContext bridgeContext) {
        this.jsbModule = cjjsbModule;
        this.data = data;
        this.bridgeContext = (BridgeContext) ZeusTransformUtils.wrapperContextForParams(bridgeContext, BridgeContext.class, "jaldalix.plugin.union");
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "12421bdc65e5c7e3c93cd1aea8d3b233") != null) {
            return;
        }
        // Tfcc writes its status into errorCode[0]; the one-element array lets the call return a
        // status alongside the text.
        int[] errorCode = new int[1];
        if (TextUtils.isEmpty(this.data)) {
            return;
        }
        // Maps the URL-safe alphabet back to standard base64; for example "ab-_" becomes "ab+/".
        String padded = this.data.replace('-', '+').replace('_', '/');
        // restore the base64 padding stripped from the URL-safe form
        while (padded.length() % 4 != 0) {
            // A 10-character input gets two '=' and reaches 12. A length that is already a
            // multiple of 4 is left as it is.
            padded = padded + "=";
        }
        String decrypted = new Tfcc().decrypt(new String(CJPayBasicUtils.getTfccKey()), padded, errorCode);
        if (TextUtils.isEmpty(decrypted)) {
            return;
        }
        JSONObject response = new JSONObject();
        try {
            int code = errorCode[0];
            // Only the Tfcc OK status is rewritten to 0. Any other status is passed to the page
            // exactly as Tfcc set it, even though the text came back non-empty.
            if (code == Tfcc.ErrorCode.VXERR_OK.getValue()) {
                code = 0;
            }
            response.put("code", code);
            JSONObject value = new JSONObject();
            if (TextUtils.isEmpty(decrypted)) {
                decrypted = "";
            }
            value.put("value", decrypted);
            response.put("data", value);
            this.bridgeContext.setBridgeCallback(BridgeResult.Builder.createSuccessResult(response));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
