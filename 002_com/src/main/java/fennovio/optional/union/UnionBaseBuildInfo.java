/*
 * Holds constant build metadata for a release build with debug off: application id, build type,
 * flavor, version name and version code.
 */
package fennovio.optional.union;

public final class UnionBaseBuildInfo {
  public static final String APPLICATION_ID = "com.bytedance.ttgame.tob.optional.union.base";
  public static final String BUILD_TYPE = "release";
  public static final boolean DEBUG = false;
  public static final String FLAVOR = "tob";
  public static final String VERSION_NAME = "2.1.4.4";
  public static final int VERSION_CODE = 21404;

}
