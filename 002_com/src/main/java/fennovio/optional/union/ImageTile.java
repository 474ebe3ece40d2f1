/*
 * Immutable value holding a tile's left, top, right and bottom edges and a scale, all set once in
 * the constructor; toString prints all five unless PatchProxy.proxy supplies the string.
 */
package fennovio.optional.union;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ImageTile {

    public static ChangeQuickRedirect patchRedirect;
    /**
     * Package-private, so code in this package reads the edges and scale directly without getters.
     */
    final int left;
    final int top;
    final int right;
    final int bottom;
    final int scale;

    ImageTile(int left, int top, int right, int bottom, int scale) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.scale = scale;
    }

    @Override
    public String toString() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "64dc7f118b24a32df3390a4bb177a1da");
        if (proxy != null) {
            return (String) proxy.result;
        }
        return "Tile{" +
                "left=" + left +
                ", top=" + top +
                ", right=" + right +
                ", bottom=" + bottom +
                ", scale=" + scale +
                '}';
    }

}
