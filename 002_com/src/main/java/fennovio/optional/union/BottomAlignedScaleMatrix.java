/*
 * Builds one fixed Matrix in the constructor. It scales uniformly about the origin by the ratio of
 * pathBounds width to dst width, then shifts vertically so that the scaled dst bottom edge lands
 * on the pathBounds bottom edge. getMatrix returns that same instance every time.
 */
package fennovio.optional.union;

import android.graphics.Matrix;
import android.graphics.RectF;

import com.meituan.robust.ChangeQuickRedirect;

public class BottomAlignedScaleMatrix implements MatrixProvider {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final Matrix matrix;

    public BottomAlignedScaleMatrix(RectF pathBounds, RectF dst) {
        // 以下计算结果未被使用
        float scale = Math.min(
                pathBounds.width() / dst.width(),
                pathBounds.height() / dst.height()
        );

        float cx = pathBounds.centerX();
        float cy = pathBounds.centerY();

        float dcx = dst.centerX();
        float dcy = dst.centerY();

        matrix = new Matrix();

        // 按宽度比例、以原点为支点缩放
        matrix.setScale(pathBounds.width() / dst.width(), pathBounds.width() / dst.width(), 0f, 0f);

        // 计算缩放后 DST 底部位置
        RectF mappedDst = new RectF();
        // The scaled bottom has to be measured after scaling, because scaling about the origin
        // moves the bottom as well. Example: pathBounds width 200 and bottom 500, dst width 100
        // and bottom 300, give a scale of 2 and a mapped bottom of 600, so dyBottom is -100.
        matrix.mapRect(mappedDst, dst);

        // 底部对齐：移动使 DST 底部 = PATH 底部
        float dyBottom = pathBounds.bottom - mappedDst.bottom;
        matrix.postTranslate(0f, dyBottom);
    }

    @Override
    public Matrix getMatrix() {
        // This is the field itself, so any edit a caller makes to it changes what later callers
        // get.
        return matrix;
    }
}
