/*
 * Fallback OkHttp callback for requests that bring no callback of their own. It ignores failures,
 * and on success it only closes the response body, so the connection is released without the body
 * being read.
 */
package com.android.ttcjpaysdk.base.network.okhttp;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class CJPayHSEmptyCallBack implements Callback {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override // okhttp3.Callback
    public void onFailure(Call call, IOException e) {
        if (PatchProxy.proxy(new Object[]{call, e}, this, changeQuickRedirect, false, "3aaf3654b6aacdfd1ce7ada3f5b08bc1") != null) {
            return;
        }
        Call wrappedCall = (Call) ZeusTransformUtils.wrapperContextForParams(call, Call.class, "jaldalix.plugin.union");
    }

    @Override // okhttp3.Callback
    public void onResponse(Call call, Response response) {
        if (PatchProxy.proxy(new Object[]{call, response}, this, changeQuickRedirect, false, "19f93e4e4d2d9887961730eaaf2d1f2b") != null) {
            return;
        }
        Call wrappedCall = (Call) ZeusTransformUtils.wrapperContextForParams(call, Call.class, "jaldalix.plugin.union");
        // Either a null response or a null body is tolerated; nothing is closed in that case.
        if (response != null && response.body() != null) {
            response.body().close();
        }
    }
}
