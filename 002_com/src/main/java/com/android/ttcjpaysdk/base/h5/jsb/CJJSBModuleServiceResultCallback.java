/*
 * Parses a string result from an ICJPayServiceRetCallBack and answers the web page according to
 * its "type" field. Type "0" sends a success carrying result as data, cropped_img, and
 * card_input_type as type. Types "1" and "2" send only the code and card_input_type. The byte
 * array argument is not read.
 */
package com.android.ttcjpaysdk.base.h5.jsb;

import com.android.ttcjpaysdk.base.service.ICJPayServiceRetCallBack;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import fennovio.optional.union.BridgeContext;
import fennovio.optional.union.BridgeResult;

import org.json.JSONObject;

public class CJJSBModuleServiceResultCallback implements ICJPayServiceRetCallBack {
    public static ChangeQuickRedirect changeQuickRedirect;
    final BridgeContext bridgeContext;
    final CJJSBModule jsbModule;

    CJJSBModuleServiceResultCallback(CJJSBModule cjjsbModule, BridgeContext bridgeContext) {
        this.jsbModule = cjjsbModule;
        this.bridgeContext = (BridgeContext) ZeusTransformUtils.wrapperContextForParams(bridgeContext, BridgeContext.class, "jaldalix.plugin.union");
    }

    @Override
    public void onResult(String str, byte[] bytes) {
        if (PatchProxy.proxy(new Object[]{str, bytes}, this, changeQuickRedirect, false, "24ac94da063997d77b8ebd704abe43af") != null) {
            return;
        }
        try {
            // str must be JSON text. A null or malformed string throws here and lands in the
            // catch, and the page gets no reply.
            JSONObject json = new JSONObject(str);
            String type = json.optString("type");
            String result = json.optString("result");
            String croppedImg = json.optString("cropped_img");
            int cardInputType = json.optInt("card_input_type");
            JSONObject response = new JSONObject();
            // For example, {"type":"0","result":"x","card_input_type":1} gives
            // {"code":0,"data":"x","cropped_img":"","type":1}, because optString fills the missing
            // cropped_img with "". A numeric 0 also matches, since optString turns it into "0".
            if ("0".equals(type)) {
                response.put("code", 0);
                response.put("data", result);
                response.put("cropped_img", croppedImg);
                response.put("type", cardInputType);
                this.bridgeContext.setBridgeCallback(BridgeResult.Builder.createSuccessResult(response));
                return;
            }
            // Types "1" and "2" reuse the type number as code and drop result and cropped_img. Any
            // other value, including a missing type read as "", falls through both checks and
            // sends nothing.
            if ("1".equals(type)) {
                response.put("code", 1);
                response.put("type", cardInputType);
                this.bridgeContext.setBridgeCallback(BridgeResult.Builder.createSuccessResult(response));
            } else if ("2".equals(type)) {
                response.put("code", 2);
                response.put("type", cardInputType);
                this.bridgeContext.setBridgeCallback(BridgeResult.Builder.createSuccessResult(response));
            }
        } catch (Exception e) {
            // an unparsable result is dropped without a callback
        }
    }
}
