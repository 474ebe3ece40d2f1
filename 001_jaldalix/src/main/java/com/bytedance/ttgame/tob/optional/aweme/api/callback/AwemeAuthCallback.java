package com.bytedance.ttgame.tob.optional.aweme.api.callback;

/**
 * The answer to a Douyin authorisation.
 */
public interface AwemeAuthCallback {
    void onSuccess(String authCode);

    void onFailed(int code, String message);
}
