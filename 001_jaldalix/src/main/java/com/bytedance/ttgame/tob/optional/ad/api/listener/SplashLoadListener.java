package com.bytedance.ttgame.tob.optional.ad.api.listener;

import android.view.View;

public interface SplashLoadListener {

    /**
     * @param view the splash ad's view, to be added to the caller's layout
     */
    void onLoad(View view);

    void onTimeout();

    void onError(int code, String msg);
}
