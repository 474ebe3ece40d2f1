/*
 * Provides AES-CBC string encryption with PKCS5 padding, plus the key and encoding helpers around
 * it. generateKey yields a 16-character key whose bytes serve as an AES-128 key. encrypt returns
 * Base64 text built by base64Encode, while decrypt expects hex ciphertext, which hexToBytes turns
 * back into bytes. Both cipher methods return null instead of throwing.
 */
package fennovio.optional.union;

import android.text.TextUtils;

import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AesUtils
{
    private static final char[] BASE64_ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();
    /**
     * Sixteen ASCII digit bytes used as the CBC initialization vector by decrypt; encrypt builds
     * its own vector instead.
     */
    private static byte[] IV_BYTES = "0000000000000000".getBytes();

    public static String generateKey()
    {
        String key = "";
        try
        {
            // A UUID renders as 36 characters, 32 lowercase hex digits and four hyphens. Removing
            // the hyphens and keeping the first 16 digits gives a 16-byte AES-128 key.
            String uuid = UUID.randomUUID().toString();
            if (!TextUtils.isEmpty(uuid))
            {
                key = uuid.replace("-", "");
                if (key.length() >= 16)
                {
                    key = key.substring(0, 16);
                }
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return key;
    }

    public static String encrypt(String data, String key)
    {
        try
        {
            // The key's bytes must number 16, 24 or 32; any other length makes init throw, and the
            // method returns null.
            SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // A block-sized array of zero bytes, 16 for AES.
            IvParameterSpec iv = new IvParameterSpec(new byte[ cipher.getBlockSize()]);
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, iv);
            return base64Encode(cipher.doFinal(data.getBytes("UTF-8")));
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Standard Base64 over 3-byte groups, with a leftover one or two bytes padded by '='; empty
     * input yields an empty string.
     */
    private static String base64Encode(byte[] input)
    {
        char[] keys = BASE64_ALPHABET;
        int ll = input.length;
        StringBuffer buff = new StringBuffer(input.length * 3 / 2);

        // Last index at which a full group still fits: for 5 bytes it is 2, so one group is
        // encoded and two bytes remain.
        int end = ll - 3;
        int i = 0;
        int n = 0;

        while (i <= end)
        {
            // Masking with 255 stops negative bytes from sign-extending; shifts of 18, 12, 6 and 0
            // then take four 6-bit indices.
            int d = (((((int) input[i]) & 255) << 16)
                    | ((((int) input[i + 1]) & 255) << 8))
                    | (((int) input[i + 2]) & 255);

            buff.append(keys[(d >> 18) & 63]);
            buff.append(keys[(d >> 12) & 63]);
            buff.append(keys[(d >> 6) & 63]);
            buff.append(keys[d & 63]);

            i += 3;
            // a space after every 15 groups of four characters
            if (n >= 14)
            {
                n = 0;
                buff.append(" ");
            } else
            {
                n++;
            }
        }

        // Two bytes left give three characters plus '='; one byte left, as after 4 input bytes,
        // gives two characters plus '=='.
        if (i == ll - 2)
        {
            int d = ((((int) input[i]) & 255) << 16) | ((((int) input[i + 1]) & 255) << 8);
            buff.append(keys[(d >> 18) & 63]);
            buff.append(keys[(d >> 12) & 63]);
            buff.append(keys[(d >> 6) & 63]);
            buff.append("=");
        } else if (i == ll - 1)
        {
            int d = (((int) input[i]) & 255) << 16;
            buff.append(keys[(d >> 18) & 63]);
            buff.append(keys[(d >> 12) & 63]);
            buff.append("==");
        }
        return buff.toString();
    }

    /**
     * Reads two hex digits per byte, high digit first; null yields null, and an odd trailing digit
     * is ignored.
     */
    private static byte[] hexToBytes(String hexStr)
    {
        byte[] bytes;
        if (hexStr == null)
        {
            bytes = null;
        }
        else
        {
            char[] chars = hexStr.toCharArray();
            int i = chars.length / 2;

            bytes = new byte[i];
            int offset;

            for (int j = 0; j < i; j++)
            {
                offset = j << 1;
                int value = (Character.digit(chars[offset], 16) << 4) | Character.digit(chars[(offset + 1)], 16);
                // "ff" gives 255, which becomes -1, the same value the byte cast produces.
                if (value > 127)
                {
                    value -= 256;
                }
                bytes[j] = (byte) value;
            }
        }

        return bytes;
    }

    /**
     * Returns plaintext decoded in the platform default charset, or null on any exception, which
     * is discarded.
     */
    public static String decrypt(String data, String key)
    {
        try
        {
            IvParameterSpec iv = new IvParameterSpec(IV_BYTES);
            SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, iv);
            byte[] b = hexToBytes(data);
            byte[] original = cipher.doFinal(b);
            return new String(original);
        } catch (Exception e)
        {
        }
        return null;
    }
}
