/*
 * Drawable that fills one rectangle with a solid color. The RectF given at construction, not the
 * drawable's own bounds, decides both where it draws and its intrinsic size.
 */
package fennovio.optional.union;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ColorRectDrawable extends Drawable{

  public static ChangeQuickRedirect changeQuickRedirect;
  private final Paint paint = new Paint();
  private int color = Color.TRANSPARENT;
  /**
   * Keeps the caller's RectF object itself, so later changes to that object move or resize what is
   * drawn.
   */
  private RectF bounds;

  public ColorRectDrawable(int color,RectF bounds) {
    this.color = color;
    paint.setColor(color);
    this.bounds = bounds;
  }

  public void setColor(int color) {
    if(PatchProxy.proxy(new Object[]{color}, this, changeQuickRedirect, false,
        "01652a1444a2193fa5352a5ca65402bd") != null) return;
    this.color = color;
    paint.setColor(color);
    // invalidateSelf asks the host to redraw so the new color shows.
    invalidateSelf();
  }

  @Override
  public void draw(Canvas canvas) {
    // When PatchProxy returns non-null, the method returns at once without drawing; the other
    // patched methods start with the same early exit.
    if(PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false,
        "b7360d7da8e99c970dcaf3c4252b8fa8") != null) return;
    canvas.drawRect(bounds,paint);
  }

  @Override
  public void setAlpha(int alpha) {

  }

  @Override
  public void setColorFilter(ColorFilter colorFilter) {

  }

  @Override
  public int getIntrinsicWidth() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
        "bf77b77fda2db4a836eb51b74234ee2d");
    if(proxyResult != null) return (Integer) proxyResult.result;
    // Adding 0.5 before the int cast rounds to nearest for non-negative widths, so 10.4 gives 10
    // and 10.6 gives 11.
    return (int) (bounds.width()+0.5f);
  }

  @Override
  public int getIntrinsicHeight() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
        "fea8c96cca1c514c11475aa8a425bc7f");
    if(proxyResult != null) return (Integer) proxyResult.result;
    return (int) (bounds.height()+0.5f);
  }

  @Override
  public int getOpacity() {
    return PixelFormat.UNKNOWN;
  }
}
