package com.bytedance.ttgame.tob.optional.ad.api.listener;

import com.bytedance.ttgame.tob.optional.ad.api.ShowableAd;

public interface VideoLoadListener {

    void onVideoAdLoad(ShowableAd showableAd);

    /**
     * The video is cached and can be shown.
     */
    void onVideoCached(ShowableAd showableAd);

    void onError(int code, String msg);
}
