/*
 * Holds fixed build constants for the API package: build type, debug flag, package name, channel,
 * version code and version name.
 */
package fennovio.optional.union;

public final class ApiBuildConfig {
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String PACKAGE_NAME = "com.bytedance.ttgame.tob.optional.union.privacy.api";
    public static final String CHANNEL = "tob";
    public static final int VERSION_CODE = 21404;
    public static final String VERSION_NAME = "2.1.4.4";
}
