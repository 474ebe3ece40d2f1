package com.android.ttcjpaysdk.thirdparty.bindcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.android.ttcjpaysdk.base.CJPayHostInfo;
import com.android.ttcjpaysdk.base.service.CJPayServiceManager;
import com.android.ttcjpaysdk.base.service.ICJPayBindCardService;
import com.android.ttcjpaysdk.base.service.ICJPayFrontBindCardCallBack;
import com.android.ttcjpaysdk.base.service.ICJPayFrontBindCardService;
import com.android.ttcjpaysdk.base.service.ICJPayFrontMyBankCardService;
import com.android.ttcjpaysdk.base.utils.CJPayEncryptUtil;
import com.android.ttcjpaysdk.thirdparty.agreement.CJPayAgreementServiceTest;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.activity.CJPayAgreementActivity;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.activity.CJPayCardBinActivity;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.activity.CJPayFourElementsActivity;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.activity.CJPayRealNameAuthActivity;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.activity.CJPaySmsCodeCheckActivity;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.data.CJPayKeepDialogBean;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.utils.CJPayBindCardPresenter;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.wrapper.CJPayBindCardKeepDialogFragment;
import com.android.ttcjpaysdk.thirdparty.bindcard.password.activity.CJPayPasswordSetPasswordActivity;
import com.android.ttcjpaysdk.thirdparty.front.mybankcard.activity.CJPayBankCardActivity;
import com.bytedance.ttgame.tob.common.host.api.SdkTestStart;
import com.bytedance.ttgame.tob.optional.union.floating.impl.DrawerHomeTest;
import com.zallavel.lib_douyin_sdk.AdTestSdk;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import jaldalix.plugin.union.R;
import stubserver.CJPayBindCardRoutes;
import stubserver.StubServer;

/**
 * Binding a card as a caller starts it through the front bind-card service (found through
 * CJPayServiceManager): a user without a real name agrees to the real-name guide; the card-number page asks the card bin as the number is typed; a user
 * without a real name gives name, identity number and the bank's phone on the next page, which
 * refuses an identity number whose check character is wrong; the SMS code typed back signs the
 * card, the new password typed twice is set, and the caller gets the bound card. For a user with a real name the card-number
 * page shows the bank's agreement the card bin answered, its link opening it. My bank cards' add
 * card takes the same pages, its password set too.
 */
@RunWith(RobolectricTestRunner.class)
public class CJPayBindCardProviderTest {

    public static void type(View container, String text) {
        EditText input = container.findViewById(R.id.et_input);
        input.requestFocus();
        input.setText(text);
    }

    /** From the real-name guide, agreed to, through the card-bin page (an ICBC number) to the identity page. */
    public static Activity identityPage(Activity guide) throws Exception {
        AdTestSdk.tapOnScreen(guide.findViewById(R.id.tv_agreement));
        CardSteps.resetClickGuard();
        AdTestSdk.tapOnScreen(guide.findViewById(R.id.tv_next_step));
        Activity cardBin = CardSteps.open(CardSteps.nextStarted(guide), CJPayCardBinActivity.class);
        type(cardBin.findViewById(R.id.ll_bank_card_ocr_container), "6222020000123452");
        View next = cardBin.findViewById(R.id.tv_next_step);
        for (int i = 0; i < 250 && !next.isEnabled(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("the card bin answered for the number, so the next step is open", next.isEnabled());
        CardSteps.resetClickGuard();
        AdTestSdk.tapOnScreen(next);
        Activity identity = CardSteps.open(CardSteps.nextStarted(cardBin), CJPayFourElementsActivity.class);
        assertEquals("工商银行 储蓄卡", ((TextView) identity.findViewById(R.id.tv_add_bank_card_card_type)).getText().toString());
        return identity;
    }

    /**
     * The holder's name, identity number and the bank's phone given, the SMS code typed back: the password page, whose
     * first step (on top) takes the password and whose repeat step, brought forward, takes it again and shows its button.
     */
    public static Activity passwordPage(Activity identity) throws Exception {
        type(identity.findViewById(R.id.rl_name_container), "王五");
        type(identity.findViewById(R.id.rl_id_container), "11010519491231002X");
        type(identity.findViewById(R.id.rl_reserved_mobile_container), "13800004321");
        CardSteps.resetClickGuard(); // a second tap comes within the page's double-tap guard
        AdTestSdk.tapOnScreen(identity.findViewById(R.id.tv_next_step));
        Activity smsPage = CardSteps.open(CardSteps.nextStarted(identity), CJPaySmsCodeCheckActivity.class);
        CardSteps.typeOnPad(smsPage, CJPayBindCardRoutes.smsCodeSentTo("13800004321"));
        Activity password = CardSteps.open(CardSteps.nextStarted(smsPage), CJPayPasswordSetPasswordActivity.class);
        assertTrue("the code typed back signed the card", CJPayBindCardRoutes.boundCardNumbers().contains("6222020000123452"));
        android.view.ViewGroup steps = password.findViewById(R.id.fl_set_password_layout_container);
        assertEquals("the first step is on top", R.id.cj_pay_set_password_layout, steps.getChildAt(steps.getChildCount() - 1).getId());
        CardSteps.typeOnPad(password, "258036");
        CardSteps.typeOnPad(password, "258036");
        View complete = password.findViewById(R.id.tv_complete);
        assertTrue("the repeat step's button shows", complete.isShown() && complete.getGlobalVisibleRect(new android.graphics.Rect()));
        CardSteps.resetClickGuard();
        AdTestSdk.tapOnScreen(complete);
        return password;
    }

    @After
    public void tearDown() {
        // the password set here is the wallet's: the next tests' counter keeps the wallet user's own
        CJPayBindCardRoutes.reset();
    }

    @Test
    public void aNewUserBindsACardThroughToBound() throws Exception {
        StubServer.start();
        CJPayBindCardRoutes.reset();
        CJPayHostInfo.applicationContext = RuntimeEnvironment.getApplication();
        final JSONObject[] told = new JSONObject[1];
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CJPayServiceManager.getInstance().getIService(ICJPayFrontBindCardService.class).startFrontBindCardProcess(host, new JSONObject(),
                "wallet", 3, 0, new JSONObject().put("app_id", "a100").put("merchant_id", "m100"), false, new ICJPayFrontBindCardCallBack() {
                    @Override
                    public void onBindCardResult(JSONObject response) {
                        told[0] = response;
                    }

                    @Override
                    public void onResult(String json) {
                    }
                });
        Activity identity = identityPage(CardSteps.open(CardSteps.nextStarted(host), CJPayRealNameAuthActivity.class));
        type(identity.findViewById(R.id.rl_name_container), "王五");
        type(identity.findViewById(R.id.rl_id_container), "110105194912310021");
        type(identity.findViewById(R.id.rl_reserved_mobile_container), "13800004321");
        AdTestSdk.tapOnScreen(identity.findViewById(R.id.tv_next_step));
        View loading = identity.findViewById(R.id.iv_loading);
        SdkTestStart.idleUntil(() -> loading.getVisibility() != View.VISIBLE); // the server's answer ends the loading
        assertEquals("an identity number with a wrong check character is refused", "证件号码有误，请重新输入",
                org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(identity).getNextStartedActivity());
        assertNull(CJPayBindCardRoutes.smsCodeSentTo("13800004321"));
        passwordPage(identity);
        JSONObject card = CardSteps.await(told);

        assertNotNull("the caller is told of the bound card once the password is set; toast: "
                + org.robolectric.shadows.ShadowToast.getTextOfLatestToast(), card);
        assertEquals("**** 3452", card.optString("card_no_mask"));
    }

    @Test
    public void theCardsNumberPhoneNameAndIdentityGoToTheGatewayEncryptedAndStillBindIt() throws Exception {
        StubServer.start();
        CJPayBindCardRoutes.reset();
        CJPayHostInfo.applicationContext = RuntimeEnvironment.getApplication();
        for (String typed : new String[]{"6222020000123452", "13800004321", "王五", "11010519491231002X"}) {
            String sent = CJPayEncryptUtil.getEncryptDataSM(typed);
            assertNotEquals("what the pages send for " + typed + " is not its Base64", typed,
                    new String(android.util.Base64.decode(sent, android.util.Base64.URL_SAFE), java.nio.charset.StandardCharsets.UTF_8));
        }

        JSONObject signed = CardSteps.bind("6222020000123452", "13800004321", "王五", "11010519491231002X", true);
        assertEquals("the gateway reads the fields it was sent: " + signed, "MP000000", signed.optString("code"));
        assertTrue(CJPayBindCardRoutes.boundCardNumbers().contains("6222020000123452"));
    }

    @Test
    public void aRealNamedUsersCardNumberPageShowsTheBanksAgreement() throws Exception {
        StubServer.start();
        CJPayBindCardRoutes.reset();
        CJPayHostInfo.applicationContext = RuntimeEnvironment.getApplication();
        // The wallet knows the user's name from a first card.
        CardSteps.bind("6228480000314150", "13800002222", "王五", "11010519491231002X", true);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CJPayServiceManager.getInstance().getIService(ICJPayFrontBindCardService.class).startFrontBindCardProcess(host, new JSONObject(),
                "wallet", 3, 0, new JSONObject().put("app_id", "a100").put("merchant_id", "m100"), false, null);
        Activity cardBin = CardSteps.open(CardSteps.nextStarted(host), CJPayCardBinActivity.class);
        type(cardBin.findViewById(R.id.ll_bank_card_ocr_container), "6222020000123452");
        TextView line = cardBin.findViewById(R.id.cj_pay_select_card_agreement);
        for (int i = 0; i < 250 && line.length() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("the card bin's agreement line", "阅读并同意 《工商银行快捷支付协议》", line.getText().toString());
        CardSteps.tapLink(line);
        Activity agreement = CardSteps.open(CardSteps.nextStarted(cardBin), CJPayAgreementActivity.class);
        WebView page = CJPayAgreementServiceTest.pageShown(agreement);
        assertEquals("工商银行快捷支付协议", ((TextView) agreement.findViewById(R.id.cj_pay_middle_title)).getText().toString());
        assertTrue("the agreement's page is served", DrawerHomeTest.served(shadowOf(page).getLastLoadedUrl()).contains("工商银行快捷支付协议"));
    }

    @Test
    public void myBankCardsAddCardBindsItAndSetsThePasswordTypedTwice() throws Exception {
        StubServer.start();
        CJPayBindCardRoutes.reset();
        CJPayHostInfo.applicationContext = RuntimeEnvironment.getApplication();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CJPayServiceManager.getInstance().getIService(ICJPayFrontMyBankCardService.class)
                .startFrontMyBankCard(host, new JSONObject().put("app_id", "a100").put("merchant_id", "m100"));
        Activity myCards = CardSteps.open(CardSteps.nextStarted(host), CJPayBankCardActivity.class);
        View empty = myCards.findViewById(R.id.cj_pay_empty_bank_card_layout);
        View list = myCards.findViewById(R.id.cj_pay_container_card_list);
        for (int i = 0; i < 250 && (list.isShown() || !empty.isShown()); i++) {
            // The page asks for the list again before it shows none (the list gives way to the
            // empty view) and takes the add-card tap.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        }
        CardSteps.resetClickGuard();
        AdTestSdk.tapOnScreen(empty);
        passwordPage(identityPage(CardSteps.open(CardSteps.nextStarted(myCards), CJPayRealNameAuthActivity.class)));
        JSONObject member = null;
        for (int i = 0; i < 50 && (member == null || !member.getBoolean("is_set_pwd")); i++) {
            JSONObject[] cards = new JSONObject[1];
            new CJPayBindCardPresenter().sendRequest(CardSteps.into(cards), new JSONObject(), "bytepay.member_product.query_card_list", true);
            member = CardSteps.await(cards).getJSONObject("response").getJSONObject("member");
        }

        assertTrue("the password typed twice is set; toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast(),
                member.getBoolean("is_set_pwd"));
    }

    @Test
    public void theKeepDialogOverTheCardNumberPageClosesWhenThePageIsRecreated() throws Exception {
        StubServer.start();
        CJPayBindCardRoutes.reset();
        CJPayHostInfo.applicationContext = RuntimeEnvironment.getApplication();
        CardSteps.bind("6228480000314150", "13800002222", "王五", "11010519491231002X", true);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CJPayServiceManager.getInstance().getIService(ICJPayFrontBindCardService.class).startFrontBindCardProcess(host, new JSONObject(),
                "wallet", 3, 0, new JSONObject().put("app_id", "a100").put("merchant_id", "m100"), false, null);
        ActivityController<CJPayCardBinActivity> cardBin = Robolectric.buildActivity(CJPayCardBinActivity.class, CardSteps.nextStarted(host)).setup();
        CJPayBindCardKeepDialogFragment.Companion.setType(CJPayBindCardKeepDialogFragment.SAFE_KEEP_OPERATION);
        CJPayBindCardKeepDialogFragment.showNewKeepDialog(new CJPayKeepDialogBean(), ICJPayBindCardService.SourceType.Null, cardBin.get());
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(cardBin.get().getSupportFragmentManager().findFragmentByTag("keepDialog"));

        cardBin.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(cardBin.get().getSupportFragmentManager().findFragmentByTag("keepDialog"));
    }
}
