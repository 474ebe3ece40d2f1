/*
 * Holds compile-time constants describing this plugin's build, read by the union stubs.
 */
package com.bytedance.ttgame.tob.packer.union;

/**
 * Metadata about the compilation of this plugin.
 */
public final class BuildInfo {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.bytedance.ttgame.tob.packer.union";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "tob";
  public static final int VERSION_CODE = 21404;
  public static final String VERSION_NAME = "2.1.4.4";
  /**
   * A constant expression, so javac copies this value into each class that reads it; a change
   * requires rebuilding those classes.
   */
  public static final String PLUGIN_PKG_NAME = "jaldalix.plugin.union";
}
