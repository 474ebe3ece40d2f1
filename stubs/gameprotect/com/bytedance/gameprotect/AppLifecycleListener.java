// Stand-in for the gameprotect SDK's activity-lifecycle hook (it feeds the native risk collection): there is no native side to feed, so nothing is registered.
package com.bytedance.gameprotect;

public class AppLifecycleListener {
    public static void a() {
    }
}
