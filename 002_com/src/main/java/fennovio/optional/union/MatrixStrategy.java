package fennovio.optional.union;

import android.graphics.Matrix;
import android.graphics.RectF;

/**
 * Both implementations read fields that setRects assigns, so setRects must be called before any
 * other method.
 */
public interface MatrixStrategy {
    /**
     * Set source and destination rectangles for matrix calculations.
     */
    void setRects(RectF src, RectF dst);

    /**
     * May return null when a strategy has no per-frame transform.
     */
    BaseTransform createFrame(Frame frame);

    BaseTransform[] createFrames();

    Matrix computeBestMatrix(Frame frame);

    Matrix[] computeAlternativeMatrices(Frame frame);

    /**
     * Picks a candidate matrix by comparing its scale with the current matrix's scale.
     */
    Matrix computeMatrix(Matrix currentMatrix, Frame frame);

    /**
     * Rescales the held matrices by the inverse of the current matrix's scale.
     */
    void adjustScale(Matrix currentMatrix);

    Matrix computeMinScaleMatrix(Frame frame);

    Matrix computeMaxScaleMatrix(Frame frame);
}
