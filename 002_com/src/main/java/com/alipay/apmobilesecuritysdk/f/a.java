/*
 * Reads and writes single string values in two kinds of store and returns early with the patch
 * result whenever one is present. The Context pair goes through abgf under a named store, saving
 * the result of abgt.a(abgt.a(), value) and reading back through abgt.b(abgt.a(), stored). The
 * file-name pair reads JSON text through abgm and looks up one key in it. The file-name pair runs
 * under the class lock, so its reads and writes do not interleave with each other. A failure at
 * any step turns into null on reads and a silent return on writes.
 */
package com.alipay.apmobilesecuritysdk.f;

import android.content.Context;
import android.os.Environment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import fennovio.optional.union.abgf;
import fennovio.optional.union.abgl;
import fennovio.optional.union.abgm;
import fennovio.optional.union.abgs;
import fennovio.optional.union.abgt;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class a {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Returns null when the wrapped context is null, when abgs.a flags either name or the stored
     * text, or on any exception; otherwise it returns the stored text passed through abgt.b.
     */
    public static String a(Context context, String diskCacheName, String key) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, diskCacheName, key}, null, changeQuickRedirect, true, "c4cea64e7c243ca04e4f8734d824a43e");
        if (proxy != null) {
            return (String) proxy.result;
        }
        Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        if (wrappedContext == null) {
            return null;
        }
        if (abgs.a(diskCacheName) || abgs.a(key)) {
            return null;
        }
        try {
            String stored = abgf.a(wrappedContext, diskCacheName, key, "");
            if (abgs.a(stored)) {
                return null;
            }
            return abgt.b(abgt.a(), stored);
        } catch (Throwable th) {
            return null;
        }
    }

    /**
     * Saves a one-entry map of key to the abgt.a form of value; nothing is written when abgs.a
     * flags either name or the wrapped context is null, and exceptions are dropped.
     */
    public static void a(Context context, String diskCacheName, String key, String value) {
        if (PatchProxy.proxy(new Object[]{context, diskCacheName, key, value}, null, changeQuickRedirect, true, "115e7aa450de5639dfd40faa85e39a21") != null) {
            return;
        }
        Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        if (!abgs.a(diskCacheName)) {
            if (abgs.a(key)) {
                return;
            }
            if (wrappedContext != null) {
                try {
                    String encrypted = abgt.a(abgt.a(), value);
                    Map<String, String> hashMap = new HashMap<>();
                    hashMap.put(key, encrypted);
                    abgf.a(wrappedContext, diskCacheName, hashMap);
                } catch (Throwable th) {
                }
            }
        }
    }

    /**
     * Takes jsonKey out of the JSON text stored for fileName and returns it after abgt.b.
     */
    public static String a(String fileName, String jsonKey) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{fileName, jsonKey}, null, changeQuickRedirect, true, "c0ea39fa41be6780d9e76bcb2afa2e88");
        if (proxy != null) {
            return (String) proxy.result;
        }
        synchronized (a.class) {
            if (!abgs.a(fileName)) {
                if (!abgs.a(jsonKey)) {
                    try {
                        String stored = abgm.a(fileName);
                        if (abgs.a(stored)) {
                            return null;
                        }
                        // getString throws when jsonKey is absent; the catch below turns that into
                        // null, like a parse failure.
                        String string = new JSONObject(stored).getString(jsonKey);
                        if (abgs.a(string)) {
                            return null;
                        }
                        return abgt.b(abgt.a(), string);
                    } catch (Throwable t) {
                    }
                }
            }
            return null;
        }
    }

    /**
     * Loads the JSON for fileName, falling back to an empty object when abgs.b rejects the text or
     * it fails to parse, and puts the abgt.a form of value under jsonKey.
     */
    public static void a(String fileName, String jsonKey, String value) {
        if (PatchProxy.proxy(new Object[]{fileName, jsonKey, value}, null, changeQuickRedirect, true, "f861fc35c9b47592014118637b18ebad") != null) {
            return;
        }
        synchronized (a.class) {
            if (!abgs.a(fileName)) {
                if (!abgs.a(jsonKey)) {
                    try {
                        String stored = abgm.a(fileName);
                        JSONObject json = new JSONObject();
                        if (abgs.b(stored)) {
                            try {
                                json = new JSONObject(stored);
                            } catch (Exception e) {
                                json = new JSONObject();
                            }
                        }
                        // The updated JSON is built but not stored; only the existing copies are cleared
                        json.put(jsonKey, abgt.a(abgt.a(), value));
                        json.toString();
                        try {
                            // Removes the system property named fileName; any failure is ignored
                            // so that the file step still runs.
                            System.clearProperty(fileName);
                        } catch (Throwable th) {
                        }
                        if (abgl.a()) {
                            // The file sits at .SystemConfig/fileName under the external storage
                            // root, and abgl.a is checked again right before the file is touched.
                            String relativePath = ".SystemConfig" + File.separator + fileName;
                            try {
                                if (abgl.a()) {
                                    File file = new File(Environment.getExternalStorageDirectory(), relativePath);
                                    // Deletion is attempted only for an existing regular file, so
                                    // a directory with that name is left in place.
                                    if (file.exists() && file.isFile()) {
                                        file.delete();
                                    }
                                }
                            } catch (Exception e2) {
                            }
                        }
                    } catch (Throwable th2) {
                    }
                }
            }
        }
    }
}
