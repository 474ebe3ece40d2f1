/*
 * Compile-time constants for a release, non-debug build; both package constants share one value,
 * and the default version code is -1.
 */
package fennovio.optional.union;

public final class PermissionsBuildConfig {

    public static final String PERMISSIONS_PACKAGE = "com.bytedance.permissions";

    @Deprecated
    public static final String LEGACY_PERMISSIONS_PACKAGE = "com.bytedance.permissions";

    public static final String DEFAULT_VERSION_NAME = "";

    public static final int DEFAULT_VERSION_CODE = -1;

    public static final boolean DEBUG = false;
    public static final String BUILD_TYPE = "release";
    public static final String DEFAULT_NAME = "";
}
