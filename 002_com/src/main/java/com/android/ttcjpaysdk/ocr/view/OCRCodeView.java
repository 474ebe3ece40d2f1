/*
 * Shows a camera preview under a scan-box overlay and collects preview frames for OCR. It opens
 * the first camera with the requested facing. While spotting is on, each one-shot preview callback
 * stores the newest frame and arms the next one. When the preview reports a successful autofocus,
 * the stored frame is compressed on a background HandlerThread and then handed to the listener
 * through the handler created with the view. Callers start with startSpot, which opens the camera
 * and arms the first callback after a delay, and finish with onDestroy, which releases the camera
 * and quits the worker thread.
 */
package com.android.ttcjpaysdk.ocr.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.android.ttcjpaysdk.ocr.CameraPreview;
import com.android.ttcjpaysdk.ocr.utils.OCRCodeUtil;

import jaldalix.plugin.union.R;

import java.util.concurrent.atomic.AtomicBoolean;

public class OCRCodeView extends RelativeLayout implements Camera.PreviewCallback {
    protected Camera mCamera;
    protected CameraPreview mPreview;
    protected IScanBoxView mIScanBoxView;
    protected ImageCollectionListener mImageCollectionListener;// 图片回调结果监听
    protected Handler mHandler = new Handler();
    protected boolean mSpotAble = false;
    /**
     * Newest frame from onPreviewFrame, read later by the autofocus callback; it stays null until
     * the first frame arrives while spotting.
     */
    private byte[] mPreviewFrameDate;
    /**
     * Reset to false by startSpotDelay; while it is false, every frame arms the next one-shot
     * callback.
     */
    private AtomicBoolean mDetectedSuccess = new AtomicBoolean(false);
    /**
     * Worker handler and thread for frame compression, created in initView and quit in onDestroy.
     */
    private Handler mImageHandler;
    private HandlerThread mImageHandlerThread;

    public void cancelProcessDataTask() {
    }

    /**
     * onCollect runs on the thread of mHandler with the compressed bytes; onCameraError is sent
     * when opening the camera throws.
     */
    public interface ImageCollectionListener {

        void onCollect(byte[] imageData);

        void onCameraError();

    }

    public OCRCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OCRCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        mPreview = new CameraPreview(this.getContext());
        mPreview.setVisibility(View.INVISIBLE);
        this.setBackgroundColor(Color.BLACK);

        //获取自定义属性值
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CJPayOCRCodeView);
        int layoutId = 0;
        try {
            // Resolves to 0 when the attribute is absent; recycling in finally releases the
            // TypedArray even if the lookup throws.
            layoutId = typedArray.getResourceId(R.styleable.CJPayOCRCodeView_CJPayScanBoxLayout, 0);
        } finally {
            typedArray.recycle();
        }
        //添加提示窗体框架
        mIScanBoxView = (IScanBoxView) LayoutInflater.from(context).inflate(layoutId, null);
        // The box spans the screen width minus 24dp on each side and keeps a 327:212 ratio. If
        // dp2px gives 72 for 24dp on a 1080x2340 screen, width = 936, height = 606 and top = (2340
        // - 132 - 606) / 2 = 801.
        if (mIScanBoxView instanceof DefaultScanBoxView) {
            int scanWidth = OCRCodeUtil.getScreenWidth(context) - OCRCodeUtil.dp2px(context, 24) * 2;
            int scanHeight = (int) (scanWidth * 212.0 / 327.0);
            ((DefaultScanBoxView)mIScanBoxView).setRectWidth(scanWidth);
            ((DefaultScanBoxView)mIScanBoxView).setRectHeight(scanHeight);
            //(屏幕高度-头部标题栏高度-扫描区域高度)/2
            int top = (OCRCodeUtil.getScreenHeight(context) - OCRCodeUtil.dp2px(context, 44) - scanHeight) / 2;
            ((DefaultScanBoxView)mIScanBoxView).setTopOffset(top);
        }
        mPreview.setBackgroundColor(Color.parseColor("#000000"));
        mPreview.setId(R.id.cj_pay_camera_preview);
        // 添加预览界面
        addView(mPreview);

        // Aligning top and bottom to the preview's id gives the overlay the same vertical extent
        // as the preview.
        LayoutParams params = new LayoutParams(context, attrs);
        params.addRule(RelativeLayout.ALIGN_TOP, mPreview.getId());
        params.addRule(RelativeLayout.ALIGN_BOTTOM, mPreview.getId());

        if (mIScanBoxView != null) {
            addView(mIScanBoxView, params);
        }

        // Frames are only processed after a successful focus while spotting. The preview size is
        // read at callback time, so the width and height match the current camera parameters.
        mPreview.setAutoFocusCallback(new Camera.AutoFocusCallback() {
            @Override
            public void onAutoFocus(boolean success, Camera camera) {
                if (mSpotAble) {
                    if (success) {
                        try {
                            Camera.Size size = camera.getParameters().getPreviewSize();
                            executeDateConvert(mPreviewFrameDate, size.width, size.height);
                        } catch (Exception e) {
                        }
                    }
                }
            }
        });

        mImageHandlerThread = new HandlerThread("Image Processing Thread");
        mImageHandlerThread.start();
        mImageHandler = new Handler(mImageHandlerThread.getLooper());
    }

    /**
     * Compression runs on the worker thread and delivery is posted back to mHandler, so the
     * listener never runs on the worker. A null result is dropped.
     */
    private void executeDateConvert(final byte[] data, final int width, final int height) {
        mImageHandler.post(new Runnable() {
            @Override
            public void run() {
                final byte[] result = OCRCodeUtil.executeSampleCompression(data, width, height, 720);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mImageCollectionListener != null && result != null) {
                            mImageCollectionListener.onCollect(result);
                        }
                    }
                });
            }
        });
    }


    public void setImageCollectionListener(ImageCollectionListener listener) {
        mImageCollectionListener = listener;
    }

    public void showScanRect() {
        if (mIScanBoxView != null) {
            mIScanBoxView.setVisibility(View.VISIBLE);
        }
    }

    public void hiddenScanRect() {
        if (mIScanBoxView != null) {
            mIScanBoxView.setVisibility(View.GONE);
        }
    }

    public void startCamera() {
        // Facing 0 is Camera.CameraInfo.CAMERA_FACING_BACK.
        this.startCamera(0);
    }

    /**
     * 启动相机的方法
     */
    public void startCamera(int facing) {
        // Does nothing while a camera is held; call stopCamera first to switch to another facing.
        if (mCamera != null) {
            return;
        }
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        // Opens the first index whose facing matches. If getCameraInfo throws, cameraInfo keeps
        // its earlier values. If no index matches, no camera opens and onCameraError is not
        // called.
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            try {
                Camera.getCameraInfo(i, cameraInfo);
            } catch (Exception ex) {
                // ignore
            }

            if (cameraInfo.facing == facing) {
                startCameraById(i);
                return;
            }
        }
    }

    private void startCameraById(int facingId) {
        try {
            // If open throws, mCamera is not assigned and the listener gets onCameraError.
            mCamera = Camera.open(facingId);
            mPreview.setCamera(mCamera);
        } catch (Exception e) {
            if (mImageCollectionListener != null) {
                mImageCollectionListener.onCameraError();
            }
        }
    }

    /**
     * 停止相机的方法
     */
    public void stopCamera() {
        // The preview is stopped and detached before release. Clearing mCamera lets startCamera
        // open a camera again.
        try {
            if (mCamera != null) {
                mPreview.stopCameraPreview();
                mPreview.setCamera(null);
                mCamera.release();
                mCamera = null;
            }
        } catch (Exception e) {
        }
    }

    public void startSpot() {
        startSpotDelay(200);
    }

    /**
     * The flags are set before the camera opens. Removing the pending task first stops repeated
     * calls from stacking several delayed arm tasks.
     */
    public void startSpotDelay(int delay) {
        mSpotAble = true;
        mDetectedSuccess.set(false);
        startCamera();
        mHandler.removeCallbacks(mOneShotPreviewCallbackTask);
        mHandler.postDelayed(mOneShotPreviewCallbackTask, delay);
    }

    /**
     * 开始扫描
     */
    private Runnable mOneShotPreviewCallbackTask = new Runnable() {

        @Override
        public void run() {
            // Checking again here covers stopSpot or stopCamera running during the delay.
            if (mCamera != null && mSpotAble) {
                try {
                    mCamera.setOneShotPreviewCallback(OCRCodeView.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Clears the flag, any armed one-shot callback and the pending delayed task, so no further
     * frames are stored.
     */
    public void stopSpot() {
        cancelProcessDataTask();
        mSpotAble = false;
        if (mCamera != null) {
            try {
                mCamera.setOneShotPreviewCallback(null);
            } catch (Exception e) {
                // ignore
            }
        }
        if (mHandler != null) {
            mHandler.removeCallbacks(mOneShotPreviewCallbackTask);
        }
    }

    public void stopSpotAndHiddenRect() {
        stopSpot();
        hiddenScanRect();
    }

    public void startSpotAndShowRect() {
        startSpot();
        showScanRect();
    }

    public void openFlashlight() {
        mPreview.openFlashlight();
    }

    public void closeFlashlight() {
        mPreview.closeFlashlight();
    }

    /**
     * stopCamera runs first, so stopSpot finds mCamera null and only clears the flag and the
     * delayed task. The worker thread is quit last.
     */
    public void onDestroy() {
        stopCamera();
        stopSpotAndHiddenRect();
        if (mImageHandlerThread != null) {
            mImageHandlerThread.quit();
        }
    }

    /**
     * @param cb 自动聚焦后的回调函数;
     */
    public void triggerFocus(Camera.AutoFocusCallback cb) {
        // Focuses at the centre of the preview in window coordinates. Before the preview is
        // measured, the widths are 0 and the point is its top-left corner.
        if (mPreview != null) {
            int[] location = new int[2];
            mPreview.getLocationInWindow(location);
            int x = location[0] + mPreview.getMeasuredWidth() / 2;
            int y = location[1] + mPreview.getMeasuredHeight() / 2;
            mPreview.autoFocus(x, y, cb);
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (mSpotAble) {
            // The first frame makes the black preview background transparent.
            this.mPreview.setBackgroundColor(Color.parseColor("#00000000"));
            this.mPreviewFrameDate = data;
            if (!mDetectedSuccess.get()) {
                // Each frame re-arms a single-frame callback on mCamera, so frames keep arriving
                // one at a time until spotting stops.
                mCamera.setOneShotPreviewCallback(this);
            }
        }
    }

    public void showScanLine(boolean isShow) {
        if (mIScanBoxView != null) {
            mIScanBoxView.showScanLine(isShow);
        }
    }

    public Camera getCamera() {
        return this.mCamera;
    }

    public CameraPreview getCameraPreview() {
        return this.mPreview;
    }

}
