/*
 * Exposes page-control commands to web content through a bridge. Each method annotated with
 * BridgeMethod receives a BridgeContext plus either the whole JSON parameter object or named
 * string parameters, and hands off to a private helper that acts on a WebPageController. Every
 * entry point follows the same path: give a Robust patch the chance to answer, rewrap the context
 * through ZeusTransformUtils, ask BridgeEventHandler.instance.canHandle whether to serve the call,
 * fetch and cast the host Activity, then run the helper. Most helpers skip their work when the
 * activity is missing or finishing or the page reference is empty, but closePage finishes the
 * activity itself when the page is gone. Replies come from BridgeResult.Companion factories:
 * rejected, data carrying code 1, success, failure or error.
 */
package fennovio.optional.union;

import android.app.Activity;
import android.content.Context;

import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance is bound to the one WebPageController given to its constructor. Beyond the shared
 * static patch hook, the weak page reference is its only state, so bridge calls share nothing
 * else.
 */
public class AppPageBridgeModule implements UnionMarkerInterface {
    // Robust hot-fix hook: a non-null proxy result replaces the method body.
    public static ChangeQuickRedirect patchRedirect;
    private static final String moduleName = "AppPageBridgeModule";
    /**
     * Weak, so this module does not keep the page alive. get() can return null once the page is
     * collected, which is why each helper checks for null (openPage relies on its catch instead).
     */
    private WeakReference<WebPageController> pageRef;

    public AppPageBridgeModule(WebPageController page) {
        // The page is wrapped through ZeusTransformUtils for the plugin id before it is stored, so
        // every later pageRef.get() yields the wrapped object. Helpers still run preCheckCast on
        // each read.
        page = (WebPageController) ZeusTransformUtils.wrapperContextForParams(page, WebPageController.class, "jaldalix.plugin.union");
        this.pageRef = new WeakReference<>(page);
    }

    /**
     * Bridge name close, declared public and synchronous. Unlike most entries here it takes no
     * JSON parameters, and its reply depends on the boolean from closePage.
     */
    @BridgeMethod(
        name = "close",
        access = "public",
        threadMode = "SYNC"
    )
    public BridgeResult close(@ParamMarker BridgeContext bridgeContext) {
        // Each method hands PatchProxy its own argument array and its own id string. The cast
        // below assumes that a patch for close returns a BridgeResult.
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{bridgeContext}, this, patchRedirect, false,
                "e7f88229e5d934ac702c1b012839b341");
        if (patchResult != null) {
            return (BridgeResult) patchResult.result;
        }

        // The context is rewrapped before anything uses it, canHandle included, so the gate and
        // the activity lookup see the same wrapped object.
        bridgeContext = (BridgeContext) ZeusTransformUtils.wrapperContextForParams(bridgeContext, BridgeContext.class, "jaldalix.plugin.union");
        // A call the handler refuses gets a rejected result before any activity or page is
        // touched.
        if (!BridgeEventHandler.instance.canHandle(bridgeContext)) {
            return BridgeResult.Companion.createRejectedResult();
        }
        // getActivity() is wrapped, then preCheckCast checks it as an Activity. If it is null,
        // closePage returns false.
        Object activity = ZeusTransformUtils.wrapperContext(bridgeContext.getActivity(), "jaldalix.plugin.union");
        boolean result = this.closePage((Activity) ZeusTransformUtils.preCheckCast(activity, Activity.class, "jaldalix.plugin.union"));
        // A true from closePage yields an empty data object with the message success.
        if (result) {
            return BridgeResult.Companion.createDataResult(new JSONObject(), "success");
        }
        // Reached whenever closePage returns false: a null activity, a finishing activity, or
        // page.canGoForward() answering false. The message reads context is null in every one of
        // these cases.
        return BridgeResult.Companion.createErrorResult("context is null", new JSONObject());
    }

    /**
     * Bridge name open, declared protected and synchronous. Through the __all_params__ name,
     * jsParams receives the whole parameter object rather than a single field.
     */
    @BridgeMethod(
        name = "open",
        access = "protected",
        threadMode = "SYNC"
    )
    public BridgeResult open(@ParamMarker BridgeContext bridgeContext, @BridgeParam(name = "__all_params__") JSONObject jsParams) {
        // Same patch check as close, with two arguments and a different id string.
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{bridgeContext, jsParams}, this, patchRedirect, false,
                "3ce8ea869559f34f48478a5b3863a164");
        if (patchResult != null) {
            return (BridgeResult) patchResult.result;
        }

        bridgeContext = (BridgeContext) ZeusTransformUtils.wrapperContextForParams(bridgeContext, BridgeContext.class, "jaldalix.plugin.union");
        // Same gate as every entry: a rejected reply, and openPage never runs.
        if (!BridgeEventHandler.instance.canHandle(bridgeContext)) {
            return BridgeResult.Companion.createRejectedResult();
        }
        Object activity = ZeusTransformUtils.wrapperContext(bridgeContext.getActivity(), "jaldalix.plugin.union");
        // openPage reads url and title from jsParams and returns nothing, so the reply below does
        // not depend on whether a page was opened.
        this.openPage(jsParams, (Activity) ZeusTransformUtils.preCheckCast(activity, Activity.class, "jaldalix.plugin.union"));
        JSONObject data = new JSONObject();

        // The key is a non-null literal, so the catch exists only because put declares the checked
        // JSONException. The payload is always {"code": 1}.
        try {
            data.put("code", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return BridgeResult.Companion.createDataResult(data, "success");
    }

    /**
     * Bridge name view.setNavBarVisible. The helper it calls, resetPage, asks the page to go back
     * through goBack().
     */
    @BridgeMethod(
        name = "view.setNavBarVisible",
        access = "protected",
        threadMode = "SYNC"
    )
    public BridgeResult showNavBar(@ParamMarker BridgeContext bridgeContext, @BridgeParam(name = "__all_params__") JSONObject jsParams) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{bridgeContext, jsParams}, this, patchRedirect, false,
                "86ba19bc944d78eab4a391fdb5b146a7");
        if (patchResult != null) {
            return (BridgeResult) patchResult.result;
        }

        bridgeContext = (BridgeContext) ZeusTransformUtils.wrapperContextForParams(bridgeContext, BridgeContext.class, "jaldalix.plugin.union");
        if (!BridgeEventHandler.instance.canHandle(bridgeContext)) {
            return BridgeResult.Companion.createRejectedResult();
        }
        Object activity = ZeusTransformUtils.wrapperContext(bridgeContext.getActivity(), "jaldalix.plugin.union");
        // jsParams is accepted but not forwarded, because resetPage takes only the context.
        this.resetPage((Activity) ZeusTransformUtils.preCheckCast(activity, Activity.class, "jaldalix.plugin.union"));
        // Same fixed {"code": 1} success reply as open, returned whether or not the page was
        // reached.
        JSONObject data = new JSONObject();

        try {
            data.put("code", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return BridgeResult.Companion.createDataResult(data, "success");
    }

    /**
     * Bridge name view.setNavBarInvisible, handled by refreshPage, which reloads the page.
     * jsParams is not forwarded.
     */
    @BridgeMethod(
        name = "view.setNavBarInvisible",
        access = "protected",
        threadMode = "SYNC"
    )
    public BridgeResult hideNavBar(@ParamMarker BridgeContext bridgeContext, @BridgeParam(name = "__all_params__") JSONObject jsParams) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{bridgeContext, jsParams}, this, patchRedirect, false,
                "bd40bf092d332bf4234c44a5ee966e8b");
        if (patchResult != null) {
            return (BridgeResult) patchResult.result;
        }

        bridgeContext = (BridgeContext) ZeusTransformUtils.wrapperContextForParams(bridgeContext, BridgeContext.class, "jaldalix.plugin.union");
        if (!BridgeEventHandler.instance.canHandle(bridgeContext)) {
            return BridgeResult.Companion.createRejectedResult();
        }
        Object activity = ZeusTransformUtils.wrapperContext(bridgeContext.getActivity(), "jaldalix.plugin.union");
        this.refreshPage((Activity) ZeusTransformUtils.preCheckCast(activity, Activity.class, "jaldalix.plugin.union"));
        // Success with code 1 even when refreshPage returned early for a missing activity or a
        // released page.
        JSONObject data = new JSONObject();

        try {
            data.put("code", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return BridgeResult.Companion.createDataResult(data, "success");
    }

    /**
     * Bridge name view.showEditor. openEditor passes the url field of jsParams to page.setTitle.
     */
    @BridgeMethod(
        name = "view.showEditor",
        access = "protected",
        threadMode = "SYNC"
    )
    public BridgeResult showEditor(@ParamMarker BridgeContext bridgeContext, @BridgeParam(name = "__all_params__") JSONObject jsParams) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{bridgeContext, jsParams}, this, patchRedirect, false,
                "32b09888d5535a453df4ece7db343faf");
        if (patchResult != null) {
            return (BridgeResult) patchResult.result;
        }

        bridgeContext = (BridgeContext) ZeusTransformUtils.wrapperContextForParams(bridgeContext, BridgeContext.class, "jaldalix.plugin.union");
        if (!BridgeEventHandler.instance.canHandle(bridgeContext)) {
            return BridgeResult.Companion.createRejectedResult();
        }
        Object activity = ZeusTransformUtils.wrapperContext(bridgeContext.getActivity(), "jaldalix.plugin.union");
        this.openEditor((Activity) ZeusTransformUtils.preCheckCast(activity, Activity.class, "jaldalix.plugin.union"), jsParams);
        JSONObject data = new JSONObject();

        try {
            data.put("code", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return BridgeResult.Companion.createDataResult(data, "success");
    }

    /**
     * Bridge name view.enableTitleBar. setTitleBarEnabled maps the enable field, which defaults to
     * true, onto page.setFullscreen.
     */
    @BridgeMethod(
        name = "view.enableTitleBar",
        access = "protected",
        threadMode = "SYNC"
    )
    public BridgeResult enableTitleBar(@ParamMarker BridgeContext bridgeContext, @BridgeParam(name = "__all_params__") JSONObject jsParams) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{bridgeContext, jsParams}, this, patchRedirect, false,
                "95e9ae5efc87d6fd2862777d67e61e6b");
        if (patchResult != null) {
            return (BridgeResult) patchResult.result;
        }

        bridgeContext = (BridgeContext) ZeusTransformUtils.wrapperContextForParams(bridgeContext, BridgeContext.class, "jaldalix.plugin.union");
        if (!BridgeEventHandler.instance.canHandle(bridgeContext)) {
            return BridgeResult.Companion.createRejectedResult();
        }
        Object activity = ZeusTransformUtils.wrapperContext(bridgeContext.getActivity(), "jaldalix.plugin.union");
        this.setTitleBarEnabled((Activity) ZeusTransformUtils.preCheckCast(activity, Activity.class, "jaldalix.plugin.union"), jsParams);
        JSONObject data = new JSONObject();

        try {
            data.put("code", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return BridgeResult.Companion.createDataResult(data, "success");
    }

    /**
     * Bridge name view.enableNavBar. setNavBarEnabled maps the enable field, which defaults to
     * true, onto page.setBackEnabled.
     */
    @BridgeMethod(
        name = "view.enableNavBar",
        access = "protected",
        threadMode = "SYNC"
    )
    public BridgeResult enableNavBar(@ParamMarker BridgeContext bridgeContext, @BridgeParam(name = "__all_params__") JSONObject jsParams) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{bridgeContext, jsParams}, this, patchRedirect, false,
                "754854516be6c9e2b93c6e3870ac70d7");
        if (patchResult != null) {
            return (BridgeResult) patchResult.result;
        }

        bridgeContext = (BridgeContext) ZeusTransformUtils.wrapperContextForParams(bridgeContext, BridgeContext.class, "jaldalix.plugin.union");
        if (!BridgeEventHandler.instance.canHandle(bridgeContext)) {
            return BridgeResult.Companion.createRejectedResult();
        }
        Object activity = ZeusTransformUtils.wrapperContext(bridgeContext.getActivity(), "jaldalix.plugin.union");
        this.setNavBarEnabled((Activity) ZeusTransformUtils.preCheckCast(activity, Activity.class, "jaldalix.plugin.union"), jsParams);
        JSONObject data = new JSONObject();

        try {
            data.put("code", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return BridgeResult.Companion.createDataResult(data, "success");
    }

    /**
     * Bridge name view.setOrientation. The orientation string is forwarded to the page as it
     * stands, and an absent field arrives as an empty string.
     */
    @BridgeMethod(
        name = "view.setOrientation",
        access = "protected",
        threadMode = "SYNC"
    )
    public BridgeResult setOrientation(@ParamMarker BridgeContext bridgeContext, @BridgeParam(name = "__all_params__") JSONObject jsParams) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{bridgeContext, jsParams}, this, patchRedirect, false,
                "4a46bced1dc94e563a04119778f0160c");
        if (patchResult != null) {
            return (BridgeResult) patchResult.result;
        }

        bridgeContext = (BridgeContext) ZeusTransformUtils.wrapperContextForParams(bridgeContext, BridgeContext.class, "jaldalix.plugin.union");
        if (!BridgeEventHandler.instance.canHandle(bridgeContext)) {
            return BridgeResult.Companion.createRejectedResult();
        }
        Object activity = ZeusTransformUtils.wrapperContext(bridgeContext.getActivity(), "jaldalix.plugin.union");
        this.applyOrientation((Activity) ZeusTransformUtils.preCheckCast(activity, Activity.class, "jaldalix.plugin.union"), jsParams);
        JSONObject data = new JSONObject();

        try {
            data.put("code", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return BridgeResult.Companion.createDataResult(data, "success");
    }

    /**
     * Bridge name view.openByOutBrowser. openUrl hands the url field to page.openUrl, so the page
     * decides how the link is opened.
     */
    @BridgeMethod(
        name = "view.openByOutBrowser",
        access = "protected",
        threadMode = "SYNC"
    )
    public BridgeResult openUrlByOutBrowser(@ParamMarker BridgeContext bridgeContext, @BridgeParam(name = "__all_params__") JSONObject jsParams) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{bridgeContext, jsParams}, this, patchRedirect, false,
                "720332022616e61cf8f08b870ae0bb13");
        if (patchResult != null) {
            return (BridgeResult) patchResult.result;
        }

        bridgeContext = (BridgeContext) ZeusTransformUtils.wrapperContextForParams(bridgeContext, BridgeContext.class, "jaldalix.plugin.union");
        if (!BridgeEventHandler.instance.canHandle(bridgeContext)) {
            return BridgeResult.Companion.createRejectedResult();
        }
        Object activity = ZeusTransformUtils.wrapperContext(bridgeContext.getActivity(), "jaldalix.plugin.union");
        this.openUrl((Activity) ZeusTransformUtils.preCheckCast(activity, Activity.class, "jaldalix.plugin.union"), jsParams);
        JSONObject data = new JSONObject();

        try {
            data.put("code", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return BridgeResult.Companion.createDataResult(data, "success");
    }

    /**
     * Bridge name openByNew. Instead of the whole JSON object, it binds four named string
     * parameters: title, url, page_name and enter_from.
     */
    @BridgeMethod(
        name = "openByNew",
        access = "public",
        threadMode = "SYNC"
    )
    public BridgeResult openByNewWebView(@ParamMarker BridgeContext bridgeContext, @BridgeParam(name = "title") String title, @BridgeParam(name = "url") String url, @BridgeParam(name = "page_name") String pageName, @BridgeParam(name = "enter_from") String enterFrom) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{bridgeContext, title, url, pageName, enterFrom}, this, patchRedirect, false,
                "7c01f04543418fc28f9990c3d0863559");
        if (patchResult != null) {
            return (BridgeResult) patchResult.result;
        }

        bridgeContext = (BridgeContext) ZeusTransformUtils.wrapperContextForParams(bridgeContext, BridgeContext.class, "jaldalix.plugin.union");
        if (!BridgeEventHandler.instance.canHandle(bridgeContext)) {
            return BridgeResult.Companion.createRejectedResult();
        }
        Object activity = ZeusTransformUtils.wrapperContext(bridgeContext.getActivity(), "jaldalix.plugin.union");
        // The helper takes url before title, the reverse of this method's parameter order. Passing
        // them in this method's order would send the title as the link.
        boolean result = this.openNewPage(url, title, pageName, enterFrom, (Activity) ZeusTransformUtils.preCheckCast(activity, Activity.class, "jaldalix.plugin.union"));
        // Success or failure mirrors openNewPage, which is true only when the page is still
        // referenced and page.handleDeepLink accepts the link.
        if (result) {
            return BridgeResult.Companion.createSuccessResult();
        }
        return BridgeResult.Companion.createFailureResult();
    }

    /**
     * Bridge name goTabHomePage. It has the same four named parameters and reply shape as
     * openByNew, but is routed through page.handleCustomScheme.
     */
    @BridgeMethod(
        name = "goTabHomePage",
        access = "public",
        threadMode = "SYNC"
    )
    public BridgeResult goTabHomePage(@ParamMarker BridgeContext bridgeContext, @BridgeParam(name = "title") String title, @BridgeParam(name = "url") String url, @BridgeParam(name = "page_name") String pageName, @BridgeParam(name = "enter_from") String enterFrom) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{bridgeContext, title, url, pageName, enterFrom}, this, patchRedirect, false,
                "3fa8f65b5a896d4887f04dcbf02de8c6");
        if (patchResult != null) {
            return (BridgeResult) patchResult.result;
        }

        bridgeContext = (BridgeContext) ZeusTransformUtils.wrapperContextForParams(bridgeContext, BridgeContext.class, "jaldalix.plugin.union");
        if (!BridgeEventHandler.instance.canHandle(bridgeContext)) {
            return BridgeResult.Companion.createRejectedResult();
        }
        Object activity = ZeusTransformUtils.wrapperContext(bridgeContext.getActivity(), "jaldalix.plugin.union");
        // Same url-then-title argument order as openNewPage.
        boolean result = this.goToTabHomePage(url, title, pageName, enterFrom, (Activity) ZeusTransformUtils.preCheckCast(activity, Activity.class, "jaldalix.plugin.union"));
        if (result) {
            return BridgeResult.Companion.createSuccessResult();
        }
        return BridgeResult.Companion.createFailureResult();
    }

    /**
     * Bridge name goUpPage. It takes only the context and no page parameters.
     */
    @BridgeMethod(
        name = "goUpPage",
        access = "public",
        threadMode = "SYNC"
    )
    public BridgeResult goUpPage(@ParamMarker BridgeContext bridgeContext) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{bridgeContext}, this, patchRedirect, false,
                "32667cf8d96bfbd1cd525f94312e4db4");
        if (patchResult != null) {
            return (BridgeResult) patchResult.result;
        }

        bridgeContext = (BridgeContext) ZeusTransformUtils.wrapperContextForParams(bridgeContext, BridgeContext.class, "jaldalix.plugin.union");
        if (!BridgeEventHandler.instance.canHandle(bridgeContext)) {
            return BridgeResult.Companion.createRejectedResult();
        }
        Object activity = ZeusTransformUtils.wrapperContext(bridgeContext.getActivity(), "jaldalix.plugin.union");
        // goBackPage returns page.canGoBack(), which itself steps the page back where it can (a
        // WebViewPage pops its navigation back stack); success reports that answer.
        boolean result = this.goBackPage((Activity) ZeusTransformUtils.preCheckCast(activity, Activity.class, "jaldalix.plugin.union"));
        // A false answer covers a null activity, a finishing activity, a released page and a page
        // that did not go back. The failure result does not tell these cases apart.
        if (result) {
            return BridgeResult.Companion.createSuccessResult();
        }
        return BridgeResult.Companion.createFailureResult();
    }

    /**
     * Common helper shape: patch check, rewrap the context, accept it only if it is an Activity,
     * then act on the page only while the activity is not finishing and the weak reference still
     * holds the page. For void helpers like this one, any non-null proxy result skips the body.
     */
    private void applyOrientation(Context context, JSONObject jsParams) {
        if (PatchProxy.proxy(new Object[]{context, jsParams}, this, patchRedirect, false, "f97b6367d04e054bd32b8f437661392e") != null) {
            return;
        }

        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        Activity activity = null;
        // The type test goes through ZeusTransformUtils.instanceOf rather than the language
        // operator, to match the wrapped objects. A context that is not an Activity leaves
        // activity null, and the call ends.
        if (ZeusTransformUtils.instanceOf(context, Activity.class)) {
            activity = (Activity) ZeusTransformUtils.preCheckCast(context, Activity.class, "jaldalix.plugin.union");
        }

        if (activity == null) {
            return;
        }
        // The weak reference is read once per call. The local variable keeps the page reachable
        // until the helper returns.
        WebPageController page = (WebPageController) ZeusTransformUtils.preCheckCast(this.pageRef.get(), WebPageController.class, "jaldalix.plugin.union");
        if (!activity.isFinishing() && page != null) {
            // optString with an empty default: {"orientation":"landscape"} passes landscape, and
            // {} passes an empty string.
            page.setOrientation(jsParams.optString("orientation", ""));
        }
    }

    private void openUrl(Context context, JSONObject jsParams) {
        if (PatchProxy.proxy(new Object[]{context, jsParams}, this, patchRedirect, false, "dea225e5f63cf5b49d143a1b9ba3dcb3") != null) {
            return;
        }

        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        Activity activity = null;
        if (ZeusTransformUtils.instanceOf(context, Activity.class)) {
            activity = (Activity) ZeusTransformUtils.preCheckCast(context, Activity.class, "jaldalix.plugin.union");
        }

        if (activity == null) {
            return;
        }
        WebPageController page = (WebPageController) ZeusTransformUtils.preCheckCast(this.pageRef.get(), WebPageController.class, "jaldalix.plugin.union");
        if (!activity.isFinishing() && page != null) {
            // optString("url") without a default returns an empty string when the key is missing,
            // so the page receives "" rather than null.
            page.openUrl(jsParams.optString("url"));
        }
    }

    private void setTitleBarEnabled(Context context, JSONObject jsParams) {
        if (PatchProxy.proxy(new Object[]{context, jsParams}, this, patchRedirect, false, "04b4969bbbdb200a29db4f1a2254ad78") != null) {
            return;
        }

        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        Activity activity = null;
        if (ZeusTransformUtils.instanceOf(context, Activity.class)) {
            activity = (Activity) ZeusTransformUtils.preCheckCast(context, Activity.class, "jaldalix.plugin.union");
        }

        if (activity == null) {
            return;
        }
        WebPageController page = (WebPageController) ZeusTransformUtils.preCheckCast(this.pageRef.get(), WebPageController.class, "jaldalix.plugin.union");
        if (!activity.isFinishing() && page != null) {
            // optBoolean defaults to true, so {} or a non-boolean enable value turns fullscreen
            // on. Only {"enable": false}, or the string "false", turns it off.
            page.setFullscreen(jsParams.optBoolean("enable", true));
        }
    }

    private void setNavBarEnabled(Context context, JSONObject jsParams) {
        if (PatchProxy.proxy(new Object[]{context, jsParams}, this, patchRedirect, false, "b42a9fbf27f1ddc1a4565926ab3e8a7d") != null) {
            return;
        }

        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        Activity activity = null;
        if (ZeusTransformUtils.instanceOf(context, Activity.class)) {
            activity = (Activity) ZeusTransformUtils.preCheckCast(context, Activity.class, "jaldalix.plugin.union");
        }

        if (activity == null) {
            return;
        }
        WebPageController page = (WebPageController) ZeusTransformUtils.preCheckCast(this.pageRef.get(), WebPageController.class, "jaldalix.plugin.union");
        if (!activity.isFinishing() && page != null) {
            // Same default-true rule as setTitleBarEnabled, applied to page.setBackEnabled.
            page.setBackEnabled(jsParams.optBoolean("enable", true));
        }
    }

    /**
     * Outcomes: a null or finishing activity gives false. While the page is still referenced, it
     * returns page.canGoForward(), which closes the page in every WebPageController (finishes or
     * pops its activity). Only when the reference is empty does it finish the activity itself and
     * return true.
     */
    private boolean closePage(Activity activity) {
        // The cast unboxes the patch result, so a patch for this helper must return a Boolean.
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{activity}, this, patchRedirect, false,
                "e9cafe0345efe1ac8e00b5ce3f6023a9");
        if (patchResult != null) {
            return (Boolean) patchResult.result;
        }

        activity = (Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union");
        // A null activity here means getActivity() gave nothing, and close then replies with its
        // error result.
        if (activity == null) {
            return false;
        }
        WebPageController page = (WebPageController) ZeusTransformUtils.preCheckCast(this.pageRef.get(), WebPageController.class, "jaldalix.plugin.union");
        // A finishing activity gives false without the page being touched.
        if (!activity.isFinishing()) {
            if (page != null) {
                return page.canGoForward();
            }

            activity.finish();
            return true;
        }
        return false;
    }

    /**
     * Unlike its siblings, this helper does not null-check the page. A released reference makes
     * openUrlWithTitle throw, the empty catch drops the exception, and the call does nothing.
     */
    private void openPage(JSONObject jsParams, Context context) {
        if (PatchProxy.proxy(new Object[]{jsParams, context}, this, patchRedirect, false, "37b8627c42b26e0aa15317aed0a11671") != null) {
            return;
        }

        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");

        try {
            Activity activity = null;
            if (ZeusTransformUtils.instanceOf(context, Activity.class)) {
                activity = (Activity) ZeusTransformUtils.preCheckCast(context, Activity.class, "jaldalix.plugin.union");
            }

            if (activity == null) {
                return;
            }

            WebPageController page = (WebPageController) ZeusTransformUtils.preCheckCast(this.pageRef.get(), WebPageController.class, "jaldalix.plugin.union");
            if (!activity.isFinishing()) {
                // Both fields use optString without defaults, so a missing url or title arrives as
                // an empty string.
                page.openUrlWithTitle(jsParams.optString("url"), jsParams.optString("title"));
            }
        } catch (Exception e) {
        }
    }

    /**
     * Takes no jsParams. It calls goBack() on the page while the activity is live and the page is
     * referenced.
     */
    private void resetPage(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, patchRedirect, false, "d6bb9d7ce87750dc87a24c59795a0b58") != null) {
            return;
        }

        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        Activity activity = null;
        if (ZeusTransformUtils.instanceOf(context, Activity.class)) {
            activity = (Activity) ZeusTransformUtils.preCheckCast(context, Activity.class, "jaldalix.plugin.union");
        }

        if (activity == null) {
            return;
        }
        WebPageController page = (WebPageController) ZeusTransformUtils.preCheckCast(this.pageRef.get(), WebPageController.class, "jaldalix.plugin.union");
        if (!activity.isFinishing() && page != null) {
            page.goBack();
        }
    }

    /**
     * Reloads the page under the same activity and page checks. It takes no parameters.
     */
    private void refreshPage(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, patchRedirect, false, "294bc270275b7009223ce3b48b1d0842") != null) {
            return;
        }

        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        Activity activity = null;
        if (ZeusTransformUtils.instanceOf(context, Activity.class)) {
            activity = (Activity) ZeusTransformUtils.preCheckCast(context, Activity.class, "jaldalix.plugin.union");
        }

        if (activity == null) {
            return;
        }
        WebPageController page = (WebPageController) ZeusTransformUtils.preCheckCast(this.pageRef.get(), WebPageController.class, "jaldalix.plugin.union");
        if (!activity.isFinishing() && page != null) {
            page.reload();
        }
    }

    /**
     * Same checks as the other void helpers, applied before the page title is set.
     */
    private void openEditor(Context context, JSONObject jsParams) {
        if (PatchProxy.proxy(new Object[]{context, jsParams}, this, patchRedirect, false, "735d9d530996d70d3733da68a08cc85a") != null) {
            return;
        }

        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        Activity activity = null;
        if (ZeusTransformUtils.instanceOf(context, Activity.class)) {
            activity = (Activity) ZeusTransformUtils.preCheckCast(context, Activity.class, "jaldalix.plugin.union");
        }

        if (activity == null) {
            return;
        }
        WebPageController page = (WebPageController) ZeusTransformUtils.preCheckCast(this.pageRef.get(), WebPageController.class, "jaldalix.plugin.union");
        if (!activity.isFinishing() && page != null) {
            // Passes the url field, which defaults to an empty string, to setTitle.
            page.setTitle(jsParams.optString("url"));
        }
    }

    /**
     * Unlike the void helpers, this one logs through ALogger under the tag AppPageBridgeModule
     * before returning false for a null or finishing activity.
     */
    private boolean openNewPage(String url, String title, String pageName, String enterFrom, Context context) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{url, title, pageName, enterFrom, context}, this, patchRedirect, false,
                "26aa48cba78081863df0e3739f86e41b");
        if (patchResult != null) {
            return (Boolean) patchResult.result;
        }

        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        Activity activity = null;
        if (ZeusTransformUtils.instanceOf(context, Activity.class)) {
            activity = (Activity) ZeusTransformUtils.preCheckCast(context, Activity.class, "jaldalix.plugin.union");
        }

        if (activity == null) {
            ALogger.e("AppPageBridgeModule", "the activity is null");
            return false;
        } else {
            WebPageController page = (WebPageController) ZeusTransformUtils.preCheckCast(this.pageRef.get(), WebPageController.class, "jaldalix.plugin.union");
            if (!activity.isFinishing()) {
                // Short-circuit: a released page gives false without calling handleDeepLink.
                // Otherwise the page's answer is returned as is.
                return page != null && page.handleDeepLink(url, title, pageName, enterFrom);
            } else {
                ALogger.e("AppPageBridgeModule", "the activity is finished");
                return false;
            }
        }
    }

    /**
     * Mirrors openNewPage step for step. Only the final page call differs: handleCustomScheme
     * instead of handleDeepLink.
     */
    private boolean goToTabHomePage(String url, String title, String pageName, String enterFrom, Context context) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{url, title, pageName, enterFrom, context}, this, patchRedirect, false,
                "f17977da5e41044e92570b14f1fa643b");
        if (patchResult != null) {
            return (Boolean) patchResult.result;
        }

        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        Activity activity = null;
        if (ZeusTransformUtils.instanceOf(context, Activity.class)) {
            activity = (Activity) ZeusTransformUtils.preCheckCast(context, Activity.class, "jaldalix.plugin.union");
        }

        if (activity == null) {
            ALogger.e("AppPageBridgeModule", "the activity is null");
            return false;
        } else {
            WebPageController page = (WebPageController) ZeusTransformUtils.preCheckCast(this.pageRef.get(), WebPageController.class, "jaldalix.plugin.union");
            if (!activity.isFinishing()) {
                // Same short-circuit: false for a released page, otherwise the answer from
                // handleCustomScheme.
                return page != null && page.handleCustomScheme(url, title, pageName, enterFrom);
            } else {
                ALogger.e("AppPageBridgeModule", "the activity is finished");
                return false;
            }
        }
    }

    /**
     * Returns page.canGoBack(), which steps the page back where it can. The boolean tells the
     * caller whether it did.
     */
    private boolean goBackPage(Context context) {
        // As in the other boolean helpers, the patch result is unboxed as a Boolean.
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{context}, this, patchRedirect, false,
                "2a3f221611c76fbb7e9f72e5d2d0e393");
        if (patchResult != null) {
            return (Boolean) patchResult.result;
        }

        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        Activity activity = null;
        if (ZeusTransformUtils.instanceOf(context, Activity.class)) {
            activity = (Activity) ZeusTransformUtils.preCheckCast(context, Activity.class, "jaldalix.plugin.union");
        }

        if (activity == null) {
            // Failures logged here reach the web caller only as the generic failure result from
            // goUpPage.
            ALogger.e("AppPageBridgeModule", "the activity is null");
            return false;
        } else {
            WebPageController page = (WebPageController) ZeusTransformUtils.preCheckCast(this.pageRef.get(), WebPageController.class, "jaldalix.plugin.union");
            if (!activity.isFinishing()) {
                return page != null && page.canGoBack();
            } else {
                ALogger.e("AppPageBridgeModule", "the activity is finished");
                return false;
            }
        }
    }
}
