package com.android.ttcjpaysdk.ocr;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Shows the camera's picture and drives its preview, focus and torch.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
    private Camera mCamera;
    private boolean mPreviewing;
    private Camera.AutoFocusCallback mAutoFocusCallback;

    public CameraPreview(Context context) {
        super(context);
        getHolder().addCallback(this);
    }

    public void setCamera(Camera camera) {
        mCamera = camera;
        if (mCamera != null) {
            try {
                mCamera.setDisplayOrientation(CameraConfigurationManager.getDisplayOrientation(getContext()));
            } catch (Exception ignored) {
            }
            startCameraPreview();
        }
    }

    public void setAutoFocusCallback(Camera.AutoFocusCallback callback) {
        mAutoFocusCallback = callback;
    }

    public void startCameraPreview() {
        if (mCamera == null) {
            return;
        }
        try {
            mCamera.setPreviewDisplay(getHolder());
            mCamera.startPreview();
            mPreviewing = true;
            autoFocus(getWidth() / 2, getHeight() / 2, mAutoFocusCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stopCameraPreview() {
        if (mCamera == null) {
            return;
        }
        try {
            mPreviewing = false;
            mCamera.cancelAutoFocus();
            mCamera.setOneShotPreviewCallback(null);
            mCamera.stopPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Focuses (the whole frame; x and y say where the user looked) and tells cb. */
    public void autoFocus(int x, int y, Camera.AutoFocusCallback cb) {
        if (mCamera == null || !mPreviewing) {
            return;
        }
        try {
            mCamera.autoFocus(cb != null ? cb : mAutoFocusCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void openFlashlight() {
        setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
    }

    public void closeFlashlight() {
        setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
    }

    private void setFlashMode(String mode) {
        if (mCamera == null) {
            return;
        }
        try {
            Camera.Parameters parameters = mCamera.getParameters();
            parameters.setFlashMode(mode);
            mCamera.setParameters(parameters);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        startCameraPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (holder.getSurface() == null) {
            return;
        }
        stopCameraPreview();
        startCameraPreview();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        stopCameraPreview();
    }
}
