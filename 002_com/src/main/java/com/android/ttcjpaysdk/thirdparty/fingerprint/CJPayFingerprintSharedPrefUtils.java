/*
 * Stores three fingerprint-payment strings (a token, a serial number and an IV) in the private
 * "ttcjpay_fingerprint" SharedPreferences file. Each getter and setter builds its key from a fixed
 * field name plus two caller-supplied parts, then goes through getString or singlePutString. Those
 * two return the default or skip the write when no preferences handle exists. The handle is static
 * and is fetched only during the first getInstance call. Every method except getSp first asks
 * PatchProxy, and a non-null result replaces the method body.
 */
package com.android.ttcjpaysdk.thirdparty.fingerprint;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.ttcjpaysdk.base.CJPayHostInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class CJPayFingerprintSharedPrefUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The key methods below use matching literals rather than these constants, so changing a
     * constant alone does not change stored keys.
     */
    public static final String KEY_IV = "iv";
    public static final String KEY_SERIAL_NUM = "serial_num";
    public static final String KEY_TOKEN = "token";
    private static final String FILE = "ttcjpay_fingerprint";
    private static volatile CJPayFingerprintSharedPrefUtils sInstance;
    /**
     * Shared by every instance; stays null if the application context was missing or
     * getSharedPreferences threw during the one-time setup.
     */
    private static SharedPreferences sSharedPreferences;

    public static CJPayFingerprintSharedPrefUtils getInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "de8675fd1d703d37db25ddc682f329ea");
        if (proxy != null) {
            return (CJPayFingerprintSharedPrefUtils) proxy.result;
        }
        // Double-checked locking: the volatile sInstance lets the unlocked check see a fully built
        // instance, and the second check under the lock stops two threads from both creating one.
        if (sInstance == null) {
            synchronized (CJPayFingerprintSharedPrefUtils.class) {
                if (sInstance == null) {
                    if (CJPayHostInfo.applicationContext != null) {
                        try {
                            sSharedPreferences = CJPayHostInfo.applicationContext.getSharedPreferences("ttcjpay_fingerprint", Context.MODE_PRIVATE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // The instance is published even when the handle is null, and later calls
                    // return early without retrying, so a context set afterwards is never picked
                    // up.
                    sInstance = new CJPayFingerprintSharedPrefUtils();
                }
            }
        }
        return sInstance;
    }

    public SharedPreferences getSp() {
        return sSharedPreferences;
    }

    public String getToken(String keyPrefix, String keySuffix) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{keyPrefix, keySuffix}, this, changeQuickRedirect, false, "6b66cdcee8aafad9059d65d55bfe86b1");
        if (proxy != null) {
            return (String) proxy.result;
        }
        // Parts are joined without a separator. For example, prefix "u1" with suffix "_a" gives
        // "tokenu1_a", the same key as prefix "u" with suffix "1_a".
        return getString("token" + keyPrefix + keySuffix, "");
    }

    public void setToken(String value, String keyPrefix, String keySuffix) {
        if (PatchProxy.proxy(new Object[]{value, keyPrefix, keySuffix}, this, changeQuickRedirect, false, "ebc202201ed596798adfc782d1e27bbe") != null) {
            return;
        }
        singlePutString("token" + keyPrefix + keySuffix, value);
    }

    public String getSerialNum(String keyPrefix, String keySuffix) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{keyPrefix, keySuffix}, this, changeQuickRedirect, false, "36176faa3bec0e2c300c3fa1927385ea");
        if (proxy != null) {
            return (String) proxy.result;
        }
        return getString("serial_num" + keyPrefix + keySuffix, "");
    }

    public void setSerialNum(String value, String keyPrefix, String keySuffix) {
        if (PatchProxy.proxy(new Object[]{value, keyPrefix, keySuffix}, this, changeQuickRedirect, false, "2a89b165e73cdebfc573377ebe5ae3b0") != null) {
            return;
        }
        singlePutString("serial_num" + keyPrefix + keySuffix, value);
    }

    public String getIv(String keyPrefix, String keySuffix) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{keyPrefix, keySuffix}, this, changeQuickRedirect, false, "65f6360cc0b113cfe64f805b10e524b8");
        if (proxy != null) {
            return (String) proxy.result;
        }
        return getString("iv" + keyPrefix + keySuffix, "");
    }

    public void setIv(String value, String keyPrefix, String keySuffix) {
        if (PatchProxy.proxy(new Object[]{value, keyPrefix, keySuffix}, this, changeQuickRedirect, false, "a272bf1c881feba3663cbee79f0e7fce") != null) {
            return;
        }
        singlePutString("iv" + keyPrefix + keySuffix, value);
    }

    public void singlePutString(String key, String value) {
        if (PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, "1fabfc8fe6c0402dd928b9026737f999") != null) {
            return;
        }
        if (getSp() != null) {
            // apply() updates the in-memory map at once and writes to disk asynchronously, so a
            // following getString already sees the value.
            getSp().edit().putString(key, value).apply();
        }
    }

    public String getString(String key, String defValue) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key, defValue}, this, changeQuickRedirect, false, "c4ddf76cc93b14ec59f96d7163a95b8b");
        if (proxy != null) {
            return (String) proxy.result;
        }
        if (getSp() != null) {
            return getSp().getString(key, defValue);
        }
        // Without a handle, reads fall back to defValue, so a missing store looks the same as an
        // unset key.
        return defValue;
    }
}
