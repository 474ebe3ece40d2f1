/*
 * Implements UnionStateListener for an app-to-app authorization flow by forwarding each query and
 * launch to a ToutiaoConfigHolder, using fixed package and activity names. The checks ask about
 * the target package: whether it is installed or enabled, whether its authorize activity is
 * available for a mode, and what its activity state is. isItemVisible chains them: when
 * handleCode(authMode) and isReady both hold, it tries the app dispatch, and otherwise it opens
 * TTWebAuthorizeActivity through handleItem.
 */
package fennovio.optional.union;

import android.content.Context;
import android.content.Intent;

import com.bytedance.sdk.account.open.tt.impl.TTWebAuthorizeActivity;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public class ToutiaoAuthChecker implements UnionStateListener {
    /**
     * A fixed value passed to isActivityEnabled by isReady; nothing here reads its content.
     */
    static final String authKey = "ae62eb775f1faec8c9c52e4c8a06578f";
    static final String toutiaoPackage = "com.ss.android.article.news";
    static final String authorizeActivityName = "bdopen.BdAuthorizeActivity";
    static final String entryActivityName = "bdopen.BdEntryActivity";
    /**
     * The mode that isItemVisible passes to handleCode when asking whether the authorize activity
     * can serve the request.
     */
    static final int authMode = 1;


    private Context context;
    private ToutiaoConfigHolder authHost;

    /**
     * All wrapping uses the plugin id "jaldalix.plugin.union", which has to match the id used across
     * this package.
     */
    ToutiaoAuthChecker(Context context, ToutiaoConfigHolder authHost) {
        // Wrap the arguments for the union plugin
        Context currentContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class,
                "jaldalix.plugin.union");
        ToutiaoConfigHolder currentHost = (ToutiaoConfigHolder) ZeusTransformUtils.wrapperContextForParams(authHost,
                ToutiaoConfigHolder.class, "jaldalix.plugin.union");
        this.context = ZeusTransformUtils.wrapperContext(currentContext, "jaldalix.plugin.union");
        this.authHost = currentHost;
    }

    @Override
    public boolean handleIntent(Intent intent, ResponseHandler responseHandler) {
        ResponseHandler currentHandler = (ResponseHandler) ZeusTransformUtils.wrapperContextForParams(responseHandler,
                ResponseHandler.class, "jaldalix.plugin.union");
        return authHost.handleIntent(intent, currentHandler);
    }

    @Override
    public boolean isHandled() {
        return authHost.isPackageInstalled(toutiaoPackage);
    }

    @Override
    public boolean handleCode(int mode) {
        return authHost.isAuthorizeActivityAvailable(toutiaoPackage, authorizeActivityName, mode);
    }

    @Override
    public boolean isLoading() {
        return authHost.isPackageEnabled(toutiaoPackage);
    }

    @Override
    public boolean dispatch(ActionListener actionListener) {
        return authHost.startAuthorize(entryActivityName, toutiaoPackage, authorizeActivityName, actionListener);
    }

    @Override
    public boolean handleItemWithResult(AuthModels.AuthParams params, AuthResponse data) {
        return authHost.startEntry(entryActivityName, params, data);
    }

    @Override
    public int getStateCode() {
        return authHost.getActivityState(toutiaoPackage, authorizeActivityName);
    }

    @Override
    public boolean isReady() {
        return authHost.isActivityEnabled(toutiaoPackage, authKey);
    }

    @Override
    public boolean isItemVisible(AuthModels.AuthParams params) {
        // Prefer the installed app, fall back to the web authorization page
        if (handleCode(authMode) && isReady()) {
            // params is cast to ActionListener, so the object passed in must also implement that
            // interface, or a ClassCastException is thrown here.
            if (dispatch((ActionListener) params)) {
                return true;
            }
        }
        // Reached when dispatch returns false as well as when the checks fail, so the web page is
        // the fallback in both cases.
        return handleItem(params);
    }

    @Override
    public boolean handleItem(AuthModels.AuthParams params) {
        return authHost.startActivity(TTWebAuthorizeActivity.class, params);
    }

    @Override
    public boolean isItemSelected(AuthModels.AuthParams params) {
        // Hands params to the holder together with three static fields of TTWebAuthorizeActivity.
        return authHost.startAuthorizeWithParams(params,
                TTWebAuthorizeActivity.b, TTWebAuthorizeActivity.c, TTWebAuthorizeActivity.d);
    }
}
