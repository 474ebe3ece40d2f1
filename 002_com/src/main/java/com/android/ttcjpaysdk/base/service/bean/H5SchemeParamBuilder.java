package com.android.ttcjpaysdk.base.service.bean;

import android.content.Context;

import org.json.JSONObject;

import java.util.Map;

/**
 * What a page opened by its scheme (an H5 page named by a scheme URL) is opened with: the
 * context, the scheme, the host info and extra query parameters.
 */
public class H5SchemeParamBuilder {
    private Context context;
    private String url;
    private JSONObject hostInfo;
    private Map<String, String> extendParams;

    public H5SchemeParamBuilder setContext(Context context) {
        this.context = context;
        return this;
    }

    public Context getContext() {
        return context;
    }

    public H5SchemeParamBuilder setUrl(String url) {
        this.url = url;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public H5SchemeParamBuilder setHostInfo(JSONObject hostInfo) {
        this.hostInfo = hostInfo;
        return this;
    }

    public JSONObject getHostInfo() {
        return hostInfo;
    }

    public H5SchemeParamBuilder setExtendParams(Map<String, String> extendParams) {
        this.extendParams = extendParams;
        return this;
    }

    public Map<String, String> getExtendParams() {
        return extendParams;
    }
}
