/*
 * Adds authorization failure and success callbacks, each taking an AuthResult, to ResultCallback;
 * the extended success call also passes three strings and a CompletionCallback.
 */
package fennovio.optional.union;

public interface AuthCallbackListener extends ResultCallback {
    void onAuthFailed(AuthResult response);

    void onAuthorized(AuthResult response);

    void onAuthorizedWithCallback(AuthResult response, String debugInfo, String unionId, String payload, CompletionCallback callback);

    /**
     * Callback to acknowledge complete of action.
     */
    interface CompletionCallback {
        /**
         * Action complete.
         */
        void onDone();
    }
}
