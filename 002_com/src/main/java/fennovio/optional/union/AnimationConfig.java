/*
 * Holds settings for four animated channels (move, scale, rotate and alpha), each with its own
 * interpolator and duration, plus the provider that draws the path a moving item follows. Every
 * channel starts with a FastOutSlowInInterpolator and a duration of 250, and the path starts as a
 * straight line. All values are plain mutable fields behind getters and setters, so anything that
 * reads the config later sees the latest values.
 */
package fennovio.optional.union;

import android.animation.TimeInterpolator;
import android.graphics.Path;

import jaldalix.android.support.v4.view.animation.FastOutSlowInInterpolator;

public class AnimationConfig {
    /**
     * Builds a fresh Path on each call, a single segment from the start point straight to the end
     * point, so a caller that edits its path does not change another caller's path.
     */
    public static final PathProvider DEFAULT_PATH_PROVIDER = new PathProvider() {
        @Override
        public Path createPath(float startX, float startY, float endX, float endY) {
            Path path = new Path();
            path.moveTo(startX, startY);
            path.lineTo(endX, endY);
            return path;
        }
    };
    /**
     * Each channel gets its own interpolator instance, so replacing one through its setter leaves
     * the other three untouched.
     */
    private TimeInterpolator moveInterpolator = new FastOutSlowInInterpolator();
    private TimeInterpolator scaleInterpolator = new FastOutSlowInInterpolator();
    private TimeInterpolator rotateInterpolator = new FastOutSlowInInterpolator();
    private TimeInterpolator alphaInterpolator = new FastOutSlowInInterpolator();

    /**
     * No setter checks its argument, so zero or negative durations are stored as given.
     */
    private long moveDuration = 250;
    private long rotateDuration = 250;
    private long alphaDuration = 250;
    private long scaleDuration = 250;
    private PathProvider pathProvider = DEFAULT_PATH_PROVIDER;

    public void setMoveInterpolator(TimeInterpolator moveInterpolator) {
        this.moveInterpolator = moveInterpolator;
    }

    public void setScaleInterpolator(TimeInterpolator scaleInterpolator) {
        this.scaleInterpolator = scaleInterpolator;
    }

    public TimeInterpolator getMoveInterpolator() {
        return moveInterpolator;
    }

    public TimeInterpolator getScaleInterpolator() {
        return scaleInterpolator;
    }

    public long getMoveDuration() {
        return moveDuration;
    }

    public void setMoveDuration(long moveDuration) {
        this.moveDuration = moveDuration;
    }

    public TimeInterpolator getRotateInterpolator() {
        return rotateInterpolator;
    }

    public void setRotateInterpolator(TimeInterpolator rotateInterpolator) {
        this.rotateInterpolator = rotateInterpolator;
    }

    public TimeInterpolator getAlphaInterpolator() {
        return alphaInterpolator;
    }

    public void setAlphaInterpolator(TimeInterpolator alphaInterpolator) {
        this.alphaInterpolator = alphaInterpolator;
    }

    public long getRotateDuration() {
        return rotateDuration;
    }

    public void setRotateDuration(long rotateDuration) {
        this.rotateDuration = rotateDuration;
    }

    public long getAlphaDuration() {
        return alphaDuration;
    }

    public void setAlphaDuration(long alphaDuration) {
        this.alphaDuration = alphaDuration;
    }

    public long getScaleDuration() {
        return scaleDuration;
    }

    public void setScaleDuration(long scaleDuration) {
        this.scaleDuration = scaleDuration;
    }

    public PathProvider getPathProvider() {
        return pathProvider;
    }

    /**
     * Like the other setters, this stores its argument without a null check, so passing null
     * replaces the straight-line default with null.
     */
    public void setPathProvider(PathProvider pathProvider) {
        this.pathProvider = pathProvider;
    }
}
