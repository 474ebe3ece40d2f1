/*
 * Routes a numeric login step to a re-login action, but only for an activity that is still alive.
 * Steps 1, 3 and 4 call OneKeyLoginHelper. Step 2 makes the fragment navigator found for
 * my_nav_host_fragment show one of three login fragments, chosen by LoginUtils checks. PatchProxy
 * may replace the whole method.
 */
package fennovio.optional.union;
import jaldalix.optional.union.LoginUtils;
import jaldalix.optional.union.DouyinLoginFragmentFactory;

import android.app.Activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.plugin.union.R;

public class LoginStepHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void showLoginStep(Activity activity, int loginStep) {
        if (PatchProxy.proxy(new Object[]{activity, new Integer(loginStep)}, null, changeQuickRedirect, true,
                "b15ecf4058e56f402f4ad166891b6710") != null) {
            return;
        }
        // The activity is wrapped for the plugin before the null and isFinishing check, so a
        // finishing or missing activity turns the call into a no-op.
        activity = (Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union");
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Only 1, 2, 3 and 4 act; any other step matches no case and does nothing.
        switch (loginStep) {
            case 1:
                OneKeyLoginHelper.reLoginWithToutiao(activity);
                break;
            case 3:
                OneKeyLoginHelper.reRequestUserInfo(activity);
                break;
            case 2:

                // peek may find no navigator; in that case each branch below still builds its
                // fragment but navigates nowhere.
                FragmentNavigator controller = NavigationUtils.peek(ZeusTransformUtils.mapRes(
                        R.id.my_nav_host_fragment, "id", "my_nav_host_fragment"));
                // Order matters: the first LoginUtils check wins, the phone fragment created with
                // argument 1 comes next, and LoginMainFragment is the fallback.
                if(LoginUtils.isLoginTypeThree()){
                    DouyinLoginFragmentFactory douyinLoginFragmentFactory = DouyinLoginFragmentFactory.newInstance(false);
                    if (controller != null) {
                        controller.navigate(douyinLoginFragmentFactory, "AwemeLoginFragment");
                    }
                }else if(LoginUtils.isAnyLoginType()){
                    AccountPhoneLoginFragment phoneLoginFragmentFactory = AccountPhoneLoginFragment.newInstance(1);
                    if (controller != null) {
                        controller.navigate(phoneLoginFragmentFactory, "PhoneLoginFragment");
                    }
                }else{
                    LoginMainFragment loginMainFragment = new LoginMainFragment();
                    if (controller != null) {
                        controller.navigate(loginMainFragment,"LoginMainFragment");
                    }
                }

                break;
            case 4:
                OneKeyLoginHelper.reLoginWithAweme(activity);
                break;
        }
    }
}
