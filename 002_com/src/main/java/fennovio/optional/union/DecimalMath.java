/*
 * Does decimal arithmetic with BigDecimal so sums, differences, products, quotients and rounded
 * values avoid binary floating-point error. Each operation has a double overload that goes through
 * Double.toString and returns a double, and a String overload that parses the text directly and
 * returns BigDecimal.toString text. Division and rounding are layered: the short forms fill in
 * scale 10 and ROUND_HALF_EVEN and fall through to the WithRounding and WithMode forms, which
 * check the scale and do the work.
 */
package fennovio.optional.union;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.math.BigDecimal;

public class DecimalMath {

    public static ChangeQuickRedirect changeQuickRedirect;
    private static final int DEFAULT_SCALE = 10;

    public static double add(double value1, double value2) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Double(value1), new Double(value2)}, null, changeQuickRedirect, true, "fba5888600d2ec94e21a42fe7dd132ed");
        if (proxy != null) {
            return ((Double) proxy.result).doubleValue();
        }
        // Double.toString gives the shortest decimal that reads back to the same double, so
        // add(0.1, 0.2) returns 0.3 instead of 0.30000000000000004. NaN or infinite inputs make
        // the BigDecimal constructor throw NumberFormatException.
        BigDecimal b1 = new BigDecimal(Double.toString(value1));
        BigDecimal b2 = new BigDecimal(Double.toString(value2));
        return b1.add(b2).doubleValue();
    }

    public static String add(String d1, String d2) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{d1, d2}, null, changeQuickRedirect, true, "43ffb441394435ac21c54fde8fd621eb");
        if (proxy != null) {
            return (String) proxy.result;
        }
        // Text that is not a valid number throws NumberFormatException. The sum keeps the larger
        // input scale, so "1.10" plus "2.2" gives "3.30".
        BigDecimal b1 = new BigDecimal(d1);
        BigDecimal b2 = new BigDecimal(d2);
        return b1.add(b2).toString();
    }

    public static double subtract(double value1, double value2) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Double(value1), new Double(value2)}, null, changeQuickRedirect, true, "a2c71af0747cffe5f3d4e8de655895e6");
        if (proxy != null) {
            return ((Double) proxy.result).doubleValue();
        }
        BigDecimal b1 = new BigDecimal(Double.toString(value1));
        BigDecimal b2 = new BigDecimal(Double.toString(value2));
        // Same conversion as add, so subtract(1.0, 0.9) gives 0.1 rather than 0.09999999999999998.
        return b1.subtract(b2).doubleValue();
    }

    public static String subtract(String d1, String d2) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{d1, d2}, null, changeQuickRedirect, true, "1c24851faa197771aee2bd230baf2c3f");
        if (proxy != null) {
            return (String) proxy.result;
        }
        BigDecimal b1 = new BigDecimal(d1);
        BigDecimal b2 = new BigDecimal(d2);
        // The result keeps its scale, so "5.00" minus "1.5" gives "3.50"; very small results can
        // come back in exponent form, such as "1E-7", because BigDecimal.toString switches to it.
        return b1.subtract(b2).toString();
    }

    public static double multiply(double value1, double value2) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Double(value1), new Double(value2)}, null, changeQuickRedirect, true, "3c4c9ace181dc200cc2825db5fd2e23a");
        if (proxy != null) {
            return ((Double) proxy.result).doubleValue();
        }
        BigDecimal b1 = new BigDecimal(Double.toString(value1));
        BigDecimal b2 = new BigDecimal(Double.toString(value2));
        return b1.multiply(b2).doubleValue();
    }

    public static String multiply(String d1, String d2) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{d1, d2}, null, changeQuickRedirect, true, "b01c7708358114505d96c62e3de7dea9");
        if (proxy != null) {
            return (String) proxy.result;
        }
        BigDecimal b1 = new BigDecimal(d1);
        BigDecimal b2 = new BigDecimal(d2);
        // The product's scale is the sum of the input scales, so "1.5" times "2.00" gives "3.000".
        return b1.multiply(b2).toString();
    }

    public static double divide(double value1, double value2) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Double(value1), new Double(value2)}, null, changeQuickRedirect, true, "ff19f17e0325e7e0cd9fdc311f137496");
        if (proxy != null) {
            return ((Double) proxy.result).doubleValue();
        }
        // Example: divide(1, 3) rounds at 10 places and returns 0.3333333333. A zero divisor makes
        // BigDecimal.divide throw ArithmeticException.
        return divideWithScale(value1, value2, 10);
    }

    public static double divideWithScale(double value1, double value2, int scale) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Double(value1), new Double(value2), new Integer(scale)}, null, changeQuickRedirect, true, "1598e8779b8bc3f5283f09f1a32e297a");
        if (proxy != null) {
            return ((Double) proxy.result).doubleValue();
        }
        return divideWithRounding(value1, value2, scale, BigDecimal.ROUND_HALF_EVEN);
    }

    public static double divideWithRounding(double value1, double value2, int scale, int roundingMode) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Double(value1), new Double(value2), new Integer(scale), new Integer(roundingMode)}, null, changeQuickRedirect, true, "c7b1e58fc4e62ebcedaf44ee11745de1");
        if (proxy != null) {
            return ((Double) proxy.result).doubleValue();
        }
        //保留小数位数不能为负
        if (scale < 0) {
            throw new IllegalArgumentException(
                    "The scale must be a positive integer or zero"
            );
        }
        BigDecimal b1 = new BigDecimal(Double.toString(value1));
        BigDecimal b2 = new BigDecimal(Double.toString(value2));

        // roundingMode takes the BigDecimal.ROUND_* int constants; an unknown value makes divide
        // throw IllegalArgumentException.
        return b1.divide(b2, scale, roundingMode).doubleValue();
    }

    public static String divide(String d1, String d2) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{d1, d2}, null, changeQuickRedirect, true, "78e5cca070543275d923edbc74263de6");
        if (proxy != null) {
            return (String) proxy.result;
        }
        return divideWithScale(d1, d2, 10);
    }

    public static String divideWithScale(String d1, String d2, int scale) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{d1, d2, new Integer(scale)}, null, changeQuickRedirect, true, "9fb60cbb46ea3e9eea2ad326e6ad2d5b");
        if (proxy != null) {
            return (String) proxy.result;
        }
        // Unlike the double overload, a negative scale here is replaced by 10 before the check
        // that throws, so divideWithScale("1", "3", -2) returns "0.3333333333".
        return divideWithRounding(d1, d2, scale < 0 ? 10 : scale, BigDecimal.ROUND_HALF_EVEN);
    }

    public static String divideWithRounding(String d1, String d2, int scale, int roundingMode) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{d1, d2, new Integer(scale), new Integer(roundingMode)}, null, changeQuickRedirect, true, "684735a484ce05fcef9092357636b98c");
        if (proxy != null) {
            return (String) proxy.result;
        }
        if (scale < 0) {
            throw new IllegalArgumentException(
                    "The scale must be a positive integer or zero"
            );
        }
        BigDecimal b1 = new BigDecimal(d1);
        BigDecimal b2 = new BigDecimal(d2);

        // At scale 2, "10" divided by "4" gives "2.50" and "1" divided by "8" gives "0.12", since
        // half-even rounds the tie 0.125 to the even digit 2.
        return b1.divide(b2, scale, roundingMode).toString();
    }

    public static double roundDouble(double value, int newScale) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Double(value), new Integer(newScale)}, null, changeQuickRedirect, true, "397b86ba20b026ac6e0d6efc7a130d02");
        if (proxy != null) {
            return ((Double) proxy.result).doubleValue();
        }
        // Half-even sends ties to the even digit: roundDouble(2.345, 2) gives 2.34 while
        // roundDouble(2.355, 2) gives 2.36.
        return roundDoubleWithMode(value, newScale, BigDecimal.ROUND_HALF_EVEN);
    }

    public static double roundDoubleWithMode(double value, int newScale, int roundingMode) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Double(value), new Integer(newScale), new Integer(roundingMode)}, null, changeQuickRedirect, true, "e38db455133f5fe24624dd6c14a2dfd2");
        if (proxy != null) {
            return ((Double) proxy.result).doubleValue();
        }
        if (newScale < 0) {
            throw new IllegalArgumentException(
                    "The scale must be a positive integer or zero"
            );
        }
        BigDecimal b = new BigDecimal(Double.toString(value));
        // Rounding starts from the Double.toString text, not the exact binary value, so a double
        // printed as 2.675 rounds with ROUND_HALF_UP to 2.68.
        return b.setScale(newScale, roundingMode).doubleValue();
    }

    public static String roundString(String numberString, int newScale) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{numberString, new Integer(newScale)}, null, changeQuickRedirect, true, "60e33f0bdc01ec6486f2023fa804fac9");
        if (proxy != null) {
            return (String) proxy.result;
        }
        return roundStringWithMode(numberString, newScale, BigDecimal.ROUND_HALF_EVEN);
    }

    public static String roundStringWithMode(String numberString, int newScale, int roundingMode) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{numberString, new Integer(newScale), new Integer(roundingMode)}, null, changeQuickRedirect, true, "adb24a7bda881d73d260daebd27da396");
        if (proxy != null) {
            return (String) proxy.result;
        }
        if (newScale < 0) {
            throw new IllegalArgumentException(
                    "The scale must be a positive integer or zero"
            );
        }
        BigDecimal b = new BigDecimal(numberString);
        // The result keeps exactly newScale digits, padding with zeros where needed, so
        // roundString("1.5", 3) gives "1.500".
        return b.setScale(newScale, roundingMode).toString();
    }
}
