/*
 * Starts a WeChat payment by turning the base execute's stored app id, params and callbacks into a
 * CJWXPaySession. The constructor hands its arguments to CJPayBaseExecute after wrapping the
 * context and both callbacks through ZeusTransformUtils. getSession later asks the CJWXPayManager
 * singleton to build and register the session from those stored values.
 */
package com.android.ttcjpaysdk.base.wxpay;

import android.app.Activity;
import android.content.Context;

import com.android.ttcjpaysdk.base.paymentbasis.CJPayBaseExecute;
import com.android.ttcjpaysdk.base.paymentbasis.CJPayCallback;
import com.android.ttcjpaysdk.base.paymentbasis.CJPaySession;
import com.android.ttcjpaysdk.base.service.ICJPayBasisPaymentService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import org.json.JSONObject;

public class CJWXPayExecute extends CJPayBaseExecute {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The wxAppId and params go to the superclass unchanged; getSession reads them back from the
     * inherited fields.
     */
    public CJWXPayExecute(
            Context context,
            String wxAppId,
            JSONObject params,
            ICJPayBasisPaymentService.OnPayResultCallback callback,
            ICJPayBasisPaymentService.OnResultCallback onResultCallback
    ) {
        super((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union"),
                wxAppId,
                params,
                (ICJPayBasisPaymentService.OnPayResultCallback) ZeusTransformUtils.wrapperContextForParams(callback,
                        ICJPayBasisPaymentService.OnPayResultCallback.class, "jaldalix.plugin.union"),
                (ICJPayBasisPaymentService.OnResultCallback) ZeusTransformUtils.wrapperContextForParams(onResultCallback,
                        ICJPayBasisPaymentService.OnResultCallback.class, "jaldalix.plugin.union"));
    }

    /**
     * Any exception thrown while CJWXPayManager builds the session, such as the unsupported-type
     * or not-installed cases, propagates to the caller. A null is returned when the params yield a
     * null request.
     */
    @Override
    public CJPaySession getSession(Activity activity, String wxAppId, CJPayCallback feService) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity, wxAppId, feService}, this,
                changeQuickRedirect, false, "5865ae9216b0c0d73837af85073d61cf");
        if (result != null) {
            return (CJPaySession) result.result;
        }
        Activity pluginActivity = (Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class,
                "jaldalix.plugin.union");
        CJPayCallback pluginFeService = (CJPayCallback) ZeusTransformUtils.wrapperContextForParams(feService,
                CJPayCallback.class, "jaldalix.plugin.union");
        // The session is built from the app id, params and result callback held in the inherited fields,
        // and reports to the given front-end callback.
        // params is serialized to a JSON string here and parsed again by the manager.
        return CJWXPayManager.inst().newSession(pluginActivity, mWxAppId,
                mParams.toString(), pluginFeService, mOnPayResultCallback);
    }
}
