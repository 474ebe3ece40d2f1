/*
 * Forwards activity and fragment-transaction animation calls to the same-named static methods of
 * com.android.ttcjpaysdk.base.utils.CJPayActivityUtils, so callers of this package can reach them.
 * Each method first offers the call to PatchProxy and returns at once if that gives back a
 * non-null result. The two Activity methods also pass the Activity through ZeusTransformUtils
 * under "jaldalix.plugin.union" before forwarding. The three fragment methods pass the transaction
 * on unchanged.
 */
package com.android.ttcjpaysdk.thirdparty.utils;

import android.app.Activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.android.support.v4.app.FragmentTransaction;

/**
 * 为了在cjpay外部使用common-base模块的方法，需要透传的方法
 */
public class CJPayActivityUtils {
    /**
     * Shared by every PatchProxy.proxy call in this class; these static calls pass null as the
     * target object and true as the static flag.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Wraps the Activity through ZeusTransformUtils under "jaldalix.plugin.union" and hands it to the
     * base-module CJPayActivityUtils method of the same name.
     */
    public static void executeActivityAddOrRemoveAnimation(Activity activity) {
        // A non-null proxy result means the call has been taken over, so the forwarding below is
        // skipped.
        if (PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true,
                "9eb09db312ccd625782e4887363bb1d8") != null) {
            return;
        }
        Activity wrappedActivity = (Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class,
                "jaldalix.plugin.union");
        com.android.ttcjpaysdk.base.utils.CJPayActivityUtils.executeActivityAddOrRemoveAnimation(wrappedActivity);
    }

    /**
     * Same pattern as the method above: proxy check, wrap the Activity, then forward to the
     * base-module fade animation.
     */
    public static void executeActivityFadeInOrOutAnimation(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true,
                "f59d97002b19bb742308ca3f1f89aac7") != null) {
            return;
        }
        Activity wrappedActivity = (Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class,
                "jaldalix.plugin.union");
        com.android.ttcjpaysdk.base.utils.CJPayActivityUtils.executeActivityFadeInOrOutAnimation(wrappedActivity);
    }

    /**
     * Unlike the Activity methods, the transaction is handed on as is, without a
     * ZeusTransformUtils wrap.
     */
    public static void executeFragmentShowOrHideAnimation(FragmentTransaction it) {
        if (PatchProxy.proxy(new Object[]{it}, null, changeQuickRedirect, true,
                "ba1a83802e37552e629c748c4ab688c9") != null) {
            return;
        }
        com.android.ttcjpaysdk.base.utils.CJPayActivityUtils.executeFragmentShowOrHideAnimation(it);
    }

    /**
     * Proxy check, then forwards the transaction unchanged to the base-module add/remove
     * animation.
     */
    public static void executeFragmentAddOrRemoveAnimation(FragmentTransaction it) {
        if (PatchProxy.proxy(new Object[]{it}, null, changeQuickRedirect, true,
                "5ccf0ee56e5270eca6ce67bc61335357") != null) {
            return;
        }
        com.android.ttcjpaysdk.base.utils.CJPayActivityUtils.executeFragmentAddOrRemoveAnimation(it);
    }

    /**
     * Proxy check, then forwards the transaction unchanged to the base-module popup add/remove
     * animation.
     */
    public static void executeFragmentAddOrRemovePopupAnimation(FragmentTransaction it) {
        if (PatchProxy.proxy(new Object[]{it}, null, changeQuickRedirect, true,
                "69cba5eacfe9dc7f842894b0c654439a") != null) {
            return;
        }
        com.android.ttcjpaysdk.base.utils.CJPayActivityUtils.executeFragmentAddOrRemovePopupAnimation(it);
    }

}
