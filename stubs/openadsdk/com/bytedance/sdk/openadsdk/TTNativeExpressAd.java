// Stand-in for the ad SDK's express (template) ad (com.bytedance.sdk.openadsdk): a placeholder view
// rendered at the accepted size, with a close control that opens the dislike dialog when the app
// set one, and otherwise dismisses the ad.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class TTNativeExpressAd {
    static final String[] DISLIKE_REASONS = {"Not interested", "Seen it too often", "Poor quality"};

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderSuccess(View view, float width, float height);

        void onRenderFail(View view, String msg, int code);

        void onAdDismiss();
    }

    private final Context context;
    private final AdSlot slot;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdInteractionListener listener;
    private TTAppDownloadListener downloadListener;
    private Activity dislikeActivity;
    private TTAdDislike.DislikeInteractionCallback dislikeCallback;
    private FrameLayout expressView;
    private Dialog interactionDialog;
    private boolean shown;

    TTNativeExpressAd(Context context, AdSlot slot) {
        this.context = context;
        this.slot = slot;
    }

    public void setExpressInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        this.downloadListener = listener;
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        this.dislikeActivity = activity;
        this.dislikeCallback = callback;
    }

    /** Renders on the main thread; the view comes with onRenderSuccess. */
    public void render() {
        handler.post(() -> {
            if (listener == null) {
                return;
            }
            listener.onRenderSuccess(getExpressView(), slot.getExpressViewAcceptedWidth(),
                    slot.getExpressViewAcceptedHeight());
        });
    }

    /** Shows the ad in a dialog over the activity; its close control dismisses it. */
    public void showInteractionExpressAd(Activity activity) {
        View view = getExpressView();
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        interactionDialog = new Dialog(activity);
        interactionDialog.setContentView(view);
        interactionDialog.show();
    }

    private View getExpressView() {
        if (expressView == null) {
            expressView = new FrameLayout(context);
            View body = PlaceholderAd.body(context, "Ad", PlaceholderAd.COLOR_EXPRESS);
            body.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onAdClicked(expressView, PlaceholderAd.INTERACTION_TYPE_DOWNLOAD);
                }
                PlaceholderAd.startDownload(downloadListener);
            });
            int width = (int) slot.getExpressViewAcceptedWidth();
            int height = (int) slot.getExpressViewAcceptedHeight();
            expressView.addView(body, new FrameLayout.LayoutParams(
                    width > 0 ? width : FrameLayout.LayoutParams.MATCH_PARENT,
                    height > 0 ? height : FrameLayout.LayoutParams.WRAP_CONTENT));
            View close = PlaceholderAd.control(context, "×", Gravity.TOP | Gravity.END);
            close.setOnClickListener(v -> onClose());
            expressView.addView(close);
            expressView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    if (!shown && listener != null) {
                        shown = true;
                        listener.onAdShow(expressView, PlaceholderAd.INTERACTION_TYPE_DOWNLOAD);
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
        return expressView;
    }

    private void onClose() {
        if (dislikeCallback != null && dislikeActivity != null && !dislikeActivity.isFinishing()) {
            TTAdDislike.DislikeInteractionCallback callback = dislikeCallback;
            AlertDialog dialog = new AlertDialog.Builder(dislikeActivity)
                    .setTitle("Why close this ad?")
                    .setItems(DISLIKE_REASONS, (d, which) ->
                            callback.onSelected(which, DISLIKE_REASONS[which], false))
                    .setOnCancelListener(d -> callback.onCancel())
                    .create();
            dialog.setOnShowListener(d -> callback.onShow());
            dialog.show();
            return;
        }
        if (interactionDialog != null) {
            interactionDialog.dismiss();
        } else if (expressView.getParent() instanceof ViewGroup) {
            ((ViewGroup) expressView.getParent()).removeView(expressView);
        }
        if (listener != null) {
            listener.onAdDismiss();
        }
    }
}
