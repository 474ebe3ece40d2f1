/*
 * Declares the account-centre service contract for login, logout and account switching, real-name
 * and health checks, device management and a bridge module. It extends ILifecycleService, and its
 * config class reports it as lifecycle-bound. Login and verification calls report back through
 * IAccountCallback or ISwitchCallback typed with UserInfoResult. The API group instead returns
 * LiveData of ApiResponse-wrapped Response objects, which callers observe for the result. Plain
 * getters such as getUserInfo, isLogin and getAgeType return current state synchronously.
 */
package com.bytedance.ttgame.tob.optional.union.account.api;

import android.app.Activity;
import android.content.Context;

import com.bytedance.ttgame.tob.common.host.base.api.pojo.Response;
import com.bytedance.ttgame.tob.common.host.framework.callback.ICallback;
import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse;
import com.bytedance.ttgame.tob.framework.service.annotation.ILifecycleService;
import com.bytedance.ttgame.tob.optional.union.api.account.IAccountCallback;
import com.bytedance.ttgame.tob.optional.union.api.account.ISwitchCallback;
import com.bytedance.ttgame.tob.optional.union.api.account.UserInfoResult;

import jaldalix.android.arch.lifecycle.LiveData;
import fennovio.optional.union.ConfirmStep;
import fennovio.optional.union.DeviceListResponse;
import fennovio.optional.union.FileSelector;
import fennovio.optional.union.RealNameInfo;
import fennovio.optional.union.UnionMarkerInterface;
import fennovio.optional.union.AccountInfo;

/**
 * 账户中心 Service 协议文件
 */
public interface IAccountService extends ILifecycleService {

    /* **************************** 登录相关******************************/

    void login(Context context, IAccountCallback<UserInfoResult> callback);

    /**
     * Switching reports through ISwitchCallback rather than IAccountCallback, so callers need a
     * separate callback type here even though the result is still UserInfoResult.
     */
    void switchLogin(Context context, ISwitchCallback<UserInfoResult> callback);

    void logout(Context context, IAccountCallback<UserInfoResult> callback);

    AccountInfo getUserInfo();

    boolean isLogin();

    /**
     * needCode and landscape are passed as ints, not booleans.
     */
    void realNameVerify(
            Context context,
            int needCode,
            int landscape,
            IAccountCallback<UserInfoResult> callback
    );

    /**
     * Takes the same parameters and callback type as realNameVerify, so callers can swap between
     * the two without other changes.
     */
    void realNameVerifyCheckLogin(
            Context context,
            int needCode,
            int landscape,
            final IAccountCallback<UserInfoResult> callback
    );

    boolean isUserInfoUpdateFromApi();

    /**
     * 通知AccountService账号被禁止登录
     */
    void notifyAccountForbidden();

    /**
     * Phone login needs a Context and phone number, while the device login below needs only the
     * callback.
     */
    void startStandAlonePhoneLogin(Context context, String phone, IAccountCallback<UserInfoResult> callback);

    void startStandAloneDeviceLogin(IAccountCallback<UserInfoResult> callback);

    String getStandAlonePhoneLoginToken();

    String getStandAlonePhoneSdkOpenId();

    /* **************************** 登录相关 end******************************/

    /* **************************** 安全相关 ******************************/

    void healthRealNameVerify(
            Context context,
            String reason,
            boolean needDynamicPassword,
            boolean isPayProcess,
            final String beforeUrl,
            final IAccountCallback<UserInfoResult> callback
    );

    void healthWarning(Context context, String message);

    int getAgeType();
    /* **************************** 安全相关 end ******************************/

    FileSelector getUserInfoEditor();

    /* **************************** API相关 ******************************/
    LiveData<ApiResponse<Response<Object>>> logoutDevice(String token);

    /**
     * The LiveData carries no value until the request completes, so callers must observe it rather
     * than read it immediately; ApiResponse wraps the network outcome and Response wraps the
     * DeviceListResponse payload.
     */
    LiveData<ApiResponse<Response<DeviceListResponse>>> getLoginDevices();

    /**
     * Reports through a plain ICallback<Object> rather than IAccountCallback, so no UserInfoResult
     * is delivered from this call.
     */
    void startRealName(Activity activity, String certNum, String certName, String bizToken, ConfirmStep step, String failCode, ICallback<Object> callback);

    void refreshVipInfo();

    LiveData<ApiResponse<Response<RealNameInfo>>> requestRealNameInfo();

    boolean isRealNameVerify();

    void openDeviceUpgradePanel(Context context, int accountType, String callbackUrl, boolean needLogoutAndLogin);
    /* **************************** API相关 end ******************************/

    /* **************************** Bridge 相关 ******************************/

    UnionMarkerInterface getAccountBridgeModule(Context context);

    /* **************************** Bridge 相关 end ******************************/
}
