/*
 * Interpolates float arrays element by element for an animator, writing into a caller-supplied
 * array when one is given.
 */
package fennovio.optional.union;

import android.animation.TypeEvaluator;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class FloatArrayEvaluator implements TypeEvaluator<float[]> {
  public static ChangeQuickRedirect changeQuickRedirect;
  private float[] reuseArray;

  @Override
  public float[] evaluate(float fraction, float[] startValue, float[] endValue) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{fraction, startValue, endValue}, this, changeQuickRedirect, false, "00f1fef2e27cf451c012ae616219bf9a");
    if (proxyResult != null) {
      return (float[]) proxyResult.result;
    }
    return interpolate(fraction, startValue, endValue);
  }

  public FloatArrayEvaluator(float[] reuseArray) {
    this.reuseArray = reuseArray;
  }

  public float[] interpolate(float fraction, float[] startValue, float[] endValue) {
    // With a reuse array, every call overwrites and returns that same array, so a returned value
    // changes on the next call. Its length sets how many elements are read, so both inputs must be
    // at least that long. Without one, each call allocates an array of startValue's length.
    float[] array = reuseArray;
    if (null == array) {
      array = new float[startValue.length];
    }

    for (int i = 0; i < array.length; i++) {
      float start = startValue[i];
      // Example: start 10, end 50 and fraction 0.25 give 20.
      array[i] = start + ((endValue[i] - start) * fraction);
    }

    return array;
  }
}
