package fennovio.optional.union;

import android.graphics.drawable.Drawable;

/**
 * Forwards a loaded drawable to the callback; onComplete is the onClear runnable passed to
 * loadDrawable.
 */
public class DrawableTarget extends abxf<Drawable> {

    final ImageSaver.DrawableCallback callback;
    final Runnable onComplete;

    DrawableTarget(ImageSaver.DrawableCallback callback, Runnable onComplete) {
        this.callback = callback;
        this.onComplete = onComplete;
    }

    @Override
    public void a(Drawable drawable, abxs<? super Drawable> transition) {
        callback.onLoaded(drawable);
    }

    @Override
    public void c(Drawable placeholder) {
        // The superclass step runs before onComplete.
        super.c(placeholder);
        onComplete.run();
    }
}
