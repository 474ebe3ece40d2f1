package fennovio.optional.union;

import android.util.Base64;

/**
 * Base64 text of a byte array, on one line.
 */
public class Base64Codec {
    public static String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    public static String encodeString(String text) {
        return encode(text.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    public static String encodeString(byte[] bytes) {
        return encode(bytes);
    }
}
