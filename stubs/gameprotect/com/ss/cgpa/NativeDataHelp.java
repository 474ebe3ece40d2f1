// Stand-in for the gameprotect SDK's native data channel: there is no native side, so there is no report to stop.
package com.ss.cgpa;

public class NativeDataHelp {
    public void stopReport() {
    }
}
