/*
 * Arithmetic and rounding helpers that pass doubles and numeric strings through BigDecimal to
 * avoid binary floating-point error. Double inputs are first turned into strings with
 * Double.toString, so 0.1 is taken as exactly 0.1 rather than its binary approximation. Results
 * come back through doubleValue or BigDecimal.toString. The shorter divide and round overloads
 * fill in defaults and delegate to the longest form of the same type, which checks the scale and
 * does the work. Each method first lets PatchProxy.proxy supply a result and returns it when
 * non-null.
 */
package fennovio.optional.union;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.math.BigDecimal;

public class BigDecimalUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Decimal places used by the two-argument divide overloads; for example, 1 / 3 gives
     * 0.3333333333.
     */
    private static final int DEFAULT_SCALE = 10;
    /**
     * 提供（相对）精确的加法运算。
     *  @param v1 被加数
     *
     * @param v2
     *            加数
     * @return 两个参数的和
     */
    public static double add(double v1, double v2) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Double(v1), new Double(v2)}, null,
                changeQuickRedirect, true, "88067424b77d59aeac9d915160bd8020");
        if (result != null) {
            return (Double) result.result;
        }
        // Going through Double.toString keeps the shortest decimal form. add(0.1, 0.2) sums 0.1
        // and 0.2 exactly and returns 0.3, where plain double addition gives 0.30000000000000004.
        // NaN or Infinity produce a string BigDecimal cannot parse, so they throw
        // NumberFormatException.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.add(b2).doubleValue();
    }
    /**
     * 提供（相对）精确的加法运算。
     *  @param b1 被加数
     *
     * @param b2
     *            加数
     * @return 两个参数的和
     */
    public static String add(String b1, String b2) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{b1, b2}, null, changeQuickRedirect, true,
                "f60961a650fb02ccba7c4e2089d5b13e");
        if (result != null) {
            return (String) result.result;
        }

        // A null operand throws NullPointerException and non-numeric text throws
        // NumberFormatException. The sum takes the larger scale, so "1.50" + "2" gives "3.50".
        // toString may use exponent notation, so a result of 0.0000001 prints as "1E-7".
        return new BigDecimal(b1).add(new BigDecimal(b2)).toString();
    }
    /**
     * 提供（相对）精确的减法运算
     *  @param v1
     *            被减数
     * @param v2
     *            减数
     * @return 两个参数的差
     */
    public static double subtract(double v1, double v2) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Double(v1), new Double(v2)}, null,
                changeQuickRedirect, true, "d18aaec6af2fba4c4593cf4c1d029a8e");
        if (result != null) {
            return (Double) result.result;
        }
        // Same string conversion as add: subtract(1.0, 0.9) returns 0.1 instead of
        // 0.09999999999999998.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.subtract(b2).doubleValue();
    }
    /**
     * 提供（相对）精确的减法运算
     *  @param v1
     *            被减数
     * @param v2
     *            减数
     * @return 两个参数的差
     */
    public static String subtract(String v1, String v2) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{v1, v2}, null, changeQuickRedirect, true,
                "f8acceb373d7b9ddf67d2ac9f3a653a9");
        if (result != null) {
            return (String) result.result;
        }
        BigDecimal b1 = new BigDecimal(v1);
        BigDecimal b2 = new BigDecimal(v2);
        // The difference keeps the larger input scale, so "5" - "1.25" gives "3.75".
        return b1.subtract(b2).toString();
    }  /**
     * 提供（相对）精确的乘法运算。
     *  @param v1
     *            被乘数
     * @param v2
     *            乘数
     * @return 两个参数的积
     */
    public static double multiply(double v1, double v2) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Double(v1), new Double(v2)}, null,
                changeQuickRedirect, true, "5cfbfde1a028938758ab1c76fc7efcfd");
        if (result != null) {
            return (Double) result.result;
        }
        // The exact product has the sum of the input scales, so 1.1 * 1.1 is 1.21 before
        // doubleValue rounds it once.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.multiply(b2).doubleValue();
    }  /**  * 提供（相对）精确的乘法运算。  *  * @param v1  *            被乘数  * @param v2  *            乘数  * @return 两个参数的积  */
    /**
     * No rounding happens and scales add, so "1.5" * "2.0" returns "3.00".
     */
    public static String multiply(String v1, String v2) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{v1, v2}, null, changeQuickRedirect, true,
                "594650da5d049aac7461c5ad6330490e");
        if (result != null) {
            return (String) result.result;
        }
        BigDecimal b1 = new BigDecimal(v1);
        BigDecimal b2 = new BigDecimal(v2);
        return b1.multiply(b2).toString();
    }
    /**
     * 提供（相对）精确的除法运算，当发生除不尽的情况时，精确到小数点以后10位，以后的数字按银行家舍入法处理。
     *  @param dividend 被除数
     *
     * @param divisor
     *            除数
     * @return 两个参数的商
     */
    public static double divide(double dividend, double divisor) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Double(dividend), new Double(divisor)}, null,
                changeQuickRedirect, true, "4c3bc9875e23d83129368152e14bc1f2");
        if (result != null) {
            return (Double) result.result;
        }
        // Delegates with ten places; the three-argument overload then adds half-even rounding.
        return divide(dividend,divisor, DEFAULT_SCALE);
    }
    /**
     * 提供（相对）精确的除法运算。当发生除不尽的情况时，由scale参数指定精度，以后的数字按银行家舍入法处理。
     *
     * @param v1
     *            被除数
     * @param v2
     *            除数
     * @param scale
     *            表示表示需要精确到小数点以后几位。
     * @return 两个参数的商
     */
    public static double divide(double v1, double v2, int scale) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Double(v1), new Double(v2), new Integer(scale)},
                null, changeQuickRedirect, true, "8b4cd644185ef0fd0fb583c677374111");
        if (result != null) {
            return (Double) result.result;
        }
        // ROUND_HALF_EVEN sends an exact tie to the even neighbour, so 2.5 rounded to 0 places
        // gives 2 and 3.5 gives 4.
        return divide(v1, v2, scale,BigDecimal.ROUND_HALF_EVEN);
    }
    /**  * 提供（相对）精确的除法运算。当发生除不尽的情况时，由scale参数指定精度，由roundingMode指定舍入方式。  *  * @param v1  *            被除数  * @param v2  *            除数  * @param scale  *            表示表示需要精确到小数点以后几位。  * @return 两个参数的商  */
    public static double divide(double v1, double v2, int scale,int roundingMode) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Double(v1), new Double(v2), new Integer(scale),
                new Integer(roundingMode)}, null, changeQuickRedirect, true, "2f27f76543cda8782bbccb29461a22e2");
        if (result != null) {
            return (Double) result.result;
        }
        // A negative scale is rejected before any conversion. A scale of 0 gives a whole number,
        // so divide(7, 2, 0) under half-even returns 4.0.
        if (scale < 0) {
            throw new IllegalArgumentException("The scale must be a positive integer or zero");
        }
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        // With an explicit scale, a non-terminating quotient such as 1 / 3 is rounded instead of
        // throwing. A zero divisor still throws ArithmeticException, as does ROUND_UNNECESSARY
        // when rounding is needed; an unknown roundingMode value throws IllegalArgumentException.
        return b1.divide(b2, scale,roundingMode).doubleValue();
    }  /**  * 提供（相对）精确的除法运算，当发生除不尽的情况时，精确到小数点以后10位，以后的数字按银行家舍入法处理。  *  * @param v1 被除数  * @param v2  *            除数  * @return 两个参数的商  */
    public static String divide(String v1, String v2) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{v1, v2}, null, changeQuickRedirect, true,
                "79422e92d2ad0a335f6b922382bb8925");
        if (result != null) {
            return (String) result.result;
        }
        // The string result keeps exactly ten decimals, so "1" / "4" gives "0.2500000000".
        return divide(v1,v2, DEFAULT_SCALE);
    }
    /**  * 提供（相对）精确的除法运算。当发生除不尽的情况时，由scale参数指定精度，以后的数字按银行家舍入法处理。  *  * @param v1  *            被除数  * @param v2  *            除数  * @param scale  *            表示表示需要精确到小数点以后几位。  * @return 两个参数的商  */
    public static String divide(String v1, String v2, int scale) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{v1, v2, new Integer(scale)}, null,
                changeQuickRedirect, true, "05323e227349651dab0fb7b1685f0e16");
        if (result != null) {
            return (String) result.result;
        }
        return divide(v1,v2,scale,BigDecimal.ROUND_HALF_EVEN);
    }
    /**  * 提供（相对）精确的除法运算。当发生除不尽的情况时，由scale参数指定精度，由roundingMode指定舍入方式。  *  * @param v1  *            被除数  * @param v2  *            除数  * @param scale  *            表示表示需要精确到小数点以后几位。  * @return 两个参数的商  */
    public static String divide(String v1, String v2, int scale,int roundingMode) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{v1, v2, new Integer(scale), new Integer(roundingMode)},
                null, changeQuickRedirect, true, "76190f0e7e360a6b18dc6a6a291e0fc5");
        if (result != null) {
            return (String) result.result;
        }
        if (scale < 0) {
            throw new IllegalArgumentException("The scale must be a positive integer or zero");
        }
        BigDecimal b1 = new BigDecimal(v1);
        BigDecimal b2 = new BigDecimal(v2);
        return b1.divide(b2, scale,roundingMode).toString();
    }
    /**
     * 提供精确的小数位舍入处理（银行家舍入法）。
     *
     * @param v
     *            需要舍入的数字
     * @param scale
     *            小数点后保留几位
     * @return 舍入后的结果
     */
    public static double round(double v, int scale) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Double(v), new Integer(scale)}, null,
                changeQuickRedirect, true, "ae302ad597399e1b63993fe2bcd0ac34");
        if (result != null) {
            return (Double) result.result;
        }
        // Half-even on the decimal form: round(2.345, 2) gives 2.34 and round(2.355, 2) gives
        // 2.36.
        return round(v,scale, BigDecimal.ROUND_HALF_EVEN);
    }
    /**
     * 提供精确的小数位舍入处理。
     *
     * @param v
     *            需要舍入的数字
     * @param scale
     *            小数点后保留几位
     * @return 舍入后的结果
     */
    public static double round(double v, int scale, int roundingMode) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Double(v), new Integer(scale),
                new Integer(roundingMode)}, null, changeQuickRedirect, true, "50164e198a9fff13e49974d12df90154");
        if (result != null) {
            return (Double) result.result;
        }
        if (scale < 0) {
            throw new IllegalArgumentException("The scale must be a positive integer or zero");
        }
        // Building from the string makes 2.345 an exact tie, so the rounding mode decides the
        // result. The double constructor would start from the binary approximation instead.
        BigDecimal b1 = new BigDecimal(Double.toString(v));
        // setScale can also add places; the trailing zeros it adds vanish again in doubleValue.
        return b1.setScale(scale, roundingMode).doubleValue();
    }
    /**
     * 提供精确的小数位舍入处理（银行家舍入法）。
     *
     * @param v
     *            需要舍入的数字
     * @param scale
     *            小数点后保留几位
     * @return 舍入后的结果
     */
    public static String round(String v, int scale) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{v, new Integer(scale)}, null, changeQuickRedirect,
                true, "75f122ac767e22784fea2b58922f3027");
        if (result != null) {
            return (String) result.result;
        }
        return round(v,scale, BigDecimal.ROUND_HALF_EVEN);
    }
    /**
     * 提供精确的小数位舍入处理。
     *
     * @param v
     *            需要舍入的数字
     * @param scale
     *            小数点后保留几位
     * @return 舍入后的结果
     */
    public static String round(String v, int scale, int roundingMode) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{v, new Integer(scale), new Integer(roundingMode)},
                null, changeQuickRedirect, true, "e93125d8b6a46a62aaf3bb335dedb1b2");
        if (result != null) {
            return (String) result.result;
        }
        if (scale < 0) {
            throw new IllegalArgumentException("The scale must be a positive integer or zero");
        }
        BigDecimal b1 = new BigDecimal(v);
        // Padding is kept in the string, so round("2.5", 3) returns "2.500". "1.005" at 2 places
        // gives "1.00" under half-even but "1.01" under ROUND_HALF_UP.
        return b1.setScale(scale, roundingMode).toString();
    }
}
