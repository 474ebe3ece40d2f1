package com.android.ttcjpaysdk.base.h5;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.ttcjpaysdk.base.CJPayCallBackCenter;
import com.android.ttcjpaysdk.base.CJPayHostInfo;
import com.android.ttcjpaysdk.base.eventbus.BaseEvent;
import com.android.ttcjpaysdk.base.eventbus.EventManager;
import com.android.ttcjpaysdk.base.eventbus.Observer;
import com.android.ttcjpaysdk.base.framework.BaseActivity;
import com.android.ttcjpaysdk.base.framework.event.CJPayFinishAllH5Event;
import com.android.ttcjpaysdk.base.framework.event.CJPayQuickBindCardCallbackEvent;
import com.android.ttcjpaysdk.base.h5.bean.CJWebviewInfoBean;
import com.android.ttcjpaysdk.base.h5.jsb.CJJSBModule;
import com.android.ttcjpaysdk.base.h5.scheme.CJPayH5Scheme;
import com.android.ttcjpaysdk.base.h5.view.CJJSBModuleView;
import com.android.ttcjpaysdk.base.h5.view.CJSchemeView;
import com.android.ttcjpaysdk.base.service.bean.H5ParamBuilder;
import com.android.ttcjpaysdk.ttcjpayapi.IH5PayCallback;
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayResult;

import fennovio.optional.union.BridgeHost;
import fennovio.optional.union.JsBridgeManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The payment SDK's H5 page: a web view whose CJPay JS bridge (CJJSBModule) reaches native. A
 * cash desk page (or one opened with a callback id) ends its payment when it closes: the result
 * the page set, else cancel, goes to the observer and to the callback.
 */
public class CJPayH5Activity extends BaseActivity implements CJJSBModuleView, CJSchemeView {
    private static final String EXTRA_URL = "link";
    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_SHOW_TITLE = "show_title";
    private static final String EXTRA_HOST_INFO = "host_info";
    private static final String EXTRA_ORDER_INFO = "order_info";
    private static final String EXTRA_CALLBACK_ID = "callback_id";
    private static final String EXTRA_ENTER_FROM = "enter_from";
    private static final String EXTRA_DISABLE_HISTORY = "disable_h5_history";
    private static final String EXTRA_CASH_DESK = "is_cash_desk";
    private static final String EXTRA_HIDE_WEBVIEW = "hide_webview";
    /** The return URL the quick-bind pages give a one-step sign order (with their query added). */
    private static final String QUICK_BIND_RETURN_URL = "https://onekeysigncard/cardbind/quickbind/notify";

    public String mEnterFrom;
    public BridgeHost mReqWxPayCallbackContext;
    private BridgeHost hostAppCallbackContext;

    private WebView webView;
    private TextView titleView;
    private ProgressBar loadingView;
    private CJJSBModule jsbModule;
    private CJPayH5Scheme h5Scheme;
    private CJPayHostInfo hostInfo;
    private String url;
    private String pageId = "";
    private String prefetchDataKey;
    private int callbackId = -1;
    private boolean isCashDesk;
    private boolean disableH5History;
    private boolean blockNativeBack;
    private boolean ended;
    /** The center's last result when this page opened: an earlier payment's, not this page's. */
    private TTCJPayResult lastResultAtOpen;

    private final Observer finishObserver = new Observer() {
        @Override
        public Class<? extends BaseEvent>[] listEvents() {
            return new Class[]{CJPayFinishAllH5Event.class};
        }

        @Override
        public void onEvent(BaseEvent event) {
            finish();
        }
    };

    /** The intent that opens the page builder describes. */
    public static Intent getIntent(H5ParamBuilder builder) {
        Context context = builder.getContext();
        Intent intent = new Intent(context, CJPayH5Activity.class);
        String link = builder.getUrl();
        if (!TextUtils.isEmpty(link) && builder.getExtendParams() != null) {
            android.net.Uri.Builder uri = android.net.Uri.parse(link).buildUpon();
            for (Map.Entry<String, String> entry : builder.getExtendParams().entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    uri.appendQueryParameter(entry.getKey(), entry.getValue());
                }
            }
            link = uri.build().toString();
        }
        intent.putExtra(EXTRA_URL, link);
        intent.putExtra(EXTRA_TITLE, builder.getTitle());
        intent.putExtra(EXTRA_SHOW_TITLE, builder.getShowTitle());
        intent.putExtra(EXTRA_CALLBACK_ID, builder.getCallbackId());
        intent.putExtra(EXTRA_ENTER_FROM, builder.getEnterFrom());
        intent.putExtra(EXTRA_DISABLE_HISTORY, builder.getDisableH5History());
        intent.putExtra(EXTRA_HIDE_WEBVIEW, builder.getHideWebView());
        if (builder.getHostInfo() != null) {
            intent.putExtra(EXTRA_HOST_INFO, builder.getHostInfo().toString());
        }
        if (builder.getOrderInfo() != null) {
            intent.putExtra(EXTRA_ORDER_INFO, builder.getOrderInfo().toString());
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    /** The intent of a cash desk page: it ends the payment when it closes. */
    public static Intent getCashDeskIntent(H5ParamBuilder builder) {
        return getIntent(builder).putExtra(EXTRA_CASH_DESK, true);
    }

    @Override
    public int getLayout() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        url = intent.getStringExtra(EXTRA_URL);
        mEnterFrom = intent.getStringExtra(EXTRA_ENTER_FROM);
        callbackId = intent.getIntExtra(EXTRA_CALLBACK_ID, -1);
        isCashDesk = intent.getBooleanExtra(EXTRA_CASH_DESK, false);
        lastResultAtOpen = CJPayCallBackCenter.getInstance().getLastResult();
        disableH5History = intent.getBooleanExtra(EXTRA_DISABLE_HISTORY, false);
        hostInfo = CJPayHostInfo.toBean(parse(intent.getStringExtra(EXTRA_HOST_INFO)));
        setContentView(buildViews(intent));

        if (JsBridgeManager.INSTANCE.getStringCallback() == null) {
            JsBridgeManager.INSTANCE.setStringCallback(new CJPayJsBridgeAuthenticator());
        }
        jsbModule = new CJJSBModule(this, this);
        JsBridgeManager.INSTANCE.delegateJavaScriptInterface(webView, null);
        JsBridgeManager.INSTANCE.bindModuleToWebView(jsbModule, webView);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String link) {
                if (link != null && link.startsWith(QUICK_BIND_RETURN_URL)) {
                    // The bank's one-step sign page sends the holder back to the return URL the
                    // sign order named: the card pages query the sign result.
                    EventManager.INSTANCE.notify(new CJPayQuickBindCardCallbackEvent());
                    finish();
                    return true;
                }
                return JsBridgeManager.INSTANCE.delegateMessage(view, link, null);
            }

            @Override
            public void onPageFinished(WebView view, String link) {
                hideLoadingView();
            }
        });
        h5Scheme = new CJPayH5Scheme.Builder().setContext(this).setSchemeView(this)
                .setHostInfo(CJPayHostInfo.toJson(hostInfo)).create();
        CJPayH5ActivityStack.addActivity(this);
        EventManager.INSTANCE.register(finishObserver);
        if (CJWebviewInfoBean.isScheme(url)) {
            h5Scheme.handleScheme(schemeIntent(new CJWebviewInfoBean(android.net.Uri.parse(url))));
        } else {
            load(url, intent.getStringExtra(EXTRA_ORDER_INFO));
        }
    }

    private View buildViews(Intent intent) {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(this);
        titleView.setText(intent.getStringExtra(EXTRA_TITLE));
        titleView.setVisibility(intent.getBooleanExtra(EXTRA_SHOW_TITLE, true) && !TextUtils.isEmpty(titleView.getText()) ? View.VISIBLE : View.GONE);
        root.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        FrameLayout content = new FrameLayout(this);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setVisibility(intent.getBooleanExtra(EXTRA_HIDE_WEBVIEW, false) ? View.INVISIBLE : View.VISIBLE);
        content.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        loadingView = new ProgressBar(this);
        content.addView(loadingView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        return root;
    }

    /** Loads the page; a cash desk page gets the order's fields as query params. */
    private void load(String link, String orderInfo) {
        if (TextUtils.isEmpty(link)) {
            return;
        }
        showLoadingView();
        android.net.Uri.Builder uri = android.net.Uri.parse(link).buildUpon();
        JSONObject order = parse(orderInfo);
        java.util.Iterator<String> keys = order.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            uri.appendQueryParameter(key, order.optString(key));
        }
        webView.loadUrl(uri.build().toString());
    }

    private static JSONObject parse(String json) {
        try {
            return TextUtils.isEmpty(json) ? new JSONObject() : new JSONObject(json);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    private Intent schemeIntent(CJWebviewInfoBean bean) {
        return new Intent().putExtra("isScheme", true).putExtra("webviewInfo", bean);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        h5Scheme.handleScheme(intent);
    }

    @Override
    public void onBackPressed() {
        if (blockNativeBack) {
            return;
        }
        if (!disableH5History && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        EventManager.INSTANCE.unregister(finishObserver);
        if (jsbModule != null) {
            JsBridgeManager.INSTANCE.unbindModuleFromWebView(jsbModule, webView);
            jsbModule.release();
        }
        endPayment();
        super.onDestroy();
    }

    /** Hands a cash desk's result (cancel when the page set none) to the observer and the callback. */
    private void endPayment() {
        if (ended || (!isCashDesk && callbackId < 0)) {
            return;
        }
        ended = true;
        CJPayCallBackCenter center = CJPayCallBackCenter.getInstance();
        TTCJPayResult last = center.getLastResult() != lastResultAtOpen ? center.getLastResult() : null;
        TTCJPayResult result = center.getPayResult() != null ? center.getPayResult() : last;
        if (result == null) {
            center.setResultCode(TTCJPayResult.PAY_RESULT_CANCEL);
            result = center.getPayResult();
        }
        // Taken first: the observer may release the center, and its pending callbacks with it.
        IH5PayCallback callback = callbackId < 0 ? null : center.getCallbackById(callbackId);
        center.notifyPayResult();
        if (callback != null) {
            callback.onResult(result.getCode(), "");
        }
    }

    public void setAllowCapture(boolean allow) {
        if (allow) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    public void setDisableH5History(boolean disable) {
        this.disableH5History = disable;
    }

    public void setHostAppCallbackContext(BridgeHost bridgeHost) {
        this.hostAppCallbackContext = bridgeHost;
    }

    public void setPrefetchDataKey(String key) {
        this.prefetchDataKey = key;
    }

    public String getUrl() {
        String current = webView == null ? null : webView.getUrl();
        return current == null ? url : current;
    }

    public String getPageId() {
        return pageId;
    }

    @Override
    public boolean isSupportScheme(String scheme) {
        return CJWebviewInfoBean.isScheme(scheme);
    }

    @Override
    public void updateWebviewInfo(String id) {
        pageId = id == null ? "" : id;
    }

    @Override
    public String getAppId() {
        return hostInfo == null ? "" : hostInfo.appId;
    }

    @Override
    public String getMerchantId() {
        return hostInfo == null ? "" : hostInfo.merchantId;
    }

    @Override
    public void sendPageStatus(int type, String action, String param) {
        if (type != 0) {
            hideLoadingView();
        }
    }

    @Override
    public void updateWebViewVisibility() {
        webView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onExecuteCloseCallback(String callback) {
    }

    @Override
    public void executeBackBlock(String title, String context, int policy, String confirm, String cancel, String animation) {
        blockNativeBack = policy != 0;
    }

    @Override
    public Map<String, String> updateWebviewTitle(String title, String subTitle) {
        Map<String, String> result = new HashMap<>();
        if (title == null) {
            result.put("code", "1");
            result.put("message", "no title");
            return result;
        }
        titleView.setText(title);
        result.put("code", "0");
        result.put("message", "");
        return result;
    }

    @Override
    public void setBlockNativeBack() {
        blockNativeBack = true;
    }

    @Override
    public void disableHistory() {
        disableH5History = true;
    }

    @Override
    public void hideLoadingView() {
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void showLoadingView() {
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void loginFailure(BridgeHost bridgeHost) {
        finish();
    }

    @Override
    public void openPageByscheme(CJWebviewInfoBean webviewInfoBean) {
        new CJPayH5Scheme.Builder().setContext(this).setWebviewInfoBean(webviewInfoBean)
                .setHostInfo(CJPayHostInfo.toJson(hostInfo)).create().openH5ByScheme();
    }

    @Override
    public void closeWebView(int animatedType) {
        finish();
        if (animatedType == 0) {
            overridePendingTransition(0, 0);
        }
    }

    @Override
    public void upateSwitchDragback(int switchDragback) {
    }

    @Override
    public void closeWebviews(List<String> pageNames) {
        CJPayH5ActivityStack.batchRemoveActivity(pageNames);
    }

    @Override
    public CJPayHostInfo getHostInfo() {
        return hostInfo;
    }

    @Override
    public Intent getViewOpenIntent(CJWebviewInfoBean webviewInfoBean, CJPayHostInfo info) {
        Intent intent = getIntent(new H5ParamBuilder().setContext(this).setUrl(webviewInfoBean.url)
                .setTitle(webviewInfoBean.title).setShowTitle(!"1".equals(webviewInfoBean.hideTitleBar))
                .setHostInfo(CJPayHostInfo.toJson(info)).setHostBackUrl(webviewInfoBean.hostBackUrl));
        return intent.putExtra("webviewInfo", webviewInfoBean);
    }

    @Override
    public void updateModalViewH5(CJWebviewInfoBean webviewInfoBean) {
        updateNormalViewH5(webviewInfoBean);
    }

    @Override
    public void updateNormalViewH5(CJWebviewInfoBean webviewInfoBean) {
        if (!TextUtils.isEmpty(webviewInfoBean.title)) {
            titleView.setText(webviewInfoBean.title);
        }
        titleView.setVisibility("1".equals(webviewInfoBean.hideTitleBar) ? View.GONE : View.VISIBLE);
        load(webviewInfoBean.url, null);
    }
}
