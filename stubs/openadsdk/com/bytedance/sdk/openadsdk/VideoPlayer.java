// Part of the stand-in for the ad SDK (com.bytedance.sdk.openadsdk): plays a video ad as a
// full-screen placeholder over the activity: a count-down, a skip control that turns into a close
// control when the video ends, and a download bar.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

final class VideoPlayer {
    static final int VIDEO_SECONDS = 15;

    interface Events {
        void onShow();

        void onBarClick();

        void onSkip();

        void onComplete();

        void onClose();
    }

    private final Activity activity;
    private final Events events;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = this::tick;
    private Dialog dialog;
    private TextView countdown;
    private TextView control;
    private int secondsLeft = VIDEO_SECONDS;
    private boolean complete;

    VideoPlayer(Activity activity, Events events) {
        this.activity = activity;
        this.events = events;
    }

    void play() {
        FrameLayout root = new FrameLayout(activity);
        root.addView(PlaceholderAd.body(activity, "Video ad", PlaceholderAd.COLOR_VIDEO),
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT));
        countdown = PlaceholderAd.control(activity, String.valueOf(secondsLeft), Gravity.TOP | Gravity.START);
        root.addView(countdown);
        control = PlaceholderAd.control(activity, "Skip", Gravity.TOP | Gravity.END);
        control.setOnClickListener(v -> onControl());
        root.addView(control);
        TextView bar = PlaceholderAd.bar(activity, "Download");
        bar.setOnClickListener(v -> events.onBarClick());
        root.addView(bar);

        dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(root);
        dialog.setCancelable(false);
        dialog.setOnShowListener(d -> {
            events.onShow();
            handler.postDelayed(tick, 1000);
        });
        dialog.show();
    }

    private void tick() {
        secondsLeft--;
        countdown.setText(String.valueOf(secondsLeft));
        if (secondsLeft > 0) {
            handler.postDelayed(tick, 1000);
            return;
        }
        complete = true;
        countdown.setVisibility(View.GONE);
        control.setText("Close");
        events.onComplete();
    }

    private void onControl() {
        if (!complete) {
            handler.removeCallbacks(tick);
            events.onSkip();
        }
        dialog.dismiss();
        events.onClose();
    }
}
