/*
 * Counterpart of LoginViewModelFactory for SecondaryLoginViewModel. It stores a UserInfoSource
 * wrapped for the plugin and injects it into every SecondaryLoginViewModel that create builds. Any
 * other class is left to NewInstanceFactory's default construction.
 */
package fennovio.optional.union;

import com.bytedance.ttgame.tob.optional.union.account.impl.login.viewmodel.SecondaryLoginViewModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.android.arch.lifecycle.ViewModel;
import jaldalix.android.arch.lifecycle.ViewModelProvider;

public class SecondaryLoginViewModelFactory extends ViewModelProvider.NewInstanceFactory {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * The same wrapped source is passed to every model this factory creates.
         */
        private UserInfoSource dependency;

        public SecondaryLoginViewModelFactory(UserInfoSource dependency) {
                this.dependency = (UserInfoSource) ZeusTransformUtils.wrapperContextForParams(dependency,
                        UserInfoSource.class, "jaldalix.plugin.union");
        }

        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{modelClass}, this, changeQuickRedirect, false,
                        "18740b75172ea406c741178dc481edf4");
                if (result != null) {
                        return (T) result.result;
                }
                // Matches SecondaryLoginViewModel or any supertype of it; unrelated classes skip
                // this branch.
                if (modelClass.isAssignableFrom(SecondaryLoginViewModel.class)) {
                        return (T) new SecondaryLoginViewModel(dependency);
                }
                return super.create(modelClass);
        }
}
