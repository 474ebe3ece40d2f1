// Stand-in for the gameprotect SDK's native entry point (a JNI method in the SDK's library): there is no native library here, so every call answers null; the network value it is given (op 5: 2 connected, 3 lost) is kept, as the native side keeps it.
package com.bytedance.gameprotect;

public class IlIlllIiI {
    /** The network value last given through op 5, 0 before any. */
    public static volatile long network;

    public static Object a(int op, long arg, Object... args) {
        if (op == 5) {
            network = arg;
        }
        return null;
    }

    public static void a(int type, String data) {
    }

    public static void a() {
    }
}
