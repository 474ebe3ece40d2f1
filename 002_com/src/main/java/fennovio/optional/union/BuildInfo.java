/*
 * Holds compile-time constants that describe this build: its package identifier, build type,
 * flavor, and numeric and display versions.
 */
package fennovio.optional.union;

public final class BuildInfo {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.bytedance.ttgame.tob.optional.union.account.api";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "tob";
  public static final int VERSION_CODE = 21404;
  public static final String VERSION_NAME = "2.1.4.4";
}
