/*
 * Describes the update service to the service framework. It names the IUpdateService API and the
 * UpdateService implementation, reports isLifecycle as true, and builds a new instance on each
 * newInstance call.
 */
package com.bytedance.ttgame.tob.optional.union.update.api;

import com.bytedance.ttgame.tob.framework.service.annotation.IServiceConfig;
import com.bytedance.ttgame.tob.optional.union.update.impl.update.UpdateService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class IUpdateService__ServiceConfig implements IServiceConfig<IUpdateService> {
   public boolean isLifecycle() {
      return true;
   }

   public String getImplName() {
      return "com.bytedance.ttgame.tob.optional.union.update.impl.update.UpdateService";
   }

   public String getApiName() {
      return "com.bytedance.ttgame.tob.optional.union.update.api.IUpdateService";
   }

   @Override
   public IUpdateService newInstance() {
      // A non-null PatchProxy result, which depends on changeQuickRedirect, is cast and returned
      // in place of a fresh UpdateService.
      PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
            "e61708c672cb80429df090b68fc18e50");
      if (result != null) {
         return (IUpdateService) result.result;
      }
      return new UpdateService();
   }

   public static ChangeQuickRedirect changeQuickRedirect;
}
