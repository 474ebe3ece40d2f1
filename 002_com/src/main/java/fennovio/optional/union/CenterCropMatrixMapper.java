package fennovio.optional.union;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;

public class CenterCropMatrixMapper implements RectMatrixMapper {
    public static final CenterCropMatrixMapper INSTANCE = new CenterCropMatrixMapper();

    @Override
    public Matrix buildMatrix(RectF src, Rect dst) {
        Matrix matrix = new Matrix();

        float widthScale = src.width() / dst.width();
        float heightScale = src.height() / dst.height();

        // Equals the larger of dst/src per axis. For example, src 200x100 into dst 100x100 gives
        // 1.0, which keeps src at 200x100 so it covers dst.
        float xyScale = 1f / Math.min(widthScale, heightScale);

        matrix.setScale(xyScale, xyScale, src.centerX(), src.centerY());
        // Scaling about the src centre leaves that centre fixed, and this step then moves it onto
        // the dst centre.
        matrix.postTranslate(dst.centerX() - src.centerX(), dst.centerY() - src.centerY());

        return matrix;
    }
}
