/*
 * Implements the union bridge methods that web pages call to read app, device and account
 * parameters, send analytics events, fetch secure headers, show throttled toasts and watch
 * keyboard height. Methods that take a host first ask BridgeEventHandler whether that host may be
 * served and answer noPrivilege, or an empty callback, when it may not; sendLogV3 and trackHeader
 * make no such check. Parameters are gathered in two places: buildCommonParams returns a JSON
 * string, and putCommonParams fills an object supplied by the caller. The only mutable state is
 * lastToastTime, which every showToast call on one instance shares.
 */
package fennovio.optional.union;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.bytedance.reader_apk.PangolinSDK;
import com.bytedance.ttgame.tob.common.host.base.api.applog.IAppLogService;
import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger;
import com.bytedance.ttgame.tob.common.host.framework.util.AppInfoUtil;
import com.bytedance.ttgame.tob.common.host.framework.util.CustomToast;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.union.account.api.IAccountService;
import com.bytedance.ttgame.tob.optional.union.secure.api.ISecureService;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class UnionBridgeHandler {
    /**
     * Minimum gap between accepted toasts. lastToastTime starts at 0, so the first showToast
     * always passes the throttle.
     */
    private static final long toastIntervalMs = 200;
    private long lastToastTime = 0;

    static final String logTag = "aepm";

    /**
     * packaging common return data
     */
    @BridgeMethod(
            name = "getAppInfo",
            access = "public",
            mode = "SYNC"
    )
    public BridgeResult getAppInfo(@ParamMarker BridgeHost host) {
        // Every method here that takes a host passes it through ZeusTransformUtils before any
        // other use.
        host = (BridgeHost) ZeusTransformUtils.wrapperContextForParams(host, BridgeHost.class, "jaldalix.plugin.union");

        // A denied host gets unavailable before any device or account data is gathered.
        if (!BridgeEventHandler.INSTANCE.canHandle(host)) {
            return ResultFactory.unavailable("noPrivilege");
        }

        JSONObject responseJson = new JSONObject();

        try {
            final Activity activity = (Activity) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(host.getActivity(), "jaldalix.plugin.union"), Activity.class, "jaldalix.plugin.union");
            // The activity may be null; putCommonParams then leaves out channel but still fills
            // the other fields.
            putCommonParams(host, responseJson, BridgeEventHandler.INSTANCE.canHandle(host), activity);
            return ResultFactory.successWithJson(responseJson);
        } catch (Exception e) {
            e.printStackTrace();
            return ResultFactory.resultOf("get app info error");
        }
    }

    /**
     * send custom Log events
     * @param request request param
     */
    @BridgeMethod(
            name = "sendLogV3",
            mode = "SYNC"
    )
    public BridgeResult sendLogV3(@ParamMarker BridgeHost host, @BridgeParam(name = "__all_params__") JSONObject request) {
        host = (BridgeHost) ZeusTransformUtils.wrapperContextForParams(host, BridgeHost.class, "jaldalix.plugin.union");
        final JSONObject responseJson = new JSONObject();

        try {
            Activity activity = (Activity) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(host.getActivity(), "jaldalix.plugin.union"), Activity.class, "jaldalix.plugin.union");
            // A null activity makes sendLogEvent return false, so the reply is code 0 rather than
            // an error.
            final boolean result = sendLogEvent(activity, request);
            if (result) {
                responseJson.put("code", 1);
            } else {
                responseJson.put("code", 0);
            }
        } catch (Exception e) {
            // Only unexpected failures land here, because sendLogEvent catches its own parse
            // errors and returns false for them.
            return BridgeResult.Companion.create("error", responseJson);
        }

        return BridgeResult.Companion.create(responseJson, "success");
    }

    /**
     * get trackHead
     */
    @BridgeMethod(
            name = "trackHeader",
            mode = "SYNC"
    )
    public BridgeResult trackHeader() {

        // This method takes no host, so it runs no privilege check and returns the secure
        // service's header string under data.
        String secureHeaders = ((ISecureService)ZeusTransformUtils.preCheckCast(ServiceManager.getService(ISecureService.class), ISecureService.class, "jaldalix.plugin.union")).getSecureHeaders();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("data", secureHeaders);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ResultFactory.successWithJson(jsonObject);
    }

    /**
     * get commonHeader
     */
    @BridgeMethod(
            name = "getUnionCommonParams",
            mode = "SYNC"
    )
    public BridgeResult getCommonHeader(@ParamMarker BridgeHost host) {
        host = (BridgeHost) ZeusTransformUtils.wrapperContextForParams(host, BridgeHost.class, "jaldalix.plugin.union");

        if (!BridgeEventHandler.INSTANCE.canHandle(host)) {
            return ResultFactory.unavailable("noPrivilege");
        }
        // The parameters travel as a JSON string inside data, not as a nested object, so the page
        // has to parse them a second time.
        String unionCommonParams = buildCommonParams();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("data", unionCommonParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ResultFactory.successWithJson(jsonObject);
    }

    /**
     * Display Toast message
     * @param text Toast display text
     * @param type Toast type
     */
    @BridgeMethod(
            name = "showToast",
            mode = "SYNC"
    )
    public BridgeResult showToast(@ParamMarker BridgeHost host, @BridgeParam(name = "text") String text,
                                  @BridgeParam(name = "type") String type) {
        host = (BridgeHost) ZeusTransformUtils.wrapperContextForParams(host, BridgeHost.class, "jaldalix.plugin.union");

        if (!BridgeEventHandler.INSTANCE.canHandle(host)) {
            return ResultFactory.unavailable("noPrivilege");
        }

        // With a 200 ms interval, a call 150 ms after the last accepted one is rejected, while a
        // call 250 ms after it passes.
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastToastTime < toastIntervalMs) {
            return ResultFactory.resultOf("you can not show toast frequently");
        }
        // The time is recorded before the text check, so a request with empty text also starts a
        // new 200 ms window.
        lastToastTime = System.currentTimeMillis();
        if (TextUtils.isEmpty(text)) {
            return ResultFactory.resultOf("the text is null");
        }

        // The toast uses the application context from UnionManager rather than the host activity.
        CustomToast.showToast((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionManager.getInstance().getAppContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), text, type);
        return ResultFactory.defaultSuccess();
    }

    /**
     * keyboard listener
     */
    @BridgeMethod(
            name = "keyboardChangeListener",
            mode = "ASYNC"
    )
    public void keyboardChangeListener(@ParamMarker BridgeHost host) {
        host = (BridgeHost) ZeusTransformUtils.wrapperContextForParams(host, BridgeHost.class, "jaldalix.plugin.union");

        if (!BridgeEventHandler.INSTANCE.canHandle(host)) {
            // This method returns nothing, so a denied host is answered with an empty result
            // through the callback.
            host.setBridgeCallback(BridgeResult.Companion.createEmpty());
            return;
        }

        final Activity activity =
                (Activity) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(host.getActivity(), "jaldalix.plugin" +
                        ".union"), Activity.class, "jaldalix.plugin.union");
        // A missing activity is reported through the callback with an empty JSON object.
        if (activity == null) {
            host.setBridgeCallback(BridgeResult.Companion.create("Activity is null", new JSONObject()));
            return;
        }

        final BridgeHost callbackHost = host;
        // Each call builds a new KeyboardHeightObserver. Every show or hide event it reports goes
        // to the same host callback, so one request may get several replies.
        new KeyboardHeightObserver(activity, new KeyboardHeightObserver.KeyboardListener() {
            private final BridgeHost wrappedHost = (BridgeHost) ZeusTransformUtils.wrapperContextForParams(callbackHost, BridgeHost.class, "jaldalix.plugin" +
                    ".union");

            @Override
            public void onKeyboardShown(int keyboardHeight) {
                ALogger.d(logTag, "Show, keyboardHeight = [" + keyboardHeight + "]");
                JSONObject responseJson = new JSONObject();
                try {
                    responseJson.put("isShow", true);
                    responseJson.put("keyboardHeight", keyboardHeight);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                wrappedHost.setBridgeCallback(BridgeResult.Companion.create(responseJson, "success"));
            }

            @Override
            public void onKeyboardHidden(int keyboardHeight) {
                ALogger.d(logTag, "Hide, keyboardHeight = [" + keyboardHeight + "]");
                JSONObject responseJson = new JSONObject();
                try {
                    responseJson.put("isShow", false);
                    responseJson.put("keyboardHeight", keyboardHeight);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                wrappedHost.setBridgeCallback(BridgeResult.Companion.create(responseJson, "success"));
            }
        });
    }
    
    /**
     * Collects identifiers into a flat JSON object and returns it as a string. A failure at any
     * step, such as the package info lookup, stops the filling there, but the keys set before it
     * are still returned.
     */
    private String buildCommonParams() {
        final Context context = (Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionManager.getInstance().getAppContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union");
        JSONObject json = new JSONObject();

        try {
            // usdk_version is the first element of the host version pair; putCommonParams sends
            // the same value as gsdk_version.
            json.put("usdk_version", UnionManager.getInstance().getHostVersion().first);
            json.put("pkg_name", ((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionManager.getInstance().getAppContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union")).getPackageName());
            json.put("app_version", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
            json.put("game_type", CloudManager.getInstance().getGameType());
            json.put("device_model", Build.MODEL);
            String osVersion = Build.VERSION.RELEASE;
            // Release strings longer than 10 characters are cut to their first 10, so a
            // 12-character value loses its last two.
            if (osVersion != null && osVersion.length() > 10) {
                osVersion = osVersion.substring(0, 10);
            }
            json.put("os_version", osVersion);
            json.put("business_label", CloudManager.getInstance().getBusinessLabel());
            // app_id is left out entirely when no union config has been set.
            if (UnionManager.getInstance().getUnionConfig() != null) {
                json.put("app_id", UnionManager.getInstance().getUnionConfig().appId);
            }
            json.put("platform_app_id", "3176");
            json.put("passport_uid", UnionManager.getInstance().getUid());
            json.put("sdk_open_id", UnionManager.getInstance().getSdkOpenId());
            json.put("union_mode", UnionManager.getInstance().getUnionMode());
            json.put("is_osdk", true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return json.toString();
    }

    /**
     * Fills responseJson in place with locale, device, install, account, screen and environment
     * fields. The inner try swallows failures in its own block, so a failed locale or channel
     * lookup does not stop the later fields. A JSONException from the outer block is rethrown
     * unchecked through sneakyThrow, which getAppInfo turns into an error result.
     */
    public void putCommonParams(BridgeHost host, JSONObject responseJson, boolean addAccountInfo, Context iContext) {
        host = (BridgeHost) ZeusTransformUtils.wrapperContextForParams(host, BridgeHost.class, "jaldalix.plugin.union");
        iContext = (Context) ZeusTransformUtils.wrapperContextForParams(iContext, Context.class, "jaldalix.plugin.union");

        try {
            try {
                String osVersion = Build.VERSION.RELEASE;
                if (!TextUtils.isEmpty(osVersion) && osVersion.length() > 10) {
                    osVersion = osVersion.substring(0, 10);
                }
                responseJson.put("os_version", osVersion);
                responseJson.put("sdk_language", Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry());
                responseJson.put("app_region", Locale.getDefault().getCountry());
                responseJson.put("device_type", Build.MODEL);

                // channel is written only when there is a host with an activity; an empty lookup
                // result becomes bsdk.
                if (host != null && (Activity)ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(host.getActivity(), "jaldalix.plugin.union"), Activity.class, "jaldalix.plugin.union") != null) {
                    String channel = PangolinSDK.getChannel((Activity) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(host.getActivity(), "jaldalix.plugin.union"), Activity.class, "jaldalix.plugin.union"));
                    channel = TextUtils.isEmpty(channel) ? "bsdk" : channel;
                    responseJson.put("channel", channel);
                }

            } catch (Exception e) {
            }

            // platform and device_platform are fixed values for every request.
            responseJson.put("platform", "0");
            responseJson.put("install_id", UnionManager.getInstance().getIid());
            // req_id is the current time in milliseconds as a string, so two calls in the same
            // millisecond share it.
            responseJson.put("req_id", String.valueOf(System.currentTimeMillis()));
            // open_id and openudid both carry the SDK open id, and install_id and iid both carry
            // the install id.
            responseJson.put("open_id", UnionManager.getInstance().getSdkOpenId());
            responseJson.put("openudid", UnionManager.getInstance().getSdkOpenId());
            responseJson.put("version_name", AppInfoUtil.getAppVersionName((Context)ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionManager.getInstance().getAppContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union")));
            responseJson.put("language", Locale.getDefault().getLanguage());
            responseJson.put("device_id", UnionManager.getInstance().getDid());
            responseJson.put("iid", UnionManager.getInstance().getIid());
            responseJson.put("device_platform", "android");
            responseJson.put("access_token", UnionManager.getInstance().getUserTag());

            // For game type one, the stand-alone token is written here whatever its value. It is
            // written again below as mobile_access_token, but only when it is non-empty.
            if (CloudManager.getInstance().isGameTypeOne()) {
                responseJson.put("standard_alone_access_token",
                        ((IAccountService)ZeusTransformUtils.preCheckCast(ServiceManager.getService(IAccountService.class), IAccountService.class, "jaldalix.plugin.union")).getStandAlonePhoneLoginToken());
            }

            responseJson.put("gsdk_version", UnionManager.getInstance().getHostVersion().first);
            responseJson.put("channel_op", "bsdk");
            if (UnionManager.getInstance().getUnionConfig() != null) {
                responseJson.put("aid", UnionManager.getInstance().getUnionConfig().appId);
            }

            // With no user info, both userid_b and user_type are sent as empty strings rather than
            // left out.
            final UserInfo userInfo = ((IAccountService)ZeusTransformUtils.preCheckCast(ServiceManager.getService(IAccountService.class), IAccountService.class, "jaldalix.plugin.union")).getUserInfo();
            String userId = "";
            String userTypeName = "";
            if (userInfo != null) {
                userId = String.valueOf(userInfo.getUserId());
                userTypeName = userInfo.getUserTypeName();
            }
            responseJson.put("userid_b", userId);
            responseJson.put("user_type", userTypeName);

            // The concave height is truncated to an int before it is stored.
            responseJson.put("status_bar_height", (int)ConcaveScreenUtils.getConcaveHeight(iContext));
            responseJson.put("is_concave_screen", ConcaveScreenUtils.getConcaveFlag(iContext));

            if (CloudManager.getInstance().isGameTypeOne()) {
                final String standAlonePhoneLoginToken = ((IAccountService)ZeusTransformUtils.preCheckCast(ServiceManager.getService(IAccountService.class), IAccountService.class, "jaldalix.plugin.union")).getStandAlonePhoneLoginToken();
                if (!TextUtils.isEmpty(standAlonePhoneLoginToken)) {
                    responseJson.put("mobile_access_token", standAlonePhoneLoginToken);
                }
            }

            // Debug environment switches come from a private preferences file. The ppe flag is
            // applied after boe, so when both are on, x_tt_env ends up as ppe_usdk.
            if (iContext != null) {
                final SharedPreferences sp = iContext.getSharedPreferences("shared_prefs_doraemon", Context.MODE_PRIVATE);
                final boolean ppeFlag = sp.getBoolean("ppe_flag_open", false);

                if (sp.getBoolean("boe_flag_open", false)) {
                    // boe_header falls back to prod when the boe flag is on but no header was
                    // stored.
                    responseJson.put("x_tt_env", sp.getString("boe_header", "prod"));
                }

                if (ppeFlag) {
                    responseJson.put("x_tt_env", "ppe_usdk");
                    responseJson.put("x_use_ppe", "1");
                }
            }
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Routes an event by its name: names starting with osdk go to UnionManager.sendLog, and all
     * others go to the app log service's onEventV3. A request with no params sends nothing and
     * still counts as success. params must be a JSON object string, and a parse failure returns
     * false.
     */
    private boolean sendLogEvent(Context context, JSONObject logData) {
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        if (context == null) {
            return false;
        }

        final String logEventName = logData.optString("event");
        final String logEventParams = logData.optString("params");

        if (!TextUtils.isEmpty(logEventParams)) {
            try {
                if (!TextUtils.isEmpty(logEventName) && logEventName.startsWith("osdk")) {
                    final JSONObject logParams = new JSONObject(logEventParams);
                    UnionManager.getInstance().sendLog(false, logEventName, logParams);
                } else {
                    final JSONObject logParams = new JSONObject(logEventParams);
                    ((IAppLogService)ZeusTransformUtils.preCheckCast(ServiceManager.getService(IAppLogService.class), IAppLogService.class, "jaldalix.plugin.union")).onEventV3(logEventName, logParams);
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
