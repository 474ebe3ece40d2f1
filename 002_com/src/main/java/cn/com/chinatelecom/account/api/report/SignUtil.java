package cn.com.chinatelecom.account.api.report;

import android.content.Context;
import android.net.Uri;

import cn.com.chinatelecom.account.api.CtAuth;
import cn.com.chinatelecom.account.api.util.HexUtils;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The carrier's token URLs and the signed request bodies: the app id, time and parameters, signed
 * with HMAC-SHA256 under the app secret.
 */
public final class SignUtil {
    private static final String PRIMARY_URL = "https://open.ctaccount.example/api/netauth/precode";
    private static final String SECONDARY_URL = "https://open.ctaccount.example/api/netauth/token";

    public static String primaryUrl() {
        return PRIMARY_URL;
    }

    public static String secondaryUrl() {
        return SECONDARY_URL;
    }

    static String hmac(String secret, String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec((secret == null ? "" : secret).getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return HexUtils.toHex(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            return "";
        }
    }

    private static String body(String appId, String appSecret, String params, long time, String format) {
        String text = (appId == null ? "" : appId) + time + (params == null ? "" : params);
        String form = new Uri.Builder()
                .appendQueryParameter("appId", appId == null ? "" : appId)
                .appendQueryParameter("timeStamp", String.valueOf(time))
                .appendQueryParameter("params", params == null ? "" : params)
                .appendQueryParameter("format", format == null ? "" : format)
                .appendQueryParameter("sign", hmac(appSecret, text))
                .build().getEncodedQuery();
        JSONObject signed = new JSONObject();
        try {
            signed.put("p", form);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return signed.toString();
    }

    public static String signPrimary(Context context, String appId, String appSecret, String params, long time, String format) {
        return body(appId, appSecret, params, time, format);
    }

    public static String signSecondary(Context context, String appId, String appSecret, String params, long time, String format) {
        return body(appId, appSecret, params, time, format);
    }

    /** The parameters with the time and their signature under the app's secret appended. */
    public static String sign(Context context, long time, String params) {
        return params + "&timeStamp=" + time + "&sign=" + hmac(CtAuth.mAppSecret, params + time);
    }
}
