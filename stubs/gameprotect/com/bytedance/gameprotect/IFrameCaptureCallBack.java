// Stand-in for the gameprotect SDK's frame-capture-check callback: told whether frames are being captured, or why the check failed.
package com.bytedance.gameprotect;

public interface IFrameCaptureCallBack {
    void onSuccess(boolean isFrameCapture, String message);

    void onFailure(String message);
}
