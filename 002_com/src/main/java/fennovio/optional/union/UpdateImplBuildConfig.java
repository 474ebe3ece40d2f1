/*
 * Build constants for the update implementation library: release build, tob flavor, debug off,
 * version code 21404 named 2.1.4.4.
 */
package fennovio.optional.union;

public final class UpdateImplBuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.bytedance.ttgame.tob.optional.union.update.impl";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "tob";
  public static final int VERSION_CODE = 21404;
  public static final String VERSION_NAME = "2.1.4.4";
}
