/*
 * Builds the common header map handed to IAppLogService and keeps the latest one for readers. Both
 * setUserInfo and refreshHeaderInfo go through updateHeaderInfo, which rebuilds the whole map from
 * values read at call time. Those values are login state, ids and versions from UnionManager, and
 * game type and business label from CloudManager. The header therefore reflects a changed value
 * only after one of these methods is called again. setUserInfo also stores the uid and anonymous
 * id on UnionManager, and for a non-zero uid it passes the uid to AppLog.
 */
package fennovio.optional.union;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.ttgame.tob.common.host.base.api.applog.IAppLogService;
import com.bytedance.ttgame.tob.common.host.base.api.core.ICoreDataService;
import com.bytedance.ttgame.tob.common.host.framework.util.StringUtil;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.HashMap;

public class HeaderInfoManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Stays an empty map until the first rebuild. After that it points to the exact map object
     * that was given to setHeaderInfo, and getHeaderInfo returns that object itself.
     */
    private static HashMap<String, Object> headerInfo = new HashMap<>();

    public static void setUserInfo(long uid, String anonymousId) {
        if (PatchProxy.proxy(new Object[]{uid, anonymousId}, null, changeQuickRedirect, true,
                "1ec0d6714f7b0fd25a8bdca7b968c81e") != null) {
            return;
        }
        // The ids are stored before the header is rebuilt. The header itself carries no uid key.
        UnionManager.getInstance().setUid(uid);
        UnionManager.getInstance().setAnonymousId(anonymousId);
        updateHeaderInfo(null);
        // A uid of 0 builds the header but never calls setUserID.
        if (uid != 0) {
            ((IAppLogService) ZeusTransformUtils.preCheckCast(ServiceManager.getService(IAppLogService.class),
                    IAppLogService.class, "jaldalix.plugin.union")).setUserID(uid);
        }
    }

    public static void refreshHeaderInfo() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true,
                "48522bb73fabde22d6e9b787bf957399") != null) {
            return;
        }
        updateHeaderInfo(null);
    }

    private static void updateHeaderInfo(HashMap<String, Object> header) {
        if (PatchProxy.proxy(new Object[]{header}, null, changeQuickRedirect, true,
                "f5fe2e56f725d5280bea22ef0f680842") != null) {
            return;
        }
        // Both callers pass null, so every rebuild starts from a fresh map. Anyone still holding
        // the previous map keeps its old values.
        if (header == null) {
            header = new HashMap<>();
        }
        // A null or empty open id gives 0, and any non-empty one, such as "abc", gives 1.
        header.put("user_is_login",
                !TextUtils.isEmpty(UnionManager.getInstance().getSdkOpenId()) ? 1 : 0);
        header.put("unique_id", UnionManager.getInstance().getUniqueId());
        // Only the first component of each version pair goes into the header.
        header.put("usdk_version", UnionManager.getInstance().getHostVersion().first);
        header.put("usdk_plugin_version",
                UnionManager.getInstance().getSdkVersion().first);
        header.put("app_package",
                ((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(
                        UnionManager.getInstance().getAppContext(), "jaldalix.plugin.union"), Context.class,
                        "jaldalix.plugin.union")).getPackageName());
        header.put("game_type", CloudManager.getInstance().getGameType());
        header.put("device_id", UnionManager.getInstance().getDid());
        header.put("business_label",CloudManager.getInstance().getBusinessLabel());
        header.put("app_id", UnionManager.getInstance().getUnionConfig().appId);
        header.put("channel_op", "bsdk");

        Context context = (Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(
                UnionManager.getInstance().getAppContext(), "jaldalix.plugin.union"), Context.class,
                "jaldalix.plugin.union");
        // channel_id is added only when the wrapped app context is non-null.
        if (context != null) {
            ICoreDataService coreDataService = (ICoreDataService) ZeusTransformUtils.preCheckCast(
                    ServiceManager.getService(ICoreDataService.class), ICoreDataService.class, "jaldalix.plugin.union");
            // A missing core data service yields "", and an empty channel then becomes "osdk". For
            // example, with no service the header gets channel_id = "osdk".
            String channel = (coreDataService == null ? "":coreDataService.getPackageChannel());
            if(TextUtils.isEmpty(channel)){
                channel = "osdk";
            }
            if (StringUtil.isNotNullOrEmpty(channel)) {
                header.put("channel_id", channel);
            }
        }
        ((IAppLogService) ZeusTransformUtils.preCheckCast(ServiceManager.getService(IAppLogService.class),
                IAppLogService.class, "jaldalix.plugin.union")).setHeaderInfo(header);
        // The stored map is replaced only after setHeaderInfo returns. If that call throws,
        // getHeaderInfo keeps returning the previous map.
        headerInfo = header;
    }

    public static HashMap<String, Object> getHeaderInfo() {
        return headerInfo;
    }
}
