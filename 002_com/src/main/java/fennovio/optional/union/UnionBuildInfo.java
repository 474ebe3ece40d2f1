/*
 * Constant build metadata for the pay module: package name, channel, flavor, debug flag, and
 * version code and name, all fixed at compile time.
 */
package fennovio.optional.union;

/**
 * 构建信息描述
 */
public final class UnionBuildInfo {

    public static final String PACKAGE_NAME = "com.bytedance.ttgame.tob.optional.union.pay.impl";
    public static final String CHANNEL = "release";
    public static final String FLAVOR = "tob";
    public static final boolean DEBUG = false;
    public static final int VERSION_CODE = 21404;
    public static final String VERSION_NAME = "2.1.4.4";
}
