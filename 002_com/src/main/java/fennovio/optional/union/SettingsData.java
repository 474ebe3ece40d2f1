/*
 * Gson model of the settings payload. The outer settings object holds a privacy block with the
 * is_necessary_permission flag and a drawer_user_center_config block with the user agreement and
 * privacy policy URLs. A JSON object that is absent stays null, and a flag that is absent stays
 * false.
 */
package fennovio.optional.union;

import com.google.gson.annotations.SerializedName;

public class SettingsData {
    @SerializedName("settings")
    public SettingsConfig settings;

    public static class SettingsConfig {
        @SerializedName("privacy_config")
        public PrivacyConfig privacyConfig;

        @SerializedName("drawer_user_center_config")
        public LegalUrls drawerUserCenterConfig;
    }

    public static class PrivacyConfig {
        @SerializedName("is_necessary_permission")
        public boolean isNecessaryPermission;
    }

    public static class LegalUrls {
        @SerializedName("user_agreement_url")
        public String userAgreementUrl;

        @SerializedName("privacy_policy_url")
        public String privacyPolicyUrl;
    }
}
