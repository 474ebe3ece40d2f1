/*
 * Adapts a BitmapRegionDecoder to the RegionDecoder type by forwarding size queries, region
 * decoding and recycling straight to the wrapped decoder. Each method first lets the patch proxy
 * supply its result, and the decoder runs only when the proxy returns null.
 */
package fennovio.optional.union;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Rect;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class BitmapRegionTileSource extends RegionDecoder {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Owned by this wrapper: recycle frees it, and under the platform decoder's contract any later
     * decodeRegion, getWidth or getHeight call on it throws.
     */
    private final BitmapRegionDecoder decoder;

    public BitmapRegionTileSource(BitmapRegionDecoder decoder) {
        this.decoder = decoder;
    }

    @Override
    public int getWidth() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "aa0255be693379b9395a6a2fe3b30a47");
        if (result != null) {
            return (Integer) result.result;
        }
        return this.decoder.getWidth();
    }

    @Override
    public int getHeight() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "b74f61676c50bc8470dc5e07e6459d34");
        if (result != null) {
            return (Integer) result.result;
        }
        return this.decoder.getHeight();
    }

    @Override
    public Bitmap decodeRegion(Rect rect, BitmapFactory.Options options) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{rect, options}, this, changeQuickRedirect, false,
                "cabf57d35bc18412beca31fbc6ca4acc");
        if (result != null) {
            return (Bitmap) result.result;
        }
        // rect is in full-image pixels. Options such as inSampleSize pass through unchanged, so
        // the returned bitmap can be smaller than rect.
        return this.decoder.decodeRegion(rect, options);
    }

    @Override
    public void recycle() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "118264c5952cbae011339575feab3908") != null) {
            return;
        }
        this.decoder.recycle();
    }
}
