/*
 * Holds shared string keys for web view options, one display title, and the integer codes used for
 * page orientation.
 */
package com.bytedance.ttgame.tob.optional.union.webview.api;

public class WebViewConfig {
    /**
     * This is a title text, not an option key like the other strings.
     */
    public static final String PAY_CENTER_TITLE = "支付中心";
    public static final String HIDE_TITLE_BAR = "hide_title_bar";
    public static final String HIDE_NAV_BAR = "hide_nav_bar";
    public static final String ORIENTATION = "orientation";
    public static final String LIVE_PAY = "live_pay";
    public static final String ENTER_FROM = "enter_from";
    /**
     * Has the same value as ORIENTATION, so both names read and write one key.
     */
    public static final String WEB_ORIENTATION = "orientation";
    public static final String STATUS_FONT_COLOR = "status_font_color";
    public static final String LOADING_BGCOLOR = "loading_bgcolor";

    //////系统（默认）
    public static final int ORIENTATION_SYSTEM = 0;
    //////横屏
    public static final int ORIENTATION_LANDSCAPE = 1;
    //////竖屏
    public static final int ORIENTATION_PORTRAIT = 2;

}
