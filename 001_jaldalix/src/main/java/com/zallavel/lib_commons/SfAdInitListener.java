package com.zallavel.lib_commons;

/**
 * The result of a platform start-up step (SDK init and login, the splash ad).
 */
public interface SfAdInitListener {
    void onSucceed();

    void onFailed(String msg);
}
