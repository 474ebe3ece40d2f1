package com.android.ttcjpaysdk.base.service;

import org.json.JSONObject;

/**
 * Receives the outcome of a front bind-card flow: the bound card as JSON, or (as every service
 * callback) a result string. It is the callback the bind-card service is handed.
 */
public interface ICJPayFrontBindCardCallBack extends ICJPayServiceCallBack {
    void onBindCardResult(JSONObject response);
}
