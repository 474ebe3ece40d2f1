package com.bytedance.ttgame.tob.optional.ad.api.listener;

public interface ExpressLoadListener {

    void onError(int code, String msg);

    /**
     * @param count how many ads were loaded; each one then renders on its own
     */
    void onAdLoad(int count);
}
