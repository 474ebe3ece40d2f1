// Stand-in for the common utility library's digest helper (com.bytedance.common.utility): the hex digest of a string.
package com.bytedance.common.utility;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class StringEncryptUtils {

    /** Hex digest of {@code text} (UTF-8) with the given algorithm, e.g. "MD5"; null if unknown. */
    public static String encrypt(String text, String algorithm) {
        if (text == null || algorithm == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }
}
