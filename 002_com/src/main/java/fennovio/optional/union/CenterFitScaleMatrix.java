/*
 * Builds one Matrix that fits dst uniformly inside pathBounds and centres it there. The scale is
 * the smaller of the two size ratios and is applied about the dst centre. A translation then moves
 * that centre onto the pathBounds centre.
 */
package fennovio.optional.union;

import android.graphics.Matrix;
import android.graphics.RectF;

import com.meituan.robust.ChangeQuickRedirect;

public class CenterFitScaleMatrix implements MatrixProvider {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final Matrix matrix;

    public CenterFitScaleMatrix(RectF pathBounds, RectF dst) {
        // Taking the minimum keeps both scaled sides within pathBounds. Example: pathBounds
        // 200×100 and dst 100×100 give min(2, 1) = 1.
        float scale = Math.min(
                pathBounds.width() / dst.width(),   // 用 width 比
                pathBounds.height() / dst.height()      // 用 height 比
        );
        float dx = pathBounds.centerX() - dst.centerX();
        float dy = pathBounds.centerY() - dst.centerY();

        matrix = new Matrix();
        // setScale 以 dst 中心为缩放中心
        matrix.setScale(scale, scale, dst.centerX(), dst.centerY());
        // Scaling about the dst centre leaves that point fixed, so this shift alone lands it
        // exactly on the pathBounds centre.
        matrix.postTranslate(dx, dy);
    }

    @Override
    public Matrix getMatrix() {
        return matrix;
    }
}
