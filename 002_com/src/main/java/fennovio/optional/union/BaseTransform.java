/*
 * Base for zoom transforms that each hold a target Matrix and derive a scale from view and image
 * rectangles. Subclasses must supply computeScale; the other hooks return neutral defaults:
 * canApply false, computeAspect -1 and computeZoom 1.
 */
package fennovio.optional.union;

import android.graphics.Matrix;
import android.graphics.RectF;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public abstract class BaseTransform {
    public static ChangeQuickRedirect changeQuickRedirect;
    public Matrix matrix;

    public BaseTransform(Matrix matrix) {
        this.matrix = matrix;
    }

    /**
     * Compares entry by entry through MatrixUtils.matricesEqual, so matrices that differ only by
     * float rounding within FloatCompare's tolerance still match.
     */
    public boolean matchesMatrix(Matrix matrix) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{matrix}, this, changeQuickRedirect, false,
                "abbc10e17e9caef0228e92b923ddbaf6");
        if (result != null) {
            return (Boolean) result.result;
        }
        return MatrixUtils.matricesEqual(this.matrix, matrix);
    }

    public boolean canApply(ZoomState zoomState, float debugScaleRaw, RectF viewRect, RectF imageRect, float aspectRatio) {
        return false;
    }

    public abstract float computeScale(float minScale, float maxScale, RectF viewRect, RectF imageRect, float aspectRatio);

    public float computeAspect(RectF viewRect, RectF imageRect) {
        return (float)(-1);
    }

    public float computeZoom(float scale, float minScale, RectF viewRect, RectF imageRect, float aspectRatio) {
        return 1.0f;
    }
}
