package fennovio.optional.union;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonObject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON and toast helpers of the pay flow: turns a gson object into an org.json one and shows a
 * short message.
 */
public class PayJsonUtils {

    public static JSONObject toJsonObject(JsonObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        try {
            return new JSONObject(jsonObject.toString());
        } catch (JSONException e) {
            return null;
        }
    }

    public static void showToast(Context context, String text) {
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        ToastHelper.showToastText(context, text);
    }
}
