package fennovio.optional.union;

import android.content.Intent;

/**
 * Callbacks for the raw Intent, a parsed AuthResponse, or an error.
 */
public interface ResponseHandler {
    /**
     * 处理Intent
     *
     * @param intent 待处理的Intent对象
     */
    void handleIntent(Intent intent);

    /**
     * 处理认证响应
     *
     * @param authResponse 认证响应对象
     */
    public void handleResponse(AuthResponse authResponse);

    /**
     * @param actionListener 待处理的对象
     */
    void handleError(ActionListener actionListener);
}
