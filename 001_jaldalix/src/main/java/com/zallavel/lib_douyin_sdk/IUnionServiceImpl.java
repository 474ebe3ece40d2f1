/*
 * Implements IUnionService with no account, payment or reporting behavior: each void method
 * returns without acting or calling its callback, and each query returns a fixed default.
 */
package com.zallavel.lib_douyin_sdk;

import android.app.Activity;
import android.content.Context;

import com.bytedance.ttgame.tob.optional.union.api.IDataReporter;
import com.bytedance.ttgame.tob.optional.union.api.IUnionService;
import com.bytedance.ttgame.tob.optional.union.api.account.IAccountCallback;
import com.bytedance.ttgame.tob.optional.union.api.account.ILogoutCallback;
import com.bytedance.ttgame.tob.optional.union.api.account.ISwitchCallback;
import com.bytedance.ttgame.tob.optional.union.api.account.UserInfoResult;
import com.bytedance.ttgame.tob.optional.union.api.pay.IPayCallback;
import com.bytedance.ttgame.tob.optional.union.api.pay.PayInfo;
import com.bytedance.ttgame.tob.optional.union.api.pay.PayResult;
import com.bytedance.ttgame.tob.optional.union.api.pay.PaySuccessListener;

public class IUnionServiceImpl implements IUnionService {

    /**
     * payResultIPayCallback is never called, so no payment reports completion or failure.
     */
    @Override
    public void pay(Activity activity, PayInfo productInfo, IPayCallback<PayResult> payResultIPayCallback) {

    }

    @Override
    public void setPaySuccessListener(PaySuccessListener paySuccessListener) {

    }

    @Override
    public void showFloatingSphere(Activity activity) {

    }

    /**
     * accountCallback is never called, so a caller waiting on login success or failure receives
     * neither.
     */
    @Override
    public void login(Activity activity, IAccountCallback<UserInfoResult> accountCallback) {

    }

    @Override
    public void switchLogin(Activity activity, ISwitchCallback<UserInfoResult> switchCallbackCallback) {

    }

    /**
     * Reports no logged-in user on every call.
     */
    @Override
    public boolean isLogin() {
        return false;
    }

    @Override
    public void logout(Activity activity, IAccountCallback<UserInfoResult> userInfoResultIAccountCallback) {

    }

    @Override
    public void setLogoutCallback(ILogoutCallback logoutCallback) {

    }

    /**
     * Returns without calling accountCallback, so real-name verification never reports an outcome.
     */
    @Override
    public void realNameVerify(Activity activity, int realNameScene, IAccountCallback<UserInfoResult> accountCallback) {

    }

    @Override
    public boolean isVerify() {
        return false;
    }

    @Override
    public int getAgeType() {
        return 0;
    }

    @Override
    public void notifyAccountForbidden() {

    }

    /**
     * Returns null for any name and class, so callers must handle a missing cloud value.
     */
    @Override
    public <T> T getCloudValueByName(String s, Class<T> aClass) {
        return null;
    }

    /**
     * Returns null, so callers must check before reporting data.
     */
    @Override
    public IDataReporter getDataReporter() {
        return null;
    }

    @Override
    public void onLifecycle(Context context, String s) {

    }
}
