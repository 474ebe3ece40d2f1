/*
 * Gives ViewModelProvider a SwitchAccountViewModel built around the given SwitchAccountRepository
 * and leaves every other ViewModel class to NewInstanceFactory. The repository is wrapped for the
 * plugin once, in the constructor, and that same instance is shared by every
 * SwitchAccountViewModel this factory creates.
 */
package fennovio.optional.union;

import com.bytedance.ttgame.tob.optional.union.account.impl.switchaccount.viewmodel.SwitchAccountViewModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.android.arch.lifecycle.ViewModel;
import jaldalix.android.arch.lifecycle.ViewModelProvider;

public class SwitchAccountViewModelFactory extends ViewModelProvider.NewInstanceFactory {
    public static ChangeQuickRedirect changeQuickRedirect;
    private SwitchAccountRepository accountProvider;

    public SwitchAccountViewModelFactory(SwitchAccountRepository accountProvider) {
        accountProvider = (SwitchAccountRepository) ZeusTransformUtils.wrapperContextForParams(accountProvider, SwitchAccountRepository.class, "jaldalix.plugin.union");
        this.accountProvider = accountProvider;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{modelClass}, this, changeQuickRedirect, false, "df77a984b36631ae9d5e7f3792012f2a");
        if (proxyResult != null) {
            return (T) proxyResult.result;
        }
        // isAssignableFrom matches when modelClass is SwitchAccountViewModel or one of its
        // supertypes, so a request for a supertype also gets a SwitchAccountViewModel.
        if (modelClass.isAssignableFrom(SwitchAccountViewModel.class)) {
            //noinspection unchecked
            return (T) new SwitchAccountViewModel(accountProvider);
        }
        // Any other class is created through its no-argument constructor by the parent factory.
        return super.create(modelClass);
    }
}
