/*
 * Supplies a Matrix on demand; Rotate90Fit returns implementations that hand back one fixed
 * matrix.
 */
package fennovio.optional.union;

import android.graphics.Matrix;

public interface MatrixProvider {
    Matrix getMatrix();
}
