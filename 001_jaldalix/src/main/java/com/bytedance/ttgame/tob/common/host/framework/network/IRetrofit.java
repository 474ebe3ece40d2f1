package com.bytedance.ttgame.tob.common.host.framework.network;

/**
 * A client bound to one base URL; create makes an implementation of an annotated API interface whose
 * methods return a Call or a LiveData of ApiResponse.
 */
public interface IRetrofit {
    <T> T create(Class<T> service);
}
