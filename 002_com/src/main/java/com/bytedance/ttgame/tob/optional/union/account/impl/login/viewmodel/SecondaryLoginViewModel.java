/*
 * Logs in with a stored user record. setUserInfo puts a UserInfoData into userInfoData; switchMap
 * hands it to UserInfoLoginFunction, which calls loginWithUserInfo on the UserInfoSource, and
 * getLoginResult exposes the LiveData for the latest record. Setting null yields an absent
 * LiveData instead of calling the source.
 */
package com.bytedance.ttgame.tob.optional.union.account.impl.login.viewmodel;

import com.bytedance.ttgame.tob.common.host.framework.network.Resource;
import com.bytedance.ttgame.tob.common.host.framework.network.livedata.AbsentLiveData;
import com.bytedance.ttgame.tob.optional.union.base.db.entity.UserInfoData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.android.arch.core.util.Function;
import jaldalix.android.arch.lifecycle.LiveData;
import jaldalix.android.arch.lifecycle.MutableLiveData;
import jaldalix.android.arch.lifecycle.Transformations;
import jaldalix.android.arch.lifecycle.ViewModel;
import fennovio.optional.union.LoginResult;
import fennovio.optional.union.UserInfoSource;

public class SecondaryLoginViewModel extends ViewModel {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The only input to loginResult, written only by setUserInfo.
     */
    private final MutableLiveData<UserInfoData> userInfoData =
            new MutableLiveData<>();

    private LiveData<Resource<LoginResult>> loginResult;

    public SecondaryLoginViewModel(UserInfoSource source) {
        UserInfoSource wrappedSource = (UserInfoSource) ZeusTransformUtils.wrapperContextForParams(source,
                UserInfoSource.class, "jaldalix.plugin.union");
        // Each new user record replaces the previous login request's LiveData, so observers see
        // only the result for the most recent record.
        loginResult = Transformations.switchMap(userInfoData, new UserInfoLoginFunction(this, wrappedSource));
    }

    public LiveData<Resource<LoginResult>>
    getLoginResult() {
        return loginResult;
    }

    public void setUserInfo(UserInfoData data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, "6203a5089baaee46f753a2e868b3b41f") != null) {
            return;
        }
        // setValue must run on the main thread; setting the same object again still reruns the
        // login.
        userInfoData.setValue(data);
    }

    public static class UserInfoLoginFunction implements Function {
      public static ChangeQuickRedirect changeQuickRedirect;
      final SecondaryLoginViewModel viewModel;
      final UserInfoSource source;

      @Override
      public Object apply(Object input) {
          PatchProxyResult result = PatchProxy.proxy(new Object[]{input}, this, changeQuickRedirect, false,
                  "266b02a338ad80b6fd403e99e747ae3b");
          if (result != null) {
              return result.result;
          }
          // The cast relies on userInfoData holding only UserInfoData values or null.
          return loadLoginResult((UserInfoData) ZeusTransformUtils.preCheckCast(input, UserInfoData.class, "jaldalix.plugin.union"));
      }

      public LiveData<Resource<LoginResult>> loadLoginResult(UserInfoData data) {
          PatchProxyResult result = PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false,
                  "bcda8b047553eb7737f2a8d13cf4f425");
          if (result != null) {
              return (LiveData) result.result;
          }
          // A null record, as from setUserInfo(null), returns AbsentLiveData.create() instead of
          // calling the source; switchMap then detaches the previous record's result LiveData.
          if (data == null) {
              return AbsentLiveData.create();
          }
          // Called once per non-null record that reaches userInfoData while the result has an
          // active observer.
          return source.loginWithUserInfo(data);
      }

      UserInfoLoginFunction(SecondaryLoginViewModel viewModel, UserInfoSource source) {
        UserInfoSource wrappedSource = (UserInfoSource) ZeusTransformUtils.wrapperContextForParams(source,
                UserInfoSource.class, "jaldalix.plugin.union");
        this.viewModel = viewModel;
        this.source = wrappedSource;
      }
    }
}
