// Stand-in for the verification (Turing) SDK's config: the app, device and user values the verification dialog and its event reports carry.
package fennovio.optional.union;

import android.content.Context;
import android.os.Build;

import java.util.Locale;

public class TuringConfig {
    public enum Region {
        REGION_CHINA, REGION_USA_EAST, REGION_SINGAPOER
    }

    private Context context;
    private String appId;
    private String appName;
    private String appVersion;
    private String language;
    private String channel;
    private boolean boeEnabled;
    private String deviceId;
    private String installId;
    private String userId;
    private String origin;
    private int scene;
    private String verifyParams;
    private Region region = Region.REGION_CHINA;

    private TuringConfig() {
    }

    public Context getContext() {
        return context;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getLanguage() {
        return language;
    }

    public String getChannel() {
        return channel;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getInstallId() {
        return installId;
    }

    public String getUserId() {
        return userId;
    }

    public String getVerifyParams() {
        return verifyParams;
    }

    public String getSdkVersion() {
        return "1.0.0";
    }

    public String getDeviceBrand() {
        return Build.BRAND;
    }

    public String getDeviceModel() {
        return Build.MODEL;
    }

    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public String getOsName() {
        return "android";
    }

    public String getLocale() {
        return Locale.getDefault().toString();
    }

    public Region getRegion() {
        return region;
    }

    public int getScene() {
        return scene;
    }

    public String getOrigin() {
        return origin;
    }

    public void setRegion(Region region) {
        this.region = region;
    }

    public TuringConfig setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    public TuringConfig setInstallId(String installId) {
        this.installId = installId;
        return this;
    }

    public TuringConfig setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public TuringConfig setScene(int scene) {
        this.scene = scene;
        return this;
    }

    public TuringConfig setOrigin(String origin) {
        this.origin = origin;
        return this;
    }

    public static class Builder {
        private final TuringConfig config = new TuringConfig();

        public Builder setAppId(String appId) {
            config.appId = appId;
            return this;
        }

        public Builder setAppName(String appName) {
            config.appName = appName;
            return this;
        }

        public Builder setAppVersion(String appVersion) {
            config.appVersion = appVersion;
            return this;
        }

        public Builder setLanguage(String language) {
            config.language = language;
            return this;
        }

        public Builder setChannel(String channel) {
            config.channel = channel;
            return this;
        }

        public Builder setBoeEnabled(boolean boeEnabled) {
            config.boeEnabled = boeEnabled;
            return this;
        }

        public Builder setDeviceId(String deviceId) {
            config.deviceId = deviceId;
            return this;
        }

        public Builder setInstallId(String installId) {
            config.installId = installId;
            return this;
        }

        public TuringConfig build(Context context) {
            config.context = context;
            return config;
        }
    }
}
