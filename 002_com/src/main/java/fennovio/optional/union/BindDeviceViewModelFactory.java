/*
 * Factory that hands BindDeviceViewModel its LoginStateSource, which creation through a
 * no-argument constructor cannot supply. getInstance keeps one factory in a static field: the
 * source from the first call is stored in it, and sources passed on later calls are wrapped but
 * otherwise ignored. create() builds BindDeviceViewModel with the stored source and leaves every
 * other class to NewInstanceFactory.
 */
package fennovio.optional.union;

import com.bytedance.ttgame.tob.optional.union.account.impl.login.viewmodel.BindDeviceViewModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.android.arch.lifecycle.ViewModel;
import jaldalix.android.arch.lifecycle.ViewModelProvider;

public class BindDeviceViewModelFactory extends ViewModelProvider.NewInstanceFactory {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Shared by all callers and never reset in this class, so the stored source lives as long as
     * the class does.
     */
    private static BindDeviceViewModelFactory instance;
    private LoginStateSource dependency;

    public static BindDeviceViewModelFactory getInstance(LoginStateSource loginStateSource) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{loginStateSource}, null, patchRedirect, true, "8a8d44abd0e04f1e2cb54c471be76d6a");
        if (proxy != null) {
            return (BindDeviceViewModelFactory) proxy.result;
        }
        LoginStateSource loginStateSource2 = (LoginStateSource) ZeusTransformUtils.wrapperContextForParams(loginStateSource, LoginStateSource.class, "jaldalix.plugin.union");
        if (instance == null) {
            instance = new BindDeviceViewModelFactory(loginStateSource2);
        }
        return instance;
    }

    private BindDeviceViewModelFactory(LoginStateSource loginStateSource) {
        super();
        LoginStateSource loginStateSource2 = (LoginStateSource) ZeusTransformUtils.wrapperContextForParams(loginStateSource, LoginStateSource.class, "jaldalix.plugin.union");
        this.dependency = loginStateSource2;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{modelClass}, this, patchRedirect, false, "c471cfab4e9fca824d7ef878c79b4a07");
        if (proxy != null) {
            return (T) proxy.result;
        }
        // isAssignableFrom also matches supertypes, so a request for ViewModel itself also yields
        // a BindDeviceViewModel.
        if (modelClass.isAssignableFrom(BindDeviceViewModel.class)) {
            return (T) new BindDeviceViewModel(this.dependency);
        }
        return super.create(modelClass);
    }
}
