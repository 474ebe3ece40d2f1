/*
 * Shows and hides two kinds of loading indicator for a host activity. The full-page overlay is a
 * view inflated from cj_pay_loading_dialog, tagged, and added as the top child of the activity's
 * android.R.id.content frame; it is removed only while it is still the top child. The dialog
 * variant keeps one static CJPayLoadingDialog shared by all callers. A static counter lets a
 * caller require several dismiss calls before the dialog actually closes.
 */
package com.android.ttcjpaysdk.base.ui.Utils;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.android.ttcjpaysdk.base.ui.dialog.CJPayLoadingDialog;
import com.android.ttcjpaysdk.base.ui.widget.CJPayTextLoadingView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.plugin.union.R;

public class CJPayLoadingUtils {
    /**
     * Marks the overlay so the show and dismiss methods can find it among the content frame's
     * children.
     */
    private static final String LOADING_VIEW_TAG_IN_ACTIVITY = "loading_view_in_activity";

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Created on the first show and set back to null by each dismiss call that gets past the
     * counter check.
     */
    private static CJPayLoadingDialog cjPayLoadingDialog = null;

    /**
     * Number of dismiss calls still expected. The two-argument show sets it, each dismiss lowers
     * it, and it goes back to 0 once the dialog is closed.
     */
    private static int index = 0;

    public static void showFullPageHostLoading(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, "147116bbd26ad6aa7abae12d6bc3355b") != null) {
            return;
        }
        activity = (Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union");
        FrameLayout viewGroup = (FrameLayout) ZeusTransformUtils.preCheckCast(activity.findViewById(android.R.id.content), FrameLayout.class, "jaldalix.plugin.union");
        int childCount = viewGroup.getChildCount();
        // Only the topmost child is checked, so a repeat call while the overlay is on top adds
        // nothing. With no children, the check is skipped.
        if (childCount > 0) {
            View topChild = viewGroup.getChildAt(childCount - 1);
            if (LOADING_VIEW_TAG_IN_ACTIVITY.equals(topChild.getTag())) {
                return;
            }
        }
        // Inflating against the content frame without attaching gives the view frame layout
        // params, which are then set to MATCH_PARENT.
        RelativeLayout loadingViewParent = (RelativeLayout) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.inflate(LayoutInflater.from(activity), ZeusTransformUtils.mapRes(R.layout.cj_pay_loading_dialog, "layout", "cj_pay_loading_dialog"), viewGroup, false, "jaldalix.plugin.union"), RelativeLayout.class, "jaldalix.plugin.union");
        loadingViewParent.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        loadingViewParent.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        loadingViewParent.setTag(LOADING_VIEW_TAG_IN_ACTIVITY);
        CJPayTextLoadingView loadingView = (CJPayTextLoadingView) ZeusTransformUtils.preCheckCast(loadingViewParent.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_loading_view, "id", "cj_pay_loading_view")), CJPayTextLoadingView.class, "jaldalix.plugin.union");
        // The loading animation starts before the overlay is attached, so it is already running
        // when the overlay is first drawn.
        loadingView.show();
        viewGroup.addView(loadingViewParent);
        viewGroup.invalidate();
    }

    /**
     * Removes nothing if another view was added above the overlay after it was shown.
     */
    public static void dismissFullPageHostLoading(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, "4ae8fe3f229bcf8c86461efe7c834d75") != null) {
            return;
        }
        activity = (Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union");
        FrameLayout viewGroup = (FrameLayout) ZeusTransformUtils.preCheckCast(activity.findViewById(android.R.id.content), FrameLayout.class, "jaldalix.plugin.union");
        int childCount = viewGroup.getChildCount();
        if (childCount > 0) {
            View topChild = viewGroup.getChildAt(childCount - 1);
            if (LOADING_VIEW_TAG_IN_ACTIVITY.equals(topChild.getTag())) {
                viewGroup.removeView(topChild);
            }
        }
        viewGroup.invalidate();
    }

    /**
     * Only an Activity that is not finishing can host the dialog; any other context returns
     * without showing anything. The counter is left unchanged, so at its default of 0 one dismiss
     * call closes the dialog.
     */
    public static void showFullPageHostDialogLoading(Context context){
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, "4763bb4228ab0fc2e788f1cb06ee3325") != null) {
            return;
        }
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        if(!ZeusTransformUtils.instanceOf(context, Activity.class)){
            return;
        }
        Activity activity = (Activity) ZeusTransformUtils.preCheckCast(context, Activity.class, "jaldalix.plugin.union");
        if(activity == null || activity.isFinishing()) {
            return;
        }
        if(cjPayLoadingDialog == null){
            cjPayLoadingDialog = new CJPayLoadingDialog(activity);
        }
        if (!cjPayLoadingDialog.isShowing()) {
            cjPayLoadingDialog.show();
            // The owner is recorded so the dismiss method can check whether that activity is
            // finishing.
            cjPayLoadingDialog.setOwnerActivity(activity);
        }
    }

    public static void showFullPageHostDialogLoading(Context context, int needIndex) {
        if (PatchProxy.proxy(new Object[]{context, Integer.valueOf(needIndex)}, null, changeQuickRedirect, true, "41779f46f48084c2cbabbe14cdc18617") != null) {
            return;
        }
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        if(!ZeusTransformUtils.instanceOf(context, Activity.class)){
            return;
        }
        Activity activity = (Activity) ZeusTransformUtils.preCheckCast(context, Activity.class, "jaldalix.plugin.union");
        if(activity == null || activity.isFinishing()) {
            return;
        }

        // The counter is overwritten, not added to, even when the dialog is already showing.
        index = needIndex;

        if(cjPayLoadingDialog == null){
            cjPayLoadingDialog = new CJPayLoadingDialog(context);
        }
        if (!cjPayLoadingDialog.isShowing()) {
            cjPayLoadingDialog.show();
            cjPayLoadingDialog.setOwnerActivity(activity);
        }
    }

    public static boolean isFullPageHostDialogLoadingShowing() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "5e1ea4fe59aa7bd8e7b1756eff4e0ba1");
        if (result != null) {
            return (Boolean) result.result;
        }
        return cjPayLoadingDialog != null ? cjPayLoadingDialog.isShowing() : false;
    }

    public synchronized static void dismissFullPageHostDialogLoading(){
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "dfde2f107f94a02eb4839ed2039efd6d") != null) {
            return;
        }
        // Example: after a show with needIndex 2, the first call drops the counter to 1 and
        // returns, and the second drops it to 0 and closes. With the counter at 0, a single call
        // takes it to -1 and closes.
        index--;
        if(index > 0){
            return;
        }
        if(cjPayLoadingDialog != null) {
            Activity activity = (Activity) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(cjPayLoadingDialog.getOwnerActivity(), "jaldalix.plugin.union"), Activity.class, "jaldalix.plugin.union");
            // Dismiss is skipped when the owner is missing or finishing. The reference is still
            // dropped below, so the next show builds a new dialog.
            if(activity != null && !activity.isFinishing()) {
                cjPayLoadingDialog.dismiss();
            }
        }
        cjPayLoadingDialog = null;
        index = 0;
    }
}
