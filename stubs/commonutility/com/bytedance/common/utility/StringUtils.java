// Stand-in for the common utility library's string helpers (com.bytedance.common.utility).
package com.bytedance.common.utility;

import java.nio.charset.StandardCharsets;

public final class StringUtils {
    /** The byte every character is XOR-ed with by encryptWithXor (the stub server undoes it). */
    public static final int XOR_KEY = 0x5A;

    private StringUtils() {
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /**
     * Obscures a request field: each UTF-8 byte XOR XOR_KEY, written as two lowercase hex digits.
     * Null stays null.
     */
    public static String encryptWithXor(String s) {
        if (s == null) {
            return null;
        }
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        StringBuilder out = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            int v = (b ^ XOR_KEY) & 0xff;
            out.append(Character.forDigit(v >> 4, 16)).append(Character.forDigit(v & 0xf, 16));
        }
        return out.toString();
    }
}
