/*
 * Shows an agreement page in an embedded WebView, framed by a title bar, a loading indicator, an
 * error layout with a reconnect button and an optional next button. setAgreementInfo supplies the
 * URL and title, and fragment arguments choose the back icon, whether the next button appears and
 * whether the fragment enters with an animation. bindViews configures the WebView and either
 * starts a load or shows the no-network view. From there the WebViewClient moves the screen
 * between the loading, error and content states, and mIsLoadError stops a failed load from later
 * being shown as finished. The next button reports to the supplementary-sign service callback, and
 * the lifecycle overrides pause, resume and tear down the WebView.
 */
package com.android.ttcjpaysdk.thirdparty.supplementarysign.fragment;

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
import com.android.ttcjpaysdk.thirdparty.base.CJPayBaseFragment;
import com.android.ttcjpaysdk.thirdparty.supplementarysign.utils.CJPaySSParamsBuildUtils;
import com.android.ttcjpaysdk.thirdparty.utils.CJPayStyleUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.HostPartUtils;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.plugin.union.R;

import java.util.Map;

public class CJPaySSAgreementDetailFragment extends CJPayBaseFragment {
    private CJPayLoadingView mLoadingView;
    private RelativeLayout mLoadingErrorLayout;
    private FrameLayout mLoadingErrorIconLayout;
    private TextView mErrorTip;
    private TextView mReconnectBtn;
    private TextView mTitleView;
    private ImageView mBackView;
    private String mTitle;
    private RelativeLayout mRootView;
    private CJPayCustomButton mNextBtn;
    /**
     * Only stored and returned through the overridden getter and setter; nothing in this class
     * reads it.
     */
    private volatile boolean mIsQueryConnecting = false;
    private String mUrl;
    /**
     * Set by showEmptyView and cleared at the start of initWebView, so onPageFinished can tell
     * that the current load already failed and leave the error layout in place.
     */
    private volatile boolean mIsLoadError = false;
    private WebView mWebView;
    private RelativeLayout mLayoutWebview;
    /**
     * Filled from arguments in getArgumentsParams; initData passes it to inOrOutWithAnimation to
     * choose between an animated entry and a plain visibility change.
     */
    private volatile boolean mIsInOrOutWithAnimation = false;
    private volatile boolean mIsShowNextBtn = true;//是否显示下一步按钮
    private volatile boolean mIsBackBtnCloseStyle = false;//返回按钮是否使用关闭样式

    /**
     * Static hook consulted by PatchProxy at the top of most methods; each anonymous class below
     * declares its own copy.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public int getContentViewLayoutId() {
        // When PatchProxy.proxy returns a result, that value replaces the normal body, and methods
        // without a return value simply exit early; the same guard opens most methods here.
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "2d0c1ac8ede294a983858eb84f2e2cae");
        if (patchProxyResult != null) {
            return ((Integer) (patchProxyResult.result)).intValue();
        }
        return ZeusTransformUtils.mapRes(R.layout.cj_pay_fragment_ss_agreement_detail_layout, "layout", "cj_pay_fragment_ss_agreement_detail_layout");
    }

    @Override
    public void bindViews(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, "b142feff81bb00653bba9efcef433b2f") != null) {
            return;
        }
        // Must run first, because the back icon chosen just below depends on mIsBackBtnCloseStyle
        // read from the arguments.
        getArgumentsParams();

        mRootView = (RelativeLayout) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_ss_agreement_detail_root_view, "id", "cj_pay_ss_agreement_detail_root_view")), RelativeLayout.class, "jaldalix.plugin.union");

        // init title
        mBackView = (ImageView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_back_view, "id", "cj_pay_back_view")), ImageView.class, "jaldalix.plugin.union");
        // A close icon when the argument asks for the close style, otherwise a left arrow.
        mBackView.setImageResource(mIsBackBtnCloseStyle ? ZeusTransformUtils.mapRes(R.drawable.cj_pay_icon_titlebar_left_close, "drawable", "cj_pay_icon_titlebar_left_close") : ZeusTransformUtils.mapRes(R.drawable.cj_pay_icon_titlebar_left_arrow, "drawable", "cj_pay_icon_titlebar_left_arrow"));

        mTitleView = (TextView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_middle_title, "id", "cj_pay_middle_title")), TextView.class, "jaldalix.plugin.union");
        // An empty or null title leaves whatever text the layout provides.
        if (!TextUtils.isEmpty(mTitle)) {
            mTitleView.setText(mTitle);
        }

        // init next btn
        mNextBtn = (CJPayCustomButton) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_ss_agreement_detail_next_btn, "id", "cj_pay_ss_agreement_detail_next_btn")), CJPayCustomButton.class, "jaldalix.plugin.union");
        mNextBtn.setEnabled(true);
        // Kept hidden until onPageFinished decides, so the button never shows over a page that has
        // not loaded.
        mNextBtn.setVisibility(View.GONE);

        // init webview
        mWebView = (WebView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_ss_agreement_webview, "id", "cj_pay_ss_agreement_webview")), WebView.class, "jaldalix.plugin.union");
        mLayoutWebview = (RelativeLayout) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_ss_agreement_webview_layout, "id", "cj_pay_ss_agreement_webview_layout")), RelativeLayout.class, "jaldalix.plugin.union");
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDefaultTextEncodingName("UTF-8");
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        // File access is off, so the page cannot load local files, while DOM storage and the
        // database stay enabled for the page's scripts.
        mWebView.getSettings().setAllowFileAccess(false);
        mWebView.getSettings().setDatabaseEnabled(true);
        // The database path is a private "database" directory under the application context,
        // created by getDir if it does not exist.
        String dbPath = ((Context)ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union").getApplicationContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union")).getDir("database", Context.MODE_PRIVATE).getPath();
        mWebView.getSettings().setDatabasePath(dbPath);
        mWebView.getSettings().setAppCacheEnabled(true);
        String appCachePath = ((Context)ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union").getApplicationContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union")).getDir("cache", Context.MODE_PRIVATE).getPath();
        mWebView.getSettings().setAppCachePath(appCachePath);
        // The app cache is capped at 8 * 1024 * 1024 = 8,388,608 bytes, that is 8 MB, stored in
        // the private "cache" directory.
        mWebView.getSettings().setAppCacheMaxSize(8 * 1024 * 1024);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Mixed-content mode only exists from Lollipop on; compatibility mode lets an HTTPS
            // page load some HTTP subresources.
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        mWebView.setVerticalScrollBarEnabled(true);
        // Appends " CJPay/" and the real version to the default user agent, so the server can
        // recognise requests coming from this view.
        mWebView.getSettings().setUserAgentString(mWebView.getSettings().getUserAgentString() + " CJPay/" + CJPayBasicUtils.getRealVersion());

        // init loading view
        mLoadingView = (CJPayLoadingView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_loading_view, "id", "cj_pay_loading_view")), CJPayLoadingView.class, "jaldalix.plugin.union");

        // init loading error layout
        mLoadingErrorLayout = (RelativeLayout) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_loading_error_layout, "id", "cj_pay_loading_error_layout")), RelativeLayout.class, "jaldalix.plugin.union");
        mLoadingErrorIconLayout = (FrameLayout) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_error_icon_layout, "id", "cj_pay_error_icon_layout")), FrameLayout.class, "jaldalix.plugin.union");
        // Tints the error icon container with the configured button color.
        CJPayStyleUtils.updateViewByButtonColor(mLoadingErrorIconLayout);
        mErrorTip = (TextView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_error_tip, "id", "cj_pay_error_tip")), TextView.class, "jaldalix.plugin.union");
        mReconnectBtn = (TextView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_reconnect_btn, "id", "cj_pay_reconnect_btn")), TextView.class, "jaldalix.plugin.union");
        // Starts the reconnect button enabled; it is disabled on tap and re-enabled 300 ms after
        // an error view is shown again.
        CJPayStyleUtils.setViewEnable(mReconnectBtn, true, true, 22);

        // The WebView stays invisible until a page finishes without error, so neither a blank page
        // nor a half-loaded one is shown.
        mWebView.setVisibility(View.INVISIBLE);
        // With no network, no load is attempted; the user retries through the reconnect button.
        if (CJPayBasicUtils.isNetworkAvailable(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"))) {
            initWebView();
        } else {
            showNoNetView();
        }
    }

    @Override
    public void initData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "64566d59ce869a1fd2880a24c6946448") != null) {
            return;
        }
        // First show of the fragment: animated or immediate, depending on the argument read in
        // bindViews.
        inOrOutWithAnimation(mIsInOrOutWithAnimation, true);
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "e69ea3760fab4be96ef8e316281594f2") != null) {
            return;
        }
        // Relies on mLayoutWebview having been bound in bindViews before this runs.
        if (!mIsShowNextBtn) {
            //不显示下一步按钮时webview铺满，不留边距
            ((RelativeLayout.LayoutParams) ZeusTransformUtils.preCheckCast(mLayoutWebview.getLayoutParams(), RelativeLayout.LayoutParams.class, "jaldalix.plugin.union")).setMargins(0, 0, 0, 0);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (PatchProxy.proxy(new Object[]{hidden ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, "def9fad206cee1145af6a7e98c6df497") != null) {
            return;
        }
        super.onHiddenChanged(hidden);
        if (hidden) {
            return;
        }
        // When the fragment becomes visible again, the root is shown at once with no animation;
        // hiding needs no action here.
        inOrOutWithAnimation(false, true);
    }

    @Override
    public void initActions(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, "ad509c02675a0e034f0c45bd03bec033") != null) {
            return;
        }
        mBackView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, "1741586041d7b4dbe2247eb015f66983") != null) {
                    return;
                }
                // The activity lookup is repeated before use, so a detached fragment ignores the
                // tap instead of failing.
                if (HostPartUtils.getFragmentActivity(CJPaySSAgreementDetailFragment.this, "jaldalix.plugin.union") != null) {
                    HostPartUtils.getFragmentActivity(CJPaySSAgreementDetailFragment.this, "jaldalix.plugin.union").onBackPressed();
                }
            }
        });

        mReconnectBtn.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, "186ce09d8d899ed89af5023995d3666a") != null) {
                    return;
                }
                // Disabled first so repeated taps do not start overlapping loads; showEmptyView or
                // showNoNetView re-enables it after a delay if the retry fails again.
                CJPayStyleUtils.setViewEnable(mReconnectBtn, false, true, 22);
                if (CJPayBasicUtils.isNetworkAvailable(HostPartUtils.getFragmentActivity(CJPaySSAgreementDetailFragment.this, "jaldalix.plugin.union"))) {
                    initWebView();
                } else {
                    showNoNetView();
                }
            }
        });

        mNextBtn.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, "0c353bf52ee854718ea752f1103bb3e7") != null) {
                    return;
                }
                // The service may be missing or have no callback, in which case the tap does
                // nothing; otherwise the callback receives 1 from this fragment.
                ICJPaySupplementarySignService supplementarySignService = ((ICJPaySupplementarySignService) ZeusTransformUtils.preCheckCast(CJPayServiceManager.getInstance().getIService(ICJPaySupplementarySignService.class), ICJPaySupplementarySignService.class, "jaldalix.plugin.union"));
                if (supplementarySignService != null && supplementarySignService.getCallBack() != null) {
                    supplementarySignService.getCallBack().onFragmentNextBtnClick(1);
                }
            }
        });
    }

    @Override
    public void inOrOutWithAnimation(final boolean isAnimation, final boolean isShow) {
        if (PatchProxy.proxy(new Object[]{isAnimation ? (byte) 1 : (byte) 0, isShow ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, "5fb37487aa2043d0b8844b64a9e70a09") != null) {
            return;
        }
        // Without an activity there is nothing to animate against, so the call is ignored.
        if (HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") == null) {
            return;
        }
        if (isAnimation) {
            // The animation is posted to the root view's message queue instead of running inline,
            // so it starts after the UI work already pending.
            mRootView.post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "6f953941d2dc9369fd61ede40d2faab8") != null) {
                        return;
                    }
                    CJPayBasicUtils.upAndDownAnimation(mRootView, isShow, HostPartUtils.getFragmentActivity(CJPaySSAgreementDetailFragment.this, "jaldalix.plugin.union"), null);
                }
            });
        } else {
            // Without animation the root view is simply made visible or gone.
            if (isShow) {
                mRootView.setVisibility(View.VISIBLE);
            } else {
                mRootView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "cbdaf47b99922fd7acb0d4bc35c83dff") != null) {
            return;
        }
        super.onResume();
        // The null check covers calls that come before bindViews has assigned the WebView.
        if (mWebView != null) {
            mWebView.onResume();
        }
    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "c6cee055f55a556c3b27b386895dde4e") != null) {
            return;
        }
        // The WebView is paused before the super call, the reverse of onResume, so it stops its
        // work before the fragment finishes pausing.
        if (mWebView != null) {
            mWebView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "b9fec2041704fb394b8f293ff26da7f3") != null) {
            return;
        }
        super.onDestroy();
        if (mWebView != null) {
            // The WebView is detached from its parent first, then loading stops, scripts are
            // turned off, history and views are cleared, and destroy is called last, after which
            // the WebView must not be used.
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

    private void initWebView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "f63a9aaafed2126cefb5ea00caa4d8ce") != null) {
            return;
        }
        // Hidden again for a retry, so content from an earlier attempt is not visible while the
        // loading view shows.
        mWebView.setVisibility(View.INVISIBLE);
        dismissAllAbnormalViews();
        showLoadingView();
        // Reset before the new load, otherwise an error from an earlier attempt would make
        // onPageFinished ignore a later success.
        mIsLoadError = false;

        // A new client is installed on each attempt; each callback checks the network again, so a
        // failure is shown as either the no-network view or the generic load-failed view.
        mWebView.setWebViewClient(new WebViewClient() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onPageFinished(WebView view, String url) {
                if (PatchProxy.proxy(new Object[]{view, url}, this, changeQuickRedirect, false, "6bc146398bd6ce3bbb89ccce97e90aeb") != null) {
                    return;
                }
                super.onPageFinished(view, url);
                // A failed load still triggers onPageFinished; returning here keeps the error
                // layout instead of revealing a broken page.
                if (mIsLoadError) {
                    return;
                }
                // Network is checked again because the page may have finished while the connection
                // dropped.
                if (CJPayBasicUtils.isNetworkAvailable(HostPartUtils.getFragmentActivity(CJPaySSAgreementDetailFragment.this, "jaldalix.plugin.union"))) {
                    dismissAllAbnormalViews();
                    mWebView.setVisibility(View.VISIBLE);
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
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{view, url}, this, changeQuickRedirect, false, "f5060aaf2013dacdb8978e230f594a69");
                if (patchProxyResult != null) {
                    return ((Boolean) (patchProxyResult.result)).booleanValue();
                }
                try {
                    // Schemes other than http and https are handed to the system as a VIEW intent;
                    // the BROWSABLE category and the cleared component and selector limit the
                    // match to activities that accept browsable links.
                    if (!(url.startsWith("http:") || url.startsWith("https:"))) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        intent.setSelector(null);
                        ZeusTransformUtils.startActivity(CJPaySSAgreementDetailFragment.this, intent, "jaldalix.plugin.union");
                        return true;
                    }
                } catch (Exception e) {
                    return false;
                }
                // http and https links are loaded inside this same WebView, and returning true
                // tells the WebView the navigation was handled here.
                view.loadUrl(url);
                return true;
            }

            // The request-based error callback is the one Android delivers from Marshmallow on;
            // subresource failures are ignored and only a main-frame failure shows the error view.
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                if (PatchProxy.proxy(new Object[]{view, request, error}, this, changeQuickRedirect, false, "cf1bd7db3493f980de2e2734a57412ea") != null) {
                    return;
                }
                // The request is wrapped first, and that wrapped request is what the super call
                // and the main-frame check below receive.
                request = (WebResourceRequest) ZeusTransformUtils.wrapperContextForParams(request, WebResourceRequest.class, "jaldalix.plugin.union");
                super.onReceivedError(view, request, error);
                if (CJPayBasicUtils.isNetworkAvailable(HostPartUtils.getFragmentActivity(CJPaySSAgreementDetailFragment.this, "jaldalix.plugin.union"))) {
                    if (request.isForMainFrame()) {
                        showEmptyView();
                    }
                } else {
                    showNoNetView();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description,
                                        String failingUrl) {
                if (PatchProxy.proxy(new Object[]{view, new Integer(errorCode), description, failingUrl}, this, changeQuickRedirect, false, "45657b8819f9d8b07cc5116209830e81") != null) {
                    return;
                }
                super.onReceivedError(view, errorCode, description, failingUrl);
                if (CJPayBasicUtils.isNetworkAvailable(HostPartUtils.getFragmentActivity(CJPaySSAgreementDetailFragment.this, "jaldalix.plugin.union"))) {
                    // From Marshmallow on, errors are handled by the request-based overload above,
                    // so this legacy path returns early and the error view is not shown twice.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        return;
                    }
                    showEmptyView();
                } else {
                    showNoNetView();
                }
            }
        });

        // Header parameters are built with an empty string as the second argument; when they are
        // null the page is loaded without extra headers.
        Map<String, String> header = CJPaySSParamsBuildUtils.getHeaderParams(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), "");
        // With an empty URL nothing is loaded, and the loading view shown above stays visible.
        if (!TextUtils.isEmpty(mUrl)) {
            String loadUrl = mUrl;
            // The host aid and language are appended as query parameters: a URL with no "?" gets
            // "?tp_aid=<aid>&tp_lang=zh-Hans", and one that already has a query gets the same pair
            // joined with "&".
            if (mUrl.contains("?")) {
                loadUrl += "&tp_aid=" + CJPayHostInfo.aid + "&tp_lang=zh-Hans";
            } else {
                loadUrl += "?tp_aid=" + CJPayHostInfo.aid + "&tp_lang=zh-Hans";
            }
            if (header != null) {
                mWebView.loadUrl(loadUrl, header);
            } else {
                mWebView.loadUrl(loadUrl);
            }
        }
    }

    /**
     * Hides both the loading view and the error layout, leaving whatever the caller shows next;
     * the null checks let it run before every view is bound.
     */
    private void dismissAllAbnormalViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "5bd32071f56362ae9fbefd9db317909a") != null) {
            return;
        }
        if (mLoadingView != null) {
            mLoadingView.hide();
        }

        if (mLoadingErrorLayout != null) {
            mLoadingErrorLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows only the spinner; the error layout is hidden so the two states never overlap.
     */
    private void showLoadingView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "2071affe3e5debbabc0fecdeee04d146") != null) {
            return;
        }
        if (mLoadingView != null) {
            mLoadingView.show();
        }

        if (mLoadingErrorLayout != null) {
            mLoadingErrorLayout.setVisibility(View.GONE);
        }
    }

    private void showEmptyView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "88e5eb00910ace47b108eaf06c80e5b0") != null) {
            return;
        }
        // The flag is set before any view changes, so an onPageFinished arriving for this failed
        // load returns early.
        mIsLoadError = true;
        if (mLoadingView != null) {
            mLoadingView.hide();
        }

        if (mLoadingErrorLayout != null) {
            mLoadingErrorLayout.setVisibility(View.VISIBLE);
            // The tip reads as a load failure, as opposed to the network-error text used by
            // showNoNetView.
            mErrorTip.setText(ZeusTransformUtils.getResources(this, "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.cj_pay_loading_failed, "string", "cj_pay_loading_failed")));
            //延迟300ms后恢复重连按钮可点击态
            if (mReconnectBtn != null) {
                // Re-enabling waits 300 ms, and the runnable first checks that the activity still
                // exists and is not finishing before touching the button.
                mReconnectBtn.postDelayed(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "32536eead1bec7581daa64ffba346454") != null) {
                            return;
                        }
                        if (HostPartUtils.getFragmentActivity(CJPaySSAgreementDetailFragment.this, "jaldalix.plugin.union") != null && !HostPartUtils.getFragmentActivity(CJPaySSAgreementDetailFragment.this, "jaldalix.plugin.union").isFinishing()) {
                            CJPayStyleUtils.setViewEnable(mReconnectBtn, true, true, 22);
                        }
                    }
                }, 300);
            }
        }
    }

    /**
     * Same layout as showEmptyView but with the network-error text, and mIsLoadError is left
     * unchanged.
     */
    private void showNoNetView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "bb0bf22498bc77aabff7eab80804bfec") != null) {
            return;
        }
        if (mLoadingView != null) {
            mLoadingView.hide();
        }

        if (mLoadingErrorLayout != null) {
            mLoadingErrorLayout.setVisibility(View.VISIBLE);
            mErrorTip.setText(ZeusTransformUtils.getResources(this, "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.cj_pay_network_error, "string", "cj_pay_network_error")));
            //延迟300ms后恢复重连按钮可点击态
            if (mReconnectBtn != null) {
                mReconnectBtn.postDelayed(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "66a5681e6c5f5b854f01edd74a4d2987") != null) {
                            return;
                        }
                        // The delayed callback may run after the activity is gone, so it checks
                        // first and skips the re-enable in that case.
                        if (HostPartUtils.getFragmentActivity(CJPaySSAgreementDetailFragment.this, "jaldalix.plugin.union") != null && !HostPartUtils.getFragmentActivity(CJPaySSAgreementDetailFragment.this, "jaldalix.plugin.union").isFinishing()) {
                            CJPayStyleUtils.setViewEnable(mReconnectBtn, true, true, 22);
                        }
                    }
                }, 300);
            }
        }
    }

    /**
     * Must be called before the views are bound: bindViews reads the title and initWebView reads
     * the URL, and neither is read again afterwards.
     */
    public void setAgreementInfo(String url, String title) {
        mUrl = url;
        mTitle = title;
    }

    @Override
    public boolean getIsQueryConnecting() {
        return mIsQueryConnecting;
    }

    @Override
    public void setIsQueryConnecting(boolean isQueryConnecting) {
        mIsQueryConnecting = isQueryConnecting;
    }

    private void getArgumentsParams() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "a6af99b3a66c8477bd663a7ed98960ea") != null) {
            return;
        }
        // Without arguments the field defaults stay in place: no animation, next button shown,
        // arrow-style back icon.
        if (getArguments() != null) {
            mIsInOrOutWithAnimation = getArguments().getBoolean("ss_param_is_show_with_animation", false);
            // The next button defaults to shown, and the same default applies when arguments exist
            // but lack this key.
            mIsShowNextBtn = getArguments().getBoolean("ss_param_is_show_next_btn", true);
            mIsBackBtnCloseStyle = getArguments().getBoolean("ss_param_is_back_close", false);
        }
    }
}
