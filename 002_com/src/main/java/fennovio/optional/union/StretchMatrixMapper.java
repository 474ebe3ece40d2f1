package fennovio.optional.union;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;

public class StretchMatrixMapper implements RectMatrixMapper {
    public static final StretchMatrixMapper INSTANCE = new StretchMatrixMapper();

    @Override
    public Matrix buildMatrix(RectF src, Rect dst) {
        Matrix matrix = new Matrix();

        // Only widths set the factor, and it is applied to both axes, so the aspect ratio is kept.
        float scale = dst.width() / src.width();
        matrix.setScale(scale, scale, 0, 0);

        // Applied after scaling about the origin, so src.left lands at src.left * scale +
        // (dst.left - src.left * scale), which is dst.left.
        matrix.postTranslate(
                dst.left - src.left * scale,
                dst.top - src.top * scale
        );
        return matrix;
    }

}
