/*
 * Static helpers for RSA and AES encryption and for AES keys kept in the Android Keystore. An RSA
 * key pair is made once, when the class loads, and kept in keyPair for decryptByPrivate, while
 * encryptByPublic uses the embedded public key instead. Both RSA methods share getRSACipher, and
 * both encrypt methods return text through base64Encode. AES keys are either made in memory or
 * made under an alias in the Android Keystore that requires user authentication, and read back
 * with loadKeyFromKeystore. encryptWithAES and decryptWithAES turn raw key bytes into a CBC cipher
 * through buildIv and getAESCipher. Failures are printed and produce null, except that
 * getAESCipher rethrows KeyPermanentlyInvalidatedException.
 */
package com.android.ttcjpaysdk.thirdparty.fingerprint;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProperties;
import android.text.TextUtils;
import android.util.Base64;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CJPayKeyManager {

    private static final String KEYSTORE_PROVIDER = "AndroidKeyStore";
    private static final String KEY_ALGORITHM_RSA = "RSA";
    private static final String KEY_ALGORITHM_AES = "AES";
    private static final String BLOCK_MODE_ECB = "ECB";
    private static final String BLOCK_MODE_CBC = "CBC";
    private static final String PKCS1_PADDING = "PKCS1Padding";
    private static final String PKCS7_PADDING = "PKCS7Padding";
    private static final int AES_KEY_SIZE = 256;
    private static final int BLOCK_SIZE = 16;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Runs when the class loads, so every use of this class shares one pair that lasts for the
     * life of the process. If generation fails, this stays null, and decryptByPrivate then fails
     * inside its try and returns null.
     */
    private static KeyPair keyPair = generateRSAKeyPair();

    /**
     * Base64 text of an X.509-encoded RSA public key, parsed again by loadPublicKey on each call.
     */
    private static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC5ZvJz6ooLtOppomaQqkwLciushwtw8wOKKudkGYqiOzEn3Q0wskw2w2L2Ve1uvOPGHsKH/haEWgqSQpmp2gIKGlZHZnLVzecNUEtEoogeZcJ9BC4YiCYLYt3HUUIfOXRSsoWsmEd2/rUQYAxdI5rq0Bj5d00PQB2yXQioHsDHPwIDAQAB";

    public static KeyPair generateRSAKeyPair() {
        // If PatchProxy hands back a non-null result, that result is returned in place of the
        // method body; every method below except throwUnchecked opens with the same guard.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true,
                "e48a72ca0c0b8c15970a5110e18e2ae8");
        if (proxyResult != null) {
            return (KeyPair) proxyResult.result;
        }

        KeyPair kp = null;
        try {
            KeyPairGenerator keyGen = KeyPairGenerator.getInstance(KEY_ALGORITHM_RSA);
            // A 1024-bit modulus makes each RSA/ECB/PKCS1Padding block 128 bytes, so
            // decryptByPrivate expects exactly 128 bytes of ciphertext.
            keyGen.initialize(1024); // generate rsa key pair dynamicly
            kp = keyGen.genKeyPair();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return kp;
    }

    /**
     * 加载内置的公钥
     *
     * @return
     */
    private static PublicKey loadPublicKey( ) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true,
                "e9096134103f6700bf76f453168a2a09");
        if (proxyResult != null) {
            return (PublicKey) proxyResult.result;
        }
        PublicKey publicKey = null;

        // Base64.DEFAULT decoding tolerates the standard alphabet and line breaks.
        byte[] publicKeyBytes = Base64.decode(PUBLIC_KEY, Base64.DEFAULT);
        X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(publicKeyBytes);
        try {
            KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORITHM_RSA);
            publicKey = keyFactory.generatePublic(x509KeySpec);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Null when parsing fails; encryptByPublic then fails in cipher.init and returns null.
        return publicKey;


    }

    public static String encryptByPublic(byte[] source) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{source}, null, changeQuickRedirect, true,
                "dc02e3c91179202dba999dc2663b7316");
        if (proxyResult != null) {
            return (String) proxyResult.result;
        }
        String destination = null;
        PublicKey publicKey = loadPublicKey();
        try {
            Cipher cipher = getRSACipher();
            if (cipher != null) {
                // A fresh cipher is made for each call; if loadPublicKey returned null, this init
                // throws and the method returns null.
                cipher.init(Cipher.ENCRYPT_MODE, publicKey);
                byte[] result = cipher.doFinal(source);
                // Output is URL-safe Base64 with '_' changed to '^', not plain Base64.
                destination = base64Encode(result);
            }
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return destination;
    }

    public static byte[] decryptByPrivate(byte[] source) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{source}, null, changeQuickRedirect, true,
                "60909c284ae5272b21f798b9fffc9556");
        if (proxyResult != null) {
            return (byte[]) proxyResult.result;
        }

        byte[] result = null;
        try {
            // Only data encrypted with keyPair.getPublic() in this same process can be decrypted,
            // because a new pair is generated on every class load.
            PrivateKey privateKey = keyPair.getPrivate();
            Cipher cipher = getRSACipher();
            if (cipher != null) {
                cipher.init(Cipher.DECRYPT_MODE, privateKey);
                result = cipher.doFinal(source);
            }
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return result;
    }

    public static SecretKey generateAESKey() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true,
                "baffce16ab5f72417747ba1f31338efc");
        if (proxyResult != null) {
            return (SecretKey) proxyResult.result;
        }
        SecretKey aesKey = null;

        try {
            KeyGenerator kg = KeyGenerator.getInstance(KEY_ALGORITHM_AES);
            // 256 bits gives a 32-byte key, which fits encryptWithAES: it is a valid AES key
            // length and is long enough for buildIv to take 16 bytes from it.
            kg.init(AES_KEY_SIZE);
            aesKey = kg.generateKey();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return aesKey;
    }

    public static void generateAESKeyInKeystore(String aliasOfDudunPwd) {
        if (PatchProxy.proxy(new Object[]{aliasOfDudunPwd}, null, changeQuickRedirect, true,
                "075d16ac987383e3563171a749fde8f8") != null) {
            return;
        }
        loadKeystore();

        try {
            KeyGenerator keyGenerator = KeyGenerator.getInstance(KEY_ALGORITHM_AES, KEYSTORE_PROVIDER);
            // The key can only be used with CBC and PKCS7 padding. Because user authentication is
            // required, a cipher built on it can only encrypt or decrypt after the user has
            // authenticated.
            KeyGenParameterSpec keyGenParameterSpec = new KeyGenParameterSpec.Builder(aliasOfDudunPwd,
                    KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT).setBlockModes(BLOCK_MODE_CBC)
                    .setUserAuthenticationRequired(true).setEncryptionPaddings(PKCS7_PADDING).build();
            keyGenerator.init(keyGenParameterSpec);
            keyGenerator.generateKey();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchProviderException e) {
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    public static SecretKey loadKeyFromKeystore(String aliasOfDudunPwd) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{aliasOfDudunPwd}, null, changeQuickRedirect,
                true, "1dd552189668789832e59eb48435a501");
        if (proxyResult != null) {
            return (SecretKey) proxyResult.result;
        }
        KeyStore keyStore = loadKeystore();
        if (keyStore != null) {
            try {
                // The Android Keystore takes no key password, hence null; getKey returns null when
                // no key exists under the alias.
                return (SecretKey) ZeusTransformUtils.preCheckCast(keyStore.getKey(aliasOfDudunPwd, null),
                        SecretKey.class, "jaldalix.plugin.union");
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (UnrecoverableKeyException e) {
                e.printStackTrace();
            } catch (KeyStoreException e) {
                e.printStackTrace();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static String encryptWithAES(byte[] keyBytes, String password) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{keyBytes, password}, null, changeQuickRedirect,
                true, "d834e93030df0ffa8b5fea3c934ca48c");
        if (proxyResult != null) {
            return (String) proxyResult.result;
        }
        String destination = null;
        try {
            SecretKey key = new SecretKeySpec(keyBytes, KEY_ALGORITHM_AES);
            // The IV is the first 16 bytes of keyBytes, and decryptWithAES derives it the same
            // way, so the two methods only work together when given identical keyBytes. keyBytes
            // shorter than 16 bytes makes buildIv throw, which ends in a null return.
            IvParameterSpec iv = buildIv(BLOCK_SIZE, keyBytes);
            // Any KeyPermanentlyInvalidatedException that getAESCipher rethrows is caught below as
            // a Throwable, so callers here just get null.
            Cipher cipher = getAESCipher(Cipher.ENCRYPT_MODE, key, iv);
            if (cipher != null) {
                // getBytes uses the platform default charset, which is UTF-8 on Android. For
                // example, a 5-byte password is padded to one 16-byte block.
                byte[] result = cipher.doFinal(password.getBytes());
                // A 16-byte ciphertext encodes to 24 characters, ending in "==" because padding is
                // kept.
                destination = base64Encode(result);
            }
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return destination;
    }

    public static byte[] decryptWithAES(byte[] keyBytes, byte[] source) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{keyBytes, source}, null, changeQuickRedirect,
                true, "a7999a4d8faccba8d41d785fc105f6ef");
        if (proxyResult != null) {
            return (byte[]) proxyResult.result;
        }
        byte[] result = null;
        try {
            SecretKey key = new SecretKeySpec(keyBytes, KEY_ALGORITHM_AES);
            IvParameterSpec iv = buildIv(BLOCK_SIZE, keyBytes);
            Cipher cipher = getAESCipher(Cipher.DECRYPT_MODE, key, iv);
            if (cipher != null) {
                // source must be the raw ciphertext bytes. Output of encryptWithAES has to be
                // turned back first, by changing '^' to '_' and then decoding it as URL-safe
                // Base64.
                result = cipher.doFinal(source);
            }
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return result;
    }

    // helper
    private static String base64Encode(byte[] source) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{source}, null, changeQuickRedirect, true,
                "c4cdd9f3d65b9f3dcc8d3d2a11f19964");
        if (proxyResult != null) {
            return (String) proxyResult.result;
        }
        // URL_SAFE uses '-' and '_' in place of '+' and '/'. NO_WRAP leaves out line breaks, while
        // '=' padding is kept.
        String encoded = Base64.encodeToString(source, Base64.URL_SAFE | Base64.NO_WRAP);
        // Empty input encodes to "" and is returned as "", never as null.
        String destination = "";
        //encrypted string replace _ to ^
        if (!TextUtils.isEmpty(encoded)) {
            destination = encoded.replace("_", "^");
        }
        return destination;
    }

    private static KeyStore loadKeystore() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true,
                "7cee24bd7425cb7844498ecc0b5a4f35");
        if (proxyResult != null) {
            return (KeyStore) proxyResult.result;
        }
        try {
            KeyStore keyStore = KeyStore.getInstance(KEYSTORE_PROVIDER);
            // The Android Keystore has to be loaded before use; it takes no stream and no
            // password, so the argument is null.
            keyStore.load(null);
            return keyStore;
        } catch (KeyStoreException e) {
            e.printStackTrace();
        } catch (CertificateException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    private static Cipher getRSACipher() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true,
                "dd6917c23303742b89d88ae1ad42b735");
        if (proxyResult != null) {
            return (Cipher) proxyResult.result;
        }
        Cipher cipher = null;
        try {
            // A new Cipher is made on each call, so callers never share cipher state.
            cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return cipher;
    }

    /**
     * mode is Cipher.ENCRYPT_MODE or Cipher.DECRYPT_MODE, and the cipher is returned already
     * initialized. Null means any failure other than key invalidation.
     */
    public static Cipher getAESCipher(int mode, SecretKey key, IvParameterSpec iv) throws KeyPermanentlyInvalidatedException {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{Integer.valueOf(mode), key, iv}, null,
                changeQuickRedirect, true, "31d817a8536d228be1c093542963112b");
        if (proxyResult != null) {
            return (Cipher) proxyResult.result;
        }
        SecretKey key2 = (SecretKey) ZeusTransformUtils.wrapperContextForParams(key, SecretKey.class,
                "jaldalix.plugin.union");
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            cipher.init(mode, key2, iv);
            return cipher;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        } catch (KeyPermanentlyInvalidatedException e) {
            // Android raises this when a Keystore key can no longer be used. It is the only
            // failure that reaches the caller, rethrown as a new exception that carries the
            // original message.
            CJPayKeyManager.<RuntimeException>throwUnchecked(new KeyPermanentlyInvalidatedException(e.getMessage()));
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    private static IvParameterSpec buildIv(int length, byte[] keyBytes) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{Integer.valueOf(length), keyBytes}, null,
                changeQuickRedirect, true, "1b07567f97cc35cebd9d3eff7ca9c2ad");
        if (proxyResult != null) {
            return (IvParameterSpec) proxyResult.result;
        }
        byte[] ivBytes = new byte[length];
        // Copies bytes 0 to length-1 of keyBytes. For a 32-byte key and a length of 16, the IV is
        // the key's first half. A key shorter than length throws ArrayIndexOutOfBoundsException.
        System.arraycopy(keyBytes, 0, ivBytes, 0, ivBytes.length);
        return new IvParameterSpec(ivBytes);
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> void throwUnchecked(Throwable throwable) throws T {
        // The type argument is RuntimeException at the call site, so no throws clause is required.
        // The cast is erased at run time and the same exception object is thrown.
        throw (T) throwable;
    }
}
