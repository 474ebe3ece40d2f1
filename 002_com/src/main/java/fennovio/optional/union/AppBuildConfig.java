/*
 * Holds the same build constants for the implementation package; only the package name differs
 * from ApiBuildConfig, every other value matches.
 */
package fennovio.optional.union;

public final class AppBuildConfig {
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String PACKAGE_NAME = "com.bytedance.ttgame.tob.optional.union.privacy.impl";
    public static final String CHANNEL = "tob";
    public static final int VERSION_CODE = 21404;
    public static final String VERSION_NAME = "2.1.4.4";
}
