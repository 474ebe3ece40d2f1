package fennovio.optional.union;

import android.text.TextUtils;

import com.bytedance.ttgame.tob.common.host.framework.cache.CachedDataUtils;
import com.bytedance.ttgame.tob.optional.union.base.db.entity.UserInfoData;
import com.google.gson.Gson;

import jaldalix.optional.union.AccountPanelOpenerImpl;

/**
 * Keeps the signed-in account and the last login answer. The account is also written to the
 * app's cache, so it is still there after a restart until it is cleared (logout).
 */
public class AccountManager {
    static final String CACHED_ACCOUNT_KEY = "union_cached_account";

    private static final AccountManager INSTANCE = new AccountManager();
    private final Gson gson = new Gson();
    private AccountInfo cachedAccount;
    private boolean loaded;

    public static AccountManager getInstance() {
        return INSTANCE;
    }

    public synchronized AccountInfo getCachedAccount() {
        if (!loaded) {
            loaded = true;
            String json = CachedDataUtils.getString(CACHED_ACCOUNT_KEY, "");
            if (!TextUtils.isEmpty(json)) {
                try {
                    cachedAccount = gson.fromJson(json, AccountInfo.class);
                } catch (RuntimeException e) {
                    cachedAccount = null;
                }
                useIds(cachedAccount);
            }
        }
        // The player's own nickname and avatar edits stand over it while they are newer than the
        // server's, as the account panel reads its account.
        return cachedAccount == null ? null : UserInfoCache.Companion.getInstance().applyCachedInfo(cachedAccount);
    }

    /** Keeps the account (null clears it), in memory and in the app's cache. */
    public synchronized void setCachedAccount(AccountInfo account) {
        loaded = true;
        cachedAccount = account;
        CachedDataUtils.putString(CACHED_ACCOUNT_KEY, account == null ? "" : gson.toJson(account));
        useIds(account);
    }

    /** The player's open id and access token, which the SDK's requests send, are the account's (none without one). */
    private static void useIds(AccountInfo account) {
        if (account == null) {
            UnionManager.getInstance().reset();
        } else {
            UnionManager.getInstance().setSdkOpenId(account.getSdkOpenId());
            UnionManager.getInstance().setUserTag(account.getToken());
        }
    }

    /** The last login's response, kept by the account panel (where the device login leaves it). */
    public LoginResult getLoginResponse() {
        return AccountPanelOpenerImpl.getInstance().getLoginResponse();
    }

    public void setLoginResponse(LoginResult response) {
        AccountPanelOpenerImpl.getInstance().setLoginResponse(response);
    }

    /** The account for a user the server returned. */
    public AccountInfo toAccountInfo(UserInfoData data) {
        if (data == null) {
            return null;
        }
        AccountInfo info = new AccountInfo();
        info.setUserId(data.userId);
        info.setNickname(data.nickname);
        info.setAvatarUrl(data.avatarUrl);
        info.setToken(data.token);
        info.setVerified(data.isVerified);
        info.setUserType(data.userType);
        info.setPay(data.isPay);
        info.setBound(data.isBound);
        info.setLoginTime(data.loginTime);
        info.setSdkOpenId(data.sdkOpenId);
        info.setMobile(data.mobile);
        info.setHasPwd(data.hasPwd);
        info.setAgeType(data.ageType);
        info.setPassportUid(data.ttUserId);
        info.setAwemeName(data.awemeName);
        info.setToutiaoName(data.toutiaoName);
        info.setEmail(data.email);
        info.setLoginWay(data.loginWay);
        info.setAwemeNew(data.isAwemeNew);
        info.setToutiaoNew(data.isToutiaoNew);
        info.setCanBindDevice(data.canBindDevice);
        return info;
    }

    /** Copies what only the stored user knows (the names shown for its bound platforms) into the fresh one. */
    public void copyUserInfo(UserInfoData stored, UserInfoData fresh) {
        if (stored == null || fresh == null) {
            return;
        }
        if (TextUtils.isEmpty(fresh.awemeName)) {
            fresh.awemeName = stored.awemeName;
        }
        if (TextUtils.isEmpty(fresh.toutiaoName)) {
            fresh.toutiaoName = stored.toutiaoName;
        }
        if (TextUtils.isEmpty(fresh.email)) {
            fresh.email = stored.email;
        }
        fresh.isAwemeNew = stored.isAwemeNew;
        fresh.isToutiaoNew = stored.isToutiaoNew;
    }
}
