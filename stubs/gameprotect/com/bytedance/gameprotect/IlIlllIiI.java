// Stand-in for the gameprotect SDK's native entry point (a JNI method in the SDK's library): there is no native library here, so every call answers null.
package com.bytedance.gameprotect;

public class IlIlllIiI {
    public static Object a(int op, long arg, Object... args) {
        return null;
    }

    public static void a(int type, String data) {
    }

    public static void a() {
    }
}
