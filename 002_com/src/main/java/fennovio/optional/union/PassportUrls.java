/*
 * Builds absolute endpoint URLs for login, binding, account, password and authorization requests
 * from fixed path strings. The nested LoginUrls and AuthUrls each keep their own path set, getHost
 * and buildUrl. Each getter hands its path to buildUrl, which joins a scheme, the host from
 * SdkRegistry's config and the path. Host and scheme are looked up on each call, so the same
 * getter can return different URLs as the config or session manager changes. Every method first
 * asks Robust's PatchProxy and returns its non-null result in place of its own body.
 */
package fennovio.optional.union;

import android.net.Uri;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

@SuppressWarnings("WeakerAccess")
public class PassportUrls {

    /**
     * Groups the mostly /passport/auth/ paths with three helpers that append encoded query
     * parameters to the wap login, login continue and unbind URLs.
     */
    public static class LoginUrls {
        /**
         * Passed to every PatchProxy call in LoginUrls; it is the static hook through which a
         * Robust patch reaches these methods.
         */
        public static ChangeQuickRedirect patchRedirect;
        /**
         * Only buildUrl reads the two prefixes and picks one per URL; this one is private, while
         * httpPrefix is public.
         */
        private static final String httpsPrefix = "https://";
        public static final String httpPrefix = "http://";

        /**
         * buildUrl appends paths exactly as written, so each path keeps the leading slash that
         * separates it from the host, and its trailing slash.
         */
        private static final String wapLoginPath = "/passport/auth/wap_login/";
        /**
         * One of the /2/ paths, which get the same host and scheme as the /passport/ ones.
         */
        private static final String loginContinuePath = "/2/auth/login_continue/";
        private static final String unbindPath = "/passport/auth/unbind/";
        private static final String switchBindPath = "/passport/auth/switch_bind/";

        // login
        private static final String loginPath = "/passport/auth/login/";

        /**
         * Public, unlike its neighbours, so the bare path can be read from outside;
         * getLoginOnlyUrl builds the full URL.
         */
        public static final String loginOnlyPath = "/passport/auth/login_only/";

        // register
        private static final String registerPath = "/passport/auth/register/";

        /**
         * Read only by getBindUrl; the phone-based bind paths live in AuthUrls.
         */
        private static final String bindPath = "/passport/auth/bind/";

        // logout
        private static final String userLogoutPath = "/passport/user/logout/";
        private static final String logoutPath = "/2/user/logout/";

        // User info
        private static final String userInfoPath = "/2/user/info/";

        // Account info
        private static final String accountInfoPath = "/passport/account/info/";

        // Account Info v2
        private static final String accountInfoV2Path = "/passport/account/info/v2/";

        // bind with mobile authorize
        private static final String bindWithMobileAuthorizePath = "/passport/auth/bind_with_mobile_authorize/";

        // 绑定手机号并登录
        private static final String bindWithMobileLoginPath = "/passport/auth/bind_with_mobile_login/";

        // 绑定手机号
        private static final String bindWithMobilePath = "/passport/auth/bind_with_mobile/";

        // share login
        private static final String shareLoginPath = "/passport/auth/share_login/";

        // chain login
        private static final String chainLoginPath = "/passport/mobile/chain_login/";

        /**
         * Sits beside chainLoginPath under /passport/mobile/ even though it belongs to LoginUrls;
         * getCanChainLoginUrl builds it.
         */
        private static final String canChainLoginPath = "/passport/mobile/can_chain_login/";

        /**
         * Supplies the host for every LoginUrls URL from SdkRegistry.getConfig().getAppName(),
         * read fresh on each call; a null config throws NullPointerException here.
         */
        public static String getHost() {
            PatchProxyResult localResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "e7de927517a250fbb44ec3312e0bbe86");
            if (localResult != null) {
                return (String) localResult.result;
            }
            return SdkRegistry.getConfig().getAppName();
        }

        private static String buildUrl(String path) {
            PatchProxyResult localResult = PatchProxy.proxy(new Object[]{path}, null, patchRedirect, true, "4140152fe38fcca9d0cacea5b07cf78b");
            if (localResult != null) {
                return (String) localResult.result;
            }
            // The session manager is fetched on each call and may be null; null is treated the
            // same as check() returning false.
            Checker sessionManager = SdkRegistry.getSessionManager();
            if (sessionManager != null && sessionManager.check()) {
                return httpPrefix + getHost() + path;
            }

            return httpsPrefix + getHost() + path;
        }

        /**
         * Base URL with no query; buildWapLoginUrl starts from it and adds the platform parameter.
         */
        public static String getWapLoginUrl() {
            PatchProxyResult localResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "6fe695695a3b0f62dab846ca2219ecfa");
            if (localResult != null) {
                return (String) localResult.result;
            }
            return buildUrl(wapLoginPath);
        }

        /**
         * Base URL for buildLoginContinueUrl, which appends platform, auth_token and unbind_exist.
         */
        public static String getLoginContinueUrl() {
            PatchProxyResult localResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "0a8e58650fa87e5d9e9ea9a93018940b");
            if (localResult != null) {
                return (String) localResult.result;
            }
            return buildUrl(loginContinuePath);
        }

        /**
         * Base URL for buildUnbindUrl, which appends the platform parameter.
         */
        public static String getUnbindUrl() {
            PatchProxyResult localResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "31d26dca42951add73ebe4714ddce9c6");
            if (localResult != null) {
                return (String) localResult.result;
            }
            return buildUrl(unbindPath);
        }

        /**
         * Returns the bare switch-bind URL; unlike the three getters above, no helper here adds
         * query parameters to it.
         */
        public static String getSwitchBindUrl() {
            PatchProxyResult localResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "789a6c669a062d51c9b6e97a5c43b2e5");
            if (localResult != null) {
                return (String) localResult.result;
            }
            return buildUrl(switchBindPath);
        }

        /**
         * Full /passport/auth/login/ URL, with the scheme set by the session check inside
         * buildUrl.
         */
        public static String getLoginUrl() {
            PatchProxyResult localResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "2fdf985fcb0394d7d7274432b5b48f37");
            if (localResult != null) {
                return (String) localResult.result;
            }
            return buildUrl(loginPath);
        }

        /**
         * Built from loginOnlyPath, the only public path constant in LoginUrls.
         */
        public static String getLoginOnlyUrl() {
            PatchProxyResult localResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "b2ca6759819e8ddff903b27e8fee7767");
            if (localResult != null) {
                return (String) localResult.result;
            }
            return buildUrl(loginOnlyPath);
        }

        /**
         * Register URL, assembled exactly like the login URL but from registerPath.
         */
        public static String getRegisterUrl() {
            PatchProxyResult localResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "e694cfd7215cca576fa1d214cbbfb025");
            if (localResult != null) {
                return (String) localResult.result;
            }
            return buildUrl(registerPath);
        }

        /**
         * Bind URL from bindPath; any query parameters must be added by the caller.
         */
        public static String getBindUrl() {
            PatchProxyResult localResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "1d624a8a06c66abc55c0fc3f32bbfffe");
            if (localResult != null) {
                return (String) localResult.result;
            }
            return buildUrl(bindPath);
        }

        /**
         * Built from userLogoutPath under /passport/user/, not from the /2/user/logout/ constant.
         */
        public static String getLogoutUrl() {
            PatchProxyResult localResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "5363339c0bb424364b7be445de5b83cb");
            if (localResult != null) {
                return (String) localResult.result;
            }
            return buildUrl(userLogoutPath);
        }

        /**
         * Uses the /2/user/info/ path; the host and scheme rules are the same as for the
         * /passport/ paths.
         */
        public static String getUserInfoUrl() {
            PatchProxyResult localResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "d0c1ac73f921babc58c5c12ab36ebbe1");
            if (localResult != null) {
                return (String) localResult.result;
            }
            return buildUrl(userInfoPath);
        }

        /**
         * Unversioned account info URL; getAccountInfoV2Url gives the /v2/ variant.
         */
        public static String getAccountInfoUrl() {
            PatchProxyResult localResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "f6b1e4c6450c3df424550c4ec1dc897c");
            if (localResult != null) {
                return (String) localResult.result;
            }
            return buildUrl(accountInfoPath);
        }

        /**
         * Shares its name with an AuthUrls getter, but this one resolves the /passport/auth/ path,
         * not the AuthUrls one.
         */
        public static String getBindWithMobileAuthorizeUrl() {
            PatchProxyResult localResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "aea3b102accf166b65a4fbcf6bf0bc4b");
            if (localResult != null) {
                return (String) localResult.result;
            }
            return buildUrl(bindWithMobileAuthorizePath);
        }

        /**
         * Builds the bind-with-mobile-and-login URL from its /passport/auth/ path.
         */
        public static String getBindWithMobileLoginUrl() {
            PatchProxyResult localResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "f5fd239e7809bb9d02e6611621287d04");
            if (localResult != null) {
                return (String) localResult.result;
            }
            return buildUrl(bindWithMobileLoginPath);
        }

        /**
         * Bind-with-mobile URL without login; compare getBindWithMobileLoginUrl just above.
         */
        public static String getBindWithMobileUrl() {
            PatchProxyResult localResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "03d6f7a68377503e7ecd4f557193f528");
            if (localResult != null) {
                return (String) localResult.result;
            }
            return buildUrl(bindWithMobilePath);
        }

        /**
         * Share login URL from shareLoginPath, built the same way as the other getters.
         */
        public static String getShareLoginUrl() {
            PatchProxyResult localResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "7d1c061047c4e69753ab6f7d1b4e0605");
            if (localResult != null) {
                return (String) localResult.result;
            }
            return buildUrl(shareLoginPath);
        }

        /**
         * Chain login URL under /passport/mobile/; getCanChainLoginUrl gives its companion path.
         */
        public static String getChainLoginUrl() {
            PatchProxyResult localResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "bd120619db4cc0844c1df470a28b5ed9");
            if (localResult != null) {
                return (String) localResult.result;
            }
            return buildUrl(chainLoginPath);
        }

        /**
         * Companion of getChainLoginUrl, built from canChainLoginPath.
         */
        public static String getCanChainLoginUrl() {
            PatchProxyResult localResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "58ccfd3848e3da9c4bf8a0ef63823357");
            if (localResult != null) {
                return (String) localResult.result;
            }
            return buildUrl(canChainLoginPath);
        }

        public static String getAccountInfoV2Url() {
            PatchProxyResult localResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "5b921880a87f2456521aa2c14b187932");
            if (localResult != null) {
                return (String) localResult.result;
            }
            return buildUrl(accountInfoV2Path);
        }

        /**
         * Appends one parameter after "?", since the base from getWapLoginUrl carries no query.
         * Uri.encode escapes the value, so platform "a b" yields ".../wap_login/?platform=a%20b".
         */
        public static String buildWapLoginUrl(String platform) {
            PatchProxyResult localResult = PatchProxy.proxy(new Object[]{platform}, null, patchRedirect, true, "793d983dcbc72d060845b199538b72ef");
            if (localResult != null) {
                return (String) localResult.result;
            }
            // Starts from getWapLoginUrl, so a patch on that getter or a change of scheme or host
            // also shows up in this URL.
            final StringBuilder builder = new StringBuilder(getWapLoginUrl());
            builder.append("?");
            builder.append("platform=").append(Uri.encode(platform));
            return builder.toString();
        }

        /**
         * Appends platform, auth_token and a constant unbind_exist=1 in that order, escaping both
         * values. Platform "p" and token "t/1" give
         * "...?platform=p&auth_token=t%2F1&unbind_exist=1".
         */
        public static String buildLoginContinueUrl(String platform, String authToken) {
            PatchProxyResult localResult = PatchProxy.proxy(new Object[]{platform, authToken}, null, patchRedirect, true, "34144dfe44a23afd119b1ef62969c7ee");
            if (localResult != null) {
                return (String) localResult.result;
            }
            final StringBuilder builder = new StringBuilder(getLoginContinueUrl());
            builder.append("?");
            builder.append("platform=").append(Uri.encode(platform));
            builder.append("&auth_token=").append(Uri.encode(authToken));
            // unbind_exist is fixed at 1, so callers cannot pass another value through this
            // helper.
            builder.append("&unbind_exist=1");
            return builder.toString();
        }

        /**
         * Same shape as buildWapLoginUrl, applied to the unbind base: one escaped platform
         * parameter after "?".
         */
        public static String buildUnbindUrl(String platform) {
            PatchProxyResult localResult = PatchProxy.proxy(new Object[]{platform}, null, patchRedirect, true, "3d66ab513cd852e020015126a5ac52e0");
            if (localResult != null) {
                return (String) localResult.result;
            }
            final StringBuilder builder = new StringBuilder(getUnbindUrl());
            builder.append("?");
            builder.append("platform=").append(Uri.encode(platform));
            return builder.toString();
        }
    }

    /**
     * Holds phone, password, safe-device, cancel and open-authorize paths; every path and both
     * builder methods here are public, unlike most of LoginUrls.
     */
    public static class AuthUrls {
        /**
         * A separate Robust hook for AuthUrls, passed to each PatchProxy call in this class.
         */
        public static ChangeQuickRedirect patchRedirect;
        /**
         * Public and non-final, so assigning either prefix changes every AuthUrls URL built
         * afterwards, while LoginUrls keeps its own final copies.
         */
        public static String httpsPrefix = "https://";
        public static String httpPrefix = "http://";

        // 短信登录流程
        public static final String smsLoginPath = "/passport/mobile/sms_login/";

        // 手机号登录
        public static final String loginPath = "/passport/mobile/login/";
        /**
         * Bind v1 and v2 are separate paths, reached through getMobileBindV1Url and
         * getMobileBindV2Url.
         */
        public static final String bindV1Path = "/passport/mobile/bind/v1/";
        public static final String bindV2Path = "/passport/mobile/bind/v2/";
        public static final String unbindPath = "/passport/mobile/unbind/";
        /**
         * Only a v1 change path is defined here; getMobileChangeUrl builds it.
         */
        public static final String changeV1Path = "/passport/mobile/change/v1/";

        // 密码相关api
        public static final String passwordSetPath = "/passport/password/set/";
        /**
         * Set, change and reset each have their own path and their own getter below.
         */
        public static final String passwordChangePath = "/passport/password/change/";
        public static final String passwordResetPath = "/passport/password/reset/";

        /**
         * Read by getAuthorizeUrl; it sits under /passport/auth/ while its neighbours use
         * /passport/mobile/ or /passport/password/.
         */
        public static final String authorizePath = "/passport/auth/authorize/";

        // 删除安全设备列表
        public static final String loginDeviceDelPath = "/passport/safe/login_device/del/";

        /**
         * The one_login family: login, login only, login continue and two bind-mobile versions,
         * each with its own getter.
         */
        public static final String oneLoginPath = "/passport/auth/one_login/";
        public static final String oneLoginOnlyPath = "/passport/auth/one_login_only/";
        public static final String oneLoginContinuePath = "/passport/auth/one_login_continue/";
        public static final String oneBindMobilePath = "/passport/auth/one_bind_mobile/";
        public static final String oneBindMobileV2Path = "/passport/auth/one_bind_mobile/v2/";

        //reset by ticket path
        public static final String passwordResetByTicketPath = "/passport/password/reset_by_ticket/";
        /**
         * Email-ticket counterpart of the ticket reset path above.
         */
        public static final String passwordResetByEmailTicketPath = "/passport/password/reset_by_email_ticket/";

        //手机号绑定登录
        public static final String mobileBindLoginPath = "/passport/mobile/bind_login/";

        /**
         * cancelPostPath and cancelDoPath are distinct paths with separate getters,
         * getCancelPostUrl and getCancelDoUrl.
         */
        public static final String cancelPostPath = "/passport/cancel/post/";

        public static final String cancelDoPath = "/passport/cancel/do/";

        /**
         * Read by getLogoutOthersUrl, under /passport/account/.
         */
        public static final String logoutOthersPath = "/passport/account/logout_others/";

        // Auth 发送验证码
        public static final String sendCodePath = "/bytedance_open/open/send_code/";

        // 授权页发送验证码认证
        public static final String smsAuthorizePath = "/bytedance_open/open/sms_authorize/";

        // 仅授权
        public static final String authAuthorizeOnlyPath = "/bytedance_open/open/auth_authorize_only/";

        /**
         * Has the same name as the LoginUrls constant but a different path;
         * getBindWithMobileAuthorizeUrl in each holder uses its own.
         */
        public static final String bindWithMobileAuthorizePath = "/bytedance_open/open/bind_with_mobile_authorize/";

        // 绑定手机号
        public static final String mobileBindAuthorizePath = "/bytedance_open/open/mobile_bind_authorize/";

        /**
         * Read by getOneAuthorizeUrl.
         */
        public static final String oneAuthorizePath = "/bytedance_open/open/one_authorize/";

        // Visitor 授权
        public static final String visitorAuthorizePath = "/bytedance_open/open/visitor_authorize/";

        // Visitor 一键升级
        public static final String visitorOneUpgradePath = "/bytedance_open/open/visitor_one_upgrade/";

        // Visitor 当前账号绑定手机号
        public static final String mobileVisitorUpgradePath = "/bytedance_open/open/mobile/visitor_upgrade/";

        // Visitor upgrade status
        public static final String checkVisitorUpgradePath = "/bytedance_open/open/check_visitor_upgrade/";

        /**
         * Reads the same config value as LoginUrls.getHost, so both holders target one host; it
         * also throws NullPointerException if getConfig() returns null.
         */
        public static String getHost() {
            PatchProxyResult localResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "d4f3a06250f5449c05d039ad34e662eb");
            if (localResult != null) {
                return (String) localResult.result;
            }
            return SdkRegistry.getConfig().getAppName();
        }

        /**
         * Public, so callers can pass paths not defined here; it picks the scheme like
         * LoginUrls.buildUrl, but from this class's reassignable prefixes.
         */
        public static String buildUrl(String path) {
            PatchProxyResult localResult = PatchProxy.proxy(new Object[]{path}, null, patchRedirect, true, "32110667e4a6458e55d6312eb30c32e4");
            if (localResult != null) {
                return (String) localResult.result;
            }
            Checker sessionManager = SdkRegistry.getSessionManager();
            if (sessionManager != null && sessionManager.check()) {
                return httpPrefix + getHost() + path;
            }
            return httpsPrefix + getHost() + path;
        }

        /**
         * Phone login URL from loginPath; AuthUrls.loginPath differs from the private login path
         * in LoginUrls.
         */
        public static String getLoginUrl() {
            PatchProxyResult localResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "0a61b95304707d27c85877bd6f748f6f");
            if (localResult != null) {
                return (String) localResult.result;
            }
            return buildUrl(loginPath);
        }

        /**
         * SMS login URL from smsLoginPath.
         */
        public static String getSmsLoginUrl() {
            PatchProxyResult localResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "502363a8ef8c2cd72d7fd41ebc649a96");
            if (localResult != null) {
                return (String) localResult.result;
            }
            return buildUrl(smsLoginPath);
        }

        /**
         * Plain password reset URL; the two ticket-based variants follow.
         */
        public static String getPasswordResetUrl() {
            PatchProxyResult localResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "d4b0eed4af7aeeabbbedf48627a86314");
            if (localResult != null) {
                return (String) localResult.result;
            }
            return buildUrl(passwordResetPath);
        }

        /**
         * Reset-by-ticket URL from passwordResetByTicketPath.
         */
        public static String getPasswordResetByTicketUrl() {
            PatchProxyResult localResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "338058a229d7fc3a94bda0261c8e0e99");
            if (localResult != null) {
                return (String) localResult.result;
            }
            return buildUrl(passwordResetByTicketPath);
        }

        /**
         * Reset-by-email-ticket URL, the email counterpart of the getter above.
         */
        public static String getPasswordResetByEmailTicketUrl() {
            PatchProxyResult localResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "b9a141a2f871d3f881ab29089f60e78c");
            if (localResult != null) {
                return (String) localResult.result;
            }
            return buildUrl(passwordResetByEmailTicketPath);
        }

        /**
         * Password change URL from passwordChangePath.
         */
        public static String getPasswordChangeUrl() {
            PatchProxyResult localResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "de338e2e3a6ceef25e2992a51b0b84ca");
            if (localResult != null) {
                return (String) localResult.result;
            }
            return buildUrl(passwordChangePath);
        }

        /**
         * Builds the v2 mobile bind URL; the v1 getter follows.
         */
        public static String getMobileBindV2Url() {
            PatchProxyResult localResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "06b431acb911a15ba0e848b8adb3c3d1");
            if (localResult != null) {
                return (String) localResult.result;
            }
            return buildUrl(bindV2Path);
        }

        /**
         * v1 mobile bind URL from bindV1Path.
         */
        public static String getMobileBindV1Url() {
            PatchProxyResult localResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "406e948221656aea60b53fc7c78e963d");
            if (localResult != null) {
                return (String) localResult.result;
            }
            return buildUrl(bindV1Path);
        }

        /**
         * Mobile unbind URL from AuthUrls.unbindPath, not the /passport/auth/unbind/ path used by
         * LoginUrls.getUnbindUrl.
         */
        public static String getMobileUnbindUrl() {
            PatchProxyResult localResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "c1dfe599fbd1caa836ffcd2e4b43c4a2");
            if (localResult != null) {
                return (String) localResult.result;
            }
            return buildUrl(unbindPath);
        }

        /**
         * Built from changeV1Path, even though the method name carries no version.
         */
        public static String getMobileChangeUrl() {
            PatchProxyResult localResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "fa4f227a46618cf31bad3c7574a469c6");
            if (localResult != null) {
                return (String) localResult.result;
            }
            return buildUrl(changeV1Path);
        }

        /**
         * Password set URL, built like the other password getters.
         */
        public static String getPasswordSetUrl() {
            PatchProxyResult localResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "48e356d99724ac4e6bbb495689f2c0d8");
            if (localResult != null) {
                return (String) localResult.result;
            }
            return buildUrl(passwordSetPath);
        }

        /**
         * Cancel post URL from cancelPostPath.
         */
        public static String getCancelPostUrl() {
            PatchProxyResult localResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "baa8b5fa20ffad9bc4a93e36d6dc754f");
            if (localResult != null) {
                return (String) localResult.result;
            }
            return buildUrl(cancelPostPath);
        }

        /**
         * Cancel do URL from cancelDoPath.
         */
        public static String getCancelDoUrl() {
            PatchProxyResult localResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "2aa2261fbe94e276a87a4711cc56be47");
            if (localResult != null) {
                return (String) localResult.result;
            }
            return buildUrl(cancelDoPath);
        }


        /**
         * Authorize URL under /passport/auth/, kept in AuthUrls rather than LoginUrls.
         */
        public static String getAuthorizeUrl() {
            PatchProxyResult localResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "29d9dea6d2335cc815ce92329d405765");
            if (localResult != null) {
                return (String) localResult.result;
            }
            return buildUrl(authorizePath);
        }

        /**
         * Login device delete URL under /passport/safe/.
         */
        public static String getLoginDeviceDelUrl() {
            PatchProxyResult localResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "c9d712dfd5f184719db59cc820103599");
            if (localResult != null) {
                return (String) localResult.result;
            }
            return buildUrl(loginDeviceDelPath);
        }

        /**
         * one_login URL; getOneLoginOnlyUrl and getOneLoginContinueUrl give its related paths.
         */
        public static String getOneLoginUrl() {
            PatchProxyResult localResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "7e20ce4b2f6d1eee81090face5c60cf2");
            if (localResult != null) {
                return (String) localResult.result;
            }
            return buildUrl(oneLoginPath);
        }

        /**
         * one_login_only URL from oneLoginOnlyPath.
         */
        public static String getOneLoginOnlyUrl() {
            PatchProxyResult localResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "e5edd2f7b58efacb56f18920191aff1f");
            if (localResult != null) {
                return (String) localResult.result;
            }
            return buildUrl(oneLoginOnlyPath);
        }

        /**
         * one_login_continue URL from oneLoginContinuePath.
         */
        public static String getOneLoginContinueUrl() {
            PatchProxyResult localResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "57fc2fd61b868eb8aea1ccf7064d85cc");
            if (localResult != null) {
                return (String) localResult.result;
            }
            return buildUrl(oneLoginContinuePath);
        }

        /**
         * Unversioned one_bind_mobile URL; the v2 getter follows.
         */
        public static String getOneBindMobileUrl() {
            PatchProxyResult localResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "281a7206e9096f1af5c3ec1ea3ddc9e9");
            if (localResult != null) {
                return (String) localResult.result;
            }
            return buildUrl(oneBindMobilePath);
        }

        /**
         * v2 one_bind_mobile URL, which adds /v2/ to the path above.
         */
        public static String getOneBindMobileV2Url() {
            PatchProxyResult localResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "15496ce2fc08a8d27b227069ca60da57");
            if (localResult != null) {
                return (String) localResult.result;
            }
            return buildUrl(oneBindMobileV2Path);
        }

        /**
         * Mobile bind login URL from mobileBindLoginPath.
         */
        public static String getMobileBindLoginUrl() {
            PatchProxyResult localResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "5eda4f482aa583eef84a87c47664a2c4");
            if (localResult != null) {
                return (String) localResult.result;
            }
            return buildUrl(mobileBindLoginPath);
        }

        /**
         * Logout-others URL under /passport/account/.
         */
        public static String getLogoutOthersUrl() {
            PatchProxyResult localResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "223e71fc23f66da89db0f84387efd711");
            if (localResult != null) {
                return (String) localResult.result;
            }
            return buildUrl(logoutOthersPath);
        }

        /**
         * Send-code URL, the first of the open API paths built here.
         */
        public static String getSendCodeUrl() {
            PatchProxyResult localResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "67ec29162dc83f4970d9a6deca3b5b65");
            if (localResult != null) {
                return (String) localResult.result;
            }
            return buildUrl(sendCodePath);
        }

        /**
         * SMS authorize URL from smsAuthorizePath.
         */
        public static String getSmsAuthorizeUrl() {
            PatchProxyResult localResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "cbe018d33bdc7f418e2d1087afac8bfe");
            if (localResult != null) {
                return (String) localResult.result;
            }
            return buildUrl(smsAuthorizePath);
        }

        /**
         * Authorize-only URL from authAuthorizeOnlyPath.
         */
        public static String getAuthAuthorizeOnlyUrl() {
            PatchProxyResult localResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "89a926b14f8e4a9d4b7f461685155e25");
            if (localResult != null) {
                return (String) localResult.result;
            }
            return buildUrl(authAuthorizeOnlyPath);
        }

        /**
         * Uses the AuthUrls open API path, not the /passport/auth/ path that LoginUrls builds
         * under the same method name.
         */
        public static String getBindWithMobileAuthorizeUrl() {
            PatchProxyResult localResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "d4e420504f9791afb8f022c8ef9a3d72");
            if (localResult != null) {
                return (String) localResult.result;
            }
            return buildUrl(bindWithMobileAuthorizePath);
        }


        /**
         * Mobile bind authorize URL from mobileBindAuthorizePath.
         */
        public static String getMobileBindAuthorizeUrl() {
            PatchProxyResult localResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "c7cbcea5bcdd5c69f55b1446abc18965");
            if (localResult != null) {
                return (String) localResult.result;
            }
            return buildUrl(mobileBindAuthorizePath);
        }

        /**
         * One-authorize URL from oneAuthorizePath.
         */
        public static String getOneAuthorizeUrl() {
            PatchProxyResult localResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "ed5848026511577088b887a536b8c70b");
            if (localResult != null) {
                return (String) localResult.result;
            }
            return buildUrl(oneAuthorizePath);
        }

        /**
         * Visitor authorize URL from visitorAuthorizePath.
         */
        public static String getVisitorAuthorizeUrl() {
            PatchProxyResult localResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "a30c2f7994bff4bba823f5f1a8d2f944");
            if (localResult != null) {
                return (String) localResult.result;
            }
            return buildUrl(visitorAuthorizePath);
        }

        /**
         * Visitor one-upgrade URL from visitorOneUpgradePath.
         */
        public static String getVisitorOneUpgradeUrl() {
            PatchProxyResult localResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "3eca999aad13e4476231a3fc668b18f8");
            if (localResult != null) {
                return (String) localResult.result;
            }
            return buildUrl(visitorOneUpgradePath);
        }

        /**
         * Visitor upgrade URL; its path adds a mobile/ segment inside the open API prefix.
         */
        public static String getMobileVisitorUpgradeUrl() {
            PatchProxyResult localResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "2c6dae4b31d2885806d04e0531fd048d");
            if (localResult != null) {
                return (String) localResult.result;
            }
            return buildUrl(mobileVisitorUpgradePath);
        }

        /**
         * Visitor upgrade status URL, the last path this holder builds.
         */
        public static String getCheckVisitorUpgradeUrl() {
            PatchProxyResult localResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "ad1a8d6372cc1a8ef06661bf46253844");
            if (localResult != null) {
                return (String) localResult.result;
            }
            return buildUrl(checkVisitorUpgradePath);
        }

    }
}
