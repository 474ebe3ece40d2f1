/*
 * Refreshes a session from an access token plus an expiry value read from a Bundle, for either a
 * login or a bind controller. The factory wraps the given controller in a new task. bind sends the
 * pair through sessionStore.refresh and login through refreshAsync, and each keeps the callback it
 * created. releaseBind or releaseLogin can then cancel that callback and drop the controller.
 * Every step skips its body whenever PatchProxy.proxy returns a non-null result.
 */
package fennovio.optional.union;

import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ExpiringTokenTask extends AuthHandler {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String accessToken;
    /**
     * Holds the bundle's "expire_in" value, or 0 when the key is absent.
     */
    private long expireTime;
    private LoginController.LoginCallback pendingRequestV2;
    private BindController.BindCallback pendingRequestV1;

    ExpiringTokenTask(LoginController controller) {
        super(controller);
    }

    ExpiringTokenTask(BindController controller) {
        super(controller);
    }

    public static class ExpiringTokenTaskFactory implements AuthHandler.HandlerFactory {
        public static ChangeQuickRedirect changeQuickRedirect;

        ExpiringTokenTaskFactory() {}

        @Override
        public AuthHandler create(LoginController loginController) {
            // A non-null proxy result is returned, cast to AuthHandler, in place of a new task.
            PatchProxyResult result = PatchProxy.proxy(new Object[]{loginController}, this, changeQuickRedirect, false,
                    "f759d8990213587b046edf870a51233a");
            if (result != null) {
                return (AuthHandler) result.result;
            }
            return new ExpiringTokenTask(loginController);
        }

        @Override
        public AuthHandler create(BindController bindController) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{bindController}, this, changeQuickRedirect, false,
                    "8397972c2dfd4b9961fb65e2df0c3347");
            if (result != null) {
                return (AuthHandler) result.result;
            }
            return new ExpiringTokenTask(bindController);
        }
    }

    private void storeToken(Bundle extras) {
        if (PatchProxy.proxy(new Object[]{extras}, this, changeQuickRedirect, false, "5069818896c25dae794cbb2b90ca4950") != null) {
            return;
        }
        accessToken = extras.getString("access_token");
        // Example: a bundle with expire_in 7200 yields expireTime 7200, which becomes the long
        // argument of refresh or refreshAsync; without the key it is 0, the value AccessTokenTask
        // always sends.
        expireTime = extras.getLong("expire_in", 0);
    }

    @Override
    void bind(Bundle extras) {
        if (PatchProxy.proxy(new Object[]{extras}, this, changeQuickRedirect, false, "fc57680788e6c82d3d72114a499d9729") != null) {
            return;
        }
        if (bindController != null) {
            storeToken(extras);
            // Stored before the request goes out so releaseBind can cancel it; repeating bind
            // replaces it without cancelling the earlier one.
            pendingRequestV1 = bindController.new BindCallback();
            bindController.sessionStore.refresh(bindController.clientId, bindController.scope,
                    accessToken, expireTime, null, pendingRequestV1);
        }
    }

    @Override
    void login(Bundle extras) {
        if (PatchProxy.proxy(new Object[]{extras}, this, changeQuickRedirect, false, "e8c941fd1a248d02f9f6429c10aa7c22") != null) {
            return;
        }
        if (loginController != null) {
            storeToken(extras);
            pendingRequestV2 = loginController.new LoginCallback();
            loginController.sessionStore.refreshAsync(loginController.clientId, loginController.scope,
                    accessToken, expireTime, null, pendingRequestV2);
        }
    }

    @Override
    void releaseBind() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "8a63df8274d37ad742ab879a5716887b") != null) {
            return;
        }
        if (pendingRequestV1 != null) {
            pendingRequestV1.cancel();
            pendingRequestV1 = null;
        }
        bindController = null;
    }

    @Override
    void releaseLogin() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "59fdd054dcaec51ce6a96bbc6fc133b9") != null) {
            return;
        }
        if (pendingRequestV2 != null) {
            // Cancel comes before the field is cleared; once it is null, the task holds no other
            // reference to the callback.
            pendingRequestV2.cancel();
            pendingRequestV2 = null;
        }
        // A null loginController makes any later login return without a request.
        loginController = null;
    }
}
