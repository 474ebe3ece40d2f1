package com.android.ttcjpaysdk.thirdparty.front.mybankcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.android.ttcjpaysdk.base.CJPayHostInfo;
import com.android.ttcjpaysdk.base.h5.CJPayH5Activity;
import com.android.ttcjpaysdk.base.service.CJPayServiceManager;
import com.android.ttcjpaysdk.base.service.ICJPayFrontMyBankCardService;
import com.android.ttcjpaysdk.base.ui.widget.ExtendRecyclerView;
import com.android.ttcjpaysdk.thirdparty.bindcard.CardSteps;
import com.android.ttcjpaysdk.thirdparty.data.CJPayCard;
import com.android.ttcjpaysdk.thirdparty.front.mybankcard.activity.CJPayAllBankCardActivity;
import com.android.ttcjpaysdk.thirdparty.front.mybankcard.activity.CJPayBankCardActivity;
import com.android.ttcjpaysdk.thirdparty.front.mybankcard.activity.CJPayBankCardDetailActivity;
import com.android.ttcjpaysdk.thirdparty.front.mybankcard.data.CJPayMyBankCardResponseBean;
import com.android.ttcjpaysdk.thirdparty.front.mybankcard.utils.CJPayMyBankCardManager;
import com.bytedance.ttgame.tob.optional.union.webview.impl.webview.WebViewServiceTest;
import com.zallavel.lib_douyin_sdk.AdTestSdk;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jaldalix.android.support.v7.widget.RecyclerView;
import jaldalix.plugin.union.R;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import stubserver.CJPayBindCardRoutes;
import stubserver.SdkHostInterceptor;
import stubserver.StubServer;

/**
 * My bank cards as the wallet opens them (the front service found through CJPayServiceManager):
 * the list comes from the card service and holds the cards bound there (not one whose SMS code was
 * typed wrong) and, with a card bound, still the entry that adds one by its number; a card tapped
 * shows its detail, whose unbind page takes it off the list.
 */
@RunWith(RobolectricTestRunner.class)
public class CJPayFrontMyBankCardProviderTest {

    public static Intent openMyBankCards() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ICJPayFrontMyBankCardService service = CJPayServiceManager.getInstance().getIService(ICJPayFrontMyBankCardService.class);
        service.startFrontMyBankCard(host, new JSONObject().put("app_id", "a100").put("merchant_id", "m100"));
        Intent opened = CardSteps.nextStarted(host);
        assertNotNull("the bank card page opens once the list has come", opened);
        assertEquals(CJPayBankCardActivity.class.getName(), opened.getComponent().getClassName());
        return opened;
    }

    @Test
    public void myBankCardsListTheCardsBoundButNotOneWithAWrongCode() throws Exception {
        StubServer.start();
        CJPayBindCardRoutes.reset();
        CJPayHostInfo.applicationContext = RuntimeEnvironment.getApplication();
        assertEquals("MP000000", CardSteps.bind("6225880000999996", "13800001234", "", "", true).getString("code"));
        assertEquals("MP010008", CardSteps.bind("6228480000777778", "13900005678", "", "", false).getString("code"));

        CJPayMyBankCardResponseBean cards = (CJPayMyBankCardResponseBean) openMyBankCards().getSerializableExtra("bank_card_params");
        boolean bound = false;
        boolean refused = false;
        for (CJPayCard card : cards.member.card_list) {
            bound |= "**** 9996".equals(card.card_no_mask) && "招商银行".equals(card.bank_name) && "138****1234".equals(card.mobile_mask);
            refused |= "**** 7778".equals(card.card_no_mask);
        }
        assertTrue(bound);
        assertFalse(refused);
    }

    @Test
    public void theAllCardsPageOpensWithoutABottomTextOrEventInfo() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CJPayAllBankCardActivity.startAllCardsActivity(host, new java.util.ArrayList<CJPayCard>(), null, null);
        Intent opened = CardSteps.nextStarted(host);
        assertNotNull("the all cards page is started", opened);
        Activity all = Robolectric.buildActivity(CJPayAllBankCardActivity.class, opened).setup().get();
        assertFalse(all.isFinishing());
    }

    @Test
    public void aCardTappedShowsItsDetailAndItsUnbindPageTakesItOffTheList() throws Exception {
        StubServer.start();
        CJPayBindCardRoutes.reset();
        CJPayHostInfo.applicationContext = RuntimeEnvironment.getApplication();
        assertEquals("MP000000", CardSteps.bind("6217000000314159", "13800003333", "", "", true).getString("code"));
        Activity list = Robolectric.buildActivity(CJPayBankCardActivity.class, openMyBankCards()).setup().get();
        boolean listed = false;
        for (int i = 0; i < 250 && !listed; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            CardSteps.resetClickGuard();
            listed = CardSteps.tap(list.getWindow().getDecorView(), "4159", true);
        }
        assertTrue("the bound card is listed", listed);
        Intent detail = CardSteps.nextStarted(list);
        assertNotNull("the card's detail page opens", detail);
        CardSteps.resetClickGuard();
        assertTrue("with a card bound the list still offers adding one",
                CardSteps.tap(list.getWindow().getDecorView(), list.getString(R.string.cj_pay_add_bank_card), false));
        Intent add = CardSteps.nextStarted(list);
        assertNotNull("the add entry opens the card binding", add);
        assertTrue(add.getComponent().getClassName(), add.getComponent().getClassName().startsWith("com.android.ttcjpaysdk.thirdparty.bindcard."));
        CardSteps.resetClickGuard();
        AdTestSdk.tapOnScreen(list.findViewById(R.id.cj_pay_round_add_bank_card_btn));
        assertNotNull("the round add button opens the card binding too", CardSteps.nextStarted(list));
        assertEquals(CJPayBankCardDetailActivity.class.getName(), detail.getComponent().getClassName());
        Activity detailPage = Robolectric.buildActivity(CJPayBankCardDetailActivity.class, detail).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("the detail shows the card", CardSteps.tap(detailPage.findViewById(R.id.cj_pay_bank_card_detail_view), "4159", true)
                || detailPage.getWindow().getDecorView().findViewById(R.id.cj_pay_bank_card_mantissa) != null);

        CardSteps.resetClickGuard();
        AdTestSdk.tapOnScreen(detailPage.findViewById(R.id.cj_pay_untied_bank_card_tv));
        Intent unbind = CardSteps.nextStarted(detailPage);
        assertNotNull("the unbind page opens", unbind);
        assertEquals(CJPayH5Activity.class.getName(), unbind.getComponent().getClassName());
        String url = unbind.getStringExtra("link");
        String cardId = url.replaceAll(".*bank_card_id=([^&]*).*", "$1");

        // The page as the web view shows it, its form posted as its button does, then the bridge
        // calls of the page it answers (the web view runs no script here: the test hands them on).
        OkHttpClient http = new OkHttpClient.Builder().addInterceptor(new SdkHostInterceptor()).build();
        String page = http.newCall(new Request.Builder().url(url).build()).execute().body().string();
        assertTrue(page, page.contains("**** 4159"));
        String posted = http.newCall(new Request.Builder().url(url)
                .post(new FormBody.Builder().add("bank_card_id", cardId).build()).build()).execute().body().string();
        CJPayH5Activity h5 = Robolectric.buildActivity(CJPayH5Activity.class, unbind).setup().get();
        WebView webView = WebViewServiceTest.findWebView(h5.getWindow().getDecorView());
        for (Matcher call = Pattern.compile("call\\('([\\w.]+)', (\\{.*\\})\\);").matcher(posted); call.find(); ) {
            WebViewServiceTest.sendFromPage(webView, call.group(1), new JSONObject(call.group(2)));
        }
        for (int i = 0; i < 100 && CJPayBindCardRoutes.boundCardNumbers().contains("6217000000314159"); i++) {
            Thread.sleep(20);
        }
        for (int i = 0; i < 100 && listed; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            View row = AdTestSdk.findByText(list.getWindow().getDecorView(), "4159"); // seen, not tapped: the list may change under the finger
            listed = row != null && row.isShown();
        }
        assertFalse("the list open beneath drops the card at once", listed);
    }

    @Test
    public void aRowMovedInTheCardListMovesPastTheHeader() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ExtendRecyclerView list = new ExtendRecyclerView(host);
        list.addHeaderView(new View(host));
        RecyclerView.Adapter<RecyclerView.ViewHolder> rows = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(new View(parent.getContext())) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 3;
            }
        };
        list.setAdapter(rows);
        final List<String> told = new ArrayList<>();
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                told.add("changed " + positionStart + " " + itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                told.add("moved " + fromPosition + " " + toPosition + " " + itemCount);
            }
        });

        rows.notifyItemMoved(2, 0);
        assertEquals(Arrays.asList("moved 3 1 1"), told);
    }

    @Test
    public void aCardListTheServerRefusesIsReportedAsNotDoneOnly() throws Exception {
        StubServer.start();
        HttpServer busy = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        busy.createContext("/", exchange -> {
            byte[] body = "{\"response\":{\"code\":\"MP020001\",\"msg\":\"系统繁忙\"}}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        busy.start();
        String server = System.getProperty(StubServer.URL_PROPERTY);
        System.setProperty(StubServer.URL_PROPERTY, "http://127.0.0.1:" + busy.getAddress().getPort());
        final List<String> results = new ArrayList<>();
        try {
            CJPayMyBankCardManager.fetchMyBankCardParams(Robolectric.buildActivity(Activity.class).setup().get(), results::add);
            for (int i = 0; i < 250 && results.isEmpty(); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            System.setProperty(StubServer.URL_PROPERTY, server);
            busy.stop(0);
        }
        assertEquals(Arrays.asList("0"), results);
    }
}
