/*
 * Exposes two synchronous, public JS bridge methods that let web content start account flows. Both
 * run the same gate in order: bridge permission for the calling host, a non-null context, a
 * logged-in user according to IAccountService, then a method-specific check; each failed step
 * returns an error BridgeResult with a fixed message. The constructor fetches the bridge handler
 * from IWebViewService and keeps a wrapped context, which both methods pass on to IAccountService.
 * A success result only means the flow was started, because its outcome is never returned to the
 * page.
 */
package fennovio.optional.union;

import android.content.Context;
import android.util.Log;

import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.union.account.api.IAccountService;
import com.bytedance.ttgame.tob.optional.union.api.account.IAccountCallback;
import com.bytedance.ttgame.tob.optional.union.api.account.UserInfoResult;
import com.bytedance.ttgame.tob.optional.union.webview.api.IWebViewService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import org.json.JSONObject;

/**
 * JS bridge methods for account actions.
 */
public class AccountBridgeHandler implements UnionMarkerInterface {

    public static ChangeQuickRedirect patchRedirect;

    /**
     * Its value is the same string as the literal login way that onGetCouponsFailed passes to
     * openDeviceUpgradePanel.
     */
    public static final String OTHER_LOGIN_WAY = "other";
    private static final String ON_GET_COUPONS_FAILED = "onGetCouponsFailed";
    private static final String OPEN_REAL_NAME_VERIFY = "openRealNameVerify";
    /**
     * Used for the permission check that every bridge call passes first.
     */
    private JsBridgeHandler bridgeHandler;
    private Context context;

    public AccountBridgeHandler(Context context) {
        // The incoming context is wrapped for the plugin first, then wrapped again before it is
        // stored; the stored one is what both methods hand to IAccountService.
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        this.bridgeHandler = ((IWebViewService) ZeusTransformUtils.preCheckCast(ServiceManager.getService(IWebViewService.class), IWebViewService.class, "jaldalix.plugin.union")).getBridgePlatformHandler();
        this.context = ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union");
    }

    /**
     * Handles a failed coupon fetch by opening either the stand-alone phone login popup or the
     * device upgrade panel, but only for a logged-in user and error code 5106.
     */
    @BridgeMethod(name = ON_GET_COUPONS_FAILED, privilege = "public", sync = "SYNC")
    public BridgeResult onGetCouponsFailed(@ParamMarker BridgeHost bridgeContext, @BridgeParam(name = "errorCode") int errorCode, @BridgeParam(name = "errorMessage") String errorMessage) {

        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{bridgeContext, new Integer(errorCode), errorMessage}, this, patchRedirect, false, "dda31bf99a52d31477f736b473595ec0");
        if (proxy != null) {
            return (BridgeResult) proxy.result;
        }

        bridgeContext = (BridgeHost) ZeusTransformUtils.wrapperContextForParams(bridgeContext, BridgeHost.class, "jaldalix.plugin.union");
        // A host without bridge permission gets the no-permission result before any other check
        // runs.
        if (!(this.bridgeHandler).canHandle(bridgeContext)) {
            return BridgeResult.Builder.createNoPermissionResult();
        }
        if (this.context == null) {
            return buildFailResult("open device upgrade panel fail, the context is null");
        }
        if (!((IAccountService) ZeusTransformUtils.preCheckCast(ServiceManager.getService(IAccountService.class), IAccountService.class, "jaldalix.plugin.union")).isLogin()) {
            return buildFailResult("open device upgrade panel fail, the user is not login");
        }
        // Any code other than 5106 ends the call with an error result, even for a logged-in user.
        if (errorCode != 5106) {
            return buildFailResult("open device upgrade panel fail, the error code is not 5106");
        }
        // For game type one, the page's errorMessage becomes the popup prompt and the callback is
        // null, so nobody receives that login's result; for other game types, the device upgrade
        // panel opens with login way "other".
        if (CloudManager.getInstance().isGameTypeOne()) {
            ((IAccountService) ZeusTransformUtils.preCheckCast(ServiceManager.getService(IAccountService.class), IAccountService.class, "jaldalix.plugin.union")).startStandAlonePhoneLogin(this.context, errorMessage, null);
        } else {
            ((IAccountService) ZeusTransformUtils.preCheckCast(ServiceManager.getService(IAccountService.class), IAccountService.class, "jaldalix.plugin.union")).openDeviceUpgradePanel(this.context, 1, "other", false);
        }
        // This success message is used for both branches, including the phone login popup.
        return buildSuccessResult("open device upgrade panel success");
    }

    @BridgeMethod(name = OPEN_REAL_NAME_VERIFY, privilege = "public", sync = "SYNC")
    public BridgeResult openRealNameVerify(@ParamMarker BridgeHost bridgeContext) {

        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{bridgeContext}, this, patchRedirect, false, "51914c6ba200c0daae4d546b14251c91");
        if (proxy != null) {
            return (BridgeResult) proxy.result;
        }

        bridgeContext = (BridgeHost) ZeusTransformUtils.wrapperContextForParams(bridgeContext, BridgeHost.class, "jaldalix.plugin.union");
        if (!(this.bridgeHandler).canHandle(bridgeContext)) {
            return BridgeResult.Builder.createNoPermissionResult();
        }
        if (this.context == null) {
            return buildFailResult("open real name verify fail, the context is null");
        }
        if (!((IAccountService) ZeusTransformUtils.preCheckCast(ServiceManager.getService(IAccountService.class), IAccountService.class, "jaldalix.plugin.union")).isLogin()) {
            return buildFailResult("open real name verify  fail, the user is not login");
        }
        // When isPrivacyAgreed returns true, the call stops with the already-verified message and
        // no panel opens.
        if (UnionManager.getInstance().isPrivacyAgreed()) {
            return buildFailResult("You have been verified by your real name");
        }
        ((IAccountService) ZeusTransformUtils.preCheckCast(ServiceManager.getService(IAccountService.class), IAccountService.class, "jaldalix.plugin.union")).realNameVerify(this.context, 2, 0, new IAccountCallback() {
            public static ChangeQuickRedirect patchRedirect;

            // Both outcomes are only logged under the OPEN_REAL_NAME_VERIFY tag; nothing is sent
            // back to the page.
            @Override
            public void onFailed(Object result) {
                if (PatchProxy.proxy(new Object[]{result}, this, patchRedirect, false, "dae2bad6b48fbbbec32af0003bfcb1b0") != null) {
                    return;
                }
                // The raw result is cast to UserInfoResult through preCheckCast before it reaches
                // the handler.
                handleFailure((UserInfoResult) ZeusTransformUtils.preCheckCast(result, UserInfoResult.class, "jaldalix.plugin.union"));
            }

            @Override
            public void onSuccess(Object result) {
                if (PatchProxy.proxy(new Object[]{result}, this, patchRedirect, false, "ca9cf791df9c484128935380de063dd7") != null) {
                    return;
                }
                handleSuccess((UserInfoResult) ZeusTransformUtils.preCheckCast(result, UserInfoResult.class, "jaldalix.plugin.union"));
            }

            public void handleSuccess(UserInfoResult result) {
                if (PatchProxy.proxy(new Object[]{result}, this, patchRedirect, false, "f2dbccbca3c6e802e7ff55afc6953f87") != null) {
                    return;
                }
                Log.i(OPEN_REAL_NAME_VERIFY, "real name verify success");
            }

            public void handleFailure(UserInfoResult result) {
                if (PatchProxy.proxy(new Object[]{result}, this, patchRedirect, false, "992c73ad016496cca01a41a60e369513") != null) {
                    return;
                }
                Log.i(OPEN_REAL_NAME_VERIFY, "real name verify fail");
            }
        });
        // Returned right after realNameVerify is called, before either callback method runs.
        return buildSuccessResult("open real name verify panel success");
    }

    private BridgeResult buildFailResult(String msg) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{msg}, this, patchRedirect, false, "b42d69035ba25b55b5306b35f2d766e9");
        if (proxy != null) {
            return (BridgeResult) proxy.result;
        }
        // Error results carry the message and an empty JSON data object.
        return BridgeResult.Builder.createErrorResult(msg, new JSONObject());
    }

    private BridgeResult buildSuccessResult(String msg) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{msg}, this, patchRedirect, false, "4a3b1a02247dbe98194939d042f0e48b");
        if (proxy != null) {
            return (BridgeResult) proxy.result;
        }
        // The success builder takes the data object first and the message second, the reverse of
        // the error builder.
        return BridgeResult.Builder.createSuccessResult(new JSONObject(), msg);
    }
}
