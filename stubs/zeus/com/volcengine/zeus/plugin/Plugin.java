// Stand-in for the zeus plug-in framework's plug-in record (com.volcengine.zeus).
package com.volcengine.zeus.plugin;

/**
 * One plug-in known to Zeus: its package, version, and whether it is installed and loaded.
 */
public class Plugin {
    public final String mPkgName;
    public final int version;
    public final String applicationName;
    public volatile boolean isInstalled;
    public volatile boolean isLoaded;

    public Plugin(String pkgName, int version, String applicationName) {
        this.mPkgName = pkgName;
        this.version = version;
        this.applicationName = applicationName;
    }
}
