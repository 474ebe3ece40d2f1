/*
 * Produces time-based one-time codes. The current time in seconds divided by timestep gives a
 * counter, which is written as 8 big-endian bytes and hashed with HMAC-SHA1 under key. Four bytes
 * picked by the hash's last nibble become a 31-bit number, which is reduced to codeDigits decimal
 * digits with leading zeros.
 */
package com.android.ttcjpaysdk.thirdparty.fingerprint;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class CJPayOTPGenerator {

    private static final int MILLISECOND = 1000;
    public static ChangeQuickRedirect changeQuickRedirect;

    private byte[] key;//密钥
    private int timestep;//动态码间隔刷新时间(秒)
    private int codeDigits;//标识验证码长度

    /**
     * timestep must not be zero, or timecode divides by zero. Codes are only meaningful for
     * codeDigits from 1 to 9, because bin_code stays below 2^31.
     */
    public CJPayOTPGenerator(byte[] key, int codeDigits, int timestep) {
        this.key = key;
        this.codeDigits = codeDigits;
        this.timestep = timestep;
    }

    public String generateOTP() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "b0935d534f3059c601897bd46bb98e89");
        if (proxyResult != null) {
            return (String) proxyResult.result;
        }
        // A null return from hmac_sha1 makes the next line throw NullPointerException.
        byte[] s0 = hmac_sha1(key, longToByte8(timecode()));//计算hmac sha-1 字符串
        // HMAC-SHA1 output is 20 bytes and offset runs from 0 to 15, so offset+3 never goes past
        // index 18.
        int offset = (s0[s0.length - 1] & 0xf);
        // Masking with 0x7f clears the sign bit, so bin_code is never negative.
        int bin_code = (s0[offset] & 0x7f) << 24 | (s0[offset + 1] & 0xff) << 16
                | (s0[offset + 2] & 0xff) << 8 | (s0[offset + 3] & 0xff);

        // For example, with 6 digits a bin_code of 2000042 gives 42, which the loop pads to
        // "000042".
        int otp_5 = bin_code % (int) Math.pow(10, codeDigits);//不够位数在左侧补0
        StringBuilder r = new StringBuilder(Integer.toString(otp_5));
        while (r.length() < codeDigits) {
            r.insert(0, "0");
        }
        return r.toString();
    }

    private Long timecode() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "b077614c4120ca0e5fb27c28ff0a01aa");
        if (proxyResult != null) {
            return (Long) proxyResult.result;
        }
        // For example, with a timestep of 30, a time of 90500 ms gives 90 s and a counter of 3;
        // every call within the same 30-second window gets the same code.
        return (System.currentTimeMillis() / MILLISECOND) / timestep;//计算时间轴
    }

    private static byte[] hmac_sha1(byte[] keyBytes, byte[] text) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{keyBytes, text}, null, changeQuickRedirect, true,
                "b84a8c7eb1ceb7616e3adba53a722366");
        if (proxyResult != null) {
            return (byte[]) proxyResult.result;
        }
        SecretKeySpec localMac_key = new SecretKeySpec(keyBytes, "HmacSHA1");//计算hmac sha-1 字符串
        try {
            Mac localMac = Mac.getInstance("HmacSHA1");
            localMac.init(localMac_key);
            return localMac.doFinal(text);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        }
        return null;
    }

    private static byte[] longToByte8(long m) {
        byte[] r = new byte[8];
        long l = 0xff;
        for (int i = 0; i < 8; i++) {
            // i=0 takes the top byte, so a counter of 3 becomes seven zero bytes followed by 03.
            r[i] = (byte) ((m >>> ((7 - i) * 8)) & l);
        }
        return r;
    }
}
