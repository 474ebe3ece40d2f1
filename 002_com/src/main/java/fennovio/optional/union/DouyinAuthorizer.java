/*
 * Runs Douyin authorization for the plugin and turns the reply into ResultCallback calls. The
 * constructor builds an AwemeAuthCodeCallback that passes auth codes and errors on to the static
 * callback field. authorize initializes the Douyin open API from the platform label and stores the
 * caller's callback. It then installs that AwemeAuthCodeCallback as DouyinEntryActivity's static
 * handler and sends the request in startAuthorization. Because callback and appType are static,
 * every instance shares them, and they hold whatever the most recent constructor or authorize call
 * set.
 */
package fennovio.optional.union;
import jaldalix.optional.union.LoginMonitorReporter;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory;
import com.bytedance.sdk.open.douyin.DouYinOpenConfig;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;
import com.bytedance.ttgame.tob.common.host.framework.util.CustomToast;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.DouyinEntryActivity;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public class DouyinAuthorizer implements AuthLauncher {
    private DouYinOpenApi openApi;
    private String scope = "user_info";
    private AuthApi userCache;
    /**
     * Static, so the entry handler reaches the callback from the latest authorize call, whichever
     * instance made it.
     */
    private static SocialPlatform.ResultCallback callback;
    private static LoginPlatform appType;
    private static final String platformName = "account-platform";

    /**
     * The platform defaults to LoginPlatform.Aweme.
     */
    public DouyinAuthorizer(Application application) {
        this((Application) ZeusTransformUtils.wrapperContextForParams(application, Application.class, "jaldalix.plugin.union"), LoginPlatform.Aweme);
    }

    public DouyinAuthorizer(Application application, LoginPlatform appType) {
        application = (Application) ZeusTransformUtils.wrapperContextForParams(application, Application.class, "jaldalix.plugin.union");
        this.userCache = AuthApiFactory.create(application);
        DouyinAuthorizer.appType = appType;
        // Built once per instance; it reads the static callback when Douyin replies, not at
        // construction time.
        authCodeCallback = new DouyinEntryActivity.AwemeAuthCodeCallback() {
            @Override
            public void onAuthCode(String code) {
                if (callback != null) {
                    callback.onSuccess(code);
                }
            }

            @Override
            public void onAuthError(String code, int subCode, boolean isAuthSuccess) {
                if (callback != null) {
                    callback.onFail(code);
                }
            }
        };
    }

    public DouyinEntryActivity.AwemeAuthCodeCallback authCodeCallback;
    private static final String defaultErrorCode = "-1";
    private static final String entryActivityName = DouyinEntryActivity.class.getName();

    @Override
    public void authorize(Activity activity, SocialPlatform.ResultCallback callback) {
        activity = (Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union");
        callback = (SocialPlatform.ResultCallback) ZeusTransformUtils.wrapperContextForParams(callback, SocialPlatform.ResultCallback.class, "jaldalix.plugin.union");
        boolean isInit = false;
        // The label from appType wins and LoginKeys.PlatformTagKeys.awemeLabel is the fallback; if
        // both are empty, isInit stays false.
        if (DouyinAuthorizer.appType != null && !TextUtils.isEmpty(DouyinAuthorizer.appType.getLabel())) {
            isInit = DouYinOpenApiFactory.init(new DouYinOpenConfig(DouyinAuthorizer.appType.getLabel()));
        } else if (!TextUtils.isEmpty(LoginKeys.PlatformTagKeys.awemeLabel)) {
            isInit = DouYinOpenApiFactory.init(new DouYinOpenConfig(LoginKeys.PlatformTagKeys.awemeLabel));
        }
        if (isInit) {
            if (authCodeCallback != null) {
                openApi = DouYinOpenApiFactory.create(activity);
                // Both the callback and the entry handler must be in place before
                // startAuthorization sends the request, or the reply would have nowhere to go.
                this.callback = callback;
                DouyinEntryActivity.mAwemeAuthCodeInterface = authCodeCallback;
                startAuthorization();
            }
        } else {
            // When init fails, the caller's callback is not invoked; the user sees a toast, and a
            // failure is reported with code -1 and defaultErrorCode.
            Context cast = (Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionManager.getInstance().getAppContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union");
            if (cast != null) {
                CustomToast.showToast((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionManager.getInstance().getAppContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), "初始化失败");
                LoginMonitorReporter.reportAuthLoginBsdkFailure(-1, defaultErrorCode, "初始化失败", "douyin", "passport_less_key");
            }
        }
    }

    private boolean startAuthorization() {
        Authorization.Request request = new Authorization.Request();
        request.scope = scope;
        request.state = "ww";
        // Names DouyinEntryActivity as the local entry that receives the authorization reply.
        request.callerLocalEntry = entryActivityName;
        if (openApi != null) {
            if (openApi.isAppSupportAuthorization()) {
                return openApi.authorize(request);
            } else {
                return openApi.authorize(request);
            }
        } else {
            CustomToast.showToast((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionManager.getInstance().getAppContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), "授权失败");
            return false;
        }
    }
}
