/*
 * Tracks a swipe gesture. It turns swipe distance, measured against the selection height, into an
 * interpolated zoom, a shrinking scale factor and a go/no-go threshold. matchesMatrix must run
 * first: it stores the matrix and reads its starting scale, and computeZoom interpolates from that
 * scale. In both compute methods the fraction t is |progress| divided by the selection height,
 * capped at 1. Every override returns the PatchProxy.proxy result when that result is non-null.
 */
package fennovio.optional.union;

import android.graphics.Matrix;
import android.graphics.RectF;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * DefaultSwipeTracker — 滑动距离跟踪器
 *
 * 根据滑动距离相对 selection 高度的比例计算缩放值与进度，
 * 初始缩放值在 matchesMatrix() 时从传入的 Matrix 中读取。
 */
public class DefaultSwipeTracker extends BaseTransform {
    public static ChangeQuickRedirect changeQuickRedirect;

    // 手势最小滑动距离（比例），低于此值不触发
    private final static float MIN_THRESHOLD_RATIO = 0.1f;

    // 简单计算常数
    private final static float MAX_PROGRESS = 1.0f;
    private final static float HEIGHT_MULTIPLIER = 1.0f;

    /**
     * Stays 0 until matchesMatrix runs, so computeZoom called earlier interpolates from zero.
     */
    private float initialValue = 0.0f;

    public DefaultSwipeTracker() {
        // No matrix is known yet. The base-class matrix stays null until matchesMatrix assigns it.
        super(null);
    }

    @Override
    public boolean matchesMatrix(Matrix matrix) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{matrix}, this, changeQuickRedirect, false,
                "3e768c4d0a21d728d1f6dfdb7b88239b");
        if (result != null) {
            return (Boolean) result.result;
        }
        this.matrix = matrix;
        // Reads the scale of the matrix that computeZoom will start from. This method accepts any
        // matrix and always reports a match.
        initialValue = MatrixUtils.getScale(this.matrix);
        return true;
    }

    @Override
    public float computeZoom(float fromZoom, float toZoom,
                             RectF visible, RectF selection,
                             float progress) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Float(fromZoom), new Float(toZoom), visible,
                selection, new Float(progress)}, this, changeQuickRedirect, false, "d1943001a0d406651682616736f74976");
        if (result != null) {
            return (Float) result.result;
        }
        // With a multiplier of 1, a swipe as long as the selection is tall reaches full progress.
        // A zero-height selection makes t equal 1 for any nonzero progress.
        float maxDistance = HEIGHT_MULTIPLIER * selection.height();
        float t = Math.min(MAX_PROGRESS, Math.abs(progress) / maxDistance);
        // fromZoom is ignored and the start is the captured scale. Example: initial 2, toZoom 1,
        // selection height 400, progress 100 give t = 0.25 and a result of 1.75. Longer swipes
        // stop at toZoom.
        return initialValue + (toZoom - initialValue) * t;
    }

    @Override
    public float computeScale(float fromZoom, float toZoom,
                              RectF visible, RectF selection,
                              float progress) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Float(fromZoom), new Float(toZoom), visible,
                selection, new Float(progress)}, this, changeQuickRedirect, false, "5641db93167c1488b73d4b3de13c7a71");
        if (result != null) {
            return (Float) result.result;
        }
        float maxDistance = HEIGHT_MULTIPLIER * selection.height();
        // Falls from 1 to 0 as the swipe lengthens. Example: progress -200 on a height of 400
        // gives 0.5, because the sign is dropped.
        return 1.0f - Math.min(MAX_PROGRESS, Math.abs(progress) / maxDistance);
    }

    @Override
    public boolean canApply(PathFactory pathFactory,
                            float current, RectF visible,
                            RectF selection, float distance) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{pathFactory, new Float(current), visible, selection,
                new Float(distance)}, this, changeQuickRedirect, false, "110499666c6998b63a0d85674e1f3d1f");
        if (result != null) {
            return (Boolean) result.result;
        }
        // The swipe counts once |distance| is at least a tenth of the selection height, or within
        // FloatCompare's tolerance of it. Example: height 400 needs 40.
        return FloatCompare.greaterOrNearlyEqual(
                Math.abs(distance), MIN_THRESHOLD_RATIO * selection.height());
    }
}
