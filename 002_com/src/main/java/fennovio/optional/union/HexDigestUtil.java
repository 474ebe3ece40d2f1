/*
 * Produces lowercase hex text, two characters per byte, either for a whole byte array, for a slice
 * of one, or for a message digest of a string. hashString encodes the text as UTF-8, digests it
 * and hands the digest bytes to toHex, which checks for null and forwards the full range to
 * toHexRange; every public method first asks the Robust patch hook for a replacement result.
 */
package fennovio.optional.union;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.security.MessageDigest;
import java.util.Objects;

public class HexDigestUtil {
    // Robust hotfix hook: when a patch is installed it supplies the method results.
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Returns null for null or empty input, and also whenever digest setup or encoding throws,
     * because the catch block swallows the exception and falls through.
     */
    public static String hashString(String src) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{src}, null, patchRedirect, true, "");
        if (proxy != null) {
            return (String) proxy.result;
        }
        try {
            if (src != null && src.length() != 0) {
                MessageDigest mda = MessageDigest.getInstance("");
                mda.update(src.getBytes("UTF-8"));
                return toHex(mda.digest());
            }
        } catch (Exception e) {
        }
        return null;
    }

    public static String toHex(byte[] bytes) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{bytes}, null, patchRedirect, true, "");
        if (proxy != null) {
            return (String) proxy.result;
        }
        Objects.requireNonNull(bytes, "bytes is null");
        return toHexRange(bytes, 0, bytes.length);
    }

    public static String toHexRange(byte[] bytes, int startInclusive, int length) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{bytes, new Integer(startInclusive), new Integer(length)}, null, patchRedirect, true, "");
        if (proxy != null) {
            return (String) proxy.result;
        }
        Objects.requireNonNull(bytes, "bytes is null");
        // The slice must lie inside the array: start 2 with length 3 needs at least 5 bytes,
        // otherwise IndexOutOfBoundsException is thrown.
        if (startInclusive < 0 || startInclusive + length > bytes.length) {
            throw new IndexOutOfBoundsException();
        }
        char[] hex = new char[length * 2];
        int pos = 0;
        for (int j = 0; j < length; j++) {
            // Masking with 255 turns the signed byte into 0..255, so both nibble indexes stay
            // within 0..15; byte -1 becomes 255 and yields "ff", byte 10 yields "0a".
            int temp = bytes[j + startInclusive] & 255;
            int lowPos = pos + 1;
            char[] digits = HEX_DIGITS;
            hex[pos] = digits[temp >> 4];
            pos = lowPos + 1;
            hex[lowPos] = digits[temp & 15];
        }
        return new String(hex, 0, hex.length);
    }

    static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
}
