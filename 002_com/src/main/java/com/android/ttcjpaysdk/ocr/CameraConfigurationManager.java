package com.android.ttcjpaysdk.ocr;

import android.content.Context;
import android.hardware.Camera;
import android.view.Surface;
import android.view.WindowManager;

/**
 * Works out how far the back camera's picture must be turned to stand upright on the screen.
 */
public class CameraConfigurationManager {
    public static int getDisplayOrientation(Context context) {
        int degrees = 0;
        if (context != null) {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            int rotation = windowManager == null ? Surface.ROTATION_0 : windowManager.getDefaultDisplay().getRotation();
            switch (rotation) {
                case Surface.ROTATION_90:
                    degrees = 90;
                    break;
                case Surface.ROTATION_180:
                    degrees = 180;
                    break;
                case Surface.ROTATION_270:
                    degrees = 270;
                    break;
                default:
                    break;
            }
        }
        int orientation = 90;
        try {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(Camera.CameraInfo.CAMERA_FACING_BACK, info);
            orientation = info.orientation;
        } catch (Exception ignored) {
        }
        return (orientation - degrees + 360) % 360;
    }
}
