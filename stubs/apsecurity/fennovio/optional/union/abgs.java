// Stand-in for the Alipay device-security SDK's string checks (packed under this name).
package fennovio.optional.union;

public final class abgs {
    /** Null, empty or only blanks. */
    public static boolean a(String s) {
        return s == null || s.trim().isEmpty();
    }

    public static boolean b(String s) {
        return !a(s);
    }
}
