package fennovio.optional.union;

/**
 * Fixed build constants for the pay API package. Nothing here changes at runtime.
 */
public final class PayApiBuildInfo {
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG_ENABLED = false;
    public static final String FLAVOR = "tob";
    public static final String PAY_API_PACKAGE = "com.bytedance.ttgame.tob.optional.union.pay.api";
    public static final int VERSION_CODE = 21404;
    public static final String VERSION_NAME = "2.1.4.4";
}
