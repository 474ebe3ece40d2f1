/*
 * Gives verification screens a button colour taken from the link text colour of the global
 * CJPayThemeManager theme, or "" when no theme info is set.
 */
package com.android.ttcjpaysdk.thirdparty.counter.activity;

import com.android.ttcjpaysdk.base.theme.CJPayThemeManager;
import com.android.ttcjpaysdk.thirdparty.verify.params.VerifyThemeParams;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public class CJPayCheckoutCounterThemeParams implements VerifyThemeParams {
    public static ChangeQuickRedirect changeQuickRedirect;
    final CJPayCheckoutCounterActivity activity;

    CJPayCheckoutCounterThemeParams(CJPayCheckoutCounterActivity cJPayCheckoutCounterActivity) {
        this.activity = (CJPayCheckoutCounterActivity) ZeusTransformUtils.wrapperContextForParams(cJPayCheckoutCounterActivity, CJPayCheckoutCounterActivity.class, "jaldalix.plugin.union");
    }

    @Override // com.android.ttcjpaysdk.thirdparty.verify.params.VerifyThemeParams
    public String getButtonColor() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "86d35048e7dca2840b432dc410b7b117");
        // A patch result wins first. Otherwise getThemeInfo is called twice: once for the null
        // check and once to read linkTextInfo.textColor.
        return proxy != null ? (String) proxy.result : CJPayThemeManager.getInstance().getThemeInfo() == null ? "" : CJPayThemeManager.getInstance().getThemeInfo().linkTextInfo.textColor;
    }
}
