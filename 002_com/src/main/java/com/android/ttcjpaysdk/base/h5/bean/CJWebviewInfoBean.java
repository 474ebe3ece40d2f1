package com.android.ttcjpaysdk.base.h5.bean;

import android.net.Uri;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.Map;

/**
 * How a payment H5 page is shown: its url and title bar, status bar and colours, and for a modal
 * page its animation and height. Made by a page itself or read from a CJPay scheme
 * (sslocal://cjpay/webview?url=... for a normal page, sslocal://cjpay/modalwebview?url=... for a
 * modal one), whose extra params go onto the url.
 */
public class CJWebviewInfoBean implements Serializable {
    public static final String SCHEME = "sslocal";
    public static final String HOST = "cjpay";
    public static final String PATH_NORMAL = "/webview";
    public static final String PATH_MODAL = "/modalwebview";

    public String url = "";
    public String title = "";
    public String hideStatusBar = "0";
    public String backgroundColor = "";
    public String statusBarTextStyle = "";
    public String backButtonColor = "";
    public String backButtonIcon = "";
    public String titleTextColor = "";
    public String titleBarBgColor = "";
    public String hideTitleBar = "0";
    public String hostBackUrl = "";
    public int canvasMode;
    public int showLoading;
    public int enableAnimation;
    public int fullPage;
    public int callbackId = -1;
    public boolean isNeedTransparant;
    public boolean isFromBanner;
    private boolean modal;

    public CJWebviewInfoBean() {
    }

    public CJWebviewInfoBean(Uri scheme) {
        this(scheme, null);
    }

    public CJWebviewInfoBean(Uri scheme, Map<String, String> extendParams) {
        modal = PATH_MODAL.equals(scheme.getPath());
        url = valueOf(scheme, "url", "");
        title = valueOf(scheme, "title", title);
        hideStatusBar = valueOf(scheme, "hide_status_bar", hideStatusBar);
        backgroundColor = valueOf(scheme, "background_color", backgroundColor);
        statusBarTextStyle = valueOf(scheme, "status_bar_text_style", statusBarTextStyle);
        backButtonColor = valueOf(scheme, "back_button_color", backButtonColor);
        backButtonIcon = valueOf(scheme, "back_button_icon", backButtonIcon);
        titleTextColor = valueOf(scheme, "title_text_color", titleTextColor);
        titleBarBgColor = valueOf(scheme, "title_bar_bg_color", titleBarBgColor);
        hideTitleBar = valueOf(scheme, "hide_title_bar", hideTitleBar);
        hostBackUrl = valueOf(scheme, "host_back_url", hostBackUrl);
        canvasMode = intOf(scheme, "canvas_mode");
        showLoading = intOf(scheme, "show_loading");
        enableAnimation = intOf(scheme, "enable_animation");
        fullPage = intOf(scheme, "fullpage");
        isNeedTransparant = modal;
        if (extendParams != null && !TextUtils.isEmpty(url)) {
            Uri.Builder builder = Uri.parse(url).buildUpon();
            for (Map.Entry<String, String> entry : extendParams.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    builder.appendQueryParameter(entry.getKey(), entry.getValue());
                }
            }
            url = builder.build().toString();
        }
    }

    /** Whether a url is a CJPay page scheme this bean reads. */
    public static boolean isScheme(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        return SCHEME.equals(uri.getScheme()) && HOST.equals(uri.getHost())
                && (PATH_NORMAL.equals(uri.getPath()) || PATH_MODAL.equals(uri.getPath()));
    }

    public boolean isModalView() {
        return modal;
    }

    private static String valueOf(Uri uri, String key, String fallback) {
        String value = uri.getQueryParameter(key);
        return TextUtils.isEmpty(value) ? fallback : value;
    }

    private static int intOf(Uri uri, String key) {
        try {
            return Integer.parseInt(uri.getQueryParameter(key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
