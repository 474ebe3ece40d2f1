/*
 * Shows an agreement page in a WebView inside a card-binding flow, with a title bar, a loading or
 * error overlay and an optional next button that closes the agreement activity as agreed. The
 * caller supplies the URL and title through setAgreementInfo, and flags through the arguments
 * bundle. bindViews configures the WebView and either starts the load or shows the no-network
 * view. The WebViewClient built in initWebView then switches between the loading, failed,
 * no-network and content states. The mIsLoadError flag carries a main-frame failure from the error
 * callbacks to onPageFinished, so the failed page is not revealed.
 */
package com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.fragment;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.ttcjpaysdk.base.CJPayHostInfo;
import com.android.ttcjpaysdk.base.theme.widget.CJPayCustomButton;
import com.android.ttcjpaysdk.base.ui.CJPayLoadingView;
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils;
import com.android.ttcjpaysdk.thirdparty.base.CJPayBaseFragment;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.activity.CJPayAgreementActivity;
import com.android.ttcjpaysdk.thirdparty.bindcard.password.utils.CJPayPasswordParamsBuildUtils;
import com.android.ttcjpaysdk.thirdparty.utils.CJPayStyleUtils;
import com.volcengine.zeus.transform.HostPartUtils;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.plugin.union.R;

import java.util.Map;

/**
 * Argument keys read from getArguments; PARAM_SOURCE is declared here but not read in this class.
 */
public class CJPayAgreementDetailFragment extends CJPayBaseFragment {

    public static final String PARAM_SOURCE = "param_source";
    public static final String PARAM_SHOW_NEXT_BTN = "param_show_next_btn";
    public static final String PARAM_IS_BACK_CLOSE = "param_is_back_close";
    public static final String PARAM_SHOW_WITH_ANIMATION = "params_show_with_animation";

    private RelativeLayout mRootView;
    private ImageView mBackView;
    private TextView mTitleView;
    private CJPayCustomButton mNextBtn;
    private FrameLayout mLayoutNext;

    private WebView mWebView;
    private RelativeLayout mLayoutWebview;

    /**
     * Only stored and returned through the query-connecting accessors at the end of the class;
     * nothing else here reads it.
     */
    private volatile boolean mIsQueryConnecting = false;

    private CJPayLoadingView mLoadingView;
    private RelativeLayout mLoadingErrorLayout;
    private FrameLayout mLoadingErrorIconLayout;
    private TextView mErrorTip;
    private TextView mReconnectBtn;

    private String mUrl;
    private String mTitle;
    private boolean mShowNextBtn;
    /**
     * Read from PARAM_SHOW_WITH_ANIMATION in bindViews and consumed in initData, so initData
     * relies on bindViews having run first.
     */
    private volatile boolean mIsInOrOutWithAnimation = false;
    /**
     * Set only by showEmptyView and cleared at the start of each initWebView. When true,
     * onPageFinished leaves the WebView hidden behind the error layout.
     */
    private volatile boolean mIsLoadError = false;

    @Override
    public void inOrOutWithAnimation(boolean showPassWordFragment, boolean isShow) {
        // Without a host activity there is nothing to animate or style, so both branches are
        // skipped.
        if (HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") == null) {
            return;
        }
        if (showPassWordFragment) {
            // The animation is posted to the root view's message queue, so it runs on the UI
            // thread after the current pass rather than inside the caller's frame.
            mRootView.post(new Runnable() {
                @Override
                public void run() {
                    CJPayBasicUtils.upAndDownAnimation(mRootView, isShow,
                            HostPartUtils.getFragmentActivity(CJPayAgreementDetailFragment.this, "jaldalix.plugin.union"),
                            CJPayPasswordParamsBuildUtils.getAnimationListener(isShow,
                            HostPartUtils.getFragmentActivity(CJPayAgreementDetailFragment.this, "jaldalix.plugin.union")));
                }
            });

        } else {
            // Without animation, showing only restyles the status bar and makes the root visible;
            // hiding just removes it from layout.
            if (isShow) {
                CJPayBasicUtils.initStatusBar(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"));
                mRootView.setVisibility(View.VISIBLE);
            } else {
                mRootView.setVisibility(View.GONE);
            }
        }
    }
    @Override
    public int getContentViewLayoutId() {
        return R.layout.cj_pay_fragment_agreement_detail_layout;
    }

    @Override
    public void bindViews(View view) {
        mRootView = view.findViewById(R.id.cj_pay_agreement_detail_root_view);
        mBackView = view.findViewById(R.id.cj_pay_back_view);
        // The back icon becomes a close icon only when the flag is present and true; a missing
        // bundle or key falls back to the arrow. The click action is the same either way.
        if (getArguments() != null && getArguments().containsKey(PARAM_IS_BACK_CLOSE)
        && getArguments().getBoolean(PARAM_IS_BACK_CLOSE)) {
            mBackView.setImageResource(R.drawable.cj_pay_icon_titlebar_left_close);
        } else {
            mBackView.setImageResource(R.drawable.cj_pay_icon_titlebar_left_arrow);
        }
        mTitleView = view.findViewById(R.id.cj_pay_middle_title);
        // mTitle is applied only here, so setAgreementInfo must be called before the view is bound
        // for the title to appear.
        if (!TextUtils.isEmpty(mTitle)) {
            mTitleView.setText(mTitle);
        }
        mNextBtn = view.findViewById(R.id.cj_pay_agreement_detail_next_btn);
        mLayoutNext = view.findViewById(R.id.layout_next_step);
        // The button starts enabled but hidden; onPageFinished decides whether it becomes visible
        // once the page has loaded.
        mNextBtn.setEnabled(true);
        mNextBtn.setVisibility(View.GONE);

        mWebView = view.findViewById(R.id.cj_pay_webview);
        mLayoutWebview = view.findViewById(R.id.cj_pay_webview_layout);

        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDefaultTextEncodingName("UTF-8");
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        mWebView.getSettings().setAllowFileAccess(false);
        mWebView.getSettings().setDatabaseEnabled(true);
        // The database and app-cache paths are private directories obtained with getDir from the
        // application context, so a null host activity here would throw.
        String dir = ((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(HostPartUtils.getFragmentActivity(this,"jaldalix.plugin.union").getApplicationContext(),"jaldalix.plugin.union"),Context.class,"jaldalix.plugin.union")).getDir("database", Context.MODE_PRIVATE).getPath();
        mWebView.getSettings().setDatabasePath(dir);
        mWebView.getSettings().setAppCacheEnabled(true);
        String appCaceDir = ((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(HostPartUtils.getFragmentActivity(this,"jaldalix.plugin.union").getApplicationContext(),"jaldalix.plugin.union"),Context.class,"jaldalix.plugin.union")).getDir("cache", Context.MODE_PRIVATE).getPath();
        mWebView.getSettings().setAppCachePath(appCaceDir);
        // The cap is 8 * 1024 * 1024 = 8,388,608 bytes, that is 8 MiB.
        mWebView.getSettings().setAppCacheMaxSize(8 * 1024 * 1024);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        mWebView.setVerticalScrollBarEnabled(true);
        // Appends " CJPay/" and the SDK version to the default user agent, so the loaded page can
        // recognise requests coming from this view.
        mWebView.getSettings().setUserAgentString(mWebView.getSettings().getUserAgentString() +
                " CJPay/" + CJPayBasicUtils.getRealVersion());

        mLoadingView = view.findViewById(R.id.cj_pay_agreement_detail_loading_view);
        mLoadingErrorLayout = view.findViewById(R.id.cj_pay_loading_error_layout);
        mLoadingErrorIconLayout = view.findViewById(R.id.cj_pay_error_icon_layout);
        CJPayStyleUtils.updateViewByButtonColor(mLoadingErrorIconLayout);
        mErrorTip = view.findViewById(R.id.cj_pay_error_tip);
        mReconnectBtn = view.findViewById(R.id.cj_pay_reconnect_btn);
        CJPayStyleUtils.setViewEnable(mReconnectBtn, true, true, 22);

        // The WebView stays invisible until a page finishes without a main-frame error. Offline,
        // the load is not attempted at all and the reconnect button is the only way to retry.
        mWebView.setVisibility(View.INVISIBLE);
        if (CJPayBasicUtils.isNetworkAvailable(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"))) {
            initWebView();
        } else {
            showNoNetView();
        }

        mIsInOrOutWithAnimation = getArguments() != null && getArguments().getBoolean(PARAM_SHOW_WITH_ANIMATION, false);
    }

    @Override
    public void initData() {
        // Shows the fragment using the animation flag that bindViews stored.
        inOrOutWithAnimation(mIsInOrOutWithAnimation, true);
        if (getArguments() != null) {
            // Defaults to true when arguments exist but lack the key. With no arguments the field
            // keeps its false default, so the button stays hidden.
            mShowNextBtn = getArguments().getBoolean(PARAM_SHOW_NEXT_BTN, true);
        }
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        // Without a next button, the margins of the WebView container are cleared. Those margins
        // are presumably room left for the button, which the layout is not shown. This reads
        // mShowNextBtn, so it depends on initData having run before it.
        if (!mShowNextBtn) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ZeusTransformUtils.preCheckCast(mLayoutWebview.getLayoutParams(),RelativeLayout.LayoutParams.class,"jaldalix.plugin.union");
            layoutParams.setMargins(0, 0, 0, 0);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            return;
        }
        // On becoming visible again, the fragment is shown without the slide animation. Hiding
        // needs no work here.
        inOrOutWithAnimation(false, true);
    }

    @Override
    public void initActions(View view) {
        mBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (HostPartUtils.getFragmentActivity(CJPayAgreementDetailFragment.this, "jaldalix.plugin.union") != null) {
                    HostPartUtils.getFragmentActivity(CJPayAgreementDetailFragment.this, "jaldalix.plugin.union").onBackPressed();
                }
            }
        });

        mReconnectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reconnect button is disabled at once so repeated taps do nothing. The error
                // views re-enable it 300 ms after they appear; a successful load hides the whole
                // error layout instead.
                CJPayStyleUtils.setViewEnable(mReconnectBtn, false, true, 22);
                if (CJPayBasicUtils.isNetworkAvailable(HostPartUtils.getFragmentActivity(CJPayAgreementDetailFragment.this, "jaldalix.plugin.union"))) {
                    initWebView();
                } else {
                    showNoNetView();
                }
            }
        });

        mNextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The next button acts only inside CJPayAgreementActivity; under any other host
                // activity a tap does nothing.
                if (HostPartUtils.getFragmentActivity(CJPayAgreementDetailFragment.this, "jaldalix.plugin.union") != null
                && HostPartUtils.getFragmentActivity(CJPayAgreementDetailFragment.this, "jaldalix.plugin.union") instanceof CJPayAgreementActivity) {
                    ((CJPayAgreementActivity) ZeusTransformUtils.preCheckCast(HostPartUtils.getFragmentActivity(CJPayAgreementDetailFragment.this, "jaldalix.plugin.union"),CJPayAgreementActivity.class,"jaldalix.plugin.union")).finishWithAgreementAgreed();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        if (mWebView != null) {
            mWebView.onResume();
        }
    }

    @Override
    public void onPause() {
        // The WebView is paused before the superclass call and resumed after it in onResume,
        // mirroring the fragment lifecycle.
        if (mWebView != null) {
            mWebView.onPause();
        }

        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mWebView != null) {
            // The WebView is detached from its parent before being stopped and destroyed, because
            // destroy is meant for a WebView no longer attached to the view hierarchy.
            ViewParent parent = mWebView.getParent();
            if (parent != null) {
                ((ViewGroup) ZeusTransformUtils.preCheckCast(parent,ViewGroup.class,"jaldalix.plugin.union")).removeView(mWebView);
            }

            mWebView.stopLoading();
            mWebView.getSettings().setJavaScriptEnabled(false);
            mWebView.clearHistory();
            mWebView.clearView();
            mWebView.removeAllViews();
            mWebView.destroy();
        }
    }

    private void initWebView() {
        // Each call resets the shared state and installs a fresh client. This lets the reconnect
        // button reuse it as a full retry.
        mWebView.setVisibility(View.INVISIBLE);
        mIsLoadError = false;

        dismissAllAbnormalViews();
        showLoadingView();

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // A page whose main frame failed stays behind the error view.
                if (mIsLoadError) {
                    return;
                }

                // The network is checked again on finish: when offline, the no-network view
                // replaces the content even though no error callback set mIsLoadError.
                if (CJPayBasicUtils.isNetworkAvailable(HostPartUtils.getFragmentActivity(CJPayAgreementDetailFragment.this, "jaldalix.plugin.union"))) {
                    dismissAllAbnormalViews();
                    mWebView.setVisibility(View.VISIBLE);
                    mNextBtn.setEnabled(true);
                    if (mShowNextBtn) {
                        mNextBtn.setVisibility(View.VISIBLE);
                    } else {
                        mNextBtn.setVisibility(View.GONE);
                    }
                } else {
                    showNoNetView();
                }
            }


            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    // Schemes other than http and https are handed to the system as a browsable
                    // VIEW intent. The component and selector are cleared so the URL alone picks
                    // the handler.
                    if (!url.startsWith("http:") && !url.startsWith("https:")) {
                        // Otherwise allow the OS to handle it
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                            intent.setSelector(null);
                        }
                        ZeusTransformUtils.startActivity(CJPayAgreementDetailFragment.this, intent,"jaldalix.plugin.union");
                        return true;
                    }
                } catch (Exception e) {
                    // If parsing or launching throws, for example when no app handles the scheme,
                    // returning false lets the WebView try the URL itself.
                    return false;
                }
                // http and https links are loaded in this same WebView rather than opening a
                // browser.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);

                // 版本高于M，使用onReceivedError(WebView view, WebResourceRequest request, WebResourceError error)处理
                if (CJPayBasicUtils.isNetworkAvailable(HostPartUtils.getFragmentActivity(CJPayAgreementDetailFragment.this, "jaldalix.plugin.union"))) {
                    // When online, only below M does this legacy callback show the failed view,
                    // and it does so for any error.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        return;
                    }
                    showEmptyView();
                } else {
                    showNoNetView();
                }
            }

            @TargetApi(android.os.Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                request = (WebResourceRequest) ZeusTransformUtils.wrapperContextForParams(request,WebResourceRequest.class,"jaldalix.plugin.union");
                super.onReceivedError(view, request, error);
                if (CJPayBasicUtils.isNetworkAvailable(HostPartUtils.getFragmentActivity(CJPayAgreementDetailFragment.this, "jaldalix.plugin.union"))) {
                    // Failed subresources such as images or scripts are ignored while online; only
                    // a main-frame failure marks the page as failed. Offline, any error shows the
                    // no-network view.
                    if (request.isForMainFrame()) {
                        showEmptyView();
                    }
                } else {
                    showNoNetView();
                }
            }
        });

        // The header map is built with an empty second argument. When it is null, the URL is
        // loaded without extra headers.
        Map<String, String> headerParamsMap = CJPayPasswordParamsBuildUtils.getHeaderParams(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), "");

        // An empty URL loads nothing, leaving the loading view shown with no callback to end it.
        if (!TextUtils.isEmpty(mUrl)) {
            String fullUrl;
            // The query separator depends on whether the URL already has a query. For example,
            // ".../terms" becomes ".../terms?tp_aid=<aid>&tp_lang=zh-Hans", while ".../terms?v=1"
            // becomes ".../terms?v=1&tp_aid=<aid>&tp_lang=zh-Hans".
            if (mUrl.contains("?")) {
                fullUrl = mUrl + "&tp_aid=" + CJPayHostInfo.aid + "&tp_lang=zh-Hans";
            } else {
                fullUrl = mUrl + "?tp_aid=" + CJPayHostInfo.aid + "&tp_lang=zh-Hans";
            }

            if (headerParamsMap != null) {
                mWebView.loadUrl(fullUrl, headerParamsMap);
            } else {
                mWebView.loadUrl(fullUrl);
            }
        }
    }

    /**
     * Hides both the spinner and the error layout. onPageFinished and initWebView call this before
     * deciding what to show next.
     */
    private void dismissAllAbnormalViews() {
        if (mLoadingView != null) {
            mLoadingView.hide();
        }

        if (mLoadingErrorLayout != null) {
            mLoadingErrorLayout.setVisibility(View.GONE);
        }
    }

    private void showLoadingView() {
        if (mLoadingView != null) {
            mLoadingView.show();
        }

        if (mLoadingErrorLayout != null) {
            mLoadingErrorLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the load-failed message and sets mIsLoadError, so a later onPageFinished for the same
     * load keeps the WebView hidden.
     */
    private void showEmptyView() {
        mIsLoadError = true;
        if (mLoadingView != null) {
            mLoadingView.hide();
        }

        if (mLoadingErrorLayout != null) {
            mLoadingErrorLayout.setVisibility(View.VISIBLE);
            mErrorTip.setText(ZeusTransformUtils.getResources(this,"jaldalix.plugin.union").getString(R.string.cj_pay_loading_failed));
            if (mReconnectBtn != null) {
                // The reconnect button is re-enabled after 300 ms, and only if the host activity
                // still exists and is not finishing.
                mReconnectBtn.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (HostPartUtils.getFragmentActivity(CJPayAgreementDetailFragment.this, "jaldalix.plugin.union") != null
                                && !HostPartUtils.getFragmentActivity(CJPayAgreementDetailFragment.this, "jaldalix.plugin.union").isFinishing()) {
                            CJPayStyleUtils.setViewEnable(mReconnectBtn, true, true, 22);
                        }
                    }
                }, 300);
            }
        }
    }

    /**
     * Same layout as the failed view but with the network-error text. It does not set
     * mIsLoadError, because onPageFinished repeats its own network check.
     */
    private void showNoNetView() {
        if (mLoadingView != null) {
            mLoadingView.hide();
        }

        if (mLoadingErrorLayout != null) {
            mLoadingErrorLayout.setVisibility(View.VISIBLE);
            mErrorTip.setText(ZeusTransformUtils.getResources(this,"jaldalix.plugin.union").getString(R.string.cj_pay_network_error));
            if (mReconnectBtn != null) {
                mReconnectBtn.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (HostPartUtils.getFragmentActivity(CJPayAgreementDetailFragment.this, "jaldalix.plugin.union") != null
                                && !HostPartUtils.getFragmentActivity(CJPayAgreementDetailFragment.this, "jaldalix.plugin.union").isFinishing()) {
                            CJPayStyleUtils.setViewEnable(mReconnectBtn, true, true, 22);
                        }
                    }
                }, 300);
            }
        }
    }

    /**
     * Only stores the values. The title is read in bindViews and the URL on each initWebView, so
     * this must precede view binding.
     */
    public void setAgreementInfo(String url, String title) {
        mUrl = url;
        mTitle = title;
    }

    @Override
    public String getSource() {
        return "绑卡";
    }

    @Override
    public boolean getIsQueryConnecting() {
        return mIsQueryConnecting;
    }

    @Override
    public void setIsQueryConnecting(boolean isQueryConnecting) {
        this.mIsQueryConnecting = isQueryConnecting;
    }
}
