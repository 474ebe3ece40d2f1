package com.android.ttcjpaysdk.base.service;

import org.json.JSONObject;

/**
 * Receives the outcome of a front bind-card flow: the bound card as JSON, or a result string.
 */
public interface ICJPayFrontBindCardCallBack {
    void onBindCardResult(JSONObject response);

    void onResult(String json);
}
