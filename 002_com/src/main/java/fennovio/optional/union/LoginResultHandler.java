/*
 * Routes an AuthResult to one of three callbacks: success goes to onFlagged, a retryable failure
 * with a non-null redirectUri goes to onTokenResult with clientId, clientSecret and redirectUri,
 * and any other failure goes to onUnauthorized. dispatch casts the incoming event to AuthResult
 * before handing it on, and both methods return early when PatchProxy.proxy yields a non-null
 * result.
 */
package fennovio.optional.union;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public abstract class LoginResultHandler extends EventHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void dispatch(PassportBaseResponse event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, "ef6e87452de581e8f2dc347149936f43") != null) {
            return;
        }
        handleResult((AuthResult) ZeusTransformUtils.preCheckCast(event, AuthResult.class, "jaldalix.plugin.union"));
    }

    public void handleResult(AuthResult response) {
        if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, "ae3d9ebe89f67bb284e436b243e34521") != null) {
            return;
        }
        if (response.success) {
            onFlagged(response);
        } else if (response.isRetryable()) {
            // A retryable result lacking redirectUri is treated like a non-retryable failure.
            if (response.redirectUri != null) {
                onTokenResult(response, response.clientId, response.clientSecret, response.redirectUri);
            } else {
                onUnauthorized(response);
            }
        } else {
            onUnauthorized(response);
        }
    }

    public abstract void onTokenResult(AuthResult response, String visitorId, String loginToken, String redirectedUrl);

    public abstract void onUnauthorized(AuthResult response);

    public abstract void onFlagged(AuthResult response);
}
