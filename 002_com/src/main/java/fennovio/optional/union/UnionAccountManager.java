package fennovio.optional.union;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.ttgame.tob.common.host.framework.lifecycle.ActivityLifecycleStubCallbacks;
import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger;
import com.bytedance.ttgame.tob.common.host.framework.cache.CachedDataUtils;
import com.bytedance.ttgame.tob.common.host.framework.lifecycle.ActivityLifecycleManager;
import com.bytedance.ttgame.tob.optional.union.api.account.ExtraData;
import com.bytedance.ttgame.tob.optional.union.api.account.IAccountCallback;
import com.bytedance.ttgame.tob.optional.union.api.account.UserInfo;
import com.bytedance.ttgame.tob.optional.union.api.account.UserInfoResult;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The game-facing side of the account pages: each request (login, switch, real name) opens the
 * login activity in the matching mode and keeps the game's callback; the activity's result (the
 * UserInfoData2 it posts) or its closing without one answers that callback once.
 */
public class UnionAccountManager {
    private static final String TAG = "UnionAccountManager";
    static final String LOGIN_ACTIVITY = "com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.LoginActivity";

    /** A result type of UserInfoData2: a login, a switch, a real-name check. */
    static final int TYPE_LOGIN = 1;
    static final int TYPE_SWITCH = 2;
    static final int TYPE_LOGOUT = 2;
    static final int TYPE_VERIFY = 4;

    private static final UnionAccountManager INSTANCE = new UnionAccountManager();

    private IAccountCallback<UserInfoResult> pendingCallback;
    private int pendingType;
    private boolean watching;

    private UnionAccountManager() {
        EventBus.getDefault().register(this);
    }

    public static UnionAccountManager getInstance() {
        return INSTANCE;
    }

    public boolean isLoggedIn() {
        AccountInfo account = AccountManager.getInstance().getCachedAccount();
        return account != null && account.getUserId() != 0L;
    }

    /** Whether the signed-in player has passed the real-name check. */
    public boolean needsRealNameAuth() {
        AccountInfo account = AccountManager.getInstance().getCachedAccount();
        return account != null && account.isVerified();
    }

    public String getSessionToken() {
        AccountInfo account = AccountManager.getInstance().getCachedAccount();
        return account == null ? "" : account.getToken();
    }

    /** Opens the login page (the last account signs in again when auto-login is on). */
    public void login(Context context, IAccountCallback<UserInfoResult> callback) {
        open(context, TYPE_LOGIN, new Bundle(), callback);
    }

    /** Type 2 is a logout: the account is forgotten and the callback told at once. */
    public void loginByType(Context context, int type, IAccountCallback<UserInfoResult> callback) {
        if (type == TYPE_LOGOUT) {
            logout(context, callback);
        } else {
            login(context, callback);
        }
    }

    public void switchAccount(Context context, IAccountCallback<UserInfoResult> callback) {
        Bundle extras = new Bundle();
        extras.putBoolean(LoginKeys.IS_SWITCH, true);
        open(context, TYPE_SWITCH, extras, callback);
    }

    /** Opens the real-name page for the signed-in player. */
    public void verifyRealName(Context context, int scene, int realNameConfig, IAccountCallback<UserInfoResult> callback) {
        Bundle extras = new Bundle();
        extras.putBoolean(LoginKeys.verifyName, true);
        extras.putInt(LoginKeys.verifyType, scene);
        open(context, TYPE_VERIFY, extras, callback);
    }

    /** Real name once signed in: a verified player is answered at once, one not signed in fails. */
    public void loginIfNeeded(Context context, int scene, int realNameConfig, IAccountCallback<UserInfoResult> callback) {
        if (!isLoggedIn()) {
            if (callback != null) {
                callback.onFailed(result(-1, "not login", null));
            }
            return;
        }
        if (needsRealNameAuth()) {
            if (callback != null) {
                callback.onSuccess(result(0, "success", AccountManager.getInstance().getCachedAccount()));
            }
            return;
        }
        verifyRealName(context, scene, realNameConfig, callback);
    }

    /** The health flow's real-name check: the same page, entered from health. */
    public void loginWithCredentials(Context context, String flow, boolean checkBanStatus, boolean quickLoginText, String customText, IAccountCallback<UserInfoResult> callback) {
        Bundle extras = new Bundle();
        extras.putBoolean(LoginKeys.verifyName, true);
        extras.putBoolean(LoginKeys.isFromHealth, true);
        extras.putString(LoginKeys.enterFrom, flow);
        open(context, TYPE_VERIFY, extras, callback);
    }

    /** The signed-in account as a result, or a failure when there is none. */
    public void fetchAccountInfo(IAccountCallback<UserInfoResult> callback) {
        AccountInfo account = AccountManager.getInstance().getCachedAccount();
        if (callback == null) {
            return;
        }
        if (account != null && account.getUserId() != 0L) {
            callback.onSuccess(result(0, "success", account));
        } else {
            callback.onFailed(result(-1, "not login", null));
        }
    }

    /** A login the stand-alone flow already holds a ticket for: the login page takes it from the intent. */
    public void loginWithTicket(Context context, String ticket, IAccountCallback<UserInfoResult> callback) {
        Bundle extras = new Bundle();
        extras.putString(LoginKeys.ticket, ticket);
        open(context, TYPE_LOGIN, extras, callback);
    }

    /** The account logout (UnionLoginManager's: reported, union state reset, sync session ended). */
    private void logout(Context context, IAccountCallback<UserInfoResult> callback) {
        AccountInfo account = AccountManager.getInstance().getCachedAccount();
        AccountManager.getInstance().setLoginResponse(null);
        ALogger.i(TAG, "logout " + (account == null ? 0L : account.getUserId()));
        new UnionLoginManager().logout(context, TYPE_LOGOUT, new IAccountCallback<UserInfoResult>() {
            @Override
            public void onSuccess(UserInfoResult result) {
                AccountManager.getInstance().setCachedAccount(null);
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailed(UserInfoResult result) {
                if (callback != null) {
                    callback.onFailed(result);
                }
            }
        });
    }

    private void open(Context context, int type, Bundle extras, IAccountCallback<UserInfoResult> callback) {
        synchronized (this) {
            if (pendingCallback != null && pendingCallback != callback) {
                // A newer request replaces the one still open; the older caller is told it ended.
                pendingCallback.onFailed(result(-1, "replaced by a new request", null));
            }
            pendingCallback = callback;
            pendingType = type;
        }
        watchLoginActivity();
        Intent intent = new Intent();
        intent.setClassName(context, LOGIN_ACTIVITY);
        intent.putExtras(extras);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (RuntimeException e) {
            ALogger.e(TAG, "cannot open the login page", e);
            finish(false, result(-1, "cannot open the login page", null));
        }
    }

    /** The login activity's result (LoginActivity and LoginEvents post it). */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginResult(UserInfoData2 event) {
        ParamHolder holder = event == null ? null : event.getUserInfo();
        if (holder == null) {
            return;
        }
        AccountInfo account = holder.detail;
        if (event.getUserType() == TYPE_VERIFY) {
            // The real-name page tells the age type; the cached account keeps its verified state.
            AccountInfo cached = AccountManager.getInstance().getCachedAccount();
            if (holder.code == 0 && cached != null) {
                cached.setVerified(true);
                if (account != null) {
                    cached.setAgeType(account.getAgeType());
                }
                AccountManager.getInstance().setCachedAccount(cached);
            }
            finish(holder.code == 0, result(holder.code, holder.message, holder.code == 0 ? cached : null));
            return;
        }
        if (holder.code == 0 && account != null) {
            AccountManager.getInstance().setCachedAccount(account);
            CachedDataUtils.putBoolean(LoginKeys.isAutoLogin, true);
            finish(true, result(0, holder.message == null ? "success" : holder.message, account));
            // As the union login's own callback does: the player's VIP status is fetched, and the
            // login's followers (the account service's sync, cloud refresh and floating sphere, the
            // web popups) hear of it.
            VipStatusManager.INSTANCE.refresh();
            EventBus.getDefault().post(new LoginSuccessEvent(account.getUserId()));
        } else {
            finish(false, result(holder.code, holder.message, null));
        }
    }

    private void finish(boolean success, UserInfoResult result) {
        IAccountCallback<UserInfoResult> callback;
        synchronized (this) {
            callback = pendingCallback;
            pendingCallback = null;
        }
        if (callback == null) {
            return;
        }
        if (success) {
            callback.onSuccess(result);
        } else {
            callback.onFailed(result);
        }
    }

    /** A login page closed without a result is a cancel. */
    private void watchLoginActivity() {
        if (watching) {
            return;
        }
        watching = true;
        ActivityLifecycleManager.getInstance().register(new ActivityLifecycleStubCallbacks() {
            @Override
            public void onActivityDestroyed(Activity activity) {
                if (LOGIN_ACTIVITY.equals(activity.getClass().getName()) && !activity.isChangingConfigurations()) {
                    // Told after the page's own onDestroy, which may still post the login it holds.
                    final IAccountCallback<UserInfoResult> waiting = pendingCallback;
                    new Handler(Looper.getMainLooper()).post(() -> {
                        if (waiting != null && waiting == pendingCallback) {
                            finish(false, result(-1, pendingType == TYPE_VERIFY ? "real name cancelled" : "login cancelled", null));
                        }
                    });
                }
            }
        });
    }

    /** The game's view of an account: its token, and its ids and state in the extra data. */
    static UserInfoResult result(int code, String message, AccountInfo account) {
        UserInfoResult result = new UserInfoResult();
        result.code = code;
        result.message = message;
        if (account != null) {
            UserInfo userInfo = new UserInfo();
            userInfo.setToken(account.getToken());
            ExtraData extra = new ExtraData();
            extra.setUserId(account.getUserId());
            extra.setUserType(account.getUserType());
            extra.setAgeType(account.getAgeType());
            extra.setVerified(account.isVerified());
            extra.setDevice(account.getUserType() == 1);
            extra.setNickname(account.getNickname());
            extra.setAvatarUrl(account.getAvatarUrl());
            extra.setToken(account.getToken());
            extra.setBound(account.isBound());
            extra.setLoginTime(account.getLoginTime());
            extra.setHasPwd(account.isHasPwd());
            extra.setMobile(account.getMobile());
            extra.setSdkOpenId(account.getSdkOpenId());
            userInfo.setExtraData(extra);
            result.data = userInfo;
        }
        return result;
    }
}
