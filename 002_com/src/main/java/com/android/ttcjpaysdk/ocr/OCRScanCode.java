/*
 * Drives a camera card-recognition screen. onCreate binds to a view in the Activity's layout, and
 * each frame that view collects goes through a presenter to a recognition service. The reply is
 * decrypted and passed to a listener. Each request builds its own Tfcc and reuses it to decrypt
 * that request's card number. The lifecycle methods forward to the view, and the hasStarted and
 * hasPaused flags ensure onResume restarts the preview only after a started session was paused.
 * onCreate must run first: until then the view and presenter fields are null, so most calls do
 * nothing.
 */
package com.android.ttcjpaysdk.ocr;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;

import com.android.ttcjpaysdk.base.network.ICJPayCallback;
import com.android.ttcjpaysdk.ocr.presenter.OCRPresenter;
import com.android.ttcjpaysdk.ocr.utils.OCREncryptUtil;
import com.android.ttcjpaysdk.ocr.view.OCRCodeView;
import com.bdcaijing.tfccsmsdk.Tfcc;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import org.json.JSONObject;

public class OCRScanCode {

	//OCR识别信息相关
    private Activity mContext;
    private OCRCodeView mOCRCodeView;

    //生命周期标记
    private boolean hasStarted = false;
    private boolean hasPaused = false;

    //照相成功相关参数
    private IOCRCodeScanListener mOCRCodeScanListener;// 识别成功的回调

    //发起ocr接口
    private OCRPresenter mOCRPresenter;


	/******************************************************************************
	 ************************familyName: 生命周期************************************
	 ******************************************************************************/

    public Context getContext() {
        return mContext;
    }

    public OCRScanCode(){}

    /**
     * 创建OCRCodeView
     * @param context
     * @param cameraLayoutId
     */
    public void onCreate(Activity context, int cameraLayoutId, IOCRCodeScanListener scanListener) {
    	// The context and listener are wrapped through ZeusTransformUtils with the plugin name
    	// before being stored, so all later use goes through the wrapped objects.
    	context = (Activity)ZeusTransformUtils.wrapperContextForParams(context, Activity.class, "jaldalix.plugin.union");
    	scanListener = (IOCRCodeScanListener)ZeusTransformUtils.wrapperContextForParams(scanListener, IOCRCodeScanListener.class, "jaldalix.plugin.union");
	        this.mContext = context;
	        // The view is looked up in the Activity's current layout, so the content view must
	        // already hold a view with cameraLayoutId.
	        this.mOCRCodeView = (OCRCodeView) ZeusTransformUtils.preCheckCast(mContext.findViewById(cameraLayoutId), OCRCodeView.class, "jaldalix.plugin.union");
	        this.mOCRCodeScanListener = scanListener;
	        //初始化OCRCodeView
	        mOCRCodeView.setImageCollectionListener(new OCRCodeView.ImageCollectionListener() {
	            @Override
	            public void onCollect(byte[] imageData) {
	                // Frames the view collects on its own are sent with isOnce false, so a failed
	                // recognition stays silent and scanning simply continues.
	                requestOCR(imageData,false);
	            }

	            @Override
	            public void onCameraError() {
	                if(null != mOCRCodeScanListener){
	                    mOCRCodeScanListener.onCameraError();
	                }
	            }
	        });

        // The presenter is created last; requestOCR and cancelOCRRequest do nothing until it
        // exists.
        this.mOCRPresenter = new OCRPresenter();
    }

    /**
     * Ocr网络请求
     *
     * @param isOnce
     * @param imageData
     */
    public void requestOCR(final byte[] imageData, final boolean isOnce) {
        if (mOCRPresenter != null) {
            // The same Tfcc instance is captured by both callbacks, so the card number is
            // decrypted with the instance made for this exact request.
            final Tfcc tfcc = OCREncryptUtil.createTfcc();
            mOCRPresenter.fetchOCRResult(mContext,2, imageData, tfcc, new ICJPayCallback() {
                @Override
                public void onResponse(JSONObject jsonObject) {
                    parsingOCRResponse(jsonObject, imageData, tfcc, isOnce);
                }

                @Override
                public void onFailure(JSONObject jsonException) {
                    // Failure payloads go through the same parser; without a successful code they
                    // end in the error branch.
                    parsingOCRResponse(jsonException, imageData, tfcc, isOnce);
                }
            });
        }
    }
    /**
     * 解析ocr的Response数据
     *
     * @param response
     * @param imageData
     * @param isOnce
     */
    private void parsingOCRResponse(JSONObject response, final byte[] imageData, final Tfcc tfcc, final boolean isOnce) {
        // Any exception, such as a missing "response" object leaving eventResponse null, is
        // swallowed, so no listener method fires for that reply.
        try {
        	JSONObject eventResponse = response.optJSONObject("response");
        	String code = eventResponse.optString("code");
            String card_no = eventResponse.optString("card_no");
            String cropped_img = eventResponse.optString("cropped_img");
            // The encrypted card_no is decrypted with the request's Tfcc and then Base64-decoded;
            // a null decrypt result skips decoding and fails the emptiness check below.
            String ret_card_no = OCREncryptUtil.getDecryptDataSM(card_no,tfcc);
            if(ret_card_no != null){
                ret_card_no = new String(Base64.decode(ret_card_no,Base64.NO_WRAP));
            }

        	// Success needs code MP000000, a non-empty decoded card number and a non-empty cropped
        	// image.
        	if("MP000000".equals(code) && !TextUtils.isEmpty(ret_card_no)
        			&& !TextUtils.isEmpty(cropped_img)){
            	if(null != mOCRCodeScanListener){
                    OCRScanResult scanResult = null;
                    // The source is 1 for frames from continuous scanning and 2 for a single
                    // request, so requestOCR(data, true) yields source 2.
                    int resultSource = 1;
                    if(isOnce){
                        resultSource = 2;
                    }

                    scanResult = new OCRScanResult(ret_card_no, cropped_img, imageData, resultSource);

                    mOCRCodeScanListener.onScanOCRCode(scanResult, isOnce);
                }
        	}else{
        		// Only single requests report errors; a failed continuous frame is dropped and the
        		// next frame gets its own try.
        		if(isOnce){
        			if(null != mOCRCodeScanListener){
        				mOCRCodeScanListener.onScanOCRError();
        			}
        		}
        	}

        } catch (Exception e) {
        }
    }



    /**
     * 取消ocr网络请求
     */
    private void cancelOCRRequest() {
        if (mOCRPresenter != null) {
            mOCRPresenter.cancelRequest();
        }
    }

    /******************************************************************************
     ***********************familyName: 业务逻辑**************************
     ******************************************************************************/

    public Camera getCamera() {
        if (mOCRCodeView == null) {
            return null;
        }
        return mOCRCodeView.getCamera();
    }


    /**
     * Setting hasStarted here is what allows onPause to act later.
     */
    public void onStart() {
        hasStarted = true;
        if (mOCRCodeView != null) {
        	mOCRCodeView.startSpotAndShowRect();
            mOCRCodeView.getCameraPreview().setVisibility(View.VISIBLE);
        }
    }

    public void restart() {
        if (mOCRCodeView != null) {
        	mOCRCodeView.startSpotAndShowRect();
        }
    }

    public void onStop() {
        if (mOCRCodeView != null) {
            mOCRCodeView.stopCamera();
        }
    }

    public void onPause() {
        // A pause before onStart does nothing and leaves hasPaused false, so the next onResume
        // will not restart the preview.
        if (hasStarted) {
            if (mOCRCodeView != null) {
                mOCRCodeView.stopSpot();
                if (getCamera() != null) {
                    getCamera().stopPreview();
                }
            }
            hasPaused = true;
        }
    }

    public void onResume() {
        // hasPaused is only ever set, never cleared, so once a pause has happened every later
        // onResume restarts the preview and spotting.
        if (hasStarted && hasPaused) {
            if ((mOCRCodeView != null) && (mOCRCodeView.getCamera() != null)) {
                mOCRCodeView.getCamera().startPreview();
                mOCRCodeView.startSpot();
            }
        }
    }

    public void onDestroy() {
        if (mOCRCodeView != null) {
            mOCRCodeView.onDestroy();
        }
    }

    public void openFlashlight(){
        if(mOCRCodeView != null){
            mOCRCodeView.openFlashlight();
        }
    }

    public void closeFlashlight(){
        if(mOCRCodeView != null){
            mOCRCodeView.closeFlashlight();
        }
    }

    /**
     * Besides stopping frame collection, this cancels the pending request through the presenter.
     */
    public void stopSpot() {
        if (mOCRCodeView != null) {
            mOCRCodeView.stopSpot();
        }
        cancelOCRRequest();
    }

    public void startSpot() {
        if (mOCRCodeView != null) {
            mOCRCodeView.startSpot();
        }
    }

    public void showScanLine(boolean isShow){
        if(mOCRCodeView != null){
            mOCRCodeView.showScanLine(isShow);
        }
    }

    /******************************************************************************
     ************************familyName: 接口************************************
     ******************************************************************************/



    /**
     * OCR识别成功的callbcak
     * isOnce:false:ocr一直处于ocr状态
     * isOnce:true:一次ocr识别的结果
     */
    public interface IOCRCodeScanListener {
        void onScanOCRCode(OCRScanResult result, boolean isOnce);
        void onScanOCRError();
    	void onCameraError();
    }

}
