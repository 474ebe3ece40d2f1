package com.zallavel.lib_commons;

/**
 * Told when an interstitial ad is done and the game may go on.
 */
public interface SfInsertAdListener {
    void onSucceed();
}
