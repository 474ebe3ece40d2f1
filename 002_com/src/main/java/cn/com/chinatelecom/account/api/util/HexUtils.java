/*
 * Converts between byte arrays and uppercase hexadecimal text, with two digits per byte and the
 * high nibble first.
 */
package cn.com.chinatelecom.account.api.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * Hex工具类
 */
public final class HexUtils {

    public static ChangeQuickRedirect changeQuickRedirect;

    private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    /**
     * 字节数组转16进制字符串
     *
     * @param b 字节
     * @return 16进制字符串
     */
    public static String toHex(byte[] b) {
        Object[] args = new Object[]{b};
        PatchProxyResult proxyResult = PatchProxy.proxy(args, null, changeQuickRedirect, true, "");
        if (proxyResult != null) {
            return (String) proxyResult.result;
        } else if (b != null && b.length != 0) {
            StringBuilder hexString = new StringBuilder();
            for (int i = 0; i < b.length; i++) {
                // Masking with 0x0f after the shift drops the sign bits. Byte -1 shifts to -1,
                // masks to 15 and yields "FF", while byte 10 yields "0A".
                hexString.append(HEX_DIGITS[(b[i] >> 4) & 0x0f]).append(
                        HEX_DIGITS[b[i] & 0x0f]);
            }
            String result = hexString.toString();
            return result;
        } else {
            return "";
        }
    }

    /**
     * 16进制转字节数据
     *
     * @param hexStr 16进制字符串
     * @return 字节
     */
    public static byte[] fromHex(String hexStr) {
        Object[] args = new Object[]{hexStr};
        PatchProxyResult proxyResult = PatchProxy.proxy(args, null, changeQuickRedirect, true, "");
        if (proxyResult != null) {
            return (byte[]) proxyResult.result;
        } else if (hexStr == null) {
            return null;
        } else {
            char[] hexChars = hexStr.toCharArray();
            // The byte count is half the character count, rounded down, so an odd trailing
            // character is ignored; for example, "ABC" gives one byte.
            byte[] bytes = new byte[hexChars.length / 2];

            for (int i = 0; i < bytes.length; i++) {
                // The character at even index i*2 supplies the high nibble and the next character
                // the low one. Character.digit accepts either case.
                int val = Character.digit(hexChars[(i << 1)], 16) << 4;
                val |= Character.digit(hexChars[(i << 1) + 1], 16);

                // Folds 128..255 into the signed byte range: "FF" gives 255, which becomes -1.
                if (val > 127) {
                    val -= 256;
                }

                bytes[i] = (byte) val;
            }
            return bytes;
        }
    }
}
