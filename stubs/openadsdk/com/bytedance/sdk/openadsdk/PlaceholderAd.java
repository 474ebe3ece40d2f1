// Part of the stand-in for the ad SDK (com.bytedance.sdk.openadsdk): the plain placeholder views an
// ad shows (a solid area with a word, and tappable controls), and the app download a tap starts.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

final class PlaceholderAd {
    /** Every placeholder ad advertises an app: a tap downloads it. */
    static final int INTERACTION_TYPE_DOWNLOAD = 4;

    static final int COLOR_SPLASH = Color.rgb(21, 101, 192);
    static final int COLOR_EXPRESS = Color.rgb(46, 125, 50);
    static final int COLOR_VIDEO = Color.BLACK;
    private static final int COLOR_CONTROL = Color.argb(176, 66, 66, 66);
    private static final int COLOR_BAR = Color.rgb(239, 108, 0);

    private static final long DOWNLOAD_TOTAL_BYTES = 1 << 20;
    private static final long DOWNLOAD_STEP_MS = 500;
    private static final String DOWNLOAD_FILE_NAME = "placeholder_app.apk";
    private static final String DOWNLOAD_APP_NAME = "Placeholder app";

    private PlaceholderAd() {
    }

    /** The ad's area: one solid colour with a white word in the middle. */
    static TextView body(Context context, String word, int color) {
        TextView body = new TextView(context);
        body.setText(word);
        body.setTextColor(Color.WHITE);
        body.setTextSize(24);
        body.setGravity(Gravity.CENTER);
        body.setBackgroundColor(color);
        return body;
    }

    /** A small control (skip, close) at the given corner. */
    static TextView control(Context context, String word, int gravity) {
        TextView control = new TextView(context);
        control.setText(word);
        control.setTextColor(Color.WHITE);
        control.setTextSize(14);
        control.setPadding(24, 12, 24, 12);
        control.setBackgroundColor(COLOR_CONTROL);
        control.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, gravity));
        return control;
    }

    /** The call-to-action bar along the bottom of a video. */
    static TextView bar(Context context, String word) {
        TextView bar = new TextView(context);
        bar.setText(word);
        bar.setTextColor(Color.WHITE);
        bar.setTextSize(16);
        bar.setGravity(Gravity.CENTER);
        bar.setPadding(24, 24, 24, 24);
        bar.setBackgroundColor(COLOR_BAR);
        bar.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        return bar;
    }

    /**
     * The download a tap on the ad starts: progress half-way, then finished. Nothing is fetched or
     * installed.
     */
    static void startDownload(TTAppDownloadListener listener) {
        if (listener == null) {
            return;
        }
        Handler handler = new Handler(Looper.getMainLooper());
        listener.onDownloadActive(DOWNLOAD_TOTAL_BYTES, 0, DOWNLOAD_FILE_NAME, DOWNLOAD_APP_NAME);
        handler.postDelayed(() -> listener.onDownloadActive(DOWNLOAD_TOTAL_BYTES, DOWNLOAD_TOTAL_BYTES / 2,
                DOWNLOAD_FILE_NAME, DOWNLOAD_APP_NAME), DOWNLOAD_STEP_MS);
        handler.postDelayed(() -> listener.onDownloadFinished(DOWNLOAD_TOTAL_BYTES, DOWNLOAD_FILE_NAME,
                DOWNLOAD_APP_NAME), 2 * DOWNLOAD_STEP_MS);
    }
}
