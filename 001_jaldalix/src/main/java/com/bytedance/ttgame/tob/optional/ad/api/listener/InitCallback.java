package com.bytedance.ttgame.tob.optional.ad.api.listener;

public interface InitCallback {

    void onSuccess();

    void onFail(int code, String msg);
}
