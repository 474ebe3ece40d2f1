/*
 * Sends an authorization code taken from a Bundle through one of four sessionStore calls, chosen
 * by the controller kind and by its keepAlive flag. The login path uses authorizeFlags when
 * keepAlive was set and authorizeAsync otherwise; the bind path uses submitFormFull or authorize.
 * Each path stores a new callback before sending. The release methods cancel that callback and
 * clear the controller, so later calls do nothing.
 */
package fennovio.optional.union;

import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * Exchanges an auth code from a bundle. Controller flags read at construction decide which sessionStore
 * call is made.
 */
public class AuthCodeTask extends AuthHandler {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Copied from keepAlive once in the constructor, so later changes on the controller do not
     * switch which call is made.
     */
    private boolean useExtendedParams;
    /**
     * Copy of useTokenLogin; set only by the login constructor and read only on the extended login
     * call.
     */
    private boolean extendedFlagL;
    private boolean extendedFlagM;

    private String authCode;
    private String state;
    private String grantedPermission;
    private Bundle extras;

    AuthCodeTask(LoginController controller) {
        super(controller);
        useExtendedParams = controller.keepAlive;
        extendedFlagL = controller.useTokenLogin;
        extendedFlagM = controller.useSilentLogin;
    }

    AuthCodeTask(BindController controller) {
        super(controller);
        // Only keepAlive is copied here; the two login flags keep their default false, and bind
        // never reads them.
        useExtendedParams = controller.keepAlive;
    }

    public static class AuthCodeTaskFactory implements AuthHandler.HandlerFactory {
        public static ChangeQuickRedirect changeQuickRedirect;

        AuthCodeTaskFactory() {}

        @Override
        public AuthHandler create(LoginController loginController) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{loginController}, this, changeQuickRedirect, false,
                    "ec51df12f72db2ac78ad1202937db541");
            if (result != null) {
                return (AuthHandler) result.result;
            }
            return new AuthCodeTask(loginController);
        }

        @Override
        public AuthHandler create(BindController bindController) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{bindController}, this, changeQuickRedirect, false,
                    "b884a7ca17630d18159d9a5922057f48");
            if (result != null) {
                return (AuthHandler) result.result;
            }
            return new AuthCodeTask(bindController);
        }
    }

    private void storeAuthCode(Bundle extras) {
        if (PatchProxy.proxy(new Object[]{extras}, this, changeQuickRedirect, false, "a3891a75cbf1d59ad558ce114777ca0c") != null) {
            return;
        }
        // Missing keys leave the matching fields null; getBundle reads a nested bundle stored
        // under "extras".
        authCode = extras.getString("auth_code");
        state = extras.getString("state");
        grantedPermission = extras.getString("granted_permission");
        this.extras = extras.getBundle("extras");
    }

    @Override
    void bind(Bundle extras) {
        if (PatchProxy.proxy(new Object[]{extras}, this, changeQuickRedirect, false, "0fb373f48d85f8d298fa4f0c7add37af") != null) {
            return;
        }
        if (bindController != null) {
            storeAuthCode(extras);
            pendingRequestV1 = bindController.new BindCallback();
            if (useExtendedParams) {
                // Compared with AuthApi.submitFormFull, this puts authCode in the mid position, 0
                // in nonceStr and null in every other optional slot.
                bindController.sessionStore.submitFormFull(bindController.clientId,
                        bindController.scope, authCode, null, null, null,
                        null, 0, null, null, null, pendingRequestV1);
                        
            } else {
                bindController.sessionStore.authorize(bindController.clientId, bindController.scope,
                        authCode, 0, null, pendingRequestV1);
            }
        }
    }

    /**
     * Holds the callback of the latest bind so releaseBind can cancel it; a repeated bind replaces
     * it without cancelling the older one.
     */
    private BindController.BindCallback pendingRequestV1;

    @Override
    void login(Bundle extras) {
        if (PatchProxy.proxy(new Object[]{extras}, this, changeQuickRedirect, false, "385fa0a080b1c52db0335ae16d7ee38d") != null) {
            return;
        }
        if (loginController != null) {
            storeAuthCode(extras);
            pendingRequestV2 = loginController.new LoginCallback();
            if (useExtendedParams) {
                // Example: keepAlive true, useTokenLogin true and useSilentLogin false give
                // authorizeFlags(clientId, scope, code, null, true, false, null, callback), which
                // in AuthApi's order sets forceAuthorize true and useRefreshToken false.
                loginController.sessionStore.authorizeFlags(loginController.clientId, loginController.scope,
                        authCode, null, extendedFlagL, extendedFlagM, null, pendingRequestV2);
            } else {
                // Without keepAlive, the code goes out with a 0 long argument and no parameter
                // map.
                loginController.sessionStore.authorizeAsync(loginController.clientId, loginController.scope,
                        authCode, 0, null, pendingRequestV2);
            }
        }
    }

    @Override
    void releaseBind() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "e28ffe836984dfb605146cb32e20970e") != null) {
            return;
        }
        // Cancel comes before the reference is cleared, since afterwards this task cannot reach
        // the callback again.
        if (pendingRequestV1 != null) {
            pendingRequestV1.cancel();
            pendingRequestV1 = null;
        }
        // With bindController null, a later bind skips its whole body.
        bindController = null;
    }

    @Override
    void releaseLogin() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "3443b62df639a0c17da7ccf78a91d628") != null) {
            return;
        }
        if (pendingRequestV2 != null) {
            pendingRequestV2.cancel();
            pendingRequestV2 = null;
        }
        loginController = null;
    }

    private LoginController.LoginCallback pendingRequestV2;
}
