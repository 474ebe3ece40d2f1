package com.bytedance.ttgame.tob.optional.ad.api;

import android.app.Activity;

/**
 * A loaded ad that the game shows when it chooses.
 */
public interface ShowableAd {

    boolean hasShown();

    void show(Activity activity);
}
