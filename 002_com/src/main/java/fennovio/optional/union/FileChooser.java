/*
 * Handles WebView file uploads. It keeps at most one pending multi-URI callback and one pending
 * single-URI callback, then launches a system chooser that pairs a gallery picker with an image or
 * video capture intent; some entry points request storage and camera permissions first. Capture
 * output goes to files in public storage, and their paths are kept in cameraImagePath or
 * cameraVideoPath so the result handlers can fall back to them when the returned Intent carries no
 * data. The host must route activity results to onCaptureResult, which sends request code 120 to
 * onMediaResult and the other codes to onFileChosen. Each handler answers the callback it used and
 * then clears it.
 */
package fennovio.optional.union;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.webkit.ValueCallback;
import android.widget.Toast;

import com.bytedance.ttgame.tob.common.host.framework.permission.IPermissionReqListener;
import com.bytedance.ttgame.tob.common.host.framework.permission.PermissionController;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.plugin.union.R;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileChooser implements FileChooserHandler {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Request code of the legacy image chooser. onFileChosen answers uploadCallback with a single
     * URI for it.
     */
    public static final int REQUEST_FILE_CHOOSER = 1;
    /**
     * Request code used by openImageCapture. onFileChosen answers uploadCallbacks with a URI array
     * for it.
     */
    public static final int REQUEST_IMAGE_CHOOSER = 2;
    /**
     * Request code used by openVideoCapture. onCaptureResult routes it to onMediaResult instead of
     * onFileChosen.
     */
    public static final int REQUEST_VIDEO_CHOOSER = 120;
    private Activity activity;
    /**
     * Single-URI callback for the legacy entry points. While it is non-null, further legacy
     * requests are ignored.
     */
    private ValueCallback<Uri> uploadCallback;
    /**
     * Multi-URI callback. A new request answers the old one with null before replacing it.
     */
    private ValueCallback<Uri[]> uploadCallbacks;
    /**
     * Two forms are stored here: createCameraIntent stores a plain absolute path, which request 1
     * opens with new File, and openImageCapture stores a "file:"-prefixed path, which request 2
     * passes straight to Uri.parse.
     */
    private String cameraImagePath;
    /**
     * Reset to null before each video capture and set only if the temp file was created, so
     * onMediaResult never falls back to a stale file.
     */
    private String cameraVideoPath;

    public FileChooser(Activity activity) {
        this.activity = (Activity)ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union");
        this.activity = ZeusTransformUtils.wrapperContext2Activity(this.activity, "jaldalix.plugin.union");
    }

    @Override
    public void openFileChooserWithType(ValueCallback<Uri[]> uploadCallback, String acceptType, String capture) {
        // A non-null PatchProxy result means a hot patch handled the call, so the body is skipped;
        // the same guard opens every method below.
        if (PatchProxy.proxy(new Object[]{uploadCallback, acceptType, capture}, this, changeQuickRedirect, false, "73eb375c1521e6e34f3a6270ba62f1c8") != null) {
            return;
        }
        uploadCallback = (ValueCallback<Uri[]>)ZeusTransformUtils.wrapperContextForParams(uploadCallback, ValueCallback.class, "jaldalix.plugin.union");
        // Answering the earlier callback with null ends that request before the new one takes its
        // place.
        if (this.uploadCallbacks != null) {
            this.uploadCallbacks.onReceiveValue(null);
        }

        this.uploadCallbacks = uploadCallback;
        // All three permissions must be granted before the image chooser opens. On any denial a
        // toast is shown and the pending callback receives null.
        String[] permissions = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA"};
        PermissionController.checkPermission(this.activity, permissions, new IPermissionReqListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onPermissionRequest(boolean allPermissionGranted, String[] permission, int[] grantResults) {
                if (PatchProxy.proxy(new Object[]{new Byte(allPermissionGranted ? (byte) 1 : (byte) 0), permission, grantResults}, this, changeQuickRedirect, false, "dccd767e1d6edb32b0f340bc0025299b") != null) {
                    return;
                }
                if (allPermissionGranted) {
                    // Opens the chooser under request code 2, so onFileChosen later delivers a URI
                    // array.
                    FileChooser.this.openImageCapture();
                } else {
                    Toast.makeText((Activity)ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(FileChooser.this.activity, "jaldalix.plugin.union"), Activity.class, "jaldalix.plugin.union"), ((Activity)ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(FileChooser.this.activity, "jaldalix.plugin.union"), Activity.class, "jaldalix.plugin.union")).getString(ZeusTransformUtils.mapRes(R.string.gsdk_webview_upload_permission_file_video, "string", "gsdk_webview_upload_permission_file_video")), Toast.LENGTH_SHORT).show();
                    if (FileChooser.this.uploadCallbacks != null) {
                        FileChooser.this.uploadCallbacks.onReceiveValue(null);
                        FileChooser.this.uploadCallbacks = (ValueCallback<Uri[]>)ZeusTransformUtils.wrapperContextForParams(null, ValueCallback.class, "jaldalix.plugin.union");
                    }

                }
            }
        });
    }

    @Override
    public void openFileChooserLegacyWithType(ValueCallback<Uri> uploadCallback, String acceptType, String capture) {
        if (PatchProxy.proxy(new Object[]{uploadCallback, acceptType, capture}, this, changeQuickRedirect, false, "50a0a2a2d2a860347ee42aebc6cf7f71") != null) {
            return;
        }
        uploadCallback = (ValueCallback<Uri>)ZeusTransformUtils.wrapperContextForParams(uploadCallback, ValueCallback.class, "jaldalix.plugin.union");
        // If a legacy request is still pending, this call does nothing: the new callback is
        // neither stored nor answered.
        if (this.uploadCallback != null) {
        } else {
            this.uploadCallback = uploadCallback;
            // No permission check is made here. Request code 1 makes onFileChosen deliver a single
            // URI, and it can fall back to the photo path set by createCameraIntent.
            ZeusTransformUtils.startActivityForResult(this.activity, this.createImageChooserIntent(), 1, "jaldalix.plugin.union");
        }
    }

    @Override
    public void openFileChooser(ValueCallback<Uri[]> uploadCallback) {
        if (PatchProxy.proxy(new Object[]{uploadCallback}, this, changeQuickRedirect, false, "ae6cb27433ce1fd92ec3381783165d54") != null) {
            return;
        }
        uploadCallback = (ValueCallback<Uri[]>)ZeusTransformUtils.wrapperContextForParams(uploadCallback, ValueCallback.class, "jaldalix.plugin.union");
        if (this.uploadCallbacks != null) {
            this.uploadCallbacks.onReceiveValue(null);
        }

        this.uploadCallbacks = uploadCallback;
        // Leads to the video capture chooser once permissions are granted.
        this.requestChooserPermission();
    }

    @Override
    public void openFileChooserLegacy(ValueCallback<Uri> uploadCallback) {
        if (PatchProxy.proxy(new Object[]{uploadCallback}, this, changeQuickRedirect, false, "9aa073c335879db41f969ef568707bf0") != null) {
            return;
        }
        uploadCallback = (ValueCallback<Uri>)ZeusTransformUtils.wrapperContextForParams(uploadCallback, ValueCallback.class, "jaldalix.plugin.union");
        // Same rule as the other legacy entry: a pending legacy callback makes this call a no-op.
        if (this.uploadCallback != null) {
        } else {
            this.uploadCallback = uploadCallback;
            this.requestChooserPermission();
        }
    }

    /**
     * Shared by openFileChooser and openFileChooserLegacy. On grant it always opens the video
     * chooser (request 120); on denial it cancels the pending callback.
     */
    private void requestChooserPermission() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "624335c95b5eb9250d557f8a8fe0588d") != null) {
            return;
        }
        String[] permissions = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA"};
        PermissionController.checkPermission(this.activity, permissions, new IPermissionReqListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onPermissionRequest(boolean allPermissionGranted, String[] permission, int[] grantResults) {
                if (PatchProxy.proxy(new Object[]{new Byte(allPermissionGranted ? (byte) 1 : (byte) 0), permission, grantResults}, this, changeQuickRedirect, false, "a44a6d8f196896706a18c0845777f18c") != null) {
                    return;
                }
                if (allPermissionGranted) {
                    FileChooser.this.openVideoCapture();
                } else {
                    Toast.makeText((Activity)ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(FileChooser.this.activity, "jaldalix.plugin.union"), Activity.class, "jaldalix.plugin.union"), ((Activity)ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(FileChooser.this.activity, "jaldalix.plugin.union"), Activity.class, "jaldalix.plugin.union")).getString(ZeusTransformUtils.mapRes(R.string.gsdk_webview_upload_permission_file_video, "string", "gsdk_webview_upload_permission_file_video")), Toast.LENGTH_SHORT).show();
                    FileChooser.this.cancelPendingCallbacks();
                }
            }
        });
    }

    /**
     * Cancels only one callback per call: the multi-URI one if it is set, otherwise the legacy
     * one.
     */
    private void cancelPendingCallbacks() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "2574f1ee8cf2d4214194166ebce5be65") != null) {
            return;
        }
        if (this.uploadCallbacks != null) {
            this.uploadCallbacks.onReceiveValue(null);
            this.uploadCallbacks = null;
        } else if (this.uploadCallback != null) {
            this.uploadCallback.onReceiveValue(null);
            this.uploadCallback = null;
        }

    }

    /**
     * Builds a chooser whose main intent picks an existing video and whose extra option records a
     * new one. A videoQuality extra of 1 asks the camera for high quality.
     */
    private void openVideoCapture() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "9bce62a29693d7e34d33df5042d98d19") != null) {
            return;
        }
        Intent requestIntent = new Intent("android.intent.action.GET_CONTENT");
        requestIntent.addCategory("android.intent.category.OPENABLE");
        requestIntent.setType("video/*");
        Intent infoIntent = new Intent("android.media.action.VIDEO_CAPTURE");
        infoIntent.putExtra("android.intent.extra.videoQuality", 1);

        // Cleared first so that a failed file creation leaves no old path for onMediaResult to
        // use.
        this.cameraVideoPath = null;
        try {
            File videoFile = this.createVideoFile();
            this.cameraVideoPath = videoFile.getAbsolutePath();
            // "output" is the MediaStore extra that tells the camera app where to write the
            // recording.
            infoIntent.putExtra("output", Uri.fromFile(videoFile));
        } catch (IOException e) {
            // If the file cannot be created, recording is still offered, but with no output file
            // and no fallback path.
            e.printStackTrace();
        }

        Intent chooserIntent = new Intent("android.intent.action.CHOOSER");
        chooserIntent.putExtra("android.intent.extra.INTENT", requestIntent);
        chooserIntent.putExtra("android.intent.extra.INITIAL_INTENTS", new Intent[]{infoIntent});
        ZeusTransformUtils.startActivityForResult(this.activity, chooserIntent, 120, "jaldalix.plugin.union");
    }

    private File createVideoFile() throws IOException {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "64c00091976bed924450367f902d8e82");
        if (result != null) {
            return (File) result.result;
        }
        // The name has the form "VIDEO_" + yyyyMMdd_HHmmss + "_", and createTempFile adds a unique
        // part and ".mp4" after it.
        String timeStamp = (new SimpleDateFormat("yyyyMMdd_HHmmss")).format(new Date());
        String videoFileName = "VIDEO_" + timeStamp + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory("Pictures");
        // createTempFile makes the name unique, so two calls within the same second do not
        // collide. It throws IOException if the Pictures directory cannot be written.
        return File.createTempFile(videoFileName, ".mp4", storageDir);
    }

    @Override
    public void onMediaResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, "3ca840662eb1c9e28c2ec3787606f3bb") != null) {
            return;
        }
        // Any result code other than Activity.RESULT_OK leaves result null.
        if (this.uploadCallback != null || this.uploadCallbacks != null) {
            Uri result = null;
            // The URI from the returned Intent is used only when the result is RESULT_OK.
            if(data!=null && resultCode == Activity.RESULT_OK)
                result=data.getData();
            // Some camera apps return no data URI after recording, so the path recorded before
            // launch is used instead.
            if (result == null && resultCode == Activity.RESULT_OK && this.cameraVideoPath != null)
                result = Uri.fromFile(new File(this.cameraVideoPath));

            // If both callbacks are set, the multi-URI one wins. A cancelled pick gives it an
            // empty array instead of null.
            if (this.uploadCallbacks != null) {
                if (resultCode == Activity.RESULT_OK) {
                    this.uploadCallbacks.onReceiveValue(new Uri[]{result});
                    this.uploadCallbacks = null;
                } else {
                    this.uploadCallbacks.onReceiveValue(new Uri[0]);
                    this.uploadCallbacks = null;
                }
            } else if (this.uploadCallback != null) {
                if (resultCode == Activity.RESULT_OK) {
                    this.uploadCallback.onReceiveValue(result);
                    this.uploadCallback = null;
                } else {
                    // The legacy callback receives Uri.EMPTY on cancel.
                    this.uploadCallback.onReceiveValue(Uri.EMPTY);
                    this.uploadCallback = null;
                }
            }

        }
    }

    private void openImageCapture() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "1aaa23ce7de4bb509af019d2553ac083") != null) {
            return;
        }
        Intent captureIntent = new Intent("android.media.action.IMAGE_CAPTURE");
        // The capture option is prepared only when some app can handle IMAGE_CAPTURE; otherwise
        // the original intent is kept without an output file.
        if (captureIntent.resolveActivity(this.activity.getPackageManager()) != null) {
            File photoFile = null;

            try {
                photoFile = this.createImageFile();
                captureIntent.putExtra("PhotoPath", this.cameraImagePath);
            } catch (IOException e) {
            }

            if (photoFile != null) {
                // The "file:" prefix lets onFileChosen turn this path directly into a file URI
                // with Uri.parse for request 2.
                this.cameraImagePath = "file:" + photoFile.getAbsolutePath();
                captureIntent.putExtra("output", Uri.fromFile(photoFile));
            } else {
                // If no photo file could be created, the capture option is dropped and the chooser
                // offers only the gallery.
                captureIntent = null;
            }
        }

        Intent requestIntent = new Intent("android.intent.action.GET_CONTENT");
        requestIntent.addCategory("android.intent.category.OPENABLE");
        requestIntent.setType("image/*");
        Intent[] intentArray;
        if (captureIntent != null) {
            intentArray = new Intent[]{captureIntent};
        } else {
            intentArray = new Intent[0];
        }

        Intent chooserIntent = new Intent("android.intent.action.CHOOSER");
        chooserIntent.putExtra("android.intent.extra.INTENT", requestIntent);
        chooserIntent.putExtra("android.intent.extra.INITIAL_INTENTS", intentArray);
        // Request code 2 sends the result to the multi-URI branch of onFileChosen.
        ZeusTransformUtils.startActivityForResult(this.activity, chooserIntent, 2, "jaldalix.plugin.union");
    }

    private File createImageFile() throws IOException {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "8a6c8f71ea39b69ba66f2fe0426b3f88");
        if (result != null) {
            return (File) result.result;
        }
        String timeStamp = (new SimpleDateFormat("yyyyMMdd_HHmmss")).format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory("Pictures");
        return File.createTempFile(imageFileName, ".jpg", storageDir);
    }

    /**
     * Builds the legacy image chooser. When external storage is mounted, the camera intent is
     * added as an extra option; otherwise only the gallery picker is offered.
     */
    private Intent createImageChooserIntent() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "0301d033e4df524d0d7fc1dbff27e547");
        if (result != null) {
            return (Intent) result.result;
        }
        Intent requestIntent = new Intent("android.intent.action.GET_CONTENT");
        requestIntent.addCategory("android.intent.category.OPENABLE");
        requestIntent.setType("image/*");
        Intent chooserIntent;
        // "mounted" is the value of Environment.MEDIA_MOUNTED.
        if (Environment.getExternalStorageState().equals("mounted")) {
            chooserIntent = this.createChooserIntent(this.createCameraIntent());
        } else {
            chooserIntent = new Intent("android.intent.action.CHOOSER");
        }

        chooserIntent.putExtra("android.intent.extra.TITLE", "\u8bf7\u9009\u62e9\u83b7\u53d6\u56fe\u7247\u65b9\u5f0f");
        chooserIntent.putExtra("android.intent.extra.INTENT", requestIntent);
        return chooserIntent;
    }

    private Intent createChooserIntent(Intent... intents) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{intents}, this, changeQuickRedirect, false, "dcae31f813f03e26daddeb19d615a45b");
        if (result != null) {
            return (Intent) result.result;
        }
        Intent chooserIntent = new Intent("android.intent.action.CHOOSER");
        chooserIntent.putExtra("android.intent.extra.INITIAL_INTENTS", intents);
        return chooserIntent;
    }

    private Intent createCameraIntent() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "d59fbd0ffac6fb9c0ef1aa06fd46391c");
        if (result != null) {
            return (Intent) result.result;
        }
        Intent cameraIntent = new Intent("android.media.action.IMAGE_CAPTURE");
        String dir = Environment.getExternalStoragePublicDirectory("DCIM").getAbsolutePath();
        // The target is DCIM/browser-photos/<currentTimeMillis>.jpg, so each call gets a new
        // millisecond-based name.
        File file = new File(new File(dir + File.separator + "browser-photos").getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg");
        // Creates the browser-photos directory if it is missing, so the camera can write there;
        // the mkdirs result is not checked.
        file.getParentFile().mkdirs();
        // Stored without a "file:" prefix, because request 1 in onFileChosen opens it with new
        // File.
        this.cameraImagePath = file.getAbsolutePath();
        Uri path = Uri.fromFile(file);
        cameraIntent.putExtra("output", path);
        return cameraIntent;
    }

    @Override
    public void onFileChosen(int requestCode, int resultCode, Intent intent) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), intent}, this, changeQuickRedirect, false, "1b87ef18bad9f07e9dcdbc8205e7077f") != null) {
            return;
        }
        // Request 1 answers the legacy callback with a single URI, or null on cancel.
        if (requestCode == 1) {
            if (this.uploadCallback == null) {
            } else {
                Uri uri = null;
                if(intent!=null && resultCode == Activity.RESULT_OK)
                    uri=intent.getData();

                // The camera fallback is used only when no Intent came back at all and the photo
                // file exists. The scan broadcast lets the media store index the new photo.
                if (uri == null && intent == null && resultCode == Activity.RESULT_OK) {
                    File cameraFile = new File(this.cameraImagePath);
                    if (cameraFile.exists()) {
                        uri = Uri.fromFile(cameraFile);
                        this.activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                    }
                }

                this.uploadCallback.onReceiveValue(uri);
                this.uploadCallback = null;
            }
        }

        // Checked separately from request 1 rather than as an else branch; only one of the two can
        // match a given code.
        if (requestCode == 2) {
            if (this.uploadCallbacks == null) {
                return ;
            }

            Uri[] results = null;
            // Any result code other than RESULT_OK leaves results null.
            if (resultCode == Activity.RESULT_OK) {
                String dataString;
                if (intent == null) {
                    if (this.cameraImagePath != null) {
                        // Used when the camera returns no Intent. The stored "file:" path parses
                        // to a file URI.
                        results = new Uri[]{Uri.parse(this.cameraImagePath)};
                    }
                } else {
                    dataString = intent.getDataString();
                    if (dataString != null) {
                        results = new Uri[]{Uri.parse(dataString)};
                    }
                }
            }

            this.uploadCallbacks.onReceiveValue(results);
            this.uploadCallbacks = null;
        }

    }

    @Override
    public void onCaptureResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, "a5044b4bba7595d6f93b160558f4cfb2") != null) {
            return;
        }
        // Only request 120 (video) goes to onMediaResult; codes 1 and 2 go to onFileChosen.
        if (requestCode == 120) {
            this.onMediaResult(requestCode, resultCode, data);
        } else {
            this.onFileChosen(requestCode, resultCode, data);
        }

    }
}
