package fennovio.optional.union;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * Sends a Toutiao authorization to the Toutiao app or to the web authorize page and reads the
 * answer that comes back to the entry activity.
 */
public class ToutiaoConfigHolder {
    private final Context context;
    private final ToutiaoConfig config;

    ToutiaoConfigHolder(Context context, ToutiaoConfig config) {
        this.context = context;
        this.config = config;
    }

    /** Reads an answer delivered to the entry activity and hands it to the handler. */
    public boolean handleIntent(Intent intent, ResponseHandler handler) {
        if (intent == null || handler == null) {
            return false;
        }
        Bundle extras = intent.getExtras();
        if (extras == null || !extras.containsKey(AuthModels.KEY_ERROR_CODE)) {
            handler.handleIntent(intent);
            return false;
        }
        handler.handleResponse(AuthModels.SuccessResponse.fromBundle(extras));
        return true;
    }

    public boolean isPackageInstalled(String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public boolean isPackageEnabled(String packageName) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, 0);
            return info.enabled;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The app's authorize activity exists and is exported, so the given mode can be sent. */
    public boolean isAuthorizeActivityAvailable(String packageName, String activityName, int mode) {
        return mode > 0 && getActivityState(packageName, activityName) == 1;
    }

    /** 1: the activity exists and can be started, 0: it does not. */
    public int getActivityState(String packageName, String activityName) {
        try {
            ActivityInfo info = context.getPackageManager().getActivityInfo(
                    new ComponentName(packageName, packageName + "." + activityName), 0);
            return info.exported && info.enabled ? 1 : 0;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** The app declares the given meta-data key, so it accepts this SDK's requests. */
    public boolean isActivityEnabled(String packageName, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            return info.metaData != null && info.metaData.containsKey(key);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Sends the request to the Toutiao app's authorize activity. */
    public boolean startAuthorize(String entryActivity, String packageName, String activityName, ActionListener request) {
        if (request == null || config == null) {
            return false;
        }
        Bundle bundle = new Bundle();
        request.toBundle(bundle);
        bundle.putString(AuthModels.KEY_CLIENT_KEY, config.appId);
        bundle.putString(AuthModels.KEY_CALLER_PACKAGE, context.getPackageName());
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(packageName, packageName + "." + activityName));
        intent.putExtras(bundle);
        return start(intent);
    }

    /** Hands an answer to the caller's entry activity. */
    public boolean startEntry(String entryActivity, AuthModels.AuthParams params, AuthResponse response) {
        if (params == null || response == null || TextUtils.isEmpty(params.entryActivity)) {
            return false;
        }
        Intent intent = new Intent();
        intent.setClassName(context, params.entryActivity);
        intent.putExtra(AuthModels.KEY_ERROR_CODE, response.errorCode);
        intent.putExtra(AuthModels.KEY_ERROR_MSG, response.message);
        intent.putExtra(AuthModels.KEY_STATE, params.state);
        return start(intent);
    }

    /** Opens the web authorize page (an activity of this app). */
    public boolean startActivity(Class<?> webActivity, AuthModels.AuthParams params) {
        if (params == null || config == null) {
            return false;
        }
        Bundle bundle = new Bundle();
        params.toBundle(bundle);
        bundle.putString(AuthModels.KEY_CLIENT_KEY, config.appId);
        bundle.putString(AuthModels.KEY_CALLER_PACKAGE, context.getPackageName());
        Intent intent = new Intent(context, webActivity);
        intent.putExtras(bundle);
        return start(intent);
    }

    /** Opens the authorize page at scheme://host/path in a browser. */
    public boolean startAuthorizeWithParams(AuthModels.AuthParams params, String scheme, String host, String path) {
        if (params == null || config == null) {
            return false;
        }
        android.net.Uri uri = new android.net.Uri.Builder().scheme(scheme).authority(host).path(path)
                .appendQueryParameter("client_key", config.appId)
                .appendQueryParameter("scope", params.scope == null ? "" : params.scope)
                .appendQueryParameter("state", params.state == null ? "" : params.state)
                .build();
        return start(new Intent(Intent.ACTION_VIEW, uri));
    }

    private boolean start(Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
