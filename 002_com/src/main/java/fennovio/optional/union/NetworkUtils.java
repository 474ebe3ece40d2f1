/*
 * Answers network-state questions using Android's ConnectivityManager. isWifiConnected reads the
 * static appContext, so init must run before it, and it returns false until then. isConnected and
 * isNetworkConnected take a context on each call instead. init, isWifiConnected and isConnected
 * first call PatchProxy.proxy and, when it returns non-null, skip their own body and use the proxy
 * result. isNetworkConnected has no such step. Each query turns a null active network or any
 * thrown exception into false.
 */
package fennovio.optional.union;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public class NetworkUtils {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Null until init runs; it holds the wrapped application context derived from init's argument,
     * not the argument itself.
     */
    private static Context appContext;

    /**
     * 初始化上下文对象
     * @param context 应用上下文
     */
    public static void init(Context context) {
        // patch_code
        if (PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, "b1f5b3c72a17d8aabd4309b9eb7492ed") != null) {
        } else {
            // getApplicationContext is taken before wrapping, so the stored value does not depend
            // on which context the caller passed.
            appContext = (Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(((Context) ZeusTransformUtils.wrapperContextForParams(context,
                    Context.class, "jaldalix.plugin.union")).getApplicationContext(), "jaldalix.plugin.union"), Context.class,
                    "jaldalix.plugin.union");
        }
    }

    /**
     * 检查Wi-Fi是否已连接
     * @return 如果Wi-Fi已连接，返回true；否则返回false
     */
    public static boolean isWifiConnected() {
        // patch_code
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "1c65d77fabe3fb67a7385181f50b6911");
        if (proxy == null) {
            Context context = appContext;
            // An early call before init reports no Wi-Fi instead of throwing.
            if (context == null) {
                return false;
            }
            try {
                // 获取ConnectivityManager实例
                ConnectivityManager cm = (ConnectivityManager) ZeusTransformUtils.preCheckCast(context.getSystemService(Context.CONNECTIVITY_SERVICE),
                        ConnectivityManager.class, "jaldalix.plugin.union");
                // 获取当前活动网络信息
                NetworkInfo networkInfo = cm.getActiveNetworkInfo();
                // 判断是否为Wi-Fi连接
                return networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
            } catch (Exception exc) {
                // Any exception, such as a SecurityException when the network-state permission is
                // absent, is reported as not on Wi-Fi.
                return false;
            }
        }
        // The proxy result replaces the whole check and is unboxed, so it must be a Boolean.
        return ((Boolean) proxy.result).booleanValue();
    }

    /**
     * 检查网络是否连接（包括移动网络和Wi-Fi）
     * @param context 上下文对象
     * @return 如果网络已连接，返回true；否则返回false
     */
    public static boolean isConnected(Context context) {
        // patch_code
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, "53b788af2aeca093b4d416d0af6e6791");
        if (proxy == null) {
            Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class,
                    "jaldalix.plugin.union");
            try {
                // 获取ConnectivityManager实例
                ConnectivityManager cm = (ConnectivityManager) ZeusTransformUtils.preCheckCast(wrappedContext.getSystemService(Context.CONNECTIVITY_SERVICE),
                        ConnectivityManager.class, "jaldalix.plugin.union");
                // 获取当前活动网络信息
                NetworkInfo networkInfo = cm.getActiveNetworkInfo();
                // 判断网络是否已连接
                return networkInfo != null && networkInfo.isConnected();
            } catch (Exception exc) {
                return false;
            }
        }
        return ((Boolean) proxy.result).booleanValue();
    }

    /**
     * Performs the same check as isConnected but has no PatchProxy step, so its result cannot be
     * replaced that way.
     */
    public static boolean isNetworkConnected(Context context) {
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        try {
            ConnectivityManager manager = (ConnectivityManager) ZeusTransformUtils.preCheckCast(context.getSystemService(Context.CONNECTIVITY_SERVICE), ConnectivityManager.class, "jaldalix.plugin.union");
            NetworkInfo info = manager.getActiveNetworkInfo();
            return info != null && info.isConnected();
        } catch (Exception e) {
            return false;
        }
    }
}
