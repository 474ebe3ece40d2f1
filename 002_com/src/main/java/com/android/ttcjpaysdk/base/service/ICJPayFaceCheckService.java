package com.android.ttcjpaysdk.base.service;

import android.app.Activity;
import android.content.Context;

import org.json.JSONObject;

/**
 * The face check a payment or card binding may ask for.
 */
public interface ICJPayFaceCheckService extends ICJPayService {
    void setCounterCommonParams(JSONObject commonParams);

    JSONObject getFaceVerifyParams(String orderNo, int source, String serverSource, String verifyChannel,
                                   JSONObject hostInfo, boolean showGuide);

    void gotoCheckFace(Activity activity, JSONObject faceVerifyParams);

    void gotoCheckFace(Activity activity, JSONObject faceVerifyParams, ICJPayFaceCheckCallback callback);

    void gotoCheckFaceAgain(Activity activity, JSONObject faceVerifyParams);

    void gotoCheckFaceAgain(Activity activity, JSONObject faceVerifyParams,
                            ICJPayFaceCheckCallback.ICJFaceDialogCallback callback);

    void logFaceResultEvent(Context context, String faceVerifyInfoSrc, JSONObject extra);

    /** Closes the face verification dialog the service is showing, if any. */
    void dismissDialog();

    void release();
}
