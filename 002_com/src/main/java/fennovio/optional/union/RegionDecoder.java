/*
 * Abstract image source that reports its width and height, decodes a Rect region into a Bitmap
 * using the given BitmapFactory.Options, and releases itself through recycle.
 */
package fennovio.optional.union;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import com.meituan.robust.ChangeQuickRedirect;

public abstract class RegionDecoder {

    public static ChangeQuickRedirect patchRedirect;

    public abstract int getWidth();

    public abstract Bitmap decodeRegion(Rect rect, BitmapFactory.Options options);

    public abstract int getHeight();

    public abstract void recycle();

}
