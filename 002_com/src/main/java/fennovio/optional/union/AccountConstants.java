package fennovio.optional.union;

/**
 * Build constants of the Account SDK.
 */
public final class AccountConstants {

    /** Debug mode flag. */
    public static final boolean DEBUG = false;

    /** Library package name. */
    public static final String PACKAGE_NAME = "com.bytedance.sdk.account";

    /** Build type. */
    public static final String BUILD_TYPE = "release";

    public static final String VERSION_SUFFIX = "";

    /**
     * In milliseconds: 1000 is one second.
     */
    public static final int DEFAULT_TIMEOUT_MS = 1000;

    public static final String VERSION_NAME = "";
}
