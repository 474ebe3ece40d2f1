/*
 * Implements the privacy-dialog service by handing the caller's activity and callback to
 * PrivacyPermissionHandler.INSTANCE.checkPrivacy, so whatever the handler reports comes back
 * through that callback; the class keeps no state apart from the static patch hook.
 */
package com.bytedance.ttgame.tob.optional.union.privacy.impl;

import android.app.Activity;

import com.bytedance.ttgame.tob.common.host.base.api.service.AbsLifecycleService;
import com.bytedance.ttgame.tob.common.host.framework.callback.ICallback;
import com.bytedance.ttgame.tob.optional.union.privacy.api.IPrivacyService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import fennovio.optional.union.PrivacyPermissionHandler;

public class PrivacyService extends AbsLifecycleService implements IPrivacyService {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void showPrivacyDialog(Activity activity, ICallback<String> callback) {
        // A non-null PatchProxy result means the call was already handled, so the method returns
        // without calling the handler.
        if (PatchProxy.proxy(new Object[]{activity, callback}, this, changeQuickRedirect, false, "bc9ad4e6363708ce8031c8491b8c8dc9") != null) {
            return;
        }
        // Both arguments are wrapped for the "jaldalix.plugin.union" plugin before they reach the
        // handler.
        PrivacyPermissionHandler.INSTANCE.checkPrivacy((Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union"), (ICallback<String>) ZeusTransformUtils.wrapperContextForParams(callback, ICallback.class, "jaldalix.plugin.union"));
    }
}
