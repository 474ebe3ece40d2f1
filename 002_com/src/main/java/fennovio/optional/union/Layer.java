// One drawable of a LayerStack, wrapped for rounded corners, and the matrix that places it.
package fennovio.optional.union;

import android.graphics.Matrix;
import android.graphics.drawable.Drawable;

class Layer {
    RoundedCornerDrawable<Drawable> drawable;
    Matrix matrix;
}
