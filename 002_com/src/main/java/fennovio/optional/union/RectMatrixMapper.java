/*
 * Contract for building a Matrix that maps a float rectangle onto an integer one.
 */
package fennovio.optional.union;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;

public interface RectMatrixMapper {
    Matrix buildMatrix(RectF src, Rect dst);
}
