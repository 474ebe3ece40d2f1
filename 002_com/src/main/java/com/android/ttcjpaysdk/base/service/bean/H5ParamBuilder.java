package com.android.ttcjpaysdk.base.service.bean;

import android.content.Context;

import org.json.JSONObject;

import java.util.Map;

/**
 * What an H5 payment page is opened with: the page (url, title, request type and form data), the
 * host and order info, and how it shows (screen type, status bar, title bar, history).
 */
public class H5ParamBuilder {
    private Context context;
    private String url;
    private String title;
    private boolean showTitle = true;
    private JSONObject hostInfo;
    private JSONObject orderInfo;
    private JSONObject riskInfo;
    private int callbackId = -1;
    private String cashDeskScene;
    private boolean disableH5History;
    private String enterFrom;
    private Map<String, String> extendParams;
    private String formData;
    private String hostBackUrl;
    private String isTransTitleBar;
    private String requestType;
    private int screenType;
    private String statusBarColor;
    private boolean needTransparentActivity;
    private String referer;
    private boolean hideWebView;
    private String navigationBarColor;

    public H5ParamBuilder setContext(Context context) {
        this.context = context;
        return this;
    }

    public Context getContext() {
        return context;
    }

    public H5ParamBuilder setUrl(String url) {
        this.url = url;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public H5ParamBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public H5ParamBuilder setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
        return this;
    }

    public boolean getShowTitle() {
        return showTitle;
    }

    public H5ParamBuilder setHostInfo(JSONObject hostInfo) {
        this.hostInfo = hostInfo;
        return this;
    }

    public JSONObject getHostInfo() {
        return hostInfo;
    }

    public H5ParamBuilder setOrderInfo(JSONObject orderInfo) {
        this.orderInfo = orderInfo;
        return this;
    }

    public JSONObject getOrderInfo() {
        return orderInfo;
    }

    public H5ParamBuilder setRiskInfo(JSONObject riskInfo) {
        this.riskInfo = riskInfo;
        return this;
    }

    public JSONObject getRiskInfo() {
        return riskInfo;
    }

    public H5ParamBuilder setCallbackId(int callbackId) {
        this.callbackId = callbackId;
        return this;
    }

    public int getCallbackId() {
        return callbackId;
    }

    public H5ParamBuilder setCashDeskScene(String cashDeskScene) {
        this.cashDeskScene = cashDeskScene;
        return this;
    }

    public String getCashDeskScene() {
        return cashDeskScene;
    }

    public H5ParamBuilder setDisableH5History(boolean disableH5History) {
        this.disableH5History = disableH5History;
        return this;
    }

    public boolean getDisableH5History() {
        return disableH5History;
    }

    public H5ParamBuilder setEnterFrom(String enterFrom) {
        this.enterFrom = enterFrom;
        return this;
    }

    public String getEnterFrom() {
        return enterFrom;
    }

    public H5ParamBuilder setExtendParams(Map<String, String> extendParams) {
        this.extendParams = extendParams;
        return this;
    }

    public Map<String, String> getExtendParams() {
        return extendParams;
    }

    public H5ParamBuilder setFormData(String formData) {
        this.formData = formData;
        return this;
    }

    public String getFormData() {
        return formData;
    }

    public H5ParamBuilder setHostBackUrl(String hostBackUrl) {
        this.hostBackUrl = hostBackUrl;
        return this;
    }

    public String getHostBackUrl() {
        return hostBackUrl;
    }

    public H5ParamBuilder setIsTransTitleBar(String isTransTitleBar) {
        this.isTransTitleBar = isTransTitleBar;
        return this;
    }

    public String getIsTransTitleBar() {
        return isTransTitleBar;
    }

    public H5ParamBuilder setRequestType(String requestType) {
        this.requestType = requestType;
        return this;
    }

    public String getRequestType() {
        return requestType;
    }

    public H5ParamBuilder setScreenType(int screenType) {
        this.screenType = screenType;
        return this;
    }

    public int getScreenType() {
        return screenType;
    }

    public H5ParamBuilder setStatusBarColor(String statusBarColor) {
        this.statusBarColor = statusBarColor;
        return this;
    }

    public String getStatusBarColor() {
        return statusBarColor;
    }

    public H5ParamBuilder setNeedTransparentActivity(boolean needTransparentActivity) {
        this.needTransparentActivity = needTransparentActivity;
        return this;
    }

    public boolean getNeedTransparentActivity() {
        return needTransparentActivity;
    }

    public H5ParamBuilder setReferer(String referer) {
        this.referer = referer;
        return this;
    }

    public String getReferer() {
        return referer;
    }

    public H5ParamBuilder setHideWebView(boolean hideWebView) {
        this.hideWebView = hideWebView;
        return this;
    }

    public boolean getHideWebView() {
        return hideWebView;
    }

    public H5ParamBuilder setNavigationBarColor(String navigationBarColor) {
        this.navigationBarColor = navigationBarColor;
        return this;
    }

    public String getNavigationBarColor() {
        return navigationBarColor;
    }
}
