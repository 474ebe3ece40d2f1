// Stand-in for the gameprotect SDK's emulator-check callback: told whether the device is an emulator, or why the check failed.
package com.bytedance.gameprotect;

public interface IEmulatorCallback {
    void OnSuccess(boolean isEmulator, String message);

    void OnFailure(String message);
}
