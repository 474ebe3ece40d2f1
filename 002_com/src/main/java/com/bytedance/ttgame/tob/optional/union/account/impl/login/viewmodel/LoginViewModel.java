package com.bytedance.ttgame.tob.optional.union.account.impl.login.viewmodel;

import com.bytedance.ttgame.tob.common.host.framework.SingleLiveEvent;
import com.bytedance.ttgame.tob.common.host.framework.network.Resource;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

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
    private MutableLiveData<LoginResult>
            loginData = new MutableLiveData<>();
    private MediatorSingleLiveEvent<Resource<LoginResult>>
            loginState;
    private SingleLiveEvent<LoginResult> loginEvent =
            new SingleLiveEvent<>();
    private SingleLiveEvent<Boolean> bindCheckEvent =
            new SingleLiveEvent<>();

    private MutableLiveData<HashMap<String, Object>> paramsData =
            new MutableLiveData<>();

    private LiveData<Resource<LoginResult>> queryResult;

    private LoginSource repository;

    /**
     * Leaves repository, loginState and queryResult null, so their getters return null.
     */
    public LoginViewModel() {
    }

    public LoginViewModel(LoginSource repository) {
        LoginSource wrappedRepository = (LoginSource) ZeusTransformUtils.wrapperContextForParams(repository, LoginSource.class,
                "jaldalix.plugin.union");
        this.repository = wrappedRepository;
        // Each loginData value starts a new getLoginResult load. The mediator hands every
        // resulting state to observers once.
        loginState = SingleEventTransformations.switchMap(loginData, new LoginViewModel$1(this, this.repository));

        // Each params map from setQueryParams starts a new loginWithParams request, and earlier
        // requests stop being observed.
        queryResult = Transformations.switchMap(paramsData, new LoginViewModel$2(this, this.repository));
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
        // Builds a new map per call, with the ints boxed as Integer. For example,
        // setQueryParams(1, 2) sends {"is_check_bind": 1, "user_type": 2}.
        HashMap<String, Object> params = new HashMap<>();
        params.put("is_check_bind", check);
        params.put("user_type", userType);
        paramsData.setValue(params);
    }

    public LiveData<Resource<LoginResult>> getQueryResult() {
        return queryResult;
    }
}
