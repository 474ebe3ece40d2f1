/*
 * Builds a translation-only Matrix once, moving the centre of dst onto the centre of pathBounds.
 * getMatrix returns that same instance.
 */
package fennovio.optional.union;

import android.graphics.Matrix;
import android.graphics.RectF;

import com.meituan.robust.ChangeQuickRedirect;

public class CenterTranslateMatrix implements MatrixProvider {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final Matrix matrix;

    public CenterTranslateMatrix(RectF pathBounds, RectF dst) {

        // Example: a pathBounds centre of (50, 50) and a dst centre of (20, 10) give a shift of
        // (30, 40).
        float dx = pathBounds.centerX() - dst.centerX();
        float dy = pathBounds.centerY() - dst.centerY();

        matrix = new Matrix();
        matrix.postTranslate(dx, dy); // 仅平移，不缩放
    }

    @Override
    public Matrix getMatrix() {
        return matrix;
    }
}
