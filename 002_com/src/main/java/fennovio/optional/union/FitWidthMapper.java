/*
 * Maps by appending to a copy of the given matrix a uniform scale and then a vertical shift. The
 * scale makes the pathBounds width equal the dst width, and the shift lines up the vertical
 * centres. Horizontal position follows only from the pivot. INSTANCE is the shared instance.
 */
package fennovio.optional.union;

import android.graphics.Matrix;
import android.graphics.RectF;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * FitWidthMapper — 宽度适配匹配器
 *
 * 按宽度比例等比缩放，并在 Y 方向上使中心对齐。
 */
public class FitWidthMapper implements MatrixMapper {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final FitWidthMapper INSTANCE = new FitWidthMapper();

    @Override
    public Matrix map(RectF dst, RectF pathBounds, Matrix matrix) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{dst, pathBounds, matrix}, this, changeQuickRedirect,
                false, "029c04354229010751b0992aefc6da3b");
        if (result != null) {
            return (Matrix) result.result;
        }
        // ★ 固定取 scaleW，只看宽度比例
        float scale = dst.width() / pathBounds.width();
        float dy = dst.centerY() - pathBounds.centerY(); // Y 居中

        // Both operations are post-applied to a copy, so the caller's matrix is unchanged.
        Matrix createdMatrix = new Matrix(matrix);
        // ★ 以 pathBounds 中心为支点缩放
        createdMatrix.postScale(scale, scale, pathBounds.centerX(), pathBounds.centerY());
        // Scaling about the pathBounds centre keeps that centre fixed, so dy is still the true
        // gap. Example: pathBounds width 50 with centre y 40, and dst width 100 with centre y 100,
        // give a scale of 2 and a dy of 60.
        createdMatrix.postTranslate(0, dy);
        return createdMatrix;
    }
}
