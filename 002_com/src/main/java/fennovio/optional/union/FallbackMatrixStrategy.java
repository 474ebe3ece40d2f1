/*
 * Chooses among matrices that place a source rectangle into a destination rectangle, each built
 * unrotated and turned a quarter turn, for a zoomable view. setRects must run first: it copies the
 * destination and builds every holder, and all the other methods read those fields. adjustScale
 * rewrites the fill and rotated-top matrices from untouched copies. computeMatrix ranks three
 * candidates by scale to step to the next larger zoom level, and wraps to the smallest after the
 * largest. The best, minimum and maximum methods each pass an unrotated matrix and its rotated
 * counterpart to RotationMatrices.applyRotation with the frame.
 */
package fennovio.optional.union;

import android.graphics.Matrix;
import android.graphics.RectF;

import jaldalix.android.support.v4.util.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FallbackMatrixStrategy implements MatrixStrategy {
    protected MatrixHolder fitXyMatrix;
    protected MatrixHolder centerCropMatrix;
    protected MatrixHolder fillMatrix;
    /**
     * Built identically to fillMatrix but never written afterwards, so each adjustScale call
     * rescales from the original fill instead of compounding earlier rescales.
     */
    protected MatrixHolder fillMatrixCopy;
    /**
     * A copy made with the RectF copy constructor, so later changes to the caller's rectangle do
     * not move the pivot used by adjustScale or the rect handed to RotationMatrices.
     */
    protected RectF destRect;

    protected MatrixHolder fitMatrix;
    protected MatrixHolder cropMatrix;
    protected MatrixHolder rotatedCropMatrix;
    /**
     * Baseline for rotatedCropMatrix, built by the same rotate90FitTop call, which lets
     * adjustScale recompute that matrix from scratch each time.
     */
    protected MatrixHolder secondCropMatrix;

    protected MatrixHolder fallbackMatrix;
    protected MatrixHolder preferredMatrix;

    @Override
    public void setRects(RectF src, RectF dst) {
        destRect = new RectF(dst);

        fitXyMatrix = new CenterFitScaleMatrix(src, dst);
        centerCropMatrix = new CenterCropMatrix(src, dst);
        fillMatrix = new FillScaleMatrix(src, dst);
        fillMatrixCopy = new FillScaleMatrix(src, dst);
        // Example: src 100x200 into dst 300x300 has dst wider than src, so the fit matrix is
        // preferred. Src 400x400 into dst 300x300 is larger on both axes, so fill is preferred.
        if (dst.width() > src.width() || dst.height() > src.height()) {
            preferredMatrix = fitXyMatrix;
        } else {
            preferredMatrix = fillMatrix;
        }

        this.fitMatrix = RotationMatrices.rotate90FitCenter(src, dst);
        this.cropMatrix = RotationMatrices.rotate90FitWidth(src, dst);
        rotatedCropMatrix = RotationMatrices.rotate90FitTop(src, dst);
        this.secondCropMatrix = RotationMatrices.rotate90FitTop(src, dst);
        // Compares each dst side with the opposite src side. Example: src 100x200 into dst 150x150
        // fails 150 > 200 but passes 150 > 100, so fitMatrix becomes the fallback.
        if (dst.width() > src.height() || dst.height() > src.width()) {
            fallbackMatrix = fitMatrix;
        } else {
            fallbackMatrix = rotatedCropMatrix;
        }
    }

    @Override
    public void adjustScale(Matrix currentMatrix) {
        // Undo the current scale on the fill-based matrices
        float cadidate = 1 / MatrixUtils.getScale(currentMatrix);
        Matrix cadidateMatix = new Matrix(fillMatrixCopy.getMatrix());
        cadidateMatix.preScale(cadidate, cadidate, destRect.centerX(), destRect.centerY());
        fillMatrix.getMatrix().set(cadidateMatix);

        Matrix candidate = new Matrix(secondCropMatrix.getMatrix());
        candidate.preScale(cadidate, cadidate, destRect.centerX(), destRect.centerY());
        rotatedCropMatrix.getMatrix().set(candidate);
    }

    @Override
    public Matrix computeBestMatrix(Frame frame) {
        // preferredMatrix and fallbackMatrix are fixed when setRects runs. They may still be the
        // fill or rotated-top holders, whose matrices adjustScale rewrites, so this result can
        // change between calls.
        return RotationMatrices.applyRotation(this.preferredMatrix.getMatrix(), this.fallbackMatrix.getMatrix(), destRect, frame);
    }

    @Override
    public Matrix[] computeAlternativeMatrices(Frame frame) {
        Matrix a1 = RotationMatrices.applyRotation(this.fitXyMatrix.getMatrix(), this.fitMatrix.getMatrix(), destRect, frame);

        return new Matrix[]{a1};
    }

    @Override
    public BaseTransform[] createFrames() {
        BaseTransform zoomTransform = new ZoomTransform();

        return new BaseTransform[]{zoomTransform};
    }

    @Override
    public Matrix computeMatrix(Matrix currentMatrix, Frame frame) {
        // Build the candidate matrices
        Matrix fitXy = RotationMatrices.applyRotation(this.fitXyMatrix.getMatrix(), this.fitMatrix.getMatrix(), destRect, frame);
        Matrix centerCrop = RotationMatrices.applyRotation(this.centerCropMatrix.getMatrix(), this.cropMatrix.getMatrix(), destRect, frame);
        Matrix fill = RotationMatrices.applyRotation(this.fillMatrix.getMatrix(), this.rotatedCropMatrix.getMatrix(), destRect, frame);

        float fitXyScale = MatrixUtils.getScale(fitXy);
        float centerCropScale = MatrixUtils.getScale(centerCrop);
        float fillScale = MatrixUtils.getScale(fill);

        List<Pair<Float, Matrix>> candidates = new ArrayList<>();
        candidates.add(Pair.create(fitXyScale, fitXy));
        candidates.add(Pair.create(centerCropScale, centerCrop));
        candidates.add(Pair.create(fillScale, fill));

        // Ascending by scale
        Collections.sort(candidates, new Comparator<Pair<Float, Matrix>>() {
            @Override
            public int compare(Pair<Float, Matrix> o1, Pair<Float, Matrix> o2) {
                if (o1.first > o2.first) return 1;
                if (o1.first < o2.first) return -1;
                return 0;
            }
        });

        float currentScale = MatrixUtils.getScale(currentMatrix);
        // Steps to the next larger zoom level. With candidate scales 1.0, 1.5 and 2.0 and a
        // current scale of 1.5, the first scale reported above 1.5 is 2.0, and its matrix is
        // returned.
        for (int i = 0; i < candidates.size(); i++){
            if(FloatCompare.essentiallyGreater(candidates.get(i).first, currentScale)){
                return candidates.get(i).second;
            }
        }
        // Reached when no candidate is above the current scale, such as a current scale of 2.0 in
        // that example, so the cycle wraps back to the smallest. The list always holds three
        // entries, so get(0) exists.
        return candidates.get(0).second;
    }

    @Override
    public Matrix computeMinScaleMatrix(Frame frame) {
        Matrix fitXy = RotationMatrices.applyRotation(this.fitXyMatrix.getMatrix(), this.fitMatrix.getMatrix(), destRect, frame);
        Matrix fill = RotationMatrices.applyRotation(this.fillMatrix.getMatrix(), this.rotatedCropMatrix.getMatrix(), destRect, frame);

        float fitXyScale = MatrixUtils.getScale(fitXy);
        float fillScale = MatrixUtils.getScale(fill);

        // Equal scales resolve to fitXy.
        if (fitXyScale <= fillScale)
            return fitXy;
        else
            return fill;
    }

    @Override
    public Matrix computeMaxScaleMatrix(Frame frame) {
        Matrix centerCrop = RotationMatrices.applyRotation(this.centerCropMatrix.getMatrix(), this.cropMatrix.getMatrix(), destRect, frame);
        Matrix fill = RotationMatrices.applyRotation(this.fillMatrix.getMatrix(), this.rotatedCropMatrix.getMatrix(), destRect, frame);

        float centerCropScale = MatrixUtils.getScale(centerCrop);
        float fillScale = MatrixUtils.getScale(fill);
        // Equal scales resolve to centerCrop.
        if (centerCropScale >= fillScale)
            return centerCrop;
        else
            return fill;
    }

    @Override
    public BaseTransform createFrame(Frame frame) {
        // Callers receive null here. The frame is not used to build a transform.
        return null;
    }
}
