/*
 * Two switchMap chains connect inputs to a LoginSource. A LoginResult arriving in loginData makes
 * LoginStateFunction call getLoginResult, feeding loginState; setQueryParams puts a map with
 * is_check_bind and user_type into paramsData, so QueryResultFunction calls loginWithParams,
 * feeding queryResult. loginEvent and bindCheckEvent are exposed for callers to post to and
 * observe directly.
 */
package com.bytedance.ttgame.tob.optional.union.account.impl.login.viewmodel;

import com.bytedance.ttgame.tob.common.host.framework.SingleLiveEvent;
import com.bytedance.ttgame.tob.common.host.framework.network.Resource;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.android.arch.core.util.Function;
import jaldalix.android.arch.lifecycle.LiveData;
import jaldalix.android.arch.lifecycle.MutableLiveData;
import jaldalix.android.arch.lifecycle.Transformations;
import jaldalix.android.arch.lifecycle.ViewModel;
import fennovio.optional.union.LoginSource;
import fennovio.optional.union.LoginResult;
import fennovio.optional.union.MediatorSingleLiveEvent;
import fennovio.optional.union.SingleEventTransformations;

import java.util.HashMap;

/**
 * Holds the login streams. loginState and queryResult exist only when the view model is built with
 * a LoginSource.
 */
public class LoginViewModel extends ViewModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Source of loginState; its value serves only as a trigger, since loadLoginResult ignores the
     * LoginResult it receives.
     */
    private MutableLiveData<LoginResult>
            loginData = new MutableLiveData<>();
    /**
     * Built with SingleEventTransformations.switchMap, unlike queryResult, which uses the plain
     * Transformations.switchMap.
     */
    private MediatorSingleLiveEvent<Resource<LoginResult>>
            loginState;
    private SingleLiveEvent<LoginResult> loginEvent =
            new SingleLiveEvent<>();
    private SingleLiveEvent<Boolean> bindCheckEvent =
            new SingleLiveEvent<>();

    /**
     * Source of queryResult; each setQueryParams call stores a new map.
     */
    private MutableLiveData<HashMap<String, Object>> paramsData =
            new MutableLiveData<>();

    private LiveData<Resource<LoginResult>> queryResult;

    /**
     * Null when the no-argument constructor is used.
     */
    private LoginSource repository;

    /**
     * getLoginState and getQueryResult return null after this constructor.
     */
    public LoginViewModel() {
    }

    public LoginViewModel(LoginSource repository) {
        LoginSource wrappedRepository = (LoginSource) ZeusTransformUtils.wrapperContextForParams(repository, LoginSource.class,
                "jaldalix.plugin.union");
        this.repository = wrappedRepository;
        // Both chains share the one wrapped repository.
        loginState = SingleEventTransformations.switchMap(loginData, new LoginStateFunction(this, this.repository));

        queryResult = Transformations.switchMap(paramsData, new QueryResultFunction(this, this.repository));
    }

    public SingleLiveEvent<Boolean> getBindCheckEvent() {
        return bindCheckEvent;
    }

    public SingleLiveEvent<LoginResult> getLoginEvent() {
        return loginEvent;
    }

    public LiveData<Resource<LoginResult>>
    getLoginState() {
        return loginState;
    }

    public void setQueryParams(int check, int userType) {
        if (PatchProxy.proxy(new Object[]{new Integer(check), new Integer(userType)}, this, changeQuickRedirect, false,
                "481ef5058d1bb4268eee4076519f0c6f") != null) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        // Example: setQueryParams(1, 2) stores {is_check_bind=1, user_type=2} with autoboxed
        // Integer values.
        params.put("is_check_bind", check);
        params.put("user_type", userType);
        // A new map on every call means switchMap runs loadQueryResult again, even for repeated
        // arguments.
        paramsData.setValue(params);
    }

    public LiveData<Resource<LoginResult>> getQueryResult() {
        return queryResult;
    }

    public static class LoginStateFunction implements Function {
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
          // The cast relies on loginData holding only LoginResult values.
          return loadLoginResult((LoginResult) ZeusTransformUtils.preCheckCast(input, LoginResult.class, "jaldalix.plugin.union"));
      }

      public LiveData<Resource<LoginResult>> loadLoginResult(LoginResult data) {
          PatchProxyResult result = PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false,
                  "e5e117771030d35f55bcbf0c81bcdd6e");
          if (result != null) {
              return (LiveData) result.result;
          }
          // The data argument is not used; every trigger calls getLoginResult regardless of its
          // value.
          return loginApi.getLoginResult();
      }

      LoginStateFunction(LoginViewModel viewModel, LoginSource loginApi) {
        LoginSource wrappedLoginApi = (LoginSource) ZeusTransformUtils.wrapperContextForParams(loginApi, LoginSource.class,
                "jaldalix.plugin.union");
        this.viewModel = viewModel;
        this.loginApi = wrappedLoginApi;
      }
    }

    public static class QueryResultFunction implements Function {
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
          // The cast relies on paramsData holding only the HashMaps built by setQueryParams.
          return loadQueryResult((HashMap) ZeusTransformUtils.preCheckCast(input, HashMap.class, "jaldalix.plugin.union"));
      }

      public LiveData<Resource<LoginResult>> loadQueryResult(HashMap<String, Object> params) {
          PatchProxyResult result = PatchProxy.proxy(new Object[]{params}, this, changeQuickRedirect, false,
                  "aa6fec06126121e1e0a36b2ed300cf16");
          if (result != null) {
              return (LiveData) result.result;
          }
          // Passes the map unchanged, with keys is_check_bind and user_type.
          return loginApi.loginWithParams(params);
      }

      QueryResultFunction(LoginViewModel viewModel, LoginSource loginApi) {
        LoginSource wrappedLoginApi = (LoginSource) ZeusTransformUtils.wrapperContextForParams(loginApi, LoginSource.class,
                "jaldalix.plugin.union");
        this.viewModel = viewModel;
        this.loginApi = wrappedLoginApi;
      }
    }
}
