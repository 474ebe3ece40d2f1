/*
 * Chooses one of three pay themes (light, dark, lark) for an activity and a matching status bar
 * style, and exposes theme settings parsed from the settings entry "new_cjpay_theme_info".
 * applyStyle, setStatusBar and adjustStatusBarMode each walk the same priority chain. The chain
 * tries the host's inheritTheme, then the app's default night mode when isFollowSystemTheme is
 * set, then the parsed ThemeInfo, then fallbacks. setTheme records the chosen type per activity
 * class in a map that isThemeLight later reads, so isThemeLight reports light only after setTheme
 * has run for that class. The parsed ThemeInfo is cached on the singleton after its first
 * successful load.
 */
package com.android.ttcjpaysdk.base.theme;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.android.ttcjpaysdk.base.CJPayHostInfo;
import com.android.ttcjpaysdk.base.settings.CJPaySettingsManager;
import com.android.ttcjpaysdk.base.statusbar.CJPayImmersedStatusBarUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.android.support.v7.app.AppCompatDelegate;
import jaldalix.plugin.union.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CJPayThemeManager {
    /**
     * These three strings are the only theme types the branch chains and setTheme recognise,
     * compared case-sensitively with equals.
     */
    public static final String THEME_TYPE_DARK = "dark";
    public static final String THEME_TYPE_LARK = "lark";
    public static final String THEME_TYPE_LIGHT = "light";
    /**
     * Passed to the PatchProxy.proxy call at the top of each method except the constructor; when
     * the proxy returns a result, the method returns that result (or just returns, if void)
     * instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Built-in URL paths that isSupportMultipleThemeForH5 accepts whether or not settings supply a
     * path list; matching is exact on the path, so a trailing slash or extra segment does not
     * match.
     */
    public static List<String> defaultMultipleThemeForH5Paths = new ArrayList<String>() {
        {
            add("/usercenter/paymng");
            add("/usercenter/member/info");
            add("/cardbind/personal/info");
            add("/usercenter/paymng/mobilepass");
            add("/usercenter/cards");
            add("/usercenter/cards/detail");
            add("/usercenter/help/walletFaq");
            add("/activity/protocol/usercenter/help/protocol");
            add("/activity/protocol/year");
            add("/activity/protocol/account");
            add("/activity/protocol/cancelAccount");
            add("/activity/protocol/privacy");
            add("/activity/protocol/psbc");
            add("/activity/protocol/quickpay");
            add("/activity/protocol/auth");
            add("/activity/protocol/CMB");
            add("/activity/protocol/hzAccount");
            add("/activity/protocol/sms");
            add("/cashdesk_withdraw");
            add("/cashdesk_withdraw/error");
            add("/cashdesk_withdraw/orderStatus");
            add("/cashdesk_withdraw/alipaybind");
            add("/cashdesk_withdraw/faq");
            add("/cashdesk_withdraw/recordList");
            add("/usercenter/balance/detail");
            add("/usercenter/balance/list");
            add("/usercenter/paymng/protocol");
            add("/cashdesk_withdraw/balance");
            add("/usercenter/bindphone/relationInfo");
            add("/usercenter/home");
            add("/usercenter/balance/list");
            add("/usercenter/balance/detail");
            add("/usercenter/member");
            add("/usercenter/cards");
            add("/usercenter/cards/detail");
            add("/usercenter/paymng");
            add("/finance_union_passport");
            add("/usercenter/bindphone/confirmIdentity");
            add("/cashdesk/balance_recharge");
            add("/withdraw/faq");
        }
    };

    //单例
    public static CJPayThemeManager instance;

    /**
     * Maps an activity's class name to the theme type setTheme last applied; because it is keyed
     * by class, all instances of one activity class share an entry and the latest call wins. Only
     * isThemeLight reads it.
     */
    private HashMap<String,String> mThemeMap = new HashMap<>();
    private CJPayThemeManager() {
    }

    public static CJPayThemeManager getInstance() {
        // Lazy singleton with a double check: the unsynchronized null test skips the lock once the
        // instance exists, and the second test inside the lock keeps two racing threads from both
        // constructing one.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "541f9c2c4146945fa19dce093be58165");
        if (result != null) {
            return (CJPayThemeManager) result.result;
        }
        if (instance == null) {
            synchronized (CJPayThemeManager.class) {
                if (instance == null) {
                    instance = new CJPayThemeManager();
                }
            }
        }
        return instance;
    }

    // 主题优先级：宿主指定的inheritTheme > 跟随系统主题 > settings下发的主题配置 > 默认值
    public void applyStyle(Activity activity, boolean delayConfig, boolean isSwipe) {
        // A non-null proxy result means a patch handled the call, so none of the theme logic below
        // runs.
        if (PatchProxy.proxy(new Object[]{activity, new Byte(delayConfig ? (byte) 1 : (byte) 0), new Byte(isSwipe ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "9f698ce4a85053933bc101230614d3fd") != null) {
            return;
        }
        // All later calls use the object ZeusTransformUtils returns for the plugin package, not
        // the raw argument.
        activity = (Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union");
        // With delayConfig false, the host and settings sources are ignored and the final else
        // forces light.
        if (delayConfig) {
            String inheritTheme = CJPayHostInfo.inheritTheme;
            // A non-empty inheritTheme wins over every other source; only "light" and "dark" are
            // recognised, and any other value, "lark" included, falls back to light.
            if (!TextUtils.isEmpty(inheritTheme)) {
                if ("light".equals(inheritTheme)) { // Sets the fixed theme as light.  设置固定主题为light
                    setTheme(activity, THEME_TYPE_LIGHT, isSwipe);
                } else if ("dark".equals(inheritTheme)) { // Sets the fixed theme as dark.  设置固定主题为dark
                    setTheme(activity, THEME_TYPE_DARK, isSwipe);
                } else { // default
                    setTheme(activity, THEME_TYPE_LIGHT, isSwipe);
                }
            } else {
                // isFollowSystemTheme is consulted only when inheritTheme is empty.
                if (CJPayHostInfo.isFollowSystemTheme) { // follow the system theme
                    // getDefaultNightMode is the app-wide default set through AppCompatDelegate,
                    // not the current configuration; any mode other than YES or NO, such as
                    // MODE_NIGHT_FOLLOW_SYSTEM, ends in light.
                    if (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES) { // Switches to dark mode.  切换至Dark模式
                        setTheme(activity, THEME_TYPE_DARK, isSwipe);
                    } else if (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_NO) { // Switches to light mode.  切换至Light模式
                        setTheme(activity, THEME_TYPE_LIGHT, isSwipe);
                    } else { // default
                        setTheme(activity, THEME_TYPE_LIGHT, isSwipe);
                    }
                } else { // Obtains the theme configuration based on localSettings.  根据localSettings获取主题配置
                    // Settings are used only when the host neither fixes a theme nor follows the
                    // system; an empty or unknown theme_type gives light.
                    ThemeInfo themeInfo = getThemeInfo();
                    if (themeInfo != null) {
                        String themeType = themeInfo.themeType;
                        if (THEME_TYPE_LIGHT.equals(themeType)) {
                            setTheme(activity, THEME_TYPE_LIGHT, isSwipe);
                        } else if (THEME_TYPE_DARK.equals(themeType)) {
                            setTheme(activity, THEME_TYPE_DARK, isSwipe);
                        } else if (THEME_TYPE_LARK.equals(themeType)) {
                            setTheme(activity, THEME_TYPE_LARK, isSwipe);
                        } else { // default
                            setTheme(activity, THEME_TYPE_LIGHT, isSwipe);
                        }
                    } else if (isDouYin()) { //抖音方案黑底白字，其它黑白
                        setTheme(activity, THEME_TYPE_DARK, isSwipe);
                    } else {
                        setTheme(activity, THEME_TYPE_LIGHT, isSwipe);
                    }
                }
            }
        } else { // 否则一律强制白底黑字
            setTheme(activity, THEME_TYPE_LIGHT, isSwipe);
        }
    }

    /**
     * Applies the style for the theme and swipe variant, then records the type under the
     * activity's class name; an unrecognised type behaves as light. A style set through
     * activity.setTheme affects only views inflated afterwards, so when this runs relative to
     * setContentView matters.
     */
    private void setTheme(Activity activity, String themeType, boolean isSwipe) {
        if (PatchProxy.proxy(new Object[]{activity, themeType, new Byte(isSwipe ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "2883ea0ace75d4f4d89b70927e35340e") != null) {
            return;
        }
        activity = (Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union");
        switch (themeType) {
            case THEME_TYPE_LIGHT:
                if (isSwipe) {
                    // Each mapRes call pairs an R id with its resource type and name; keep all
                    // three in step when renaming a style.
                    activity.setTheme(ZeusTransformUtils.mapRes(R.style.CJ_Pay_Swipe_Theme_Light,"style","CJ_Pay_Swipe_Theme_Light"));
                } else {
                    activity.setTheme(ZeusTransformUtils.mapRes(R.style.CJ_Pay_Theme_Light,"style","CJ_Pay_Theme_Light"));
                }
                // Recorded after setTheme so that isThemeLight can answer for this activity class
                // later.
                mThemeMap.put(activity.getClass().getName(), THEME_TYPE_LIGHT);
                break;
            case THEME_TYPE_LARK:
                if (isSwipe) {
                    activity.setTheme(ZeusTransformUtils.mapRes(R.style.CJ_Pay_Swipe_Theme_Lark,"style","CJ_Pay_Swipe_Theme_Lark"));
                } else {
                    activity.setTheme(ZeusTransformUtils.mapRes(R.style.CJ_Pay_Theme_Lark,"style","CJ_Pay_Theme_Lark"));
                }
                mThemeMap.put(activity.getClass().getName(), THEME_TYPE_LARK);
                break;
            case THEME_TYPE_DARK:
                if (isSwipe) {
                    activity.setTheme(ZeusTransformUtils.mapRes(R.style.CJ_Pay_Swipe_Theme_Dark,"style","CJ_Pay_Swipe_Theme_Dark"));
                } else {
                    activity.setTheme(ZeusTransformUtils.mapRes(R.style.CJ_Pay_Theme_Dark,"style","CJ_Pay_Theme_Dark"));
                }
                mThemeMap.put(activity.getClass().getName(), THEME_TYPE_DARK);
                break;
            // applyStyle passes only the three constants, so this branch only guards other inputs
            // and keeps light as the fallback.
            default:
                if (isSwipe) {
                    activity.setTheme(ZeusTransformUtils.mapRes(R.style.CJ_Pay_Swipe_Theme_Light,"style","CJ_Pay_Swipe_Theme_Light"));
                } else {
                    activity.setTheme(ZeusTransformUtils.mapRes(R.style.CJ_Pay_Theme_Light,"style","CJ_Pay_Theme_Light"));
                }
                mThemeMap.put(activity.getClass().getName(), THEME_TYPE_LIGHT);
                break;
        }
    }

    /**
     * Sets the status bar mode from the same priority chain as applyStyle, then paints statusBar
     * with the page background attribute. There are three differences from applyStyle: an
     * inheritTheme other than light or dark leaves the mode unchanged, lark yields the light flag,
     * and with no theme info the result is light without an isDouYin check.
     */
    public void setStatusBar(Activity activity, View statusBar, boolean delayConfig) {
        if (PatchProxy.proxy(new Object[]{activity, statusBar, new Byte(delayConfig ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "c4b7ffd312c6651baa0700fb6d2a8e27") != null) {
            return;
        }
        activity = (Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union");
        if (delayConfig) {
            String inheritTheme = CJPayHostInfo.inheritTheme;
            if (!TextUtils.isEmpty(inheritTheme)) {
                if ("light".equals(inheritTheme)) { // Sets the fixed theme as light.  设置固定主题为light
                    // The third argument is true in every light, lark or fallback outcome and
                    // false only in the dark ones.
                    CJPayImmersedStatusBarUtils.adjustStatusBarLightMode(activity, statusBar, true);
                } else if ("dark".equals(inheritTheme)) { // Sets the fixed theme as dark.  设置固定主题为dark
                    CJPayImmersedStatusBarUtils.adjustStatusBarLightMode(activity, statusBar, false);
                }
            } else {
                if (CJPayHostInfo.isFollowSystemTheme) {
                    if (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES) {
                        CJPayImmersedStatusBarUtils.adjustStatusBarLightMode(activity, statusBar, false);
                    } else if (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_NO) {
                        CJPayImmersedStatusBarUtils.adjustStatusBarLightMode(activity, statusBar, true);
                    } else { // default
                        CJPayImmersedStatusBarUtils.adjustStatusBarLightMode(activity, statusBar, true);
                    }
                } else { // Obtains the theme configuration based on localSettings.   根据localSettings获取主题配置
                    // Same cached lookup as applyStyle, so both see one ThemeInfo object.
                    ThemeInfo themeInfo = getThemeInfo();
                    if (themeInfo != null) {
                        String themeType = themeInfo.themeType;
                        if (THEME_TYPE_LIGHT.equals(themeType)) {
                            CJPayImmersedStatusBarUtils.adjustStatusBarLightMode(activity, statusBar, true);
                        } else if (THEME_TYPE_DARK.equals(themeType)) {
                            CJPayImmersedStatusBarUtils.adjustStatusBarLightMode(activity, statusBar, false);
                        } else if (THEME_TYPE_LARK.equals(themeType)) {
                            CJPayImmersedStatusBarUtils.adjustStatusBarLightMode(activity, statusBar, true);
                        } else { // default
                            CJPayImmersedStatusBarUtils.adjustStatusBarLightMode(activity, statusBar, true);
                        }
                    } else {
                        CJPayImmersedStatusBarUtils.adjustStatusBarLightMode(activity, statusBar, true);
                    }
                }
            }
        } else {
            CJPayImmersedStatusBarUtils.adjustStatusBarLightMode(activity, statusBar, true);
        }
        // The color is resolved from the activity's current theme, so it reflects whatever style
        // setTheme applied earlier; CJPayThemeUtils.getColor returns white if the attribute does
        // not resolve. A null statusBar skips only the painting, and the mode above is still set.
        if (statusBar != null) {
            statusBar.setBackgroundColor(CJPayThemeUtils.getColor(activity, ZeusTransformUtils.mapRes(R.attr.cj_pay_page_bg_color, "attr", "cj_pay_page_bg_color")));
        }
    }

    // 与setStatusBar的判定相同，但通过setStatusBarLightModeCompatLollipop设置状态栏样式
    public void adjustStatusBarMode(Activity activity, View statusBar, boolean delayConfig) {
        // Unlike setStatusBar, this chain keeps the isDouYin fallback, so with no theme info those
        // hosts get the dark flag here but the light flag from setStatusBar.
        if (PatchProxy.proxy(new Object[]{activity, statusBar, new Byte(delayConfig ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "6fc9e590337102b0e352c10a4be68d21") != null) {
            return;
        }
        activity = (Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union");
        if (delayConfig) {
            String inheritTheme = CJPayHostInfo.inheritTheme;
            // As in setStatusBar, an inheritTheme other than light or dark calls neither mode
            // setter.
            if (!TextUtils.isEmpty(inheritTheme)) {
                if ("light".equals(inheritTheme)) {
                    CJPayImmersedStatusBarUtils.setStatusBarLightModeCompatLollipop(activity, true);
                } else if ("dark".equals(inheritTheme)) {
                    CJPayImmersedStatusBarUtils.setStatusBarLightModeCompatLollipop(activity, false);
                }
            } else {
                if (CJPayHostInfo.isFollowSystemTheme) {
                    if (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES) {
                        CJPayImmersedStatusBarUtils.setStatusBarLightModeCompatLollipop(activity, false);
                    } else if (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_NO) {
                        CJPayImmersedStatusBarUtils.setStatusBarLightModeCompatLollipop(activity, true);
                    } else { // default
                        CJPayImmersedStatusBarUtils.setStatusBarLightModeCompatLollipop(activity, true);
                    }
                } else { // Obtains the theme configuration based on localSettings.   根据localSettings获取主题配置
                    ThemeInfo themeInfo = getThemeInfo();
                    if (themeInfo != null) {
                        String themeType = themeInfo.themeType;
                        if (THEME_TYPE_LIGHT.equals(themeType)) {
                            CJPayImmersedStatusBarUtils.setStatusBarLightModeCompatLollipop(activity, true);
                        } else if (THEME_TYPE_DARK.equals(themeType)) {
                            CJPayImmersedStatusBarUtils.setStatusBarLightModeCompatLollipop(activity, false);
                        } else if (THEME_TYPE_LARK.equals(themeType)) {
                            CJPayImmersedStatusBarUtils.setStatusBarLightModeCompatLollipop(activity, true);
                        } else { // default
                            CJPayImmersedStatusBarUtils.setStatusBarLightModeCompatLollipop(activity, true);
                        }
                    } else if (isDouYin()) { //抖音方案黑底，其它黑白
                        CJPayImmersedStatusBarUtils.setStatusBarLightModeCompatLollipop(activity, false);
                    } else {
                        CJPayImmersedStatusBarUtils.setStatusBarLightModeCompatLollipop(activity, true);
                    }
                }
            }
        } else {
            CJPayImmersedStatusBarUtils.setStatusBarLightModeCompatLollipop(activity, true);
        }
        // Same painting step as setStatusBar, resolved against the activity's current theme.
        if (statusBar != null) {
            statusBar.setBackgroundColor(CJPayThemeUtils.getColor(activity, ZeusTransformUtils.mapRes(R.attr.cj_pay_page_bg_color, "attr", "cj_pay_page_bg_color")));
        }
    }

    /**
     * True only when the host aid exactly equals one of the two listed strings; a null or empty
     * aid gives false.
     */
    private boolean isDouYin() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "caa021d47c1cc7010debe43c79d6eef5");
        if (result != null) {
            return (Boolean) result.result;
        }
        String aid = CJPayHostInfo.aid;
        if (!TextUtils.isEmpty(aid) && ("1128".equals(aid) || "2329".equals(aid))) {
            return true;
        }
        return false;
    }

    /**
     * Cached parse of the theme settings; it stays null until a load succeeds.
     */
    private ThemeInfo mThemeInfo;

    /**
     * Loads lazily and caches only a non-null result. While the setting is absent or fails to
     * parse, every call reads and parses it again; once loaded, later changes to the setting are
     * not seen by this instance.
     */
    public ThemeInfo getThemeInfo() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "8f857864320319bc37c617b0605d1829");
        if (result != null) {
            return (ThemeInfo) result.result;
        }
        if (mThemeInfo == null) {
            mThemeInfo = getThemeInfoForSp();
        }
        return mThemeInfo;
    }

    /**
     * Parses the JSON string stored under new_cjpay_theme_info. It returns null for a null or
     * empty string or for any exception while parsing, and callers treat null as "no settings".
     */
    private ThemeInfo getThemeInfoForSp() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "f04992b4b95eee4688c7e0b8b3e4b200");
        if (result != null) {
            return (ThemeInfo) result.result;
        }
        String savedSetting = CJPaySettingsManager.getInstance().getSettingsInfo("new_cjpay_theme_info");
        if (savedSetting == null || savedSetting.isEmpty()) {
            return null;
        }
        try {
            ThemeInfo themeInfo = new ThemeInfo();
            JSONObject info = new JSONObject(savedSetting);
            // optString returns an empty string for a missing key, so a missing theme_type reaches
            // the light fallback in the branch chains.
            themeInfo.themeType = info.optString("theme_type");

            JSONObject buttonObj = info.optJSONObject("button_info");
            ButtonInfo buttonInfo = new ButtonInfo();
            // Each sub-object is attached only when it is present in the JSON; otherwise the
            // matching ThemeInfo field stays null, and readers must check it.
            if (buttonObj != null) {
                buttonInfo.startBgColor = buttonObj.optString("start_bg_color");
                buttonInfo.endBgColor = buttonObj.optString("end_bg_color");
                buttonInfo.disableStartBgColor = buttonObj.optString("disable_start_color");
                buttonInfo.disableEndBgColor = buttonObj.optString("disable_start_color");//本身就没区分
                buttonInfo.textColor = buttonObj.optString("text_color");
                buttonInfo.corner = buttonObj.optString("corner");
                // optDouble yields NaN when disable_alpha is missing or not numeric, replacing the
                // field default of 0.
                buttonInfo.disableAlpha = buttonObj.optDouble("disable_alpha");
                themeInfo.buttonInfo = buttonInfo;
            }

            JSONObject checkboxObj = info.optJSONObject("checkbox_info");
            CheckBoxInfo checkBoxInfo = new CheckBoxInfo();
            if (checkboxObj != null) {
                checkBoxInfo.bgColor = checkboxObj.optString("bg_color");
                themeInfo.checkBoxInfo = checkBoxInfo;
            }

            JSONObject linkTextObj = info.optJSONObject("link_text_info");
            LinkTextInfo linkTextInfo = new LinkTextInfo();
            if (linkTextObj != null) {
                linkTextInfo.textColor = linkTextObj.optString("text_color");
                themeInfo.linkTextInfo = linkTextInfo;
            }

            JSONObject cursorObj = info.optJSONObject("cursor_info");
            CursorInfo cursorInfo = new CursorInfo();
            if (cursorObj != null) {
                cursorInfo.cursorColor = cursorObj.optString("cursor_color");
                themeInfo.cursorInfo = cursorInfo;
            }
            JSONObject agreementTextObj = info.optJSONObject("agreement_text_info");
            AgreementTextInfo agreementTextInfo = new AgreementTextInfo();
            if (agreementTextObj != null) {
                agreementTextInfo.textColor = agreementTextObj.optString("text_color");
                themeInfo.agreementTextInfo = agreementTextInfo;
            }

            //多端适配H5包支持粒度配置
            JSONArray pathArray = info.optJSONArray("is_support_multiple_h5_path");
            // An absent or empty array leaves paths null, so isSupportMultipleThemeForH5 relies on
            // the built-in list alone.
            if (pathArray != null && pathArray.length() > 0) {
                List<String> paths = new ArrayList<>();
                for (int i = 0; i < pathArray.length(); i++) {
                    paths.add(pathArray.getString(i));
                }
                themeInfo.paths = paths;
            }
            return themeInfo;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns the agreement text color from settings, or the fixed default when there is no theme
     * info, no agreement_text_info, or an empty text_color.
     */
    public int getAgreementTextColor() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "40cfada7f678ce6e64ea423898ea8c5e");
        if (result != null) {
            return (Integer) result.result;
        }
        //设定默认值
        int color =  Color.parseColor("#155494");
        // getThemeInfo is called several times here, but after the first successful load each call
        // returns the same cached object.
        if (getThemeInfo() != null && getThemeInfo().agreementTextInfo != null && !TextUtils.isEmpty(getThemeInfo().agreementTextInfo.textColor)) {
            // The string goes straight to Color.parseColor, which accepts forms such as "#RRGGBB"
            // or "#AARRGGBB". Any other form keeps the default.
            try {
                color =  Color.parseColor(getThemeInfo().agreementTextInfo.textColor);
            } catch (IllegalArgumentException e) {
                // color keeps the default set above.
            }
        }
        return color;
    }

    //多端适配H5包支持粒度配置
    public static boolean isSupportMultipleThemeForH5(String url) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{url}, null, changeQuickRedirect, true, "089d5fc7b0482fc957f8f0532d48be38");
        if (result != null) {
            return (Boolean) result.result;
        }
        // Only the URL path is compared; scheme, host and query are ignored. For example, a URL
        // whose path is /usercenter/cards returns true from the built-in list whatever its query
        // string.
        String path = Uri.parse(url).getPath();
        if (CJPayThemeManager.getInstance().getThemeInfo() != null
                && CJPayThemeManager.getInstance().getThemeInfo().paths != null) {
            // A settings list adds to the built-in list rather than replacing it, because a miss
            // here still checks the defaults.
            if (CJPayThemeManager.getInstance().getThemeInfo().paths.contains(path)) {
                return true;
            }
            return defaultMultipleThemeForH5Paths.contains(path);
        } else {
            return defaultMultipleThemeForH5Paths.contains(path);
        }
    }

    /**
     * True only when setTheme last recorded light for this context's class name. Dark, lark, or a
     * context whose class was never themed here (such as an application context) all give false.
     */
    public boolean isThemeLight(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, "9dd5014a4b2851ac5c98fe8fecc715ae");
        if (result != null) {
            return (Boolean) result.result;
        }
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        // A missing map entry passes null to TextUtils.equals, which returns false rather than
        // throwing.
        return TextUtils.equals((CharSequence) ZeusTransformUtils.preCheckCast(mThemeMap.get(context.getClass().getName()), CharSequence.class, "jaldalix.plugin.union"),THEME_TYPE_LIGHT);
    }

    /**
     * Parsed theme settings: every field except themeType stays null unless the JSON held the
     * matching object or a non-empty path array.
     */
    public class ThemeInfo {
        public String themeType = ""; // lark、dark、light
        public ButtonInfo buttonInfo;
        public CheckBoxInfo checkBoxInfo;
        public LinkTextInfo linkTextInfo;
        public CursorInfo cursorInfo;
        public AgreementTextInfo agreementTextInfo;

        public List<String> paths;
    }

    /**
     * Holds the raw strings from button_info; nothing here parses the colors or corner values, so
     * that is left to whoever reads them.
     */
    public static class ButtonInfo {
        public String startBgColor = "";
        public String endBgColor = "";
        public String disableStartBgColor = "";
        public String disableEndBgColor = "";
        public String textColor = "";
        public String corner = "";
        public double disableAlpha = 0;
    }

    public static class CheckBoxInfo {
        public String bgColor = "";
    }

    /**
     * CJPayThemeUtils.getLinkLightColor parses this textColor, falling back to its default when it
     * is empty or invalid.
     */
    public static class LinkTextInfo {
        public String textColor = "";
    }

    public static class CursorInfo {
        public String cursorColor = "";
    }

    public static class AgreementTextInfo {
        public String textColor = "";
    }
}
