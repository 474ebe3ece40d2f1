/*
 * Implements the login contract. Each incoming Activity and callback is wrapped for the
 * jaldalix.plugin.union plugin, then the code switches on the LoginPlatform, builds a new helper,
 * registers it in PluginManager under an interface key, and at once fetches it back by that key to
 * start authorization. init installs TTAccountConfigImpl into SdkRegistry and copies the Aweme and
 * Toutiao tags and labels from LoginKeys.PlatformTagKeys onto the shared enum constants.
 */
package fennovio.optional.union;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.bytedance.ttgame.tob.optional.union.account.impl.login.impl.TTServiceImpl;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.optional.union.AccountPanelOpenerImpl;

/**
 * Routes each LoginPlatform to its helper. The helper is registered in PluginManager and then
 * fetched back under the same key.
 */
public class LoginServiceImpl implements LoginService {

    private LoginService delegate;

    @Override
    public void init(Context context) {

        Context wrapperedContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        // TTAccountConfigImpl computes its host, context and identifiers on each call rather than
        // here, so installing it this early does not fix those values at init time.
        SdkRegistry.setConfig(new TTAccountConfigImpl());

        // These copy whatever PlatformTagKeys holds right now, including null if it has not been
        // set yet. Only Aweme and Toutiao are updated; Mobile and Device keep their current tag
        // and label.
        LoginPlatform.Aweme.setTag(LoginKeys.PlatformTagKeys.awemeTag);
        LoginPlatform.Toutiao.setTag(LoginKeys.PlatformTagKeys.toutiaoTag);
        LoginPlatform.Aweme.setLabel(LoginKeys.PlatformTagKeys.awemeLabel);
        LoginPlatform.Toutiao.setLabel(LoginKeys.PlatformTagKeys.toutiaoLabel);
    }

    @Override
    public void authorize(Activity activity, LoginPlatform platform, SocialPlatform.AuthCallback callback) {

        // The wrapped activity is used both to start the flow and to supply the Application that
        // each helper is built with.
        Activity wrapperedActivity = (Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union");
        SocialPlatform.AuthCallback wrapperedCallback = (SocialPlatform.AuthCallback) ZeusTransformUtils.wrapperContextForParams(callback, SocialPlatform.AuthCallback.class, "jaldalix.plugin.union");

        switch (platform) {
            case Aweme:
                // For Aweme, a DouyinLoginHelper is registered under ActivityAuthListener. The
                // caller's callback goes into an account panel built from the wrapped activity and
                // the platform, and that panel, not the raw callback, is what the helper receives.
                PluginManager.register(ActivityAuthListener.class, new DouyinLoginHelper((Application) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(wrapperedActivity.getApplication(), "jaldalix.plugin.union"), Application.class, "jaldalix.plugin.union"), platform));
                ((ActivityAuthListener) ZeusTransformUtils.preCheckCast(PluginManager.get(ActivityAuthListener.class), ActivityAuthListener.class, "jaldalix.plugin.union")).authorize(wrapperedActivity, AccountPanelOpenerImpl.getInstance()
                        .createAccountPanel(wrapperedActivity, platform, wrapperedCallback));
                break;
            // Toutiao uses the PlatformAuthHandler key in both authorize and login, so each call registers
            // a fresh TTServiceImpl under it.
            case Toutiao:
                PluginManager.register(PlatformAuthHandler.class, new TTServiceImpl((Application) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(wrapperedActivity.getApplication(), "jaldalix.plugin.union"), Application.class, "jaldalix.plugin.union"), platform));
                ((PlatformAuthHandler) ZeusTransformUtils.preCheckCast(PluginManager.get(PlatformAuthHandler.class), PlatformAuthHandler.class, "jaldalix.plugin.union")).authorize(wrapperedActivity, AccountPanelOpenerImpl.getInstance()
                        .createAccountPanel(wrapperedActivity, platform, wrapperedCallback));
                break;
            case Device:
            case Mobile:
                break;
            default:
                Toast.makeText(wrapperedActivity, "功能还未实现,请稍等...", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    public void login(Activity activity, LoginPlatform platform, SocialPlatform.ResultCallback callback) {

        // Wraps the arguments the same way authorize does, but the callback here is a
        // ResultCallback, not an AuthCallback.
        Activity wrapperedActivity = (Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union");
        SocialPlatform.ResultCallback wrapperedCallback = (SocialPlatform.ResultCallback) ZeusTransformUtils.wrapperContextForParams(callback, SocialPlatform.ResultCallback.class, "jaldalix.plugin.union");

        switch (platform) {
            case Aweme:
                // Aweme login uses a different key and helper than authorize: a DouyinAuthorizer
                // under AuthLauncher, which gets the result callback directly with no account
                // panel.
                PluginManager.register(AuthLauncher.class, new DouyinAuthorizer((Application) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(wrapperedActivity.getApplication(), "jaldalix.plugin.union"), Application.class, "jaldalix.plugin.union"), platform));
                ((AuthLauncher) ZeusTransformUtils.preCheckCast(PluginManager.get(AuthLauncher.class), AuthLauncher.class, "jaldalix.plugin.union")).authorize(wrapperedActivity, wrapperedCallback);
                break;
            case Toutiao:
                // Toutiao login registers another new TTServiceImpl under the same
                // PlatformAuthHandler key that authorize uses, then passes the ResultCallback
                // straight to it without building an account panel.
                PluginManager.register(PlatformAuthHandler.class, new TTServiceImpl((Application) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(wrapperedActivity.getApplication(), "jaldalix.plugin.union"), Application.class, "jaldalix.plugin.union"), platform));
                ((PlatformAuthHandler) ZeusTransformUtils.preCheckCast(PluginManager.get(PlatformAuthHandler.class), PlatformAuthHandler.class, "jaldalix.plugin.union")).authorize(wrapperedActivity, wrapperedCallback);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
