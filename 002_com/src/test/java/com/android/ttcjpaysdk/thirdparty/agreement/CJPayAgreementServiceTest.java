package com.android.ttcjpaysdk.thirdparty.agreement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.android.ttcjpaysdk.base.CJPayHostInfo;
import com.android.ttcjpaysdk.base.service.CJPayServiceManager;
import com.android.ttcjpaysdk.base.service.ICJPayAgreementCallback;
import com.android.ttcjpaysdk.base.service.ICJPayAgreementService;
import com.android.ttcjpaysdk.thirdparty.agreement.activity.CJPayAgreementActivity;
import com.android.ttcjpaysdk.thirdparty.bindcard.CardSteps;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.utils.CJPayBindCardPresenter;
import com.zallavel.lib_douyin_sdk.AdTestSdk;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import jaldalix.plugin.union.R;
import stubserver.StubServer;

/**
 * The agreement pages as the pay pages open them (the agreement service found through
 * CJPayServiceManager, with the agreements the card service lists): the list shows each
 * agreement, one tapped opens its page (and the caller hears of it), and agreeing on it closes
 * the sheet as agreed.
 */
@RunWith(RobolectricTestRunner.class)
public class CJPayAgreementServiceTest {

    @Test
    public void anAgreementTappedOpensItsPageAndAgreeingClosesTheSheetAsAgreed() throws Exception {
        StubServer.start();
        CJPayHostInfo.applicationContext = RuntimeEnvironment.getApplication();
        JSONObject[] answer = new JSONObject[1];
        new CJPayBindCardPresenter().sendRequest(CardSteps.into(answer), new JSONObject(), "bytepay.member_product.query_protocol_list", true);
        JSONArray listed = CardSteps.await(answer).getJSONObject("response").getJSONArray("protocol_list");
        List<JSONObject> protocols = new ArrayList<>();
        for (int i = 0; i < listed.length(); i++) {
            protocols.add(listed.getJSONObject(i));
        }
        final List<String> opened = new ArrayList<>();
        ICJPayAgreementCallback callback = new ICJPayAgreementCallback() {
            @Override
            public void onClickDetailEvent(String name) {
                opened.add(name);
            }
        };

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CJPayServiceManager.getInstance().getIService(ICJPayAgreementService.class)
                .startCJPayAgreementActivityWithHeight(host, protocols, 470, true, callback);
        Intent sheet = CardSteps.nextStarted(host);
        assertEquals(CJPayAgreementActivity.class.getName(), sheet.getComponent().getClassName());
        Activity agreements = Robolectric.buildActivity(CJPayAgreementActivity.class, sheet).setup().get();

        WebView page = showAgreement(agreements, "用户服务协议");
        assertEquals("[用户服务协议]", opened.toString());
        assertTrue("its page is loaded: " + shadowOf(page).getLastLoadedUrl(),
                String.valueOf(shadowOf(page).getLastLoadedUrl()).contains("/cjpay/protocol/bind?"));
        // The loaded page shows the agree button.
        AdTestSdk.tapOnScreen(agreements.findViewById(R.id.cj_pay_agreement_detail_next_btn));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        assertTrue(agreements.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(agreements).getResultCode());
    }

    /** An agreement page whose server can't be reached (the device online) stays behind the error view, with no agree button. */
    @Test
    public void anAgreementPageThatFailsToLoadShowsTheErrorAndNoAgreeButton() throws Exception {
        StubServer.start();
        CJPayHostInfo.applicationContext = RuntimeEnvironment.getApplication();
        JSONObject[] answer = new JSONObject[1];
        new CJPayBindCardPresenter().sendRequest(CardSteps.into(answer), new JSONObject(), "bytepay.member_product.query_protocol_list", true);
        JSONArray listed = CardSteps.await(answer).getJSONObject("response").getJSONArray("protocol_list");
        List<JSONObject> protocols = new ArrayList<>();
        for (int i = 0; i < listed.length(); i++) {
            protocols.add(listed.getJSONObject(i));
        }
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CJPayServiceManager.getInstance().getIService(ICJPayAgreementService.class)
                .startCJPayAgreementActivityWithHeight(host, protocols, 470, true, null);
        Activity agreements = Robolectric.buildActivity(CJPayAgreementActivity.class, CardSteps.nextStarted(host)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        CardSteps.resetClickGuard();
        assertTrue(CardSteps.tap(agreements.getWindow().getDecorView(), protocols.get(0).getString("name"), false));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));

        // The web view tells of the page's failed load, then that it finished.
        WebView page = agreements.findViewById(R.id.cj_pay_webview);
        final Uri url = Uri.parse(shadowOf(page).getLastLoadedUrl());
        shadowOf(page).getWebViewClient().onReceivedError(page, new WebResourceRequest() {
            public Uri getUrl() { return url; }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        }, new WebResourceError() {
            public int getErrorCode() { return -2; }
            public CharSequence getDescription() { return "net::ERR_NAME_NOT_RESOLVED"; }
        });
        shadowOf(page).getWebViewClient().onPageFinished(page, url.toString());
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue("the error is shown", agreements.findViewById(R.id.cj_pay_loading_error_layout).isShown());
        assertFalse("no agree button", agreements.findViewById(R.id.cj_pay_agreement_detail_next_btn).isShown());
    }

    /**
     * On the agreement sheet, taps the agreement named and lets its page finish loading: the page's
     * web view, whose text must be seen on the screen.
     */
    public static WebView showAgreement(Activity agreements, String name) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        CardSteps.resetClickGuard();
        assertTrue("the agreement is listed", CardSteps.tap(agreements.getWindow().getDecorView(), name, false));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        return pageShown(agreements);
    }

    /** Lets the agreement page on the sheet finish loading: its web view, whose text must be seen on the screen. */
    public static WebView pageShown(Activity sheet) {
        WebView page = sheet.findViewById(R.id.cj_pay_webview);
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        shadowOf(Looper.getMainLooper()).idle();
        // The agreement's text is seen in the web view's frame (Robolectric's WebView measures to 0 px).
        AdTestSdk.tapOnScreen(sheet.findViewById(R.id.cj_pay_webview_layout));
        return page;
    }
}
