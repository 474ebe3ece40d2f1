/*
 * Tells the service framework which service interfaces this plugin provides. registerServices maps
 * ten interfaces to newly created config objects. getLifecycleServices lists eight of them,
 * leaving out IFloatingService and ICustomerService. Each method returns the PatchProxy result
 * instead when that result is non-null.
 */
package com.bytedance.ttgame.tob.framework.service.common;

import com.bytedance.ttgame.tob.framework.service.annotation.IService;
import com.bytedance.ttgame.tob.framework.service.annotation.IServiceConfig;
import com.bytedance.ttgame.tob.optional.union.account.api.IAccountService;
import com.bytedance.ttgame.tob.optional.union.account.api.IAccountService__ServiceConfig;
import com.bytedance.ttgame.tob.optional.union.api.IUnionService;
import com.bytedance.ttgame.tob.optional.union.api.IUnionService__ServiceConfig;
import com.bytedance.ttgame.tob.optional.union.customer.api.ICustomerService;
import com.bytedance.ttgame.tob.optional.union.customer.api.ICustomerService__ServiceConfig;
import com.bytedance.ttgame.tob.optional.union.download.api.IDownloadService;
import com.bytedance.ttgame.tob.optional.union.download.api.IDownloadService__ServiceConfig;
import com.bytedance.ttgame.tob.optional.union.floating.api.IFloatingService;
import com.bytedance.ttgame.tob.optional.union.floating.api.IFloatingService__ServiceConfig;
import com.bytedance.ttgame.tob.optional.union.pay.api.IPayService;
import com.bytedance.ttgame.tob.optional.union.pay.api.IPayService__ServiceConfig;
import com.bytedance.ttgame.tob.optional.union.privacy.api.IPrivacyService;
import com.bytedance.ttgame.tob.optional.union.privacy.api.IPrivacyService__ServiceConfig;
import com.bytedance.ttgame.tob.optional.union.secure.api.ISecureService;
import com.bytedance.ttgame.tob.optional.union.secure.api.ISecureService__ServiceConfig;
import com.bytedance.ttgame.tob.optional.union.update.api.IUpdateService;
import com.bytedance.ttgame.tob.optional.union.update.api.IUpdateService__ServiceConfig;
import com.bytedance.ttgame.tob.optional.union.webview.api.IWebViewService;
import com.bytedance.ttgame.tob.optional.union.webview.api.IWebViewService__ServiceConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 * 模块注册类
 * */
public class ModuleRegister__zeus_union_plugin implements IModuleRegister {
    /**
     * Static hook consulted by PatchProxy.proxy at the start of both methods, before either builds
     * its result.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Builds a new HashMap and new config instances on every call, so callers never share one map.
     * The iteration order need not match the put order.
     */
    public Map<Class<? extends IService>, IServiceConfig<? extends IService>> registerServices() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "eb84910c7ba14ab9a7f6eba6b58f2283");
        if (proxy != null) {
            // The patched result is cast unchecked to the raw Map type.
            return (Map) proxy.result;
        }
        Map hashMap = new HashMap();
        hashMap.put(IDownloadService.class, new IDownloadService__ServiceConfig());
        hashMap.put(IAccountService.class, new IAccountService__ServiceConfig());
        hashMap.put(IUnionService.class, new IUnionService__ServiceConfig());
        hashMap.put(IFloatingService.class, new IFloatingService__ServiceConfig());
        hashMap.put(IWebViewService.class, new IWebViewService__ServiceConfig());
        hashMap.put(ISecureService.class, new ISecureService__ServiceConfig());
        hashMap.put(IPrivacyService.class, new IPrivacyService__ServiceConfig());
        hashMap.put(IPayService.class, new IPayService__ServiceConfig());
        hashMap.put(IUpdateService.class, new IUpdateService__ServiceConfig());
        hashMap.put(ICustomerService.class, new ICustomerService__ServiceConfig());
        return hashMap;
    }

    /**
     * Returns a new ArrayList whose order is exactly the order of the adds below: download,
     * account, update, privacy, secure, union, webview, pay.
     */
    public List<Class<? extends IService>> getLifecycleServices() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "67b71a8aff4c50febbd16fdb3e33487c");
        if (proxy != null) {
            return (List) proxy.result;
        }
        List<Class<? extends IService>> arrayList = new ArrayList();
        arrayList.add(IDownloadService.class);
        arrayList.add(IAccountService.class);
        arrayList.add(IUpdateService.class);
        arrayList.add(IPrivacyService.class);
        arrayList.add(ISecureService.class);
        arrayList.add(IUnionService.class);
        arrayList.add(IWebViewService.class);
        arrayList.add(IPayService.class);
        return arrayList;
    }
}
