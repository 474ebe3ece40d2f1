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

        // Equals the smaller of dst/src per axis. For example, src 200x100 into dst 100x100 gives
        // 0.5, which scales src to 100x50.
        float xyScale = 1f / Math.max(widthScale, heightScale);

        matrix.setScale(xyScale, xyScale, src.centerX(), src.centerY());
        // Scaling about the src centre leaves that centre fixed, and this step then moves it onto
        // the dst centre.
        matrix.postTranslate(dst.centerX() - src.centerX(), dst.centerY() - src.centerY());

        return matrix;
    }
}
