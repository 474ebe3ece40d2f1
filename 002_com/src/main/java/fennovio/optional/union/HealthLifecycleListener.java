/*
 * Starts and stops the health service as the whole app moves between foreground and background.
 * Going to the background always stops the service. Coming back restarts it only when
 * HealthManager reports health enabled and its service-stopped flag is set. The flag is cleared
 * before startService, so a second foreground event does not start the service again.
 */
package fennovio.optional.union;

import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger;
import com.bytedance.ttgame.tob.common.host.framework.lifecycle.AppLifecycleManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class HealthLifecycleListener extends AppLifecycleManager.LifecycleAdapter {
   public static ChangeQuickRedirect patchRedirect;
   private static final String logTag = "HealthLifecycleListener";

   public void enterForeground() {
      if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "c77bfc696ebb7553f882497e931157ff") != null) {
         return;
      }
      ALogger.i("HealthLifecycleListener", "App enter foreground");
      // Both conditions must hold; if health is disabled, or the service-stopped flag is already
      // clear, coming to the foreground leaves the service as it is.
      if (HealthManager.getInstance().isHealthEnabled() && HealthManager.getInstance().getServiceStopped()) {
         ALogger.i("HealthLifecycleListener", "Restart health service");
         HealthManager.getInstance().setServiceStopped(false);
         HealthManager.getInstance().startService();
      }
   }

   public void enterBackground() {
      if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "fbc534d2344015c156f5e60a1ecb3515") != null) {
         return;
      }
      ALogger.i("HealthLifecycleListener", "App enter background, stop health service");
      // No flag is written here, so restarting on foreground depends on HealthManager setting its
      // service-stopped flag elsewhere.
      HealthManager.getInstance().stopService();
   }
}
