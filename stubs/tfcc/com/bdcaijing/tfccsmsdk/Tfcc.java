// Stand-in for the payment maker's secure-keyboard encryption SDK: a keyed byte mix (no real cipher); what b/encrypt gives, d/decrypt with the same key gives back (the key as the caller gives it, empty too).
package com.bdcaijing.tfccsmsdk;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class Tfcc {

    public enum ErrorCode {
        VXERR_OK(0),
        VXERR_BAD_INPUT(1);

        private final int value;

        ErrorCode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /** Encrypts text: the result is standard Base64. status[0] gets the ErrorCode value. */
    public String b(String key, String data, int[] status) {
        if (key == null || data == null) {
            return fail(status);
        }
        byte[] out = mix(key, data.getBytes(StandardCharsets.UTF_8));
        setStatus(status, ErrorCode.VXERR_OK);
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    /** Decrypts what {@link #b} made with the same key (Base64 padding may be left off). */
    public String d(String key, String data, int[] status) {
        if (key == null || data == null) {
            return fail(status);
        }
        byte[] in;
        try {
            in = Base64.decode(data, Base64.NO_WRAP);
        } catch (IllegalArgumentException e) {
            return fail(status);
        }
        setStatus(status, ErrorCode.VXERR_OK);
        return new String(mix(key, in), StandardCharsets.UTF_8);
    }

    public String encrypt(String key, String data, int[] status) {
        return b(key, data, status);
    }

    public String decrypt(String key, String data, int[] status) {
        return d(key, data, status);
    }

    private static String fail(int[] status) {
        setStatus(status, ErrorCode.VXERR_BAD_INPUT);
        return "";
    }

    private static void setStatus(int[] status, ErrorCode code) {
        if (status != null && status.length > 0) {
            status[0] = code.getValue();
        }
    }

    /** XOR with a SHA-256 key stream: the same call both ways. */
    private static byte[] mix(String key, byte[] in) {
        byte[] out = new byte[in.length];
        try {
            MessageDigest sha = MessageDigest.getInstance("SHA-256");
            byte[] block = sha.digest(key.getBytes(StandardCharsets.UTF_8));
            for (int i = 0; i < in.length; i++) {
                if (i > 0 && i % block.length == 0) {
                    block = sha.digest(block);
                }
                out[i] = (byte) (in[i] ^ block[i % block.length]);
            }
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        return out;
    }
}
