package com.bytedance.ttgame.tob.optional.union.account.impl.login.viewmodel;

import com.bytedance.ttgame.tob.common.host.framework.network.Resource;
import com.bytedance.ttgame.tob.optional.union.base.db.entity.UserInfoData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.android.arch.lifecycle.LiveData;
import jaldalix.android.arch.lifecycle.MutableLiveData;
import jaldalix.android.arch.lifecycle.Transformations;
import jaldalix.android.arch.lifecycle.ViewModel;
import fennovio.optional.union.LoginResult;
import fennovio.optional.union.UserInfoSource;

public class SecondaryLoginViewModel extends ViewModel {
    public static ChangeQuickRedirect changeQuickRedirect;

    private final MutableLiveData<UserInfoData> userInfoData =
            new MutableLiveData<>();

    private LiveData<Resource<LoginResult>> loginResult;

    public SecondaryLoginViewModel(UserInfoSource source) {
        UserInfoSource wrappedSource = (UserInfoSource) ZeusTransformUtils.wrapperContextForParams(source,
                UserInfoSource.class, "jaldalix.plugin.union");
        // Each setUserInfo value maps to a new login attempt. A null value maps to an empty
        // LiveData, so later results of the previous attempt stop reaching observers.
        loginResult = Transformations.switchMap(userInfoData, new SecondaryLoginViewModel$1(this, wrappedSource));
    }

    public LiveData<Resource<LoginResult>>
    getLoginResult() {
        return loginResult;
    }

    public void setUserInfo(UserInfoData data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, "6203a5089baaee46f753a2e868b3b41f") != null) {
            return;
        }
        // setValue must be called on the main thread.
        userInfoData.setValue(data);
    }
}
