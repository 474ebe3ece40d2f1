// Stand-in for the zeus plug-in framework's plug-in state listener (com.volcengine.zeus).
package com.volcengine.zeus;

/**
 * Told of each step of a plug-in's life. Status values: 0 request finished, 1 download started,
 * 2 download progress, 3 download succeeded, 4 download failed, 5 install started, 6 install
 * succeeded, 7 install failed, 8 load started, 9 load succeeded, 10 load failed.
 */
public abstract class ZeusPluginStateListener {
    public abstract void onPluginStateChange(String pluginName, int status, Object... args);
}
