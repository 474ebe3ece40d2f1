/*
 * Turns an input stream into a RegionDecoder. DEFAULT opens the stream with Android's
 * BitmapRegionDecoder and wraps it in a BitmapRegionTileSource.
 */
package fennovio.optional.union;

import android.graphics.BitmapRegionDecoder;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.InputStream;

import lombok.SneakyThrows;

public interface RegionDecoderFactory {
  /**
   * DEFAULT asks for a non-shareable decoder (false), which keeps its own copy of the input data
   * instead of referring to the caller's.
   */
  RegionDecoderFactory DEFAULT = new RegionDecoderFactory() {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    @SneakyThrows
    public RegionDecoder decode(InputStream rpcInputStream) {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{rpcInputStream}, this, changeQuickRedirect, false,
          "87f6dacd9e2957b1951c826b3c825d1e");
      if(proxyResult != null) return (RegionDecoder) proxyResult.result;
      // IOException from the decoder is rethrown unchecked
      return new BitmapRegionTileSource(BitmapRegionDecoder.newInstance(rpcInputStream, false));
    }
  };

  RegionDecoder decode(InputStream rpcInputStream);
}
