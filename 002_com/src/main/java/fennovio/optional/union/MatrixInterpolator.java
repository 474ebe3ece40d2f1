/*
 * Animates between two Matrix values by blending each of their nine entries linearly by the
 * animation fraction. evaluate is the TypeEvaluator entry point; it casts its arguments and hands
 * them to interpolate, which does the work in reusable buffers.
 */
package fennovio.optional.union;

import android.animation.TypeEvaluator;
import android.graphics.Matrix;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public class MatrixInterpolator implements TypeEvaluator {
    public static ChangeQuickRedirect changeQuickRedirect;
    private float[] startValues = new float[9];
    private float[] endValues = new float[9];
    /**
     * Returned from every interpolate call, so each result is overwritten by the next one, and
     * callers that keep a frame must copy it.
     */
    private Matrix tempMatrix = new Matrix();

    @Override
    public Object evaluate(float t, Object startValueObj, Object endValueObj) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{Float.valueOf(t), startValueObj, endValueObj}, this,
                changeQuickRedirect, false, "8184fca3f66038eac6c823ca609a5ed1");
        if (result != null) {
            return (Object) result.result;
        }
        Matrix startValue = (Matrix) ZeusTransformUtils.preCheckCast(startValueObj, Matrix.class, "jaldalix.plugin.union");
        Matrix endValue = (Matrix) ZeusTransformUtils.preCheckCast(endValueObj, Matrix.class, "jaldalix.plugin.union");
        return this.interpolate(t, startValue, endValue);
    }

    public Matrix interpolate(float t, Matrix startValue, Matrix endValue) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{Float.valueOf(t), startValue, endValue}, this,
                changeQuickRedirect, false, "d8180406573c0882a4f6eae3e570a04b");
        if (result != null) {
            return (Matrix) result.result;
        }
        startValue.getValues(this.startValues);
        endValue.getValues(this.endValues);

        for(int i = 0; i < 9; ++i) {
            float delta = this.endValues[i] - this.startValues[i];
            // The blended value is written back into endValues, which works because getValues
            // refills that array on every call. For t = 0.25, a start of 1 and an end of 3 give 1
            // + 2 * 0.25 = 1.5.
            this.endValues[i] = this.startValues[i] + delta * t;
        }

        this.tempMatrix.setValues(this.endValues);
        return this.tempMatrix;
    }
}
