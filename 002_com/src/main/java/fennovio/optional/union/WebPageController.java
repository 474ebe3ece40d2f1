/*
 * Page control handed to InternalWebService.bindJsBridge: history navigation, loading URLs with an
 * optional title, and setting the title, fullscreen, orientation and back enabling. It also covers
 * reload and handling of custom schemes and deep links.
 */
package fennovio.optional.union;

public interface WebPageController {
    boolean canGoBack();

    boolean canGoForward();

    void goBack();

    void openUrl(String url);

    void openUrlWithTitle(String url, String title);

    void setTitle(String title);

    void setFullscreen(boolean fullscreen);

    void setOrientation(String orientation);

    void reload();

    void setBackEnabled(boolean enabled);

    boolean handleCustomScheme(String url, String title, String orientation, String fullscreen);

    boolean handleDeepLink(String url, String title, String orientation, String fullscreen);
}
