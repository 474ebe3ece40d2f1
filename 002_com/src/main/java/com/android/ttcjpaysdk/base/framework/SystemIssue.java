/*
 * Decides whether the current device's transparent-issue fix applies, by checking Build.MODEL
 * against one hard-coded model and a list read from the SDK settings. The settings list is parsed
 * from a JSON array string and cached in a static list by getModels.
 */
package com.android.ttcjpaysdk.base.framework;

import android.os.Build;

import com.android.ttcjpaysdk.base.settings.CJPaySettingsManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class SystemIssue {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final List<String> models = new ArrayList();

    private static List<String> getModelsForSp() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "619685cd6dbc70cb3ec675089b6fcbb5");
        if (proxy != null) {
            return (List) proxy.result;
        }
        ArrayList settingsModels = new ArrayList();
        // Expected to be a JSON array of model strings. A null or empty setting gives an empty
        // list, and a parse failure keeps only the entries added before the exception.
        String settingsInfo = CJPaySettingsManager.getInstance().getSettingsInfo("cjpay_fixed_transparent_issue_model");
        if (settingsInfo != null && !settingsInfo.isEmpty()) {
            try {
                JSONArray modelArray = new JSONArray(settingsInfo);
                for (int i = 0; i < modelArray.length(); i++) {
                    settingsModels.add(modelArray.getString(i));
                }
            } catch (Exception unused) {
            }
        }
        return settingsModels;
    }

    public static boolean willFixTransparentIssue() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "68c5a417664d344eebaf821af6486e72");
        if (proxy != null) {
            return ((Boolean) proxy.result).booleanValue();
        }
        String model = Build.MODEL;
        // The hard-coded model is checked first, so it matches without any settings read.
        if ("V1821A".equals(model)) {
            return true;
        }
        if (getModels().contains(model)) {
            return true;
        }
        return false;
    }

    private static List<String> getModels() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "209d1d13d531e32a422f599f83524a17");
        if (proxy != null) {
            return (List) proxy.result;
        }
        List<String> list = models;
        // Only an empty cache is refilled. An empty settings result therefore means settings are
        // read again on the next call, while a non-empty one is kept for the life of the process,
        // and later settings changes are not picked up.
        if (list.isEmpty()) {
            list.addAll(getModelsForSp());
        }
        return list;
    }
}
