// Stand-in for the verification (Turing) SDK's dialog: a plain dialog with a pass and a close button in place of the web check.
// It plays the page's side of the bridge: its messages go through the BridgeDispatcher it hosts (pass asks for the touches
// and data, then answers bytedcert.verifyResult 0; close or back answers CODE_CLOSED; dismissing ends the page with
// bytedcert.pageEnd), and the touches on it are recorded for bytedcert.getTouch. The page takes no messages back.
package fennovio.optional.union;

import android.app.Activity;
import android.app.Dialog;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import jaldalix.optional.union.EventReport;
import jaldalix.optional.union.JsMessage;

public class VerifyDialog extends Dialog implements BridgeHost {
    public static final int CODE_CLOSED = 2;

    private VerifyCallback listener;
    private final BridgeDispatcher dispatcher = new BridgeDispatcher();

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
        pass.setOnClickListener(v -> {
            fromPage(BridgeHandler.GET_TOUCH, new JSONObject());
            fromPage(BridgeHandler.GET_DATA, new JSONObject());
            verifyResult(0);
        });
        layout.addView(pass);
        Button close = new Button(activity);
        close.setText("Close");
        close.setOnClickListener(v -> verifyResult(CODE_CLOSED));
        layout.addView(close);
        setContentView(layout);
        setOnCancelListener(d -> verifyResult(CODE_CLOSED));
    }

    /** A message the page posts to its bridge. */
    private void fromPage(String func, JSONObject params) {
        dispatcher.dispatch(this, JsMessage.createMessage(1, func, "call", params, null));
    }

    private void verifyResult(int result) {
        try {
            fromPage(BridgeHandler.VERIFY_RESULT, new JSONObject().put("result", result));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        EventReport.reportTouch(e.getEventTime(), e.getPressure(), e.getTouchMajor(), e.getActionMasked(), e.getX(), e.getY());
        return super.dispatchTouchEvent(e);
    }

    @Override
    public void onVerifyResult(int result, String mode, String type, String token, String mobile) {
        VerifyCallback callback = listener;
        listener = null;
        if (callback != null) {
            callback.onResult(result);
        }
        dismiss();
    }

    @Override
    public Activity getActivity() {
        return getOwnerActivity();
    }

    @Override
    public void setBridgeCallback(BridgeResult callback) {
    }

    @Override
    public void dismiss() {
        if (isShowing()) {
            fromPage(BridgeHandler.PAGE_END, new JSONObject());
        }
        super.dismiss();
    }

    public void cancelCallback() {
        listener = null;
    }

    public void close() {
        dismiss();
    }

    /** The page takes no messages: a report it is sent stays in the report store. */
    public boolean sendMessage(String message) {
        return false;
    }
}
