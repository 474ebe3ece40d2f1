package fennovio.optional.union;

import android.graphics.Matrix;
import android.graphics.RectF;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * ZoomProgressTracker — 缩放进度跟踪器
 *
 * 根据当前 zoom 相对初始缩放值的位置计算进度。
 *
 *   computeScale() → 由当前 zoom 推算进度
 *   canApply() → 当前 zoom 不超过初始缩放值的 80% 时允许触发
 */
public class ZoomProgressTracker extends BaseTransform {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final float HALF = 0.5f;

    // 缓存初始状态
    private float fullScale;
    private float halfScale;

    public ZoomProgressTracker(Matrix matrix) {
        super(matrix);
        this.fullScale = MatrixUtils.getScale(matrix);
        // Both bounds are taken from the matrix scale at construction; halfScale is the lowest
        // base computeScale uses.
        this.halfScale = fullScale * HALF;
    }

    @Override
    public float computeScale(float fromZoom, float toZoom,
                              RectF visible, RectF selection,
                              float progress) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Float(fromZoom), new Float(toZoom), visible,
                selection, new Float(progress)}, this, changeQuickRedirect, false, "e0f7a1b0f6c79c8e0a4fcba5d793f19e");
        if (result != null) {
            return (Float) result.result;
        }
        // Base is toZoom, floored at half the initial scale. At or below it the result is 0, above
        // fullScale 1, and in between the share of the span from base to fullScale. Full 2, toZoom
        // 0.5, fromZoom 1.5: (1.5 − 1) / (2 − 1) = 0.5.
        float scaleX = Math.max(halfScale, toZoom);
        if (FloatCompare.essentiallyLessOrEqual(fromZoom, scaleX)) {
            return 0;
        }

        if (FloatCompare.essentiallyGreater(fromZoom, fullScale)) {
            return 1;
        }

        return Math.abs((fromZoom - scaleX) / (fullScale - scaleX));
    }

    @Override
    public boolean canApply(PathFactory pathFactory,
                            float current, RectF visible,
                            RectF selection, float distance) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{pathFactory, new Float(current), visible, selection,
                new Float(distance)}, this, changeQuickRedirect, false, "c6d15c295b9e0f0a27ad9abbc1438236");
        if (result != null) {
            return (Boolean) result.result;
        }
        // Reads the matrix scale on every call rather than fullScale; scale 2 allows current up to
        // 1.6.
        return FloatCompare.essentiallyLessOrEqual(current,
                MatrixUtils.getScale(this.matrix) * 0.8f);
    }
}
