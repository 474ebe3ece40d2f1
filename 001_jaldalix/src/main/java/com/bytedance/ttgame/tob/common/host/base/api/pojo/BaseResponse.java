package com.bytedance.ttgame.tob.common.host.base.api.pojo;

/**
 * The envelope of every SDK server reply: code 0 is success, else message says why.
 */
public class BaseResponse {
    public int code;
    public String message;

    public boolean isSuccess() {
        return code == 0;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{code=" + code + ", message='" + message + "'}";
    }
}
