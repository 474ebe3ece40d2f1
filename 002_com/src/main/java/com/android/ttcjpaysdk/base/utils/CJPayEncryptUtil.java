package com.android.ttcjpaysdk.base.utils;

import android.text.TextUtils;
import android.util.Base64;

import com.android.ttcjpaysdk.ocr.utils.OCREncryptUtil;
import com.bdcaijing.tfccsmsdk.Tfcc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Prepares secrets for the wallet gateway. A password is sent as the SHA-256 of its MD5's MD5 (the
 * form the password pages send) and the payment's process id (getEncryptData), so the gateway
 * compares it without the plain text with the one a bind set, and a captured value does not serve
 * another payment; an identity code the same way without the MD5s.
 * The wallet's field encryption for card and identity details (the "SM" calls) is the secure
 * keyboard's Tfcc layer with CJPayBasicUtils.getTfccKey() over the text's Base64, sent URL-safe
 * without padding (OCREncryptUtil's form, whose encoder uses the platform charset where this one
 * uses UTF-8); getDecryptDataSM undoes that layer on what the gateway sends through
 * OCREncryptUtil.getDecryptDataSM and gives the Base64 text it holds.
 */
public class CJPayEncryptUtil {
    public static String getEncryptData(String data, String salt) {
        if (TextUtils.isEmpty(data)) {
            return "";
        }
        return hex(digest("SHA-256", md5Encrypt(md5Encrypt(data)) + (salt == null ? "" : salt)));
    }

    public static String getEncryptDataWithoutMd5(String data, String salt) {
        if (TextUtils.isEmpty(data)) {
            return "";
        }
        return hex(digest("SHA-256", data + (salt == null ? "" : salt)));
    }

    /** The MD5 of data as lowercase hex; "" for no data. */
    public static String md5Encrypt(String data) {
        if (TextUtils.isEmpty(data)) {
            return "";
        }
        return hex(digest("MD5", data));
    }

    public static String getEncryptDataSM(String data) {
        if (TextUtils.isEmpty(data)) {
            return "";
        }
        String encrypted = new Tfcc().b(new String(CJPayBasicUtils.getTfccKey()), Base64.encodeToString(data.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP), new int[1]);
        return encrypted.replace('+', '-').replace('/', '_').replaceAll("=", "");
    }

    public static String getDecryptDataSM(String data) {
        if (TextUtils.isEmpty(data)) {
            return "";
        }
        return OCREncryptUtil.getDecryptDataSM(data, null);
    }

    private static byte[] digest(String algorithm, String text) {
        try {
            return MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
