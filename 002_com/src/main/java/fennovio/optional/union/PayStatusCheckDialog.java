/*
 * Shows an untitled dialog with a transparent window and the pay status check layout, then hands
 * its message to the listener once onCreate has built the view. Touching outside does not dismiss
 * it, but it stays cancellable, so a back press reaches onCancelled.
 */
package fennovio.optional.union;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;

import jaldalix.android.support.v4.app.FragmentActivity;
import jaldalix.plugin.union.R;

public class PayStatusCheckDialog extends Dialog {

    private String message = null;

    private final Listener listener;

    public PayStatusCheckDialog(FragmentActivity context, String message, Listener listener) {
        super(context);
        this.message = message;
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(0));
        }

        setCanceledOnTouchOutside(false);
        setContentView(R.layout.union_sdk_pay_core_dialog_pay_status_check);

        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (listener != null) {
                    listener.onCancelled();
                }
            }
        });

        // onCreate runs once, on the first show, so the listener receives the message once per
        // dialog instance, passed exactly as stored, including null.
        listener.showMessage(message);
    }

    public interface Listener {
        void showMessage(String message);
        void onCancelled();
    }
}
