/*
 * Fixed values for a release build of the module: debug off, its package name, the channel and the
 * version. Because they are compile-time constants, callers get copies inlined at build time.
 */
package fennovio.optional.union;

// SecureImpl 模块的编译配置
public final class SecureImplBuildConfig {
    public static final boolean DEBUG = false;
    public static final String SECURE_IMPL_PACKAGE = "com.bytedance.ttgame.tob.optional.union.secure.impl";

  public static final String BUILD_TYPE = "release";
  public static final String CHANNEL = "tob";
  public static final int VERSION_CODE = 21404;
  public static final String VERSION_NAME = "2.1.4.4";
}
