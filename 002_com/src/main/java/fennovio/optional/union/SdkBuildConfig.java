/*
 * Holds fixed build constants for the account module: its application id, a release build type
 * with DEBUG off, the flavor, and the version code and name.
 */
package fennovio.optional.union;

/**
 * Build configuration constants.
 */
public final class SdkBuildConfig {
    public static final String APPLICATION_ID = "com.bytedance.ttgame.tob.optional.union.account.impl";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String FLAVOR = "tob";
    public static final int VERSION_CODE = 21404;
    public static final String VERSION_NAME = "2.1.4.4";
}
