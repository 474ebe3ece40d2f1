/*
 * Tracks a swipe in the same way as a tracker given its matrix up front. The starting scale is
 * read once at construction from the matrix handed to BaseTransform. computeZoom interpolates from
 * that scale toward toZoom, computeScale returns the remaining fraction, and canApply checks a
 * minimum swipe length. In each method, |progress| or |distance| is measured against the selection
 * height. Every override returns the PatchProxy.proxy result when that result is non-null.
 */
package fennovio.optional.union;

import android.graphics.Matrix;
import android.graphics.RectF;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class MatrixSwipeTracker extends BaseTransform {
    public static ChangeQuickRedirect changeQuickRedirect;

    // 手势最小滑动距离（比例），低于此值不触发
    private final static float MIN_THRESHOLD_RATIO = 0.1f;

    // 简单计算常数
    private final static float MAX_PROGRESS = 1.0f;
    private final static float HEIGHT_MULTIPLIER = 1.0f;

    private float initialValue = 0.0f;

    public MatrixSwipeTracker(Matrix matrix) {
        super(matrix);
        // Captured once, so later changes to the matrix do not move the start of computeZoom.
        this.initialValue = MatrixUtils.getScale(matrix);
    }

    @Override
    public float computeZoom(float fromZoom, float toZoom,
                             RectF visible, RectF selection,
                             float progress) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Float(fromZoom), new Float(toZoom), visible,
                selection, new Float(progress)}, this, changeQuickRedirect, false, "15380d76239e629e02d227f5e56ae78d");
        if (result != null) {
            return (Float) result.result;
        }
        // t is |progress| divided by the selection height, capped at 1, so a swipe in either
        // direction counts the same.
        float maxDistance = HEIGHT_MULTIPLIER * selection.height();
        float t = Math.min(MAX_PROGRESS, Math.abs(progress) / maxDistance);
        // fromZoom is unused. Example: initial 1, toZoom 3, height 300, progress 150 give t = 0.5
        // and a result of 2.
        return initialValue + (toZoom - initialValue) * t;
    }

    @Override
    public float computeScale(float fromZoom, float toZoom,
                              RectF visible, RectF selection,
                              float progress) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Float(fromZoom), new Float(toZoom), visible,
                selection, new Float(progress)}, this, changeQuickRedirect, false, "a9f9aefc4ba98e24f99e2c3942003359");
        if (result != null) {
            return (Float) result.result;
        }
        float maxDistance = HEIGHT_MULTIPLIER * selection.height();
        // Gives 1 at no movement and 0 once the swipe reaches the full selection height. Example:
        // 150 of 300 gives 0.5.
        return 1.0f - Math.min(MAX_PROGRESS, Math.abs(progress) / maxDistance);
    }

    @Override
    public boolean canApply(PathFactory pathFactory,
                            float current, RectF visible,
                            RectF selection, float distance) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{pathFactory, new Float(current), visible, selection,
                new Float(distance)}, this, changeQuickRedirect, false, "b4abb9d28e6e44eccb620b1ffc42d62f");
        if (result != null) {
            return (Boolean) result.result;
        }
        // Requires |distance| to reach a tenth of the selection height, or to be within
        // FloatCompare's tolerance of it. Example: height 300 needs 30.
        return FloatCompare.greaterOrNearlyEqual(
                Math.abs(distance), MIN_THRESHOLD_RATIO * selection.height());
    }
}
