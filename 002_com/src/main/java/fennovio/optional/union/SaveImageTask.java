/*
 * Background task that downloads an image URL through Glide, copies the cached file into a folder
 * named after the app under the public Pictures directory, and asks the media scanner to index it.
 * doInBackground returns the saved file or null, and onPostExecute turns that into a SaveCallback
 * result and an optional toast. The file name is the current time in milliseconds plus the suffix
 * from ImageSaver.resolveSuffix.
 */
package fennovio.optional.union;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bytedance.common.utility.io.FileUtils;
import com.bytedance.ttgame.tob.common.host.framework.util.AppInfoUtil;

import jaldalix.plugin.union.R;

import java.io.File;

public class SaveImageTask extends AsyncTask<Void, Integer, File> {
    final Context context;
    final String url;
    final ImageSaver.SaveCallback callback;
    final boolean showToast;

    SaveImageTask(Context context, String url, ImageSaver.SaveCallback callback, boolean showToast) {
        this.context = context;
        this.url = url;
        this.callback = callback;
        this.showToast = showToast;
    }

    @Override
    protected File doInBackground(Void... voids) {
        // A failure while fetching, copying or scanning leaves this null, and onPostExecute
        // reports null as failure.
        File resource = null;
        try {
            // get() blocks this background thread until Glide finishes the download, and throws if
            // it fails.
            final File cached = Glide.with(context)
                    .download(url)
                    .submit(Integer.MIN_VALUE, Integer.MIN_VALUE)
                    .get();
            final File parentFile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsoluteFile();
            // The mkdirs result is not checked, so a folder that could not be made shows up later
            // as a failed copy or an exception, and both give null.
            File fileDir = new File(parentFile, AppInfoUtil.getAppName(context.getApplicationContext()));
            if (!fileDir.exists()) {
                fileDir.mkdirs();
            }
            // Example: a PNG header at time t gives the name "t.png" in the app folder.
            String outFileName = System.currentTimeMillis() + ImageSaver.resolveSuffix(cached.getPath(), url);
            resource = new File(fileDir, outFileName);
            // copyFile reports a failed copy by returning false, not by throwing.
            if (!FileUtils.copyFile(cached.getPath(), fileDir.getPath(), outFileName)) {
                return null;
            }
            // Let the media scanner pick up the new image so it shows in the gallery
            context.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(new File(resource.getPath()))));
        } catch (Exception e) {
            e.printStackTrace();
            resource = null;
        }

        return resource;
    }

    @Override
    protected void onPostExecute(File resource) {
        try {
            String message = context.getResources().getString(R.string.gsdk_webview_save_image_fail);
            if (resource != null) {
                if (callback != null) {
                    callback.onResult(true, resource);
                }
                message = context.getResources().getString(R.string.gsdk_webview_save_image_success);
            } else {
                if (callback != null) {
                    // resource is null on this branch, so a failure always reports a null file.
                    callback.onResult(false, resource);
                }
            }
            if (showToast) {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            // Exceptions here, such as a missing resource, are printed and dropped instead of
            // reaching the main thread.
            e.printStackTrace();
        }
    }

    /**
     * doInBackground never publishes progress, so this only defers to the superclass.
     */
    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
    }
}
