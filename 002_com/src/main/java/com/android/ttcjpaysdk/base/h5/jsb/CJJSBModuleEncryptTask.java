/*
 * Encrypts text supplied by the page and returns it in URL-safe form. run() base64-encodes the
 * default-charset bytes of data with flag 2 (NO_WRAP, so no line breaks) and encrypts that with
 * Tfcc. It uses publicKey, or the key from CJPayBasicUtils.getTfccKey() when publicKey is empty.
 * It then swaps '+' and '/' and strips '='; CJJSBModuleDecryptTask reverses that step. The reply
 * is {"code","data":{"value"}} on the stored BridgeContext.
 */
package com.android.ttcjpaysdk.base.h5.jsb;

import android.text.TextUtils;
import android.util.Base64;

import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils;
import com.bdcaijing.tfccsmsdk.Tfcc;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import fennovio.optional.union.BridgeContext;
import fennovio.optional.union.BridgeResult;

import org.json.JSONException;
import org.json.JSONObject;

public class CJJSBModuleEncryptTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final BridgeContext bridgeContext;
    final String data;
    final CJJSBModule jsbModule;
    final String publicKey;

    CJJSBModuleEncryptTask(CJJSBModule cjjsbModule, String data, String publicKey, BridgeContext bridgeContext) {
        this.jsbModule = cjjsbModule;
        this.data = data;
        this.publicKey = publicKey;
        this.bridgeContext = (BridgeContext) ZeusTransformUtils.wrapperContextForParams(bridgeContext, BridgeContext.class, "jaldalix.plugin.union");
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "cb785a3c0360a0af2079fca18767505c") != null) {
            return;
        }
        // Null or empty data ends the task with no reply to the page.
        if (TextUtils.isEmpty(this.data)) {
            return;
        }
        int[] errorCode = new int[1];
        String encodeToString = Base64.encodeToString(this.data.getBytes(), 2);
        if (TextUtils.isEmpty(encodeToString)) {
            return;
        }
        String key = this.publicKey;
        // An empty publicKey falls back to the same key source that CJJSBModuleDecryptTask always
        // uses.
        String encrypted = new Tfcc().encrypt(TextUtils.isEmpty(key) ? new String(CJPayBasicUtils.getTfccKey()) : key, encodeToString, errorCode);
        if (TextUtils.isEmpty(encrypted)) {
            return;
        }
        // URL-safe base64 without padding
        String urlSafe = encrypted.replace('+', '-').replace('/', '_').replaceAll("=", "");
        // At this point urlSafe is the encrypted text with '+' turned into '-', '/' turned into
        // '_' and '=' dropped; for example "a+b/c==" is sent as "a-b_c".
        JSONObject response = new JSONObject();
        try {
            int code = errorCode[0];
            // Only the OK status is normalised to 0; other statuses go out as Tfcc set them.
            if (code == Tfcc.ErrorCode.VXERR_OK.getValue()) {
                code = 0;
            }
            response.put("code", code);
            JSONObject value = new JSONObject();
            if (TextUtils.isEmpty(urlSafe)) {
                urlSafe = "";
            }
            value.put("value", urlSafe);
            response.put("data", value);
            this.bridgeContext.setBridgeCallback(BridgeResult.Builder.createSuccessResult(response));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
