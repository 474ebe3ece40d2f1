/*
 * Turns an integer trigger into a login result stream. setTrigger stores the code in triggerData;
 * switchMap then calls TriggerResultFunction, which asks the LoginStateSource for the result of
 * that type, and getResult exposes whichever LiveData the latest trigger produced. The lookup runs
 * when a trigger is set while getResult has an active observer.
 */
package com.bytedance.ttgame.tob.optional.union.account.impl.login.viewmodel;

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
import fennovio.optional.union.LoginResult;
import fennovio.optional.union.LoginStateSource;

public class BindDeviceViewModel extends ViewModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Raw type; holds the last trigger code as an Integer.
     */
    private MutableLiveData triggerData = new MutableLiveData();
    private LiveData resultLiveData;

    public BindDeviceViewModel(LoginStateSource source) {
        LoginStateSource _source = (LoginStateSource) ZeusTransformUtils.wrapperContextForParams(source,
                LoginStateSource.class, "jaldalix.plugin.union");
        // On each new trigger switchMap detaches the previous result LiveData, so only the latest
        // code's result reaches observers.
        resultLiveData = Transformations.switchMap(triggerData, new TriggerResultFunction(this, _source));
    }

    public LiveData<Resource<LoginResult>> getResult() {
        return resultLiveData;
    }

    public void setTrigger(int triggerCode) {
        if (PatchProxy.proxy(new Object[]{new Integer(triggerCode)}, this, changeQuickRedirect, false,
                "104ca1c41b4db07c7df92d6a893708cd") != null) {
            return;
        }
        // setValue must run on the main thread; setting the same code twice still runs
        // getResultByType again.
        triggerData.setValue(triggerCode);
    }

    public static class TriggerResultFunction implements Function {
      public static ChangeQuickRedirect changeQuickRedirect;
      final BindDeviceViewModel viewModel;
      final LoginStateSource source;

      @Override
      public Object apply(Object input) {
          PatchProxyResult result = PatchProxy.proxy(new Object[]{input}, this, changeQuickRedirect, false,
                  "e68f36967a68e9f8d53df7041cbda47e");
          if (result != null) {
              return result.result;
          }
          // The cast relies on triggerData receiving only the Integers stored by setTrigger.
          return source.getResultByType((Integer) ZeusTransformUtils.preCheckCast(input, Integer.class, "jaldalix.plugin.union"));
      }

      TriggerResultFunction(BindDeviceViewModel viewModel, LoginStateSource source) {
        LoginStateSource wrappedSource = (LoginStateSource) ZeusTransformUtils.wrapperContextForParams(source,
                LoginStateSource.class, "jaldalix.plugin.union");
        this.viewModel = viewModel;
        this.source = wrappedSource;
      }
    }
}
