package com.bytedance.ttgame.tob.optional.union.account.impl.login.viewmodel;

import com.bytedance.ttgame.tob.common.host.framework.network.Resource;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.android.arch.core.util.Function;
import jaldalix.android.arch.lifecycle.LiveData;
import fennovio.optional.union.LoginSource;
import fennovio.optional.union.LoginResult;

/**
 * switchMap function behind loginState. Every loginData value is turned into a getLoginResult
 * load.
 */
public class LoginViewModel$1 implements Function {
  public static ChangeQuickRedirect changeQuickRedirect;
  final LoginViewModel viewModel;
  final LoginSource loginApi;

  @Override
  public Object apply(Object input) {
      PatchProxyResult result = PatchProxy.proxy(new Object[]{input}, this, changeQuickRedirect, false,
              "ee44e4c474d6078a21997bc8b45bd284");
      if (result != null) {
          return result.result;
      }
      // The input must be a LoginResult, since that is what loginData carries.
      return loadLoginResult((LoginResult) ZeusTransformUtils.preCheckCast(input, LoginResult.class, "jaldalix.plugin.union"));
  }

  public LiveData<Resource<LoginResult>> loadLoginResult(LoginResult data) {
      PatchProxyResult result = PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false,
              "e5e117771030d35f55bcbf0c81bcdd6e");
      if (result != null) {
          return (LiveData) result.result;
      }
      // The LoginResult argument is not passed on, so every trigger issues the same parameterless
      // getLoginResult call.
      return loginApi.getLoginResult();
  }

  LoginViewModel$1(LoginViewModel viewModel, LoginSource loginApi) {
    LoginSource wrappedLoginApi = (LoginSource) ZeusTransformUtils.wrapperContextForParams(loginApi, LoginSource.class,
            "jaldalix.plugin.union");
    this.viewModel = viewModel;
    this.loginApi = wrappedLoginApi;
  }
}
