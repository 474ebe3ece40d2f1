package com.bytedance.ttgame.tob.optional.ad.api.listener;

import android.app.Activity;

/**
 * The dislike dialog of an express ad.
 */
public interface DislikeCallback {

    /**
     * The activity the dislike dialog shows over.
     */
    Activity getActivity();

    void onShow();

    void onSelected(int position, String value, boolean enforce);

    void onCancel();
}
