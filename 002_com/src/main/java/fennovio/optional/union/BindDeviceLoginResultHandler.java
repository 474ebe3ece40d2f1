/*
 * Handles the result of a login that binds a device, for a login screen in the
 * jaldalix.plugin.union plugin. Both public handlers take the same path: hide the loading view,
 * then switch on the resource status. On SUCCESS, a good response is stamped with the caller's
 * ttUserId, posted to the LoginViewModel's login event, saved through LoginRepository, and
 * reported. A failed response or a network ERROR shows a toast and reports a failure. Every
 * outcome except LOADING writes the shared "is_auto_login" flag: true after a good login, false
 * otherwise. getLoginTypeName turns a numeric login type into the name used in reports.
 */
package fennovio.optional.union;
import jaldalix.optional.union.LoginMonitorReporter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.ttgame.tob.common.host.framework.cache.CachedDataUtils;
import com.bytedance.ttgame.tob.common.host.framework.network.Resource;
import com.bytedance.ttgame.tob.common.host.framework.util.CustomToast;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.LoginActivity;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.viewmodel.LoginViewModel;
import com.bytedance.ttgame.tob.optional.union.base.db.entity.UserInfoData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.android.arch.lifecycle.ViewModelProviders;
import jaldalix.plugin.union.R;

/**
 * The two handlers differ only in reporting. handleLoginResult sends phone-code or auth login
 * metrics, while handleLoginResultWithToast sends device-bind metrics and shows server failures
 * with CustomToast.
 */
public class BindDeviceLoginResultHandler {
   /**
    * Redirect hook checked by PatchProxy at the top of each method; when the proxy returns a
    * non-null result, the method body below is skipped.
    */
   public static ChangeQuickRedirect patchRedirect;

   public static void handleLoginResult(Resource<LoginResult> resource, Activity activity, long ttUserId, int loginType) {
      if (PatchProxy.proxy(new Object[]{resource, activity, new Long(ttUserId), new Integer(loginType)}, null, patchRedirect, true, "96c0ac5d30e67b09b7f26e19747a99a5") != null) {
         return;
      }
      // Every later use of the activity goes through this wrapped reference, and each use checks
      // it for null and finishing.
      Activity hostActivity = (Activity)ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union");
      // Taken at method entry, so the elapsed time reported on SUCCESS spans only from here to the
      // SUCCESS branch of this method.
      long startTime = System.currentTimeMillis();
      // The loading view is hidden for any final status, but not while still LOADING. The cast
      // assumes the caller passed a LoginActivity.
      if (resource.status != Resource.Status.LOADING && hostActivity != null && !hostActivity.isFinishing()) {
         ((LoginActivity)ZeusTransformUtils.preCheckCast(hostActivity, LoginActivity.class, "jaldalix.plugin.union")).hideLoading();
      }

      LoginResult response;
      String message;
      switch(resource.status) {
      case SUCCESS:
         long endTime = System.currentTimeMillis();
         response = (LoginResult)ZeusTransformUtils.preCheckCast(resource.data, LoginResult.class, "jaldalix.plugin.union");
         // A SUCCESS status with no data ends the call with no toast, no flag write and no report.
         if (response == null) {
            return;
         }

         if (response.isSuccess()) {
            UserInfoData userInfo = response.data;
            if (userInfo != null) {
               // Stamps the caller's ttUserId onto the user info before it is published and saved,
               // so both copies carry it.
               userInfo.ttUserId = ttUserId;
            }
            response.data = userInfo;
            // The login event is posted only while the activity is alive; saving and reporting
            // below run either way.
            if (hostActivity != null && !hostActivity.isFinishing()) {
               ((LoginViewModel)ZeusTransformUtils.preCheckCast(ViewModelProviders.of((LoginActivity)ZeusTransformUtils.preCheckCast(hostActivity, LoginActivity.class, "jaldalix.plugin.union")).get(LoginViewModel.class), LoginViewModel.class, "jaldalix.plugin.union")).getLoginEvent().setValue(response);
            }

            CachedDataUtils.putBoolean("is_auto_login", true);
            if (response.data != null) {
               LoginRepository repository = new LoginRepository();
               repository.saveUserInfo(response.data);
            }

            // A userType of 2 is reported as a phone-code login; any other type goes to the
            // auth-login report, named by getLoginTypeName from that same userType.
            if (userInfo != null && userInfo.userType == 2) {
               LoginMonitorReporter.reportPhoneCodeLoginBsdkSuccess(userInfo.userId, endTime - startTime);
            } else if (userInfo != null && userInfo.userType != 2 && userInfo != null) {
               LoginMonitorReporter.reportAuthLoginBsdkSuccess(Long.valueOf(userInfo.userId), getLoginTypeName(userInfo.userType), endTime - startTime);
            }
         } else {
            message = response.message;
            if (!TextUtils.isEmpty(message)) {
               ToastHelper.showToastText((Context)ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionManager.getInstance().getAppContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), message);
            }

            CachedDataUtils.putBoolean("is_auto_login", false);
            // The numeric code is turned into text here, and reportBindCancelFail parses it back
            // with Integer.valueOf. For example, code 1001 becomes "1001" and then 1001 again.
            reportBindCancelFail(response.code + "", response.message, loginType);
         }
         return;
      case ERROR:
         Context context = (Context)ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionManager.getInstance().getAppContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union");
         // The message comes from the plugin's own resources, mapped by name through mapRes,
         // rather than from the server response.
         message = ZeusTransformUtils.getResources(context, "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.gsdk_account_network_error, "string", "gsdk_account_network_error"));
         ToastHelper.showToastText(context, message);
         if (resource != null) {
            // The fixed code -3000 marks a transport error, as opposed to a server reply. Its text
            // form "-3000" parses back to -3000 in reportBindCancelFail.
            reportBindCancelFail(-3000 + "", resource.message, loginType);
         }

         CachedDataUtils.putBoolean("is_auto_login", false);
      // LOADING does nothing here, and ERROR falls through into this empty case with no further
      // effect.
      case LOADING:
      }
   }

   public static void handleLoginResultWithToast(Resource<LoginResult> resource, Activity activity, long ttUserId, int loginType) {
      if (PatchProxy.proxy(new Object[]{resource, activity, new Long(ttUserId), new Integer(loginType)}, null, patchRedirect, true, "f25feb840396798ca119299a30b5de35") != null) {
         return;
      }
      Activity hostActivity = (Activity)ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union");
      long startTime = System.currentTimeMillis();
      if (resource.status != Resource.Status.LOADING && hostActivity != null && !hostActivity.isFinishing()) {
         ((LoginActivity)ZeusTransformUtils.preCheckCast(hostActivity, LoginActivity.class, "jaldalix.plugin.union")).hideLoading();
      }

      LoginResult response;
      String message;
      switch(resource.status) {
      case SUCCESS:
         long endTime = System.currentTimeMillis();
         response = (LoginResult)ZeusTransformUtils.preCheckCast(resource.data, LoginResult.class, "jaldalix.plugin.union");
         if (response == null) {
            return;
         }

         if (response.isSuccess()) {
            UserInfoData userInfo = response.data;
            if (userInfo != null) {
               userInfo.ttUserId = ttUserId;
            }

            response.data = userInfo;
            if (hostActivity != null && !hostActivity.isFinishing()) {
               ((LoginViewModel)ZeusTransformUtils.preCheckCast(ViewModelProviders.of((LoginActivity)ZeusTransformUtils.preCheckCast(hostActivity, LoginActivity.class, "jaldalix.plugin.union")).get(LoginViewModel.class), LoginViewModel.class, "jaldalix.plugin.union")).getLoginEvent().setValue(response);
            }

            CachedDataUtils.putBoolean("is_auto_login", true);
            if (response.data != null) {
               LoginRepository repository = new LoginRepository();
               repository.saveUserInfo(response.data);
            }

            // Unlike handleLoginResult, the type name here comes from the caller's loginType, not
            // from userInfo.userType.
            if (userInfo != null) {
               LoginMonitorReporter.reportAuthDeviceBindSuccess(userInfo.userId, getLoginTypeName(loginType), endTime - startTime);
            }
         } else {
            if (!TextUtils.isEmpty(response.message)) {
               CustomToast.showToast((Context)ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionManager.getInstance().getAppContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), response.message);
            }

            CachedDataUtils.putBoolean("is_auto_login", false);
            if (response != null) {
               // response.code is passed twice: once as the numeric code and once in the position
               // that handleLoginResult fills with the text form.
               LoginMonitorReporter.reportAuthDeviceBindFailure(response.code, response.code, response.message, getLoginTypeName(loginType));
            }
         }
         break;
      case ERROR:
         Context context = (Context)ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionManager.getInstance().getAppContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union");
         message = ZeusTransformUtils.getResources(context, "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.gsdk_account_network_error, "string", "gsdk_account_network_error"));
         ToastHelper.showToastText(context, message);
         if (resource != null) {
            LoginMonitorReporter.reportAuthDeviceBindFailure(-3000, -3000, resource.message, getLoginTypeName(loginType));
         }

         CachedDataUtils.putBoolean("is_auto_login", false);
      case LOADING:
      }
   }

   /**
    * Maps a login type to a report name. Type 2 gives "verify_code"; any other code is looked up
    * with PlatformHelper, and an unknown code gives "" rather than null.
    */
   public static String getLoginTypeName(int loginType) {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(loginType)}, null, patchRedirect, true, "93685e12bba1056f2500e226adb83f91");
      if (proxyResult != null) {
         return (String)proxyResult.result;
      } else if (loginType == 2) {
         return "verify_code";
      } else {
         LoginPlatform platform = PlatformHelper.getPlatformFromCode(loginType);
         return platform != null ? platform.getValue() : "";
      }
   }

   /**
    * Sends the failure event "bsdk_bind_device_cancel_fail" to the phone-code report when
    * loginType is 2, and to the auth-login report otherwise. The code must be a decimal integer
    * string, since Integer.valueOf parses it.
    */
   private static void reportBindCancelFail(String code, String message, int loginType) {
      if (PatchProxy.proxy(new Object[]{code, message, new Integer(loginType)}, null, patchRedirect, true, "8ea987ff541373cf349b3d72b4912ecd") != null) {
         return;
      }
      if (loginType == 2) {
         LoginMonitorReporter.reportPhoneCodeLoginBsdkFailure(Integer.valueOf(code), code, message, "bsdk_bind_device_cancel_fail");
      } else {
         LoginMonitorReporter.reportAuthLoginBsdkFailure(Integer.valueOf(code), code, message, getLoginTypeName(loginType), "bsdk_bind_device_cancel_fail");
      }

   }
}
