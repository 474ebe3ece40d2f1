package fennovio.optional.union;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * MatrixFitUtils — Matrix 适配工具集合
 *
 * 封装了常用的 Matrix 构建方法。
 */
public class MatrixFitUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * cropCenterMatrix — centerCrop 语义的 Matrix 构建
     *
     *   scale = Math.max(scaleW, scaleH)  ← 取大值，填满目标区域
     *   dx/dy = dst 中心 - pathBounds 中心  ← 居中
     *
     * @param pathBounds 被变换的元素
     * @param dst        目标区域
     * @return Matrix
     */
    public static Matrix cropCenterMatrix(RectF pathBounds, RectF dst) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{pathBounds, dst}, null, changeQuickRedirect, true,
                "8bdbc7d1439173063a8664cbba611ac3");
        if (result != null) {
            return (Matrix) result.result;
        }
        // ★ Math.max → 短边顶满目标，长边溢出
        float scale = Math.max(dst.width() / pathBounds.width(),
                dst.height() / pathBounds.height());

        // ★ setScale（以 pathBounds 中心为支点）
        Matrix matrix = new Matrix();
        // The pivot at the path center keeps that point fixed, so the translation alone centers it
        // on dst. Path 100×50 into 200×200: scale max(2, 4) = 4.
        matrix.setScale(scale, scale, pathBounds.centerX(), pathBounds.centerY());

        // ★ 平移使 pathBounds 中心对齐 dst 中心
        matrix.postTranslate(dst.centerX() - pathBounds.centerX(),
                dst.centerY() - pathBounds.centerY());
        return matrix;
    }

    /**
     * fitCenterMatrix — fitCenter 语义的 Matrix 构建
     *
     *   scale = Math.min(scaleW, scaleH)  ← 取小值，完整放进目标区域
     *   dx/dy = dst 中心 - pathBounds 中心  ← 平移使缩放后中心对齐 dst 中心
     *
     * @param pathBounds 被变换的元素
     * @param dst        目标区域
     * @return Matrix
     */
    public static Matrix fitCenterMatrix(RectF pathBounds, RectF dst) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{pathBounds, dst}, null, changeQuickRedirect, true,
                "c259168dfbef53df88ed47cd43ced08e");
        if (result != null) {
            return (Matrix) result.result;
        }
        // ★ Math.min → 长边顶满目标，短边留白
        float scale = Math.min(dst.width() / pathBounds.width(),
                dst.height() / pathBounds.height());

        Matrix matrix = new Matrix();
        // Path 100×50 into 200×200: scale min(2, 4) = 2, giving 200×100 centered with 50 above and
        // 50 below.
        matrix.setScale(scale, scale, pathBounds.centerX(), pathBounds.centerY());

        // ★ 平移使 pathBounds 中心对齐 dst 中心
        matrix.postTranslate(dst.centerX() - pathBounds.centerX(),
                dst.centerY() - pathBounds.centerY());
        return matrix;
    }

    /**
     * scaleToFitOrigin — 以原点 (0,0) 为支点的等比缩放（取 min 比例），不做平移
     *
     * @param pathBounds 被变换的元素
     * @param dst        目标区域
     * @return Matrix
     */
    public static Matrix scaleToFitOrigin(RectF pathBounds, RectF dst) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{pathBounds, dst}, null, changeQuickRedirect, true,
                "35125ac24fd93a8ebcc5fcbc0e888ba2");
        if (result != null) {
            return (Matrix) result.result;
        }
        // Same min ratio as fitCenterMatrix but pivoted at the origin, so a path not at (0,0) also
        // moves as it scales. 100×50 into 50×50 gives 0.5. A zero path width or height makes a
        // ratio infinite.
        float scale = Math.min(dst.width() / pathBounds.width(),
                dst.height() / pathBounds.height());

        Matrix matrix = new Matrix();
        // ★ 以原点 (0,0) 为中心缩放
        matrix.setScale(scale, scale, 0, 0);
        return matrix;
    }

    /**
     * getIntrinsicBounds — 从 Drawable 获取内在尺寸
     *
     * 返回以 (0,0) 为左上角、Drawable intrinsic 宽高为尺寸的矩形。
     */
    public static RectF getIntrinsicBounds(Drawable drawable) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{drawable}, null, changeQuickRedirect, true,
                "2234009bf55c557b8946cac014f4d4cb");
        if (result != null) {
            return (RectF) result.result;
        }
        // Drawables without an intrinsic size report −1, which gives a rect with negative extent.
        return new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
    }
}
