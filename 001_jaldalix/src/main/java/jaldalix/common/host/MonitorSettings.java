/*
 * Reads the monitor_settings entry into three groups of options: log, crash reporting and patch
 * channel. Each group has a default value set in its field initializer. loadSettings parses the
 * entry with SettingsJsonParser and, when that yields null, returns a fresh instance that carries
 * all these defaults. The nested classes have public no-arg constructors alongside the value
 * constructors used to build the defaults.
 */
package jaldalix.common.host;

import com.bytedance.ttgame.tob.common.host.framework.cache.SettingsJsonParser;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class MonitorSettings {

    public static final String SETTINGS_NAME = "monitor_settings";
    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("alog_settings")
    public AlogSettings alogSettings = new AlogSettings("", 20 * 1024 * 1024,
            2 * 1024 * 1024);

    @SerializedName("apm_settings")
    public ApmSettings apmSettings = new ApmSettings(new String[] {"com.bytedance",
            "com.ss", "com.ttgame", "com.ttnet", "jaldalix"},
            new String[] {"libEncryptorP", "libsscronet", "libEncryptor", "libbyte_rec", "libttvesdk",
            "libtffmpeg", "libgp", "libx264", "libttcrypto", "libfdk-aac", "libCtaApiLib", "libttboringssl",
            "libkeva", "libyuv", "libcjtfccsm", "libalog", "libapminsightb", "libapminsighta", "libttmverify"});

    @SerializedName("apk_channel_settings")
    public ApkChannelSettings apkChannelSettings = new ApkChannelSettings(0);

    public static MonitorSettings loadSettings() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true,
                "69698dcc8985806f2b1172ce59083216");
        if (proxyResult != null) {
            return (MonitorSettings) proxyResult.result;
        }
        MonitorSettings settings = SettingsJsonParser.parse(MonitorSettings.class, SETTINGS_NAME);
        if (settings == null) {
            settings = new MonitorSettings();
        }
        return settings;
    }

    public static class AlogSettings {
        @SerializedName("alog_debug_md5")
        public String debugMd5;

        @SerializedName("alog_max_dir_size")
        public int maxDirSize;

        @SerializedName("alog_per_size")
        public  int perSize;

        /**
         * Leaves debugMd5 null and both sizes 0, unlike the defaults MonitorSettings sets through
         * the value constructor.
         */
        public AlogSettings() {

        }

        public AlogSettings(String debugMd5, int maxDirSize, int perSize) {
            this.debugMd5 = debugMd5;
            this.maxDirSize = maxDirSize;
            this.perSize = perSize;
        }
    }

    public static class ApmSettings {
        @SerializedName("crash_package_name")
        public String[] crashPackageNames;

        @SerializedName("crash_so_list")
        public String[] crashSoList;

        /**
         * Leaves both arrays null, unlike the lists MonitorSettings passes for its default.
         */
        public ApmSettings() {
        }

        public ApmSettings(String[] crashPackageNames, String[] crashSoList) {
            this.crashPackageNames = crashPackageNames;
            this.crashSoList = crashSoList;
        }
    }

    public static class ApkChannelSettings {
        @SerializedName("apk_patch_fetch_level")
        public int patchFetchLevel = 0;

        public ApkChannelSettings() {
        }

        public ApkChannelSettings(int patchFetchLevel) {
            this.patchFetchLevel = patchFetchLevel;
        }
    }
}
