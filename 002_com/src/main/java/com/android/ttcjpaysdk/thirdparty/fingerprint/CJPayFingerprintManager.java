/*
 * Drives fingerprint authentication around a keystore AES cipher. auth asks CJPayKeyManager to
 * generate the key under KEY_NAME, builds an encryption cipher and starts authentication.
 * useSecret instead builds a decryption cipher from an IV kept in shared preferences for a given
 * su and the host aid. Both pass through authSecretWithCrypto, which wraps the cipher in a
 * CryptoObject and uses an adapter to forward system events to the caller's
 * CJPayFingerprintAuthCallback, handing over the cipher on success. The latest CancellationSignal
 * is kept in a field so cancel can stop the attempt in progress.
 */
package com.android.ttcjpaysdk.thirdparty.fingerprint;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.util.Base64;

import com.android.ttcjpaysdk.base.CJPayHostInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;

public class CJPayFingerprintManager {
    /**
     * Alias shared by key generation and both cipher builders, which is what lets decryption in
     * useSecret use the same key that auth encrypts with.
     */
    private static final String KEY_NAME = "my_key";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Stays null when the constructor receives a null context; auth, useSecret and
     * authSecretWithCrypto then return without calling back.
     */
    private FingerprintManager manager;
    /**
     * Replaced at the start of each auth or useSecret, so cancel affects only the most recent
     * attempt.
     */
    private CancellationSignal cancellationSignal;

    public CJPayFingerprintManager(Context context) {
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        if (context != null) {
            manager = (FingerprintManager) ZeusTransformUtils.preCheckCast(context.getSystemService(FingerprintManager.class), FingerprintManager.class, "jaldalix.plugin.union");
        }
    }

    public void auth(CJPayFingerprintAuthCallback authCallback) {
        if (PatchProxy.proxy(new Object[]{authCallback}, this, changeQuickRedirect, false, "66b8634677a9bdf21d553a64fa96156a") != null) {
            return;
        }
        authCallback = (CJPayFingerprintAuthCallback) ZeusTransformUtils.wrapperContextForParams(authCallback, CJPayFingerprintAuthCallback.class, "jaldalix.plugin.union");
        // Without hardware or enrolled fingerprints the call returns silently, and the callback
        // receives nothing.
        if (manager == null || !manager.isHardwareDetected() || !manager.hasEnrolledFingerprints()) {
            return;
        }
        cancellationSignal = new CancellationSignal();
        // The key is generated before the cipher is built, because initCipherForEncryption loads
        // it from the keystore by the same alias.
        CJPayKeyManager.generateAESKeyInKeystore(KEY_NAME);
        authSecretWithCrypto(initCipherForEncryption(), authCallback);
    }

    public void cancel() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "2a17248f1f6d6fa9d902e7d0ce263ec0") != null) {
            return;
        }
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
        }
    }

    /**
     * su and CJPayHostInfo.aid together select the stored IV, and the resulting cipher can only
     * decrypt data that was encrypted with that IV under the current key.
     */
    public void useSecret(CJPayFingerprintAuthCallback authCallback, String su) {
        if (PatchProxy.proxy(new Object[]{authCallback, su}, this, changeQuickRedirect, false, "09493d636c46b5b2988081e6036ea9ea") != null) {
            return;
        }
        authCallback = (CJPayFingerprintAuthCallback) ZeusTransformUtils.wrapperContextForParams(authCallback, CJPayFingerprintAuthCallback.class, "jaldalix.plugin.union");
        if (manager == null) {
            return;
        }
        if (!manager.hasEnrolledFingerprints()) {
            return;
        }

        cancellationSignal = new CancellationSignal();
        try {
            Cipher cipher = initCipherForDecryption(su);
            authSecretWithCrypto(cipher, authCallback);
        } catch (KeyPermanentlyInvalidatedException e) {
            authCallback.onAuthenticationError(CJPayFingerprintConstants.ERROR_NEW_FINGERPRINT, "指纹有变化");
        }
    }

    private void authSecretWithCrypto(Cipher cipher, CJPayFingerprintAuthCallback authCallback) {
        if (PatchProxy.proxy(new Object[]{cipher, authCallback}, this, changeQuickRedirect, false, "7a89191de231ca81ec71408bbd6c2fde") != null) {
            return;
        }
        authCallback = (CJPayFingerprintAuthCallback) ZeusTransformUtils.wrapperContextForParams(authCallback, CJPayFingerprintAuthCallback.class, "jaldalix.plugin.union");
        if (manager == null) {
            return;
        }
        FingerprintManager.CryptoObject cryptoObject = new FingerprintManager.CryptoObject(cipher);
        FingerprintManager.AuthenticationCallback callback = initAuthenticationCallback(authCallback);
        // Flags are 0 and the handler is null; passing the shared cancellationSignal is what lets
        // cancel abort this request.
        manager.authenticate(cryptoObject, cancellationSignal, 0, callback, null);
    }


    /**
     * Error and help events pass their ids and texts through unchanged, and failure passes
     * straight through. Success hands over the cipher unlocked by the fingerprint.
     */
    private FingerprintManager.AuthenticationCallback initAuthenticationCallback(CJPayFingerprintAuthCallback authCallback) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{authCallback}, this, changeQuickRedirect, false, "7ff3d2453fec9b9632e3a37b48af5cbb");
        if (result != null) {
            return (FingerprintManager.AuthenticationCallback) result.result;
        }
        authCallback = (CJPayFingerprintAuthCallback) ZeusTransformUtils.wrapperContextForParams(authCallback, CJPayFingerprintAuthCallback.class, "jaldalix.plugin.union");
        CJPayFingerprintAuthCallback finalAuthCallback = (CJPayFingerprintAuthCallback) ZeusTransformUtils.wrapperContextForParams(authCallback, CJPayFingerprintAuthCallback.class, "jaldalix.plugin.union");
        return new FingerprintManager.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errMsgId, CharSequence errString) {
                errString = (CharSequence) ZeusTransformUtils.wrapperContextForParams(errString, CharSequence.class, "jaldalix.plugin.union");
                finalAuthCallback.onAuthenticationError(errMsgId, errString);
            }

            @Override
            public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
                helpString = (CharSequence) ZeusTransformUtils.wrapperContextForParams(helpString, CharSequence.class, "jaldalix.plugin.union");
                finalAuthCallback.onAuthenticationHelp(helpMsgId, helpString);
            }

            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                // This is the cipher given to authenticate, so its mode is encryption or
                // decryption depending on whether auth or useSecret started the request.
                Cipher cipher = result.getCryptoObject().getCipher();
                finalAuthCallback.onAuthenticationSucceeded(cipher);
            }

            @Override
            public void onAuthenticationFailed() {
                finalAuthCallback.onAuthenticationFailed();
            }
        };
    }


    private Cipher initCipherForEncryption() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "c5791530437a485799e6a1abf22cdcf5");
        if (result != null) {
            return (Cipher) result.result;
        }
        try {
            // Encryption mode gets no IV argument, unlike decryption, which needs the IV read back
            // from shared preferences.
            return CJPayKeyManager.getAESCipher(Cipher.ENCRYPT_MODE, CJPayKeyManager.loadKeyFromKeystore(KEY_NAME), null);
        } catch (KeyPermanentlyInvalidatedException e) {
            e.printStackTrace();
        }
        return null;
    }


    private Cipher initCipherForDecryption(String su) throws KeyPermanentlyInvalidatedException {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{su}, this, changeQuickRedirect, false, "38e42802b1ba7f6df05fd63bb7628516");
        if (result != null) {
            return (Cipher) result.result;
        }
        // The stored IV string is Base64 encoded with NO_WRAP; decoding it recovers the raw bytes
        // for IvParameterSpec.
        byte[] iv = Base64.decode(CJPayFingerprintSharedPrefUtils.getInstance().getIv(su, CJPayHostInfo.aid).getBytes(), Base64.NO_WRAP);
        // Unlike initCipherForEncryption, this lets KeyPermanentlyInvalidatedException escape so
        // that useSecret can report it to the caller.
        return CJPayKeyManager.getAESCipher(Cipher.DECRYPT_MODE, CJPayKeyManager.loadKeyFromKeystore(KEY_NAME), new IvParameterSpec(iv));
    }
}
