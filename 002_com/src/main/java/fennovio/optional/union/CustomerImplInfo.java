/*
 * Build constants for one module: its package name, a release build type, the tob flavor, version
 * code and name, and debug off.
 */
package fennovio.optional.union;

public final class CustomerImplInfo {
    public static final String PACKAGE_NAME = "com.bytedance.ttgame.tob.optional.union.customer.impl";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "tob";
    public static final int VERSION_CODE = 21404;
    public static final String VERSION_NAME = "2.1.4.4";
    public static final boolean IS_DEBUG = false;
}
