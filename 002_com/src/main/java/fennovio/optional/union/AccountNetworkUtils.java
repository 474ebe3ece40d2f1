/*
 * Reports the device's network state and forwards account requests to a registered factory. Every
 * public method first calls PatchProxy.proxy with the shared patchRedirect and its own key, and
 * returns any non-null result in place of running its body. Context, Map and List arguments go
 * through ZeusTransformUtils before use, and system services are cast through its preCheckCast.
 * isNetworkConnected and getNetworkType each query ConnectivityManager's active network on their
 * own. The three invoke methods differ only in which arguments reach the AccountApiFactory read
 * from SdkRegistry.
 */
package fennovio.optional.union;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.List;
import java.util.Map;

public class AccountNetworkUtils {
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Codes are explicit and not in declaration order (WIFI is 4, MOBILE_4G is 5), so compare or
     * store getCode() rather than ordinal(). getNetworkType never returns MOBILE_2G.
     */
    public enum NetworkType {
        NONE(0),
        MOBILE(1),
        MOBILE_2G(2),
        MOBILE_3G(3),
        WIFI(4),
        MOBILE_4G(5);
        
        public static ChangeQuickRedirect patchRedirect;
        final int code;

        private NetworkType(int code) {
            this.code = code;
        }

        public int getCode() {
            return this.code;
        }
    }

    /**
     * Returns true only when an active network exists and reports isConnected(); with no active
     * network getActiveNetworkInfo() gives null, which yields false.
     */
    public static boolean isNetworkConnected(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, "a3f2fcf814baca4e9df4e85d87752ae8");
        if (proxy != null) {
            return ((Boolean) proxy.result).booleanValue();
        }
        Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        try {
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) ZeusTransformUtils.preCheckCast(wrappedContext.getSystemService(Context.CONNECTIVITY_SERVICE), ConnectivityManager.class, "jaldalix.plugin.union")).getActiveNetworkInfo();
            // Requires a connected network, not just an available one as getNetworkType checks.
            // Any exception from the lookup reads as not connected.
            if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
                return false;
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Maps the active network to a NetworkType: a missing or unavailable network gives NONE, Wi-Fi
     * gives WIFI, only a cellular network is refined through TelephonyManager, and every other
     * path, including any Throwable, ends at MOBILE.
     */
    public static NetworkType getNetworkType(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, "753aafbcf73ca805d4d33c0f61af514b");
        if (proxy != null) {
            return (NetworkType) proxy.result;
        }
        Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        try {
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) ZeusTransformUtils.preCheckCast(wrappedContext.getSystemService(Context.CONNECTIVITY_SERVICE), ConnectivityManager.class, "jaldalix.plugin.union")).getActiveNetworkInfo();
            if (activeNetworkInfo == null || !activeNetworkInfo.isAvailable()) {
                return NetworkType.NONE;
            }
            int type = activeNetworkInfo.getType();
            // 1 is ConnectivityManager.TYPE_WIFI; it is checked before the cellular branch, so the
            // TelephonyManager lookup below runs only for cellular.
            if (1 == type) {
                return NetworkType.WIFI;
            }
            // 0 is ConnectivityManager.TYPE_MOBILE; any other connection type, such as ethernet,
            // is reported as MOBILE without consulting the radio.
            if (type != 0) {
                return NetworkType.MOBILE;
            }
            // Codes come from TelephonyManager.getNetworkType(): the nine listed next become
            // MOBILE_3G, and 13, NETWORK_TYPE_LTE, becomes MOBILE_4G.
            switch (((TelephonyManager) ZeusTransformUtils.preCheckCast(wrappedContext.getSystemService(Context.TELEPHONY_SERVICE), TelephonyManager.class, "jaldalix.plugin.union")).getNetworkType()) {
                case 3:
                case 5:
                case 6:
                case 8:
                case 9:
                case 10:
                case 12:
                case 14:
                case 15:
                    return NetworkType.MOBILE_3G;
                case 13:
                    return NetworkType.MOBILE_4G;
                // Unknown and unlisted codes fall back to MOBILE, so 20, NETWORK_TYPE_NR, also
                // returns MOBILE.
                default:
                    return NetworkType.MOBILE;
            }
        } catch (Throwable e) {
            return NetworkType.MOBILE;
        }
    }

    /**
     * Forwards type, url and the wrapped pairs to AccountApiFactory.buildResult; exceptions thrown
     * by the factory propagate to the caller.
     */
    public static AccountResult invokeRequest(int type, String url, List<NameValuePair> pairs) throws Exception {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{Integer.valueOf(type), url, pairs}, null, patchRedirect, true, "6488a6e8879be161d4a9024aa87ca194");
        if (proxy != null) {
            return (AccountResult) proxy.result;
        }
        List<NameValuePair> wrappedPairs = (List) ZeusTransformUtils.wrapperContextForParams(pairs, List.class, "jaldalix.plugin.union");
        AccountApiFactory apiFactory = SdkRegistry.getConfig().getAccountApi();
        // The factory is read from SdkRegistry on every call, so one registered later is picked
        // up; until then the method returns null, and callers must handle a null result.
        if (apiFactory != null) {
            return apiFactory.buildResult(type, url, wrappedPairs);
        }
        return null;
    }

    /**
     * Same flow as invokeRequest with an extra params map, forwarded to buildResultWithParams;
     * returns null when no factory is registered.
     */
    public static AccountResult invokeRequestWithParams(int type, String url, Map<String, String> params, List<NameValuePair> pairs) throws Exception {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{Integer.valueOf(type), url, params, pairs}, null, patchRedirect, true, "ca644414a0d70013159b12d3b4d91452");
        if (proxy != null) {
            return (AccountResult) proxy.result;
        }
        Map<String, String> wrappedParams = (Map) ZeusTransformUtils.wrapperContextForParams(params, Map.class, "jaldalix.plugin.union");
        List<NameValuePair> wrappedPairs = (List) ZeusTransformUtils.wrapperContextForParams(pairs, List.class, "jaldalix.plugin.union");
        AccountApiFactory apiFactory = SdkRegistry.getConfig().getAccountApi();
        if (apiFactory != null) {
            return apiFactory.buildResultWithParams(type, url, wrappedParams, wrappedPairs);
        }
        return null;
    }

    /**
     * Both tokens pass through unchanged, because only the map and the list go through
     * ZeusTransformUtils, and reach buildResultWithTokens; returns null without a factory.
     */
    public static AccountResult invokeRequestFull(int type, String url, Map<String, String> params, String firstToken, String secondToken, List<NameValuePair> pairs) throws Exception {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{Integer.valueOf(type), url, params, firstToken, secondToken, pairs}, null, patchRedirect, true, "d962ab6731fc7b72bc4655f3b0e82fb6");
        if (proxy != null) {
            return (AccountResult) proxy.result;
        }
        Map<String, String> wrappedParams = (Map) ZeusTransformUtils.wrapperContextForParams(params, Map.class, "jaldalix.plugin.union");
        List<NameValuePair> wrappedPairs = (List) ZeusTransformUtils.wrapperContextForParams(pairs, List.class, "jaldalix.plugin.union");
        AccountApiFactory apiFactory = SdkRegistry.getConfig().getAccountApi();
        if (apiFactory != null) {
            return apiFactory.buildResultWithTokens(type, url, wrappedParams, firstToken, secondToken, wrappedPairs);
        }
        return null;
    }
}
