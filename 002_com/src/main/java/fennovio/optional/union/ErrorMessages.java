/*
 * Turns account result codes into user-facing text and shows it as a toast on the plugin-wrapped
 * application context. getErrorMessage maps a fixed set of codes to either built-in text or a
 * string resource read through getStringRes. showError prefers a message supplied by the caller
 * and falls back to that mapping only for codes that shouldShowToast accepts. getErrorMessage,
 * showError, showNetworkError and getStringRes first consult PatchProxy.proxy, and they return its
 * result, or return early, when that result is non-null.
 */
package fennovio.optional.union;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.bytedance.ttgame.tob.common.host.framework.util.CustomToast;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.plugin.union.R;

/**
 * 错误消息相关工具类
 * 负责错误码到错误消息的转换、Toast显示等
 */
public class ErrorMessages {
    public static ChangeQuickRedirect changeQuickRedirect;
    
    /**
     * 获取错误消息
     * 将错误码转换为用户可读的错误消息
     * @param code 错误码
     * @return 错误消息
     */
    public static String getErrorMessage(int code) {
        // The int is boxed for the proxy's argument array; a non-null proxy result replaces the
        // whole lookup.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(code)}, null, changeQuickRedirect, true,
                "70c7ede78607fec184f6272dd7189b90");
        if (result != null) {
            return (String) result.result;
        }
        // Starts empty and receives at most one message, so any code outside the chain below
        // yields an empty string. For example, -1010 returns "", while -1201 returns the real-name
        // error resource.
        StringBuilder sb = new StringBuilder("");
        
        // The auth-failure and expired-login branches append built-in text; every other branch
        // reads a string resource through getStringRes.
        if (code == AccountErrorCodes.ACCOUNT_AUTH_FAILED) {
            sb.append("账号授权失败，请稍后再进行尝试");
        } else if (code == AccountErrorCodes.SERVER_ERROR) {
            sb.append(getStringRes(ZeusTransformUtils.mapRes(R.string.gsdk_account_server_error, "string", "gsdk_account_server_error")));
        } else if (code == AccountErrorCodes.REAL_NAME_ERROR) {
            sb.append(getStringRes(ZeusTransformUtils.mapRes(R.string.gsdk_account_real_name_error, "string", "gsdk_account_real_name_error")));
        } else if (code == AccountErrorCodes.MULTI_DEVICE_TOUCH_MAX_ERROR) {
            sb.append(getStringRes(ZeusTransformUtils.mapRes(R.string.gsdk_account_multi_device_touchmax_error, "string", "gsdk_account_multi_device_touchmax_error")));
        } else if (code == AccountErrorCodes.DEVICE_NOT_MATCH) {
            sb.append(getStringRes(ZeusTransformUtils.mapRes(R.string.gsdk_account_device_not_match, "string", "gsdk_account_device_not_match")));
        } else if (code == AccountErrorCodes.LOGIN_STATUS_HAS_BIND) {
            sb.append(getStringRes(ZeusTransformUtils.mapRes(R.string.gsdk_account_login_status_has_bind, "string", "gsdk_account_login_status_has_bind")));
        } else if (code == AccountErrorCodes.REBIND_NEW_PHONE_TICKET_ERROR) {
            sb.append(getStringRes(ZeusTransformUtils.mapRes(R.string.gsdk_account_rebind_new_phone_ticket_error, "string", "gsdk_account_rebind_new_phone_ticket_error")));
        } else if (code == AccountErrorCodes.REBIND_ORIGIN_PHONE_TICKET_ERROR) {
            sb.append(getStringRes(ZeusTransformUtils.mapRes(R.string.gsdk_account_rebind_origin_phone_ticket_error, "string", "gsdk_account_rebind_origin_phone_ticket_error")));
        } else if (code == AccountErrorCodes.REBIND_ORIGIN_PHONE_ERROR) {
            sb.append(getStringRes(ZeusTransformUtils.mapRes(R.string.gsdk_account_rebind_origin_phone_error, "string", "gsdk_account_rebind_origin_phone_error")));
        } else if (code == AccountErrorCodes.LOGIN_EXPIRED_N1004 || code == AccountErrorCodes.LOGIN_EXPIRED_N1003
                || code == AccountErrorCodes.LOGIN_EXPIRED_N1002) {
            // 登录过期
            sb.append("登录已过期，请重新登录");
        }
        
        return sb.toString();
    }

    /**
     * 根据错误码显示错误Toast
     * @param code 错误码
     * @param message 错误消息
     */
    public static void showError(int code, String message) {
        if (PatchProxy.proxy(new Object[]{new Integer(code), message}, null, changeQuickRedirect, true,
                "84ab09779c71572bc3c7dd1c78b32cc8") != null) {
            return;
        }
        String toastMessage = message;
        // A non-empty caller message is always shown, even for codes that shouldShowToast would
        // reject.
        if (!TextUtils.isEmpty(toastMessage)) {
            Context context = (Context) ZeusTransformUtils.preCheckCast(
                ZeusTransformUtils.wrapperContext(UnionManager.getInstance().getAppContext(), "jaldalix.plugin.union"), 
                Context.class, "jaldalix.plugin.union");
            CustomToast.showToast(context, toastMessage);
        } else if (shouldShowToast(code)) {
            // For -4001, the caller's empty message is kept rather than mapped, so the check below
            // fails and no toast appears.
            if (code != AccountErrorCodes.ERROR_N4001) {
                toastMessage = getErrorMessage(code);
            }
            // Also stops codes that pass shouldShowToast but have no text in getErrorMessage. For
            // example, -1010 and -1005 produce an empty string and therefore no toast.
            if (!TextUtils.isEmpty(toastMessage)) {
                Context context = (Context) ZeusTransformUtils.preCheckCast(
                    ZeusTransformUtils.wrapperContext(UnionManager.getInstance().getAppContext(), "jaldalix.plugin.union"), 
                    Context.class, "jaldalix.plugin.union");
                CustomToast.showToast(context, toastMessage);
            }
        }
    }

    /**
     * 显示网络错误Toast
     */
    public static void showNetworkError() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "828bc5315ace3e918ed631a179466df6") != null) {
            return;
        }
        Context context = (Context) ZeusTransformUtils.preCheckCast(
            ZeusTransformUtils.wrapperContext(UnionManager.getInstance().getAppContext(), "jaldalix.plugin.union"), 
            Context.class, "jaldalix.plugin.union");
        // Unlike showError, this method takes no code and always shows the network error string.
        String msg = getStringRes(ZeusTransformUtils.mapRes(R.string.gsdk_account_network_error, "string", "gsdk_account_network_error"));
        CustomToast.showToast(context, msg);
    }

    /**
     * 根据资源ID获取字符串
     * @param resId 资源ID
     * @return 字符串内容
     */
    private static String getStringRes(int resId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(resId)}, null, changeQuickRedirect, true,
                "fc6e7df303b3a9f22b9998cf55f5eb98");
        if (result != null) {
            return (String) result.result;
        }
        Context context = (Context) ZeusTransformUtils.preCheckCast(
            ZeusTransformUtils.wrapperContext(UnionManager.getInstance().getAppContext(), "jaldalix.plugin.union"), 
            Context.class, "jaldalix.plugin.union");
        // Reads from the Resources scoped to "jaldalix.plugin.union", not from the app context's own.
        Resources resources = ZeusTransformUtils.getResources(context, "jaldalix.plugin.union");
        // Resources.getString throws Resources.NotFoundException when the id has no string in this
        // Resources object.
        return resources.getString(resId);
    }

    /**
     * 判断是否是登录过期错误
     * @param code 错误码
     * @return 是否是登录过期错误
     */
    public static boolean isLoginExpired(int code) {
        // True only for -1004, -1003 and -1002, the same codes that getErrorMessage maps to the
        // expired-login text.
        return code == AccountErrorCodes.LOGIN_EXPIRED_N1004 || code == AccountErrorCodes.LOGIN_EXPIRED_N1003
                || code == AccountErrorCodes.LOGIN_EXPIRED_N1002;
    }

    /**
     * 判断错误是否需要显示Toast
     * @param code 错误码
     * @return 是否需要显示Toast
     */
    public static boolean shouldShowToast(int code) {
        // Accepts fifteen codes. Three of them, -4001, -1010 and -1005, get no text from
        // getErrorMessage, so showError toasts them only when the caller supplies a message.
        return code == AccountErrorCodes.ACCOUNT_AUTH_FAILED || code == AccountErrorCodes.SERVER_ERROR || code == AccountErrorCodes.ERROR_N4001 || 
               code == AccountErrorCodes.REAL_NAME_ERROR || code == AccountErrorCodes.MULTI_DEVICE_TOUCH_MAX_ERROR || 
               code == AccountErrorCodes.ERROR_N1010 || code == AccountErrorCodes.DEVICE_NOT_MATCH || code == AccountErrorCodes.LOGIN_STATUS_HAS_BIND || 
               code == AccountErrorCodes.REBIND_NEW_PHONE_TICKET_ERROR || code == AccountErrorCodes.REBIND_ORIGIN_PHONE_TICKET_ERROR || 
               code == AccountErrorCodes.REBIND_ORIGIN_PHONE_ERROR || code == AccountErrorCodes.ERROR_N1005 || 
               code == AccountErrorCodes.LOGIN_EXPIRED_N1004 || code == AccountErrorCodes.LOGIN_EXPIRED_N1003 || 
               code == AccountErrorCodes.LOGIN_EXPIRED_N1002;
    }

    /**
     * 判断错误码是否为 -1011
     * @param code 错误码
     * @return 是否为该错误
     */
    public static boolean isNeedRebind(int code) {
        // ERROR_N1011 holds the same -1011, so the result is true for exactly one value.
        return code == AccountErrorCodes.ERROR_N1011_ALT;
    }
}
