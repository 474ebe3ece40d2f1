/*
 * Describes the web view service to the service framework. It names the IWebViewService API and
 * the WebViewService implementation, reports isLifecycle as true, and builds a new instance on
 * each newInstance call.
 */
package com.bytedance.ttgame.tob.optional.union.webview.api;

import com.bytedance.ttgame.tob.framework.service.annotation.IServiceConfig;
import com.bytedance.ttgame.tob.optional.union.webview.impl.webview.WebViewService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class IWebViewService__ServiceConfig implements IServiceConfig<IWebViewService> {
   public boolean isLifecycle() {
      return true;
   }

   public String getImplName() {
      return "com.bytedance.ttgame.tob.optional.union.webview.impl.webview.WebViewService";
   }

   public String getApiName() {
      return "com.bytedance.ttgame.tob.optional.union.webview.api.IWebViewService";
   }

   @Override
   public IWebViewService newInstance() {
      // A non-null PatchProxy result, which depends on changeQuickRedirect, is cast and returned
      // in place of a fresh WebViewService.
      PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
            "e0961d74bd0bb5f9b1d7a50acc99b7fa");
      if (result != null) {
         return (IWebViewService) result.result;
      }
      return new WebViewService();
   }

   public static ChangeQuickRedirect changeQuickRedirect;
}
