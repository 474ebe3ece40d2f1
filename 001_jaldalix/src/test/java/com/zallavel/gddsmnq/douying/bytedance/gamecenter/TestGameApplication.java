package com.zallavel.gddsmnq.douying.bytedance.gamecenter;

/**
 * The game's Application as the tests run it (Robolectric takes "Test" + the manifest's
 * application class when there is one): a device names the app's native library folder, which
 * Robolectric leaves null, and the protect SDK's library loader reads it when the secure service
 * starts.
 */
public class TestGameApplication extends GameApplication {
    @Override
    public void onCreate() {
        getApplicationInfo().nativeLibraryDir = "/data/app/" + getPackageName() + "/lib/arm64";
        super.onCreate();
    }
}
