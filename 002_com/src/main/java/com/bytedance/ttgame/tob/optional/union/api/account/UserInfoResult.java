package com.bytedance.ttgame.tob.optional.union.api.account;

/**
 * What an account callback receives: a code (0 on success), a message and the user.
 */
public class UserInfoResult {
    public int code;
    public String message;
    public UserInfo data;

    @Override
    public String toString() {
        return "UserInfoResult{code=" + code + ", message='" + message + "', data=" + data + "}";
    }
}
