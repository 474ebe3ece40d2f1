package fennovio.optional.union;

/**
 * Fixed build constants for the impl package. Version values match PayApiBuildInfo.
 */
public final class ImplBuildInfo {
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG_ENABLED = false;
    public static final String FLAVOR = "tob";
    public static final String IMPL_PACKAGE = "com.bytedance.ttgame.tob.optional.union.impl";
    public static final int VERSION_CODE = 21404;
    public static final String VERSION_NAME = "2.1.4.4";
}
