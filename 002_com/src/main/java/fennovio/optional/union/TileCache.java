/*
 * Holds decoded bitmaps keyed by Tile for one scale, which the constructor requires to be at least
 * 1.
 */
package fennovio.optional.union;

import android.graphics.Bitmap;

import jaldalix.android.support.v4.util.ArrayMap;

public class TileCache {

  final ArrayMap<Tile, Bitmap> bitmaps = new ArrayMap<>();
  final int scale;

  public TileCache(int scale) {
    if(scale<1) throw new IllegalArgumentException("scale must >= 1");
    this.scale = scale;
  }
}
