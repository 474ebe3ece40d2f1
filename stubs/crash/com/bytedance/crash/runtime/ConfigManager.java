// Stand-in for the crash SDK's runtime ConfigManager: the SDK's own settings (debug mode off).
package com.bytedance.crash.runtime;

public class ConfigManager {
    private boolean debugMode;

    public boolean isDebugMode() {
        return debugMode;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }
}
