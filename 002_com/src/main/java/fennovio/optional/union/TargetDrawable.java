// The drawable a LayerStack's Target shows: it takes the stack's state flags and each frame's matrices and bounds.
package fennovio.optional.union;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public abstract class TargetDrawable extends Drawable {

    public abstract void setOutline(boolean show);

    public abstract void setDimmed(boolean dim);

    public abstract void setHighlighted(boolean highlight);

    public abstract void setPressed(boolean press);

    public abstract void updateTransform(Matrix transform, Matrix canvasMatrix, RectF srcRegionBounds, RectF visibleBounds);

    public abstract void onDetached();

    public abstract void refresh();
}
