/*
 * Opens the login, switch-account, real-name, health and stand-alone phone login screens, and
 * later routes each screen's result back to the caller that asked for it. Each entry method stores
 * its caller's callback in a slot field for that flow, then either shows LoginPopupWindow with
 * Bundle flags or starts HealthActivity; checkLoginToken instead runs three checks and then starts
 * the automatic login. Results arrive as LoginUserInfoData posted on the default EventBus, which
 * onLoginEvent receives because the constructor registers the instance, and the event's user type
 * picks the slot. An entry method must therefore run before its event arrives, or the event finds
 * an empty slot and is dropped.
 */
package fennovio.optional.union;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.ttgame.tob.common.host.framework.cache.CachedDataUtils;
import com.bytedance.ttgame.tob.common.host.framework.callback.ICallback;
import com.bytedance.ttgame.tob.optional.union.account.impl.health.ui.HealthActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Account helper class.
 * Opens account pages and delivers their results to the registered callbacks.
 */
public class AccountActionHelper {

    /**
     * Used by every PatchProxy.proxy call in this class; when such a call returns non-null, the
     * method returns early (with that result where it has one) instead of running its own body.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Pending callbacks, one slot per flow; calling the same flow again before its event arrives
     * overwrites the earlier callback, which then never hears back.
     */
    private ICallback<ParamHolder> switchAccountCallback;
    private ICallback<ParamHolder> loginCallback;
    private ICallback<ParamHolder> tokenVerifyCallback;
    /**
     * Shared by startRealNameVerify and startHealthActivity, so whichever of the two ran last
     * receives the next type 4 event.
     */
    private ICallback<ParamHolder> realNameCallback;
    private ICallback<ParamHolder> standAlonePhoneLoginCallback;

    public AccountActionHelper() {
        // The guard keeps this object from being registered twice on the default bus, which
        // EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Open account page
     *
     * @param context               Current context
     * @param loginResultCallback   Login callback
     */
    public void openAccountPage(Context context, ICallback<ParamHolder> loginResultCallback) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, loginResultCallback}, this, patchRedirect, false, "00c278f8db8982b5ab3f34e2dbfe8e68");
        if (proxy != null) {
            return;
        }
        // The context and callback are wrapped for the plugin named by the string; the wrapped
        // callback is the one onLoginEvent later calls.
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        this.loginCallback = (ICallback) ZeusTransformUtils.wrapperContextForParams(loginResultCallback, ICallback.class, "jaldalix.plugin.union");
        // A null Bundle and orientation 0 are passed; the answer reaches loginCallback only
        // through a type 1 event in onLoginEvent.
        LoginPopupWindow.showPopup(context, null, 0);
    }

    /**
     * Activate the real name authentication page
     *
     * @param context               The current context
     * @param contentType           Content type
     * @param orientation           Orientation passed to the popup
     * @param realNameResultCallback authentication callback
     */
    public void startRealNameVerify(Context context, int contentType, int orientation, ICallback<ParamHolder> realNameResultCallback) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, new Integer(contentType), new Integer(orientation), realNameResultCallback}, this, patchRedirect, false, "15f3cb338dc33d6a9586903a805d76fb");
        if (proxy != null) {
            return;
        }

        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        this.realNameCallback = (ICallback) ZeusTransformUtils.wrapperContextForParams(realNameResultCallback, ICallback.class, "jaldalix.plugin.union");
        Bundle parameter = new Bundle();
        // The popup receives the verify_name flag and contentType as verify_type; unlike the other
        // popups, the caller's orientation is forwarded instead of 0. The result is judged in case
        // 4 by its code.
        parameter.putBoolean("verify_name", true);
        parameter.putInt("verify_type", contentType);
        LoginPopupWindow.showPopup(context, parameter, orientation);
    }

    /**
     * Start health activity
     *
     * @param context               Current context
     * @param promptText            Tips
     * @param canBeClosed           Is it closeable
     * @param canBeReturned         Is it returnable
     * @param healthEnterFrom       Entry source
     * @param healthAuthCallback    Real name authentication callback
     */
    public void startHealthActivity(Context context, String promptText, boolean canBeClosed, boolean canBeReturned, String healthEnterFrom, ICallback<ParamHolder> healthAuthCallback) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, promptText, new Byte(canBeClosed ? (byte) 1 : (byte) 0), new Byte(canBeReturned ? (byte) 1 : (byte) 0), healthEnterFrom, healthAuthCallback}, this, patchRedirect, false, "d8cae1ddf1c896c0c97629053030712a");
        if (proxy != null) {
            return;
        }
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        // Overwrites any callback left by startRealNameVerify, since both flows report through the
        // same slot.
        this.realNameCallback = (ICallback) ZeusTransformUtils.wrapperContextForParams(healthAuthCallback, ICallback.class, "jaldalix.plugin.union");
        Intent toHealthActivityIntent = new Intent(context, HealthActivity.class);
        toHealthActivityIntent.putExtra("real_name_auth", true);
        toHealthActivityIntent.putExtra("hint", promptText);
        toHealthActivityIntent.putExtra("allow_close", canBeClosed);
        toHealthActivityIntent.putExtra("allow_back", canBeReturned);
        toHealthActivityIntent.putExtra("enter_from", healthEnterFrom);
        // The activity is started through ZeusTransformUtils with the plugin name, rather than
        // directly on the context.
        ZeusTransformUtils.startActivity(context, toHealthActivityIntent, "jaldalix.plugin.union");
    }

    /**
     * Open account switching
     *
     * @param context               Current context
     * @param loginResultCallback   Switch callback
     */
    public void openSwitchAccount(Context context, ICallback<ParamHolder> loginResultCallback) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, loginResultCallback}, this, patchRedirect, false, "d5796bdd48ad2cd8bf6beb4e1cdc6b90");
        if (proxy != null) {
            return;
        }
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        this.switchAccountCallback = (ICallback) ZeusTransformUtils.wrapperContextForParams(loginResultCallback, ICallback.class, "jaldalix.plugin.union");
        Bundle parameter = new Bundle();
        // The is_switch flag is what distinguishes this popup from openAccountPage's; the answer
        // comes as a type 2 event, after which the slot is cleared whether it succeeded or not.
        parameter.putBoolean("is_switch", true);
        LoginPopupWindow.showPopup(context, parameter, 0);
    }

    /**
     * Starts the automatic login when a device id is present, the cloud config allows it
     * and the cached account does not block it; otherwise reports failure.
     *
     * @param loginResultCallback Login result callback
     */
    public void checkLoginToken(ICallback<ParamHolder> loginResultCallback) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{loginResultCallback}, this, patchRedirect, false, "2d5c1fa449a075fec728d952ebcfe407");
        if (proxy != null) {
            return;
        }
        this.tokenVerifyCallback = (ICallback) ZeusTransformUtils.wrapperContextForParams(loginResultCallback, ICallback.class, "jaldalix.plugin.union");
        // Each failed check calls onFailed(null) synchronously and returns, so the caller hears
        // back before this method returns; only when all three pass does the answer come later, as
        // a type 10 event.
        if (TextUtils.isEmpty(UnionManager.getInstance().getDid())) {
            tokenVerifyCallback.onFailed(null);
            return;
        }
        // Automatic login is attempted only for the game type that CloudManager reports as type
        // one.
        if (!CloudManager.getInstance().isGameTypeOne()) {
            tokenVerifyCallback.onFailed(null);
            return;
        }
        // A cached account that needs real-name handling blocks automatic login (see
        // isRealNameRequired).
        if (isRealNameRequired()) {
            tokenVerifyCallback.onFailed(null);
            return;
        }
        // No result is returned here; tokenVerifyCallback stays set until onLoginEvent answers it.
        StandAloneLoginHelper.startAutoLogin();
    }

    /**
     * Opens the stand-alone phone login popup
     *
     * @param context           Current context
     * @param prompt            Prompt
     * @param loginResultCallback Login result callback
     */
    public void startStandAlonePhoneLogin(Context context, String prompt, ICallback<ParamHolder> loginResultCallback) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, prompt, loginResultCallback}, this, patchRedirect, false, "f019375d9764d1c1913cf5001a696ef9");
        if (proxy != null) {
            return;
        }
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        this.standAlonePhoneLoginCallback = (ICallback) ZeusTransformUtils.wrapperContextForParams(loginResultCallback, ICallback.class, "jaldalix.plugin.union");
        Bundle parameter = new Bundle();
        // The prompt text travels to the popup under stand_alone_phone_login_hint; the answer
        // comes as a type 11 event.
        parameter.putBoolean("is_stand_alone_phone_login", true);
        parameter.putString("stand_alone_phone_login_hint", prompt);
        LoginPopupWindow.showPopup(context, parameter, 0);
    }

    private boolean isRealNameRequired() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "160d230e6c62752d17bfce890a79528f");
        if (proxy != null) {
            return (Boolean) proxy.result;
        }

        // Example: a cached account with user type 1 and user id 42 gives true, so checkLoginToken
        // fails; user type 1 with id 0, any other type, or no cached account gives false.
        AccountInfo cachedAccount = AccountManager.getInstance().getCachedAccount();
        if (cachedAccount == null) {
            return false;
        }
        return cachedAccount.getUserType() == 1 && cachedAccount.getUserId() != 0L;
    }

    /**
     * Get the cached stand-alone phone login token
     *
     * @return      Token
     */
    public String getStandAlonePhoneLoginToken() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "eac51b158b2eaf23cedd15d03b8c2be6");
        if (proxy != null) {
            return (String) proxy.result;
        }
        // Returns an empty string when no token has been cached.
        return CachedDataUtils.getString("stand_alone_phone_login_token", "");
    }

    @Subscribe
    public void onLoginEvent(LoginUserInfoData userInfoData) {
        if (PatchProxy.proxy(new Object[]{userInfoData}, this, patchRedirect, false, "9ae03b85eb3b1ead7ce690e58899d645") != null) {
            return;
        }
        // A null event is ignored, so no callback is answered or cleared.
        if (userInfoData == null) {
            return;
        }
        // User types other than 1, 2, 4, 10 and 11 match no case and are ignored.
        switch (userInfoData.getUserType()) {
            case 1:
                // Each case returns without action when its slot is empty, for example when the
                // event belongs to a flow started elsewhere.
                if (this.loginCallback == null) {
                    return;
                }
                // Missing user info or a missing detail counts as failure; onFailed receives
                // whatever user info exists, possibly null.
                if (userInfoData.getUserInfo() == null || userInfoData.getUserInfo().detail == null) {
                    this.loginCallback.onFailed(userInfoData.getUserInfo());
                } else {
                    this.loginCallback.onSuccess(userInfoData.getUserInfo());
                    // Unlike the other cases, the login slot is cleared only on success, so after
                    // a failure the same callback stays set and a later type 1 event can still
                    // reach it.
                    this.loginCallback = null;
                }
                break;
            case 2:
                if (this.switchAccountCallback == null) {
                    return;
                }
                if (userInfoData.getUserInfo() == null || userInfoData.getUserInfo().detail == null) {
                    this.switchAccountCallback.onFailed(userInfoData.getUserInfo());
                } else {
                    this.switchAccountCallback.onSuccess(userInfoData.getUserInfo());
                }
                this.switchAccountCallback = null;
                break;
            case 4:
                if (this.realNameCallback == null) {
                    return;
                }
                // Real-name results are judged by code instead of detail: 0 means success, and any
                // other code or null user info means failure.
                if (userInfoData.getUserInfo() == null || userInfoData.getUserInfo().code != 0) {
                    this.realNameCallback.onFailed(userInfoData.getUserInfo());
                } else {
                    this.realNameCallback.onSuccess(userInfoData.getUserInfo());
                }
                this.realNameCallback = null;
                break;
            case 10:
                if (this.tokenVerifyCallback == null) {
                    return;
                }
                if (userInfoData.getUserInfo() == null || userInfoData.getUserInfo().detail == null) {
                    this.tokenVerifyCallback.onFailed(userInfoData.getUserInfo());
                } else {
                    this.tokenVerifyCallback.onSuccess(userInfoData.getUserInfo());
                }
                this.tokenVerifyCallback = null;
                break;
            case 11:
                if (this.standAlonePhoneLoginCallback == null) {
                    return;
                }
                if (userInfoData.getUserInfo() == null || userInfoData.getUserInfo().detail == null) {
                    this.standAlonePhoneLoginCallback.onFailed(userInfoData.getUserInfo());
                } else {
                    this.standAlonePhoneLoginCallback.onSuccess(userInfoData.getUserInfo());
                }
                this.standAlonePhoneLoginCallback = null;
                break;
        }
    }
}
