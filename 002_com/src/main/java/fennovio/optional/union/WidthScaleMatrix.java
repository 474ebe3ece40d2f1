/*
 * Builds one Matrix that scales uniformly about the origin by pathBounds width divided by dst
 * width, with no translation and no use of the heights. getMatrix returns that same instance.
 */
package fennovio.optional.union;

import android.graphics.Matrix;
import android.graphics.RectF;

import com.meituan.robust.ChangeQuickRedirect;

public class WidthScaleMatrix implements MatrixProvider {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final Matrix matrix;

    public WidthScaleMatrix(RectF pathBounds, RectF dst) {
        // 以下计算结果未被使用
        float scale = Math.min(
                pathBounds.width() / dst.width(),   // 用 width 比
                pathBounds.height() / dst.height()      // 用 height 比
        );
        float dx = pathBounds.centerX() - dst.centerX();
        float dy = pathBounds.centerY() - dst.centerY();

        // Example: pathBounds width 300 and dst width 150 give a factor of 2, so the point (10,
        // 20) maps to (20, 40). Because the pivot is the origin, the content also moves unless it
        // starts at (0,0).
        matrix = new Matrix();
        // 按宽度比例、以原点为支点缩放
        matrix.setScale(pathBounds.width() / dst.width(), pathBounds.width() / dst.width(), 0, 0);

    }

    @Override
    public Matrix getMatrix() {
        return matrix;
    }
}
