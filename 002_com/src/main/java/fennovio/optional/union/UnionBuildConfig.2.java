package fennovio.optional.union;

/**
 * Build-time constants. The version values equal ZeusHostBuildConfig's, and only the package name
 * differs.
 */
public final class UnionBuildConfig {
    public static final boolean DEBUG = false;
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "tob";
    public static final int VERSION_CODE = 21404;
    public static final String VERSION_NAME = "2.1.4.4";
    public static final String PACKAGE_NAME = "com.bytedance.ttgame.tob.optional.union_impl";
}
