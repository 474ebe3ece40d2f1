/*
 * Builds and sends the request that asks the server to read a card number from a captured image.
 * fetchOCRResult packs the image as Base64, the device risk info and an encrypted ext field into
 * one JSON object. It also describes that encryption under secure_request_params. It then passes
 * everything to the inherited sendRequest, so the call is tracked and cancellable like any other
 * presenter request.
 */
package com.android.ttcjpaysdk.ocr.presenter;

import android.content.Context;
import android.util.Base64;

import com.android.ttcjpaysdk.base.network.ICJPayCallback;
import com.android.ttcjpaysdk.ocr.OCRDevice;
import com.android.ttcjpaysdk.ocr.data.OCRSecureRequestParams;
import com.android.ttcjpaysdk.ocr.utils.OCREncryptUtil;
import com.bdcaijing.tfccsmsdk.Tfcc;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import org.json.JSONObject;

public class OCRPresenter extends CJPayBasePresenter {
    public static ChangeQuickRedirect changeQuickRedirect;

    public void fetchOCRResult(Context context, int i, byte[] imageData, Tfcc tfcc, ICJPayCallback callback) {
        if (PatchProxy.proxy(new Object[]{context, Integer.valueOf(i), imageData, tfcc, callback}, this, changeQuickRedirect, false, "079f066ad59b05106089a89cf7c5fc4b") != null) {
            return;
        }
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        callback = (ICJPayCallback) ZeusTransformUtils.wrapperContextForParams(callback, ICJPayCallback.class, "jaldalix.plugin.union");
        JSONObject params = new JSONObject();
        try {
            // Flag 2 is Base64.NO_WRAP, so the image string carries no line breaks.
            params.put("img_data", Base64.encodeToString(imageData, 2));
            params.put("risk_info", OCRDevice.getInstance().getRiskInfo());
            OCRSecureRequestParams secureParams = new OCRSecureRequestParams();
            secureParams.version = 3;
            secureParams.type1 = 2;
            secureParams.type2 = 1;
            secureParams.check = 0;
            // Lists ext as the encrypted field, matching the value put under that key on the next
            // line.
            secureParams.fields.add("ext");
            params.put("ext", OCREncryptUtil.getEncryptDataSM("ext", tfcc));
            params.put("secure_request_params", secureParams.toJson());
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(callback, params, "bytepay.member_product.get_card_no_by_ocr");
    }
}
