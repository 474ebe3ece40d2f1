package cn.com.chinatelecom.account.api.task;

/**
 * Hears a pre-code request's JSON result, and the signed parameters for one.
 */
public interface ResultCallback {
    void callbackPreCode(String result);

    void callbackPreCodeParams(String params);
}
