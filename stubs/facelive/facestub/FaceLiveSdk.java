// Stand-in for the face SDK (the device-side live face check the payment SDK asks for through
// TTCJPayDoFaceLive): there is no camera, so a plain dialog asks who is in front of it. The account
// holder passes the check, anyone else is refused, and back cancels. A check asked without its
// ticket (handed out by the face check server) is refused at once. A passed check answers face
// data made from the ticket and scene it was given; no ticket is made up here.
package facestub;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Base64;

import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayDoFaceLive;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;

public class FaceLiveSdk implements TTCJPayDoFaceLive {
    /** The error code of a check the user left. */
    static final String CODE_CANCEL = "-1006";
    static final String CODE_REFUSED = "-1001";
    static final String CODE_NO_TICKET = "-1002";

    @Override
    public void doFaceLive(Activity activity, Map<String, String> bizData, TTCJPayFaceLiveCallback callback) {
        String ticket = bizData == null ? null : bizData.get("ticket");
        if (ticket == null || ticket.isEmpty() || activity == null || activity.isFinishing()) {
            callback.onResult(refused(CODE_NO_TICKET, "人脸识别未能开始"));
            return;
        }
        boolean[] answered = {false};
        new AlertDialog.Builder(activity)
                .setTitle("人脸识别")
                .setMessage("请正对屏幕：镜头前是谁？")
                .setPositiveButton("账户本人", (dialog, which) -> answer(answered, callback, passed(bizData)))
                .setNegativeButton("其他人", (dialog, which) -> answer(answered, callback, refused(CODE_REFUSED, "人脸比对未通过")))
                .setOnCancelListener(dialog -> answer(answered, callback, refused(CODE_CANCEL, "")))
                .show();
    }

    private static void answer(boolean[] answered, TTCJPayFaceLiveCallback callback, JSONObject result) {
        if (!answered[0]) {
            answered[0] = true;
            callback.onResult(result);
        }
    }

    private static JSONObject passed(Map<String, String> bizData) {
        try {
            String data = new JSONObject().put("ticket", bizData.get("ticket")).put("scene", bizData.get("scene"))
                    .put("cert_app_id", bizData.get("cert_app_id")).put("checked_at", System.currentTimeMillis()).toString();
            return new JSONObject().put("success", true).put("jsonData", new JSONObject()
                    .put("sdk_data", Base64.encodeToString(data.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP)));
        } catch (JSONException e) {
            return refused(CODE_REFUSED, e.getMessage());
        }
    }

    private static JSONObject refused(String code, String message) {
        try {
            return new JSONObject().put("success", false).put("errorCode", code).put("errorMsg", message);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }
}
