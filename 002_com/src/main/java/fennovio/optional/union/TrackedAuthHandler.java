/*
 * Wraps an AuthCallback so each outcome is first reported to LoginEventReporter under the given
 * platform and the "auth" step, then handed to the subclass's handleSuccess or handleError.
 */
package fennovio.optional.union;

import android.os.Bundle;

import jaldalix.optional.union.LoginEventReporter;

public abstract class TrackedAuthHandler implements AuthCallback {
    private String platform;

    public TrackedAuthHandler(String platform) {
        this.platform = platform;
    }

    @Override
    public void onSuccess(Bundle bundle) {
        // Success is reported with status 1 and no error details.
        LoginEventReporter.reportOauthCallbackResult(platform, "auth", 1, null, null, false, null);
        handleSuccess(bundle);
    }

    @Override
    public void onError(AuthResponse response) {
        // Errors are reported with status 0, the response's code as text, its message and its
        // isSuccess flag.
        LoginEventReporter.reportOauthCallbackResult(platform, "auth", 0,
                String.valueOf(response.errorCode), response.message, response.isSuccess(), null);
        handleError(response);
    }

    public abstract void handleSuccess(Bundle bundle);

    public abstract void handleError(AuthResponse response);
}
