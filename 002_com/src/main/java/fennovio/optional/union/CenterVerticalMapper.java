/*
 * Maps by appending a vertical shift of half the height difference between pathBounds and dst to a
 * copy of the given matrix, with no scaling. INSTANCE is the shared instance.
 */
package fennovio.optional.union;

import android.graphics.Matrix;
import android.graphics.RectF;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * CenterVerticalMapper — 垂直平移匹配器
 *
 * 只做垂直平移，不做缩放。
 */

public class CenterVerticalMapper implements MatrixMapper {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final CenterVerticalMapper INSTANCE = new CenterVerticalMapper();

    @Override
    public Matrix map(RectF dst, RectF pathBounds, Matrix matrix) {
        // When PatchProxy.proxy returns a non-null result, that value is returned and the
        // computation below is skipped.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{dst, pathBounds, matrix}, this, changeQuickRedirect,
                false, "6954cec46cc00e7d3e214886e03fbe21");
        if (result != null) {
            return (Matrix) result.result;
        }
        // ★ 计算两者高度差的一半作为垂直偏移量
        float dy = (pathBounds.height() - dst.height()) / 2;
        // The shift is applied to a copy, so the caller's matrix is left as it was.
        Matrix createdMatrix = new Matrix(matrix);
        // Example: pathBounds height 200 and dst height 100 give dy = 50, which moves content up
        // by 50. A taller dst gives a negative dy and moves it down.
        createdMatrix.postTranslate(0, -dy); // 垂直平移 -dy
        return createdMatrix;
    }
}
