// Stand-in for the verification (Turing) SDK's dialog: a plain dialog with a pass and a close button in place of the web check; pass answers 0, close or back answers CODE_CLOSED.
package fennovio.optional.union;

import android.app.Activity;
import android.app.Dialog;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class VerifyDialog extends Dialog {
    public static final int CODE_CLOSED = 2;

    private VerifyCallback listener;

    public VerifyDialog(Activity activity, int type, String language, String content, VerifyCallback listener) {
        super(activity);
        this.listener = listener;
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(activity);
        text.setText(content);
        layout.addView(text);
        Button pass = new Button(activity);
        pass.setText("OK");
        pass.setOnClickListener(v -> answer(0));
        layout.addView(pass);
        Button close = new Button(activity);
        close.setText("Close");
        close.setOnClickListener(v -> answer(CODE_CLOSED));
        layout.addView(close);
        setContentView(layout);
        setOnCancelListener(d -> answer(CODE_CLOSED));
    }

    private void answer(int code) {
        VerifyCallback callback = listener;
        listener = null;
        if (callback != null) {
            callback.onResult(code);
        }
        dismiss();
    }

    public void cancelCallback() {
        listener = null;
    }

    public void close() {
        dismiss();
    }

    /** There is no page to take bridge messages. */
    public boolean sendMessage(String message) {
        return false;
    }
}
