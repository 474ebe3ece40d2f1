/*
 * Compile-time constants for this module: both debug flags false, build type release, flavor tob,
 * version code 25, and empty default channel and extra. PACKAGE_NAME and the deprecated
 * LEGACY_PACKAGE_NAME hold the same string.
 */
package fennovio.optional.union;

public final class UnionBuildConfig {
    public static final boolean IS_DEBUG = false;
    public static final String PACKAGE_NAME = "com.bytedance.sdk.account.open.tt";
    @Deprecated
    public static final String LEGACY_PACKAGE_NAME = "com.bytedance.sdk.account.open.tt";
    public static final String BUILD_TYPE = "release";
    public static final String DEFAULT_CHANNEL = "";
    public static final String DEFAULT_EXTRA = "";
    public static final int VERSION_CODE = 25;
    public static final boolean DEBUG = false;
    public static final String FLAVOR = "tob";
    public static final String VERSION_NAME = "2.1.4.4";

}
