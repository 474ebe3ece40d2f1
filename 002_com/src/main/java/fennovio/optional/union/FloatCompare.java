/*
 * Compares floats with two tolerances: 1 for the nearly and definitely methods, and 0.001 for the
 * essentially methods. The or-equal forms accept values within tolerance and the strict forms
 * reject them, so for non-NaN inputs each strict form is the exact negation of the opposite
 * or-equal form. A NaN argument makes every method return false.
 */
package fennovio.optional.union;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/** 浮点数比较工具类 */
public class FloatCompare {
  public static ChangeQuickRedirect changeQuickRedirect;
  /** 浮点数 a 与浮点数 b 相差小于 1 则认为相等 */
  private static final float EPSILON = 1f;

  /** 浮点数 a 与浮点数 b 相差小于 1 则认为相等 */
  public static boolean nearlyEqual(float a, float b) {
    PatchProxyResult res = PatchProxy.proxy(new Object[]{a, b}, null, changeQuickRedirect, true, "1108a77069152f632df86fbfb3eb17ad");
    if (res != null) {
      return (boolean) res.result;
    }
    // The test is strictly less than, so 10 and 10.9 count as equal but 10 and 11 do not.
    return Math.abs(a - b) < EPSILON;
  }

  /** a 和 b 大约相等的情况下认为 a 大于等于 b */
  public static boolean greaterOrNearlyEqual(float a, float b) {
    PatchProxyResult res = PatchProxy.proxy(new Object[]{a, b}, null, changeQuickRedirect, true, "e7598f469fa6a7c4bcff64a64e47bbcc");
    if (res != null) {
      return (boolean) res.result;
    }
    // Example: 9.5 against 10 returns true, because the two are within 1.
    return a >= b || nearlyEqual(a, b);
  }

  /** a 和 b 大概相等的情况下不认为 a 大于 b */
  public static boolean definitelyGreater(float a, float b) {
    PatchProxyResult res = PatchProxy.proxy(new Object[]{a, b}, null, changeQuickRedirect, true, "81871896b8483c90b46315e6facd4ef4");
    if (res != null) {
      return (boolean) res.result;
    }
    // Example: 10.5 against 10 is false, because the two are within tolerance; 11.5 against 10 is
    // true.
    return a > b && !nearlyEqual(a, b);
  }

  /** a 和 b 大约相等的情况下认为 a 小于等于 b */
  public static boolean lessOrNearlyEqual(float a, float b) {
    PatchProxyResult res = PatchProxy.proxy(new Object[]{a, b}, null, changeQuickRedirect, true, "a9d4cb7338a66f7087faf3a66f60094b");
    if (res != null) {
      return (boolean) res.result;
    }
    return a <= b || nearlyEqual(a, b);
  }

  /** a 和 b 大概相等的情况下不认为 a 小于 b */
  public static boolean definitelyLess(float a, float b) {
    PatchProxyResult res = PatchProxy.proxy(new Object[]{a, b}, null, changeQuickRedirect, true, "6f2c14c91f49640dbcd30b1f158c06f3");
    if (res != null) {
      return (boolean) res.result;
    }
    return a < b && !nearlyEqual(a, b);
  }

  /** 更严格的相等判断阈值 */
  private static final float E = 0.001f;

  public static boolean essentiallyEqual(float a, float b) {
    PatchProxyResult res = PatchProxy.proxy(new Object[]{a, b}, null, changeQuickRedirect, true, "ae41feffbdc2b88afd4da81503c7981a");
    if (res != null) {
      return (boolean) res.result;
    }
    // Example: 1.0005 and 1 are equal here, while 1.002 and 1 are not.
    return Math.abs(a - b) < E;
  }

  public static boolean essentiallyGreater(float a, float b) {
    PatchProxyResult res = PatchProxy.proxy(new Object[]{a, b}, null, changeQuickRedirect, true, "17d49bb76d2a7162d173df9366010a36");
    if (res != null) {
      return (boolean) res.result;
    }
    return a > b && !essentiallyEqual(a, b);
  }

  public static boolean essentiallyLessOrEqual(float a, float b) {
    PatchProxyResult res = PatchProxy.proxy(new Object[]{a, b}, null, changeQuickRedirect, true, "86a93b8e59b57d1491f90ab62bb75062");
    if (res != null) {
      return (boolean) res.result;
    }
    return a <= b || essentiallyEqual(a, b);
  }

  public static boolean essentiallyLess(float a, float b) {
    PatchProxyResult res = PatchProxy.proxy(new Object[]{a, b}, null, changeQuickRedirect, true, "3f57529928d35d870abfbea22d3d6eb8");
    if (res != null) {
      return (boolean) res.result;
    }
    return a < b && !essentiallyEqual(a, b);
  }
}
