/*
 * Glide target that passes a loaded drawable to a DrawableCallback and runs a completion Runnable
 * when Glide clears the load.
 */
package fennovio.optional.union;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import android.graphics.drawable.Drawable;

public class DrawableTarget extends SimpleTarget<Drawable> {

    final ImageSaver.DrawableCallback callback;
    final Runnable onComplete;

    DrawableTarget(ImageSaver.DrawableCallback callback, Runnable onComplete) {
        this.callback = callback;
        this.onComplete = onComplete;
    }

    @Override
    public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
        // The transition is ignored; the drawable goes straight to the callback.
        callback.onLoaded(drawable);
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
        super.onLoadCleared(placeholder);
        // Runs after the superclass handles the placeholder; a null onComplete would throw here.
        onComplete.run();
    }
}
