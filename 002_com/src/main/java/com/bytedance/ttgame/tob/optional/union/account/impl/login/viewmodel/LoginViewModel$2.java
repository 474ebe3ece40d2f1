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

import java.util.HashMap;

/**
 * switchMap function behind queryResult. Each params map set through setQueryParams becomes a
 * loginWithParams request.
 */
public class LoginViewModel$2 implements Function {
  public static ChangeQuickRedirect changeQuickRedirect;
  final LoginViewModel viewModel;
  final LoginSource loginApi;

  @Override
  public Object apply(Object input) {
      PatchProxyResult result = PatchProxy.proxy(new Object[]{input}, this, changeQuickRedirect, false,
              "a49758830d2eb1945466a9ddf3eaa3ab");
      if (result != null) {
          return result.result;
      }
      // The raw HashMap cast is unchecked. Entries are expected to be the is_check_bind and
      // user_type Integers built in setQueryParams.
      return loadQueryResult((HashMap) ZeusTransformUtils.preCheckCast(input, HashMap.class, "jaldalix.plugin.union"));
  }

  public LiveData<Resource<LoginResult>> loadQueryResult(HashMap<String, Object> params) {
      PatchProxyResult result = PatchProxy.proxy(new Object[]{params}, this, changeQuickRedirect, false,
              "aa6fec06126121e1e0a36b2ed300cf16");
      if (result != null) {
          return (LiveData) result.result;
      }
      // The map is passed unchanged, and it is the same instance held in paramsData.
      return loginApi.loginWithParams(params);
  }

  LoginViewModel$2(LoginViewModel viewModel, LoginSource loginApi) {
    LoginSource wrappedLoginApi = (LoginSource) ZeusTransformUtils.wrapperContextForParams(loginApi, LoginSource.class,
            "jaldalix.plugin.union");
    this.viewModel = viewModel;
    this.loginApi = wrappedLoginApi;
  }
}
