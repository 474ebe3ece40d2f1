/*
 * Client-side helper that sets up a CryptoHelper with initial DES and AES keys, generates random
 * key, string and session values, and registers itself with the native helper. Message encryption
 * and decryption use the CryptoHelper defaults, and the AES key can later be replaced through
 * updateMsgSecretKey.
 */
package com.ss.cgpa;

import android.os.Process;
import android.util.Base64;

import java.security.SecureRandom;

import fennovio.optional.union.CryptoHelper;

public class DataClientHelp extends BaseDataHelp {
    /**
     * Both initial key strings are produced by CryptoHelper.decryptString and installed by the
     * constructor.
     */
    private String initAesSecretKey = CryptoHelper.decryptString("b79ba8775aac87fbf846f452852d7b1c");
    private String initDesSecretKey = CryptoHelper.decryptString("efe8bbe8a9e8e9fa");

    private String selfPkgName;

    private String randomKey;
    private String randomStr;
    private String randomSession;
    private CryptoHelper digestUtils;

    /**
     * digestUtils must exist before the key setters run, since they call into it. The session
     * value is hashed, then passed through encodeString, and registration comes after all of this
     * is set up.
     */
    public DataClientHelp(String selfPkgName) {
        this.selfPkgName = selfPkgName;
        digestUtils = new CryptoHelper();
        setDesSecretKey(initDesSecretKey);
        setAesSecretKey(initAesSecretKey);
        randomStr = getRandomSha256("s");
        randomKey = getRandomSha256("k");
        randomSession = getRandomSha256("s");
        randomSession = digestUtils.encodeString(randomSession);

        nativeDataHelp.setDataClientHelp(this);
    }

    private String getRandomSession() {
        return randomSession;
    }

    private String getRandomStr() {
        return randomStr;
    }

    private String getRandomKey() {
        return randomKey;
    }

    /**
     * Encrypts the random key with the helper's secret key and Base64-encodes it with DEFAULT
     * flags, which insert line breaks.
     */
    private String getEncryptRandomKey()
    {
        byte[] bytes = randomKey.getBytes();
        bytes = digestUtils.encryptWithSecretKey(bytes);
        return Base64.encodeToString(bytes, Base64.DEFAULT);
    }

    private String getEncryptRandomStr()
    {
        byte[] bytes = randomStr.getBytes();
        // AES-128 with the bytes of the hex randomKey string as the key.
        bytes = digestUtils.encryptAes(bytes, CryptoHelper.AesKeyType.AES128, randomKey.getBytes());
        return Base64.encodeToString(bytes, Base64.DEFAULT);
    }

    public byte[] encryptMsg(byte[] msg) {
        return digestUtils.encryptDefault(msg);
    }

    public byte[] decryptMsg(byte[] msg) {
        return digestUtils.decryptDefault(msg);
    }

    public String getRandomSha256(String s) {
        // Process id, current millis, the tag and a SecureRandom long make each input distinct
        // before hashing to hex.
        String tmp = Process.myPid() + "|" + System.currentTimeMillis() + "_" + s + "_" + new SecureRandom().nextLong();
        return digestUtils.digestHex(tmp.getBytes());
    }

    @Override
    public void setDebugTag(String debugTag) {
        // This class has its own private debugTag, so both the base tag and this one are set.
        super.setDebugTag(debugTag);
        this.debugTag = debugTag;
    }

    public String getSelfPkgName() {
        return selfPkgName;
    }

    public void setAesSecretKey(String aesSecretKey) {
        this.digestUtils.setAesKey(CryptoHelper.AesKeyType.AES128, aesSecretKey.getBytes());
    }

    public void setDesSecretKey(String desSecretKey) {
        this.digestUtils.setDesKey(CryptoHelper.DesKeyType.DES56, desSecretKey.getBytes());
    }

    public void updateMsgSecretKey(String newSecret) {
        // Replaces only the AES key; the DES key stays as set in the constructor.
        setAesSecretKey(newSecret);
    }

    private String debugTag = DataClientHelp.class.getName();
}
