/*
 * Turns login, verification-code and third-party authorization outcomes into named events with
 * JSON payloads, and passes each one to the JsonResultCallback obtained from SdkRegistry. Most
 * public methods are thin wrappers that fix an event name and a few field values. They then
 * delegate to shared builders (reportPlatformEvent, reportLoginEvent, reportSendCodeEvent,
 * reportAuthResult), which fill the payload and call sendEvent. Builders write into the caller's
 * JSONObject when one is given and create a fresh one only for null. Every method first offers its
 * arguments to PatchProxy.proxy and returns early when that call gives back non-null.
 */
package jaldalix.optional.union;
import fennovio.optional.union.JsonResultCallback;
import fennovio.optional.union.PassportBaseResponse;
import fennovio.optional.union.CancellableCallback;
import fennovio.optional.union.SdkRegistry;
import fennovio.optional.union.UserProfile;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import org.json.JSONException;
import org.json.JSONObject;

// Builds the passport / login tracking events and hands them to the session manager.
public class LoginEventReporter {
    /**
     * Passed to every PatchProxy.proxy call in this class together with a per-method string key;
     * nothing in this class assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void reportLoginFinalize(String platform, String scene, boolean success, int code, String errorDesc, JSONObject json) {
        if (PatchProxy.proxy(new Object[]{platform, scene, new Byte(success ? (byte) 1 : (byte) 0), new Integer(code), errorDesc, json}, null,
                changeQuickRedirect, true, "33a186e1ea98e87e12e3f67bf3e22c28") != null) {
            return;
        }
        // No urlPath is passed, so the payload never has urlpath; errorDesc reaches errDesc only
        // when success is false and errorDesc is non-null.
        reportPlatformEvent("passport_login_finalize", null, platform, scene, success, code, errorDesc, json);
    }

    public static void reportOauthCallback(String platform, boolean success, int code, String errorDesc, JSONObject json) {
        if (PatchProxy.proxy(new Object[]{platform, new Byte(success ? (byte) 1 : (byte) 0), new Integer(code), errorDesc, json}, null,
                changeQuickRedirect, true, "c6aaecf497e21aa1033008ffafce1e20") != null) {
            return;
        }
        // The scene is always "auth" for this event, whatever the caller's context.
        reportPlatformEvent("passport_oauth_callback", null, platform, "auth", success, code, errorDesc, json);
    }

    public static void reportOauthSwitchClick(String platform, JSONObject json) {
        if (PatchProxy.proxy(new Object[]{platform, json}, null, changeQuickRedirect, true, "a98baaa85d333bd6f989ed4ea385e48e") != null) {
            return;
        }
        // Recorded as a failure under scene "cancel", so the payload carries result 0 and
        // errorCode 0 but never errDesc.
        reportPlatformEvent("passport_oauth_switch_click", null, platform, "cancel", false, 0, null, json);
    }

    public static void reportDialogShow(String platform, String scene, boolean success, int code, JSONObject json) {
        if (PatchProxy.proxy(new Object[]{platform, scene, new Byte(success ? (byte) 1 : (byte) 0), new Integer(code), json}, null,
                changeQuickRedirect, true, "6fdf3b340dc5b1a61395f2a7ec949e6e") != null) {
            return;
        }
        // Dialog events never carry errDesc, even on failure; only result and, on failure,
        // errorCode.
        reportPlatformEvent("passport_dialog_show", null, platform, scene, success, code, null, json);
    }

    public static void reportLoginEntrance(String position, JSONObject json) {
        if (PatchProxy.proxy(new Object[]{position, json}, null, changeQuickRedirect, true, "d0a3865d66e6b594737a871bece287df") != null) {
            return;
        }
        // Only login_position and sdkVersion end up in this payload, because Android's
        // JSONObject.put with a null value removes the key instead of storing it.
        reportLoginEvent("login_entrance", position, null, null, null, json);
    }

    public static void reportLoginPageShow(String position, String page, String platformList, JSONObject json) {
        if (PatchProxy.proxy(new Object[]{position, page, platformList, json}, null, changeQuickRedirect, true,
                "9c19ddf3004cf7ec253922253a67413f") != null) {
            return;
        }
        // page is written under login_page and platformList under login_platform_list;
        // login_platform receives null and is therefore left out.
        reportLoginEvent("login_page_show", position, page, platformList, null, json);
    }

    public static void reportLoginClick(String position, String page, String platform, JSONObject json) {
        if (PatchProxy.proxy(new Object[]{position, page, platform, json}, null, changeQuickRedirect, true,
                "b567bd1bd6969eb2474f1deb30ea9110") != null) {
            return;
        }
        // platform is passed in the fifth position, which reportLoginEvent writes under
        // login_platform; login_platform_list is left out.
        reportLoginEvent("login_click", position, page, null, platform, json);
    }

    public static void reportLoginClickResult(String position, String page, String platform, boolean success, int result, String errorMsg, JSONObject json) {
        if (PatchProxy.proxy(new Object[]{position, page, platform, new Byte(success ? (byte) 1 : (byte) 0), new Integer(result), errorMsg, json},
                null, changeQuickRedirect, true, "07bc8b9ecd4e6ab637a5e41664b3111d") != null) {
            return;
        }
        try {
            // The caller's JSONObject is reused when non-null, so these keys overwrite any
            // same-named ones it holds and the caller sees the additions afterwards.
            JSONObject rootObj = json == null ? new JSONObject() : json;
            rootObj.put("login_position", position);
            rootObj.put("login_page", page);
            rootObj.put("login_platform", platform);
            // Unlike the platform events, the outcome is a string; for example success=false,
            // result=5 gives login_result "fail", login_error_code 5 plus the message.
            if (success) {
                rootObj.put("login_result", "success");
            } else {
                rootObj.put("login_result", "fail");
                rootObj.put("login_error_code", result);
                rootObj.put("login_error_msg", errorMsg);
            }
            rootObj.put("sdkVersion", 2);
            sendEvent("login_click_result", rootObj);
        } catch (JSONException e) {
            // A JSONException stops the build before sendEvent, so the event is not sent; nothing
            // is rethrown to the caller.
            e.printStackTrace();
        }
    }

    public static void reportMobileCodeClick(String position, boolean success, int result, String errorMsg, JSONObject json) {
        if (PatchProxy.proxy(new Object[]{position, new Byte(success ? (byte) 1 : (byte) 0), new Integer(result), errorMsg, json}, null,
                changeQuickRedirect, true, "deb9c8b0b8519372e3b902c2a3ec5df4") != null) {
            return;
        }
        // The outcome is encoded by reportSendCodeEvent as result_value 1 or 0.
        reportSendCodeEvent("mobile_code_click", position, success, result, errorMsg, json);
    }

    public static void reportMobileCodeInput(String position, JSONObject json) {
        if (PatchProxy.proxy(new Object[]{position, json}, null, changeQuickRedirect, true, "c427a932fb14c4a8ca3b6bc066163d5e") != null) {
            return;
        }
        try {
            // The input event records only where the code was entered, with no outcome fields.
            JSONObject rootObj = json == null ? new JSONObject() : json;
            rootObj.put("sendcode_position", position);
            rootObj.put("sdkVersion", 2);
            sendEvent("mobile_code_input", rootObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void reportMobileCodeSubmit(String position, boolean success, int result, String errorMsg, JSONObject json) {
        if (PatchProxy.proxy(new Object[]{position, new Byte(success ? (byte) 1 : (byte) 0), new Integer(result), errorMsg, json}, null,
                changeQuickRedirect, true, "f86d7735a0ef8dce5de483639d7e68aa") != null) {
            return;
        }
        // Shares its payload shape with reportMobileCodeClick; only the event name differs.
        reportSendCodeEvent("mobile_code_submit", position, success, result, errorMsg, json);
    }

    /**
     * The keys do not follow the parameter names: source goes to login_position, platform to
     * login_page, code to login_platform, and platformList to login_platform_list; a null argument
     * drops its key.
     */
    public static void reportLoginEvent(String action, String source, String platform, String platformList, String code, JSONObject json) {
        if (PatchProxy.proxy(new Object[]{action, source, platform, platformList, code, json}, null, changeQuickRedirect, true,
                "9b9003b3087278d772cbce12d2346b1b") != null) {
            return;
        }
        try {
            JSONObject rootObj = json == null ? new JSONObject() : json;
            rootObj.put("login_position", source);
            rootObj.put("login_page", platform);
            rootObj.put("login_platform", code);
            rootObj.put("login_platform_list", platformList);
            rootObj.put("sdkVersion", 2);
            sendEvent(action, rootObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * code carries the error message, which is written only on failure; for example success=false,
     * result=3 gives result_value 0, sendcode_error_code 3 and sendcode_error_msg code.
     */
    public static void reportSendCodeEvent(String action, String source, boolean success, int result, String code, JSONObject json) {
        if (PatchProxy.proxy(new Object[]{action, source, new Byte(success ? (byte) 1 : (byte) 0), new Integer(result), code, json}, null,
                changeQuickRedirect, true, "865d87add414ffeddc748eaa93d76330") != null) {
            return;
        }
        try {
            JSONObject rootObj = json == null ? new JSONObject() : json;
            rootObj.put("sendcode_position", source);
            if (success) {
                rootObj.put("result_value", 1);
            } else {
                rootObj.put("result_value", 0);
                rootObj.put("sendcode_error_code", result);
                rootObj.put("sendcode_error_msg", code);
            }
            rootObj.put("sdkVersion", 2);
            sendEvent(action, rootObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Central builder for platform events: result is 1 or 0, and on failure errorCode is always
     * written while errDesc is written only for a non-null errorDesc; a null platform or scene
     * drops its key.
     */
    public static void reportPlatformEvent(String action, String urlPath, String platform, String scene, boolean success, int code, String errorDesc, JSONObject json) {
        if (PatchProxy.proxy(new Object[]{action, urlPath, platform, scene, new Byte(success ? (byte) 1 : (byte) 0), new Integer(code), errorDesc, json},
                null, changeQuickRedirect, true, "a6f2aa524a8b5048c46aebd729ff1302") != null) {
            return;
        }
        try {
            JSONObject rootObj = json == null ? new JSONObject() : json;
            rootObj.put("platform", platform);
            rootObj.put("scene", scene);
            // TextUtils.isEmpty treats null and "" alike, so an empty path adds no urlpath key.
            if (!TextUtils.isEmpty(urlPath)) {
                rootObj.put("urlpath", urlPath);
            }
            if (success) {
                rootObj.put("result", 1);
            } else {
                rootObj.put("result", 0);
                rootObj.put("errorCode", code);
                if (errorDesc != null) {
                    rootObj.put("errDesc", errorDesc);
                }
            }
            rootObj.put("sdkVersion", 2);
            sendEvent(action, rootObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void reportResponseWithCallback(String code, String platform, String scene, PassportBaseResponse resp, CancellableCallback cc) {
        if (PatchProxy.proxy(new Object[]{code, platform, scene, resp, cc}, null, changeQuickRedirect, true,
                "a7822adbbe1109cd5997794df7fff0e5") != null) {
            return;
        }
        // Extra fields come from cc.parseJson, keyed by the event name; with no callback the
        // payload starts empty.
        JSONObject json = cc == null ? null : cc.parseJson(code);
        reportResponse(code, platform, scene, resp, json);
    }

    /**
     * code is the event name here and is forwarded as reportPlatformEvent's action.
     */
    public static void reportResponse(String code, String platform, String scene, PassportBaseResponse resp, JSONObject exts) {
        if (PatchProxy.proxy(new Object[]{code, platform, scene, resp, exts}, null, changeQuickRedirect, true,
                "0076d0f8fb3bcf39f67e4b14b5dae873") != null) {
            return;
        }
        String extra;
        if (resp != null) {
            // The session id is preferred as the description, and resp.description is used only
            // when sessionId is null or empty.
            String desc = TextUtils.isEmpty(resp.sessionId) ? resp.description : resp.sessionId;
            if (ZeusTransformUtils.instanceOf(resp, UserProfile.class)) {
                // Only responses that are UserProfile instances contribute the extra logout_from
                // field, taken from avatarUrl when it is non-empty.
                UserProfile user = (UserProfile) ZeusTransformUtils.preCheckCast(resp, UserProfile.class, "jaldalix.plugin.union");
                extra = user.avatarUrl;
                if (!TextUtils.isEmpty(extra)) {
                    try {
                        // exts is created only when there is a value to add, so a null exts stays
                        // null otherwise.
                        if (exts == null) {
                            exts = new JSONObject();
                        }
                        exts.put("logout_from", extra);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            // The outcome and error code come from resp.success and resp.subErrorCode, not from
            // errorCode.
            reportPlatformEvent(code, resp.urlPath, platform, scene, resp.success, resp.subErrorCode, desc, exts);
            return;
        }
        // A null response is reported as a failure with errorCode -1 and no urlpath or errDesc.
        reportPlatformEvent(code, null, platform, scene, false, -1, null, exts);
    }

    public static void reportAuthResult(String action, String platform, String scene, int result, String errCode, String errDesc, boolean cancel, JSONObject json) {
        if (PatchProxy.proxy(new Object[]{action, platform, scene, new Integer(result), errCode, errDesc, new Byte(cancel ? (byte) 1 : (byte) 0), json},
                null, changeQuickRedirect, true, "01e32329691fe4252f6aa9fafbc74f90") != null) {
            return;
        }
        // result is written as given instead of being derived from a boolean, and errCode and
        // errDesc are optional strings added only when non-null.
        try {
            JSONObject rootObj = json == null ? new JSONObject() : json;
            rootObj.put("platform", platform);
            rootObj.put("result", result);
            rootObj.put("scene", scene);
            if (errCode != null) {
                rootObj.put("errCode", errCode);
            }
            if (errDesc != null) {
                rootObj.put("errDesc", errDesc);
            }
            // Cancellation is recorded only on a failed result; for example result=0 with
            // cancel=true adds errorCancel true, while result=1 with cancel=true adds nothing.
            if (result == 0 && cancel) {
                rootObj.put("errorCancel", cancel);
            }
            rootObj.put("sdkVersion", 2);
            sendEvent(action, rootObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void reportOauthCallbackResult(String platform, String scene, int result, String errCode, String errDesc, boolean cancel, JSONObject json) {
        if (PatchProxy.proxy(new Object[]{platform, scene, new Integer(result), errCode, errDesc, new Byte(cancel ? (byte) 1 : (byte) 0), json},
                null, changeQuickRedirect, true, "af872e9aabfd7c6b20280d8ad528b033") != null) {
            return;
        }
        // Uses the same event name as reportOauthCallback but takes the richer auth-result payload
        // with string error codes.
        reportAuthResult("passport_oauth_callback", platform, scene, result, errCode, errDesc, cancel, json);
    }

    public static void reportResult(String action, PassportBaseResponse resp, JSONObject json) {
        if (PatchProxy.proxy(new Object[]{action, resp, json}, null, changeQuickRedirect, true, "7499fc69582e7f8966368616739e9205") != null) {
            return;
        }
        try {
            JSONObject rootObj = json == null ? new JSONObject() : json;
            // On failure errCode comes from resp.errorCode and errDesc from resp.sessionId; this
            // payload gets no sdkVersion.
            if (resp.success) {
                rootObj.put("result", 1);
            } else {
                rootObj.put("result", 0);
                rootObj.put("errCode", resp.errorCode);
                rootObj.put("errDesc", resp.sessionId);
            }
            sendEvent(action, rootObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void reportRequestFailure(String action, String urlPath, String code, String extra) {
        if (PatchProxy.proxy(new Object[]{action, urlPath, code, extra}, null, changeQuickRedirect, true,
                "cc3ae879638cdb2bc19ecdb88720b8fe") != null) {
            return;
        }
        try {
            // Always starts from a fresh object, and code is written under logid, not under an
            // error key.
            JSONObject rootObj = new JSONObject();
            if (!TextUtils.isEmpty(code)) {
                rootObj.put("logid", code);
            }
            if (!TextUtils.isEmpty(urlPath)) {
                rootObj.put("urlpath", urlPath);
            }
            rootObj.put("sdkVersion", 2);
            if (!TextUtils.isEmpty(extra)) {
                rootObj.put("extra", extra);
            }
            // Request failures are always recorded with result 0.
            rootObj.put("result", 0);
            sendEvent(action, rootObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void reportFailure(String action, JSONObject json) {
        if (PatchProxy.proxy(new Object[]{action, json}, null, changeQuickRedirect, true, "d0520990d5e9e2b345a6b5e31a054450") != null) {
            return;
        }
        try {
            JSONObject rootObj = json == null ? new JSONObject() : json;
            // Only result 0 is added to whatever the caller supplied; sdkVersion is not set.
            rootObj.put("result", 0);
            sendEvent(action, rootObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void reportPlatformFailure(String action, String urlPath, String errorDesc, JSONObject json) {
        if (PatchProxy.proxy(new Object[]{action, urlPath, errorDesc, json}, null, changeQuickRedirect, true,
                "8bd8b1ff18518ddef2327a8e61a610ff") != null) {
            return;
        }
        // Platform and scene are null, so those keys are dropped, and errorCode is fixed at -1.
        reportPlatformEvent(action, urlPath, null, null, false, -1, errorDesc, json);
    }

    public static void reportCallbackResult(String action, PassportBaseResponse resp, JSONObject json) {
        if (PatchProxy.proxy(new Object[]{action, resp, json}, null, changeQuickRedirect, true, "eb93b94dc9342c40ab442c37cbc2b813") != null) {
            return;
        }
        try {
            JSONObject rootObj = json == null ? new JSONObject() : json;
            // Builds exactly the same payload as reportResult, including errDesc taken from
            // resp.sessionId.
            if (resp.success) {
                rootObj.put("result", 1);
            } else {
                rootObj.put("result", 0);
                rootObj.put("errCode", resp.errorCode);
                rootObj.put("errDesc", resp.sessionId);
            }
            sendEvent(action, rootObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static void sendEvent(String key, JSONObject json) {
        if (PatchProxy.proxy(new Object[]{key, json}, null, changeQuickRedirect, true, "bd16f7dc8ff4b157e8370ae96cc152fa") != null) {
            return;
        }
        // The receiver is looked up again on every event, not cached.
        JsonResultCallback sessionManager = SdkRegistry.getConfig().getSettings();
        // Without a registered receiver the event is silently dropped; the payload has already
        // been written into the caller's object by then.
        if (sessionManager != null) {
            sessionManager.onJsonResult(key, json);
        }
    }
}
