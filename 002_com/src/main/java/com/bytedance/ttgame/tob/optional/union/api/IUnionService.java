package com.bytedance.ttgame.tob.optional.union.api;

import android.app.Activity;
import android.content.Context;

import com.bytedance.ttgame.tob.framework.service.annotation.IService;
import com.bytedance.ttgame.tob.optional.union.api.account.IAccountCallback;
import com.bytedance.ttgame.tob.optional.union.api.account.ILogoutCallback;
import com.bytedance.ttgame.tob.optional.union.api.account.ISwitchCallback;
import com.bytedance.ttgame.tob.optional.union.api.account.UserInfoResult;
import com.bytedance.ttgame.tob.optional.union.api.pay.IPayCallback;
import com.bytedance.ttgame.tob.optional.union.api.pay.PayInfo;
import com.bytedance.ttgame.tob.optional.union.api.pay.PayResult;
import com.bytedance.ttgame.tob.optional.union.api.pay.PaySuccessListener;

/**
 * The union plug-in as the game calls it: account, payment, floating sphere, cloud config and event
 * reporting.
 */
public interface IUnionService extends IService {
    void pay(Activity activity, PayInfo payInfo, IPayCallback<PayResult> callback);

    void setPaySuccessListener(PaySuccessListener listener);

    void showFloatingSphere(Activity activity);

    void login(Activity activity, IAccountCallback<UserInfoResult> callback);

    void switchLogin(Activity activity, ISwitchCallback<UserInfoResult> callback);

    boolean isLogin();

    void logout(Activity activity, IAccountCallback<UserInfoResult> callback);

    void setLogoutCallback(ILogoutCallback callback);

    void realNameVerify(Activity activity, int realNameScene, IAccountCallback<UserInfoResult> callback);

    boolean isVerify();

    int getAgeType();

    void notifyAccountForbidden();

    /** The cloud config's value for name as clazz, or null when the config lacks it. */
    <T> T getCloudValueByName(String name, Class<T> clazz);

    IDataReporter getDataReporter();

    /** The game's lifecycle hook by name: "onPause" and "onResume" move the plug-in to the background and back. */
    void onLifecycle(Context context, String event);
}
