package com.android.ttcjpaysdk.thirdparty.bindcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.android.ttcjpaysdk.base.CJPayHostInfo;
import com.android.ttcjpaysdk.base.service.CJPayServiceManager;
import com.android.ttcjpaysdk.base.service.ICJPayBindCardService;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.activity.CJPayCardBinActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.CJPayBindCardRoutes;
import stubserver.StubServer;

/**
 * Binding a card as the pay pages start it (the bind-card service found through
 * CJPayServiceManager): the card-number page asks the card bin as the number is typed, opens the
 * next step once the bank answered, sends the signing SMS to the bank's reserved phone; the code
 * typed on the number pad signs the card, and a user without a password goes on to set one.
 */
@RunWith(RobolectricTestRunner.class)
public class CJPayBindCardProviderTest {

    @Test
    public void bindACard() throws Exception {
        StubServer.start();
        CJPayBindCardRoutes.reset();
        CJPayHostInfo.applicationContext = RuntimeEnvironment.getApplication();
        // A card bound earlier with the holder's name and identity number gives the account its real name.
        assertEquals("MP000000", CardSteps.bind("6217000000555553", "13700000001", "张三", "11010519491231002X", true).getString("code"));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ICJPayBindCardService service = CJPayServiceManager.getInstance().getIService(ICJPayBindCardService.class);
        service.startBindCardProcess(host, new JSONObject(), ICJPayBindCardService.SourceType.MyBindCard, "wallet", "",
                new JSONObject().put("app_id", "a100").put("merchant_id", "m100"), null);
        Intent opened = CardSteps.nextStarted(host);
        assertEquals(CJPayCardBinActivity.class.getName(), opened.getComponent().getClassName());
        Activity cardBin = Robolectric.buildActivity(CJPayCardBinActivity.class, opened).setup().get();
        android.widget.EditText cardNo = cardBin.findViewById(jaldalix.plugin.union.R.id.ll_bank_card_ocr_container).findViewById(jaldalix.plugin.union.R.id.et_input);
        cardNo.requestFocus();
        cardNo.setText("6222020000123452");
        android.widget.EditText phone = cardBin.findViewById(jaldalix.plugin.union.R.id.rl_reserved_mobile_container).findViewById(jaldalix.plugin.union.R.id.et_input);
        phone.requestFocus();
        phone.setText("13800004321");
        android.view.View next = cardBin.findViewById(jaldalix.plugin.union.R.id.tv_next_step);
        for (int i = 0; i < 250 && !next.isEnabled(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("the card bin answered for the number, so the next step is open", next.isEnabled());
        CardSteps.resetClickGuard();
        next.performClick();
        Intent sms = CardSteps.nextStarted(cardBin);

        assertNotNull("the signing SMS went to the reserved phone and the code page opened; toast: "
                + org.robolectric.shadows.ShadowToast.getTextOfLatestToast(), sms);
        assertEquals(com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.activity.CJPaySmsCodeCheckActivity.class.getName(),
                sms.getComponent().getClassName());
        assertNotNull(stubserver.CJPayBindCardRoutes.smsCodeSentTo("13800004321"));

        Activity smsPage = Robolectric.buildActivity(com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.activity.CJPaySmsCodeCheckActivity.class, sms).setup().get();
        android.view.View smsKeys = smsPage.findViewById(jaldalix.plugin.union.R.id.cj_pay_keyboard_view);
        for (char digit : stubserver.CJPayBindCardRoutes.smsCodeSentTo("13800004321").toCharArray()) {
            CardSteps.tap(smsKeys, String.valueOf(digit), false);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(350));
        }
        Intent pwd = CardSteps.nextStarted(smsPage);

        assertTrue("the code typed back signed the card", stubserver.CJPayBindCardRoutes.boundCardNumbers().contains("6222020000123452"));
        assertNotNull("a new wallet user goes on to set the payment password", pwd);
        assertEquals(com.android.ttcjpaysdk.thirdparty.bindcard.password.activity.CJPayPasswordSetPasswordActivity.class.getName(),
                pwd.getComponent().getClassName());
    }
}
