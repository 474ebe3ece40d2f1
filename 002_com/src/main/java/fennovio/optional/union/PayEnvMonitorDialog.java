/*
 * Shows an untitled dialog with a transparent window and the environment safety check layout, and
 * reports its lifecycle to a Listener. show() tells the listener the dialog appeared and passes
 * the stored ItemAmount. The cancel listener installed in onCreate reports cancellation. Both
 * callbacks fire only when a listener was given and the weakly held activity still exists.
 */
package fennovio.optional.union;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;

import jaldalix.android.support.v4.app.FragmentActivity;
import jaldalix.plugin.union.R;

import java.lang.ref.WeakReference;

public class PayEnvMonitorDialog extends Dialog {
    private static final String TAG = "PayEnvMonitorDialog";

    /**
     * Held weakly so the dialog does not keep the activity alive; once the activity is collected,
     * both listener callbacks are skipped without notice.
     */
    private final WeakReference<FragmentActivity> activityRef;
    private final ItemAmount envInfo;
    private final Listener listener;

    public PayEnvMonitorDialog(FragmentActivity context, ItemAmount envInfo, Listener listener) {
        super(context);

        this.activityRef = new WeakReference<>(context);
        this.envInfo = envInfo;
        this.listener = listener;
        // A window feature must be requested before any content is added, which is why this runs
        // in the constructor, ahead of setContentView in onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void show() {
        super.show();
        if (listener != null && activityRef.get() != null) {
            listener.onShown(activityRef.get(), envInfo);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setCanceledOnTouchOutside(false);
        // Back press and outside touches do not cancel the dialog, so the cancel listener below
        // fires only on an explicit cancel() call.
        setCancelable(false);
        setContentView(R.layout.union_sdk_pay_core_dialog_env_safety_check);

        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(0));
        }

        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (listener != null && activityRef.get() != null) {
                    listener.onCancelled(activityRef.get());
                }
            }
        });
    }

    public interface Listener {
        void onShown(FragmentActivity context, ItemAmount envSafetyCheckInfo);
        void onCancelled(FragmentActivity context);
    }
}
