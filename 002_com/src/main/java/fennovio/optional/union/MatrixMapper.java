/*
 * Declares one method that maps two rectangles and a matrix to a matrix.
 */
package fennovio.optional.union;

import android.graphics.Matrix;
import android.graphics.RectF;

public interface MatrixMapper {
    Matrix map(RectF rectF, RectF rectF2, Matrix matrix);
}
