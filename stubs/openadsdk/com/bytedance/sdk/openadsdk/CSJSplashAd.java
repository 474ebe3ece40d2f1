// Stand-in for the ad SDK's splash ad (com.bytedance.sdk.openadsdk): a full-screen placeholder with
// a skip control that counts down. Shown once its view is on screen; closed by the skip tap (close
// type 1) or when the count-down ends (close type 2).
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class CSJSplashAd {
    static final int COUNTDOWN_SECONDS = 5;
    static final int CLOSE_SKIP = 1;
    static final int CLOSE_TIME_OVER = 2;

    public interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClick(CSJSplashAd ad);

        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = this::tick;
    private FrameLayout splashView;
    private TextView skip;
    private SplashAdListener listener;
    private TTAppDownloadListener downloadListener;
    private int secondsLeft = COUNTDOWN_SECONDS;
    private boolean shown;
    private boolean closed;

    CSJSplashAd(Context context) {
        this.context = context;
    }

    public View getSplashView() {
        if (splashView == null) {
            splashView = new FrameLayout(context);
            View body = PlaceholderAd.body(context, "Ad", PlaceholderAd.COLOR_SPLASH);
            body.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onSplashAdClick(this);
                }
                PlaceholderAd.startDownload(downloadListener);
            });
            splashView.addView(body, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
            skip = PlaceholderAd.control(context, skipText(), Gravity.TOP | Gravity.END);
            skip.setOnClickListener(v -> close(CLOSE_SKIP));
            splashView.addView(skip);
            splashView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    // Posted: the app sets its listener right after it adds the view.
                    handler.post(CSJSplashAd.this::onOnScreen);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    handler.removeCallbacks(tick);
                }
            });
        }
        return splashView;
    }

    public int getInteractionType() {
        return PlaceholderAd.INTERACTION_TYPE_DOWNLOAD;
    }

    public void setSplashAdListener(SplashAdListener listener) {
        this.listener = listener;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        this.downloadListener = listener;
    }

    private void onOnScreen() {
        if (closed || !splashView.isAttachedToWindow()) {
            return;
        }
        if (!shown) {
            shown = true;
            if (listener != null) {
                listener.onSplashAdShow(this);
            }
        }
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, 1000);
    }

    private void tick() {
        secondsLeft--;
        skip.setText(skipText());
        if (secondsLeft <= 0) {
            close(CLOSE_TIME_OVER);
        } else {
            handler.postDelayed(tick, 1000);
        }
    }

    private String skipText() {
        return "Skip " + secondsLeft;
    }

    private void close(int closeType) {
        if (closed) {
            return;
        }
        closed = true;
        handler.removeCallbacks(tick);
        if (listener != null) {
            listener.onSplashAdClose(this, closeType);
        }
    }
}
