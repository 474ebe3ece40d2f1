/*
 * Singleton entry point for real-name checks. verify delegates to RealNameAuthStarter, and
 * queryIdentity issues a network query only when the cached account exists and is verified. In
 * that case it builds IdentityApi on the bsdkDomain base URL and returns its LiveData. Both
 * methods first give PatchProxy a chance to replace them.
 */
package fennovio.optional.union;

import android.app.Activity;

import com.bytedance.ttgame.tob.common.host.base.api.pojo.Response;
import com.bytedance.ttgame.tob.common.host.framework.callback.ICallback;
import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse;
import com.bytedance.ttgame.tob.common.host.framework.network.IRetrofitService;
import com.bytedance.ttgame.tob.common.host.framework.network.settings.NetworkSettingsConfig;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.android.arch.lifecycle.LiveData;

public class IdentityManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created eagerly when the class loads, so getInstance needs no locking and always returns
     * this one object.
     */
    private static final IdentityManager instance = new IdentityManager();

    public static IdentityManager getInstance() {
        return instance;
    }

    /**
     * Hands the inputs to a new RealNameAuthStarter on each call. The activity and callback are
     * wrapped for the plugin first.
     */
    public void verify(Activity activity, String realname, String identityCode, String mobile, ConfirmStep step, String captcha, ICallback<Object> callback) {
        // For a void method, any non-null PatchProxy result means the patch already ran, so the
        // original body is skipped.
        if (PatchProxy.proxy(new Object[]{activity, realname, identityCode, mobile, step, captcha, callback}, this,
                changeQuickRedirect, false, "bc5ec316078040a144093fc5b7981bcc") != null) {
            return;
        }
        Activity wrappedActivity = (Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class,
                "jaldalix.plugin.union");
        ICallback wrappedCallback = (ICallback) ZeusTransformUtils.wrapperContextForParams(callback, ICallback.class,
                "jaldalix.plugin.union");
        new RealNameAuthStarter().startAuth(wrappedActivity, realname, identityCode, mobile, step, captcha, wrappedCallback);
    }

    //查询实名制信息
    public LiveData<ApiResponse<Response<RealNameInfo>>> queryIdentity() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "312f7732e449e93ec671671fb11480f3");
        if (result != null) {
            return (LiveData) result.result;
        }
        // Reads the account already cached in AccountManager; nothing here fetches or refreshes
        // it.
        final AccountInfo info = AccountManager.getInstance().getCachedAccount();
        // A missing or unverified account skips the request and falls through to the null return.
        if (info != null && info.isVerified()) {
            // Fetches the retrofit service, gets a Retrofit for the bsdkDomain setting and creates
            // the API proxy anew on every call, passing each step through preCheckCast.
            IdentityApi identityApi = (IdentityApi) ZeusTransformUtils.preCheckCast(
                    ((IRetrofitService) ZeusTransformUtils.preCheckCast(ServiceManager.getService(IRetrofitService.class),
                            IRetrofitService.class, "jaldalix.plugin.union"))
                            .getRetrofit(NetworkSettingsConfig.getInstance().bsdkDomain)
                            .create(IdentityApi.class), IdentityApi.class, "jaldalix.plugin.union");

            // The numeric user id is sent as its decimal string, for example 12345 becomes
            // "12345", next to the cached token.
            LiveData<ApiResponse<Response<RealNameInfo>>> responseLiveData = identityApi.queryIdentity(info.getToken(), String.valueOf(info.getUserId()));

            return responseLiveData;
        }

        // Callers must null-check the result, because no LiveData is returned when the query is
        // skipped.
        return null;
    }
}
