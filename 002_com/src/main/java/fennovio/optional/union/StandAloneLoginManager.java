/*
 * Fetches account info automatically when the network becomes available and no account is logged
 * in, and it also offers manual login entry points. init must run first: it builds the shared
 * loginCallback, sets ready and registers this object as a network listener, and until then login
 * fails at once. login keeps one pendingCallback, sets loggingIn and calls fetchAccountInfo. The
 * shared callback then clears loggingIn, passes the result to the pending caller and, on success,
 * may show a health warning. loginWithContext skips this state and goes straight to a ticket
 * login.
 */
package fennovio.optional.union;

import android.content.Context;

import com.bytedance.ttgame.tob.common.host.base.api.utils.NetworkChangeManager;
import com.bytedance.ttgame.tob.common.host.base.api.utils.NetworkChangeReceiver;
import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.union.account.api.IAccountService;
import com.bytedance.ttgame.tob.optional.union.api.account.IAccountCallback;
import com.bytedance.ttgame.tob.optional.union.api.account.UserInfoResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

// 单机设备登录管理器，监听网络变化，在网络可用且未登录时自动发起登录
public class StandAloneLoginManager implements NetworkChangeReceiver.INetworkAvailable {

    /**
     * Each method in this class except the Holder constructor first calls PatchProxy.proxy with
     * this field; a non-null result makes the method return early, with proxy.result where a value
     * is expected.
     */
    public static ChangeQuickRedirect patchRedirect;

    private static final String TAG = "StandAloneDeviceLogin";
    /**
     * Stays false until init has built loginCallback, so login never calls fetchAccountInfo with a
     * null callback.
     */
    private boolean ready = false;
    /**
     * One instance, built in init and reused for every fetch that login starts; calling init again
     * replaces it.
     */
    private IAccountCallback<UserInfoResult> loginCallback;

    // 获取单例实例
    public static StandAloneLoginManager getInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "4e200375d55661d1423b7bfa626d98b2");
        if (proxy != null) {
            return (StandAloneLoginManager) proxy.result;
        }
        return Holder.INSTANCE;
    }

    /**
     * 初始化方法，注册网络监听，在网络可用时自动触发登录
     */
    public void init(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, patchRedirect, false, "a55995417c0b5c5521055424c7fc0901") != null) {
            return;
        }
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");

        // Results from fetchAccountInfo arrive here, and handleSuccess and handleFailure act on
        // the outer fields loggingIn and pendingCallback.
        loginCallback = new IAccountCallback<UserInfoResult>() {

            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onSuccess(UserInfoResult userInfo) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{userInfo}, this, patchRedirect, false, "7e28f2e1bdb18cf87848631a81b50767");
                if (proxy != null) {
                    return;
                }
                userInfo = (UserInfoResult) ZeusTransformUtils.preCheckCast(userInfo, UserInfoResult.class, "jaldalix.plugin.union");
                handleSuccess(userInfo);
            }

            @Override
            public void onFailed(UserInfoResult userInfo) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{userInfo}, this, patchRedirect, false, "f8941e335481d26fbc5d62eb47f9a572");
                if (proxy != null) {
                    return;
                }
                userInfo = (UserInfoResult) ZeusTransformUtils.preCheckCast(userInfo, UserInfoResult.class, "jaldalix.plugin.union");
                handleFailure(userInfo);
            }

            public void handleSuccess(UserInfoResult userInfo) {
                if (PatchProxy.proxy(new Object[]{userInfo}, this, patchRedirect, false, "9fe0ae9d0ab618e30ec3ad87c2c5fe90") != null) {
                    return;
                }

                // Cleared first so that a new login, started from the pending callback or by a
                // network event, is not rejected as still in progress.
                loggingIn = false;
                // The caller learns of success before the health-warning check runs, so a warning
                // dialog cannot delay or block that notification.
                if (pendingCallback != null) {
                    pendingCallback.onSuccess(userInfo);
                    pendingCallback = (IAccountCallback<UserInfoResult>) ZeusTransformUtils.wrapperContextForParams(null, IAccountCallback.class, "jaldalix.plugin.union");
                }
                // The config is loaded on every success. The warning shows only when
                // underAgeWarningSwitch is exactly 1 and the age type is in 0..99; for example, 16
                // shows it, while -1 or 100 do not.
                AccountConfig healthConfig = AccountConfig.load();
                if (healthConfig.underAgeWarningSwitch == 1) {
                    IAccountService accountService = (IAccountService) ZeusTransformUtils.preCheckCast(ServiceManager.getService(IAccountService.class), IAccountService.class, "jaldalix.plugin.union");
                    if (accountService.getAgeType() >= 0 && accountService.getAgeType() < 100) {
                        // The warning uses the app context from UnionManager, not the context
                        // passed to init, and shows underAgeWarningHints as its text.
                        accountService.healthWarning((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionManager.getInstance().getAppContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), healthConfig.underAgeWarningHints);
                    }
                }
                ALogger.d(TAG, "StandAloneDeviceLogin success");
            }

            public void handleFailure(UserInfoResult userInfo) {
                if (PatchProxy.proxy(new Object[]{userInfo}, this, patchRedirect, false, "0d833fe4778894931834a7120458c4c2") != null) {
                    return;
                }

                loggingIn = false;
                // The result may be null, so it is checked before code is read; only code 101101
                // opens the exit panel, passing false and the result's message.
                if (userInfo != null && userInfo.code == 101101) {
                    HealthManager.getInstance().openExitPanel(false, userInfo.message);
                }
                // The field is copied and overwritten before onFailed runs, so if that handler
                // calls login again, the callback stored by the new call is kept.
                IAccountCallback<UserInfoResult> failedCallback = pendingCallback;
                if (failedCallback != null) {
                    pendingCallback = (IAccountCallback<UserInfoResult>) ZeusTransformUtils.wrapperContextForParams(null, IAccountCallback.class, "jaldalix.plugin.union");
                    failedCallback.onFailed(userInfo);
                }
                ALogger.d(TAG, "StandAloneDeviceLogin fail");
            }
        };
        // 开始准备登录
        ready = true;
        // ready is already true here, so any availability event the listener delivers finds login
        // usable.
        NetworkChangeManager.getInstance().register(context, this);
    }

    @Override
    public void isAvailable(boolean isAvailable) {
        if (PatchProxy.proxy(new Object[]{new Byte(isAvailable ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "efd351e2a3ee76b96293e993a34b39e7") != null) {
            return;
        }
        // Only an available-network event with no logged-in account starts a fetch; it passes a
        // null callback, so the result only has the shared callback's side effects.
        if (isAvailable && !UnionAccountManager.getInstance().isLoggedIn()) {
            ALogger.d(TAG, "StandAloneDeviceLogin start for network change");
            login(null);
        }
    }

    // SDK 单独登录
    private IAccountCallback<UserInfoResult> pendingCallback;
    /**
     * Set in login and cleared in both handlers; volatile makes a write from whichever thread
     * delivers the result visible to the next login call.
     */
    private volatile boolean loggingIn = false;
    /**
     * Rejected calls get onFailed(null), with no UserInfoResult, so callers must handle null;
     * examples are a call before init, or a second call while the first fetch is still running.
     */
    public void login(IAccountCallback<UserInfoResult> callback) {
        if (PatchProxy.proxy(new Object[]{callback}, this, patchRedirect, false, "d08a93ef682af1732afcc7c7c3192690") != null) {
            return;
        }
        callback = (IAccountCallback<UserInfoResult>) ZeusTransformUtils.wrapperContextForParams(callback, IAccountCallback.class, "jaldalix.plugin.union");
        ALogger.d(TAG, "StandAloneDeviceLogin start");
        if (!ready) {
            if (callback != null) {
                callback.onFailed(null);
            }
            return;
        }
        // 如果已经登录或正在登录中，不再重新触发
        if (loggingIn || UnionAccountManager.getInstance().isLoggedIn()) {
            if (callback != null) {
                callback.onFailed(null);
            }
            return;
        }
        // 暂存回调，等登录结果
        pendingCallback = callback;
        // pendingCallback is stored before loggingIn is set and before the fetch starts, so even a
        // result delivered synchronously from fetchAccountInfo finds its caller.
        loggingIn = true;
        UnionAccountManager.getInstance().fetchAccountInfo(loginCallback);
    }

    /**
     * Does not check ready or loggingIn and never touches pendingCallback, so it can run alongside
     * an automatic fetch; loginWithTicket always gets a non-null callback.
     */
    public void loginWithContext(Context context, String loginTicket, IAccountCallback<UserInfoResult> callback) {
        if (PatchProxy.proxy(new Object[]{context, loginTicket, callback}, this, patchRedirect, false, "270e4bcafbf07485a370e6e9ff0019d6") != null) {
            return;
        }
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        callback = (IAccountCallback<UserInfoResult>) ZeusTransformUtils.wrapperContextForParams(callback, IAccountCallback.class, "jaldalix.plugin.union");
        IAccountCallback<UserInfoResult> targetCallback = callback;
        if (callback == null) {
            // Used only when no callback was given; both handlers are empty, so the ticket-login
            // result is dropped.
            targetCallback = new IAccountCallback<UserInfoResult>() {

                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void onSuccess(UserInfoResult userInfo) {
                    PatchProxyResult proxy = PatchProxy.proxy(new Object[]{userInfo}, this, patchRedirect, false, "aa0fb7c48b65f2332a7ee418501bb0d7");
                    if (proxy != null) {
                        return;
                    }
                    userInfo = (UserInfoResult) ZeusTransformUtils.preCheckCast(userInfo, UserInfoResult.class, "jaldalix.plugin.union");
                    handleSuccess(userInfo);
                }

                @Override
                public void onFailed(UserInfoResult userInfo) {
                    PatchProxyResult proxy = PatchProxy.proxy(new Object[]{userInfo}, this, patchRedirect, false, "1643a706324928513c4a1f2a523777f2");
                    if (proxy != null) {
                        return;
                    }
                    userInfo = (UserInfoResult) ZeusTransformUtils.preCheckCast(userInfo, UserInfoResult.class, "jaldalix.plugin.union");
                    handleFailure(userInfo);
                }

                public void handleSuccess(UserInfoResult userInfo) {
                }

                public void handleFailure(UserInfoResult userInfo) {
                }
            };
        }
        UnionAccountManager.getInstance().loginWithTicket(context, loginTicket, targetCallback);
    }

    /**
     * The value returned is UnionAccountManager's session token; this class stores no device id of
     * its own.
     */
    public String getDeviceId() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "574efe27f466c313d2032cd3faa3b77a");
        if (proxy != null) {
            return (String) proxy.result;
        }
        return UnionAccountManager.getInstance().getSessionToken();
    }

    // 静态内部类持有单例，利用类加载机制保证线程安全
    public static class Holder {

        public static ChangeQuickRedirect patchRedirect;
        /**
         * Created when Holder is first initialized, which getInstance triggers by reading this
         * field.
         */
        private static final StandAloneLoginManager INSTANCE = new StandAloneLoginManager();

        private Holder() {}
    }
}
