package com.android.ttcjpaysdk.base.h5.utils;

import org.json.JSONObject;

/**
 * Receives prefetched page data (null when there is none).
 */
public interface IGetDataCallback {
    void onGetData(JSONObject data);
}
