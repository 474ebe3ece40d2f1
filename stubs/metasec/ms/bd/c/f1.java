// Stand-in for the security SDK's entry point (ms.bd.c): initialisation keeps the context and the
// config; no security module is loaded, so no instance is found by name.
package ms.bd.c;

import android.content.Context;

import java.util.Map;

public final class f1 {
    private static volatile w config;

    private f1() {
    }

    /** A loaded security module's callbacks. */
    public interface a {
        Map<String, String> a(String path, int type, Map<String, String> headers);

        Map<String, String> a(String path, byte[] body);

        void e(String value);

        void f(int value);

        void f(String value);

        void g(String value);

        void h(String value);

        void j(String value);

        String m();
    }

    /** The module registered under name: none here. */
    public static a l(String name) {
        return null;
    }

    /** The SDK's version. */
    public static String a() {
        return "0";
    }

    public static boolean a(Context context, w cfg, String name) {
        ms.bd.c.a.o().setContext(context);
        config = cfg;
        return true;
    }
}
