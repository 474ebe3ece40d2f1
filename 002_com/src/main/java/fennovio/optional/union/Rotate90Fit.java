/*
 * Builds matrices that draw an image rotated by 90, 180 or 270 degrees. Each rotate90Fit method
 * rotates intrinsicBounds 90 degrees about the origin and shifts the result so its top-left corner
 * sits at (0,0). It then appends a fit matrix computed for imageBounds against the rect with
 * swapped width and height; the three methods differ only in the class that supplies this fit.
 * applyRotation picks the unrotated or the 90-degree matrix by RotateDegrees and, for 180 and 270,
 * adds a half turn about the image's mapped center. The three selectRotation methods pass straight
 * to applyRotation.
 */
package fennovio.optional.union;

import android.graphics.Matrix;
import android.graphics.RectF;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class Rotate90Fit {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static MatrixProvider rotate90FitCenter(RectF imageBounds, RectF intrinsicBounds) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{imageBounds, intrinsicBounds}, null, changeQuickRedirect, true, "945f636b842fa4d61ac90db3140e2199");
        if (proxyResult != null) {
            return (MatrixProvider) proxyResult.result;
        }
        var matrix = new Matrix();
        // Rotation is about the origin, so the image leaves the positive quadrant. Example:
        // intrinsic (0,0,400,300) maps to (-300,0,0,400).
        matrix.postRotate(90f);
        var mappedBounds = new RectF(intrinsicBounds);
        matrix.mapRect(mappedBounds);
        // Shifting by the negated top-left corner puts the example at (0,0,300,400), which matches
        // tmp.
        matrix.postTranslate(-mappedBounds.left, -mappedBounds.top);
        //旋转了90度，所以长宽互换
        var tmp = new RectF(0f, 0f, intrinsicBounds.height(), intrinsicBounds.width());
        // postConcat applies the fit after the rotation and shift, in the coordinates of the
        // rotated rect.
        matrix.postConcat(new CenterFitScaleMatrix(imageBounds, tmp).getMatrix());
        // The provider returns the same Matrix object on every call without copying, so a caller
        // that changes it also changes it for later callers.
        return new MatrixProvider() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Matrix getMatrix() {
                return matrix;
            }
        };
    }

    public static MatrixProvider rotate90FitWidth(RectF imageBounds, RectF intrinsicBounds) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{imageBounds, intrinsicBounds}, null, changeQuickRedirect, true, "9967b81ecea6e9cc22274fe75f8db41b");
        if (proxyResult != null) {
            return (MatrixProvider) proxyResult.result;
        }
        var matrix = new Matrix();
        matrix.postRotate(90f);
        var mappedBounds = new RectF(intrinsicBounds);
        matrix.mapRect(mappedBounds);
        matrix.postTranslate(-mappedBounds.left, -mappedBounds.top);
        //旋转了90度，所以长宽互换
        var tmp = new RectF(0f, 0f, intrinsicBounds.height(), intrinsicBounds.width());
        // Only this step differs from rotate90FitCenter: the fit comes from CenterCropMatrix.
        matrix.postConcat(new CenterCropMatrix(imageBounds, tmp).getMatrix());
        return new MatrixProvider() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Matrix getMatrix() {
                return matrix;
            }
        };
    }

    public static MatrixProvider rotate90FitTop(RectF imageBounds, RectF intrinsicBounds) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{imageBounds, intrinsicBounds}, null, changeQuickRedirect, true, "94433e3e558f21a83fde2e33691a8680");
        if (proxyResult != null) {
            return (MatrixProvider) proxyResult.result;
        }
        var matrix = new Matrix();
        //第一步是旋转 90 度
        matrix.postRotate(90f);
        var mappedBounds = new RectF(intrinsicBounds);
        matrix.mapRect(mappedBounds);
        matrix.postTranslate(-mappedBounds.left, -mappedBounds.top);
        //旋转了90度，所以长宽互换
        var tmp = new RectF(0f, 0f, intrinsicBounds.height(), intrinsicBounds.width());
        // Here the fit comes from TopFitScaleMatrix.
        matrix.postConcat(new TopFitScaleMatrix(imageBounds, tmp).getMatrix());
        return new MatrixProvider() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Matrix getMatrix() {
                return matrix;
            }
        };
    }

    /**
     * Behaves exactly like selectRotationWidth and selectRotationTop; all three return
     * applyRotation's result.
     */
    public static Matrix selectRotation(Matrix originMatrix, Matrix rotateMatrix, RectF intrinsicBounds, RotateDegrees rotateDegrees) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{originMatrix, rotateMatrix, intrinsicBounds, rotateDegrees}, null, changeQuickRedirect, true, "8ca951b502e99db71d5ece143acbfe32");
        if (proxyResult != null) {
            return (Matrix) proxyResult.result;
        }
        return applyRotation(originMatrix, rotateMatrix, intrinsicBounds, rotateDegrees);
    }

    public static Matrix selectRotationWidth(Matrix originMatrix, Matrix rotateMatrix, RectF intrinsicBounds, RotateDegrees rotateDegrees) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{originMatrix, rotateMatrix, intrinsicBounds, rotateDegrees}, null, changeQuickRedirect, true, "c8ff2125b2dcb57b96d1f6828aad03a6");
        if (proxyResult != null) {
            return (Matrix) proxyResult.result;
        }
        return applyRotation(originMatrix, rotateMatrix, intrinsicBounds, rotateDegrees);
    }

    public static Matrix selectRotationTop(Matrix originMatrix, Matrix rotateMatrix, RectF intrinsicBounds, RotateDegrees rotateDegrees) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{originMatrix, rotateMatrix, intrinsicBounds, rotateDegrees}, null, changeQuickRedirect, true, "3ea7f04bbb6bb482a3de190435b3fe01");
        if (proxyResult != null) {
            return (Matrix) proxyResult.result;
        }
        return applyRotation(originMatrix, rotateMatrix, intrinsicBounds, rotateDegrees);
    }

    /**
     * 根据 {@code rotateDegrees} 在原始矩阵 {@code originMatrix} 或旋转 90 度的矩阵 {@code rotateMatrix}
     * 的基础上得到最终矩阵，180 和 270 度时再以映射后 {@code intrinsicBounds} 的中心旋转 180 度。
     */
    public static Matrix applyRotation(Matrix originMatrix, Matrix rotateMatrix, RectF intrinsicBounds, RotateDegrees rotateDegrees) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{originMatrix, rotateMatrix, intrinsicBounds, rotateDegrees}, null, changeQuickRedirect, true, "522aa1dc124206872698d002260f8604");
        if (proxyResult != null) {
            return (Matrix) proxyResult.result;
        }
        // A null rotateDegrees throws NullPointerException at this switch.
        switch (rotateDegrees) {
            case ROTATE_NORMAL:
                // The first two cases return copies, so callers may change the result without
                // touching the input matrices.
                return new Matrix(originMatrix);
            case ROTATE_90:
                return new Matrix(rotateMatrix);
            case ROTATE_180: {
                //为了以图片中央为中心旋转，此处算出映射后图片的中心坐标
                var mapArea = new RectF();
                var matrix = new Matrix(originMatrix);
                // mapRect writes the mapped intrinsicBounds into mapArea. Turning about its center
                // keeps the image in place: a mapped (0,0,300,400) turns about (150,200) and stays
                // on that rect, upside down.
                matrix.mapRect(mapArea, intrinsicBounds);
                matrix.postRotate(180f, mapArea.centerX(), mapArea.centerY());
                return matrix;
            }

            case ROTATE_270: {
                //为了以图片中央为中心旋转，此处算出映射后图片的中心坐标
                var mapArea = new RectF();
                // The 270-degree case is the 90-degree matrix plus the same half turn.
                var matrix = new Matrix(rotateMatrix);
                matrix.mapRect(mapArea, intrinsicBounds);
                matrix.postRotate(180f, mapArea.centerX(), mapArea.centerY());
                return matrix;
            }
            default:
                throw new IllegalArgumentException("unknown imageRotateDegrees");
        }
    }

}
