package jaldalix.optional.aweme;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import com.bytedance.ttgame.tob.common.host.base.api.core.ICoreDataService;
import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.aweme.api.callback.AwemeAuthCallback;

/**
 * Douyin authorisation: it needs the Douyin app, so without it installed (or before init) the
 * request fails at once.
 */
public final class AwemeSdkManager {
    private static final String TAG = "AwemeSdkManager";
    public static final String DOUYIN_PACKAGE = "com.ss.android.ugc.aweme";
    public static final int ERROR_NOT_INITED = -1;
    public static final int ERROR_NOT_INSTALLED = -2;
    public static final int ERROR_UNSUPPORTED = -3;

    private static final AwemeSdkManager INSTANCE = new AwemeSdkManager();

    private volatile Context context;

    private AwemeSdkManager() {
    }

    public static AwemeSdkManager getInstance() {
        return INSTANCE;
    }

    public void init() {
        ICoreDataService core = ServiceManager.getService(ICoreDataService.class);
        context = core == null ? null : core.getAppContext();
        ALogger.i(TAG, "init " + (context != null));
    }

    public void authorize(Activity activity, String scope, AwemeAuthCallback callback) {
        Context ctx = context;
        if (ctx == null) {
            callback.onFailed(ERROR_NOT_INITED, "aweme sdk not initialised");
        } else if (!isDouyinInstalled(ctx)) {
            callback.onFailed(ERROR_NOT_INSTALLED, "Douyin is not installed");
        } else {
            // No Douyin open SDK is built into this app to hand the request to.
            callback.onFailed(ERROR_UNSUPPORTED, "Douyin authorisation is not available for scope " + scope);
        }
    }

    static boolean isDouyinInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(DOUYIN_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
