/*
 * Lets a page in a WebView pick or capture a file, and grants media permission requests from one
 * fixed origin. The openFileChooser overloads and onShowFileChooser store the page's callback,
 * then pickFile reads the accept types and capture source, checks runtime permissions, and either
 * asks for them or launches a picker, camera, camcorder or recorder intent through the held
 * activity. The host's permission and activity results come back through
 * onRequestPermissionsResult and onActivityResult. These resume the flow, or hand the chosen Uri
 * to the pending callback and clear it. The last MIME type, media source and camera output Uri are
 * kept in fields between these calls.
 */
package com.android.ttcjpaysdk.base.h5;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.android.support.v4.content.ContextCompat;
import fennovio.optional.union.MediaStoreHelper;
import fennovio.optional.union.PatchOptions;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Every method here first calls PatchProxy.proxy. A non-null result makes the method return at
 * once, with that result's value where it returns one, so each body below such a check runs only
 * when proxy returns null.
 */
public class CJPayJsBridgeWebChromeClient extends WebChromeClient {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Matched against the left half of an accept-type entry split on "=", so "capture=camera"
     * gives the source "camera".
     */
    private static final String TT_CJ_PAY_MEDIA_SOURCE_KEY = "capture";
    private static final String TT_CJ_PAY_MEDIA_SOURCE_VALUE_CAMERA = "camera";
    /**
     * Default media source, used when no capture value is given.
     */
    private static final String TT_CJ_PAY_MEDIA_SOURCE_VALUE_FILESYSTEM = "filesystem";
    private static final String TT_CJ_PAY_MEDIA_SOURCE_VALUE_MICROPHONE = "microphone";
    private static final String TT_CJ_PAY_MEDIA_SOURCE_VALUE_CAMORDER = "camcorder";
    private static final String TT_CJ_PAY_IMAGE_MIME_TYPE = "image/*";
    private static final String TT_CJ_PAY_VIDEO_MIME_TYPE = "video/*";
    private static final String TT_CJ_PAY_AUDIO_MIME_TYPE = "audio/*";

    /**
     * Passed to startActivityForResult by startActivity. onActivityResult ignores any other code,
     * so every picker launched here must go through that helper.
     */
    private static final int TT_CJ_PAY_PICK_FILE_REQUEST_CODE = 2048;
    /**
     * Used for both permission requests. onRequestPermissionsResult only acts on this code.
     */
    private static final int TT_CJ_PAY_PERMISSION_REQUEST_CODE = 103;
    /**
     * Single-Uri callback from the openFileChooser overloads. It is answered once in
     * onActivityResult and then set to null.
     */
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Held weakly so this client does not keep the activity alive. Each use checks get() for null
     * and skips the step once the activity is gone.
     */
    private WeakReference<Activity> mActivityRef;
    /**
     * Set with mUri by createCameraIntent and reset by pickFile. onActivityResult uses mUri for a
     * camera capture only when both are non-null.
     */
    private String mCameraFileName;
    /**
     * Set when onPermissionGranted falls back to the default chooser, so that a cancel of that
     * chooser answers the callbacks with null.
     */
    private boolean mCaughtActivityNotFoundException;
    /**
     * Output Uri given to the camera through EXTRA_OUTPUT. It becomes the result when the camera
     * returns no data.
     */
    private Uri mUri;

    /**
     * Multi-Uri callback from onShowFileChooser. It is answered in onActivityResult or
     * onPermissionDenied.
     */
    private ValueCallback<Uri[]> mFilePathCallback;
    /**
     * Kept by pickFile so that onRequestPermissionsResult can resume the same pick after the user
     * answers the permission dialog.
     */
    private String mFinalMimeType;
    private String mFinalMediaSource;

    /**
     * The activity is wrapped through ZeusTransformUtils before it is stored. It is also the
     * context for permission checks and for launching every intent.
     */
    public CJPayJsBridgeWebChromeClient(Activity activity) {
        mActivityRef = new WeakReference<>((Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union"));
    }

    /**
     * The capture is passed as "" here, so the media source stays "filesystem" unless the page's
     * accept types name one.
     */
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
        if (PatchProxy.proxy(new Object[]{uploadMsg, acceptType}, this, changeQuickRedirect, false, "48e50634298d0416ae6f5c1124bf5924") != null) {
            return;
        }
        ValueCallback wrappedCallback = (ValueCallback) ZeusTransformUtils.wrapperContextForParams(uploadMsg, ValueCallback.class, "jaldalix.plugin.union");
        mUploadMessage = wrappedCallback;
        pickFile(acceptType, "");
    }

    /**
     * With "" as accept type, "".split(";") gives [""], so the MIME type is empty and pickFile
     * takes the default-chooser path.
     */
    public void openFileChooser(ValueCallback<Uri> uploadMsg) {
        if (PatchProxy.proxy(new Object[]{uploadMsg}, this, changeQuickRedirect, false, "20806b429e05c65b2caa69cda7551a1b") != null) {
            return;
        }
        ValueCallback wrappedCallback = (ValueCallback) ZeusTransformUtils.wrapperContextForParams(uploadMsg, ValueCallback.class, "jaldalix.plugin.union");
        mUploadMessage = wrappedCallback;
        pickFile("", "");
    }

    /**
     * The page's capture value replaces the "filesystem" default whenever it is non-empty.
     */
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        if (PatchProxy.proxy(new Object[]{uploadMsg, acceptType, capture}, this, changeQuickRedirect, false, "3cd0c51f41bc2035bf6cd3bbf2ff01df") != null) {
            return;
        }
        ValueCallback wrappedCallback = (ValueCallback) ZeusTransformUtils.wrapperContextForParams(uploadMsg, ValueCallback.class, "jaldalix.plugin.union");
        mUploadMessage = wrappedCallback;
        pickFile(acceptType, capture);
    }

    // For Android 5.0+
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{webView, filePathCallback, fileChooserParams}, this, changeQuickRedirect, false, "60a23daab07939cfb2c75bd9addda091");
        if (result != null) {
            return (Boolean) result.result;
        }
        ValueCallback wrappedCallback = (ValueCallback) ZeusTransformUtils.wrapperContextForParams(filePathCallback, ValueCallback.class, "jaldalix.plugin.union");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Returning true tells the WebView that this client will answer filePathCallback
            // itself, later, from onActivityResult or onPermissionDenied.
            mFilePathCallback = wrappedCallback;
            // Only the first accept type becomes the MIME type. With capture "", the source is
            // "filesystem".
            pickFile(fileChooserParams.getAcceptTypes(), "");
            return true;
        } else {
            return super.onShowFileChooser(webView, wrappedCallback, fileChooserParams);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, "ca95f79caf2b9c1feeaf03a75d961058") != null) {
            return;
        }
        // Results for any other request code the activity receives are left alone, and no callback
        // is touched.
        if (requestCode != TT_CJ_PAY_PICK_FILE_REQUEST_CODE) {
            return;
        }
        // onPermissionGranted sets this flag when it falls back to the default chooser. A cancel
        // of that chooser answers any pending callback with null, and clears the flag so the
        // next result is handled normally.
        if (resultCode == Activity.RESULT_CANCELED && mCaughtActivityNotFoundException) {
            // The fallback chooser was cancelled after an ActivityNotFoundException; report no file.
            if (mFilePathCallback != null) {
                mFilePathCallback.onReceiveValue(null);
                mFilePathCallback = null;
            }
            if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(null);
                mUploadMessage = null;
            }
            mCaughtActivityNotFoundException = false;
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && mFilePathCallback != null) {
            // parseResult returns null when there is nothing to report, for example a cancel, or a
            // camera capture that returned no intent.
            Uri[] results = WebChromeClient.FileChooserParams.parseResult(resultCode, data);
            if (results == null) {
                // The pick was cancelled or no camera intent was built for it, so null is reported
                // and the callback is dropped. This lets the page open the chooser again.
                if (resultCode != Activity.RESULT_OK || mCameraFileName == null || mUri == null) {
                    mFilePathCallback.onReceiveValue(null);
                    mFilePathCallback = null;
                    mCaughtActivityNotFoundException = false;
                    return;
                }
                // Broadcasts a media scan of the captured file so it becomes visible to media
                // queries. The step is skipped if the activity is gone.
                if ((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union") != null) {
                    ((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union")).sendBroadcast(
                            new Intent(
                                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                    mUri));
                }
                // The camera wrote its image to mUri through EXTRA_OUTPUT, so that Uri is
                // delivered as the single result.
                results = new Uri[]{mUri};
            }
            mFilePathCallback.onReceiveValue(results);
            // Cleared after delivery so that a later result for the same request code is not sent
            // to a callback that was already answered.
            mFilePathCallback = null;
        } else if (mUploadMessage != null) {
            // Only a RESULT_OK with an intent yields the intent's data. A cancel, or an OK with no
            // intent, starts as null.
            Uri result = data != null && resultCode == Activity.RESULT_OK ? data.getData() : null;
            // A camera capture that returns RESULT_OK with no intent wrote its image to mUri. The
            // file is scanned and mUri is returned as the result.
            if (result == null && data == null && resultCode == Activity.RESULT_OK && mUri != null) {
                if ((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union") != null) {
                    ((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union")).sendBroadcast(new Intent(
                            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                            mUri));
                }
                result = mUri;
            }
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
        }
        // Reset after every handled pick result, so a stale fallback flag does not affect the next
        // pick.
        mCaughtActivityNotFoundException = false;
    }

    @Override
    public View getVideoLoadingProgressView() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "5b7a9232a43b02b9e4fd9880b43ddb54");
        if (result != null) {
            return (View) result.result;
        }
        // Null once the activity has been collected. In that case no loading view is supplied.
        Context context = (Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union");
        if (null != context) {
            FrameLayout frameLayout = new FrameLayout(context);
            // A full-size frame with a wrap-content spinner centred in it.
            frameLayout.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            ProgressBar progressBar = new ProgressBar(context);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            frameLayout.addView(progressBar, params);
            return frameLayout;
        } else {
            return null;
        }
    }

    private void pickFile(String acceptType, String capture) {
        if (PatchProxy.proxy(new Object[]{acceptType, capture}, this, changeQuickRedirect, false, "2e9274d81e3f9a5fd4249bf5e406f43f") != null) {
            return;
        }

        // A null accept type is treated as empty. This gives a one-element array [""] rather than
        // a null array.
        if (acceptType == null) {
            acceptType = "";
        }
        pickFile(acceptType.split(";"), capture);
    }

    // acceptType is like "video/*;image/*;capture=camcorder"
    private void pickFile(String[] acceptTypes, String capture) {
        if (PatchProxy.proxy(new Object[]{acceptTypes, capture}, this, changeQuickRedirect, false, "6ee833b1ad78edd2a96f8b2a5a064919") != null) {
            return;
        }
        try {
            // The first entry becomes the MIME type. Later entries matter only through the capture
            // scan below.
            String finalMimeType = acceptTypes[0];
            String finalMediaSource = TT_CJ_PAY_MEDIA_SOURCE_VALUE_FILESYSTEM;

            // A non-empty page capture value such as "camera" replaces the filesystem default.
            if (!TextUtils.isEmpty(capture)) {
                finalMediaSource = capture;
            }
            if (capture.equals(TT_CJ_PAY_MEDIA_SOURCE_VALUE_FILESYSTEM)) {
                for (String acceptType : acceptTypes) {
                    String[] fileTypeSplit = acceptType.split("=");
                    if (fileTypeSplit.length == 2 && TT_CJ_PAY_MEDIA_SOURCE_KEY.equals(fileTypeSplit[0])) {
                        finalMediaSource = fileTypeSplit[1];
                    }
                }
            }
            // Cleared so that onActivityResult finds a camera Uri only if this pick builds a
            // camera intent.
            mCameraFileName = null;
            mUri = null;

            mFinalMimeType = finalMimeType;
            mFinalMediaSource = finalMediaSource;
            if (finalMimeType.equals(TT_CJ_PAY_IMAGE_MIME_TYPE)
                || finalMimeType.equals(TT_CJ_PAY_VIDEO_MIME_TYPE)
                || finalMimeType.equals(TT_CJ_PAY_AUDIO_MIME_TYPE)) {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){ //6.0才用动态权限
                    // Camera, read storage and write storage must all be granted. If any one is
                    // missing, all three are requested together.
                    if (ContextCompat.checkSelfPermission((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"),
                            Manifest.permission.CAMERA)
                            != PackageManager.PERMISSION_GRANTED
                            || ContextCompat.checkSelfPermission((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"),
                            Manifest.permission.READ_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED
                            || ContextCompat.checkSelfPermission((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"),
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED){

                        // The pick pauses here and resumes in onRequestPermissionsResult with code
                        // 103, using the stored MIME type and source.
                        requestPermissionWithReadStorage();
                    } else {
                        onPermissionGranted(mFinalMimeType, mFinalMediaSource);
                    }
                }else {
                    onPermissionGranted(mFinalMimeType, mFinalMediaSource);
                }
            }
            else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                    // On this path CAMERA and WRITE_EXTERNAL_STORAGE are checked. Any missing one
                    // leads to requestPermission.
                    if (ContextCompat.checkSelfPermission((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"),
                            Manifest.permission.CAMERA)
                            != PackageManager.PERMISSION_GRANTED
                            || ContextCompat.checkSelfPermission((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"),
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED
                            || ContextCompat.checkSelfPermission((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"),
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED){

                        requestPermission();
                    } else {
                        // With permissions in place, the generic chooser opens: any openable file,
                        // or the camera, camcorder or recorder.
                        startActivity(createDefaultOpenableIntent());
                    }
                }else {
                    startActivity(createDefaultOpenableIntent());
                }
            }
        } catch (Exception e) {
            // Any exception is printed and swallowed here, so no picker starts and the stored
            // callback is not answered in this method.
            e.printStackTrace();
        }
    }

    @PatchOptions(enabled = true, tag = "cj_jsb_pick_file")
    private void requestPermissionWithReadStorage(){
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "d1d3f8dcf05d8720a347d207d722dd26") != null) {
            return;
        }
        //android 6.0以下的方法，无需权限申请，可以直接调用
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && ZeusTransformUtils.instanceOf((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), Activity.class)) {

            ZeusTransformUtils.requestPermissions((Activity) ZeusTransformUtils.preCheckCast((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), Activity.class, "jaldalix.plugin.union"),
                    new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    TT_CJ_PAY_PERMISSION_REQUEST_CODE, "jaldalix.plugin.union");

        }
    }

    @PatchOptions(enabled = true, tag = "cj_jsb_pick_file")
    private void requestPermission(){
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "5bc702336fcfaf22ad2a80830ddc6a46") != null) {
            return;
        }
        //android 6.0以下的方法，无需权限申请，可以直接调用
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && ZeusTransformUtils.instanceOf((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), Activity.class)) {
            ZeusTransformUtils.requestPermissions((Activity) ZeusTransformUtils.preCheckCast((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), Activity.class, "jaldalix.plugin.union"),
                    new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    TT_CJ_PAY_PERMISSION_REQUEST_CODE, "jaldalix.plugin.union");

        }
    }

    /**
     * Launches with code 2048 so that onActivityResult recognises the result. It does nothing once
     * the activity is gone.
     */
    private void startActivity(Intent intent) {
        if (PatchProxy.proxy(new Object[]{intent}, this, changeQuickRedirect, false, "f6111df8cc4b2520f440a9aa8111799a") != null) {
            return;
        }
        if (mActivityRef != null && mActivityRef.get() != null){
            ZeusTransformUtils.startActivityForResult((Activity) ZeusTransformUtils.preCheckCast(mActivityRef.get(), Activity.class, "jaldalix.plugin.union"), intent, TT_CJ_PAY_PICK_FILE_REQUEST_CODE, "jaldalix.plugin.union");
        }
    }

    /**
     * Returns the held activity as a Context, or null after the weak reference is cleared. Callers
     * that check for null skip their step.
     */
    private Context getContext() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "8ea47960dcb889591cdf2787018470d0");
        if (result != null) {
            return (Context) result.result;
        }
        if (mActivityRef != null && mActivityRef.get() != null) {
            return (Context) ZeusTransformUtils.preCheckCast(mActivityRef.get(), Context.class, "jaldalix.plugin.union");
        } else {
            return null;
        }
    }

    private Intent createDefaultOpenableIntent() {
        // Create and return a chooser with the default OPENABLE
        // actions including the camera, camcorder and sound
        // recorder where available.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "8b6d5f4b98e509a885387b590400c17c");
        if (result != null) {
            return (Intent) result.result;
        }
        // The chooser's main list is any openable file. The capture intents are added as extra
        // initial choices.
        Intent openableIntent = new Intent(Intent.ACTION_GET_CONTENT);
        openableIntent.addCategory(Intent.CATEGORY_OPENABLE);
        openableIntent.setType("*/*");
        // Building the camera intent here also sets mCameraFileName and mUri, so a photo taken
        // from this chooser can be returned by onActivityResult.
        Intent chooser = createChooserIntent(createCameraIntent(), createCamcorderIntent(), createSoundRecorderIntent());
        chooser.putExtra(Intent.EXTRA_INTENT, openableIntent);
        return chooser;
    }

    /**
     * The given intents become EXTRA_INITIAL_INTENTS. The caller must still put the main
     * EXTRA_INTENT on the chooser.
     */
    private Intent createChooserIntent(Intent... intents) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{intents}, this, changeQuickRedirect, false, "85490bf7c4ea60cc1edc8d79b5006846");
        if (result != null) {
            return (Intent) result.result;
        }
        Intent chooser = new Intent(Intent.ACTION_CHOOSER);
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents);
        return chooser;
    }

    private Intent createOpenableIntent(String type) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{type}, this, changeQuickRedirect, false, "1897c97233d20aec6ba536f76ee6370f");
        if (result != null) {
            return (Intent) result.result;
        }
        Intent openableIntent = new Intent(Intent.ACTION_GET_CONTENT);
        openableIntent.addCategory(Intent.CATEGORY_OPENABLE);
        openableIntent.setType(type);
        return openableIntent;
    }

    /**
     * Side effect: this sets mCameraFileName to the current milliseconds plus ".jpg" and sets mUri
     * to the Uri that MediaStoreHelper.insertImage returns. onActivityResult relies on both being
     * set.
     */
    private Intent createCameraIntent() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "20def7a5dc9cdca0bd4ffdffdc9d89d9");
        if (result != null) {
            return (Intent) result.result;
        }
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        mCameraFileName = System.currentTimeMillis() + ".jpg";
        mUri = MediaStoreHelper.insertImage((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), mCameraFileName);
        // Both branches set EXTRA_OUTPUT. On API 24+ the intent also grants the camera app read
        // and write access to the Uri.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, mUri);
            cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, mUri);
        }
        return cameraIntent;
    }

    private Intent createCamcorderIntent() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "3af5096d6dfead6056c75cd13a536cac");
        if (result != null) {
            return (Intent) result.result;
        }
        // No output Uri is set, so the recorded video comes back only through the result intent's
        // data.
        return new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
    }

    private Intent createSoundRecorderIntent() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "06b8cf8ff9aa5a16f8524a8827e4fa64");
        if (result != null) {
            return (Intent) result.result;
        }
        return new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION);
    }

    private void onPermissionGranted(String finalMimeType, String finalMediaSource) {
        if (PatchProxy.proxy(new Object[]{finalMimeType, finalMediaSource}, this, changeQuickRedirect, false, "569d5045d8e62dc0abcfe73e0962aea5") != null) {
            return;
        }
        try {
            if (finalMimeType.equals(TT_CJ_PAY_IMAGE_MIME_TYPE)) {
                if (finalMediaSource.equals(TT_CJ_PAY_MEDIA_SOURCE_VALUE_CAMERA)) {
                    startActivity(createCameraIntent());
                } else {
                    // User can choose either camera or photo library
                    Intent chooserIntent = createChooserIntent(createCameraIntent());
                    Intent openableIntent = createOpenableIntent(TT_CJ_PAY_IMAGE_MIME_TYPE);
                    chooserIntent.putExtra(Intent.EXTRA_INTENT, openableIntent);
                    startActivity(chooserIntent);
                }
            } else if (finalMimeType.equals(TT_CJ_PAY_VIDEO_MIME_TYPE)) {
                // The value compared here is "camcorder"; any other source gets the chooser.
                if (finalMediaSource.equals(TT_CJ_PAY_MEDIA_SOURCE_VALUE_CAMORDER)) {
                    startActivity(createCamcorderIntent());
                } else {
                    // User can choose either camcorder or video library
                    Intent chooserIntent = createChooserIntent(createCamcorderIntent());
                    Intent openableIntent = createOpenableIntent(TT_CJ_PAY_VIDEO_MIME_TYPE);
                    chooserIntent.putExtra(Intent.EXTRA_INTENT, openableIntent);
                    startActivity(chooserIntent);
                }
            } else if (finalMimeType.equals(TT_CJ_PAY_AUDIO_MIME_TYPE)) {
                // Only the source "microphone" opens the recorder directly.
                if (finalMediaSource.equals(TT_CJ_PAY_MEDIA_SOURCE_VALUE_MICROPHONE)) {
                    startActivity(createSoundRecorderIntent());
                } else {
                    // User can choose either soundRecorder or audio library
                    Intent chooserIntent = createChooserIntent(createSoundRecorderIntent());
                    Intent openableIntent = createOpenableIntent(TT_CJ_PAY_AUDIO_MIME_TYPE);
                    chooserIntent.putExtra(Intent.EXTRA_INTENT, openableIntent);
                    startActivity(chooserIntent);
                }
            }
        } catch (ActivityNotFoundException e) {
            // No activity handles the intent; fall back to the default chooser.
            try {
                // The flag is set before the fallback launch, so a cancel of the fallback reaches
                // the null-answer branch in onActivityResult.
                mCaughtActivityNotFoundException = true;
                startActivity(createDefaultOpenableIntent());
            } catch (ActivityNotFoundException e2) {
                // If the fallback also has no handler, the first exception is printed and no
                // picker starts.
                e.printStackTrace();
            }
        }
    }

    /**
     * Answers only the Uri[] callback, with null, so the page sees that no file was chosen.
     */
    private void onPermissionDenied() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "52dcc2fd8d715bb8b50427495b1f6cb2") != null) {
            return;
        }
        if (mFilePathCallback != null) {
            mFilePathCallback.onReceiveValue(null);
        }
    }

    /**
     * Results arrive here only if the host forwards its own onRequestPermissionsResult. Only code
     * 103 is handled.
     */
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), permissions, grantResults}, this, changeQuickRedirect, false, "eb4c59d1e25a285537ef86410bf31c97") != null) {
            return;
        }
        switch (requestCode) {
            case TT_CJ_PAY_PERMISSION_REQUEST_CODE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0) {
                    List<String> deniedPermissions = new ArrayList();
                    // permissions[i] is paired with grantResults[i], since the platform returns
                    // both arrays in the same order.
                    for (int i = 0; i < grantResults.length; i++) {
                        int grantResult = grantResults[i];
                        String permission = permissions[i];
                        if (grantResult != PackageManager.PERMISSION_GRANTED) {
                            deniedPermissions.add(permission);
                        }
                    }
                    // Only when every permission is granted does the pick resume, from the fields
                    // stored by pickFile. A MIME type outside the three media types opens the
                    // default chooser.
                    if (deniedPermissions.isEmpty()) {
                        if (mFinalMimeType.equals(TT_CJ_PAY_IMAGE_MIME_TYPE) || mFinalMimeType.equals(TT_CJ_PAY_VIDEO_MIME_TYPE)
                                || mFinalMimeType.equals(TT_CJ_PAY_AUDIO_MIME_TYPE)) {

                            onPermissionGranted(mFinalMimeType, mFinalMediaSource);
                        } else {
                            startActivity(createDefaultOpenableIntent());
                        }
                    } else {
                        onPermissionDenied();
                    }
                } else {
                    // permission was denied, return null
                    onPermissionDenied();
                }
                return;
            }
        }
    }

    @Override
    public void onPermissionRequest(final PermissionRequest request) {
        if (PatchProxy.proxy(new Object[]{request}, this, changeQuickRedirect, false, "a73f9b22f0b52c3a599439859f4f0547") != null) {
            return;
        }
        if (TextUtils.equals("https://api.megvii.com/", request.getOrigin().toString())) {
            if (mActivityRef != null && mActivityRef.get() != null) {
                ((Activity) ZeusTransformUtils.preCheckCast(mActivityRef.get(), Activity.class, "jaldalix.plugin.union")).runOnUiThread(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "bc582a920b55fc88023d35873192dc8b") != null) {
                            return;
                        }
                        request.grant(request.getResources());
                    }
                });
            }
        } else {
            // Every other origin gets WebChromeClient's default handling.
            super.onPermissionRequest(request);
        }
    }
}
