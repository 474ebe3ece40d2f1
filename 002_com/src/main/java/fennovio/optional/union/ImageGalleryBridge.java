/*
 * Serves two image bridge calls. gallery turns a URI list from the request JSON into a start
 * position, opens it through a GalleryLauncher, and answers with code 1 or 0. saveImage passes a
 * URL to ImageSaver and answers later through the host callback, adding the saved file's path on
 * success. Both first resolve the host's activity and reply "Activity is null" when it is missing.
 * A single launcher is created per bridge instance and reused by every gallery call.
 */
package fennovio.optional.union;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.bytedance.common.utility.Logger;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImageGalleryBridge extends BaseGalleryBridge {

    private static final String logTag = "aepo";

    private GalleryLauncher galleryLauncher = new GalleryLauncher();

    @Override
    public BridgeResult gallery(BridgeHost host, JSONObject jsonObject) {
        host = (BridgeHost) ZeusTransformUtils.wrapperContextForParams(host, BridgeHost.class, "jaldalix.plugin.union");

        final JSONObject responseJson = new JSONObject();
        final Activity activity =
                (Activity) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(host.getActivity(), "jaldalix.plugin.union"), Activity.class, "jaldalix.plugin.union");
        if (activity == null) {
            return BridgeResult.Companion.create("Activity is null", responseJson);
        }

        // The status is "success" whether or not a gallery opened, so callers read the real
        // outcome from code.
        try {
            final boolean result = tryOpenGallery(activity, jsonObject);
            if (result) {
                responseJson.put("code", 1);
            } else {
                responseJson.put("code", 0);
            }
        } catch (Exception e) {
        }
        return BridgeResult.Companion.create(responseJson, "success");
    }

    @BridgeMethod(name = "saveImage")
    public void saveImage(@ParamMarker BridgeHost host, @BridgeParam(name = "__all_params__") JSONObject jsonObject) {
        host = (BridgeHost) ZeusTransformUtils.wrapperContextForParams(host, BridgeHost.class, "jaldalix.plugin.union");

        final JSONObject responseJson = new JSONObject();

        final Activity activity =
                (Activity) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(host.getActivity(), "jaldalix.plugin.union"), Activity.class, "jaldalix.plugin.union");
        if (activity == null) {
            host.setBridgeCallback(BridgeResult.Companion.create("Activity is null", responseJson));
            return;
        }

        // Missing keys give an empty url and a false showToast instead of throwing, so the request
        // still reaches ImageSaver.
        final String url = jsonObject.optString("url");
        final boolean showToast = jsonObject.optBoolean("show_toast");
        // host is reassigned above, so it is copied into a final local that the anonymous callback
        // can capture.
        final BridgeHost callbackHost = host;
        ImageSaver.saveImage(activity, url, showToast, new ImageSaver.SaveCallback() {
            private final BridgeHost wrappedHost = (BridgeHost) ZeusTransformUtils.wrapperContextForParams(callbackHost, BridgeHost.class, "jaldalix.plugin.union");

            @Override
            public void onResult(boolean success, File outputFile) {
                // On success the absolute file is added next to code 1 with message success; on
                // failure only code 0 is set and the message is fail.
                if (success) {
                    try {
                        responseJson.put("code", 1);
                        responseJson.put("path", outputFile.getAbsoluteFile());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    wrappedHost.setBridgeCallback(BridgeResult.Companion.create(responseJson, "success"));
                } else {
                    try {
                        responseJson.put("code", 0);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    wrappedHost.setBridgeCallback(BridgeResult.Companion.create("fail", responseJson));
                }
            }
        });
    }

    private boolean tryOpenGallery(Context context, JSONObject jsonObject) {
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        try {
            // index defaults to 0 when the key is absent.
            final int currentIndex = jsonObject.optInt("index", 0);
            final List<Uri> linkList = new ArrayList<>();
            final JSONArray images = jsonObject.optJSONArray("images");
            // images takes precedence; image_list is read only when images is missing or empty,
            // and a missing image_list yields an empty list.
            if (images != null && images.length() > 0) {
                for (int i = 0, len = images.length(); i < len; i++) {
                    linkList.add(Uri.parse(images.getString(i)));
                }
            } else {
                JSONArray imageList = jsonObject.optJSONArray("image_list");
                for (int i = 0, len = imageList != null ? imageList.length() : 0; i < len; i++) {
                    linkList.add(Uri.parse(imageList.getString(i)));
                }
            }

            // An out-of-range start falls back to the first image: index 5 with three URIs, or
            // index -1, both become 0.
            int originIndex = currentIndex;
            if (originIndex < 0 || originIndex >= linkList.size()) {
                originIndex = 0;
            }

            // An empty list skips the launch and returns false, which gallery reports as code 0.
            if (!linkList.isEmpty()) {
                launchGallery(context, linkList, originIndex);
                return true;
            }
        } catch (Exception e) {
            if (Logger.debug()) {
                Logger.d(logTag, "call gallery fail: " + e);
            }
        }
        return false;
    }

    private void launchGallery(Context context, List<Uri> linkList, int currentIndex) {
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        linkList = (List<Uri>) ZeusTransformUtils.wrapperContextForParams(linkList, List.class, "jaldalix.plugin.union");
        // Returns without opening anything on a null or empty list, even when it is called from
        // somewhere other than tryOpenGallery.
        if (linkList == null || linkList.isEmpty()) {
            return;
        }
        galleryLauncher.openGallery(context, linkList, currentIndex);
    }
}
