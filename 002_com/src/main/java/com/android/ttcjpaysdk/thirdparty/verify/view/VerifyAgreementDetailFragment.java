/*
 * Shows an agreement page in a WebView, with a title bar, a loading view, an error layout with a
 * reconnect button and an optional next button. The owner sets the URL, title and display flags
 * through the setters before the view is bound, because bindViews and initViews read them.
 * bindViews configures the WebView and either starts loading or shows the no-network view; a
 * WebViewClient installed by initWebView then switches between the page, the loading view and the
 * error layout. mIsMainFrameLoadFailed is shared between the error callbacks and onPageFinished so
 * a failed page is not revealed, and onDestroy detaches and destroys the WebView.
 */
package com.android.ttcjpaysdk.thirdparty.verify.view;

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
import com.android.ttcjpaysdk.base.service.CJPayServiceManager;
import com.android.ttcjpaysdk.base.service.ICJPaySupplementarySignService;
import com.android.ttcjpaysdk.base.theme.widget.CJPayCustomButton;
import com.android.ttcjpaysdk.base.ui.CJPayLoadingView;
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils;
import com.android.ttcjpaysdk.thirdparty.utils.CJPayStyleUtils;
import com.android.ttcjpaysdk.thirdparty.verify.base.VerifyBaseFragment;
import com.volcengine.zeus.transform.HostPartUtils;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.plugin.union.R;

import java.util.HashMap;
import java.util.Map;

public class VerifyAgreementDetailFragment extends VerifyBaseFragment {
    private ImageView mBackView;
    private TextView mTitleView;
    private WebView mWebView;
    private RelativeLayout mLayoutWebview;
    private CJPayCustomButton mNextBtn;
    private CJPayLoadingView mLoadingView;
    private RelativeLayout mLoadingErrorLayout;
    private FrameLayout mLoadingErrorIconLayout;
    private TextView mErrorTip;
    private TextView mReconnectBtn;
    private RelativeLayout mRootView;
    private String mUrl;
    private String mTitle;
    /**
     * Volatile flags written by the setters and read later from view setup and WebView callbacks;
     * all default to false.
     */
    private volatile boolean mIsInOrOutWithAnimation = false;
    private volatile boolean mIsShowNextBtn = false;
    private volatile boolean mIsBackBtnCloseStyle = false;
    /**
     * Reset by each initWebView call and set only by showEmptyView; onPageFinished checks it so a
     * failed main-frame load keeps showing the error layout.
     */
    private volatile boolean mIsMainFrameLoadFailed = false;

    /**
     * Must be called before bindViews, which sets the title from this value, and before any
     * initWebView call, which builds the loaded URL from it.
     */
    public void setAgreementInfo(String url, String title) {
        mUrl = url;
        mTitle = title;
    }

    public void setNextBtnShow(boolean isShowNextBtn) {
        mIsShowNextBtn = isShowNextBtn;
    }

    public void setShowWithAnimation(boolean isShowWithAnimation) {
        mIsInOrOutWithAnimation = isShowWithAnimation;
    }

    /**
     * Read once in bindViews to pick the close icon (true) or the left-arrow icon (false), so
     * changing it after binding has no effect.
     */
    public void setBackBtnCloseStyle(boolean isCloseBackBtn) {
        mIsBackBtnCloseStyle = isCloseBackBtn;
    }

    @Override
    public int getContentViewLayoutId() {
        return ZeusTransformUtils.mapRes(R.layout.cj_pay_fragment_verify_agreement_detail_layout,"layout","cj_pay_fragment_verify_agreement_detail_layout");
    }

    @Override
    public void bindViews(View rootView) {
        mRootView = (RelativeLayout) ZeusTransformUtils.preCheckCast(rootView.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_agreement_detail_root_view,"id","cj_pay_agreement_detail_root_view")), RelativeLayout.class, "jaldalix.plugin.union");
        mBackView = (ImageView) ZeusTransformUtils.preCheckCast(rootView.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_back_view,"id","cj_pay_back_view")), ImageView.class, "jaldalix.plugin.union");

        // Picks the back icon from the flag set by setBackBtnCloseStyle.
        mBackView.setImageResource(mIsBackBtnCloseStyle ? ZeusTransformUtils.mapRes(R.drawable.cj_pay_icon_titlebar_left_close,"drawable","cj_pay_icon_titlebar_left_close") : ZeusTransformUtils.mapRes(R.drawable.cj_pay_icon_titlebar_left_arrow,"drawable","cj_pay_icon_titlebar_left_arrow"));

        mTitleView = (TextView) ZeusTransformUtils.preCheckCast(rootView.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_middle_title,"id","cj_pay_middle_title")), TextView.class, "jaldalix.plugin.union");
        // An empty or null title leaves whatever text the layout defines.
        if (!TextUtils.isEmpty(mTitle)) {
            mTitleView.setText(mTitle);
        }

        mNextBtn = (CJPayCustomButton) ZeusTransformUtils.preCheckCast(rootView.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_agreement_detail_next_btn,"id","cj_pay_agreement_detail_next_btn")), CJPayCustomButton.class, "jaldalix.plugin.union");
        mNextBtn.setEnabled(true);
        // The next button starts hidden and is only made visible in onPageFinished after a
        // successful load when mIsShowNextBtn is true.
        mNextBtn.setVisibility(View.GONE);
        mWebView = (WebView) ZeusTransformUtils.preCheckCast(rootView.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_agreement_webview,"id","cj_pay_agreement_webview")), WebView.class, "jaldalix.plugin.union");
        mLayoutWebview = (RelativeLayout) ZeusTransformUtils.preCheckCast(rootView.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_agreement_webview_layout,"id","cj_pay_agreement_webview_layout")), RelativeLayout.class, "jaldalix.plugin.union");

        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDefaultTextEncodingName("UTF-8");
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        mWebView.getSettings().setAllowFileAccess(false);

        // Database and app cache paths come from private directories of the host application
        // context, so these settings are skipped when that context is absent.
        if (CJPayHostInfo.applicationContext != null) {
            mWebView.getSettings().setDatabaseEnabled(true);
            String dbPath = CJPayHostInfo.applicationContext.getDir("database", Context.MODE_PRIVATE).getPath();
            mWebView.getSettings().setDatabasePath(dbPath);
            mWebView.getSettings().setAppCacheEnabled(true);
            String appCachePath = CJPayHostInfo.applicationContext.getDir("cache", Context.MODE_PRIVATE).getPath();
            mWebView.getSettings().setAppCachePath(appCachePath);

            // 1024 * 1024 * 8 = 8,388,608 bytes, an 8 MiB cap on the application cache.
            mWebView.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        mWebView.setVerticalScrollBarEnabled(true);

        // Appends " CJPay/" plus the SDK version to the default user agent, so the page can
        // identify requests coming from this screen.
        mWebView.getSettings().setUserAgentString(mWebView.getSettings().getUserAgentString() + " CJPay/" + CJPayBasicUtils.getRealVersion());

        mLoadingView = (CJPayLoadingView) ZeusTransformUtils.preCheckCast(rootView.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_loading_view,"id","cj_pay_loading_view")), CJPayLoadingView.class, "jaldalix.plugin.union");
        mLoadingErrorLayout = (RelativeLayout) ZeusTransformUtils.preCheckCast(rootView.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_loading_error_layout,"id","cj_pay_loading_error_layout")), RelativeLayout.class, "jaldalix.plugin.union");
        mLoadingErrorIconLayout = (FrameLayout) ZeusTransformUtils.preCheckCast(rootView.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_error_icon_layout,"id","cj_pay_error_icon_layout")), FrameLayout.class, "jaldalix.plugin.union");
        CJPayStyleUtils.updateViewByButtonColor(mLoadingErrorIconLayout);
        mErrorTip = (TextView) ZeusTransformUtils.preCheckCast(rootView.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_error_tip,"id","cj_pay_error_tip")), TextView.class, "jaldalix.plugin.union");
        mReconnectBtn = (TextView) ZeusTransformUtils.preCheckCast(rootView.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_reconnect_btn,"id","cj_pay_reconnect_btn")), TextView.class, "jaldalix.plugin.union");
        // The reconnect button is enabled with style value 22 here; its click handler disables it
        // and the error views re-enable it after a delay.
        CJPayStyleUtils.setViewEnable(mReconnectBtn, true, true, 22);

        // The WebView stays invisible until onPageFinished confirms a good load, so a half-loaded
        // or failed page is never seen.
        mWebView.setVisibility(View.INVISIBLE);
        if (CJPayBasicUtils.isNetworkAvailable(CJPayHostInfo.applicationContext)) {
            initWebView();
        } else {
            showNoNetView();
        }
    }

    @Override
    public void initData() {
        // Plays the entrance animation only if setShowWithAnimation(true) was called before this
        // point.
        inOrOutWithAnimation(mIsInOrOutWithAnimation, true);
    }

    @Override
    public void initViews(View rootView, Bundle savedInstanceState) {
        // Without a next button the WebView container's margins are zeroed, presumably to reclaim
        // the space the layout reserves for the button.
        if (!mIsShowNextBtn) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ZeusTransformUtils.preCheckCast(mLayoutWebview.getLayoutParams(), RelativeLayout.LayoutParams.class, "jaldalix.plugin.union");
            layoutParams.setMargins(0, 0, 0, 0);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only the transition back to visible needs handling; showing again is done without
        // animation.
        if (hidden) {
            return;
        }
        inOrOutWithAnimation(false, true);
    }

    @Override
    public void initActions(View rootView) {
        mBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back presses are ignored when the fragment has no activity or while the base
                // class's getIsQueryConnecting reports true.
                if (HostPartUtils.getFragmentActivity(VerifyAgreementDetailFragment.this, "jaldalix.plugin.union") == null || getIsQueryConnecting()) {
                    return;
                }
                HostPartUtils.getFragmentActivity(VerifyAgreementDetailFragment.this, "jaldalix.plugin.union").onBackPressed();
            }
        });

        mReconnectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled immediately so repeated taps don't start overlapping loads;
                // showEmptyView or showNoNetView enable it again 300 ms after the error layout is
                // shown.
                CJPayStyleUtils.setViewEnable(mReconnectBtn, false, true, 22);
                if (CJPayBasicUtils.isNetworkAvailable(CJPayHostInfo.applicationContext)) {
                    initWebView();
                } else {
                    showNoNetView();
                }
            }
        });

        mNextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tells the supplementary sign service's callback that the next button was
                // pressed, passing 1; nothing happens if the service or its callback is not
                // available.
                ICJPaySupplementarySignService supplementarySignService = (ICJPaySupplementarySignService) ZeusTransformUtils.preCheckCast(CJPayServiceManager.getInstance().getIService(ICJPaySupplementarySignService.class), ICJPaySupplementarySignService.class, "jaldalix.plugin.union");
                if (supplementarySignService != null && supplementarySignService.getCallBack() != null) {
                    supplementarySignService.getCallBack().onFragmentNextBtnClick(1);
                }
            }
        });
    }

    @Override
    public void inOrOutWithAnimation(boolean isWithAnimation, final boolean isShow) {
        if (HostPartUtils.getFragmentActivity(VerifyAgreementDetailFragment.this, "jaldalix.plugin.union") == null) {
            return;
        }
        if (isWithAnimation) {
            mRootView.post(new Runnable() {
                @Override
                public void run() {
                    // The activity is checked again inside the posted task because it may have
                    // finished between posting and running.
                    if (HostPartUtils.getFragmentActivity(VerifyAgreementDetailFragment.this, "jaldalix.plugin.union") == null || HostPartUtils.getFragmentActivity(VerifyAgreementDetailFragment.this, "jaldalix.plugin.union").isFinishing()) {
                        return;
                    }
                    CJPayBasicUtils.upAndDownAnimation(mRootView, isShow, HostPartUtils.getFragmentActivity(VerifyAgreementDetailFragment.this, "jaldalix.plugin.union"), null);
                }
            });
        } else {
            if (isShow) {
                mRootView.setVisibility(View.VISIBLE);
            } else {
                mRootView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The WebView is null if onResume runs before bindViews; its timers and JavaScript are
        // resumed only after the fragment itself resumes.
        if (mWebView != null) {
            mWebView.onResume();
        }
    }

    @Override
    public void onPause() {
        // The WebView is paused before the fragment so page activity stops first.
        if (mWebView != null) {
            mWebView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mWebView != null) {
            // The WebView is removed from its parent before being destroyed, as WebView.destroy
            // expects a detached view; loading, JavaScript and history are stopped or cleared
            // first.
            ViewParent viewParent = mWebView.getParent();
            if (viewParent != null) {
                ((ViewGroup) ZeusTransformUtils.preCheckCast(viewParent, ViewGroup.class, "jaldalix.plugin.union")).removeView(mWebView);
            }
            mWebView.stopLoading();
            mWebView.getSettings().setJavaScriptEnabled(false);
            mWebView.clearHistory();
            mWebView.clearView();
            mWebView.removeAllViews();
            mWebView.destroy();
        }
    }

    /**
     * Starts or restarts a load: clears the failure flag, hides the page and error layout, shows
     * the loading view, installs the client and loads the URL. Called from bindViews and from the
     * reconnect button.
     */
    private void initWebView() {
        mIsMainFrameLoadFailed = false;
        mWebView.setVisibility(View.INVISIBLE);
        dismissAllAbnormalViews();
        showLoadingView();
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // A page whose main frame failed stays behind the error view.
                if (mIsMainFrameLoadFailed) {
                    return;
                }
                // Network is checked again because onPageFinished also fires for pages that did
                // not really load; without network the no-network view replaces the page.
                if (CJPayBasicUtils.isNetworkAvailable(CJPayHostInfo.applicationContext)) {
                    dismissAllAbnormalViews();
                    mWebView.setVisibility(View.VISIBLE);
                    // The next button is re-enabled on each successful load and shown only when
                    // the owner asked for it.
                    mNextBtn.setEnabled(true);
                    if (mIsShowNextBtn) {
                        mNextBtn.setVisibility(View.VISIBLE);
                    } else {
                        mNextBtn.setVisibility(View.GONE);
                    }
                } else {
                    showNoNetView();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                if (CJPayBasicUtils.isNetworkAvailable(CJPayHostInfo.applicationContext)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        return;
                    }
                    // On older versions any reported error shows the load-failed view, since the
                    // main frame cannot be distinguished here.
                    showEmptyView();
                } else {
                    showNoNetView();
                }
            }

            @TargetApi(23)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // The request is wrapped through ZeusTransformUtils before use, and the wrapped
                // object is what is passed on to the superclass.
                WebResourceRequest wrappedRequest = (WebResourceRequest) ZeusTransformUtils.wrapperContextForParams(request, WebResourceRequest.class, "jaldalix.plugin.union");
                super.onReceivedError(view, wrappedRequest, error);
                if (CJPayBasicUtils.isNetworkAvailable(CJPayHostInfo.applicationContext)) {
                    if (wrappedRequest.isForMainFrame()) {
                        showEmptyView();
                    }
                } else {
                    showNoNetView();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    // Non-http links are handed to the system
                    if (!url.startsWith("http:") && !url.startsWith("https:")) {
                        // For example a "tel:" link becomes a view intent for that URI; clearing
                        // the component and selector leaves the choice of handler to the system's
                        // intent resolution.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                            intent.setSelector(null);
                        }
                        ZeusTransformUtils.startActivity(VerifyAgreementDetailFragment.this, intent, "jaldalix.plugin.union");
                        return true;
                    }
                } catch (Exception e) {
                    // Any exception while parsing or launching, including a null url, returns
                    // false and lets the WebView handle the URL itself.
                    return false;
                }
                view.loadUrl(url);
                return true;
            }
        });

        // An empty url is passed, so the header map never contains a Referer here.
        Map<String, String> headerParams = getHeaderParams(CJPayHostInfo.applicationContext, "");
        // With an empty or null mUrl nothing is loaded and the loading view stays on screen.
        if (!TextUtils.isEmpty(mUrl)) {
            String fullUrl;
            if (mUrl.contains("?")) {
                fullUrl = mUrl + "&tp_aid=" + CJPayHostInfo.aid + "&tp_lang=zh-Hans";
            } else {
                fullUrl = mUrl + "?tp_aid=" + CJPayHostInfo.aid + "&tp_lang=zh-Hans";
            }
            if (headerParams != null) {
                mWebView.loadUrl(fullUrl, headerParams);
            } else {
                mWebView.loadUrl(fullUrl);
            }
        }
    }

    /**
     * Builds the extra request headers sent with the agreement page; the result is a new map on
     * each call and is never null.
     */
    static public Map<String, String> getHeaderParams(Context context, String url) {
        Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        Map<String, String> header = new HashMap<>();
        header.put("TTCJ-Pay-Channel", "1.2");
        // The device info header is one semicolon-separated string of key=value pairs: app name,
        // app version, the SDK level, os=android, the OS release and the device model.
        header.put("TTCJ-Pay-DeviceInfo", "app_name=" + CJPayBasicUtils.getAppName(wrappedContext) + ";app_version=" + CJPayBasicUtils.getAppVersionName(wrappedContext) + ";sdk_version=" + Build.VERSION.SDK + ";os=android;os_version=" + Build.VERSION.RELEASE + ";device=" + Build.MODEL);
        // A Referer header is added only for a non-empty url.
        if (!TextUtils.isEmpty(url)) {
            header.put("Referer", url);
        }
        return header;
    }

    /**
     * Hides both the loading view and the error layout; used before a new load and after a
     * successful one.
     */
    private void dismissAllAbnormalViews() {
        if (mLoadingView != null) {
            mLoadingView.hide();
        }

        if (mLoadingErrorLayout != null) {
            mLoadingErrorLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the loading spinner while making sure the error layout from a previous failure is
     * gone.
     */
    private void showLoadingView() {
        if (mLoadingView != null) {
            mLoadingView.show();
        }

        if (mLoadingErrorLayout != null) {
            mLoadingErrorLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Marks the main frame as failed so a later onPageFinished leaves the error layout in place,
     * then shows the load-failed message.
     */
    private void showEmptyView() {
        mIsMainFrameLoadFailed = true;
        if (mLoadingView != null) {
            mLoadingView.hide();
        }

        if (mLoadingErrorLayout != null) {
            mLoadingErrorLayout.setVisibility(View.VISIBLE);
            mErrorTip.setText(ZeusTransformUtils.getResources(this, "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.cj_pay_loading_failed,"string","cj_pay_loading_failed")));
            if (mReconnectBtn != null) {
                // The reconnect button is re-enabled 300 ms later rather than at once, and only if
                // the activity still exists and is not finishing.
                mReconnectBtn.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (HostPartUtils.getFragmentActivity(VerifyAgreementDetailFragment.this, "jaldalix.plugin.union") == null || HostPartUtils.getFragmentActivity(VerifyAgreementDetailFragment.this, "jaldalix.plugin.union").isFinishing()) {
                            return;
                        }
                        CJPayStyleUtils.setViewEnable(mReconnectBtn, true, true, 22);
                    }
                }, 300);
            }
        }
    }

    /**
     * Shows the network-error message; unlike showEmptyView it does not set
     * mIsMainFrameLoadFailed, so onPageFinished decides by checking the network again.
     */
    private void showNoNetView() {
        if (mLoadingView != null) {
            mLoadingView.hide();
        }

        if (mLoadingErrorLayout != null) {
            mLoadingErrorLayout.setVisibility(View.VISIBLE);
            mErrorTip.setText(ZeusTransformUtils.getResources(this, "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.cj_pay_network_error,"string","cj_pay_network_error")));
            if (mReconnectBtn != null) {
                // Same delayed re-enable of the reconnect button as in showEmptyView, guarded
                // against a finished or missing activity.
                mReconnectBtn.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (HostPartUtils.getFragmentActivity(VerifyAgreementDetailFragment.this, "jaldalix.plugin.union") == null || HostPartUtils.getFragmentActivity(VerifyAgreementDetailFragment.this, "jaldalix.plugin.union").isFinishing()) {
                            return;
                        }
                        CJPayStyleUtils.setViewEnable(mReconnectBtn, true, true, 22);
                    }
                }, 300);
            }
        }
    }

}
