/*
 * Sends real-name verification monitoring events through LoginMonitorReporter: a success event
 * carrying the time elapsed since setStartTime, and error events. setStartTime has to be called
 * before reportAuthDuration, or the duration is measured from 0.
 */
package fennovio.optional.union;

import jaldalix.optional.union.LoginMonitorReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public class RealNameAuthReporter {
    public static ChangeQuickRedirect patchRedirect;

    private long            startTime;

    public static final String STATUS_ERROR_EVENT = "realname_auth_status_error";
    public static final String STATUS_ALL_EVENT = "realname_auth_status_all";

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void reportAuthDuration(long userId) {
        if (PatchProxy.proxy(new Object[]{new Long(userId)}, this, patchRedirect, false, "eb695a304fda2b06399de9cc2354efe3") != null) {
            return;
        }
        long now = System.currentTimeMillis();
        // Status 0 is sent on the success path, while the error path sends 1 through
        // buildErrorCodeJson.
        JSONObject status = LoginMonitorReporter.buildStatusJson(0);
        JSONObject duration = LoginMonitorReporter.buildDurationJson(now - startTime);
        JSONObject user = LoginMonitorReporter.buildUserJson(userId);
        LoginMonitorReporter.wrapExtra(STATUS_ALL_EVENT, status, duration, user);
    }

    public void reportAuthError(long userId, int code, String message) {
        if (PatchProxy.proxy(new Object[]{new Long(userId), new Integer(code), message}, this, patchRedirect, false, "260d78aeb142136395a55d8ae92919c2") != null) {
            return;
        }
        try {
            JSONObject errorJson = LoginMonitorReporter.buildErrorJson(code, message, "");
            errorJson.put("user_id", userId);
            // Each error goes out twice with the same payload: once under STATUS_ALL_EVENT, where
            // successes are also reported, and once under STATUS_ERROR_EVENT; no duration is sent.
            LoginMonitorReporter.wrapExtra(STATUS_ALL_EVENT, LoginMonitorReporter.buildErrorCodeJson(1, code), null, errorJson);
            LoginMonitorReporter.wrapExtra(STATUS_ERROR_EVENT, LoginMonitorReporter.buildErrorCodeJson(1, code), null, errorJson);
            // Clearing startTime means a later duration report with no new setStartTime measures
            // from 0.
            this.startTime = 0;
        } catch (Exception e) {
            // A failure while building the JSON is only printed, so the caller never sees an
            // exception.
            e.printStackTrace();
        }
    }
}
