package com.bytedance.ttgame.tob.common.host.base.api.pojo;

/**
 * A server reply carrying data.
 */
public class Response<T> extends BaseResponse {
    public T data;

    @Override
    public String toString() {
        return "Response{code=" + code + ", message='" + message + "', data=" + data + "}";
    }
}
