// Stand-in for AgentWeb (com.just.agentweb, not served): base settings hook that turns on what a web
// page of the SDK needs (JavaScript, DOM storage, file access) and keeps the WebView's settings.
package com.just.agentweb;

import android.webkit.WebSettings;
import android.webkit.WebView;

public abstract class AbsAgentWebSettings implements IAgentWebSettings<WebSettings> {
    private WebSettings mWebSettings;

    @Override
    public IAgentWebSettings toSetting(WebView webView) {
        mWebSettings = webView.getSettings();
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setAllowFileAccess(true);
        mWebSettings.setSupportZoom(true);
        return this;
    }

    @Override
    public WebSettings getWebSettings() {
        return mWebSettings;
    }

    protected abstract void bindAgentWebSupport(AgentWeb agentWeb);
}
