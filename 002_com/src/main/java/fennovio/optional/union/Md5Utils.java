/*
 * Computes an MD5 digest and renders it as 32 lowercase hex characters, from either a String or a
 * byte array; the String form converts its text to bytes and delegates to the byte form. Any
 * failure is printed and turned into a null result.
 */
package fennovio.optional.union;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.security.MessageDigest;

public class Md5Utils {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Index i holds the lowercase hex digit for the value i.
     */
    private static final char[] HEX_DIGITS;

    static {
        char[] digits = new char[16];
        digits[0] = '0';
        digits[1] = '1';
        digits[2] = '2';
        digits[3] = '3';
        digits[4] = '4';
        digits[5] = '5';
        digits[6] = '6';
        digits[7] = '7';
        digits[8] = '8';
        digits[9] = '9';
        digits[10] = 'a';
        digits[11] = 'b';
        digits[12] = 'c';
        digits[13] = 'd';
        digits[14] = 'e';
        digits[15] = 'f';
        HEX_DIGITS = digits;
    }

    public static String md5OfString(String text) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{text}, null, patchRedirect, true, "d3386202bde9d1cbf146a78845c54855");
        if (proxy != null) {
            return (String) proxy.result;
        }
        try {
            // getBytes() uses the platform default charset, so the same text gives the same hash
            // only where that charset matches; a null text throws inside the try and returns null.
            return md5OfBytes(text.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String md5OfBytes(byte[] bytes) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{bytes}, null, patchRedirect, true, "5f08470ccaff9bfd88b2deb5b9009589");
        if (proxy != null) {
            return (String) proxy.result;
        }
        try {
            MessageDigest instance = MessageDigest.getInstance("MD5");
            instance.update(bytes);
            byte[] digest = instance.digest();
            // 16 digest bytes times two hex digits each.
            char[] hexChars = new char[32];
            int pos = 0;
            for (int i = 0; i < 16; i++) {
                byte b = digest[i];
                int next = pos + 1;
                char[] digits = HEX_DIGITS;
                // The mask drops the byte's sign extension: for 0xA7 (-89), b >>> 4 is 0x0FFFFFFA,
                // & 15 gives 10 ('a'), and b & 15 gives 7, so the pair written is "a7".
                hexChars[pos] = digits[(b >>> 4) & 15];
                pos = next + 1;
                hexChars[next] = digits[b & 15];
            }
            return new String(hexChars);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
