/*
 * Keeps bind-card logging context in static fields and turns it into event payloads. Callers set
 * flags through the setBindCardBizLogParams overloads and the small setters. Values persist until
 * they are overwritten, so each later read or report sees whatever the last setter left.
 * getBindCardBizLogParams packs the numeric flags and source into a new JSONObject. doReport tags
 * the first payload with a process id and then sends the event to CJPayCallBackCenter. The
 * SourceType getters fall back to defaults while no type has been set.
 */
package com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.utils;

import android.text.TextUtils;

import com.android.ttcjpaysdk.base.CJPayCallBackCenter;
import com.android.ttcjpaysdk.base.service.ICJPayBindCardService.SourceType;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import org.json.JSONException;
import org.json.JSONObject;

public class CJPayBindCardLogUtils {
    /**
     * Read and written only through getBindSourceType and setBindSourceType; it is not included in
     * the JSON built by getBindCardBizLogParams.
     */
    private static int bindSourceType = 0;
    public static ChangeQuickRedirect changeQuickRedirect;
    private static int haspass = 0;
    private static int is_auth = 0;
    /**
     * Reset to false by the two shorter setBindCardBizLogParams overloads, so only the
     * five-argument overload can set it true through them.
     */
    private static boolean is_bindcardwithpay = false;
    private static int is_onestep = 0;
    private static int is_showPhone = 0;
    private static int needIdentify = 0;
    private static String source = "";
    /**
     * Null until a setter supplies a SourceType; the getters below substitute defaults while it is
     * null.
     */
    private static SourceType type;

    /**
     * Sets every tracked flag except is_auth, is_showPhone and source, which keep whatever values
     * earlier calls left.
     */
    public static void setBindCardBizLogParams(int needIdentify, int hasPass, int isOneStep, SourceType sourceType, boolean bindCardWithPay) {
        // The boolean is boxed as a Byte of 1 or 0 to fit the proxy's argument array.
        if (PatchProxy.proxy(new Object[]{new Integer(needIdentify), new Integer(hasPass), new Integer(isOneStep), sourceType, new Byte(bindCardWithPay ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "25a2909d4edd33eadfd1a4686021011e") != null) {
            return;
        }
        CJPayBindCardLogUtils.needIdentify = needIdentify;
        haspass = hasPass;
        is_onestep = isOneStep;
        type = sourceType;
        setIsBindCardWithPay(bindCardWithPay);
    }

    /**
     * Leaves type unchanged, so a source type from an earlier call still applies, and forces the
     * with-pay flag to false.
     */
    public static void setBindCardBizLogParams(int needIdentify, int hasPass, int isOneStep) {
        if (PatchProxy.proxy(new Object[]{new Integer(needIdentify), new Integer(hasPass), new Integer(isOneStep)}, null, changeQuickRedirect, true, "1e94c16556bea4fd1ebfcdf69269217b") != null) {
            return;
        }
        CJPayBindCardLogUtils.needIdentify = needIdentify;
        haspass = hasPass;
        is_onestep = isOneStep;
        setIsBindCardWithPay(false);
    }

    /**
     * Leaves the three numeric flags unchanged and forces the with-pay flag to false.
     */
    public static void setBindCardBizLogParams(SourceType sourceType) {
        if (PatchProxy.proxy(new Object[]{sourceType}, null, changeQuickRedirect, true, "80d54e6ab32bc2c8350502656e88323c") != null) {
            return;
        }
        type = sourceType;
        setIsBindCardWithPay(false);
    }

    public static void setAuthAndShowPhoneParams(int isAuth, int isShowPhone) {
        is_auth = isAuth;
        is_showPhone = isShowPhone;
    }

    public static void setSource(String newSource) {
        source = newSource;
    }

    public static String getSource() {
        return source;
    }

    public static int getIsAuth() {
        return is_auth;
    }

    public static int getIsShowPhone() {
        return is_showPhone;
    }

    public static void doReport(String event, JSONObject... params) {
        if (PatchProxy.proxy(new Object[]{event, params}, null, changeQuickRedirect, true, "b6ba57c7fe5db2960b514f57d1b79440") != null) {
            return;
        }
        // Attach the current bind-card process id to the first params object, if one is configured
        try {
            // Any exception in this block, such as from an empty params array or a failing config
            // lookup, is swallowed, so the event below is still sent. Only a non-empty process_id
            // is written, and only into the first payload.
            if (params[0] != null) {
                String processId = CJPayBindCardManager.getPayNewCardCallback().getPayNewCardConfigs().optString("process_id");
                if (!TextUtils.isEmpty(processId)) {
                    params[0].put("process_id", processId);
                }
            }
        } catch (Exception e) {
        }
        // onEvent receives the same array, so a process_id added above travels with the event.
        CJPayCallBackCenter.getInstance().onEvent(event, params);
    }

    public static JSONObject getBindCardBizLogParams() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "add4e54d8d03b8c3bf7cb86466ae3068");
        if (result != null) {
            return (JSONObject) result.result;
        }
        JSONObject params = new JSONObject();
        try {
            params.put("needidentify", needIdentify);
            params.put("haspass", haspass);
            params.put("is_onestep", is_onestep);
            // show_onestep is written as 0 on every call, whatever the stored state.
            params.put("show_onestep", 0);
            params.put("is_auth", is_auth);
            params.put("is_showphone", is_showPhone);
            // source is left out when empty, so after setSource("") the key is absent, not an
            // empty string.
            if (!TextUtils.isEmpty(source)) {
                params.put("source", source);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    public static String getBindCardBizSource() {
        if (type != null) {
            return type.mDesc;
        }
        return "";
    }

    public static int getBindCardBizType() {
        if (type != null) {
            return type.mType;
        }
        return 0;
    }

    public static SourceType getSourceType() {
        if (type != null) {
            return type;
        }
        // With no type set, callers treat the flow as SourceType.Pay, while getBindCardBizType
        // returns 0 and getBindCardBizSource returns an empty string for the same case.
        return SourceType.Pay;
    }

    public static boolean getIsBindCardWithPay() {
        return is_bindcardwithpay;
    }

    public static void setIsBindCardWithPay(boolean bindCardWithPay) {
        is_bindcardwithpay = bindCardWithPay;
    }

    public static int getBindSourceType() {
        return bindSourceType;
    }

    public static void setBindSourceType(int sourceType) {
        bindSourceType = sourceType;
    }
}
