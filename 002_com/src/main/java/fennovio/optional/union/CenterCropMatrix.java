package fennovio.optional.union;

import android.graphics.Matrix;
import android.graphics.RectF;

/**
 * Matrix holder for center crop transformation.
 * Centers the image by comparing center coordinates of source and destination.
 */
public class CenterCropMatrix implements MatrixHolder {
    private final Matrix matrix;

    public CenterCropMatrix(RectF src, RectF dst) {
        float centerCropScale;
        float translateX, translateY;
        // Minimum scale ratio (not used further)
        float widthScale = src.width() / dst.width();
        float heightScale = src.height() / dst.height();
        centerCropScale = Math.min(widthScale, heightScale);
        
        // Calculate centering translation by comparing center coordinates
        float srcCenterX = src.centerX();
        float srcCenterY = src.centerY();
        float dstCenterX = dst.centerX();
        float dstCenterY = dst.centerY();
        
        // The sign is src minus dst, and the shift is applied after scaling.
        translateX = srcCenterX - dstCenterX;
        translateY = srcCenterY - dstCenterY;
        
        matrix = new Matrix();

        float centerX = dst.centerX();
        float centerY = dst.centerY();
        // Uses the larger src/dst ratio. For example, src 200x100 with dst 100x100 gives 2, scaled
        // about the dst centre.
        float scale = Math.max(
                src.width() / dst.width(),
                src.height() / dst.height()
        );

        matrix.setScale(scale, scale, centerX, centerY);

        matrix.postTranslate(translateX, translateY);
    }

    @Override
    public Matrix getMatrix() {
        // Returns the same instance on every call, so a caller's set or preScale changes this
        // holder's matrix.
        return matrix;
    }
}
