/*
 * Turns strings into URL-safe text through a Tfcc instance, using the key from
 * CJPayBasicUtils.getTfccKey(), and undoes that with the reverse call. getEncryptDataSM
 * Base64-encodes the input, then getEncStringWithTfcc passes it to tfcc.b and swaps '+' and '/'
 * for '-' and '_' while dropping '='. getDecryptDataSM swaps those characters back before calling
 * tfcc.d. createTfcc supplies instances, and every method first defers to the patch proxy.
 */
package com.android.ttcjpaysdk.ocr.utils;

import android.text.TextUtils;
import android.util.Base64;

import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils;
import com.bdcaijing.tfccsmsdk.Tfcc;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class OCREncryptUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    public OCREncryptUtil() {
    }

    private static String getEncStringWithTfcc(int[] status, String data, Tfcc tfcc) {
        // When the patch proxy returns a non-null result, that result replaces the whole method
        // body; every method here opens with the same guard.
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{status, data, tfcc}, (Object) null, changeQuickRedirect, true, "bfd072c5abd4fb1062d51228fb06dc4c");
        if (patchResult != null) {
            return (String) patchResult.result;
        } else {
            // The key bytes become a String in the platform default charset; status is the
            // caller's one-element array.
            String encrypted = tfcc.b(new String(CJPayBasicUtils.getTfccKey()), data, status);
            // Convert to URL-safe Base64 without padding
            return TextUtils.isEmpty(encrypted) ? null : encrypted.replace('+', '-').replace('/', '_').replaceAll("=", "");
        }
    }

    public static String getEncryptDataSM(String data, Tfcc tfcc) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{data, tfcc}, (Object) null, changeQuickRedirect, true, "38bced4aea5133ce0338c2fcd42bc804");
        if (patchResult != null) {
            return (String) patchResult.result;
        } else if (TextUtils.isEmpty(data)) {
            return null;
        } else {
            // The status slot starts at -1 here but at 0 in getDecryptDataSM, and neither method
            // reads it back.
            int[] status = new int[]{-1};
            // Flag 2 is Base64.NO_WRAP, so the encoded text has no line breaks; getBytes() uses
            // the default charset.
            String encoded = Base64.encodeToString(data.getBytes(), 2);
            if (TextUtils.isEmpty(encoded)) {
                return null;
            } else {
                String encrypted = getEncStringWithTfcc(status, encoded, tfcc);
                return encrypted == null ? null : encrypted;
            }
        }
    }

    public static String getDecryptDataSM(String data, Tfcc tfcc) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{data, tfcc}, (Object) null, changeQuickRedirect, true, "09f09dbbc5fef08a8080d898a3db3a30");
        if (patchResult != null) {
            return (String) patchResult.result;
        } else {
            int[] status = new int[1];
            if (TextUtils.isEmpty(data)) {
                return null;
            } else {
                // Restore standard Base64 characters from the URL-safe form
                String standardData = data.replace('-', '+').replace('_', '/');
                // A null tfcc is replaced by a fresh instance here, whereas the encode path calls
                // the given tfcc directly.
                if (tfcc != null) {
                    return tfcc.d(new String(CJPayBasicUtils.getTfccKey()), standardData, status);
                } else {
                    Tfcc newTfcc = new Tfcc();
                    return newTfcc.d(new String(CJPayBasicUtils.getTfccKey()), standardData, status);
                }
            }
        }
    }

    public static Tfcc createTfcc() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], (Object) null, changeQuickRedirect, true, "332110e18db98fab12f7f597a2b84a46");
        // Without a patch result, each call builds a new Tfcc.
        return patchResult != null ? (Tfcc) patchResult.result : new Tfcc();
    }
}
