/*
 * Lets the user pick a document. The activity and callback are first passed through
 * ZeusTransformUtils.wrapperContextForParams, then an intent asking for any MIME type in the
 * openable category is started for a result with request code REQUEST_OPEN_DOCUMENT.
 */
package fennovio.optional.union;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public class DocumentPicker {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Request code the picker is started with; a result handler must match this value to recognize
     * the returned document.
     */
    public static final int REQUEST_OPEN_DOCUMENT = 1;
    public static final int FLAG_SECOND = 2;
    public static final int FLAG_THIRD = 4;

    DocumentPicker() {
    }

    public static void openDocument(Activity activity, int permissionFlag, OpenDocumentCallback callback) {
        // A non-null PatchProxy.proxy result makes the method return before any intent is built.
        if (PatchProxy.proxy(new Object[]{activity, new Integer(permissionFlag), callback}, (Object)null, patchRedirect, true, "a82e48923ac6bb8c4ad7e67f7927b07b") != null) {
            return;
        }

        activity = (Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union");
        callback = (OpenDocumentCallback) ZeusTransformUtils.wrapperContextForParams(callback, OpenDocumentCallback.class, "jaldalix.plugin.union");
        Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT");
        intent.addCategory("android.intent.category.OPENABLE");
        intent.setType("*/*");
        ZeusTransformUtils.startActivityForResult(activity, intent, REQUEST_OPEN_DOCUMENT, "jaldalix.plugin.union");
    }

    public interface OpenDocumentCallback {
        void onDocumentPicked(boolean success, Uri uri);
    }
}
