/*
 * Pooled, mutable description of one image tile: its pixel edges, an integer scale and a partial
 * flag. obtain takes an instance from a static pool of up to 100 and overwrites its fields, or
 * creates a new one when the pool is empty. copy goes through obtain, and recycle hands a tile
 * back. equals and hashCode use the four edges and the scale but not isPartial, so tiles that
 * differ only in that flag count as the same key.
 */
package fennovio.optional.union;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.android.support.v4.util.Pools;

public class Tile {
  public static ChangeQuickRedirect changeQuickRedirect;
  private static final int MAX_POOL_SIZE = 100;
  /**
   * One pool is shared by every thread. A recycled tile may be handed out again by the next obtain
   * with its fields overwritten, so references to it must not be used after recycle.
   */
  private static final Pools.SynchronizedPool<Tile> POOL = new Pools.SynchronizedPool<Tile>(MAX_POOL_SIZE);
  boolean isPartial = false;
  int left;
  int top;
  int right;
  int bottom;
  int scale;

  private Tile(int left, int top, int right, int bottom, int scale, boolean isPartial) {
    this.left = left;
    this.top = top;
    this.right = right;
    this.bottom = bottom;
    this.scale = scale;
    this.isPartial = isPartial;
  }

  static Tile obtain(int left, int top, int right, int bottom, int scale, boolean isPartial) {
    PatchProxyResult proxyResult = PatchProxy.proxy(
        new Object[]{left, top, right, bottom, scale, (byte) (isPartial ? 1 : 0)}, null, changeQuickRedirect, true,
        "88d4e681efab81540b6ad9e398d64d3a");
    if (proxyResult != null) return (Tile) proxyResult.result;
    // acquire returns null when the pool is empty, which leads to the constructor branch.
    Tile tile = (Tile) ZeusTransformUtils.preCheckCast(POOL.acquire(), Tile.class, "jaldalix.plugin.union");
    if (tile == null) {
      tile = new Tile(left, top, right, bottom, scale, isPartial);
    } else {
      tile.left = left;
      tile.top = top;
      tile.right = right;
      tile.bottom = bottom;
      tile.scale = scale;
      tile.isPartial = isPartial;
    }
    return tile;
  }

  static Tile copy(Tile tile) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{tile}, null, changeQuickRedirect, true,
        "d5f0c96fcee5ae59729a01c8dbd4ba43");
    if (proxyResult != null) return (Tile) proxyResult.result;
    return obtain(tile.left,tile.top,tile.right,tile.bottom,tile.scale,tile.isPartial);
  }

  static void recycle(Tile tile) {
    if (PatchProxy.proxy(new Object[]{tile}, null, changeQuickRedirect, true,
        "c4c3af66e0e6b517337af30136cca1e1") != null) return;
    // Once the pool holds MAX_POOL_SIZE tiles, release returns false and keeps nothing; that
    // result is ignored here.
    POOL.release(tile);
  }

  @Override
  public boolean equals(Object obj) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false,
        "b6c62ae39f611f76e656321bb84c8145");
    if(proxyResult != null) return (Boolean) proxyResult.result;
    if(this == obj) return true;
    if(obj == null || getClass() != obj.getClass()) return false;
    Tile tile = (Tile) ZeusTransformUtils.preCheckCast(obj, Tile.class, "jaldalix.plugin.union");
    if(this.scale != tile.scale) return false;
    if(this.left != tile.left) return false;
    if(this.top != tile.top) return false;
    if(this.right != tile.right) return false;
    return this.bottom == tile.bottom;
  }

  @Override
  public int hashCode() {
    // Standard 31-multiplier hash: edges 1,2,3,4 with scale 1 give 986111. Changing a tile's
    // fields while it is a map key changes its hash.
    int result = left;
    result = 31 * result + top;
    result = 31 * result + right;
    result = 31 * result + bottom;
    result = 31 * result + scale;
    return result;
  }

  @Override
  public String toString() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
        "1393d8108a856352f853b210dad14708");
    if(proxyResult != null) return (String) proxyResult.result;
    return "Tile{" +
        "left=" + left +
        ", top=" + top +
        ", right=" + right +
        ", bottom=" + bottom +
        ", scale=" + scale +
        '}';
  }
}
