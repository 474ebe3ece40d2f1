/*
 * Turns an access token from a Bundle into a session refresh for a login or bind controller, and
 * keeps the resulting callback so it can be cancelled. The nested factory wraps whichever
 * controller it is given in a new task. Both bind and login read "access_token", create a fresh
 * callback on their controller and pass both to that controller's sessionStore: bind calls refresh
 * and login calls refreshAsync. Each step skips its own body when PatchProxy.proxy returns a
 * non-null result, and the release methods cancel the callback and drop the controller.
 */
package fennovio.optional.union;

import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class AccessTokenTask extends AuthHandler {
    /**
     * Robust redirect field passed to every PatchProxy.proxy call in this class's own methods; the
     * nested factory declares a separate one.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private String accessToken;
    private LoginController.LoginCallback pendingRequestV2;
    private BindController.BindCallback pendingRequestV1;

    AccessTokenTask(LoginController controller) {
        super(controller);
    }

    AccessTokenTask(BindController controller) {
        super(controller);
    }

    public static class AccessTokenTaskFactory implements AuthHandler.HandlerFactory {
        public static ChangeQuickRedirect changeQuickRedirect;

        AccessTokenTaskFactory() {}

        @Override
        public AuthHandler create(LoginController loginController) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{loginController}, this, changeQuickRedirect, false,
                    "fb5cd4b55c0fbfc9f1a6872d9a06305b");
            if (result != null) {
                return (AuthHandler) result.result;
            }
            return new AccessTokenTask(loginController);
        }

        @Override
        public AuthHandler create(BindController bindController) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{bindController}, this, changeQuickRedirect, false,
                    "9e428abd1bd976f809f6d85f92af2a4d");
            if (result != null) {
                return (AuthHandler) result.result;
            }
            return new AccessTokenTask(bindController);
        }
    }

    private void storeToken(Bundle extras) {
        if (PatchProxy.proxy(new Object[]{extras}, this, changeQuickRedirect, false, "36875a7ab7900ac89b8b0ef93c501b5a") != null) {
            return;
        }
        // Bundle.getString yields null for a missing key, so a bundle without "access_token" sends
        // a null token on, and a null bundle throws NullPointerException here.
        accessToken = extras.getString("access_token");
    }

    @Override
    void bind(Bundle extras) {
        if (PatchProxy.proxy(new Object[]{extras}, this, changeQuickRedirect, false, "1c1b808f6ac98da09a8daef8177e9e26") != null) {
            return;
        }
        if (bindController != null) {
            storeToken(extras);
            // Stored before the request so releaseBind can cancel it; a second bind overwrites it
            // without cancelling the first.
            pendingRequestV1 = bindController.new BindCallback();
            // The long argument is always 0 here and the parameter map is null; ExpiringTokenTask
            // passes a bundle value in that long position instead.
            bindController.sessionStore.refresh(bindController.clientId, bindController.scope,
                    accessToken, 0, null, pendingRequestV1);
        }
    }

    @Override
    void login(Bundle extras) {
        if (PatchProxy.proxy(new Object[]{extras}, this, changeQuickRedirect, false, "7d3bfc5b84581ceabe5705a5e0c2e68c") != null) {
            return;
        }
        if (loginController != null) {
            storeToken(extras);
            pendingRequestV2 = loginController.new LoginCallback();
            loginController.sessionStore.refreshAsync(loginController.clientId, loginController.scope,
                    accessToken, 0, null, pendingRequestV2);
        }
    }

    @Override
    void releaseBind() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "3dd5ddafd7cc1db0534b320d2f2fc6da") != null) {
            return;
        }
        // Cancel comes before the reference is cleared, because afterwards this task has no way to
        // reach the callback again.
        if (pendingRequestV1 != null) {
            pendingRequestV1.cancel();
            pendingRequestV1 = null;
        }
        bindController = null;
    }

    @Override
    void releaseLogin() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "3ecbdc3771421b8d9f7e9d19c448cbf3") != null) {
            return;
        }
        if (pendingRequestV2 != null) {
            pendingRequestV2.cancel();
            pendingRequestV2 = null;
        }
        // With loginController null, any later login returns without sending anything.
        loginController = null;
    }
}
