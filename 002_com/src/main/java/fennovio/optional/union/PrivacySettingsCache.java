/*
 * Lazily parses the settings JSON from ICoreDataService with Gson and caches the two agreement
 * URLs in static fields. Each getter parses only while both URLs are still null, so a response
 * that has neither URL is parsed again on every call. Parsing also writes isPrivacyNecessary into
 * the union config's uid field, which getEnvSafetyEnabled returns.
 */
package fennovio.optional.union;

import android.text.TextUtils;

import com.bytedance.ttgame.tob.common.host.base.api.core.ICoreDataService;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.google.gson.Gson;

public class PrivacySettingsCache {

    private static String userAgreementUrl;
    private static String privacyPolicyUrl;

    public static String getUserAgreementUrl() {
        if (userAgreementUrl == null && privacyPolicyUrl == null) {
            applySettings(ServiceManager.getService(ICoreDataService.class).getSettingsResponse());
        }
        return userAgreementUrl;
    }

    public static String getPrivacyPolicyUrl() {
        if (userAgreementUrl == null && privacyPolicyUrl == null) {
            applySettings(ServiceManager.getService(ICoreDataService.class).getSettingsResponse());
        }
        return privacyPolicyUrl;
    }

    public static Boolean getEnvSafetyEnabled() {
        if (userAgreementUrl == null && privacyPolicyUrl == null) {
            applySettings(ServiceManager.getService(ICoreDataService.class).getSettingsResponse());
        }
        return UnionManager.getInstance().getUnionConfig().uid;
    }

    private static void applySettings(String settingResponse) {
        // A null response leaves the cache and the config untouched, so the URL getters return
        // null.
        if (settingResponse == null) return;
        SettingsResponse settingsResponse = new Gson().fromJson(settingResponse, SettingsResponse.class);
        if (settingsResponse != null) {
            UnionManager.getInstance().getUnionConfig().uid = settingsResponse.isPrivacyNecessary();
            // An empty URL keeps the previously cached value instead of clearing it.
            if (!TextUtils.isEmpty(settingsResponse.getUserAgreementUrl())) {
                userAgreementUrl = settingsResponse.getUserAgreementUrl();
            }
            if (!TextUtils.isEmpty(settingsResponse.getPrivacyPolicyUrl())) {
                privacyPolicyUrl = settingsResponse.getPrivacyPolicyUrl();
            }
        }
    }
}
