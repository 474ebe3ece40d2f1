/*
 * Shows an agreement page in a WebView inside a paged fragment and lets the user confirm it with a
 * next-step button. The host sets the URL and title with setAgreementInfo, and options such as
 * height, back icon style, button visibility and entry animation arrive through the arguments
 * bundle. bindViews configures the WebView and either starts a load or shows the no-network view;
 * initData and initViews then apply the animation and button layout. A WebViewClient installed on
 * every load moves the screen between the loading, error and page states, sharing the mIsLoadError
 * flag with the error views.
 */
package com.android.ttcjpaysdk.thirdparty.agreement.fragment;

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
import com.android.ttcjpaysdk.thirdparty.agreement.activity.CJPayAgreementActivity;
import com.android.ttcjpaysdk.thirdparty.base.CJPayBaseFragment;
import com.android.ttcjpaysdk.thirdparty.utils.CJPayStyleUtils;

import jaldalix.plugin.union.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 协议详情Fragment
 */
public class CJPayAgreementDetailFragment extends CJPayBaseFragment {

    /**
     * Argument keys this class reads from getArguments() to set height, back behaviour, the
     * next-step button and the entry animation.
     */
    public static final String PARAM_HEIGHT = "param_height";
    public static final String PARAM_IS_BACK_CLOSE = "param_is_back_close";
    public static final String PARAM_SHOW_NEXT_BTN = "param_show_next_btn";
    public static final String PARAM_SHOW_WITH_ANIMATION = "params_show_with_animation";
    public static final String PARAM_SOURCE = "param_source";

    /**
     * Only stored and returned through the query-connecting overrides; nothing in this class reads
     * it.
     */
    private volatile boolean mIsQueryConnecting = false;
    /**
     * Set from the arguments in bindViews and consumed by initData as the isIn flag, so initData
     * relies on bindViews having run first.
     */
    private volatile boolean mIsInOrOutWithAnimation = false;
    /**
     * True keeps the default close icon and up/down animation; false switches to an arrow icon and
     * right-side slide.
     */
    private volatile boolean mIsBackClose = true;

    /**
     * Filled only by setAgreementInfo, so that call must come before bindViews for the title to
     * appear and before initWebView for anything to load.
     */
    private String mUrl;
    private String mTitle;

    private RelativeLayout mRootView;
    private ImageView mBackView;
    private TextView mTitleView;

    private CJPayCustomButton mNextBtn;
    private FrameLayout mLayoutNext;
    /**
     * Stays false until initData reads it, with true as the default when the argument is absent.
     */
    private boolean mShowNextBtn;

    /**
     * Zero or a negative value leaves the layout's own height untouched.
     */
    private int mHeight = 0;
    private RelativeLayout mLayoutWebview;

    private WebView mWebView;
    /**
     * Reset at the start of every load and set by showEmptyView, so onPageFinished does not reveal
     * a page whose main frame failed.
     */
    private boolean mIsLoadError = false;

    //loading
    private CJPayLoadingView mLoadingView;
    private RelativeLayout mLoadingErrorLayout;
    private TextView mErrorTip;
    private TextView mReconnectBtn;
    private FrameLayout mLoadingErrorIconLayout;

    @Override
    public int getContentViewLayoutId() {
        return R.layout.cj_pay_fragment_bdpay_agreement_detail_layout;
    }

    @Override
    public void bindViews(View contentView) {
        if (getArguments() != null) {
            mHeight = getArguments().getInt(PARAM_HEIGHT, 0);
            mIsBackClose = getArguments().getBoolean(PARAM_IS_BACK_CLOSE, true);
        }
        mRootView = contentView.findViewById(R.id.cj_pay_agreement_detail_root_view);
        // Writes into the existing layout params directly; a height of 600 makes the root view 600
        // px tall.
        if (mHeight > 0) {
            mRootView.getLayoutParams().height = mHeight;
        }
        mBackView = contentView.findViewById(R.id.cj_pay_back_view);
        if (mIsBackClose) {
            mBackView.setImageResource(R.drawable.cj_pay_icon_titlebar_left_close);
        } else {
            mBackView.setImageResource(R.drawable.cj_pay_icon_titlebar_left_arrow);
        }
        mTitleView = contentView.findViewById(R.id.cj_pay_middle_title);
        if (!TextUtils.isEmpty(mTitle)) {
            mTitleView.setText(mTitle);
        }
        // The button is enabled but hidden here; onPageFinished decides whether it becomes visible
        // once the page has loaded.
        mNextBtn = contentView.findViewById(R.id.cj_pay_agreement_detail_next_btn);
        mLayoutNext = contentView.findViewById(R.id.layout_next_step);
        mNextBtn.setEnabled(true);
        mNextBtn.setVisibility(View.GONE);

        mWebView = contentView.findViewById(R.id.cj_pay_webview);
        mLayoutWebview = contentView.findViewById(R.id.cj_pay_webview_layout);

        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDefaultTextEncodingName("UTF-8");
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        mWebView.getSettings().setAllowFileAccess(true);
        mWebView.getSettings().setDatabaseEnabled(true);

        Context context = getActivity().getApplicationContext();
        String databaseDir = context.getDir("database", Context.MODE_PRIVATE).getPath();
        mWebView.getSettings().setDatabasePath(databaseDir);

        mWebView.getSettings().setAppCacheEnabled(true);
        String cacheDir = context.getDir("cache", Context.MODE_PRIVATE).getPath();
        mWebView.getSettings().setAppCachePath(cacheDir);
        // 8 * 1024 * 1024 = 8,388,608 bytes of app cache.
        mWebView.getSettings().setAppCacheMaxSize(8 * 1024 * 1024);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Mixed-content mode exists only from Lollipop onward, so older devices keep their
            // default behaviour.
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        mWebView.setVerticalScrollBarEnabled(true);

        // Appends a pay-SDK version token to the stock user agent so pages can tell they run
        // inside this container.
        mWebView.getSettings().setUserAgentString(mWebView.getSettings().getUserAgentString() + " CJPay/" + CJPayBasicUtils.getRealVersion());

        //loading
        mLoadingView = contentView.findViewById(R.id.cj_pay_loading_view);
        mLoadingErrorLayout = contentView.findViewById(R.id.cj_pay_loading_error_layout);
        mLoadingErrorIconLayout = contentView.findViewById(R.id.cj_pay_error_icon_layout);
        CJPayStyleUtils.updateViewByButtonColor(mLoadingErrorIconLayout);
        mErrorTip = contentView.findViewById(R.id.cj_pay_error_tip);
        mReconnectBtn = contentView.findViewById(R.id.cj_pay_reconnect_btn);
        CJPayStyleUtils.setViewEnable(mReconnectBtn, true, true, 22);

        // Kept invisible until onPageFinished, so a half-rendered or failed page never shows; the
        // network check chooses between a load and the no-network view.
        mWebView.setVisibility(View.INVISIBLE);
        if (CJPayBasicUtils.isNetworkAvailable(getActivity())) {
            initWebView();
        } else {
            showNoNetView();
        }

        mIsInOrOutWithAnimation = getArguments().getBoolean(PARAM_SHOW_WITH_ANIMATION, false);
    }

    @Override
    public void initData() {
        // With the argument false this takes the isIn=false, isAnimation=true branch, which only
        // re-initialises the status bar and makes the root visible.
        inOrOutWithAnimation(mIsInOrOutWithAnimation, true);
        if (getArguments() != null) {
            mShowNextBtn = getArguments().getBoolean(PARAM_SHOW_NEXT_BTN, true);
        }
    }

    @Override
    public void initViews(View contentView, Bundle saveInstanceState) {
        // Without the next-step button the WebView drops the margins reserved for it and fills the
        // area.
        if (!mShowNextBtn) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mLayoutWebview.getLayoutParams();
            params.setMargins(0, 0, 0, 0);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            return;
        }
        // On becoming visible again the root is shown and the status bar re-initialised; no slide
        // animation plays.
        inOrOutWithAnimation(false, true);
    }

    @Override
    public void initActions(View contentView) {
        // Back is delegated to the activity so the host decides whether to pop this page or close.
        mBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });

        mReconnectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled at once to block repeated taps; the error views re-enable it 300 ms
                // after they reappear, while a successful load leaves it hidden with the error
                // layout.
                CJPayStyleUtils.setViewEnable(mReconnectBtn, false, true, 22);
                if (CJPayBasicUtils.isNetworkAvailable(getActivity())) {
                    initWebView();
                } else {
                    showNoNetView();
                }
            }
        });

        mNextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    // Only the agreement activity can record consent; in any other host the tap
                    // does nothing.
                    if (getActivity() instanceof CJPayAgreementActivity) {
                        ((CJPayAgreementActivity) getActivity()).finishWithAgreementAgreed();
                    }
                }
            }
        });

    }

    @Override
    public void inOrOutWithAnimation(boolean isIn, boolean isAnimation) {
        // isIn picks the enter animation by back style; otherwise isAnimation true shows the root
        // and false hides it.
        if (getActivity() != null) {
            if (isIn) {
                if (mIsBackClose) {
                    CJPayBasicUtils.upAndDownAnimation(mRootView, isAnimation, getActivity(), null);
                } else {
                    CJPayBasicUtils.rightInAndRightOutAnimation(mRootView, isAnimation, getActivity(), null);
                }
            } else {
                if (isAnimation) {
                    CJPayBasicUtils.initStatusBar(getActivity());
                    mRootView.setVisibility(View.VISIBLE);
                } else {
                    mRootView.setVisibility(View.GONE);
                }
            }
        }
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
        // The WebView is paused before the base class so page timers and media stop while the
        // fragment is still attached.
        if (mWebView != null) {
            mWebView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mWebView != null) {
            // Detached from its parent before destroy, since destroy is only meant for a WebView
            // no longer in a view hierarchy.
            ViewParent parent = mWebView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(mWebView);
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
     * Resets the error flag and switches to the loading view before installing a fresh client and
     * starting the load; the reconnect button reuses this same path.
     */
    private void initWebView() {
        mWebView.setVisibility(View.INVISIBLE);
        mIsLoadError = false;
        dismissAllAbnormalViews();
        showLoadingView();

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // A main-frame error seen earlier keeps the error view and leaves the button
                // hidden.
                if (mIsLoadError) {
                    return;
                }
                // The network is checked again on finish because a page can finish loading from an
                // error while offline.
                if (CJPayBasicUtils.isNetworkAvailable(getActivity())) {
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
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // On API 23 and later the request-based overload below handles failures, so with
                // network this one returns to avoid judging the same error twice or reacting to
                // subresource errors.
                if (CJPayBasicUtils.isNetworkAvailable(getActivity())) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        return;
                    }
                    showEmptyView();
                } else {
                    showNoNetView();
                }
            }

            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                if (CJPayBasicUtils.isNetworkAvailable(getActivity())) {
                    // Failed images or scripts are ignored; only a failed main document switches
                    // to the empty view.
                    if (request.isForMainFrame()) {
                        showEmptyView();
                    }
                } else {
                    showNoNetView();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    // A link whose scheme is neither http nor https, such as mailto:, goes to a
                    // browsable VIEW intent with component and selector cleared; if that throws,
                    // for example with no matching activity, false lets the WebView handle it.
                    if (!url.startsWith("http:") && !url.startsWith("https:")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        intent.setSelector(null);
                        startActivity(intent);
                        return true;
                    }
                } catch (Exception e) {
                    return false;
                }
                // Web links stay inside this WebView instead of opening a browser.
                view.loadUrl(url);
                return true;
            }
        });

        // An empty referer means no Referer header is added.
        Map<String, String> headers = getHeaderParams(getActivity(), "");
        if (!TextUtils.isEmpty(mUrl)) {
            String url;
            // For "page?x=1" this gives "page?x=1&tp_aid=<aid>&tp_lang=zh-Hans"; for "page" it
            // gives "page?tp_aid=<aid>&tp_lang=zh-Hans".
            if (mUrl.contains("?")) {
                url = mUrl + "&tp_aid=" + CJPayHostInfo.aid + "&tp_lang=zh-Hans";
            } else {
                url = mUrl + "?tp_aid=" + CJPayHostInfo.aid + "&tp_lang=zh-Hans";
            }
            if (headers != null) {
                mWebView.loadUrl(url, headers);
            } else {
                mWebView.loadUrl(url);
            }
        }
    }

    /**
     * Hides both the spinner and the error layout; used right before a load starts and once a page
     * is ready.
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
     * Shows the spinner and hides any earlier error so a retry starts from a clean loading state.
     */
    private void showLoadingView() {
        if (mLoadingView != null) {
            mLoadingView.show();
        }

        if (mLoadingErrorLayout != null) {
            mLoadingErrorLayout.setVisibility(View.GONE);
        }
    }

    private void showEmptyView() {
        // Setting the flag first stops a later onPageFinished from making the WebView visible over
        // the error.
        mIsLoadError = true;
        if (mLoadingView != null) {
            mLoadingView.hide();
        }

        if (mLoadingErrorLayout != null) {
            mLoadingErrorLayout.setVisibility(View.VISIBLE);
            mErrorTip.setText(getResources().getString(R.string.cj_pay_loading_failed));
            if (mReconnectBtn != null) {
                // The 300 ms delay keeps a retry tap from firing again at once; it re-enables only
                // while the activity is still running.
                mReconnectBtn.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            CJPayStyleUtils.setViewEnable(mReconnectBtn, true, true, 22);
                        }
                    }
                }, 300);
            }
        }
    }

    /**
     * Same layout as showEmptyView but with the network-error text, and it leaves mIsLoadError
     * alone, so onPageFinished still rechecks the network.
     */
    private void showNoNetView() {
        if (mLoadingView != null) {
            mLoadingView.hide();
        }

        if (mLoadingErrorLayout != null) {
            mLoadingErrorLayout.setVisibility(View.VISIBLE);
            mErrorTip.setText(getResources().getString(R.string.cj_pay_network_error));
            if (mReconnectBtn != null) {
                mReconnectBtn.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            CJPayStyleUtils.setViewEnable(mReconnectBtn, true, true, 22);
                        }
                    }
                }, 300);
            }
        }
    }

    /**
     * Stores values only; bindViews reads the title and initWebView the URL, so later calls have
     * no effect on an open page.
     */
    public void setAgreementInfo(String url, String title) {
        this.mUrl = url;
        this.mTitle = title;
    }

    @Override
    public void setIsQueryConnecting(boolean isQueryConnecting) {
        mIsQueryConnecting = isQueryConnecting;
    }

    @Override
    public boolean getIsQueryConnecting() {
        return mIsQueryConnecting;
    }

    @Override
    public String getSource() {
        // Fixed source label returned to the base class, independent of the source argument key.
        return "绑卡";
    }

    /**
     * 页面额外Header
     */
    public static Map<String, String> getHeaderParams(Context context, String referer) {
        // Builds a new map each call with a channel value and a semicolon-joined device
        // description of app name, app version, OS API level, OS release and device model; Referer
        // is added only when non-empty.
        Map<String, String> header = new HashMap<>();
        header.put("TTCJ-Pay-Channel", "1.2");
        header.put("TTCJ-Pay-DeviceInfo", "app_name=" + CJPayBasicUtils.getAppName(context)
                + ";app_version=" + CJPayBasicUtils.getAppVersionName(context)
                + ";sdk_version=" + Build.VERSION.SDK
                + ";os=android;os_version=" + Build.VERSION.RELEASE
                + ";device=" + Build.MODEL);
        if (!TextUtils.isEmpty(referer)) {
            header.put("Referer", referer);
        }
        return header;
    }

}
