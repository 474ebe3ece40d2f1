/*
 * Keeps the last known channel and attribution strings in the Luffy key-value store under the
 * applog_config name, so that a later run can fall back to them when the APK gives nothing. The
 * write methods skip the store when the value equals the one last written in this process. The
 * read methods go to the store, not to the in-memory copies.
 */
package jaldalix.common.host;

import android.text.TextUtils;

import com.bytedance.ttgame.library.luffy.Luffy;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ApkChannelCache {
    private static final String CACHED_CHANNEL_KEY = "cached_channel";
    private static final String CACHED_ATTRIBUTION_KEY = "cached_attribution";
    private static final String APPLOG_CONFIG_NAME = "applog_config";
    /**
     * Holds the last value written in this process and starts as null. The first non-null value is
     * therefore written, while an initial null is skipped because TextUtils.equals treats two
     * nulls as equal.
     */
    private static String cachedChannel;
    private static String cachedAttribution;
    public static ChangeQuickRedirect changeQuickRedirect;

    static void cacheChannel(String channel) {
        // A non-null PatchProxy.proxy result means a Robust patch handled the call, so the body is
        // skipped; each method here opens this way.
        if (PatchProxy.proxy(new Object[]{channel}, null, changeQuickRedirect, true, "b9a101153567a1a98194aa7a42cd4a43") != null) {
            return;
        }
        if (!TextUtils.equals(channel, cachedChannel)) {
            Luffy.Companion.getInstance().putString(APPLOG_CONFIG_NAME, CACHED_CHANNEL_KEY, channel);
            cachedChannel = channel;
        }
    }

    static String loadCachedChannel() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "d1cdcce2a9a1c812c846f2582727f0f5");
        if (proxyResult != null) {
            return (String) proxyResult.result;
        }
        // The default is osdk, the same placeholder that getChannel uses for an unknown channel,
        // so an empty store leaves that value as it is.
        return Luffy.Companion.getInstance().getString(APPLOG_CONFIG_NAME, CACHED_CHANNEL_KEY, "osdk");
    }

    static void cacheAttribution(String attribution) {
        if (PatchProxy.proxy(new Object[]{attribution}, null, changeQuickRedirect, true, "c1e028b615cf743846ed79483d3bbc9b") != null) {
            return;
        }
        if (!TextUtils.equals(attribution, cachedAttribution)) {
            Luffy.Companion.getInstance().putString(APPLOG_CONFIG_NAME, CACHED_ATTRIBUTION_KEY, attribution);
            cachedAttribution = attribution;
        }
    }

    static String loadCachedAttribution() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "147ad774072b151265b3d3167bb91266");
        if (proxyResult != null) {
            return (String) proxyResult.result;
        }
        // The empty default lets getExtraInfo return an empty string when nothing was ever cached.
        return Luffy.Companion.getInstance().getString(APPLOG_CONFIG_NAME, CACHED_ATTRIBUTION_KEY, "");
    }
}
