package fennovio.optional.union;

import android.app.Activity;
import android.app.AlertDialog;

import jaldalix.plugin.union.R;

/**
 * The actions offered on a long-pressed image: save it, or cancel.
 */
public class ImageActionHelper {

    public interface ActionCallback {
        void onCancel(String path);

        void onConfirm(String path);
    }

    public static void showActions(Activity activity, final String path, final ActionCallback callback) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setItems(new CharSequence[]{activity.getString(R.string.gsdk_webview_save_image)}, (dialog, which) -> callback.onConfirm(path))
                .setNegativeButton(R.string.gsdk_webview_save_image_cancel, (dialog, which) -> callback.onCancel(path))
                .setOnCancelListener(dialog -> callback.onCancel(path))
                .show();
    }
}
