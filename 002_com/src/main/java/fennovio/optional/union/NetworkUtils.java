package fennovio.optional.union;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.volcengine.zeus.transform.ZeusTransformUtils;

public class NetworkUtils {

    /**
     * Returns false when no network is active or when the service lookup throws, for example a
     * SecurityException without network-state permission.
     */
    public static boolean isNetworkConnected(Context context) {
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        try {
            ConnectivityManager manager = (ConnectivityManager) ZeusTransformUtils.preCheckCast(context.getSystemService(Context.CONNECTIVITY_SERVICE), ConnectivityManager.class, "jaldalix.plugin.union");
            NetworkInfo info = manager.getActiveNetworkInfo();
            // getActiveNetworkInfo returns null when no network is active.
            return info != null && info.isConnected();
        } catch (Exception e) {
            return false;
        }
    }
}
