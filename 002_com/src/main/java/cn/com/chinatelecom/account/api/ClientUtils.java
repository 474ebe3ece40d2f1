package cn.com.chinatelecom.account.api;

/**
 * The SDK's own version, as its reports carry it.
 */
public final class ClientUtils {
    private static final String SDK_VERSION = "1.0";

    public static String getSdkVersion() {
        return SDK_VERSION;
    }
}
