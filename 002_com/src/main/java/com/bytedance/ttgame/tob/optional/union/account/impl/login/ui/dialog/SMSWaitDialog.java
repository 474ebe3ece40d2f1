/*
 * Builds the dialog shown while an SMS is awaited, where the user can quit anyway or keep waiting.
 * show() wraps the context and listener for the "jaldalix.plugin.union" package and inflates the
 * plugin layout dialog_sms_wait. It then connects the two buttons to SMSWaitCallback.onResult and
 * returns a dialog that the back key and outside touches cannot close. Each button dismisses the
 * dialog before it reports the choice.
 */
package com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.bytedance.ttgame.tob.common.host.framework.widget.LifecycleDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.plugin.union.R;

/**
 * 短信等待弹窗, 可选择仍要退出或继续等待
 */
public class SMSWaitDialog extends LifecycleDialog {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Both constructors wrap the incoming context for the plugin package before passing it to
     * LifecycleDialog.
     */
    public SMSWaitDialog(Context context) {
        super((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union"));
    }

    public SMSWaitDialog(Context context, int themeResId) {
        super((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union"), themeResId);
    }

    /**
     * Builds the SMS wait dialog, which cannot be cancelled. The context and listener are wrapped
     * for the "jaldalix.plugin.union" package before use.
     */
    public static SMSWaitDialog show(Context context, SMSWaitCallback originalListener) {
        // The method is static, so the proxy gets null as the instance. A non-null result is
        // returned in place of a newly built dialog.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, originalListener}, null, changeQuickRedirect, true, "bd135059b32bcc11df0ece60e856fb37");
        if (proxyResult != null) {
            return (SMSWaitDialog) proxyResult.result;
        }
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        final SMSWaitCallback listener = (SMSWaitCallback) ZeusTransformUtils.wrapperContextForParams(originalListener, SMSWaitCallback.class, "jaldalix.plugin.union");
        
        final SMSWaitDialog dialog = new SMSWaitDialog(context, ZeusTransformUtils.mapRes(R.style.lifecycle_dialog, "style", "lifecycle_dialog"));

        View contentView = ZeusTransformUtils.inflate(LayoutInflater.from(context), ZeusTransformUtils.mapRes(R.layout.dialog_sms_wait, "layout", "dialog_sms_wait"), null, "jaldalix.plugin.union");
        // If inflation yields null, the dialog is returned without content or handlers and before
        // it is made non-cancelable.
        if (null == contentView) {
            return dialog;
        }

        Button quitBtn = (Button) ZeusTransformUtils.preCheckCast(contentView.findViewById(ZeusTransformUtils.mapRes(R.id.btn_still_quit, "id", "btn_still_quit")), Button.class, "jaldalix.plugin.union");
        Button waitBtn = (Button) ZeusTransformUtils.preCheckCast(contentView.findViewById(ZeusTransformUtils.mapRes(R.id.btn_wait, "id", "btn_wait")), Button.class, "jaldalix.plugin.union");

        // With a null listener neither button gets a handler, and since the dialog cannot be
        // cancelled, nothing here dismisses it.
        if (null != listener) {
            quitBtn.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;
                @Override
                public void onClick(View v) {
                    if(PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, "ef028368fbc1df95d4d0c3aeaab2c8d6") != null) {
                        return;
                    }
                    dialog.dismissLifecycleDialog();
                    // The "still quit" button dismisses the dialog and then reports false.
                    listener.onResult(false);
                }
            });

            waitBtn.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;
                @Override
                public void onClick(View v) {
                    if(PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, "8006d0b5523db9ab91d7c0a0f1f07070") != null) {
                        return;
                    }
                    dialog.dismissLifecycleDialog();
                    // The wait button dismisses the dialog and then reports true.
                    listener.onResult(true);
                }
            });
        }

        dialog.setContentView(contentView);

        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContextViewForAnimation(contentView);

        return dialog;
    }

    /**
     * onResult receives false from the quit button and true from the wait button.
     */
    public interface SMSWaitCallback {
        void onResult(boolean quit);
    }
}
