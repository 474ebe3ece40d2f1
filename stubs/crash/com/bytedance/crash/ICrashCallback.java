// Stand-in for the crash SDK's ICrashCallback: told of each crash of the types it registered for.
package com.bytedance.crash;

public interface ICrashCallback {
    void onCrash(CrashType crashType, String crashData, Thread thread);
}
