/*
 * Holds fixed release build settings for the union module as public static final constants.
 */
package jaldalix.optional.union;

/**
 * <p>
 * The union build configuration.
 * </p>
 */
public final class UnionBuildConfig {
    public static final boolean DEBUG = false;
    public static final String BUILD_TYPE = "release";
    public static final String CHANNEL = "";
    public static final String VERSION_NAME = "3.1.2";
    /**
     * Equals the version name's digits with the dots removed, so 3.1.2 gives 312.
     */
    public static final int VERSION_CODE = 312;
    public static final String CRASH_PACKAGE = "com.bytedance.crash";
}
