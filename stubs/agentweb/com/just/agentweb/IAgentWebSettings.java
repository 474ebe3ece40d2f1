// Stand-in for AgentWeb (com.just.agentweb, not served): the settings hook applied to the WebView.
package com.just.agentweb;

import android.webkit.WebSettings;
import android.webkit.WebView;

public interface IAgentWebSettings<T extends WebSettings> {
    IAgentWebSettings toSetting(WebView webView);

    T getWebSettings();
}
