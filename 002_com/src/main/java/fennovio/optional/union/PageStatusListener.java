/*
 * Page callbacks: a status code, and the start of a page load.
 */
package fennovio.optional.union;

import android.webkit.WebView;

public interface PageStatusListener {

    void onStatusCode(int statusCode);

    void onPageStarted(WebView view, String url);
}
