package cn.com.chinatelecom.account.api;

/**
 * Hears the JSON result of a token request (the result code, its message and the request id).
 */
public interface ResultListener {
    void onResult(String result);
}
