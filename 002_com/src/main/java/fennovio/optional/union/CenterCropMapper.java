/*
 * Builds a center-crop matrix: a rectangle of the source image is scaled evenly until it covers
 * the display rectangle, then centered on it. The class holds no per-call state, so the shared
 * INSTANCE can be reused.
 */
package fennovio.optional.union;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class CenterCropMapper implements RectMatrixMapper {

  public static ChangeQuickRedirect changeQuickRedirect;
  public static final CenterCropMapper INSTANCE = new CenterCropMapper();

  @Override
  public Matrix buildMatrix(RectF visibleRectFInOriginImage, Rect displayRect) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{visibleRectFInOriginImage, displayRect}, this,
        changeQuickRedirect, false, "bc3d9bae1e59ba40ba9d1492dad88966");
    if(proxyResult != null) return (Matrix) proxyResult.result;
    Matrix matrix = new Matrix();
    // Inverting the smaller source-to-display ratio picks the larger scale, so both sides are
    // covered. For example, visible 200x100 into display 100x100 gives ratios 2 and 1, so the
    // scale is 1 and the extra width is cropped.
    float maxFactor = Math.min(
        visibleRectFInOriginImage.width()/displayRect.width(),
        visibleRectFInOriginImage.height()/displayRect.height());
    maxFactor = 1/maxFactor;
    matrix.setScale(maxFactor,maxFactor,
        visibleRectFInOriginImage.centerX(),visibleRectFInOriginImage.centerY());
    matrix.postTranslate(
        displayRect.centerX() - visibleRectFInOriginImage.centerX(),
        displayRect.centerY() - visibleRectFInOriginImage.centerY());
    return matrix;
  }
}
