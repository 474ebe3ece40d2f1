/*
 * Static helpers that read the nine entries of a Matrix to get its scale, translation or rotation
 * angle, or to compare two matrices within a float tolerance. Each call allocates fresh arrays.
 */
package fennovio.optional.union;

import android.graphics.Matrix;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class MatrixUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static float getScale(Matrix matrix) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{matrix}, null, changeQuickRedirect, true,
                "e257a8ec1617b585255c0b5d5ed3312f");
        if (result != null) {
            return (Float) result.result;
        }
        float[] values = new float[9];
        matrix.getValues(values);
        // Length of the first column (values[0], values[3]), which stays the uniform scale under
        // rotation. A scale of 2 rotated 90 degrees has entries 0 and 2, which gives 2.
        return (float)Math.sqrt(values[0] * values[0] + values[3] * values[3]);
    }

    public static float[] getTranslation(Matrix matrix) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{matrix}, null, changeQuickRedirect, true,
                "b2fef5a63dd1607a5f8eb0a9831cdf41");
        if (result != null) {
            return (float[]) result.result;
        }
        float[] values = new float[9];
        matrix.getValues(values);
        // Index 2 is the x translation and index 5 the y translation.
        return new float[]{values[2], values[5]};
    }

    public static float getRotation(Matrix matrix) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{matrix}, null, changeQuickRedirect, true,
                "0d7fe02f2f8f75de29f870c1aa44089d");
        if (result != null) {
            return (Float) result.result;
        }
        float[] values = new float[9];
        matrix.getValues(values);
        // Radians to whole degrees
        return (float)Math.round(Math.atan2((double)values[1], (double)values[0]) * 57.29577951308232);
    }

    public static boolean matricesEqual(Matrix m1, Matrix m2) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{m1, m2}, null, changeQuickRedirect, true,
                "c5e66fc3a27303c41c8f9a862c2d762f");
        if (result != null) {
            return (Boolean) result.result;
        }
        float[] matrixValues1 = new float[9];
        m1.getValues(matrixValues1);
        float[] matrixValues2 = new float[9];
        m2.getValues(matrixValues2);

        for(int i = 0; i < 9; ++i) {
            // Returns at the first entry pair that falls outside the tolerance.
            if (!FloatCompare.nearlyEqual(matrixValues1[i], matrixValues2[i])) {
                return false;
            }
        }

        return true;
    }
}
