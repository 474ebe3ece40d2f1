// Stand-in for the zoomable tile image view (com.ixigua.touchtileimageview): an ImageView that
// shows the whole image fitted to the view, zooms with a pinch or a double tap, tells its callback
// the pull-down progress and dismisses on a downward fling, and asks for the actions on a long press.
package com.ixigua.touchtileimageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

import fennovio.optional.union.Animatable;
import fennovio.optional.union.PullDownDismissStyle;
import fennovio.optional.union.TileImageSource;

public class TouchTileImageView extends ImageView {
    private static final float MAX_SCALE = 4f;

    private Animatable callback;
    private PullDownDismissStyle pullDownStyle = PullDownDismissStyle.None;
    private float aspectRatio;
    private float scale = 1f;
    private final Matrix zoom = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public TouchTileImageView(Context context) {
        this(context, null);
    }

    public TouchTileImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                zoomBy(scale > 1f ? 1f / scale : 2f, e.getX(), e.getY());
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (callback != null) {
                    callback.stop();
                }
            }

            @Override
            public boolean onScroll(MotionEvent down, MotionEvent now, float dx, float dy) {
                if (scale > 1f) {
                    zoom.postTranslate(-dx, -dy);
                    applyZoom();
                } else if (pullDownStyle != PullDownDismissStyle.None && callback != null && down != null && getHeight() > 0) {
                    float pulled = Math.max(0f, now.getY() - down.getY()) / getHeight();
                    callback.setProgress(1f - Math.min(1f, pulled));
                }
                return true;
            }

            @Override
            public boolean onFling(MotionEvent down, MotionEvent up, float vx, float vy) {
                if (scale <= 1f && pullDownStyle != PullDownDismissStyle.None && callback != null && vy > Math.abs(vx)) {
                    callback.start();
                    return true;
                }
                return false;
            }
        });
    }

    public void setMultiThreadDecodeEnabled(boolean enabled) {
    }

    public void setBounceEdgeEffect(boolean enabled) {
    }

    public void setBounceScaleEffect(boolean enabled) {
    }

    public void setBounceFlingEffect(boolean enabled) {
    }

    public void setCallback(Animatable callback) {
        this.callback = callback;
    }

    public void setPullDownToDismissStyle(PullDownDismissStyle style) {
        this.pullDownStyle = style;
    }

    /** Width over height of the image to come. */
    public void setImageAspectRatio(float ratio) {
        this.aspectRatio = ratio;
    }

    public float getImageAspectRatio() {
        return aspectRatio;
    }

    /** The zoom now: 1 when the whole image fits the view. */
    public float getScale() {
        return scale;
    }

    /** Shows the preview image, fitted to the view. */
    public void a(Drawable drawable) {
        setImageDrawable(drawable);
        resetZoom();
    }

    /** The exit animation towards the given rect (none here); then the end action runs. */
    public void a(Rect target, Runnable endAction) {
        resetZoom();
        if (endAction != null) {
            endAction.run();
        }
    }

    /** Decodes the source's image and shows it; an unreadable source leaves the view as it was. */
    public void setImageFile(TileImageSource source) {
        InputStream in = source.openStream();
        if (in == null) {
            return;
        }
        try {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap != null) {
                setImageBitmap(bitmap);
                resetZoom();
            }
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
            }
            source.close();
        }
    }

    /** Zooms by factor around (x, y), kept between the fitted size and MAX_SCALE. */
    public void zoomBy(float factor, float x, float y) {
        float target = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
        factor = target / scale;
        scale = target;
        zoom.postScale(factor, factor, x, y);
        if (scale == 1f) {
            zoom.reset();
        }
        applyZoom();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        applyZoom();
    }

    private void resetZoom() {
        scale = 1f;
        zoom.reset();
        applyZoom();
    }

    private void applyZoom() {
        Drawable d = getDrawable();
        Matrix m = new Matrix();
        if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0 && getWidth() > 0 && getHeight() > 0) {
            float fit = Math.min((float) getWidth() / d.getIntrinsicWidth(), (float) getHeight() / d.getIntrinsicHeight());
            m.setScale(fit, fit);
            m.postTranslate((getWidth() - d.getIntrinsicWidth() * fit) / 2f, (getHeight() - d.getIntrinsicHeight() * fit) / 2f);
        }
        m.postConcat(zoom);
        setImageMatrix(m);
    }
}
