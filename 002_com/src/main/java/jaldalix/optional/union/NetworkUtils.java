/*
 * Reads the active connection from ConnectivityManager to answer three questions: whether a
 * network is usable, what kind it is, and a small integer state code that combines both answers.
 * getConnectionState calls the two public checks one after another, so each queries the system
 * separately. Failures are absorbed: an exception makes isNetworkAvailable report false and
 * getNetworkType report MOBILE. Each method first asks PatchProxy for a replacement result and
 * returns it when one is present.
 */
package jaldalix.optional.union;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public class NetworkUtils {
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Returns true only when an active NetworkInfo exists and reports isAvailable. A null info, a
     * failing system service lookup or any other exception all give false.
     */
    public static boolean isNetworkAvailable(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, (Object) null, patchRedirect, true, "dd220f621a065dc6d26eb6cc52a3008f");
        if (proxyResult != null) {
            return (boolean) proxyResult.result;
        } else {
            boolean available = false;
            Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");

            try {
                ConnectivityManager connectivityManager = (ConnectivityManager) ZeusTransformUtils.preCheckCast(wrappedContext.getSystemService(Context.CONNECTIVITY_SERVICE), ConnectivityManager.class,"jaldalix.plugin.union");
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.isAvailable()) {
                    available = true;
                } else {
                    available = false;
                }
            } catch (Exception e) {
            }

            return available;
        }
    }

    /**
     * Classifies the active connection. Null or unavailable info gives NONE, and type 1
     * (ConnectivityManager.TYPE_WIFI) gives WIFI. Type 0 (TYPE_MOBILE) is refined by the telephony
     * network code, and any other type gives MOBILE. MOBILE_2G is never returned here.
     */
    public static NetworkType getNetworkType(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, (Object) null, patchRedirect, true, "b6732061dfd43e763465bdb043f26ce6");
        if (proxyResult != null) {
            return (NetworkType) proxyResult.result;
        } else {
            Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");

            try {
                ConnectivityManager connectivityManager = (ConnectivityManager) ZeusTransformUtils.preCheckCast(wrappedContext.getSystemService(Context.CONNECTIVITY_SERVICE), ConnectivityManager.class,"jaldalix.plugin.union");
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                if (networkInfo == null) {
                    return NetworkType.NONE;
                } else if (!networkInfo.isAvailable()) {
                    return NetworkType.NONE;
                } else {
                    int type = networkInfo.getType();
                    if (1 == type) {
                        return NetworkType.WIFI;
                    } else if (type == 0) {
                        TelephonyManager telephonyManager = (TelephonyManager) ZeusTransformUtils.preCheckCast(wrappedContext.getSystemService(Context.TELEPHONY_SERVICE), TelephonyManager.class, "jaldalix.plugin.union");
                        if (telephonyManager == null) {
                            return NetworkType.MOBILE;
                        } else if (telephonyManager.getNetworkType() != 3 && telephonyManager.getNetworkType() != 5 && telephonyManager.getNetworkType() != 6 && telephonyManager.getNetworkType() != 8 && telephonyManager.getNetworkType() != 9 && telephonyManager.getNetworkType() != 10 && telephonyManager.getNetworkType() != 12 && telephonyManager.getNetworkType() != 14 && telephonyManager.getNetworkType() != 15) {
                            return telephonyManager.getNetworkType() == 13 ? NetworkType.MOBILE_4G : NetworkType.MOBILE;
                        } else {
                            return NetworkType.MOBILE_3G;
                        }
                    } else {
                        return NetworkType.MOBILE;
                    }
                }
            } catch (Throwable e) {
                // Any Throwable, including errors from the system services, falls back to MOBILE
                // rather than NONE, so a failed check is reported as a connection.
                return NetworkType.MOBILE;
            }
        }
    }

    /**
     * Maps the two checks to a code: 2 when no network is available, 3 for WIFI, 4 for any other
     * non-NONE type, and 1 when the network is available but typed NONE. For example, an available
     * LTE connection is classified as MOBILE_4G, which is neither WIFI nor NONE, so the result is
     * 4.
     */
    static int getConnectionState(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, (Object) null, patchRedirect, true, "84b4841cec8f306d4374b78e0fc074e7");
        if (proxyResult != null) {
            return (Integer) proxyResult.result;
        } else {
            Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
            boolean hasNetwork = isNetworkAvailable(wrappedContext);
            NetworkType networkType = getNetworkType(wrappedContext);
            // Without a PatchProxy result, a NONE type after a true availability check means the
            // active network changed between the two separate calls.
            return !hasNetwork ? 2 : (NetworkType.WIFI == networkType ? 3 : (NetworkType.NONE != networkType ? 4 : 1));
        }
    }

    public static enum NetworkType {
        NONE(0),
        MOBILE(1),
        MOBILE_2G(2),
        MOBILE_3G(3),
        WIFI(4),
        MOBILE_4G(5);

        public static ChangeQuickRedirect patchRedirect;
        /**
         * Numeric code exposed through getValue. For these six constants it equals the declaration
         * position, from NONE at 0 to MOBILE_4G at 5.
         */
        final int value;

        NetworkType(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }
    }

}
