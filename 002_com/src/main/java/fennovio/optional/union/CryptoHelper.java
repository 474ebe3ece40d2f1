/*
 * Bundles symmetric encryption, CRC32 checksums and message digests in one helper, whose algorithm
 * and format names are obtained per instance through decryptString. A static XOR routine recovers
 * hex-encoded text. Instances bring raw key bytes to a length the chosen AES or DES size accepts,
 * store one AES key spec and one DES secret key, and encrypt, decrypt or hash byte arrays with
 * them. Failures are logged and surface as null results.
 */
package fennovio.optional.union;

import android.util.Log;

import java.security.MessageDigest;
import java.util.zip.CRC32;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptoHelper
{
    /**
     * The int argument is not stored; the constants only choose a branch in normalizeAesKey.
     */
    public enum AesKeyType
    {
        AES128(128), AES192(192), AES256(256);

        AesKeyType(int nr)
        {
        }
    }

    public enum DesKeyType
    {
        DES56(56), DES64(64);

        DesKeyType(int nr)
        {
        }
    }

    /**
     * Hex-decodes, reverses the XOR and builds a String in the default charset; any exception is
     * logged under KeyHolder's class name and yields null.
     */
    public static String decryptString(String encryptedString)
    {
        try
        {
            return new String(xorCipher(HexCodec.decode(encryptedString)));
        }
        catch (Exception e)
        {
            Log.e(holderClassName, e.toString());
            return null;
        }
    }

    // The key is the 16 bytes 135..150.
    private static byte[] getXorKey()
    {
        byte[] result = new byte[16];

        for (int i = 135; i < 151; i++)
        {
            result[i-135] = ((byte)i);
        }

        return result;
    }

    /**
     * Each output byte is the input byte XORed with the repeating 16-byte key and with the low
     * eight bits of its index, so running the routine twice restores the input. For example, index
     * 17 uses key[1], the byte 136, and the value 17.
     */
    public static byte[] xorCipher(byte[] data)
    {
        byte[] result = new byte[data.length];
        byte[] key = getXorKey();

        for (int i = 0; i < data.length; i++)
        {
            int c = data[i];
            result[i] = ((byte)(0xFF & (c ^ key[(i % key.length)] ^ i)));
        }

        return result;
    }
    
    /**
     * Resolved when each instance is constructed, then used by the cipher, key factory, CRC
     * formatting and digest methods below.
     */
    private String keyAlgorithm = decryptString("");
    private String cipherTransformation = decryptString("");
    private SecretKeySpec keySpec = null;
    private String keyFactoryAlgorithm = decryptString("");
    private String macAlgorithm = decryptString("");
    private SecretKey secretKey = null;
    private String hashFormat = decryptString("");
    private String digestAlgorithm = decryptString("");
    private String className = CryptoHelper.class.getName();
    /**
     * Static, so it is set before any instance initializer calls decryptString.
     */
    private static String holderClassName = KeyHolder.class.getName();

    /**
     * Keys of exactly 16, 24 or 32 bytes pass through unchanged. Other lengths are replaced by the
     * bytes of derived text: CRC32 strings of the key and its encoded forms for AES128 and AES192,
     * or its Base64 text for AES256. The resulting length therefore depends on hashFormat and on
     * the encoding.
     */
    private byte[] normalizeAesKey(AesKeyType keyType, byte[] keyBytes)
    {
        byte[] result = null;
        switch (keyType)
        {
            case AES128:
            {
                if (16 != keyBytes.length)
                {
                    result = (crc32Hex(keyBytes) + crc32Hex(toBase64String(keyBytes).getBytes())).getBytes();
                }
                else
                {
                    result = keyBytes;
                }
                break;
            }
            case AES192:
            {
                if (24 != keyBytes.length)
                {
                    result = (crc32Hex(keyBytes) + crc32Hex(toBase64String(keyBytes).getBytes())
                            + crc32Hex(toEncodedString(keyBytes).getBytes())).getBytes();
                }
                else
                {
                    result = keyBytes;
                }
                break;
            }
            case AES256:
            {
                if (32 != keyBytes.length)
                {
                    result = toBase64String(keyBytes).getBytes();
                }
                else
                {
                    result = keyBytes;
                }
                break;
            }
        }

        return result;
    }

    /**
     * DES56 keeps exactly 8 bytes, or else uses the key's CRC32 string. DES64 keeps any multiple
     * of 8, or else uses the key's Base64 text. DESKeySpec then reads the first 8 bytes.
     */
    private byte[] normalizeDesKey(DesKeyType keyType, byte[] keyBytes)
    {
        byte[] result = null;

        switch (keyType)
        {
            case DES56:
            {
                if (8 != keyBytes.length)
                {
                    result = crc32Hex(keyBytes).getBytes();
                }
                else
                {
                    result = keyBytes;
                }
                break;
            }
            case DES64:
            {
                if (keyBytes.length % 8 > 0 )
                {
                    result = toBase64String(keyBytes).getBytes();
                }
                else
                {
                    result = keyBytes;
                }
                break;
            }
        }

        return result;
    }

    /**
     * Sets the key used by encryptDefault and decryptDefault; until this runs, keySpec is null.
     */
    public void setAesKey(AesKeyType keyType, byte[] keyBytes)
    {
        keySpec = new SecretKeySpec(normalizeAesKey(keyType, keyBytes), keyAlgorithm);
    }

    /**
     * Builds the DES key used by encryptWithSecretKey; on failure, such as fewer than 8 normalized
     * bytes, it logs and keeps the previous key.
     */
    public void setDesKey(DesKeyType keyType, byte[] keyBytes)
    {
        try
        {
            DESKeySpec dks = new DESKeySpec(normalizeDesKey(keyType, keyBytes));
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(keyFactoryAlgorithm);
            secretKey = keyFactory.generateSecret(dks);
        }
        catch (Exception e)
        {
            Log.e(className, e.toString());
        }
    }

    public byte[] encryptAes(byte[] src, AesKeyType keyType, byte[] keyBytes)
    {
        SecretKeySpec spec = new SecretKeySpec(normalizeAesKey(keyType, keyBytes), keyAlgorithm);
        byte[] result = encrypt(src, spec);
        return result;
    }

    /**
     * Logs and returns null if the cipher cannot be created, initialized or run.
     */
    public byte[] encrypt(byte[] src, SecretKeySpec spec)
    {
        try
        {
            Cipher cipher = Cipher.getInstance(cipherTransformation);
            cipher.init(Cipher.ENCRYPT_MODE, spec);
            return cipher.doFinal(src);
        }
        catch (Exception e)
        {
            Log.e(className, e.toString());
            return null;
        }
    }

    public String encodeString(String s)
    {
        return Base64Codec.encodeString(s);
    }

    public String toBase64String(byte[] data)
    {
        return Base64Codec.encode(data);
    }

    public String toEncodedString(byte[] data)
    {
        return Base64Codec.encodeString(data);
    }

    /**
     * CRC32 yields an unsigned 32-bit value held in a long, which hashFormat renders as text.
     */
    public String crc32Hex(byte[] data)
    {
        CRC32 crc32 = new CRC32();
        crc32.update(data);

        return String.format(hashFormat, crc32.getValue());
    }

    public byte[] encryptDefault(byte[] src)
    {
        return encrypt(src, keySpec);
    }

    public byte[] decryptDefault(byte[] src)
    {
        return decrypt(src, keySpec);
    }

    /**
     * Takes macAlgorithm as the cipher transformation, with the DES key from setDesKey.
     */
    public byte[] encryptWithSecretKey(byte[] src)
    {
        try
        {
            Cipher cipher = Cipher.getInstance(macAlgorithm);
            cipher.init(Cipher.ENCRYPT_MODE, secretKey);
            return cipher.doFinal(src);
        }
        catch (Exception e)
        {
            Log.e(className, e.toString());
            return null;
        }
    }

    /**
     * Hex digest named by digestAlgorithm, or null when hashing fails.
     */
    public String digestHex(byte[] src)
    {
        String result = null;

        try
        {
            MessageDigest md = MessageDigest.getInstance(digestAlgorithm);
            result = HexCodec.encode(md.digest(src));
        }
        catch (Exception e)
        {
            Log.e(className, e.toString());
        }

        return result;
    }

    public byte[] decrypt(byte[] src, SecretKeySpec spec)
    {
        try
        {
            Cipher cipher = Cipher.getInstance(cipherTransformation);
            cipher.init(Cipher.DECRYPT_MODE, spec);
            return cipher.doFinal(src);
        }
        catch (Exception e)
        {
            Log.e(className, e.toString());
            return null;
        }
    }
}
