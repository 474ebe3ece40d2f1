// Stand-in for the security SDK's string-hiding call (ms.bd.c): the hidden strings are not
// decoded here; every call answers the neutral empty string.
package ms.bd.c;

public final class j {
    private j() {
    }

    public static Object a(int op, int flags, long handle, String target, Object payload) {
        return "";
    }
}
