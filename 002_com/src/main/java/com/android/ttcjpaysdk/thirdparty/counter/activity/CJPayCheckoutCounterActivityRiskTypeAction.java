/*
 * Implements IRiskTypeAction by returning the check list from the activity's
 * mCJPayVerifyCounterManager, unless a PatchProxy patch supplies the result.
 */
package com.android.ttcjpaysdk.thirdparty.counter.activity;

import com.android.ttcjpaysdk.thirdparty.counter.action.IRiskTypeAction;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

/**
 * Answers risk-type queries by reading from the mCJPayVerifyCounterManager object, the same object that
 * CJPayCheckoutCounterActivityCardSignStartTask restarts for card sign.
 */
public class CJPayCheckoutCounterActivityRiskTypeAction implements IRiskTypeAction {
    public static ChangeQuickRedirect changeQuickRedirect;
    final CJPayCheckoutCounterActivity activity;

    CJPayCheckoutCounterActivityRiskTypeAction(CJPayCheckoutCounterActivity activity) {
        this.activity = (CJPayCheckoutCounterActivity) ZeusTransformUtils.wrapperContextForParams(activity, CJPayCheckoutCounterActivity.class, "jaldalix.plugin.union");
    }

    @Override
    public String getCheckList() {
        // A non-null PatchProxyResult means a patch handled the call, and its result is cast to
        // String and returned in place of the normal lookup.
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "b0f1096296ed6222ea5b2eb824c8cdd0");
        if (patchResult != null) {
            return (String) patchResult.result;
        }
        // mCJPayVerifyCounterManager is dereferenced directly, so it must exist before
        // getCheckList is called.
        return this.activity.mCJPayVerifyCounterManager.getCheckList();
    }
}
