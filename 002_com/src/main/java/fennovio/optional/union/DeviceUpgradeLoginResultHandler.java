/*
 * Applies the result of an automatic login request to app state and to the login screen. A
 * finished request first hides the loading view of a live LoginActivity. A successful response
 * goes through AccountManager.copyUserInfo, is saved, sets the "is_auto_login" cache flag, is
 * reported with an elapsed time and is posted to the LoginViewModel login event. A failed response
 * or a network error clears that flag and is reported through LoginMonitorReporter; the network
 * case also shows a toast.
 */
package fennovio.optional.union;
import jaldalix.optional.union.LoginMonitorReporter;

import android.app.Activity;
import android.content.Context;

import com.bytedance.ttgame.tob.common.host.framework.cache.CachedDataUtils;
import com.bytedance.ttgame.tob.common.host.framework.network.Resource;
import com.bytedance.ttgame.tob.common.host.framework.util.CustomToast;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.LoginActivity;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.viewmodel.LoginViewModel;
import com.bytedance.ttgame.tob.optional.union.base.db.entity.UserInfoData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.android.arch.lifecycle.ViewModelProviders;
import jaldalix.plugin.union.R;

/**
 * 登录结果处理类
 * 统一处理登录结果回调
 */
public class DeviceUpgradeLoginResultHandler {
    public static ChangeQuickRedirect changeQuickRedirect;
    
    /**
     * 处理登录结果
     * @param context 上下文
     * @param resource 登录资源
     * @param userInfo 用户信息
     */
    public static void onAutoLoginResult(Activity context, Resource<LoginResult> resource, UserInfoData userInfo) {
        if (PatchProxy.proxy(new Object[]{context, resource, userInfo}, null, changeQuickRedirect, true,
                "7738b16ad220428aeb1f558ac59ec7bb") != null) {
            return;
        }
        Activity activity = (Activity) ZeusTransformUtils.wrapperContextForParams(context, Activity.class,
                "jaldalix.plugin.union");
        // Start time for the duration passed to reportAuthDeviceBindSuccess. It covers only the
        // work inside this method, such as copyUserInfo and saveUserInfo, not the request itself.
        long requestBindTicketTime = System.currentTimeMillis();
        
        // 请求已结束时通知登录页
        if (!(resource == null || resource.status == Resource.Status.LOADING || 
              activity == null || activity.isFinishing() ||
              !ZeusTransformUtils.instanceOf(activity, LoginActivity.class))) {
            LoginActivity loginActivity = (LoginActivity) ZeusTransformUtils.preCheckCast(activity, LoginActivity.class, "jaldalix.plugin.union");
            loginActivity.hideLoading();
        }
        
        // 处理登录结果
        if (resource == null) {
            // A null resource has nothing to apply, and the loading view was left as it was above.
            return;
        }
        switch (resource.status) {
            case SUCCESS:
                LoginResult responseData = (LoginResult) ZeusTransformUtils.preCheckCast(resource.data, LoginResult.class, "jaldalix.plugin.union");
                // A SUCCESS status can still carry a failed response. A null body, or isSuccess()
                // returning false, is handled as a login failure and is reported only when both
                // the body and userInfo are present.
                if (responseData == null || !responseData.isSuccess()) {
                    // 登录失败
                    CachedDataUtils.putBoolean("is_auto_login", false);
                    if (responseData != null && userInfo != null) {
                        String platform = PlatformHelper.getPlatformName(userInfo.loginWay);
                        LoginMonitorReporter.reportLoginBsdkFailure(responseData.code, responseData.message, platform);
                    }
                    return;
                }
                
                // 登录成功
                UserInfoData filteredUserData = responseData.data;
                // Runs before saveUserInfo, so the record saved below is the object that
                // copyUserInfo was given as its second argument.
                AccountManager.getInstance().copyUserInfo(userInfo, filteredUserData);
                responseData.data = filteredUserData;
                CachedDataUtils.putBoolean("is_auto_login", true);
                
                if (responseData.data != null) {
                    new LoginRepository().saveUserInfo(responseData.data);
                }
                
                if (filteredUserData != null) {
                    String platformId = PlatformHelper.getPlatformName(filteredUserData.loginWay);
                    LoginMonitorReporter.reportAuthDeviceBindSuccess(
                        filteredUserData.userId, 
                        platformId, 
                        System.currentTimeMillis() - requestBindTicketTime);
                }
                
                // The event reaches the view model only while the login activity is still alive.
                if (activity != null && !activity.isFinishing() &&
                        ZeusTransformUtils.instanceOf(activity, LoginActivity.class)) {
                    LoginActivity loginActivity = (LoginActivity) ZeusTransformUtils.preCheckCast(activity, LoginActivity.class, "jaldalix.plugin.union");
                    LoginViewModel viewModel = (LoginViewModel) ZeusTransformUtils.preCheckCast(
                        ViewModelProviders.of(loginActivity).get(LoginViewModel.class), 
                        LoginViewModel.class, "jaldalix.plugin.union");
                    viewModel.getLoginEvent().setValue(responseData);
                }
                break;
                
            case ERROR:
                // The toast always shows the plugin's network error string, whatever
                // resource.message holds. The report uses NETWORK_ERROR (-3000) as the code, with
                // resource.message as the text.
                CachedDataUtils.putBoolean("is_auto_login", false);
                Context toastContext = (Context) ZeusTransformUtils.preCheckCast(
                    ZeusTransformUtils.wrapperContext(UnionManager.getInstance().getAppContext(), "jaldalix.plugin.union"), 
                    Context.class, "jaldalix.plugin.union");
                CustomToast.showToast(toastContext, 
                    ZeusTransformUtils.getResources(toastContext, "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.gsdk_account_network_error, "string", "gsdk_account_network_error")));
                
                if (resource != null && userInfo != null) {
                    String platform = PlatformHelper.getPlatformName(userInfo.loginWay);
                    LoginMonitorReporter.reportLoginBsdkFailure(AccountErrorCodes.NETWORK_ERROR, resource.message, platform);
                }
                break;
                
            // LOADING and any other status leave this method with no further effect.
            default:
                break;
        }
    }
}
