package com.bytedance.ttgame.tob.optional.union.account.impl.login.viewmodel;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.android.arch.core.util.Function;
import fennovio.optional.union.LoginStateSource;

/**
 * switchMap function for BindDeviceViewModel. It turns a trigger code into the source's result
 * LiveData for that type.
 */
public class BindDeviceViewModel$1 implements Function {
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
      // The input must be the Integer set through setTrigger. It is unboxed into getResultByType.
      return source.getResultByType((Integer) ZeusTransformUtils.preCheckCast(input, Integer.class, "jaldalix.plugin.union"));
  }

  BindDeviceViewModel$1(BindDeviceViewModel viewModel, LoginStateSource source) {
    LoginStateSource wrappedSource = (LoginStateSource) ZeusTransformUtils.wrapperContextForParams(source,
            LoginStateSource.class, "jaldalix.plugin.union");
    this.viewModel = viewModel;
    this.source = wrappedSource;
  }
}
