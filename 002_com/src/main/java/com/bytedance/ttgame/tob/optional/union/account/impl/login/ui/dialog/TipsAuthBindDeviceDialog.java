/*
 * Builds the account-binding prompt dialog and wires its two buttons to a caller-supplied
 * ActionListener. create() wraps the context and listener for the "jaldalix.plugin.union" plugin,
 * then builds the dialog with the lifecycle_dialog style. It inflates the dialog_bind_tip layout,
 * fills the tip and button texts from the app context's resources, and attaches the views. Each
 * button click first dismisses the dialog and then notifies the listener, so the callback runs
 * after the dialog is gone. dismissIfShowing() lets a holder close the dialog without checking its
 * state first.
 */
package com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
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
 * Confirmation dialog built through create(). Each constructor passes its context, and its cancel
 * listener, through the wrapper for "jaldalix.plugin.union" before handing them to LifecycleDialog.
 */
public class TipsAuthBindDeviceDialog extends LifecycleDialog {
    /**
     * Patch hook shared by the static and instance methods; when PatchProxy returns a result, that
     * result replaces the method's own body.
     */
    public static ChangeQuickRedirect changeRedirect;
    private static int typeBind = 1;
    private static int typeEnter = 2;

    public TipsAuthBindDeviceDialog(Context context) {
        super((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union"));
    }

    public TipsAuthBindDeviceDialog(Context context, int themeResId) {
        super((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union"), themeResId);
    }

    public TipsAuthBindDeviceDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union"), cancelable, (DialogInterface.OnCancelListener) ZeusTransformUtils.wrapperContextForParams(cancelListener, DialogInterface.OnCancelListener.class, "jaldalix.plugin.union"));
    }

    /**
     * Either returns the patched result unchanged or builds a new dialog; the caller still has to
     * call show() on it.
     */
    public static TipsAuthBindDeviceDialog create(Context context, ActionListener listener) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, listener}, null, changeRedirect, true, "fae4c558fc61ea5795a58a6d754ee621");
        if (proxy != null) {
            return (TipsAuthBindDeviceDialog) proxy.result;
        }
        // The context is wrapped once here and passed into the constructor, which wraps it again
        // before reaching LifecycleDialog.
        Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        ActionListener wrappedListener = (ActionListener) ZeusTransformUtils.wrapperContextForParams(listener, ActionListener.class, "jaldalix.plugin.union");
        final TipsAuthBindDeviceDialog dialog = new TipsAuthBindDeviceDialog(wrappedContext, ZeusTransformUtils.mapRes(R.style.lifecycle_dialog, "style", "lifecycle_dialog"));
        // Passing null as the parent means the layout is not attached to anything until
        // setContentView at the end.
        View contentView = ZeusTransformUtils.inflate(LayoutInflater.from(wrappedContext), ZeusTransformUtils.mapRes(R.layout.dialog_bind_tip, "layout", "dialog_bind_tip"), null, "jaldalix.plugin.union");
        // If inflation yields no view, the dialog is returned with no content and no listeners, so
        // showing it displays an empty styled dialog.
        if (contentView == null) {
            return dialog;
        }
        Button btnBind = (Button) ZeusTransformUtils.preCheckCast(contentView.findViewById(ZeusTransformUtils.mapRes(R.id.btn_bind, "id", "btn_bind")), Button.class, "jaldalix.plugin.union");
        final Button btnEnter = (Button) ZeusTransformUtils.preCheckCast(contentView.findViewById(ZeusTransformUtils.mapRes(R.id.btn_enter, "id", "btn_enter")), Button.class, "jaldalix.plugin.union");
        // Button and tip strings come from the application context held by UnionManager, not from
        // the dialog's own context.
        btnEnter.setText(ZeusTransformUtils.getResources((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionManager.getInstance().getAppContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.gsdk_account_to_link, "string", "gsdk_account_to_link")));
        final TextView tvTip = (TextView) ZeusTransformUtils.preCheckCast(contentView.findViewById(ZeusTransformUtils.mapRes(R.id.tv_tip, "id", "tv_tip")), TextView.class, "jaldalix.plugin.union");
        tvTip.setText(((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionManager.getInstance().getAppContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union")).getString(ZeusTransformUtils.mapRes(R.string.gsdk_account_bind_device_account_tip, "string", "gsdk_account_bind_device_account_tip")));
        // The callback captures tvTip, which is why it is declared final.
        TextFitChecker.observeTextFit(tvTip, new TextFitChecker.TextFitCallback() {
            public static ChangeQuickRedirect changeRedirect;

            @Override
            public void onTextFitResult(boolean isFitInRow) {
                // The tip is centred only when it fits in one row;
                // otherwise it keeps the gravity from the layout.
                if (PatchProxy.proxy(new Object[]{new Byte(isFitInRow ? (byte) 1 : 0)}, this, changeRedirect, false, "11ba176f02e0ad552a51b07b4ecfaa5a") == null && isFitInRow) {
                    tvTip.setGravity(Gravity.CENTER);
                }
            }
        });
        // With a null listener both buttons get no click handler, so they neither dismiss the
        // dialog nor report anything; only cancel or dismissIfShowing can close it.
        if (wrappedListener != null) {
            // Clicking btn_bind dismisses the dialog, then calls onEnterClick.
            btnBind.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, changeRedirect, false, "47c095d11e5de15f19c822a5dc58e44c") != null) {
                        return;
                    }
                    dialog.dismissLifecycleDialog();
                    wrappedListener.onEnterClick();
                }
            });
            // Clicking btn_enter, whose text is gsdk_account_to_link, dismisses the dialog, then
            // calls onBindClick.
            btnEnter.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, changeRedirect, false, "172981b77cbcc808c3668143000a185c") != null) {
                        return;
                    }
                    dialog.dismissLifecycleDialog();
                    wrappedListener.onBindClick();
                }
            });
        }
        // The content view is set only after every child has been configured and wired.
        dialog.setContentView(contentView);
        return dialog;
    }

    /**
     * The isShowing() guard means a call on a dialog that was never shown, or is already
     * dismissed, does nothing.
     */
    public void dismissIfShowing() {
        if (PatchProxy.proxy(new Object[0], this, changeRedirect, false, "92fa887ec62192d461b8ff6df073bd3a") == null && isShowing()) {
            dismissLifecycleDialog();
        }
    }

    /**
     * Both callbacks run after the dialog has been dismissed, and only when create() received a
     * non-null listener.
     */
    public interface ActionListener {
        void onBindClick();

        void onEnterClick();
    }
}
