package fennovio.optional.union;

/**
 * Configurations of the SDK.
 */
public final class SdkConfig {
    /**
     * Whether it's debug or release package, {@code true} for debug package.
     */
    public static final boolean DEBUG = false;

    /**
     * Consistent with DEBUG being false. Constants here are inlined into callers, so a change
     * needs those callers rebuilt.
     */
    public static final String BUILD_TYPE = "release";

    /**
     * Build variant of this package.
     */
    public static final String FLAVOR = "";

    /**
     * Integer presentation of version code.
     */
    public static final int VERSION_CODE = 34;

    /**
     * String presentation of the SDK version.
     */
    public static final String VERSION_NAME = "0.0.1.24";

    /**
     * Package name of the account platform library.
     */
    public static final String PLATFORM_PACKAGE = "com.bytedance.sdk.account.platform";
}
