package com.bytedance.ttgame.tob.optional.union.webview.impl.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bytedance.ttgame.tob.common.host.api.GBCommonSDK;
import com.bytedance.ttgame.tob.common.host.api.SdkTestStart;
import com.bytedance.ttgame.tob.optional.union.webview.api.IWebViewService;
import com.bytedance.ttgame.tob.optional.union.webview.impl.gallery.widget.GalleryViewPagerActivity;
import com.zallavel.lib_douyin_sdk.AdTestSdk;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;

import fennovio.optional.union.ActivityStack;
import fennovio.optional.union.BridgeConstants;
import fennovio.optional.union.BridgeResult;
import fennovio.optional.union.SchemeRouter;
import jaldalix.android.support.v4.view.ViewPager;
import jaldalix.plugin.union.R;
import stubserver.StubServer;

/** The game opens a web page through IWebViewService: it shows under its title, closing it tells the callback. */
@RunWith(RobolectricTestRunner.class)
public class WebViewServiceTest {

    @Before
    public void setUp() {
        // Glide keeps the application it started with, an earlier test's: start it afresh.
        Glide.tearDown();
    }

    @Test
    public void thePageOpensUnderItsTitleAndClosingItTellsTheCallback() {
        StubServer.start();
        ActivityStack.Companion.getInstance().clear();
        IWebViewService service = GBCommonSDK.getService(IWebViewService.class);
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        boolean[] told = {false};

        service.showWebViewWithCallback(game, "Notice", "https://gsdk.sdkhost.example/notice?id=7", null, () -> told[0] = true);

        Intent started = shadowOf(game).getNextStartedActivity();
        assertEquals(ByteWebActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<ByteWebActivity> page = Robolectric.buildActivity(ByteWebActivity.class, started).setup();
        assertEquals("Notice", ((TextView) page.get().findViewById(R.id.tv_title)).getText().toString());
        assertFalse(told[0]);

        AdTestSdk.tapOnScreen(page.get().findViewById(R.id.btn_close));
        assertTrue(page.get().isFinishing());
        page.pause().stop();
        assertTrue(told[0]);
    }

    @Test
    public void aUrlThatIsNotHttpOpensNothing() {
        IWebViewService service = GBCommonSDK.getService(IWebViewService.class);
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();

        service.showWebView(game, "Local", "file:///data/data/secret.html");

        assertEquals(null, shadowOf(game).getNextStartedActivity());
    }

    private static ByteWebActivity lastPage;

    private static JSONObject callFromPage(String url, String func) throws Exception {
        return callFromPage(url, func, new JSONObject());
    }

    /** Opens url through the service, as the game does, and returns the web page. */
    private static ByteWebActivity openPage(String url) throws Exception {
        StubServer.start();
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        SdkTestStart.init(game);
        IWebViewService service = GBCommonSDK.getService(IWebViewService.class);
        service.showWebView(game, "Page", url);
        lastPage = Robolectric.buildActivity(ByteWebActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        return lastPage;
    }

    /** Opens url and calls func from the page's bridge; returns the page's answer. */
    private static JSONObject callFromPage(String url, String func, JSONObject params) throws Exception {
        return callFromPage(findWebView(openPage(url).getWindow().getDecorView()), func, params);
    }

    private static int calls;

    /** Calls func from the page in webView through its bridge; returns the page's answer. */
    public static JSONObject callFromPage(WebView webView, String func, JSONObject params) throws Exception {
        String callbackId = sendFromPage(webView, func, params);
        ShadowWebView shadow = (ShadowWebView) shadowOf(webView);
        SdkTestStart.idleUntil(() -> String.valueOf(shadow.getLastEvaluatedJavascript()).contains("\"__callback_id\":\"" + callbackId + "\""));
        String script = shadow.getLastEvaluatedJavascript();
        return new JSONObject(script.substring(script.indexOf('(') + 1, script.lastIndexOf(')'))).getJSONObject("__params");
    }

    /** Sends func from the page in webView through its bridge, as the page's script does; returns its callback id. */
    public static String sendFromPage(WebView webView, String func, JSONObject params) throws Exception {
        Object bridge = shadowOf(webView).getJavascriptInterface("JS2NativeBridge");
        Method invoke = bridge.getClass().getMethod("_invokeMethod", String.class);
        invoke.setAccessible(true);
        String callbackId = "cb" + (++calls);
        invoke.invoke(bridge, new JSONObject().put("func", func).put("params", params)
                .put("__callback_id", callbackId).toString());
        return callbackId;
    }

    public static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aPageOnTheSafeDomainsGetsTheCommonParamsAndAnotherIsRefused() throws Exception {
        JSONObject answer = callFromPage("https://site01.example/activity", "getUnionCommonParams");
        assertEquals(answer.toString(), BridgeResult.CODE_SUCCESS, answer.getInt("code"));
        JSONObject params = new JSONObject(answer.getJSONObject("data").getString("data"));
        assertTrue(params.has("pkg_name"));
        Context app = RuntimeEnvironment.getApplication();
        assertEquals(app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName,
                params.getString("app_version"));
        JSONObject copied = callFromPage("https://site01.example/activity", "setClipboardData",
                new JSONObject().put("content", "GIFT-2026"));
        assertEquals(1, copied.getJSONObject("data").getInt("code"));
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("GIFT-2026", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        JSONObject refused = callFromPage("https://evil.test/activity", "getUnionCommonParams");
        assertEquals(BridgeConstants.NO_PRIVILEGE, refused.getString("msg"));
        JSONObject wrongScheme = callFromPage("http://site01.example/activity", "getUnionCommonParams");
        assertEquals(BridgeConstants.NO_PRIVILEGE, wrongScheme.getString("msg"));
    }

    /** A plain link on a safe domain loads in the page; a jsbridge://call link is a bridge call. */
    @Test
    public void aSafeDomainLinkLoadsAndABridgeMessageLinkIsDispatched() throws Exception {
        WebView web = findWebView(openPage("https://site01.example/activity").getWindow().getDecorView());
        WebViewClient client = shadowOf(web).getWebViewClient();

        assertFalse(client.shouldOverrideUrlLoading(web, "https://site01.example/next"));

        String msg = new JSONObject().put("func", "getUnionCommonParams").put("params", new JSONObject())
                .put("__callback_id", "link1").toString();
        assertTrue(client.shouldOverrideUrlLoading(web, "jsbridge://call?msg=" + URLEncoder.encode(msg, "UTF-8")));
        String script = ((ShadowWebView) shadowOf(web)).getLastEvaluatedJavascript();
        assertTrue(script, script.contains("\"__callback_id\":\"link1\"") && script.contains("pkg_name"));
    }

    @Test
    public void aPartnerPageGetsItsMethodListsThroughTheConfigBridge() throws Exception {
        // fetched, then answered from the cache: the lists come as JSON arrays both times
        for (int i = 0; i < 2; i++) {
            JSONObject answer = callFromPage("https://site02.example/partner", "config", new JSONObject().put("client_id", "partner-7"));
            assertEquals(answer.toString(), BridgeResult.CODE_SUCCESS, answer.getInt("code"));
            JSONObject lists = answer.getJSONObject("data");
            assertEquals(1, lists.getInt("code"));
            assertEquals(lists.toString(), "app.login", lists.getJSONArray("call").getString(0));
        }
        // a domain the server knows no partner on gets an error
        JSONObject refused = callFromPage("https://partner.test/page", "app.config", new JSONObject().put("client_id", "partner-7"));
        assertEquals(BridgeResult.CODE_ERROR, refused.getInt("code"));
    }

    /** The stub server's image folder, with storage granted to the app. */
    private static String imageFolder() {
        StubServer.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        return System.getProperty(StubServer.URL_PROPERTY) + "/download/gallery/";
    }

    private static void assertSavedToPictures(File saved, long size) {
        assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath(),
                saved.getParentFile().getParentFile().getAbsolutePath());
        assertTrue(saved.getName().endsWith(".png"));
        assertEquals(size, saved.length());
    }

    @Test
    public void aPagesSaveImageCallWritesTheImageToThePicturesFolder() throws Exception {
        String image = imageFolder() + "cover.png?size=2048";

        JSONObject answer = callFromPage("https://site01.example/gallery", "saveImage",
                new JSONObject().put("url", image).put("show_toast", false));

        assertEquals(answer.toString(), BridgeResult.CODE_SUCCESS, answer.getInt("code"));
        assertSavedToPictures(new File(answer.getJSONObject("data").getString("path")), 2048);
    }

    @Test
    public void aPagesGalleryCallOpensItsImagesInThePagerAtTheGivenIndexAndSavesTheShownOne() throws Exception {
        String base = imageFolder();
        JSONObject answer = callFromPage("https://site01.example/gallery", "gallery", new JSONObject()
                .put("images", new JSONArray().put(base + "a.png").put(base + "b.png").put(base + "c.png"))
                .put("index", 1));

        assertEquals(1, answer.getJSONObject("data").getInt("code"));
        Intent opened = shadowOf(lastPage).getNextStartedActivity();
        assertEquals(GalleryViewPagerActivity.class.getName(), opened.getComponent().getClassName());
        GalleryViewPagerActivity gallery = Robolectric.buildActivity(GalleryViewPagerActivity.class, opened).setup().get();
        ViewPager pager = gallery.findViewById(R.id.view_pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2/3", ((TextView) gallery.findViewById(R.id.page_title)).getText().toString());

        // Saving writes the shown image to the pictures folder and tells the media scanner.
        AdTestSdk.tapOnScreen(gallery.findViewById(R.id.save_image));
        SdkTestStart.idleUntil(() -> !scans().isEmpty());
        assertSavedToPictures(new File(scans().get(0).getData().getPath()), 1024);

        // A page may list its images under image_list.
        answer = callFromPage("https://site01.example/gallery", "gallery", new JSONObject()
                .put("image_list", new JSONArray().put(base + "d.png").put(base + "e.png")));
        assertEquals(1, answer.getJSONObject("data").getInt("code"));
        opened = shadowOf(lastPage).getNextStartedActivity();
        assertEquals(List.of(Uri.parse(base + "d.png"), Uri.parse(base + "e.png")), opened.getParcelableArrayListExtra("data"));
    }

    /** An in-app link, as a web popup or a drawer page opens it through the router. */
    @Test
    public void anInAppWebviewLinkOpensItsPageUnderItsTitle() throws Exception {
        StubServer.start();
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        SdkTestStart.init(game);
        String target = "https://site01.example/notice?id=3";
        SchemeRouter.buildRoute(game, "sslocal://webview?url=" + URLEncoder.encode(target, "UTF-8") + "&title=Notice").open();

        Intent opened = shadowOf(game).getNextStartedActivity();
        assertEquals(ByteWebActivity.class.getName(), opened.getComponent().getClassName());
        ByteWebActivity page = Robolectric.buildActivity(ByteWebActivity.class, opened).setup().get();
        assertEquals("Notice", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(shadowOf(findWebView(page.getWindow().getDecorView())).getLastLoadedUrl().startsWith(target + "&"));
    }

    private static List<Intent> scans() {
        return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> "android.intent.action.MEDIA_SCANNER_SCAN_FILE".equals(i.getAction()))
                .collect(Collectors.toList());
    }

    @Test
    public void aPagesFileInputGetsTheChosenFile() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        ByteWebActivity page = openPage("https://site01.example/upload");
        WebView webView = findWebView(page.getWindow().getDecorView());
        Uri[][] chosen = {null};

        shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, uris -> chosen[0] = uris, null);

        ShadowActivity.IntentForResult chooser = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/42");
        shadowOf(page).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(1, chosen[0].length);
        assertEquals(picked, chosen[0][0]);
    }

    /** A page's video input: the player records one with the camera, which writes where it was told and sends no data back. */
    @Test
    public void aPagesVideoInputGetsTheRecordedVideo() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).mkdirs();
        ByteWebActivity page = openPage("https://site01.example/upload");
        WebView webView = findWebView(page.getWindow().getDecorView());
        Uri[][] chosen = {null};
        WebChromeClient.FileChooserParams video = new WebChromeClient.FileChooserParams() {
            @Override public int getMode() { return MODE_OPEN; }
            @Override public String[] getAcceptTypes() { return new String[]{"video/*"}; }
            @Override public boolean isCaptureEnabled() { return false; }
            @Override public CharSequence getTitle() { return null; }
            @Override public String getFilenameHint() { return null; }
            @Override public Intent createIntent() { return null; }
        };

        shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, uris -> chosen[0] = uris, video);

        ShadowActivity.IntentForResult chooser = shadowOf(page).getNextStartedActivityForResult();
        Intent recorder = ((Intent[]) chooser.intent.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS))[0];
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, recorder.getAction());
        Uri output = recorder.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Files.write(new File(output.getPath()).toPath(), new byte[]{1, 2, 3});
        shadowOf(page).receiveResult(chooser.intent, Activity.RESULT_OK, null);
        assertEquals(1, chosen[0].length);
        assertEquals(output, chosen[0][0]);
    }
}
