/*
 * Internal web service supplied by IWebViewService. ServiceWebViewClient treats a true
 * shouldOverrideUrl as the URL being taken over. The service also supplies file choosers and title
 * and bridge bindings.
 */
package fennovio.optional.union;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.webkit.WebView;

public interface InternalWebService {
    FileChooserHandler getFileChooser(Activity activity);

    UnionMarkerInterface bindTitleListener(WebTitleListener listener);

    UnionMarkerInterface bindJsBridge(WebPageController controller);

    String dispatchAction(String url, Bundle bundle, Context appContext);

    boolean shouldOverrideUrl(WebView webView, String url);

}
