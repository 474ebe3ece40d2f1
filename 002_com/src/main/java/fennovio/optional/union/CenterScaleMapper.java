/*
 * Builds a matrix that scales the target rect by the height ratio about its own center, then
 * shifts that center onto the center of intrinsicBounds. A target with the same aspect ratio as
 * intrinsicBounds therefore maps exactly onto it. The input matrix is copied, and the shared
 * INSTANCE keeps no state.
 */
package fennovio.optional.union;

import android.graphics.Matrix;
import android.graphics.RectF;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class CenterScaleMapper implements MatrixMapper {
    public static final CenterScaleMapper INSTANCE = new CenterScaleMapper();
    public static ChangeQuickRedirect changeQuickRedirect;
    @Override
    public Matrix map(RectF intrinsicBounds, RectF targetBounds, Matrix matrix) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{intrinsicBounds, targetBounds, matrix}, this, changeQuickRedirect, false, "6042ee59bc026baa3b3d40b6123a83da");
        if (proxyResult != null) {
            return (Matrix) proxyResult.result;
        }
        /*
         * 两个矩形中心点之间的偏移
         */
        final float translateX = intrinsicBounds.centerX() - targetBounds.centerX();
        final float translateY = intrinsicBounds.centerY() - targetBounds.centerY();
        /*
         * 按高度之比等比缩放
         */
        final float rootScaleY = intrinsicBounds.height() / targetBounds.height();
        /*
         * 以目标矩形中心缩放后再平移
         */
        var ret = new Matrix(matrix);
        // Example: intrinsic (0,0,100,200) and target (0,0,50,100) give scale 2 about (25,50),
        // then a shift of (25,50). The target corner (50,100) then lands on (100,200). Width uses
        // the height ratio too, and a zero-height target gives an infinite or NaN scale.
        ret.postScale(rootScaleY, rootScaleY, targetBounds.centerX(), targetBounds.centerY());
        ret.postTranslate(translateX, translateY);
        return ret;
    }
}
