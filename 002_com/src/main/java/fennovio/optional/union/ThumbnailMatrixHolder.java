/*
 * Pairs a thumbnail drawable with a matrix. The drawable is wrapped in RoundedCornerDrawable and
 * tied to a target view as its callback. The matrix is computed once at construction from the
 * drawable's intrinsic bounds, the target bounds and a ThumbnailScalePosition. It stays fixed
 * after that, so new bounds need a new holder.
 */
package fennovio.optional.union;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/** 缩略图及其绘制矩阵 */
public class ThumbnailMatrixHolder {
    public static ChangeQuickRedirect changeQuickRedirect;
    final RoundedCornerDrawable<Drawable> drawable;
    final Matrix matrix;

    ThumbnailMatrixHolder(Drawable drawable, View target, RectF bounds, ThumbnailScalePosition position) {
        // The drawable is assigned before computeMatrix runs, because that method reads its
        // intrinsic bounds from this field.
        this.drawable = new RoundedCornerDrawable<>(drawable);
        // The target view becomes the drawable's Drawable.Callback, so invalidation requests from
        // the drawable reach that view.
        this.drawable.setCallback(target);
        matrix = computeMatrix(bounds, position);
    }

    /**
     * @param bounds 缩略图渲染的目标区域
     * @param position 缩略图的渲染位置，可以是
     * <ul>
     *   <li>{@link ThumbnailScalePosition#NONE}
     *   <li>{@link ThumbnailScalePosition#CENTER}
     *   <li>{@link ThumbnailScalePosition#TOP}
     * </ul>
     * @return 用于渲染缩略图的矩阵
     */
    private Matrix computeMatrix(RectF bounds, ThumbnailScalePosition position) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{bounds, position}, this, changeQuickRedirect, false, "fc489cb82a9741234c8f5ded2737c515");
        if (proxyResult != null) {
            return (Matrix) proxyResult.result;
        }
        // Intrinsic bounds come from the wrapper, and each helper gets a copy of bounds rather
        // than the caller's rect.
        var intrinsic = MatrixFitUtils.getIntrinsicBounds(drawable);
        // NONE uses a center crop, CENTER a centered fit and TOP scaleToFitOrigin; a null or any
        // other position throws.
        if (position == ThumbnailScalePosition.NONE)
            return MatrixFitUtils.cropCenterMatrix(intrinsic, new RectF(bounds));
        if (position == ThumbnailScalePosition.CENTER)
            return MatrixFitUtils.fitCenterMatrix(intrinsic, new RectF(bounds));
        if (position == ThumbnailScalePosition.TOP)
            return MatrixFitUtils.scaleToFitOrigin(intrinsic, new RectF(bounds));
        throw new IllegalArgumentException("unknown thumbnail scale position");
    }
}
