/*
 * Looks up three identity strings for app logging: the install id, the device id and the user id.
 * Each method first lets the patch hook supply a result; without one, it gets the IAppLogService
 * from ServiceManager, casts it for the jaldalix.plugin.union plugin and returns the matching
 * getter's value. Nothing is cached, so every call fetches the service again.
 */
package fennovio.optional.union;

import com.bytedance.ttgame.tob.common.host.base.api.applog.IAppLogService;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public class AppLogIdentity {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String getIid() {
        // A non-null patch result replaces the whole body, and its value is cast straight to
        // String.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "03f79e1f99dec8b8cf113c8fc48c5ad6");
        if (result != null) {
            return (String) result.result;
        }
        return ((IAppLogService) ZeusTransformUtils.preCheckCast(ServiceManager.getService(IAppLogService.class), IAppLogService.class, "jaldalix.plugin.union")).getIid();
    }

    public static String getDid() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "6793a73cd022367e28615eeae17e925f");
        if (result != null) {
            return (String) result.result;
        }
        return ((IAppLogService) ZeusTransformUtils.preCheckCast(ServiceManager.getService(IAppLogService.class), IAppLogService.class, "jaldalix.plugin.union")).getDid();
    }

    public static String getUserId() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "f530dcfd19a1b7393feecf8a05e2cd5c");
        if (result != null) {
            return (String) result.result;
        }
        return ((IAppLogService) ZeusTransformUtils.preCheckCast(ServiceManager.getService(IAppLogService.class), IAppLogService.class, "jaldalix.plugin.union")).getUserID();
    }
}
