package cn.com.chinatelecom.account.api.report;

import android.content.Context;
import android.net.Network;

import cn.com.chinatelecom.account.api.AuthType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The request's clock and auth-type name, and the reading of the carrier's answer.
 */
public final class RequestUtil {
    public static String authTypeName(int authType) {
        return authType == AuthType.PRIMARY ? "PRIMARY" : "SECONDARY";
    }

    public static long currentTime(Context context) {
        return System.currentTimeMillis();
    }

    /**
     * The answer as JSON (its result code, message and data); an answer that is no JSON object is
     * the request error result.
     */
    public static JSONObject parseResponse(Context context, String response, String key, Network network,
            boolean report, String reqId) {
        try {
            JSONObject json = new JSONObject(response);
            if (report) {
                ReportManager.appendResponse(reqId, new JSONObject(response), response.length() + "B");
            }
            return json;
        } catch (JSONException | NullPointerException e) {
            ReportManager.getRecord(reqId).addEvent("bad answer");
            return ErrorCodes.requestErrorResult();
        }
    }
}
