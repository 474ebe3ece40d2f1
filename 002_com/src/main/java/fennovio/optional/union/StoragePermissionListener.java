/*
 * Receives the storage permission answer for ImageSaver.saveImage and either starts the gallery
 * save or shows a permission toast. Only a granted check with a non-null path goes on to save, and
 * the save callback is never called when the save does not start.
 */
package fennovio.optional.union;

import android.app.Activity;
import android.widget.Toast;

import com.bytedance.ttgame.tob.common.host.framework.permission.IPermissionReqListener;

import jaldalix.plugin.union.R;

public class StoragePermissionListener implements IPermissionReqListener {
    final String path;
    final Activity activity;
    final boolean showToast;
    final ImageSaver.SaveCallback callback;

    StoragePermissionListener(String path, Activity activity,
                              boolean showToast, ImageSaver.SaveCallback callback) {
        this.path = path;
        this.activity = activity;
        this.showToast = showToast;
        this.callback = callback;
    }

    @Override
    public void onPermissionRequest(boolean check, String[] showPermissionList, int[] errorPermissionList) {
        // A null path is treated as a refusal and also shows the permission toast, even when
        // permission was granted.
        if (check && path != null) {
            ImageSaver.saveToGallery(activity, path, showToast, callback);
        } else {
            Toast.makeText(activity,
                    activity.getResources().getString(R.string.gsdk_webview_upload_permission_file),
                    Toast.LENGTH_SHORT).show();
        }
    }
}
