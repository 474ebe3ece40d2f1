package com.bytedance.ttgame.tob.common.host.framework.util;

public final class HashUtil {
    private HashUtil() {
    }

    /** A 64-bit polynomial hash of the string (31 as in String.hashCode); 0 for null. */
    public static long longHashCode(String s) {
        if (s == null) {
            return 0L;
        }
        long h = 0L;
        for (int i = 0; i < s.length(); i++) {
            h = 31L * h + s.charAt(i);
        }
        return h;
    }
}
