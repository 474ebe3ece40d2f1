package com.android.ttcjpaysdk.thirdparty.bindcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.android.ttcjpaysdk.base.CJPayHostInfo;
import com.android.ttcjpaysdk.base.h5.CJPayH5Activity;
import com.android.ttcjpaysdk.base.service.CJPayServiceManager;
import com.android.ttcjpaysdk.base.service.ICJPayFrontMyBankCardService;
import com.android.ttcjpaysdk.thirdparty.agreement.CJPayAgreementServiceTest;
import com.android.ttcjpaysdk.thirdparty.bindcard.auth.CJPayTwoElementsAuthActivity;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.activity.CJPayAgreementActivity;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.activity.CJPayRealNameAuthActivity;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.activity.CJPaySelectBankCardTypeActivity;
import com.android.ttcjpaysdk.thirdparty.bindcard.password.activity.CJPayPasswordSetPasswordActivity;
import com.android.ttcjpaysdk.thirdparty.front.mybankcard.activity.CJPayBankCardActivity;
import com.zallavel.lib_douyin_sdk.AdTestSdk;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jaldalix.plugin.union.R;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import stubserver.CJPayBindCardRoutes;
import stubserver.StubServer;

/**
 * Quick bind for a new user as "my bank cards" offers it (the front service found through
 * CJPayServiceManager): a user with no real name taps a bank of the one-step list, agrees to the
 * real-name guide, reads the agreement the next page links to, gives name and identity number,
 * which the card service checks, chooses the bank's card type and signs at the bank's page, which
 * sends the holder back; the sign result queried, the new user sets a password and the card is bound.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")
public class CJPayNewUserQuickBindTest {

    private static WebView webViewIn(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webViewIn(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @After
    public void tearDown() {
        // the password set here is the wallet's: the next tests' counter keeps the wallet user's own
        CJPayBindCardRoutes.reset();
    }

    @Test
    public void aNewUserBindsThroughTheBanksOneStepSign() throws Exception {
        StubServer.start();
        CJPayBindCardRoutes.reset();
        CJPayHostInfo.applicationContext = RuntimeEnvironment.getApplication();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CJPayServiceManager.getInstance().getIService(ICJPayFrontMyBankCardService.class)
                .startFrontMyBankCard(host, new JSONObject().put("app_id", "a100").put("merchant_id", "m100"));
        Activity myCards = CardSteps.open(CardSteps.nextStarted(host), CJPayBankCardActivity.class);
        boolean offered = false;
        for (int i = 0; i < 250 && !offered; i++) {
            // The page waits up to a second (its clock) for an offer before it shows the list.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            CardSteps.resetClickGuard();
            offered = CardSteps.tap(myCards.getWindow().getDecorView(), "建设银行", false);
        }
        assertTrue("the one-step list offers the bank", offered);
        Activity guide = CardSteps.open(CardSteps.nextStarted(myCards), CJPayRealNameAuthActivity.class);
        AdTestSdk.tapOnScreen(guide.findViewById(R.id.tv_agreement));
        CardSteps.resetClickGuard();
        AdTestSdk.tapOnScreen(guide.findViewById(R.id.tv_next_step));
        Activity twoElements = CardSteps.open(CardSteps.nextStarted(guide), CJPayTwoElementsAuthActivity.class);
        // Its one agreement's link opens the agreement's page (no agree button), which shows it; back, the holder goes on.
        CardSteps.tapLink(twoElements.findViewById(R.id.cj_pay_select_card_agreement));
        Activity agreement = CardSteps.open(CardSteps.nextStarted(twoElements), CJPayAgreementActivity.class);
        CJPayAgreementServiceTest.pageShown(agreement);
        assertEquals("用户服务协议", ((TextView) agreement.findViewById(R.id.cj_pay_middle_title)).getText().toString());
        AdTestSdk.tapOnScreen(agreement.findViewById(R.id.cj_pay_back_view));
        assertTrue(agreement.isFinishing());
        EditText name = twoElements.findViewById(R.id.rl_name_container).findViewById(R.id.et_input);
        EditText id = twoElements.findViewById(R.id.rl_id_container).findViewById(R.id.et_input);
        // The holder taps the number first, then the name, then the number again: with the number pad
        // up on this small screen, the page moves its icon up out of the pad's way.
        id.requestFocus();
        shadowOf(Looper.getMainLooper()).idle();
        name.requestFocus();
        name.setText("李四");
        shadowOf(Looper.getMainLooper()).idle();
        id.requestFocus();
        id.setText("11010519491231002X");
        CardSteps.resetClickGuard();
        AdTestSdk.tapOnScreen(twoElements.findViewById(R.id.tv_next_step));
        Activity cardType = CardSteps.open(CardSteps.nextStarted(twoElements), CJPaySelectBankCardTypeActivity.class);
        CardSteps.resetClickGuard();
        AdTestSdk.tapOnScreen(cardType.findViewById(R.id.tv_next_step));

        // The holder agrees at the bank's page, which sends the browser back to the order's return URL.
        Activity bankPage = CardSteps.open(CardSteps.nextStarted(cardType), CJPayH5Activity.class);
        String page = new OkHttpClient().newCall(new Request.Builder().url(bankPage.getIntent().getStringExtra("link")).build())
                .execute().body().string();
        Matcher back = Pattern.compile("url=([^\"]+)\"").matcher(page);
        assertTrue(page, back.find());
        WebView web = webViewIn(bankPage.getWindow().getDecorView());
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, back.group(1)));
        Intent setPassword = null;
        for (int i = 0; i < 100 && setPassword == null; i++) {
            // The card-type page queries the sign result every half second.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            setPassword = shadowOf(cardType).getNextStartedActivity();
        }
        Activity password = CardSteps.open(setPassword, CJPayPasswordSetPasswordActivity.class);
        CardSteps.typeOnPad(password, "258036");
        CardSteps.typeOnPad(password, "258036");
        CardSteps.resetClickGuard();
        AdTestSdk.tapOnScreen(password.findViewById(R.id.tv_complete));
        JSONObject member = null;
        for (int i = 0; i < 50 && (member == null || !member.getBoolean("is_set_pwd")); i++) {
            JSONObject[] cards = new JSONObject[1];
            new com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.utils.CJPayBindCardPresenter().sendRequest(CardSteps.into(cards),
                    new JSONObject(), "bytepay.member_product.query_card_list", true);
            member = CardSteps.await(cards).getJSONObject("response").getJSONObject("member");
        }

        assertTrue("the name given is the account's", member.getBoolean("is_authed"));
        assertTrue("the password typed twice is set; toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast(),
                member.getBoolean("is_set_pwd"));
        JSONArray bound = member.getJSONArray("card_list");
        assertEquals(1, bound.length());
        assertEquals("CCB", bound.getJSONObject(0).getString("bank_code"));
    }
}
