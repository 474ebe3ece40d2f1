/*
 * Clears the next button's loading state when the request answers, whether it succeeds or fails.
 */
package com.android.ttcjpaysdk.facelive.view

import com.android.ttcjpaysdk.base.network.ICJPayCallback

import org.json.JSONObject

class CJPayFaceLiveSignNextCallback(private val wrapper: CJPayFaceLiveSignWrapper) : ICJPayCallback {
    /**
     * Neither method reads the returned JSON.
     */
    override fun onResponse(json: JSONObject) {
        wrapper.loadingWrapper.hideLoadingView()
    }

    override fun onFailure(json: JSONObject) {
        wrapper.loadingWrapper.hideLoadingView()
    }
}
