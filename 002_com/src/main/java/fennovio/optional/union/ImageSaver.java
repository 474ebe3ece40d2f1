/*
 * Static helpers that load images with Glide and save an image URL to the public Pictures folder.
 * Both loaders check that the activity is alive, then hand results to DrawableTarget or
 * FileTarget. Saving runs in order: saveImage asks for storage permissions,
 * StoragePermissionListener calls saveToGallery once they are granted, and SaveImageTask
 * downloads, copies and reports back through SaveCallback, with resolveSuffix choosing the file
 * extension.
 */
package fennovio.optional.union;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;

import com.bumptech.glide.Glide;
import com.bytedance.common.utility.io.FileUtils;
import com.bytedance.ttgame.tob.common.host.framework.permission.PermissionController;
import com.ixigua.touchtileimageview.TouchTileImageView;

import java.io.File;

public class ImageSaver {

    /**
     * Receives the save outcome; SaveImageTask passes a null file when the save fails.
     */
    public interface SaveCallback {
        void onResult(boolean success, File file);
    }

    public interface DrawableCallback {
        void onLoaded(Drawable drawable);
    }

    /**
     * Loads the uri resized to targetWidth by targetHeight and passes the drawable to callback;
     * onClear runs when Glide clears the target. Nothing is loaded if the activity is not alive.
     */
    public static void loadDrawable(Activity activity, Uri uri,
                                    int targetWidth, int targetHeight,
                                    DrawableCallback callback, Runnable onClear) {
        if (!isActivityAlive(activity)) {
            return;
        }
        Glide.with(activity).load(uri)
                .apply(com.bumptech.glide.request.RequestOptions.overrideOf(targetWidth, targetHeight))
                .into(new DrawableTarget(callback, onClear));
    }

    /**
     * Downloads the uri to a file without decoding it, and FileTarget then feeds that file to the
     * tile view.
     */
    public static void loadTileImage(Activity activity, Uri uri, TouchTileImageView view) {
        if (!isActivityAlive(activity)) {
            return;
        }
        Glide.with(activity).downloadOnly()
                .load(uri)
                .into(new FileTarget(activity, view));
    }

    /**
     * A null or finishing activity counts as dead. isDestroyed exists only from API 17, so on
     * older devices any activity that is not finishing counts as alive.
     */
    static boolean isActivityAlive(Activity activity) {
        if (activity == null) {
            return false;
        }
        if (activity.isFinishing()) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return !activity.isDestroyed();
        } else {
            return true;
        }
    }

    /**
     * Takes the extension from the file header of urlPath and defaults to .jpg. Only when the
     * header is UNKNOWN does it look at the path of originUrl, taking its last dot suffix if it is
     * a known image type and keeping its case. Example: an unknown header with originUrl ending in
     * /a/b.PNG gives .PNG, while /a/b.webp keeps .jpg. Any exception keeps the suffix chosen so
     * far.
     */
    public static String resolveSuffix(String urlPath, String originUrl) {
        String suffix = ".jpg";
        if (originUrl == null && urlPath == null) {
            return suffix;
        }
        try {
            FileUtils.ImageType type = FileUtils.getImageType(urlPath);
            if (FileUtils.ImageType.JPG == type) {
                suffix = ".jpg";
            } else if (FileUtils.ImageType.PNG == type) {
                suffix = ".png";
            } else if (FileUtils.ImageType.GIF == type) {
                suffix = ".gif";
            } else {
                suffix = ".jpg";
            }
            // Unknown file header: fall back to a known image extension in the URL path
            if (FileUtils.ImageType.UNKNOWN.equals(type)) {
                String path = Uri.parse(originUrl).getPath();
                if (path == null) {
                    return suffix;
                }
                int index = path.lastIndexOf('.');
                // Needs a dot after the first character and at least one character after it, so a
                // path ".jpg" (index 0) or "photo." (dot at the end) is rejected.
                if ((index > 0) && (index + 1) < path.length()) {
                    String possibleSuffix = path.substring(index);
                    if (possibleSuffix.equalsIgnoreCase(".jpg") ||
                            possibleSuffix.equalsIgnoreCase(".jpeg") ||
                            possibleSuffix.equalsIgnoreCase(".png") ||
                            possibleSuffix.equalsIgnoreCase(".gif") ||
                            possibleSuffix.equalsIgnoreCase(".bmp")) {
                        suffix = possibleSuffix;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return suffix;
    }

    /**
     * Save entry point: requests write and read external storage permissions, and the listener
     * starts the save only after they are granted.
     */
    public static void saveImage(Activity activity, String url,
                                 boolean showToast, SaveCallback callback) {
        PermissionController.checkPermission(activity,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                new StoragePermissionListener(url, activity, showToast, callback));
    }

    /**
     * Starts the download-and-copy task; the result arrives later on the callback, with a toast
     * when showToast is set.
     */
    static void saveToGallery(Context context, String url, boolean showToast, SaveCallback callback) {
        new SaveImageTask(context, url, callback, showToast).execute();
    }
}
