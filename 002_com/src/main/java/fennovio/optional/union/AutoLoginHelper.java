/*
 * Keeps process-wide login flags and reacts to login outcomes. Two static fields hold whether an
 * auto login is in progress and the current device-upgrade scene. A cached boolean under
 * "visitor_not_first_login" decides whether the device-upgrade popup appears. handleLoginResult
 * pushes a successful user into the header info, the AccountManager cache and an EventBus event.
 * Every method except the four plain accessors first asks PatchProxy.proxy whether it is
 * redirected and returns early if so.
 */
package fennovio.optional.union;

import android.content.Context;
import android.os.Bundle;

import com.bytedance.ttgame.tob.common.host.framework.cache.CachedDataUtils;
import com.bytedance.ttgame.tob.optional.union.base.db.entity.UserInfoData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 自动登录相关工具类
 * 提供自动登录、游客状态管理、设备升级等功能
 */
public class AutoLoginHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Static and unsynchronized, so one value is shared by every caller in the process;
     * handleLoginResult resets it to false.
     */
    private static boolean autoLogin = false;
    /**
     * Stays 1 until setDeviceUpgradeScene is called; handleLoginResult copies the current value
     * into the login event it posts.
     */
    private static int deviceUpgradeScene = 1;

    public static boolean isAutoLogin() {
        return autoLogin;
    }

    public static void setAutoLogin(boolean flag) {
        autoLogin = flag;
    }

    public static int getDeviceUpgradeScene() {
        return deviceUpgradeScene;
    }

    public static void setDeviceUpgradeScene(int scene) {
        deviceUpgradeScene = scene;
    }

    /**
     * 判断游客是否非首次登录
     * @param context 上下文
     * @return 是否非首次登录
     */
    public static boolean isVisitorNotFirstLogin(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true,
                "78afca5fb0620033ec630ccb24c4233a");
        if (result != null) {
            return (Boolean) result.result;
        }
        Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class,
                "jaldalix.plugin.union");
        // Reads the flag from CachedDataUtils, yielding true when nothing has been stored. Within
        // this class, only clearVisitorFirstLogin writes it, and that method sets it to false.
        return CachedDataUtils.getBoolean("visitor_not_first_login", true);
    }

    /**
     * 清除游客首次登录标记
     * @param context 上下文
     */
    public static void clearVisitorFirstLogin(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, "7551b8ab7716dd83cda396708cf91d38") != null) {
            return;
        }
        Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class,
                "jaldalix.plugin.union");
        CachedDataUtils.putBoolean("visitor_not_first_login", false);
    }

    /**
     * 通知设备升级并根据游客状态显示弹窗
     * @param context 上下文
     * @param scene 设备升级场景
     * @param notAdd 是否禁止关闭
     */
    public static void notifyDeviceUpgrade(Context context, int scene, boolean notAdd) {
        // The boolean reaches the proxy's argument array as a Byte holding 1 or 0.
        if (PatchProxy.proxy(new Object[]{context, new Integer(scene), new Byte(notAdd ? (byte) 1 : (byte) 0)}, null,
                changeQuickRedirect, true, "c151c0b302a00e165eea2363ca5efa47") != null) {
            return;
        }
        Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class,
                "jaldalix.plugin.union");
        if (wrappedContext == null) {
            return;
        }
        // The popup only appears when the stored flag is false, for example after
        // clearVisitorFirstLogin. With the default of true, the method returns without showing
        // anything.
        if (!isVisitorNotFirstLogin(wrappedContext)) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("is_device_upgrade", true);
            bundle.putInt("device_upgrade_scene", scene);
            bundle.putBoolean("force_not_close", notAdd);
            LoginPopupWindow.showPopup(wrappedContext, bundle, 0);
        }
    }

    /**
     * 处理登录结果
     * @param response 登录响应
     */
    public static void handleLoginResult(LoginResult response) {
        if (PatchProxy.proxy(new Object[]{response}, null, changeQuickRedirect, true, "dda2398cebcd68ed4df150c6f5f008ef") != null) {
            return;
        }
        // Cleared before the null check, so even a null response or null data ends the auto-login
        // state.
        setAutoLogin(false);
        if (response != null && response.data != null) {
            UserInfoData userInfo = response.data;
            
            // 更新Header
            HeaderInfoManager.setUserInfo(userInfo.userId, String.valueOf(UnionEventReporter.mapLoginWayCode(userInfo.userType)));
            
            // 更新账号管理器缓存
            AccountManager.getInstance().setCachedAccount(AccountManager.getInstance().toAccountInfo(userInfo));
            
            // 发送登录事件
            ParamHolder eventMessage = new ParamHolder();
            // Read back after setCachedAccount above, so the event carries the account just built
            // from userInfo.
            eventMessage.detail = AccountManager.getInstance().getCachedAccount();
            eventMessage.code = response.code;
            eventMessage.message = response.message;
            LoginUserInfoData event = new LoginUserInfoData(eventMessage, getDeviceUpgradeScene());
            EventBus.getDefault().post(event);
        }
    }
}
