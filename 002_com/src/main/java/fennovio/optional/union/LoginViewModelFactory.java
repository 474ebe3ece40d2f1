/*
 * ViewModel factory that injects a LoginSource into LoginViewModel. The source is wrapped for the
 * plugin at construction, and create returns a LoginViewModel when asked for that class or a
 * supertype. Any other class is left to NewInstanceFactory.
 */
package fennovio.optional.union;

import com.bytedance.ttgame.tob.optional.union.account.impl.login.viewmodel.LoginViewModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.android.arch.lifecycle.ViewModel;
import jaldalix.android.arch.lifecycle.ViewModelProvider;

/**
 * Builds LoginViewModel with the LoginSource given to the constructor. Every model it creates shares
 * that one instance.
 */
public class LoginViewModelFactory extends ViewModelProvider.NewInstanceFactory {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Set once in the constructor; it is not final, but nothing here reassigns it.
         */
        private LoginSource dependency;

        public LoginViewModelFactory(LoginSource dependency) {
                this.dependency = (LoginSource) ZeusTransformUtils.wrapperContextForParams(dependency, LoginSource.class,
                        "jaldalix.plugin.union");
        }

        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{modelClass}, this, changeQuickRedirect, false,
                        "f4daac37a538520122ccfe072151f38f");
                if (result != null) {
                        return (T) result.result;
                }
                // isAssignableFrom accepts LoginViewModel itself or any of its supertypes, so a
                // request for a supertype also receives a LoginViewModel.
                if (modelClass.isAssignableFrom(LoginViewModel.class)) {
                        return (T) new LoginViewModel(dependency);
                }
                // Other classes go to NewInstanceFactory, which builds them through their
                // no-argument constructor.
                return super.create(modelClass);
        }
}
