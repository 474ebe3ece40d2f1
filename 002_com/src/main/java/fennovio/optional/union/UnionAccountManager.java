package fennovio.optional.union;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.ttgame.tob.common.host.framework.lifecycle.ActivityLifecycleStubCallbacks;
import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger;
import com.bytedance.ttgame.tob.common.host.framework.cache.CachedDataUtils;
import com.bytedance.ttgame.tob.common.host.framework.callback.ICallback;
import com.bytedance.ttgame.tob.common.host.framework.lifecycle.ActivityLifecycleManager;
import com.bytedance.ttgame.tob.optional.union.api.account.ExtraData;
import com.bytedance.ttgame.tob.optional.union.api.account.IAccountCallback;
import com.bytedance.ttgame.tob.optional.union.api.account.UserInfo;
import com.bytedance.ttgame.tob.optional.union.api.account.UserInfoResult;

import org.greenrobot.eventbus.EventBus;

/**
 * The game-facing side of the account pages: each request (login, switch, real name, health, the
 * stand-alone device and phone logins) opens its page through the AccountActionHelper and keeps
 * the game's callback; the helper's result of that page, or the login page closing without one,
 * answers that callback once.
 */
public class UnionAccountManager {
    private static final String TAG = "UnionAccountManager";
    static final String LOGIN_ACTIVITY = "com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.LoginActivity";

    /** A kind of request: a login, a switch, a real-name check. */
    static final int TYPE_LOGIN = 1;
    static final int TYPE_SWITCH = 2;
    static final int TYPE_LOGOUT = 2;
    static final int TYPE_VERIFY = 4;

    private static final UnionAccountManager INSTANCE = new UnionAccountManager();

    private final AccountActionHelper helper = new AccountActionHelper();
    /** The pending requests, one of each kind: a login or switch [0], a real name [1] (asked while a login waits). */
    @SuppressWarnings("unchecked")
    private final IAccountCallback<UserInfoResult>[] pendingCallbacks = new IAccountCallback[2];
    /** The login page opened for each pending request (an earlier request's page may close later). */
    private final Activity[] pendingPages = new Activity[2];
    /** A real-name request asked while another's page is on its way: that page answers it too. */
    private IAccountCallback<UserInfoResult> joinedVerify;
    private boolean watching;

    private UnionAccountManager() {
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
        helper.openAccountPage(context, pend(TYPE_LOGIN, callback));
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
        helper.openSwitchAccount(context, pend(TYPE_SWITCH, callback));
    }

    /** Opens the real-name page for the signed-in player (realNameConfig: the page's intent flags). */
    public void verifyRealName(Context context, int scene, int realNameConfig, IAccountCallback<UserInfoResult> callback) {
        synchronized (this) {
            if (pendingCallbacks[1] != null && pendingCallbacks[1] != callback) {
                // the real-name page on its way for an earlier request answers this one too (no second page)
                joinedVerify = callback;
                return;
            }
        }
        ICallback<ParamHolder> answer = pend(TYPE_VERIFY, callback);
        // Its page's result is awaited once the page on screen has sent its own: a login page's
        // real-name cancel, sent after the login it answers, is not this request's.
        new Handler(Looper.getMainLooper()).post(() -> helper.startRealNameVerify(context, scene, realNameConfig, answer));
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

    /** The health flow's real-name check: the health page with its prompt, close/back and entry. */
    public void loginWithCredentials(Context context, String prompt, boolean canBeClosed, boolean canBeReturned, String enterFrom, IAccountCallback<UserInfoResult> callback) {
        helper.startHealthActivity(context, prompt, canBeClosed, canBeReturned, enterFrom, pend(TYPE_VERIFY, callback));
    }

    /** The stand-alone game's device login: the token check, which signs the device in (no page: a login page stays pending). */
    public void fetchAccountInfo(IAccountCallback<UserInfoResult> callback) {
        helper.checkLoginToken(answer(TYPE_LOGIN, callback, false));
    }

    /** The stand-alone game's phone login page, with its prompt. */
    public void loginWithTicket(Context context, String prompt, IAccountCallback<UserInfoResult> callback) {
        helper.startStandAlonePhoneLogin(context, prompt, pend(TYPE_LOGIN, callback));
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

    /** Keeps the game's callback for this request; the helper's result for it answers the game. */
    private ICallback<ParamHolder> pend(final int type, final IAccountCallback<UserInfoResult> callback) {
        int kind = kind(type);
        synchronized (this) {
            if (pendingCallbacks[kind] != null && pendingCallbacks[kind] != callback) {
                // A newer request of its kind replaces the one still open; the older caller is told it ended.
                pendingCallbacks[kind].onFailed(result(-1, "replaced by a new request", null));
            }
            pendingCallbacks[kind] = callback;
            pendingPages[kind] = null;
        }
        watchLoginActivity();
        return answer(type, callback, true);
    }

    /** A request's kind: a real name [1] leaves a login or switch [0] pending. */
    private static int kind(int type) {
        return type == TYPE_VERIFY ? 1 : 0;
    }

    /** The request a login page answers: a real-name page the real name's, another the login's or switch's. */
    private static int pageKind(Activity page) {
        return page.getIntent() != null && page.getIntent().getBooleanExtra("verify_name", false) ? 1 : 0;
    }

    /** The helper's callback for a request; a pending one answers the game only while it is still pending. */
    private ICallback<ParamHolder> answer(final int type, final IAccountCallback<UserInfoResult> callback, final boolean pending) {
        return new ICallback<ParamHolder>() {
            @Override
            public void onSuccess(ParamHolder holder) {
                onResult(type, callback, pending, true, holder);
            }

            @Override
            public void onFailed(ParamHolder holder) {
                onResult(type, callback, pending, false, holder);
            }
        };
    }

    /** The helper's result: the account is kept (a login) or marked verified (real name). */
    private void onResult(int type, IAccountCallback<UserInfoResult> callback, boolean pending, boolean success, ParamHolder holder) {
        synchronized (this) {
            if (pending && pendingCallbacks[kind(type)] != callback) {
                return;
            }
        }
        AccountInfo account = holder == null ? null : holder.detail;
        int code = holder == null ? -1 : holder.code;
        String message = holder == null ? null : holder.message;
        if (type == TYPE_VERIFY) {
            // The real-name page tells the age type; the cached account keeps its verified state.
            AccountInfo cached = AccountManager.getInstance().getCachedAccount();
            if (success && cached != null) {
                cached.setVerified(true);
                if (account != null) {
                    cached.setAgeType(account.getAgeType());
                }
                AccountManager.getInstance().setCachedAccount(cached);
            }
            finish(kind(type), callback, pending, success, result(code, message, success ? cached : null));
            return;
        }
        if (success && code == 0 && CloudManager.getInstance().isGameTypeOne() && account.getUserType() == 2) {
            // A stand-alone game's phone login (as the login screen leaves it) keeps the device
            // account signed in: it is kept as UnionLoginManager.cacheStandAloneLogin keeps it.
            CachedDataUtils.putString(LoginKeys.StandAlonePhoneLoginKeys.standAlonePhoneLoginToken, account.getToken());
            CachedDataUtils.putBoolean(LoginKeys.StandAlonePhoneLoginKeys.standAlonePhoneLoginTokenExpired, false);
            CachedDataUtils.putString(LoginKeys.StandAlonePhoneLoginKeys.standAloneSdkOpenId, account.getSdkOpenId());
            finish(kind(type), callback, pending, true, result(0, message == null ? "success" : message, account));
            EventBus.getDefault().post(new LoginSuccessEvent(account.getUserId()));
        } else if (success && code == 0) {
            AccountManager.getInstance().setCachedAccount(account);
            // As the union login's result does: the drawer's real-name page reads it as this player's.
            UnionManager.getInstance().setPrivacyAgreed(account.isVerified());
            CachedDataUtils.putBoolean(LoginKeys.isAutoLogin, true);
            finish(kind(type), callback, pending, true, result(0, message == null ? "success" : message, account));
            // As the union login's own callback does: the player's VIP status is fetched, and the
            // login's followers (the account service's sync, cloud refresh and floating sphere, the
            // web popups) hear of it.
            VipStatusManager.INSTANCE.refresh();
            EventBus.getDefault().post(new LoginSuccessEvent(account.getUserId()));
        } else {
            finish(kind(type), callback, pending, false, result(code, message, null));
        }
    }

    /** Answers the game: a pending request's callback once, while it is still the pending one. */
    private void finish(int kind, IAccountCallback<UserInfoResult> callback, boolean pending, boolean success, UserInfoResult result) {
        if (pending) {
            IAccountCallback<UserInfoResult> joined = null;
            synchronized (this) {
                callback = pendingCallbacks[kind];
                pendingCallbacks[kind] = null;
                if (kind == 1) {
                    joined = joinedVerify;
                    joinedVerify = null;
                }
            }
            finish(kind, joined, false, success, result);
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

    /** The pending request's login page closed without a result is a cancel. */
    private void watchLoginActivity() {
        if (watching) {
            return;
        }
        watching = true;
        ActivityLifecycleManager.getInstance().register(new ActivityLifecycleStubCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                int kind = pageKind(activity);
                if (LOGIN_ACTIVITY.equals(activity.getClass().getName()) && pendingCallbacks[kind] != null) {
                    pendingPages[kind] = activity;
                }
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                final int kind = pageKind(activity);
                final boolean closed = activity == pendingPages[kind];
                if (closed) {
                    pendingPages[kind] = null;
                }
                if (closed && !activity.isChangingConfigurations()) {
                    // Told after the page's own onDestroy, which may still post the login it holds.
                    final IAccountCallback<UserInfoResult> waiting = pendingCallbacks[kind];
                    new Handler(Looper.getMainLooper()).post(() -> {
                        if (waiting != null && waiting == pendingCallbacks[kind]) {
                            finish(kind, null, true, false, result(-1, kind == 1 ? "real name cancelled" : "login cancelled", null));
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
