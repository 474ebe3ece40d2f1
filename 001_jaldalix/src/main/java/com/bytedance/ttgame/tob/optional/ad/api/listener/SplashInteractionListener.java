package com.bytedance.ttgame.tob.optional.ad.api.listener;

import android.view.View;

public interface SplashInteractionListener {

    void onAdShow(View view, int type);

    void onAdClicked(View view, int type);

    void onAdSkip();

    void onAdTimeOver();

    /**
     * Does nothing on every event; override the ones needed.
     */
    class Stub implements SplashInteractionListener {
        @Override
        public void onAdShow(View view, int type) {
        }

        @Override
        public void onAdClicked(View view, int type) {
        }

        @Override
        public void onAdSkip() {
        }

        @Override
        public void onAdTimeOver() {
        }
    }
}
