/*
 * Holds compile-time constants for a bundled module: a debug flag, its package name, build type,
 * region, version code and version name.
 */
package jaldalix.optional.union;

/**
 * Build constants of the bundled bdturing module.
 */
public final class TuringBuildConfig {

    public static final boolean DEBUG = false;

    public static final String BDTURING_PACKAGE = "com.bytedance.bdturing";
    public static final String BUILD_TYPE = "release";
    public static final String REGION = "cn";
    public static final int VERSION_CODE = 4;
    public static final String VERSION_NAME = "1.2.1";

}
