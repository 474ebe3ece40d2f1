/*
 * Declares a lifecycle service that shows a privacy dialog over an activity and reports back
 * through a String callback.
 */
package com.bytedance.ttgame.tob.optional.union.privacy.api;

import android.app.Activity;

import com.bytedance.ttgame.tob.common.host.framework.callback.ICallback;
import com.bytedance.ttgame.tob.framework.service.annotation.ILifecycleService;

public interface IPrivacyService extends ILifecycleService {
    void showPrivacyDialog(Activity activity, ICallback<String> privacyUpdateCallback);
}
