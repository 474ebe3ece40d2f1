/*
 * Runs a singleton one-key phone login. It copies app credentials from the account config into
 * static fields of LoginKeys.PlatformTagKeys and initializes OneKeyLoginSdk with them. Two flows
 * then use the cached OneKeyLoginService. getPhoneMask asks it for a masked number and network
 * type. oneKeyLogin asks for an access token, trades it through the auth API for an auth code, and
 * passes that code to an account panel that finishes the login. Outcomes go to the caller's
 * callback and, while the activity is still running, to the LoginViewModel login event; release
 * cancels the service's pending request.
 */
package fennovio.optional.union;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger;
import com.bytedance.ttgame.tob.common.host.framework.cache.CachedDataUtils;
import com.bytedance.ttgame.tob.common.host.framework.util.CustomToast;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.LoginActivity;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.viewmodel.LoginViewModel;
import com.bytedance.ttgame.tob.optional.union.base.db.entity.UserInfoData;
import com.google.gson.JsonObject;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import org.json.JSONException;
import org.json.JSONObject;

import jaldalix.android.arch.lifecycle.ViewModelProviders;
import jaldalix.optional.union.AccountPanelOpenerImpl;
import jaldalix.plugin.union.R;

/**
 * Singleton whose only instance state is the service reference and taskHandle, both shared by
 * every call on the instance.
 */
public class UnionOneKeyLoginManager {
    /**
     * Gets the security_phone and net_type values from getPhoneMask, or an onFailure with no
     * detail when the service is missing or reports an error.
     */
    public interface PhoneMaskCallback {
        void onSuccess(String phoneNumber, String platformType);

        void onFailure();
    }

    /**
     * oneKeyLogin passes 2 as the first onFailure argument when the token request cannot be made
     * or fails, and 4 when the server exchange or the account panel fails; the code and message
     * strings that follow may be null.
     */
    public interface LoginCallback {
        void onSuccess();

        void onFailure(int lastTrack, String lastError, String errorDescription);
    }

    /**
     * Keys read from the oneKeyLoginConfig JSON; loadAppConfig copies each key that is present
     * into its own LoginKeys.PlatformTagKeys field.
     */
    private static final String cmAppIdKey = "cm_app_id";
    private static final String cmAppKeyKey = "cm_app_key";
    private static final String cuAppIdKey = "cu_app_id";
    private static final String cuAppKeyKey = "cu_app_key";
    private static final String ctAppIdKey = "ct_app_id";
    private static final String ctAppSecretKey = "ct_app_secret";

    /**
     * volatile so the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile UnionOneKeyLoginManager instance;
    /**
     * release stops it and then nulls it, so a second release call skips it.
     */
    private TokenRequestBase taskHandle;
    /**
     * Can be null if the SDK had no service at construction; getPhoneMask and oneKeyLogin repeat
     * the lookup before using it.
     */
    private OneKeyLoginService loginService;

    private UnionOneKeyLoginManager() {
        loginService = (OneKeyLoginService) ZeusTransformUtils.preCheckCast(OneKeyLoginSdk.getService(OneKeyLoginService.class), OneKeyLoginService.class, "jaldalix.plugin.union");
    }

    /**
     * The unsynchronized first check keeps the lock off the common path, and the second check
     * inside the lock stops two threads that both saw null from each creating an instance.
     */
    public static UnionOneKeyLoginManager getInstance() {
        if (instance == null) {
            synchronized (UnionOneKeyLoginManager.class) {
                if (instance == null) {
                    instance = new UnionOneKeyLoginManager();
                }
            }
        }
        return instance;
    }

    /**
     * The SDK is initialized only when hasAppIds finds at least one non-empty credential;
     * otherwise neither the SDK nor the cloud one-key config is touched. hasAppIds also loads the
     * credentials, so it must run before createSdkConfig reads them.
     */
    public void initSdk() {
        if (hasAppIds()) {
            OneKeyLoginSdk.initAll((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionManager.getInstance().getAppContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), new ServiceConfig[]{new ServiceConfig(createSdkConfig())});
            loadConfig();
        }
    }

    /**
     * The result arrives asynchronously through the listener: on success the bundle's
     * security_phone and net_type go to onSuccess, and either can be null if the key is absent; on
     * a platform error the code is logged and only onFailure is called. If the service is still
     * missing after the retry, onFailure runs synchronously instead.
     */
    public void getPhoneMask(PhoneMaskCallback callback) {
        callback = (PhoneMaskCallback) ZeusTransformUtils.wrapperContextForParams(callback, PhoneMaskCallback.class, "jaldalix.plugin.union");
        final PhoneMaskCallback originPhoneMaskCallback = callback;
        long startTime = System.currentTimeMillis();
        if (loginService == null) {
            loginService = (OneKeyLoginService) ZeusTransformUtils.preCheckCast(OneKeyLoginSdk.getService(OneKeyLoginService.class), OneKeyLoginService.class, "jaldalix.plugin.union");
        }
        OneKeyLoginListener listener = new OneKeyLoginListener() {
            @Override
            public void onSuccess(Bundle bundle) {
                final long duration = System.currentTimeMillis() - startTime;
                String phoneMask = bundle.getString("security_phone");
                String platformType = bundle.getString("net_type");
                if (originPhoneMaskCallback != null) {
                    originPhoneMaskCallback.onSuccess(phoneMask, platformType);
                }
            }

            @Override
            public void onError(OneKeyLoginError platformErrorCode) {
                ALogger.e("getPhoneMask", "getPhoneMask fial platformErrorCode:" + platformErrorCode.code);
                if (originPhoneMaskCallback != null) {
                    originPhoneMaskCallback.onFailure();
                }
            }
        };
        if (loginService != null) {
            loginService.requestPhoneMask(listener);
        } else {
            if (originPhoneMaskCallback != null) {
                originPhoneMaskCallback.onFailure();
            }
        }
    }

    /**
     * Works in two asynchronous stages: requestToken yields access_token and net_type,
     * loginWithMobileToken sends them with fixed extra arguments, and a successful response's
     * authCode goes to performLogin. The callback is called without a null check, so callers must
     * pass one.
     */
    public void oneKeyLogin(LoginCallback loginCallback, Activity activity) {
        loginCallback = (LoginCallback) ZeusTransformUtils.wrapperContextForParams(loginCallback, LoginCallback.class, "jaldalix.plugin.union");
        final LoginCallback callback = loginCallback;
        activity = (Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union");
        final Activity finalActivity = activity;
        if (loginService == null) {
            loginService = (OneKeyLoginService) ZeusTransformUtils.preCheckCast(OneKeyLoginSdk.getService(OneKeyLoginService.class), OneKeyLoginService.class, "jaldalix.plugin.union");
        }
        if (loginService != null) {
            loginService.requestToken(new OneKeyLoginListener() {
                @Override
                public void onSuccess(Bundle bundle) {
                    String tokenCode = bundle.getString("access_token");
                    String platformType = bundle.getString("net_type");
                    AuthApiFactory.getAuthApi((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionManager.getInstance().getAppContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"))
                            .loginWithMobileToken(platformType, tokenCode, "bsdk", "user_info", null, new AuthResponseCallback() {
                        @Override
                        public void onResultWithCode(PassportBaseResponse result, int code) {
                            handleFailure((MobileAuthResponse) ZeusTransformUtils.preCheckCast(result, MobileAuthResponse.class, "jaldalix.plugin.union"), code);
                        }

                        @Override
                        public void onResult(PassportBaseResponse result) {
                            handleResult((MobileAuthResponse) ZeusTransformUtils.preCheckCast(result, MobileAuthResponse.class, "jaldalix.plugin.union"));
                        }

                        // Only a non-null response with success set goes on to performLogin.
                        // Otherwise the failure carries the response's error code and message, or
                        // two nulls when there is no response. For example, success false with
                        // errorCode 1001 gives onFailure(4, "1001", its message).
                        public void handleResult(MobileAuthResponse authResult) {
                            if (authResult != null && authResult.success) {
                                performLogin(authResult, finalActivity, callback);
                            } else if (authResult != null) {
                                callback.onFailure(4, String.valueOf(authResult.errorCode), authResult.errorMessage);
                            } else {
                                callback.onFailure(4, null, null);
                            }
                        }

                        // Builds a LoginResult from the transport code and the localized failure
                        // string and posts it to the LoginViewModel while the activity is running;
                        // the activity is cast to LoginActivity here. A response body's error code
                        // and message take precedence. With no body, code 500 for example gives
                        // onFailure(4, "500", the localized message).
                        public void handleFailure(MobileAuthResponse authResult, int code) {
                            LoginResult loginResponse = new LoginResult();
                            loginResponse.code = code;
                            loginResponse.message = ZeusTransformUtils.getResources((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionManager.getInstance().getAppContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.union_acount_one_key_login_fail, "string", "union_acount_one_key_login_fail"));
                            if (finalActivity != null && !finalActivity.isFinishing()) {
                                LoginViewModel loginViewModel = (LoginViewModel) ZeusTransformUtils.preCheckCast(ViewModelProviders.of((LoginActivity) ZeusTransformUtils.preCheckCast(finalActivity, LoginActivity.class, "jaldalix.plugin.union")).get(LoginViewModel.class), LoginViewModel.class, "jaldalix.plugin.union");
                                loginViewModel.getLoginEvent().setValue(loginResponse);
                            }
                            if (authResult != null) {
                                callback.onFailure(4, String.valueOf(authResult.errorCode), authResult.errorMessage);
                            } else {
                                callback.onFailure(4, String.valueOf(code), loginResponse.message);
                            }
                        }
                    });
                }

                @Override
                public void onError(OneKeyLoginError platformErrorCode) {
                    CustomToast.showToast((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionManager.getInstance().getAppContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), ZeusTransformUtils.getResources((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionManager.getInstance().getAppContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.union_acount_one_key_login_fail, "string", "union_acount_one_key_login_fail")));
                    callback.onFailure(2, platformErrorCode.code, platformErrorCode.description);
                }
            });
        } else {
            // With no service at all, stage 2 is reported synchronously with no code and the
            // localized failure message.
            callback.onFailure(2, null, ZeusTransformUtils.getResources((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionManager.getInstance().getAppContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.union_acount_one_key_login_fail, "string", "union_acount_one_key_login_fail")));
        }
    }

    /**
     * Cancels any pending request on the service and stops taskHandle; the service reference is
     * kept, so later calls reuse it.
     */
    public void release() {
        if (loginService != null) {
            loginService.cancel();
        }
        if (taskHandle != null) {
            taskHandle.stop();
            taskHandle = null;
        }
    }

    /**
     * Passes the cloud one-key configuration string, parsed as JSON, to the auth API's config
     * handler. Nothing happens when the handler is missing or the string is empty. Malformed JSON
     * is only printed, so setJson is not called and the handler keeps whatever JSON it had.
     */
    public void loadConfig() {
        JsonAuthResult jsonAuthResult = AuthApiFactory.getConfigHandler((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionManager.getInstance().getAppContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"));
        String config = CloudManager.getInstance().getOneKeyConf();
        if (jsonAuthResult != null && !TextUtils.isEmpty(config)) {
            try {
                jsonAuthResult.setJson(new org.json.JSONObject(config));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reflects only the cloud flag; it does not check whether initSdk found credentials.
     */
    public boolean isEnabled() {
        return CloudManager.getInstance().isShowFast();
    }

    /**
     * Puts the auth code in a bundle under "code" and calls onSuccess with it on the object
     * createAccountPanel returns for LoginPlatform.Mobile. The AuthCallback given to the panel
     * then reports the outcome. Success posts and stores the result; failure goes through
     * onErrorWithDuration, which builds a replacement result.
     */
    final void performLogin(MobileAuthResponse authResult, Activity activity, LoginCallback callback) {
        final Activity finalActivity = (Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union");
        LoginCallback temporaryCallback = (LoginCallback) ZeusTransformUtils.wrapperContextForParams(callback, LoginCallback.class, "jaldalix.plugin.union");
        final LoginCallback loginCallback = temporaryCallback;
        Bundle bundle = new Bundle();
        bundle.putString("code", authResult.authCode);
        AccountPanelOpenerImpl.getInstance().createAccountPanel(finalActivity, LoginPlatform.Mobile, new SocialPlatform.AuthCallback() {
            @Override
            public void onResult(LoginResult loginResponse) {
                // loginWay is set before the result is posted or stored, so both the view model
                // and AccountManager see it.
                if (loginResponse != null && loginResponse.data != null) {
                    loginResponse.data.loginWay = 1;
                }
                if (finalActivity != null && !finalActivity.isFinishing()) {
                    LoginViewModel loginViewModel = (LoginViewModel) ZeusTransformUtils.preCheckCast(ViewModelProviders.of((LoginActivity) ZeusTransformUtils.preCheckCast(finalActivity, LoginActivity.class, "jaldalix.plugin.union")).get(LoginViewModel.class), LoginViewModel.class, "jaldalix.plugin.union");
                    loginViewModel.getLoginEvent().setValue(loginResponse);
                }

                if (loginResponse != null && loginResponse.data != null) {
                    AccountManager.getInstance().setLoginResponse(loginResponse);
                }
                // The flag is set to true even when loginResponse or its data is null, because
                // only the storage step above is guarded.
                CachedDataUtils.putBoolean("is_auto_login", true);
                loginCallback.onSuccess();
            }

            @Override
            public void onError(int i, String s) {
                // -1 means no user id, and with it onErrorWithDuration leaves loginResponse.data
                // null.
                onErrorWithDuration(i, s, -1L);
            }

            @Override
            public void onErrorWithDuration(int i, String s, long ttUserId) {
                // The LoginResult message here is the localized failure string, while the caller
                // receives the panel's own code and message s. Only a user id other than -1 is
                // attached as data; for example, ttUserId 42 yields data whose ttUserId is 42.
                LoginResult loginResponse = new LoginResult();
                loginResponse.code = i;
                loginResponse.message = ZeusTransformUtils.getResources((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionManager.getInstance().getAppContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.union_acount_one_key_login_fail, "string", "union_acount_one_key_login_fail"));
                if (ttUserId != -1L) {
                    UserInfoData userInfoData = new UserInfoData();
                    userInfoData.ttUserId = ttUserId;
                    loginResponse.data = userInfoData;
                }

                if (finalActivity != null && !finalActivity.isFinishing()) {
                    LoginViewModel loginViewModel = (LoginViewModel) ZeusTransformUtils.preCheckCast(ViewModelProviders.of((LoginActivity) ZeusTransformUtils.preCheckCast(finalActivity, LoginActivity.class, "jaldalix.plugin.union")).get(LoginViewModel.class), LoginViewModel.class, "jaldalix.plugin.union");
                    loginViewModel.getLoginEvent().setValue(loginResponse);
                }
                // Every failure reported through this path clears the auto-login flag.
                CachedDataUtils.putBoolean("is_auto_login", false);
                loginCallback.onFailure(4, String.valueOf(i), s);
            }
        }).onSuccess(bundle);
    }

    /**
     * Loads the config first so the check sees the current AccountConfig. A field set by an
     * earlier call stays set when the new config lacks its key, because loadAppConfig only assigns
     * and never clears.
     */
    private boolean hasAppIds() {
        loadAppConfig(AccountConfig.load().oneKeyLoginConfig);
        boolean hasAppIds = !TextUtils.isEmpty(LoginKeys.PlatformTagKeys.mobileLabel) || !TextUtils.isEmpty(LoginKeys.PlatformTagKeys.deviceTag)
                || !TextUtils.isEmpty(LoginKeys.PlatformTagKeys.deviceLabel) || !TextUtils.isEmpty(LoginKeys.PlatformTagKeys.extraTagOne)
                || !TextUtils.isEmpty(LoginKeys.PlatformTagKeys.extraTagTwo) || !TextUtils.isEmpty(LoginKeys.PlatformTagKeys.extraTagThree);
        return hasAppIds;
    }

    // Copies the carrier app credentials from the server config into the shared static holder
    private void loadAppConfig(JsonObject config) {
        // A null config leaves every static field as it was.
        if (config == null) {
            return;
        }
        // A nested JSON object under a key makes getAsString throw rather than skip the key.
        if (config.has(cmAppIdKey)) {
            LoginKeys.PlatformTagKeys.mobileLabel = config.get(cmAppIdKey).getAsString();
        }
        if (config.has(cmAppKeyKey)) {
            LoginKeys.PlatformTagKeys.deviceTag = config.get(cmAppKeyKey).getAsString();
        }
        if (config.has(cuAppIdKey)) {
            LoginKeys.PlatformTagKeys.deviceLabel = config.get(cuAppIdKey).getAsString();
        }
        if (config.has(cuAppKeyKey)) {
            LoginKeys.PlatformTagKeys.extraTagOne = config.get(cuAppKeyKey).getAsString();
        }
        // ct_app_secret fills extraTagTwo and ct_app_id fills extraTagThree. createSdkConfig
        // passes them to setCtConfig as extraTagThree then extraTagTwo, so the id comes first
        // there, as in the other two pairs.
        if (config.has(ctAppSecretKey)) {
            LoginKeys.PlatformTagKeys.extraTagTwo = config.get(ctAppSecretKey).getAsString();
        }
        if (config.has(ctAppIdKey)) {
            LoginKeys.PlatformTagKeys.extraTagThree = config.get(ctAppIdKey).getAsString();
        }
    }

    /**
     * Replaces each null field with an empty string so the SDK config never receives null. For
     * example, if only the cm pair was loaded, the cu and ct pairs go in as empty strings. The
     * config's event callback forwards each SDK event name and JSON to UnionManager.sendLog, with
     * false as the first argument.
     */
    private OneKeyLoginSdkConfig createSdkConfig() {
        if (LoginKeys.PlatformTagKeys.mobileLabel == null) {
            LoginKeys.PlatformTagKeys.mobileLabel = "";
        }
        if (LoginKeys.PlatformTagKeys.deviceTag == null) {
            LoginKeys.PlatformTagKeys.deviceTag = "";
        }

        if (LoginKeys.PlatformTagKeys.deviceLabel == null) {
            LoginKeys.PlatformTagKeys.deviceLabel = "";
        }
        if (LoginKeys.PlatformTagKeys.extraTagOne == null) {
            LoginKeys.PlatformTagKeys.extraTagOne = "";
        }
        if (LoginKeys.PlatformTagKeys.extraTagThree == null) {
            LoginKeys.PlatformTagKeys.extraTagThree = "";
        }
        if (LoginKeys.PlatformTagKeys.extraTagTwo == null) {
            LoginKeys.PlatformTagKeys.extraTagTwo = "";
        }

        OneKeyLoginSdkConfig sdkConfig = new OneKeyLoginSdkConfig(new ConfigCallback() {
            @Override
            public void onEvent(String s, org.json.JSONObject jsonObject) {
                UnionManager.getInstance().sendLog(false, s, jsonObject);
            }
        })
                .setCmConfig(LoginKeys.PlatformTagKeys.mobileLabel, LoginKeys.PlatformTagKeys.deviceTag)
                .setCuConfig(LoginKeys.PlatformTagKeys.deviceLabel, LoginKeys.PlatformTagKeys.extraTagOne)
                .setCtConfig(LoginKeys.PlatformTagKeys.extraTagThree, LoginKeys.PlatformTagKeys.extraTagTwo);

        return sdkConfig;
    }
}
