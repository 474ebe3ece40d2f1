/*
 * Opens the H5 web activity from a scheme, and on the receiving side feeds a scheme intent into a
 * CJSchemeView. A Builder collects the inputs, and create() copies them onto a new instance
 * through its setters; openH5ByScheme reads only these fields, so they must be set before it runs.
 * The launch data comes from a scheme URI plus params when the URI is non-empty, otherwise from a
 * prepared CJWebviewInfoBean. For modal views, fullpage and device_info query parameters are
 * appended, where device_info is URL-safe Base64 of a JSON with the status bar height in dp. After
 * starting the activity, a transition animation is chosen from the modal flag, enableAnimation and
 * fullPage.
 */
package com.android.ttcjpaysdk.base.h5.scheme;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import com.android.ttcjpaysdk.base.h5.CJPayH5Activity;
import com.android.ttcjpaysdk.base.h5.bean.CJWebviewInfoBean;
import com.android.ttcjpaysdk.base.h5.view.CJSchemeView;
import com.android.ttcjpaysdk.base.service.bean.H5ParamBuilder;
import com.android.ttcjpaysdk.base.statusbar.CJPayImmersedStatusBarUtils;
import com.android.ttcjpaysdk.base.utils.CJPayActivityUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class CJPayH5Scheme {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Fallback source of launch data, used only when schemeStringUri is empty.
     */
    private CJWebviewInfoBean cjWebviewInfoBean;
    private JSONObject hostInfo;
    private boolean isFromBanner;
    private Context srcContext;
    private CJSchemeView cjSchemeView;
    /**
     * When non-empty, takes precedence over cjWebviewInfoBean and is parsed together with
     * schemeParams into a new bean.
     */
    private String schemeStringUri;
    private Map<String, String> schemeParams;
    /**
     * -1 means no callback id; the value is copied into the bean and into the H5 intent builder.
     */
    private int callbackId = -1;

    public void setCjWebviewInfoBean(CJWebviewInfoBean webviewInfoBean) {
        this.cjWebviewInfoBean = webviewInfoBean;
    }

    public void setHostInfo(JSONObject hostInfo) {
        this.hostInfo = hostInfo;
    }

    public void setCallbackId(int callbackId) {
        this.callbackId = callbackId;
    }

    public void setCjSchemeView(CJSchemeView schemeView) {
        if (PatchProxy.proxy(new Object[]{schemeView}, this, changeQuickRedirect, false, "c5451c11435ee81f868e8b3e166db04f") != null) {
            return;
        }
        // Stored through the plugin framework's wrapper, as with the other object-valued setters
        // in this class.
        this.cjSchemeView = (CJSchemeView) ZeusTransformUtils.wrapperContextForParams(schemeView, CJSchemeView.class, "jaldalix.plugin.union");
    }

    public void setSrcContext(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, "fc43da896428c033c4f0f84119de2024") != null) {
            return;
        }
        this.srcContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
    }

    public void setSchemeStringUri(String schemeStringUri) {
        this.schemeStringUri = schemeStringUri;
    }

    public void setSchemeParams(Map<String, String> map) {
        if (PatchProxy.proxy(new Object[]{map}, this, changeQuickRedirect, false, "2b0344527fb8d7b3ec3756bbdf1e0689") != null) {
            return;
        }
        this.schemeParams = (Map) ZeusTransformUtils.wrapperContextForParams(map, Map.class, "jaldalix.plugin.union");
    }

    public void setFromBanner(boolean isFromBanner) {
        this.isFromBanner = isFromBanner;
    }

    /**
     * An activity started from a Context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK on
     * Android; an Activity context leaves the intent untouched.
     */
    private void handleContextNotActivity(Context context, Intent intent) {
        if (PatchProxy.proxy(new Object[]{context, intent}, this, changeQuickRedirect, false, "f025781d966ea9994f6c5325d24f6cbd") != null) {
            return;
        }
        Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        if (ZeusTransformUtils.instanceOf(wrappedContext, Activity.class)) {
            return;
        }
        // setFlags replaces every flag already on the intent rather than adding to them.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    public void openH5ByScheme() {
        CJWebviewInfoBean webviewInfoBean;
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "12e61a2d4acee7a5f34d7510776dc7ee") != null) {
            return;
        }
        // A non-empty URI builds a fresh bean; otherwise the prepared bean is used, and if there
        // is none the method returns without launching anything.
        if (!TextUtils.isEmpty(this.schemeStringUri)) {
            webviewInfoBean = new CJWebviewInfoBean(Uri.parse(this.schemeStringUri), this.schemeParams);
        } else {
            webviewInfoBean = this.cjWebviewInfoBean;
            if (webviewInfoBean == null) {
                return;
            }
        }
        // The prepared bean's url is overwritten in place, so the modal parameters end up in the
        // same object the caller supplied.
        if (webviewInfoBean.isModalView()) {
            webviewInfoBean.url = appendParamsForModalWV(this.srcContext, webviewInfoBean.url, webviewInfoBean.fullPage);
        }
        // The banner flag and callback id ride inside the bean, which is put into the intent as
        // the "webviewInfo" extra.
        webviewInfoBean.isFromBanner = this.isFromBanner;
        webviewInfoBean.callbackId = this.callbackId;
        Intent intent = CJPayH5Activity.getIntent(new H5ParamBuilder().setCallbackId(this.callbackId).setContext(this.srcContext).setUrl(webviewInfoBean.url).setHostInfo(this.hostInfo).setHostBackUrl(webviewInfoBean.hostBackUrl));
        intent.putExtra("webviewInfo", webviewInfoBean);
        // handleScheme recognizes the intent by this flag and reads the bean back from
        // "webviewInfo".
        intent.putExtra("isScheme", true);
        if (!ZeusTransformUtils.instanceOf(this.srcContext, Activity.class)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        handleContextNotActivity(this.srcContext, intent);
        // Started through the plugin framework's startActivity, using the source context.
        ZeusTransformUtils.startActivity(this.srcContext, intent, "jaldalix.plugin.union");
        if (webviewInfoBean.isModalView()) {
            // A modal view animates only when enableAnimation is 1 and the source is an Activity:
            // fullPage 0 or 2 fades, 1 uses the add/remove animation, and any other value skips
            // the animation.
            if (webviewInfoBean.enableAnimation == 1 && ZeusTransformUtils.instanceOf(this.srcContext, Activity.class)) {
                int fullPage = webviewInfoBean.fullPage;
                if (fullPage == 0 || fullPage == 2) {
                    CJPayActivityUtils.executeActivityFadeInOrOutAnimation((Activity) ZeusTransformUtils.preCheckCast(this.srcContext, Activity.class, "jaldalix.plugin.union"));
                    return;
                } else if (fullPage != 1) {
                    return;
                } else {
                    CJPayActivityUtils.executeActivityAddOrRemoveAnimation((Activity) ZeusTransformUtils.preCheckCast(this.srcContext, Activity.class, "jaldalix.plugin.union"));
                    return;
                }
            }
            return;
        }
        // A non-modal view always gets the add/remove animation when launched from an Activity.
        if (ZeusTransformUtils.instanceOf(this.srcContext, Activity.class)) {
            CJPayActivityUtils.executeActivityAddOrRemoveAnimation((Activity) ZeusTransformUtils.preCheckCast(this.srcContext, Activity.class, "jaldalix.plugin.union"));
        }
    }

    /**
     * Acts only on intents carrying isScheme=true, and only if a scheme view was set: a modal bean
     * goes to updateModalViewH5, any other bean to updateNormalViewH5. The result is false unless
     * a patch supplies one.
     */
    public boolean handleScheme(Intent intent) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{intent}, this, changeQuickRedirect, false, "d660e91c12be9ab80eb0356c562db8ae");
        if (proxy != null) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (intent != null && intent.getBooleanExtra("isScheme", false)) {
            // Expects the "webviewInfo" extra to hold a CJWebviewInfoBean, as openH5ByScheme puts
            // it.
            CJWebviewInfoBean webviewInfoBean = (CJWebviewInfoBean) ZeusTransformUtils.preCheckCast(intent.getSerializableExtra("webviewInfo"), CJWebviewInfoBean.class, "jaldalix.plugin.union");
            CJSchemeView schemeView = this.cjSchemeView;
            if (schemeView != null) {
                if (webviewInfoBean.isModalView()) {
                    schemeView.updateModalViewH5(webviewInfoBean);
                } else {
                    schemeView.updateNormalViewH5(webviewInfoBean);
                }
            }
        }
        return false;
    }

    private String appendParamsForModalWV(Context context, String url, int fullPage) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, url, new Integer(fullPage)}, this, changeQuickRedirect, false, "dc5533d40dff9763713e6a96db0e6071");
        if (proxy != null) {
            return (String) proxy.result;
        }
        Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        StringBuilder sb = new StringBuilder(url);
        if (!TextUtils.isEmpty(url)) {
            Set<String> queryParameterNames = Uri.parse(url).getQueryParameterNames();
            if (queryParameterNames != null && !queryParameterNames.isEmpty()) {
                // The separator is chosen by whether the raw string contains "?", so fullpage
                // joins an existing query with "&".
                if (!queryParameterNames.contains("fullpage")) {
                    sb.append(!url.contains("?") ? "?fullpage=" : "&fullpage=").append(fullPage);
                }
                if (!queryParameterNames.contains("device_info")) {
                    // device_info is always joined with "&", which relies on the URL already
                    // having a query, as it does in this branch.
                    sb.append("&device_info=").append(getStatusHeightWithJson(wrappedContext));
                }
            } else {
                // A URL without query parameters gets both parameters, starting the query with "?"
                // unless the string already contains one.
                sb = appendCommonParamsToUrl(wrappedContext, url, fullPage);
            }
        }
        return sb.toString();
    }

    /**
     * Returns "" for a null context or any exception, which leaves device_info with an empty
     * value.
     */
    private String getStatusHeightWithJson(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, "eefd800212cbefb47e13283027ab8c96");
        if (proxy != null) {
            return (String) proxy.result;
        }
        Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        if (wrappedContext != null) {
            try {
                JSONObject json = new JSONObject();
                // The status bar height in pixels is divided by the display density and truncated.
                // For example, 72 px at density 3.0 gives {"statusbar_height":24}.
                json.put("statusbar_height", (int) (CJPayImmersedStatusBarUtils.getStatusBarHeight(wrappedContext) / ZeusTransformUtils.getResources(wrappedContext, "jaldalix.plugin.union").getDisplayMetrics().density));
                // Flag 2 is Base64.NO_WRAP, so there are no line breaks, and the result is then
                // made safe for a URL.
                return getSafeUrlBase64(Base64.encodeToString(json.toString().getBytes(), 2));
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }
        return "";
    }

    /**
     * Unconditionally appends fullpage and device_info; appendParamsForModalWV calls it only when
     * the URL has no query parameters.
     */
    private StringBuilder appendCommonParamsToUrl(Context context, String url, int fullPage) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, url, new Integer(fullPage)}, this, changeQuickRedirect, false, "ba0c99946bb975ab9395967d6181dd96");
        if (proxy != null) {
            return (StringBuilder) proxy.result;
        }
        Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        StringBuilder sb = new StringBuilder(url);
        sb.append(!url.contains("?") ? "?fullpage=" : "&fullpage=").append(fullPage);
        sb.append("&device_info=").append(getStatusHeightWithJson(wrappedContext));
        return sb;
    }

    /**
     * Maps '+' to '-' and '/' to '_' and removes '=' padding, so "ab+/cd==" becomes "ab-_cd"; an
     * empty or null input is returned as is.
     */
    private String getSafeUrlBase64(String base64) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{base64}, this, changeQuickRedirect, false, "91add2fcf60c8b6d7e7727f12bde3fbb");
        return proxy != null ? (String) proxy.result : !TextUtils.isEmpty(base64) ? base64.replace('+', '-').replace('/', '_').replaceAll("=", "") : base64;
    }

    /**
     * Collects the inputs for a CJPayH5Scheme; each setter returns the builder so calls can be
     * chained before create().
     */
    public static class Builder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private JSONObject hostInfo;
        private boolean isFromBanner;
        private Context srcContext;
        private CJSchemeView cjSchemeView;
        private Map<String, String> schemeParams;
        private String schemeStringUri;
        private CJWebviewInfoBean webviewInfoBean;
        /**
         * Same -1 default as the scheme's own field, meaning no callback id.
         */
        private int callbackId = -1;

        public Builder setWebviewInfoBean(CJWebviewInfoBean webviewInfoBean) {
            this.webviewInfoBean = webviewInfoBean;
            return this;
        }

        public Builder setSchemeView(CJSchemeView schemeView) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{schemeView}, this, changeQuickRedirect, false, "47f27bbcfffffed4a83d2be4482a4b7d");
            if (proxy != null) {
                return (Builder) proxy.result;
            }
            this.cjSchemeView = (CJSchemeView) ZeusTransformUtils.wrapperContextForParams(schemeView, CJSchemeView.class, "jaldalix.plugin.union");
            return this;
        }

        public Builder setContext(Context context) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, "01108dd3ed39f42586fee0c0cd4d07fb");
            if (proxy != null) {
                return (Builder) proxy.result;
            }
            this.srcContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
            return this;
        }

        public Builder setSchemeUri(String schemeStringUri) {
            this.schemeStringUri = schemeStringUri;
            return this;
        }

        public Builder setHostInfo(JSONObject hostInfo) {
            this.hostInfo = hostInfo;
            return this;
        }

        public Builder setSchemeParams(Map<String, String> map) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{map}, this, changeQuickRedirect, false, "ef299c95713a395875bc39c8761e2d2e");
            if (proxy != null) {
                return (Builder) proxy.result;
            }
            this.schemeParams = (Map) ZeusTransformUtils.wrapperContextForParams(map, Map.class, "jaldalix.plugin.union");
            return this;
        }

        public Builder setFromBanner(boolean isFromBanner) {
            this.isFromBanner = isFromBanner;
            return this;
        }

        public Builder setCallbackId(int callbackId) {
            this.callbackId = callbackId;
            return this;
        }

        /**
         * Only fields that were set, meaning non-null, are passed to the new scheme, so unset ones
         * keep the scheme's defaults; isFromBanner is always copied.
         */
        public CJPayH5Scheme create() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "e933724ccd0c55ab62ed8fc882e41f55");
            if (proxy != null) {
                return (CJPayH5Scheme) proxy.result;
            }
            CJPayH5Scheme scheme = new CJPayH5Scheme();
            CJSchemeView schemeView = this.cjSchemeView;
            if (schemeView != null) {
                scheme.setCjSchemeView(schemeView);
            }
            Context context = this.srcContext;
            if (context != null) {
                scheme.setSrcContext(context);
            }
            String schemeUri = this.schemeStringUri;
            if (schemeUri != null) {
                scheme.setSchemeStringUri(schemeUri);
            }
            Map<String, String> params = this.schemeParams;
            if (params != null) {
                scheme.setSchemeParams(params);
            }
            CJWebviewInfoBean infoBean = this.webviewInfoBean;
            if (infoBean != null) {
                scheme.setCjWebviewInfoBean(infoBean);
            }
            JSONObject info = this.hostInfo;
            if (info != null) {
                scheme.setHostInfo(info);
            }
            // Builder's callbackId defaults to -1, so when no id is set the scheme keeps its
            // own -1.
            int id = this.callbackId;
            if (id != -1) {
                scheme.setCallbackId(id);
            }
            scheme.setFromBanner(this.isFromBanner);
            return scheme;
        }
    }
}
