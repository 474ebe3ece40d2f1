/*
 * Contract for a poller that can be started and stopped.
 */
package com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.utils;

public interface CJPayOneKeyQueryILiveHeart {
    void start();

    void stop();
}
