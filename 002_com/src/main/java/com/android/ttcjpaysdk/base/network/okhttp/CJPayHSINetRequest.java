package com.android.ttcjpaysdk.base.network.okhttp;

import org.json.JSONObject;

import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

/**
 * One HTTP request of the okhttp path: its url, form/JSON body, query and header fields, its
 * callback, and the okhttp requests built from them.
 */
public interface CJPayHSINetRequest {
    Request getRequest();

    Request getJSONRequest();

    Request requestForGet();

    void setGetParams(Map<String, String> params);

    Map<String, String> getParams();

    void setHeaderParams(Map<String, String> params);

    Map<String, String> getHeaderParams();

    Map<String, String> getData();

    void setData(Map<String, String> data);

    String getUrl();

    void setUrl(String url);

    CJPayHSINetCallback getResponse();

    void setResponse(CJPayHSINetCallback response);

    void execute(boolean isSync, boolean isJSONRequest);

    void execute(boolean isSync);

    void executeGetRequest();

    JSONObject getJSONData();

    void setJSONData(JSONObject jsonObject);

    void setCall(Call call);

    Call getCall();
}
