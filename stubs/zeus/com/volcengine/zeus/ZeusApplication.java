// Stand-in for the zeus plug-in framework's plug-in Application base (com.volcengine.zeus).
package com.volcengine.zeus;

import android.app.Application;
import android.content.Context;

/**
 * A plug-in's Application. Zeus.loadPlugin makes one for a built-in plug-in, attaches it to the
 * host application's context and calls onCreate.
 */
public class ZeusApplication extends Application {
    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }
}
