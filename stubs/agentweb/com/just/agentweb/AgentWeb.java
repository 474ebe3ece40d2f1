// Stand-in for AgentWeb (com.just.agentweb, not served): a thin builder over android.webkit.WebView.
// with(...) -> setAgentWebParent -> useDefaultIndicator -> settings, clients and headers ->
// createAgentWeb().ready().go(url) puts the WebView (given or new) in a frame inside the parent,
// applies the settings and clients and loads the URL with the extra headers set for it.
package com.just.agentweb;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

import jaldalix.android.support.v4.app.Fragment;

public final class AgentWeb {

    public enum SecurityType {
        DEFAULT_CHECK, STRICT_CHECK
    }

    private final Context mContext;
    private final ViewGroup mParent;
    private final int mIndex;
    private final ViewGroup.LayoutParams mLayoutParams;
    private final Map<String, Map<String, String>> mHeaders;
    private final IAgentWebSettings mSettings;
    private final android.webkit.WebViewClient mWebViewClient;
    private final android.webkit.WebChromeClient mWebChromeClient;
    private final SecurityType mSecurityType;
    private WebView mWebView;
    private FrameLayout mWebParentLayout;
    private WebLifeCycle mWebLifeCycle;
    private boolean mReady;

    private AgentWeb(AgentBuilder builder) {
        mContext = builder.mContext;
        mParent = builder.mParent;
        mIndex = builder.mIndex;
        mLayoutParams = builder.mLayoutParams;
        mHeaders = builder.mHeaders;
        mSettings = builder.mSettings;
        mWebViewClient = builder.mWebViewClient;
        mWebChromeClient = builder.mWebChromeClient;
        mSecurityType = builder.mSecurityType;
        mWebView = builder.mWebView;
    }

    public static AgentBuilder with(Activity activity) {
        if (activity == null) {
            throw new NullPointerException("activity can not be null");
        }
        return new AgentBuilder(activity);
    }

    public static AgentBuilder with(Fragment fragment) {
        Activity activity = fragment.getActivity();
        if (activity == null) {
            throw new NullPointerException("activity can not be null");
        }
        return new AgentBuilder(activity);
    }

    private AgentWeb ready() {
        if (mReady) {
            return this;
        }
        mReady = true;
        if (mWebView == null) {
            mWebView = new WebView(mContext);
        }
        if (mWebView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
        }
        mWebParentLayout = new FrameLayout(mContext);
        mWebParentLayout.addView(mWebView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (mParent != null) {
            ViewGroup.LayoutParams lp = mLayoutParams != null ? mLayoutParams
                    : new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mParent.addView(mWebParentLayout, mIndex, lp);
        }
        if (mSettings != null) {
            mSettings.toSetting(mWebView);
            if (mSettings instanceof AbsAgentWebSettings) {
                ((AbsAgentWebSettings) mSettings).bindAgentWebSupport(this);
            }
        } else {
            mWebView.getSettings().setJavaScriptEnabled(true);
        }
        if (mSecurityType == SecurityType.STRICT_CHECK) {
            mWebView.getSettings().setAllowFileAccessFromFileURLs(false);
            mWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        }
        mWebView.setWebViewClient(mWebViewClient != null ? mWebViewClient : new android.webkit.WebViewClient());
        mWebView.setWebChromeClient(mWebChromeClient != null ? mWebChromeClient : new android.webkit.WebChromeClient());
        mWebLifeCycle = new WebLifeCycle(mWebView);
        return this;
    }

    private AgentWeb go(String url) {
        ready();
        if (url != null) {
            Map<String, String> headers = mHeaders.get(url);
            if (headers == null || headers.isEmpty()) {
                mWebView.loadUrl(url);
            } else {
                mWebView.loadUrl(url, headers);
            }
        }
        return this;
    }

    /** Steps back in the page history; false when there is no page to go back to. */
    public boolean back() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }

    public WebCreator getWebCreator() {
        return new WebCreator() {
            @Override
            public WebView getWebView() {
                return mWebView;
            }

            @Override
            public FrameLayout getWebParentLayout() {
                return mWebParentLayout;
            }
        };
    }

    public WebLifeCycle getWebLifeCycle() {
        return mWebLifeCycle;
    }

    /** Loads pages and documents: the WebView itself (loadUrl, loadDataWithBaseURL). */
    public WebView getUrlLoader() {
        return mWebView;
    }

    public static final class AgentBuilder {
        private final Context mContext;
        private ViewGroup mParent;
        private int mIndex = -1;
        private ViewGroup.LayoutParams mLayoutParams;
        private final Map<String, Map<String, String>> mHeaders = new HashMap<>();
        private IAgentWebSettings mSettings;
        private android.webkit.WebViewClient mWebViewClient;
        private android.webkit.WebChromeClient mWebChromeClient;
        private SecurityType mSecurityType = SecurityType.DEFAULT_CHECK;
        private WebView mWebView;

        AgentBuilder(Context context) {
            mContext = context;
        }

        public AgentBuilder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams lp) {
            return setAgentWebParent(parent, -1, lp);
        }

        public AgentBuilder setAgentWebParent(ViewGroup parent, int index, ViewGroup.LayoutParams lp) {
            mParent = parent;
            mIndex = index;
            mLayoutParams = lp;
            return this;
        }

        /** The progress indicator is not drawn by this stand-in. */
        public AgentBuilder useDefaultIndicator() {
            return this;
        }

        public AgentBuilder useDefaultIndicator(int color, int heightDp) {
            return this;
        }

        public AgentBuilder setWebView(WebView webView) {
            mWebView = webView;
            return this;
        }

        public AgentBuilder setWebViewClient(WebViewClient client) {
            mWebViewClient = client;
            return this;
        }

        public AgentBuilder setWebChromeClient(WebChromeClient client) {
            mWebChromeClient = client;
            return this;
        }

        public AgentBuilder setAgentWebWebSettings(IAgentWebSettings settings) {
            mSettings = settings;
            return this;
        }

        public AgentBuilder additionalHttpHeader(String url, Map<String, String> headers) {
            if (headers != null) {
                headersFor(url).putAll(headers);
            }
            return this;
        }

        public AgentBuilder additionalHttpHeader(String url, String name, String value) {
            headersFor(url).put(name, value);
            return this;
        }

        private Map<String, String> headersFor(String url) {
            Map<String, String> headers = mHeaders.get(url);
            if (headers == null) {
                headers = new HashMap<>();
                mHeaders.put(url, headers);
            }
            return headers;
        }

        /** The stand-in has no client helper to close: the given clients are used as they are. */
        public AgentBuilder closeWebViewClientHelper() {
            return this;
        }

        public AgentBuilder setSecurityType(SecurityType type) {
            mSecurityType = type;
            return this;
        }

        public PreAgentWeb createAgentWeb() {
            return new PreAgentWeb(new AgentWeb(this));
        }
    }

    public static final class PreAgentWeb {
        private final AgentWeb mAgentWeb;

        PreAgentWeb(AgentWeb agentWeb) {
            mAgentWeb = agentWeb;
        }

        public PreAgentWeb ready() {
            mAgentWeb.ready();
            return this;
        }

        public AgentWeb get() {
            return mAgentWeb;
        }

        public AgentWeb go(String url) {
            return mAgentWeb.go(url);
        }
    }
}
