/*
 * Base activity for the auth screens of the plugin. It supplies the plugin package name, a toast
 * helper and a static one-shot slot for a pending result string. Subclasses must name their auth
 * type. AuthResult pairs a status with either data or an error code and message, and instances
 * come only from its three factories.
 */
package fennovio.optional.union;

import android.os.Bundle;

import com.bytedance.ttgame.tob.common.host.framework.util.CustomToast;
import com.volcengine.zeus.activity.GeneratePluginAppCompatActivity;

import java.io.Serializable;

/**
 * Base class for auth activities running inside the jaldalix.plugin.union plugin.
 */
public abstract class AuthBaseActivity extends GeneratePluginAppCompatActivity {

    public static String authTypeKey = "auth_type";
    public static String responseSendAuthResultKey = "response_send_auth_result";
    private static String pendingResult;

    public String getPluginPkgName() {
        return "jaldalix.plugin.union";
    }

    public void showToast(String text) {
        CustomToast.showToast(this, text);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Returns whatever result is stored and resets the slot to null, so a second call before a new
     * value is stored returns null.
     */
    public static String takePendingResult() {
        String result = pendingResult;
        pendingResult = null;
        return result;
    }

    public abstract String getAuthType();

    public static class AuthResult implements Serializable {

        final Status status;
        final String data;
        final int errorCode;
        final String errorMessage;

        /**
         * The constructor is private, so every instance comes from success, cancel or error. The
         * first two store -1000 as the error code and a null message, while error keeps the
         * caller's code and message.
         */
        private AuthResult(Status status, String data, int errorCode, String errorMessage) {
            this.status = status;
            this.data = data;
            this.errorCode = errorCode;
            this.errorMessage = errorMessage;
        }

        public static AuthResult success(String data) {
            return new AuthResult(Status.SUCCESS, data, -1000, null);
        }

        public static AuthResult cancel() {
            return new AuthResult(Status.CANCEL, null, -1000, null);
        }

        public static AuthResult error(int errCode, String errMsg) {
            return new AuthResult(Status.ERROR, null, errCode, errMsg);
        }

        public enum Status {
            SUCCESS, ERROR, CANCEL
        }
    }
}
