/*
 * Fetches remote settings with one HTTP GET whose query carries app and device fields, the last
 * stored settings_time and caller-supplied pairs. The response is handled on a work thread.
 * settingsDiff first compares the incoming "settings" entries with the stored ones and reports the
 * keys that changed, then parseSettings writes each entry as a string into a private
 * SharedPreferences file. Typed getters read those strings back and parse them on demand. Shared
 * state is static: the singleton, the lazily opened preferences handle, and cached BrandPromotion
 * and ReuseHostDomain objects. Every method first calls PatchProxy.proxy and, on a non-null
 * result, returns that result or returns early instead of running its body.
 */
package com.android.ttcjpaysdk.base.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.android.ttcjpaysdk.base.CJPayCallBackCenter;
import com.android.ttcjpaysdk.base.CJPayHostInfo;
import com.android.ttcjpaysdk.base.CJPayPerformance;
import com.android.ttcjpaysdk.base.json.CJPayJsonParser;
import com.android.ttcjpaysdk.base.log.CJLogger;
import com.android.ttcjpaysdk.base.network.CJPayNetworkManager;
import com.android.ttcjpaysdk.base.network.ICJPayCallback;
import com.android.ttcjpaysdk.base.service.bean.ReuseHostDomain;
import com.android.ttcjpaysdk.base.settings.bean.BrandPromotion;
import com.android.ttcjpaysdk.base.settings.bean.InsuranceConfiguration;
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils;
import com.android.ttcjpaysdk.base.utils.CJPayThreadUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CJPaySettingsManager {

    /**
     * Passed to every PatchProxy.proxy call in this class, including the anonymous callback and
     * Runnable, which each declare their own field of this name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String FILE = "cj_pay_new_settings";
    /**
     * Stored as "true" once any response carrying a data object has been handled; it gates diff
     * reporting and sets the is_cache value sent on failure.
     */
    private static final String SETTINGS_FLAG = "settings_flag";
    private static final String SETTINGS_FLAG_VALUE = "true";

    /**
     * Opened by getInstance or, failing that, by getSp. It stays null without an application
     * context or if opening throws; reads then return "" and writes are dropped.
     */
    private static SharedPreferences sSharedPreferences;
    private static CJPaySettingsManager sInstance;
    /**
     * Cached on first read of getBrandPromotion and never cleared here, so settings fetched later
     * do not change it within the process.
     */
    private static BrandPromotion brandPromotion;

    /**
     * Double-checked locking on the class creates one instance. Preferences are opened only on
     * that first creation, and getSp retries later if they could not be opened then.
     */
    public static CJPaySettingsManager getInstance() {

        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, null, changeQuickRedirect, true, "8f141b92136d23cf6111a0c10158c28a");
        if (proxyResult != null) {
            return (CJPaySettingsManager) proxyResult.result;
        }

        if (sInstance == null) {
            synchronized (CJPaySettingsManager.class) {
                if (sInstance == null) {
                    sInstance = new CJPaySettingsManager();
                    if (CJPayHostInfo.applicationContext != null) {
                        try {
                            sSharedPreferences = CJPayHostInfo.applicationContext.getSharedPreferences(FILE, Context.MODE_PRIVATE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        return sInstance;
    }

    /**
     * Builds the request URL and sends it without waiting. The outcome reaches only the monitor
     * callbacks and the preferences file; nothing is returned to the caller.
     */
    public void fetchNewSettings(String caller, String sdkVersion, Map<String, String> parameters) {
        if (PatchProxy.proxy(new Object[]{caller, sdkVersion, parameters}, this, changeQuickRedirect, false, "cdc231e72670e1dae33828e87edf88a9") != null) {
            return;
        }

        Map<String, String> settingsParams = (Map<String, String>) ZeusTransformUtils.wrapperContextForParams(parameters, Map.class, "jaldalix.plugin.union");
        CJPayPerformance.getInstance().initByModule("com.android.ttcjpaysdk.base.settings");
        // Every setParameter call prepends "&", so the query starts "?&caller_name=…". Values are
        // percent-encoded, keys are not.
        StringBuffer sb = new StringBuffer("https://settings.example/service/settings/v3/?");
        setParameter(sb, "caller_name", caller);
        setParameter(sb, "device_id", CJPayHostInfo.did);
        setParameter(sb, "app_id", CJPayHostInfo.aid);
        setParameter(sb, "version_code", String.valueOf(CJPayBasicUtils.getAppVersionCode(CJPayHostInfo.applicationContext)));
        setParameter(sb, "device_platform", "android");
        setParameter(sb, "os_version", String.valueOf(Build.VERSION.RELEASE));
        setParameter(sb, "os_api", String.valueOf(Build.VERSION.SDK_INT));
        setParameter(sb, "device_model", String.valueOf(Build.MODEL));
        setParameter(sb, "sdk_version_code", sdkVersion);
        setParameter(sb, "device_brand", Build.MANUFACTURER.toLowerCase());

        // settings_time is echoed back only if it parses to a long greater than zero. For example,
        // a stored "-5", an empty value or "abc" (which throws NumberFormatException) all send
        // "0".
        String settingsTime = getSettingsInfo("settings_time");
        try {
            if (!TextUtils.isEmpty(settingsTime) && Long.parseLong(settingsTime) > 0) {
                setParameter(sb, "settings_time", settingsTime);
            } else {
                setParameter(sb, "settings_time", "0");
            }
        } catch (Exception e) {
            setParameter(sb, "settings_time", "0");
        }

        // Extra pairs are appended after the fixed ones, so a duplicate name such as "app_id"
        // appears twice rather than replacing the first. Entries with an empty key are skipped,
        // and a null value is sent as the text "null".
        if (settingsParams != null && settingsParams.size() > 0) {
            Iterator entries = settingsParams.entrySet().iterator();
            while (entries.hasNext()) {
                Map.Entry entry = (Map.Entry) ZeusTransformUtils.preCheckCast(entries.next(), Map.Entry.class, "jaldalix.plugin.union");
                if (!TextUtils.isEmpty((CharSequence) ZeusTransformUtils.preCheckCast(entry.getKey(), CharSequence.class, "jaldalix.plugin.union"))) {
                    setParameter(sb, (String) ZeusTransformUtils.preCheckCast(entry.getKey(), String.class, "jaldalix.plugin.union"),
                            (String) ZeusTransformUtils.preCheckCast(entry.getValue(), String.class, "jaldalix.plugin.union"));
                }
            }
        }

        ICJPayCallback callback = new ICJPayCallback() {

            ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResponse(JSONObject jsonObject) {
                if (PatchProxy.proxy(new Object[]{jsonObject}, this, changeQuickRedirect, false, "d97436130cdf3afff0dc3f3a37b8bfa8") != null) {
                    return;
                }
                // Parsing and the preference writes run off the calling thread. A response without
                // a "data" object returns here with no monitor event and no flag write.
                CJPayThreadUtils.getInstance().runOnWorkThread(new Runnable() {
                    ChangeQuickRedirect changeQuickRedirect;
                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "d1de34aa5149cf05f253d6ccab7f675f") != null) {
                            return;
                        }
                        try {
                            if (jsonObject.optJSONObject("data") == null) {
                                return;
                            }
                            // Must run before parseSettings, because it compares incoming values
                            // with what is still stored. Swapping the two calls would make every
                            // key compare equal.
                            settingsDiff(jsonObject);

                            parseSettings(jsonObject);

                            // parseSettings swallows its own errors, so the flag is written after
                            // every handled response that carries a data object. It marks that at
                            // least one response has been stored.
                            setSettingsInfo(SETTINGS_FLAG, SETTINGS_FLAG_VALUE);
                            JSONObject successObject = new JSONObject();
                            // "0" marks success in this event, and onFailure sends "1" under the
                            // same event name. Any exception in this block is swallowed, so an
                            // error after parsing silently skips the event.
                            successObject.put("is_successful", "0");
                            CJPayCallBackCenter.getInstance().onMonitor("wallet_rd_settings_common_fetch", successObject);
                        } catch (Exception exception) {
                        }
                    }
                });

            }

            @Override
            public void onFailure(JSONObject response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, "18d192716130e2362afa93be30b343d4") != null) {
                    return;
                }
                // Reports a failed fetch. is_cache is "1" when an earlier response was already
                // stored, so readers still have old values, and "0" otherwise.
                JSONObject fObject = new JSONObject();
                try {
                    fObject.put("is_successful", "1");
                    if (SETTINGS_FLAG_VALUE.equals(getSettingsInfo(SETTINGS_FLAG))) {
                        fObject.put("is_cache", "1");
                    } else {
                        fObject.put("is_cache", "0");
                    }
                } catch (Exception exception) {
                }
                CJPayCallBackCenter.getInstance().onMonitor("wallet_rd_settings_common_fetch", fObject);
            }
        };

        HashMap<String, String> headers = new HashMap<>();
        // Sends with an empty header map. The callback can fire after this method has returned.
        CJPayNetworkManager.get(sb.toString(), headers, callback);
    }

    /**
     * Finds the keys whose incoming string value differs from the stored string. It skips the
     * first ever response, while the flag is unset, so the initial fill of the file is not
     * reported as a diff.
     */
    private void settingsDiff(JSONObject jsonObject) {
        if (PatchProxy.proxy(new Object[]{jsonObject}, this, changeQuickRedirect, false, "2434ef9cc7a0b78c254ce006cfbecaa8") != null) {
            return;
        }
        String settingsFlag = getSettingsInfo(SETTINGS_FLAG);
        if (!SETTINGS_FLAG_VALUE.equals(settingsFlag)) {
            return;
        }

        ArrayList<String> diffKeys = new ArrayList<>();
        try {
            JSONObject dataJsonObj = jsonObject.getJSONObject("data");
            if (dataJsonObj == null) {
                return;
            }
            JSONObject settingsJsonObj = dataJsonObj.optJSONObject("settings");
            if (settingsJsonObj == null) {
                return;
            }

            for (Iterator<String> it = settingsJsonObj.keys(); it.hasNext(); ) {
                String key = (String) ZeusTransformUtils.preCheckCast(it.next(), String.class, "jaldalix.plugin.union");
                Object value = settingsJsonObj.opt(key);
                // A key that is not yet stored reads as "" and therefore counts as changed unless
                // its new value is also empty. Example: stored "1", incoming number 2 gives "2",
                // so the key is recorded. A JSON null compares as the text "null".
                if (!getSettingsInfo(key).equals(value.toString())) {
                    diffKeys.add(key);
                }
            }
        } catch (Exception e) {
        }
        // The catch sits outside the loop, so if an error stops the loop early, the keys found up
        // to that point are still reported.
        int diffCount = diffKeys.size();
        if (diffCount > 0) {
            // Sorted so the reported list does not depend on the JSON key order.
            Collections.sort(diffKeys);
            monitorSettingsDiff(diffKeys, diffCount);
            logSettingsDiff(diffKeys);
        }
    }

    private void monitorSettingsDiff(ArrayList<String> diffKeys, int diffCount) {
        if (PatchProxy.proxy(new Object[]{diffKeys, new Integer(diffCount)}, this, changeQuickRedirect, false, "913f3e08b5f9d2c33a474de8a1ec2a32") != null) {
            return;
        }
        try {
            JSONObject category = new JSONObject();
            JSONObject metric = new JSONObject();
            // The keys go out as the list's toString, for example "[a, b]", with the count as a
            // separate metric.
            category.put("newcjpaysdk_settings_diff_keys", diffKeys.toString());
            metric.put("newcjpaysdk_settings_diff_count", diffCount);
            CJPayCallBackCenter.getInstance().onMonitor("settings_diff_monitor", category, metric, new JSONObject());
        } catch (Exception e) {
        }
    }

    private void logSettingsDiff(ArrayList<String> diffKeys) {
        if (PatchProxy.proxy(new Object[]{diffKeys}, this, changeQuickRedirect, false, "3f255e6660b803652bc54e56c5a71559") != null) {
            return;
        }
        // The log tag ends with the app version code, for example
        // "newcjpaysdk_settings_diff_keys_123".
        CJLogger.i("newcjpaysdk_settings_diff_keys_" + String.valueOf(CJPayBasicUtils.getAppVersionCode(CJPayHostInfo.applicationContext)), diffKeys.toString(), false);
    }

    /**
     * Appends "&key=value". The value goes through String.valueOf before Uri.encode, so null
     * becomes "null".
     */
    private void setParameter(StringBuffer sb, String key, String value) {
        if (PatchProxy.proxy(new Object[]{sb, key, value}, this, changeQuickRedirect, false, "5243b71e37fc8b5955010631cdfc96a1") != null) {
            return;
        }
        sb.append("&").append(key).append("=").append(Uri.encode(String.valueOf(value)));
    }

    /**
     * Synchronized on the instance, like setSettingsInfo and getSettingsInfo. settings_time is
     * written first, as "" if absent. Keys missing from a response are never removed and keep
     * their old values. Each write is applied on its own, so writes made before an exception
     * remain.
     */
    private synchronized void parseSettings(JSONObject jsonObject) {
        if (PatchProxy.proxy(new Object[]{jsonObject}, this, changeQuickRedirect, false, "d64bec601ceba31dcc32b0fcfd16f9f0") != null) {
            return;
        }
        try {
            JSONObject dataJsonObj = jsonObject.getJSONObject("data");
            if (dataJsonObj == null) {
                return;
            }
            JSONObject settingsJsonObj = dataJsonObj.optJSONObject("settings");
            if (settingsJsonObj == null) {
                return;
            }
            setSettingsInfo("settings_time", dataJsonObj.optString("settings_time", ""));
            for (Iterator<String> it = settingsJsonObj.keys(); it.hasNext(); ) {
                String key = (String) ZeusTransformUtils.preCheckCast(it.next(), String.class, "jaldalix.plugin.union");
                Object value = settingsJsonObj.opt(key);
                if (value != null) {
                    // Nested objects and arrays are stored as their JSON text, which getters such
                    // as getFastPayTimeout parse again.
                    setSettingsInfo(key, value.toString());
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Retries opening the preferences on every call while the handle is null and an application
     * context exists.
     */
    private SharedPreferences getSp() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "1bf94733121dc973ebfe4d519325418a");
        if (proxyResult != null) {
            return (SharedPreferences) proxyResult.result;
        }
        if (sSharedPreferences == null && CJPayHostInfo.applicationContext != null) {
            try {
                sSharedPreferences = CJPayHostInfo.applicationContext.getSharedPreferences(FILE, Context.MODE_PRIVATE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return sSharedPreferences;
    }

    private synchronized void setSettingsInfo(String key, String value) {
        if (PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, "68380a856a2b5d954c993319aaf9265e") != null) {
            return;
        }
        if (getSp() != null) {
            getSp().edit().putString(key, value).apply();
        }
    }

    /**
     * Returns "" when the key is absent or no preferences file could be opened.
     */
    public synchronized String getSettingsInfo(String key) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, "71f087ffeaa8245565168210b0c2e447");
        if (proxyResult != null) {
            return (String) proxyResult.result;
        }
        String settings = "";
        if (getSp() != null) {
            settings = getSp().getString(key, "");
        }
        return settings;
    }

    /**
     * Writes to the same file as the fetched entries, so a response key named "cjpay_host_domain"
     * would overwrite this value.
     */
    public void setHostDomain(String domain) {
        if (PatchProxy.proxy(new Object[]{domain}, this, changeQuickRedirect, false, "4061c0c3ad5da02ea573f8de8c88c4b6") != null) {
            return;
        }
        if (getSp() != null) {
            getSp().edit().putString("cjpay_host_domain", domain).apply();
        }
    }

    public String getHostDomain() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "1d45ebbc8b38798fd2ccc647b4ab2928");
        if (proxyResult != null) {
            return (String) proxyResult.result;
        }
        String result = "";
        if (getSp() != null) {
            result = getSp().getString("cjpay_host_domain", "");
        }
        return result;
    }

    /**
     * Reads the "fast_pay" entry, which is expected to hold a JSON object as text.
     */
    private String getFastPaySettings() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "499f6befb59b45f88a80de73472fba7a");
        if (proxyResult != null) {
            return (String) proxyResult.result;
        }
        String result = "";
        if (getSp() != null) {
            result = getSp().getString("fast_pay", "");
        }
        return result;
    }

    /**
     * Returns -1 when the entry is missing, because "" is not valid JSON, when the text is
     * malformed, or when "time_out" is absent or not numeric. Example: {"time_out":3000} returns
     * 3000.
     */
    public int getFastPayTimeout() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "657ab83c436cf3cb85b537b4819aca6e");
        if (proxyResult != null) {
            return (int) proxyResult.result;
        }
        try {
            String fastPaySettings = getFastPaySettings();
            JSONObject jsonObject = new JSONObject(fastPaySettings);
            return jsonObject.optInt("time_out", -1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return -1;

    }

    /**
     * Same parsing as getFastPayTimeout, but the fallback is 2 for a missing key, an empty entry
     * or malformed JSON.
     */
    public int getFastPayQueryMaxTimes() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "50fcc5c89a6c83238469f186bec3d8ce");
        if (proxyResult != null) {
            return (int) proxyResult.result;
        }
        try {
            String fastPaySettings = getFastPaySettings();
            JSONObject jsonObject = new JSONObject(fastPaySettings);
            return jsonObject.optInt("query_max_times", 2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    /**
     * Goes through getInstance rather than this; both read the same static preferences handle.
     */
    public String getABSettings() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "cf874f8f15b54fea7ffaee725ddb345b");
        if (proxyResult != null) {
            return (String) proxyResult.result;
        }
        return CJPaySettingsManager.getInstance().getSettingsInfo("ab_settings");
    }

    private String getABSettingsLibra() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "a001c3c4592b61b58dde2c3d478443a7");
        if (proxyResult != null) {
            return (String) proxyResult.result;
        }
        return CJPaySettingsManager.getInstance().getSettingsInfo("ab_settings_libra");
    }

    /**
     * Returns an empty JSONObject, never null, when "ab_settings_libra" is missing or is not valid
     * JSON.
     */
    public JSONObject getLibraConfigFromSettings() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "79b69c2fd45b175c65ba372ea2692089");
        if (proxyResult != null) {
            return (JSONObject) proxyResult.result;
        }
        JSONObject resultJson = new JSONObject();
        try {
            String settings = getABSettingsLibra();
            resultJson = new JSONObject(settings);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultJson;
    }

    /**
     * Parses "ab_settings" afresh on every call, without caching. The default-constructed
     * configuration is returned only when that text is not valid JSON; otherwise the result is
     * whatever CJPayJsonParser builds from "ab_account_insurance".
     */
    public InsuranceConfiguration getInsuranceConfig() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "d357ec1fce45b2a70f375559ef371127");
        if (proxyResult != null) {
            return (InsuranceConfiguration) proxyResult.result;
        }

        InsuranceConfiguration result = new InsuranceConfiguration();
        try {
            String settings = getABSettings();
            JSONObject resultJson = new JSONObject(settings);
            JSONObject insuranceJson = resultJson.optJSONObject("ab_account_insurance");
            result = (InsuranceConfiguration) ZeusTransformUtils.preCheckCast(CJPayJsonParser.fromJson(insuranceJson, InsuranceConfiguration.class), InsuranceConfiguration.class, "jaldalix.plugin.union");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Parses "ab_settings" only on the first call. If the JSON is invalid, the default-constructed
     * object is cached and returned from then on.
     */
    public BrandPromotion getBrandPromotion() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "a56ff6a513682f126304fc291b01adec");
        if (proxyResult != null) {
            return (BrandPromotion) proxyResult.result;
        }

        if (brandPromotion == null) {
            brandPromotion = new BrandPromotion();
            try {
                String settings = getABSettings();
                JSONObject resultJson = new JSONObject(settings);
                JSONObject subGuideJson = resultJson.optJSONObject("ab_brand_promotion");
                brandPromotion = (BrandPromotion) ZeusTransformUtils.preCheckCast(CJPayJsonParser.fromJson(subGuideJson, BrandPromotion.class), BrandPromotion.class, "jaldalix.plugin.union");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return brandPromotion;
    }

    /**
     * Cached like brandPromotion, on the first getHostDomainInfo call, and never refreshed
     * afterwards.
     */
    private static ReuseHostDomain reuseHostDomain;

    /**
     * Reads the "new_cjpay_host_domain" entry once. Unlike the other getters it catches any
     * Exception, so a failure in fromJson leaves the default object cached.
     */
    public ReuseHostDomain getHostDomainInfo() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "10c766fa9f320463b28af279562ef683");
        if (proxyResult != null) {
            return (ReuseHostDomain) proxyResult.result;
        }

        if (reuseHostDomain == null) {
            reuseHostDomain = new ReuseHostDomain();
            try {
                String settingsStr = CJPaySettingsManager.getInstance().getSettingsInfo("new_cjpay_host_domain");
                reuseHostDomain = ReuseHostDomain.fromJson(settingsStr);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        return reuseHostDomain;
    }
}
