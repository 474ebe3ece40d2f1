/*
 * Wraps hideFragmentLoading in a Runnable so the call can be handed to something that runs tasks
 * instead of being made directly.
 */
package com.android.ttcjpaysdk.thirdparty.counter.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

/**
 * Runnable that calls hideFragmentLoading on the outer activity.
 */
public class CJPayCheckoutCounterActivityHideLoadingTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final CJPayCheckoutCounterActivity counterActivity;

    CJPayCheckoutCounterActivityHideLoadingTask(CJPayCheckoutCounterActivity counterActivity) {
        this.counterActivity = (CJPayCheckoutCounterActivity) ZeusTransformUtils.wrapperContextForParams(counterActivity,
                CJPayCheckoutCounterActivity.class, "jaldalix.plugin.union");
    }

    @Override
    public void run() {
        // The check is written the other way round from the sibling tasks. The body runs only when
        // PatchProxy returns null, which has the same effect as returning early on a non-null
        // result.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "55d0f7b94828e066a9806c5c48e4747e") == null) {
            this.counterActivity.hideFragmentLoading();
        }
    }
}
