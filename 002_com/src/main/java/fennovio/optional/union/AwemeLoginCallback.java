/*
 * Receives the outcome of the authorization that OneKeyLoginHelper.loginWithAweme starts for
 * LoginPlatform.Aweme and hands it to the login screen. On success the result is tagged with login
 * way 3 and posted to the LoginViewModel login event of the hosting LoginActivity, and the cached
 * "is_auto_login" flag is set to true. On failure a new LoginResult carrying the code and message
 * is posted the same way, the flag is set to false, and a failed manual login with way 3 is
 * reported.
 */
package fennovio.optional.union;

import android.app.Activity;

import com.bytedance.ttgame.tob.common.host.framework.cache.CachedDataUtils;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.LoginActivity;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.viewmodel.LoginViewModel;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.android.arch.lifecycle.ViewModelProviders;

public class AwemeLoginCallback implements SocialPlatform.AuthCallback {
    /**
     * Has to be a LoginActivity when a result arrives, because both result paths cast it to reach
     * its view model.
     */
    final Activity activity;

    AwemeLoginCallback(Activity activity) {
        activity = (Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union");
        this.activity = activity;
    }

    @Override
    public void onResult(LoginResult result) {
        if (result != null && result.data != null) {
            // Way 3 identifies this platform; a null result or a result without data is posted
            // untagged.
            result.data.loginWay = 3;
        }

        LoginViewModel viewModel = ((LoginViewModel) ZeusTransformUtils.preCheckCast(ViewModelProviders.of((LoginActivity) ZeusTransformUtils.preCheckCast(activity, LoginActivity.class, "jaldalix.plugin.union")).get(LoginViewModel.class), LoginViewModel.class, "jaldalix.plugin.union"));
        viewModel.getLoginEvent().setValue(result);
        CachedDataUtils.putBoolean("is_auto_login", true);

    }

    @Override
    public void onError(int code, String message) {
        LoginResult result = new LoginResult();
        result.code = code;
        result.message = message;

        LoginViewModel viewModel = ((LoginViewModel) ZeusTransformUtils.preCheckCast(ViewModelProviders.of((LoginActivity) ZeusTransformUtils.preCheckCast(activity, LoginActivity.class, "jaldalix.plugin.union")).get(LoginViewModel.class), LoginViewModel.class, "jaldalix.plugin.union"));
        viewModel.getLoginEvent().setValue(result);
        CachedDataUtils.putBoolean("is_auto_login", false);
        UnionEventReporter.reportLoginResultFail(false, 3, code, message);
    }

    @Override
    public void onErrorWithDuration(int code, String message, long duration) {

    }
}
