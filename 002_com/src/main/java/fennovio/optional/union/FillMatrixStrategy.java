/*
 * Picks matrices that place a source rectangle into a destination rectangle, each candidate paired
 * with a quarter-turn variant that RotationMatrices chooses between for a frame. setRects must run
 * first, since it copies the destination and builds every holder the other methods read. The fit
 * pair serves as the best matrix, the only alternative, the minimum and the matrix given to the
 * ZoomProgressTracker from createFrame. computeMatrix cycles through fit, center-crop and, when it
 * is larger than fit, fill by scale. adjustScale rescales the fill pair from untouched copies.
 */
package fennovio.optional.union;

import android.graphics.Matrix;
import android.graphics.RectF;

import jaldalix.android.support.v4.util.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FillMatrixStrategy implements MatrixStrategy {
    protected MatrixHolder fitXyMatrix;
    protected MatrixHolder centerCropMatrix;
    protected MatrixHolder fillMatrix;
    /**
     * Never written after setRects, so adjustScale always rescales fillMatrix from the original
     * fill and repeated calls do not compound.
     */
    protected MatrixHolder fillMatrixCopy;
    protected RectF destRect;

    protected MatrixHolder fitMatrix;
    protected MatrixHolder cropMatrix;
    protected MatrixHolder rotatedFillMatrix;
    /**
     * Baseline for rotatedFillMatrix, built by the same rotate90FitTop call and read, never
     * written, by adjustScale.
     */
    protected MatrixHolder secondCropMatrix;

    @Override
    public void setRects(RectF src, RectF dst) {
        destRect = new RectF(dst);

        fitXyMatrix = new CenterFitScaleMatrix(src, dst);
        centerCropMatrix = new CenterCropMatrix(src, dst);
        fillMatrix = new FillScaleMatrix(src, dst);
        fillMatrixCopy = new FillScaleMatrix(src, dst);

        fitMatrix = RotationMatrices.rotate90FitCenter(src, dst);
        cropMatrix = RotationMatrices.rotate90FitWidth(src, dst);
        rotatedFillMatrix = RotationMatrices.rotate90FitTop(src, dst);
        secondCropMatrix = RotationMatrices.rotate90FitTop(src, dst);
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
        rotatedFillMatrix.getMatrix().set(candidate);
    }

    @Override
    public Matrix computeBestMatrix(Frame frame) {
        return RotationMatrices.selectRotation(this.fitXyMatrix.getMatrix(), this.fitMatrix.getMatrix(), destRect, frame);
    }

    @Override
    public Matrix[] computeAlternativeMatrices(Frame frame) {
        Matrix a1 = RotationMatrices.selectRotation(this.fitXyMatrix.getMatrix(), this.fitMatrix.getMatrix(), destRect, frame);

        return new Matrix[]{a1};
    }

    @Override
    public BaseTransform createFrame(Frame frame) {
        // The tracker is given the same fit selection that computeBestMatrix returns.
        Matrix matrix = RotationMatrices.selectRotation(this.fitXyMatrix.getMatrix(), this.fitMatrix.getMatrix(), destRect, frame);
        return new ZoomProgressTracker(matrix);
    }

    @Override
    public BaseTransform[] createFrames() {
        BaseTransform zoomTransform = new ZoomTransform();

        return new BaseTransform[]{zoomTransform};
    }

    @Override
    public Matrix computeMatrix(Matrix currentMatrix, Frame frame) {
        // Build the candidate matrices
        Matrix fitXy = RotationMatrices.selectRotation(this.fitXyMatrix.getMatrix(), this.fitMatrix.getMatrix(), destRect, frame);
        // Each candidate uses its own selector: fit goes through selectRotation, center-crop
        // through selectRotationWidth and fill through selectRotationTop.
        Matrix centerCrop = RotationMatrices.selectRotationWidth(this.centerCropMatrix.getMatrix(), this.cropMatrix.getMatrix(), destRect, frame);
        Matrix fill = RotationMatrices.selectRotationTop(this.fillMatrix.getMatrix(), this.rotatedFillMatrix.getMatrix(), destRect, frame);

        float fitXyScale = MatrixUtils.getScale(fitXy);
        float centerCropScale = MatrixUtils.getScale(centerCrop);
        float fillScale = MatrixUtils.getScale(fill);

        List<Pair<Float, Matrix>> candidates = new ArrayList<>();
        candidates.add(Pair.create(fitXyScale, fitXy));
        candidates.add(Pair.create(centerCropScale, centerCrop));
        // Fill is offered only when its scale is strictly above fit's, so the list holds two or
        // three entries. With fit at 1.0 and fill at 0.8, cycling alternates between fit and
        // center-crop only.
        if (fillScale > fitXyScale)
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
        // With sorted scales 1.0 and 2.0 and a current scale of 1.0, the first scale reported
        // above it is 2.0, and that matrix is returned.
        for (int i = 0; i < candidates.size(); i++){
            if(FloatCompare.essentiallyGreater(candidates.get(i).first, currentScale)){
                return candidates.get(i).second;
            }
        }
        // Reached when nothing is above the current scale, so the cycle wraps to the smallest. The
        // list is never empty, so get(0) exists.
        return candidates.get(0).second;
    }

    @Override
    public Matrix computeMinScaleMatrix(Frame frame) {
        Matrix fitXy = RotationMatrices.selectRotation(this.fitXyMatrix.getMatrix(), this.fitMatrix.getMatrix(), destRect, frame);

        // No comparison is made here: the fit selection is returned even if fill or center-crop
        // has a smaller scale.
        return fitXy;
    }

    @Override
    public Matrix computeMaxScaleMatrix(Frame frame) {
        Matrix centerCrop = RotationMatrices.selectRotationWidth(this.centerCropMatrix.getMatrix(), this.cropMatrix.getMatrix(), destRect, frame);
        Matrix fill = RotationMatrices.selectRotationTop(this.fillMatrix.getMatrix(), this.rotatedFillMatrix.getMatrix(), destRect, frame);

        float centerCropScale = MatrixUtils.getScale(centerCrop);
        float fillScale = MatrixUtils.getScale(fill);
        // Equal scales resolve to centerCrop.
        if (centerCropScale >= fillScale)
            return centerCrop;
        else
            return fill;
    }
}
