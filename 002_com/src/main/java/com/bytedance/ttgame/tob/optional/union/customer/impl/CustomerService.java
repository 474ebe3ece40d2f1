/*
 * Serves the customer-service API: it opens a support web page, reads contact details and passes
 * unread-message work to UnreadMsgManager. To open the page, openCustomerService wraps the
 * caller's context for the plugin and takes the device id. realOpenCustomerService then wraps the
 * context again and looks up IWebViewService. It shows a page titled from a plugin string
 * resource, loads the URL built by getCustomerServiceUrl, and logs the click. queryUnreadMsgCount
 * and getUnreadMsgCountLiveData both work on the one shared UnreadMsgManager.instance. Every
 * method first offers the call to PatchProxy and returns early when a patch result comes back.
 */
package com.bytedance.ttgame.tob.optional.union.customer.impl;

import android.content.Context;
import android.os.Bundle;

import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.union.customer.api.ICustomerService;
import com.bytedance.ttgame.tob.optional.union.webview.api.IWebViewService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.android.arch.lifecycle.LiveData;
import fennovio.optional.union.CustomerConfig;
import fennovio.optional.union.UnreadMsgManager;
import fennovio.optional.union.UnionManager;
import jaldalix.plugin.union.R;

import org.json.JSONObject;

/**
 * On line customer service .
 */
public class CustomerService implements ICustomerService {

    private static final String TAG = "CustomerService";

    /**
     * Robust patch hook consulted at the top of every method.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void openCustomerService(Context context) {
        // A non-null patch result means the patch has handled the call, so nothing opens here.
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, "2510a3bdd514606c2a2536c05af826b6");
        if (patchProxyResult != null) {
            return;
        }
        // Rewraps the caller's context for the jaldalix.plugin.union plugin. If that gives null, the
        // call is only logged and nothing opens.
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        if (null == context) {
            ALogger.e(TAG, "openCustomerService without context");
        } else {
            // The device id from getDid becomes the device_id query parameter of the page.
            realOpenCustomerService(context, UnionManager.getInstance().getDid());
        }
    }

    @Override
    public String getCustomerServicePhone() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "395b97a9c2ba2418d62d05b00759f3bd");
        if (patchProxyResult != null) {
            return (String) patchProxyResult.result;
        }
        // CustomerConfig.load() is called again on every getter call, so each value comes from a
        // fresh load.
        return CustomerConfig.load().contactPhone;
    }

    @Override
    public String getCustomerEmail() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "51bde69df5ca3bf6d6dc5c101e099f11");
        if (patchProxyResult != null) {
            return (String) patchProxyResult.result;
        }
        return CustomerConfig.load().contactEmail;
    }

    @Override
    public String getOnlineServiceTime() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "eae2c304c362fe0cdb87fa72918a0089");
        if (patchProxyResult != null) {
            return (String) patchProxyResult.result;
        }
        return CustomerConfig.load().onlineServiceTime;
    }

    @Override
    public void queryUnreadMsgCount() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "1730066a67b1a569f8c04eb5c54fecec");
        if (patchProxyResult != null) {
            return;
        }
        // Starts a query on the shared manager; the count itself is read through
        // getUnreadMsgCountLiveData.
        UnreadMsgManager.instance.query();
    }

    @Override
    public LiveData<Integer> getUnreadMsgCountLiveData() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "89ac60e8ede5345badf125c5cc75ee2b");
        if (patchProxyResult != null) {
            return (LiveData<Integer>) patchProxyResult.result;
        }
        // Returns the manager's LiveData object rather than a snapshot of the count.
        return UnreadMsgManager.instance.getUnreadCount();
    }

    private void realOpenCustomerService(Context context, String did) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{context, did}, this, changeQuickRedirect, false, "5f1e6b6c092ea4eabb5909d02190bfa3");
        if (patchProxyResult != null) {
            return;
        }
        // The context is wrapped a second time. If this returns null, the method exits without
        // logging, unlike the null branch in openCustomerService.
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        if (null == context) {
            return;
        }
        // The web view service is looked up through ServiceManager. If none is available, no page
        // is shown and no service_click log is sent.
        IWebViewService webViewService = (IWebViewService) ZeusTransformUtils.preCheckCast(ServiceManager.getService(IWebViewService.class), IWebViewService.class, "jaldalix.plugin.union");
        if (webViewService != null) {
            Bundle bundleExtra = new Bundle();
            // The common_params_override flag is passed to the web view service together with the
            // URL.
            bundleExtra.putBoolean("common_params_override", true);
            // The title string is resolved from the application context wrapped for the plugin,
            // not from the caller's context.
            webViewService.showWebView(context,
                    ZeusTransformUtils.getResources((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionManager.getInstance().getAppContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.usdk_customer_customer_service, "string", "usdk_customer_customer_service")),
                    getCustomerServiceUrl(did),
                    bundleExtra
            );
            // The log is sent only after showWebView returns without throwing.
            UnionManager.getInstance().sendLog("service_click", new JSONObject());
        }
    }

    /**
     * Builds the support page URL from the device id and the union config's appId.
     */
    private String getCustomerServiceUrl(String did) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{did}, this, changeQuickRedirect, false, "765122b2514ba03478204d251e8d1345");
        if (patchProxyResult != null) {
            return (String) patchProxyResult.result;
        }
        StringBuilder builder = new StringBuilder();
        builder.append("https://cs.site01.example/")
                .append("?device_id=").append(did)
                .append("&aid=").append(UnionManager.getInstance().getUnionConfig().appId)
                .append("&platform_type=")
                .append("lysdk");
        return builder.toString();
    }
}
