/*
 * Checks HTTPS hostnames by delegating to the platform default verifier from HttpsURLConnection,
 * after turning a null hostname or session into a rejection. The session is first passed through
 * ZeusTransformUtils with the plugin id, and the package-private constructor limits creation to
 * classes in this package.
 */
package fennovio.optional.union;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public final class PlatformHostnameVerifier implements HostnameVerifier {
    // Robust hotfix hook: when a patch is installed it supplies the method results.
    public static ChangeQuickRedirect patchRedirect;

    PlatformHostnameVerifier() {
    }

    @Override
    public final boolean verify(String hostname, SSLSession session) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{hostname, session}, this, patchRedirect, false, "");
        if (proxy != null) {
            return ((Boolean) proxy.result).booleanValue();
        }
        SSLSession wrappedSession = (SSLSession) ZeusTransformUtils.wrapperContextForParams(session, SSLSession.class, "jaldalix.plugin.union");
        // Returning false rejects the connection, so null inputs fail closed instead of reaching
        // the default verifier.
        if (hostname == null || wrappedSession == null) {
            return false;
        }
        // Delegate to the platform's standard hostname check.
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, wrappedSession);
    }
}
