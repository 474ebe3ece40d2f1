/*
 * Remembers, per merchant and user, whether the one-step payment checkbox was checked, kept apart
 * for an ecom flow and a live flow, in a private SharedPreferences file. getInstance creates the
 * shared instance under a class lock and tries to open the file from
 * CJPayHostInfo.applicationContext. getSp retries the open on later calls if that context was not
 * yet set. Each setter and getter goes through getSp, and while no preferences are available the
 * setters do nothing and the getters return false.
 */
package com.android.ttcjpaysdk.base.ui.Utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.ttcjpaysdk.base.CJPayHostInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class CJPayOneStepSharedPrefUtils {

    /**
     * Each stored key is one of these prefixes followed directly by merchantId and uid. For
     * example, "m1" and "u2" give cj_pay_checkbox_ecom_checkedm1u2, and a null argument adds the
     * text "null".
     */
    public final static String KEY_CJ_PAY_CHECKBOX_ECOM_CHECKED = "cj_pay_checkbox_ecom_checked";
    public final static String KEY_CJ_PAY_CHECKBOX_LIVE_CHECKED = "cj_pay_checkbox_live_checked";

    private final static String FILE = "cj_pay_one_step_payment";

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Stays null while the application context is unset or opening the file fails. getSp fills it
     * in later.
     */
    private static SharedPreferences sSharedPreferences = null;
    private static CJPayOneStepSharedPrefUtils sInstance = null;

    public static CJPayOneStepSharedPrefUtils getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "5972a56dd14af17bbcfee53d303cfd12");
        if (result != null) {
            return (CJPayOneStepSharedPrefUtils) result.result;
        }
        if (sInstance == null) {
            synchronized (CJPayOneStepSharedPrefUtils.class) {
                // The second null check inside the lock stops two threads that both saw null from
                // each creating an instance.
                if (sInstance == null) {
                    sInstance = new CJPayOneStepSharedPrefUtils();
                    if (CJPayHostInfo.applicationContext != null) {
                        try {
                            sSharedPreferences = CJPayHostInfo.applicationContext.getSharedPreferences(FILE, Context.MODE_PRIVATE);
                        } catch (Exception e) {
                            // The failure is only printed, and getSp tries again on its next call.
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        return sInstance;
    }

    private SharedPreferences getSp() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "b1fc0c0d009b3594c2bff1832cc11e4b");
        if (result != null) {
            return (SharedPreferences) result.result;
        }
        // Retries the open on each call until it succeeds, so callers must still handle a null
        // return.
        if (sSharedPreferences == null && CJPayHostInfo.applicationContext != null) {
            try {
                sSharedPreferences = CJPayHostInfo.applicationContext.getSharedPreferences(FILE, Context.MODE_PRIVATE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return sSharedPreferences;
    }


    public void setEcomOneStepInfo(String merchantId, String uid, boolean isCheck) {
        if (PatchProxy.proxy(new Object[]{merchantId, uid, Byte.valueOf(isCheck ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "71bdbb2a0dd413c3d9ad36f49d094fce") != null) {
            return;
        }
        if(getSp() != null) {
            // apply changes the in-memory values at once and writes to disk in the background, so
            // no result shows whether the write succeeded.
            getSp().edit().putBoolean(KEY_CJ_PAY_CHECKBOX_ECOM_CHECKED + merchantId + uid, isCheck).apply();
        }
    }

    public boolean getEcomOneStepInfo(String merchantId, String uid) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{merchantId, uid}, this, changeQuickRedirect, false, "c3f4e6d6212f3d9cd9d1c173563da8a9");
        if (result != null) {
            return (Boolean) result.result;
        }
        boolean hasShowOneStep = false;
        if(getSp() != null) {
            // A key that was never written reads as false, the same as an unchecked box.
            hasShowOneStep = getSp().getBoolean(KEY_CJ_PAY_CHECKBOX_ECOM_CHECKED + merchantId + uid, false);
        }
        return hasShowOneStep;
    }

    public void setLiveOneStepInfo(String merchantId, String uid, boolean isCheck) {
        if (PatchProxy.proxy(new Object[]{merchantId, uid, Byte.valueOf(isCheck ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "f42fba576efac14e5458a8023b3599e7") != null) {
            return;
        }
        if(getSp() != null) {
            // Same key scheme as the ecom setter, with the live prefix, so the two flows never
            // share a stored value.
            getSp().edit().putBoolean(KEY_CJ_PAY_CHECKBOX_LIVE_CHECKED + merchantId + uid, isCheck).apply();
        }
    }

    public boolean getLiveOneStepInfo(String merchantId, String uid) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{merchantId, uid}, this, changeQuickRedirect, false, "9b161eafc2a4298c2d63a3643f851d22");
        if (result != null) {
            return (Boolean) result.result;
        }
        boolean hasShowOneStep = false;
        if(getSp() != null) {
            // Returns false when no preferences are available or the key was never set.
            hasShowOneStep = getSp().getBoolean(KEY_CJ_PAY_CHECKBOX_LIVE_CHECKED + merchantId + uid, false);
        }
        return hasShowOneStep;
    }
}
