/*
 * Shows a full-window dialog for the pay environment safety check. The constructor drops the title
 * bar, and onCreate makes the dialog non-cancelable by back key or outside touch. It also clears
 * the window background to transparent and inflates the check layout through ZeusTransformUtils
 * with the plugin's context and resource mapping. The show and dismiss overrides only delegate to
 * Dialog.
 */
package fennovio.optional.union;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Window;

import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.plugin.union.R;

public class PayCheckDialog extends Dialog {
    private static final String TAG = "PayCheckDialog";


    public PayCheckDialog(Context context) {
        super((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union"));
        // Title removal has to be requested before any content view is set, which happens later in
        // onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
        Window window = getWindow();
        if (null != window) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setCanceledOnTouchOutside(false);

        setContentView(ZeusTransformUtils.inflate(LayoutInflater.from((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union")),
                ZeusTransformUtils.mapRes(R.layout.union_sdk_pay_core_dialog_env_safety_check, "layout", "union_sdk_pay_core_dialog_env_safety_check"),
                null, "jaldalix.plugin.union"));
    }
}
