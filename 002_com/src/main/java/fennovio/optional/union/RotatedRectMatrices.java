/*
 * Builds and picks display matrices for an image inside a view at rotations of 0, 90, 180 and 270
 * degrees. setRects must run first, because it fills every provider field and the copied viewRect.
 * Every method except createFrames and computeAlternativeMatrices reads those fields, so calling
 * them earlier throws a NullPointerException. adjustScale rescales the fill pair against a current
 * matrix. computeMatrix, computeMinScaleMatrix and computeMaxScaleMatrix then choose among
 * fit-center, center-crop and fill candidates, and RotationFitter picks the plain or rotated
 * variant for the given ImageRotation.
 */
package fennovio.optional.union;

import android.graphics.Matrix;
import android.graphics.RectF;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.android.support.v4.util.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class RotatedRectMatrices implements MatrixStrategy {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Copy of the view rectangle taken in setRects. Its center is the pivot for adjustScale.
     */
    protected RectF viewRect;
    /**
     * All filled by setRects. rotate0Matrix holds a WidthScaleMatrix, fitCenter a
     * CenterFitScaleMatrix and fitWidth a CenterCropMatrix, while fillBase and fillTarget are
     * separate HeightScaleMatrix instances. The rotated fields come from the helper transforms
     * below and from RotationFitter.
     */
    protected MatrixProvider rotate0Matrix;
    protected MatrixProvider fitCenter;
    protected MatrixProvider fitWidth;
    protected MatrixProvider fillBase;
    protected MatrixProvider fillTarget;
    protected MatrixProvider rotate90Matrix;
    protected MatrixProvider rotatedFitCenter;
    protected MatrixProvider rotatedFitWidth;
    protected MatrixProvider fillEndBase;
    protected MatrixProvider fillEnd;
    protected MatrixProvider rotate180Matrix;
    protected MatrixProvider rotate270Matrix;

    /**
     * Rotates 90 degrees about the origin, shifts the rotated view back so its top-left sits at
     * 0,0, then appends a center crop of the image into the view with width and height swapped.
     * For a 100 by 200 view the rotation maps it to (-200, 0, 0, 100), so the shift is (200, 0)
     * and the crop target is 200 by 100.
     */
    private static MatrixProvider rotate90Transform(RectF imageRect, RectF viewRect) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{imageRect, viewRect}, null, changeQuickRedirect, true,
                "f5e05e30ac589dbd08bfc41fe0ad95c1");
        if (result != null) {
            return (MatrixProvider) result.result;
        }
        final Matrix matrix = new Matrix();
        matrix.postRotate(90.0f);
        RectF swappedViewRect = new RectF(viewRect);
        matrix.mapRect(swappedViewRect);
        matrix.postTranslate(-swappedViewRect.left, -swappedViewRect.top);

        CenterCropMatrix cropMatrix = new CenterCropMatrix(imageRect,
                new RectF(0, 0, viewRect.height(), viewRect.width()));
        // postConcat multiplies the crop matrix on the left, so the crop applies after the
        // rotation and shift.
        matrix.postConcat(cropMatrix.getMatrix());

        return new MatrixProvider() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Matrix getMatrix() {
                return matrix;
            }
        };
    }

    /**
     * Unlike the 90 and 270 cases, the view keeps its width and height, so a width-scaled fit is
     * rotated in place. For a 100 by 200 view the 180-degree turn maps it to (-100, -200, 0, 0),
     * giving a shift of (100, 200). Rotation and shift are applied through getMatrix and the same
     * provider is returned, so this relies on getMatrix handing back that provider's own matrix.
     */
    private static MatrixProvider rotate180Transform(RectF imageRect, RectF viewRect) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{imageRect, viewRect}, null, changeQuickRedirect, true,
                "bf0cfc824f28aa7e74e0e75d7ad8008e");
        if (result != null) {
            return (MatrixProvider) result.result;
        }
        WidthScaleMatrix widthScaleMatrix = new WidthScaleMatrix(imageRect, viewRect);
        widthScaleMatrix.getMatrix().postRotate(180.0f);

        RectF rotatedViewRect = new RectF(viewRect);
        Matrix viewRotation = new Matrix();
        viewRotation.postRotate(180.0f);
        viewRotation.mapRect(rotatedViewRect);
        widthScaleMatrix.getMatrix().postTranslate(-rotatedViewRect.left, -rotatedViewRect.top);
        return widthScaleMatrix;
    }

    /**
     * Same steps as rotate90Transform with a 270-degree turn. A 100 by 200 view maps to (0, -100,
     * 200, 0), so the shift is (0, 100), followed by the center crop into the swapped 200 by 100
     * rectangle.
     */
    private static MatrixProvider rotate270Transform(RectF imageRect, RectF viewRect) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{imageRect, viewRect}, null, changeQuickRedirect, true,
                "405fe9abdf20423afd5d92d6f776aa49");
        if (result != null) {
            return (MatrixProvider) result.result;
        }
        final Matrix matrix = new Matrix();
        matrix.postRotate(270.0f);
        RectF swappedViewRect = new RectF(viewRect);
        matrix.mapRect(swappedViewRect);
        matrix.postTranslate(-swappedViewRect.left, -swappedViewRect.top);

        CenterCropMatrix cropMatrix = new CenterCropMatrix(imageRect,
                new RectF(0, 0, viewRect.height(), viewRect.width()));

        matrix.postConcat(cropMatrix.getMatrix());

        return new MatrixProvider() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Matrix getMatrix() {
                return matrix;
            }
        };
    }

    @Override
    public void setRects(RectF imageRect, RectF viewRect) {
        if (PatchProxy.proxy(new Object[]{imageRect, viewRect}, this, changeQuickRedirect, false,
                "fb64cd2a9117f8867438438bc373f13c") != null) {
            return;
        }
        fitCenter = new CenterFitScaleMatrix(imageRect, viewRect);
        rotate0Matrix = new WidthScaleMatrix(imageRect, viewRect);
        fitWidth = new CenterCropMatrix(imageRect, viewRect);
        // fillTarget and fillBase are separate instances so that adjustScale can rebuild
        // fillTarget from an untouched fillBase. fillEnd and fillEndBase are paired the same way.
        fillTarget = new HeightScaleMatrix(imageRect, viewRect);
        fillBase = new HeightScaleMatrix(imageRect, viewRect);
        // Copied so that later changes to the caller's rectangle do not move the pivot or change
        // the rotation selection.
        this.viewRect = new RectF(viewRect);

        rotate90Matrix = rotate90Transform(imageRect, viewRect);
        rotate180Matrix = rotate180Transform(imageRect, viewRect);
        rotate270Matrix = rotate270Transform(imageRect, viewRect);

        rotatedFitCenter = RotationFitter.rotate90FitCenter(imageRect, viewRect);
        rotatedFitWidth = RotationFitter.rotate90FitWidth(imageRect, viewRect);
        fillEnd = RotationFitter.rotate90FitTop(imageRect, viewRect);
        fillEndBase = RotationFitter.rotate90FitTop(imageRect, viewRect);
    }

    @Override
    public void adjustScale(Matrix matrix) {
        if (PatchProxy.proxy(new Object[]{matrix}, this, changeQuickRedirect, false,
                "fcad380358daa9bb38e3abf29fb398ce") != null) {
            return;
        }
        float startScale = MatrixUtils.getScale(matrix);
        // Inverse of the current scale: a matrix at scale 2 gives 0.5, and a zero scale gives an
        // infinite factor.
        float desiredScale = 1.0f / startScale;
        // Built from the base on each call rather than from fillTarget, so repeated calls do not
        // compound. The result is pre-scaled around the view center and then written into the
        // target's matrix with set.
        Matrix adjustedTransform = new Matrix(fillBase.getMatrix());
        adjustedTransform.preScale(desiredScale, desiredScale, this.viewRect.centerX(), this.viewRect.centerY());
        fillTarget.getMatrix().set(adjustedTransform);

        adjustedTransform = new Matrix(fillEndBase.getMatrix());
        adjustedTransform.preScale(desiredScale, desiredScale, this.viewRect.centerX(), this.viewRect.centerY());
        fillEnd.getMatrix().set(adjustedTransform);
    }

    @Override
    public Matrix computeBestMatrix(ImageRotation imageRotation) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{imageRotation}, this, changeQuickRedirect, false,
                "5d58c6f70782659ab528f5308a2a46db");
        if (result != null) {
            return (Matrix) result.result;
        }
        // A null imageRotation makes the switch throw a NullPointerException before any case runs.
        switch(imageRotation) {
            case ROTATE_NORMAL:
                return rotate0Matrix.getMatrix();
            case ROTATE_90:
                return rotate90Matrix.getMatrix();
            case ROTATE_180:
                return rotate180Matrix.getMatrix();
            case ROTATE_270:
                return rotate270Matrix.getMatrix();
            default:
                throw new IllegalArgumentException("unknown imageRotateDegrees");
        }
    }

    @Override
    public BaseTransform createFrame(ImageRotation imageRotation) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{imageRotation}, this, changeQuickRedirect, false,
                "cc160834562a74107a5b1b0727d7b419");
        if (result != null) {
            return (BaseTransform) result.result;
        }
        // Wraps whichever fit-center matrix RotationFitter.selectRotation picks for this rotation
        // in a ZoomProgressTracker.
        return new ZoomProgressTracker(RotationFitter.selectRotation(fitCenter.getMatrix(),
                rotatedFitCenter.getMatrix(), this.viewRect, imageRotation));
    }

    @Override
    public BaseTransform[] createFrames() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "1991972ee9bcffee6a06d7162889c54b");
        if (result != null) {
            return (BaseTransform[]) result.result;
        }
        // Always a single DefaultTransform, regardless of the rectangles.
        return new BaseTransform[]{new DefaultTransform()};
    }

    @Override
    public Matrix computeMatrix(Matrix imageMatrix, ImageRotation imageRotation) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{imageMatrix, imageRotation}, this, changeQuickRedirect,
                false, "87df094fe8bf34f208166fecd57e0883");
        if (result != null) {
            return (Matrix) result.result;
        }
        // Zoom-step candidates are fit-center, center-crop and the fill pair, each taken as its
        // plain or rotated variant by RotationFitter.
        Matrix matrix1 = RotationFitter.selectRotation(fitCenter.getMatrix(),
                this.rotatedFitCenter.getMatrix(), this.viewRect, imageRotation);
        Matrix matrix2 = RotationFitter.selectRotationWidth(fitWidth.getMatrix(),
                rotatedFitWidth.getMatrix(), this.viewRect, imageRotation);
        Matrix matrix3 = RotationFitter.selectRotationTop(fillTarget.getMatrix(),
                fillEnd.getMatrix(), this.viewRect, imageRotation);

        float scale1 = MatrixUtils.getScale(matrix1);
        float scale2 = MatrixUtils.getScale(matrix2);
        float scale3 = MatrixUtils.getScale(matrix3);

        ArrayList<Pair<Float, Matrix>> matrixFilters = new ArrayList<>();
        matrixFilters.add(Pair.create(scale1, matrix1));
        matrixFilters.add(Pair.create(scale2, matrix2));
        // A fill candidate at or below the fit-center scale is dropped, so it cannot become a step
        // under the minimum.
        if (scale3 > scale1) {
            matrixFilters.add(Pair.create(scale3, matrix3));
        }

        // Ascending by scale
        Collections.sort(matrixFilters, new Comparator() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public int compare(Object p1, Object p2) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{p1, p2}, this, changeQuickRedirect, false,
                        "c2b34da1778424b87eaa4935c59390b4");
                if (result != null) {
                    return (Integer) result.result;
                }
                return comparePairs((Pair) ZeusTransformUtils.preCheckCast(p1, Pair.class, "jaldalix.plugin.union"),
                        (Pair) ZeusTransformUtils.preCheckCast(p2, Pair.class, "jaldalix.plugin.union"));
            }

            // Returns 1, -1 or 0 from the Float keys. Equal scales compare as 0, and because
            // Collections.sort is stable they keep insertion order.
            public int comparePairs(Pair<Float, Matrix> p1, Pair<Float, Matrix> p2) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{p1, p2}, this, changeQuickRedirect, false,
                        "36c49ea0628ee882d34f283d6ec8093a");
                if (result != null) {
                    return (Integer) result.result;
                }
                if ((Float) ZeusTransformUtils.preCheckCast(p1.first, Float.class, "jaldalix.plugin.union")
                        > (Float) ZeusTransformUtils.preCheckCast(p2.first, Float.class, "jaldalix.plugin.union")) {
                    return 1;
                } else {
                    return (Float) ZeusTransformUtils.preCheckCast(p1.first, Float.class, "jaldalix.plugin.union")
                            < (Float) ZeusTransformUtils.preCheckCast(p2.first, Float.class, "jaldalix.plugin.union")
                            ? -1 : 0;
                }
            }
        });

        float currentScale = MatrixUtils.getScale(imageMatrix);

        // Picks the first candidate whose scale is essentially greater than the current one, one
        // step up. With scales 1.0, 1.5 and 2.0, a current 1.0 gives 1.5 and a current 1.5 gives
        // 2.0.
        for(int i = 0; i < matrixFilters.size(); ++i) {
            Pair filter = (Pair) ZeusTransformUtils.preCheckCast(matrixFilters.get(i), Pair.class, "jaldalix.plugin.union");
            if (FloatCompare.essentiallyGreater(
                    (Float) ZeusTransformUtils.preCheckCast(filter.first, Float.class, "jaldalix.plugin.union"),
                    currentScale)) {
                return (Matrix) ZeusTransformUtils.preCheckCast(filter.second, Matrix.class, "jaldalix.plugin.union");
            }
        }

        // When no larger candidate remains, the cycle wraps to the smallest, so at 2.0 the example
        // returns the 1.0 matrix.
        return (Matrix) ZeusTransformUtils.preCheckCast(((Pair) ZeusTransformUtils.preCheckCast(matrixFilters.get(0),
                Pair.class, "jaldalix.plugin.union")).second, Matrix.class, "jaldalix.plugin.union");
    }

    @Override
    public Matrix computeMinScaleMatrix(ImageRotation imageRotation) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{imageRotation}, this, changeQuickRedirect, false,
                "f03a6d6202de9a443100969c0eaaeadc");
        if (result != null) {
            return (Matrix) result.result;
        }
        // The same fit-center selection that computeMatrix uses for its first candidate.
        return RotationFitter.selectRotation(this.fitCenter.getMatrix(),
                this.rotatedFitCenter.getMatrix(), this.viewRect, imageRotation);
    }

    @Override
    public Matrix computeMaxScaleMatrix(ImageRotation imageRotation) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{imageRotation}, this, changeQuickRedirect, false,
                "1e3324c544116615eea236e3eec5b572");
        if (result != null) {
            return (Matrix) result.result;
        }
        Matrix matrix1 = RotationFitter.selectRotationWidth(fitWidth.getMatrix(),
                rotatedFitWidth.getMatrix(), this.viewRect, imageRotation);
        Matrix matrix2 = RotationFitter.selectRotationTop(fillTarget.getMatrix(),
                fillEnd.getMatrix(), this.viewRect, imageRotation);
        // The larger of the center-crop and fill candidates; on equal scales the center-crop
        // matrix wins.
        return MatrixUtils.getScale(matrix1) >= MatrixUtils.getScale(matrix2) ? matrix1 : matrix2;
    }

    @Override
    public Matrix[] computeAlternativeMatrices(ImageRotation imageRotation) {
        // Always an empty array.
        return new Matrix[0];
    }
}
