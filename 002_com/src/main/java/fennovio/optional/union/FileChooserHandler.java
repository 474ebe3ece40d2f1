/*
 * Contract for picking files for a web page. The open methods take the page's callback, Uri[] for
 * current pages or a single Uri for legacy ones, with an optional accept type and capture. Three
 * handlers receive the activity results as requestCode, resultCode and data.
 */
package fennovio.optional.union;

import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;

public interface FileChooserHandler {
    void onFileChosen(int requestCode, int resultCode, Intent data);

    void onMediaResult(int requestCode, int resultCode, Intent data);

    void onCaptureResult(int requestCode, int resultCode, Intent data);

    void openFileChooser(ValueCallback<Uri[]> filePathCallback);

    void openFileChooserWithType(ValueCallback<Uri[]> filePathCallback, String acceptType, String capture);

    void openFileChooserLegacy(ValueCallback<Uri> filePathCallback);

    void openFileChooserLegacyWithType(ValueCallback<Uri> filePathCallback, String acceptType, String capture);
}
