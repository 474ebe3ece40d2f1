/*
 * Decides from two cached flags whether the caller may pass the privacy checks, and answers
 * through an ICallback<String>. If both flags are set, it succeeds at once. If only the agreement
 * is set, it requests the phone-state permission. Otherwise it opens PrivacyActivity and waits for
 * PrivacyCallbackHolder to call onResult, which then requests the permission. The shared INSTANCE
 * keeps the activity and callback between that launch and the result.
 */
package fennovio.optional.union;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.bytedance.ttgame.tob.common.host.base.api.core.ICoreDataService;
import com.bytedance.ttgame.tob.common.host.framework.cache.CachedDataUtils;
import com.bytedance.ttgame.tob.common.host.framework.callback.ICallback;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.union.privacy.impl.ui.PrivacyActivity;

import jaldalix.plugin.union.R;

import java.lang.ref.WeakReference;

public class PrivacyPermissionHandler implements PrivacyCallbackHolder.ResultCallback {

    private static final String[] REQUIRED_PERMISSIONS = { Manifest.permission.READ_PHONE_STATE };
    public static final PrivacyPermissionHandler INSTANCE = new PrivacyPermissionHandler();

    WeakReference<Activity> activityRef = null;
    ICallback<String> callback = null;

    public void checkPrivacy(Activity activity, ICallback<String> callback) {
        boolean isPrivacyAgreed = CachedDataUtils.getBoolean(PrivacyCacheKeys.AGREE_PRIVACY_KEY, false);
        boolean isPermissionsHandled  = CachedDataUtils.getBoolean(PrivacyCacheKeys.HANDLED_PERMISSIONS_KEY, false);
        // Example: agreed=false with handled=true skips both branches and still opens the privacy
        // screen, because only the agreement flag picks the permission branch.
        if (isPrivacyAgreed && isPermissionsHandled) {
            callback.onSuccess(null);
        } else if (isPrivacyAgreed) {
            PermissionHelper.requestPermissions(activity, REQUIRED_PERMISSIONS, new PermissionHelper.PermissionCallback() {
                @Override
                public void onResult(boolean granted) {
                    if (granted) {
                        callback.onSuccess(null);
                    } else {
                        callback.onFailed(activity.getString(R.string.gsdk_privacy_result_permissions_deny));
                    }
                }
            });
        } else {
            // Show the privacy screen first; its result arrives in onResult(boolean)
            PrivacyCallbackHolder.setCallback(this);
            // Replaces any earlier pending check; only the most recent activity and callback are
            // answered by onResult.
            this.callback = callback;
            activityRef = new WeakReference<>(activity);
            activity.startActivity(new Intent(activity, PrivacyActivity.class));
        }
    }

    @Override
    public void onResult(boolean result) {
        // If no check is pending or the weakly held activity has been collected, control falls
        // through to the unknown-result failure below.
        if (activityRef != null) {
            Activity activity = activityRef.get();
            if (activity != null) {
                PermissionHelper.requestPermissions(activity, REQUIRED_PERMISSIONS, new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onResult(boolean granted) {
                        if (callback != null) {
                            if (granted) {
                                callback.onSuccess(null);
                            } else {
                                callback.onFailed(activity.getString(R.string.gsdk_privacy_result_permissions_deny));
                            }
                        }
                        // Clearing both fields after the permission answer ends the pending check,
                        // so a later onResult takes the failure path.
                        activityRef = null;
                        callback = null;
                    }
                });
                return;
            }
        }

        if (callback != null) {
            // The message comes from the app context because no live activity is available on this
            // path.
            callback.onFailed(ServiceManager.getService(ICoreDataService.class).getAppContext().getString(R.string.gsdk_privacy_result_unknown));
        }
    }
}
