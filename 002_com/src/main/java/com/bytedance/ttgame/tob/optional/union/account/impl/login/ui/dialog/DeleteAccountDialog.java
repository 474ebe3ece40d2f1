/*
 * Builds the prompt shown before an account is deleted: a modal LifecycleDialog with a tip text
 * and two buttons, taken from the plugin's dialog_bind_tip layout. Every context and resource id
 * goes through ZeusTransformUtils for the "jaldalix.plugin.union" package, so views and strings
 * come from the plugin's resources. Each button dismisses the dialog first and then calls one
 * method of DeleteAccountCallback. TextFitChecker centers the tip text once it reports that the
 * text fits.
 */
package com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bytedance.ttgame.tob.common.host.framework.widget.LifecycleDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import fennovio.optional.union.TextFitChecker;
import fennovio.optional.union.UnionManager;
import jaldalix.plugin.union.R;

/**
 * 删号提示页面
 */
public class DeleteAccountDialog extends LifecycleDialog{

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Both constructors wrap the incoming context for the plugin package before passing it to
     * LifecycleDialog.
     */
    public DeleteAccountDialog(Context context) {
        super((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union"));
    }

    public DeleteAccountDialog(Context context, int themeResId) {
        super((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union"), themeResId);
    }

    /**
     * Builds a confirmation dialog that cannot be cancelled. The context and listener are first
     * wrapped for the "jaldalix.plugin.union" package, so resources and calls resolve against the
     * plugin.
     */
    public static DeleteAccountDialog show(Context context, DeleteAccountCallback originalListener) {
        // The method is static, so the proxy gets null as the instance and true as the static
        // flag. A non-null result is returned as the dialog, and no dialog is built.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, originalListener}, null, changeQuickRedirect, true, "5147f0fba17f429666b932b5316690ee");
        if (proxyResult != null) {
            return (DeleteAccountDialog) proxyResult.result;
        }
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        final DeleteAccountCallback listener = (DeleteAccountCallback) ZeusTransformUtils.wrapperContextForParams(originalListener, DeleteAccountCallback.class, "jaldalix.plugin.union");
        
        // The theme id is mapped from R.style.lifecycle_dialog by its type and name.
        final DeleteAccountDialog dialog = new DeleteAccountDialog(context, ZeusTransformUtils.mapRes(R.style.lifecycle_dialog, "style", "lifecycle_dialog"));

        View contentView = ZeusTransformUtils.inflate(LayoutInflater.from(context), ZeusTransformUtils.mapRes(R.layout.dialog_bind_tip, "layout", "dialog_bind_tip"), null, "jaldalix.plugin.union");
        // If inflation yields null, the dialog is returned without a content view, without button
        // handlers and before setCancelable(false) runs.
        if (null == contentView) {
            return dialog;
        }

        // Strings are read from the application context wrapped for the plugin, not from the
        // dialog's own context.
        Context innerContext = (Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionManager.getInstance().getAppContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union");

        final TextView tipView = (TextView) ZeusTransformUtils.preCheckCast(contentView.findViewById(ZeusTransformUtils.mapRes(R.id.tv_tip, "id", "tv_tip")), TextView.class, "jaldalix.plugin.union");
        tipView.setText(ZeusTransformUtils.getResources(innerContext, "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.gsdk_account_delete_account_tip, "string", "gsdk_account_delete_account_tip")));

        // The layout's btn_bind view serves as the cancel-labelled button, and btn_enter serves as
        // the delete-labelled button.
        Button cancalBtn = (Button) ZeusTransformUtils.preCheckCast(contentView.findViewById(ZeusTransformUtils.mapRes(R.id.btn_bind, "id", "btn_bind")), Button.class, "jaldalix.plugin.union");
        cancalBtn.setText(ZeusTransformUtils.getResources(innerContext, "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.gsdk_account_cancel, "string", "gsdk_account_cancel")));
        Button deleteBtn = (Button) ZeusTransformUtils.preCheckCast(contentView.findViewById(ZeusTransformUtils.mapRes(R.id.btn_enter, "id", "btn_enter")), Button.class, "jaldalix.plugin.union");
        deleteBtn.setText(ZeusTransformUtils.getResources(innerContext, "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.gsdk_account_delete_account, "string", "gsdk_account_delete_account")));

        // With a null listener the buttons get no click handlers, and because the dialog cannot be
        // cancelled, nothing in this method ever dismisses it.
        if (null != listener) {
            cancalBtn.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;
                @Override
                public void onClick(View v) {
                    if(PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, "7da2325df95279016d0dc8a54c2f93f6") != null) {
                        return;
                    }
                    // Dismisses first and then notifies. This button, labelled with
                    // gsdk_account_cancel, calls onConfirm.
                    dialog.dismissLifecycleDialog();
                    listener.onConfirm();
                }
            });

            deleteBtn.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;
                @Override
                public void onClick(View v) {
                    if(PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, "91b23c34495288828e64b514f63748f3") != null) {
                        return;
                    }
                    // The button labelled with gsdk_account_delete_account dismisses the dialog
                    // and then calls onCancel.
                    dialog.dismissLifecycleDialog();
                    listener.onCancel();
                }
            });
        }

        TextFitChecker.observeTextFit(tipView, new TextFitChecker.TextFitCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onTextFitResult(boolean textFit) {
                // The boolean is passed to the proxy's argument array as a Byte of 1 or 0.
                if(PatchProxy.proxy(new Object[]{new Byte(textFit ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "f014a1c43f62f6bb8a91f0456c5bb13d") != null) {
                    return;
                }
                // Gravity changes only when the text fits; otherwise the layout's own gravity
                // stays.
                if (textFit) {
                    tipView.setGravity(Gravity.CENTER);
                }
            }
        });
        dialog.setContentView(contentView);

        // Neither the back key nor a touch outside closes the dialog, so only the button handlers
        // dismiss it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // Gives LifecycleDialog the content view to use for its animation.
        dialog.setContextViewForAnimation(contentView);

        return dialog;
    }

    public interface DeleteAccountCallback {
        void onConfirm();
        void onCancel();
    }
}
