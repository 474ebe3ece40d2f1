package fennovio.optional.union;

import android.content.Context;

/**
 * Passed to SdkRegistry.setConfig, where getContext is read at once to build the LoginReport.
 */
public interface TTAccountConfig {

    AccountApiFactory getAccountApi();

    JsonResultCallback getSettings();

    boolean isLogEnabled();

    String getAppName();

    String getVersionName();

    boolean isDebug();

    Context getContext();

    String getChannel();

    String getAppId();

    /** Whether requests built with enableMultiLogin ask for multi-login; off unless a config says so. */
    default boolean isMultiLoginEnabled() {
        return false;
    }

}
