package com.bytedance.sdk.openadsdk.api.plugin.hex;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Objects;

/**
 * Encodes binary data as lowercase hex strings.
 */
public class HexEncoder {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final char[] hexDigits = "0123456789abcdef".toCharArray();

    /**
     * Each byte becomes two lowercase digits, high nibble first; {0x0a, 0xff} gives "0aff". An
     * empty array gives "".
     */
    public static String toHexString(byte[] bytes) {
        // Robust hotfix hook: a non-null result replaces the method body
        PatchProxyResult result = PatchProxy.proxy(new Object[]{bytes}, null, changeQuickRedirect, true,
                "9bc6b49d1628a6350c6d8e4052fddc0f");
        if (result != null) {
            return (String) result.result;
        }
        Objects.requireNonNull(bytes, "bytes is null");
        return toHexString(bytes, 0, bytes.length);
    }

    public static String toHexString(byte[] bytes, int offset, int length) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{bytes, new Integer(offset), new Integer(length)}, null,
                changeQuickRedirect, true, "d5ea0cf1ae4b5466f4cb97b5de9f6ad1");
        if (result != null) {
            return (String) result.result;
        }
        Objects.requireNonNull(bytes, "bytes is null");
        // Only the range bytes[offset, offset + length) is read; offset 2 and length 3 on a 4-byte
        // array throws.
        if (offset < 0 || offset + length > bytes.length) {
            throw new IndexOutOfBoundsException();
        }
        int numChars = length * 2;
        char[] chars = new char[numChars];
        int pos = 0;
        for (int i = 0; i < length; i++) {
            // The mask turns the signed byte into 0..255, so both nibble indexes stay in 0..15;
            // byte -1 becomes 255, giving "ff".
            int c = bytes[i + offset] & 255;
            int nextPos = pos + 1;
            char[] digits = hexDigits;
            chars[pos] = digits[c >> 4];
            pos = nextPos + 1;
            chars[nextPos] = digits[c & 15];
        }
        return new String(chars, 0, numChars);
    }
}
