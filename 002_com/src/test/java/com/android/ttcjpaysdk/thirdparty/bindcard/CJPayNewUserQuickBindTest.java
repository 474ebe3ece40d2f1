package com.android.ttcjpaysdk.thirdparty.bindcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.android.ttcjpaysdk.base.CJPayHostInfo;
import com.android.ttcjpaysdk.base.service.CJPayServiceManager;
import com.android.ttcjpaysdk.base.service.ICJPayFrontMyBankCardService;
import com.android.ttcjpaysdk.thirdparty.bindcard.auth.CJPayTwoElementsAuthActivity;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.activity.CJPayRealNameAuthActivity;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.activity.CJPaySelectBankCardTypeActivity;
import com.android.ttcjpaysdk.thirdparty.front.mybankcard.activity.CJPayBankCardActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jaldalix.plugin.union.R;
import stubserver.CJPayBindCardRoutes;
import stubserver.StubServer;

/**
 * Quick bind for a new user as "my bank cards" offers it (the front service found through
 * CJPayServiceManager): a user with no real name taps a bank of the one-step list, agrees to the
 * real-name guide, gives name and identity number, which the card service checks, and goes on to
 * choose the bank's card type, the name now being the account's.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w360dp-h1600dp")
public class CJPayNewUserQuickBindTest {

    private static Activity open(Intent intent, Class<? extends Activity> page) {
        assertNotNull("no page opened for " + page.getSimpleName() + "; toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast(), intent);
        assertEquals(page.getName(), intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(page, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void aNewUserGivesNameAndIdentityThenChoosesTheCardType() throws Exception {
        StubServer.start();
        CJPayBindCardRoutes.reset();
        CJPayHostInfo.applicationContext = RuntimeEnvironment.getApplication();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CJPayServiceManager.getInstance().getIService(ICJPayFrontMyBankCardService.class)
                .startFrontMyBankCard(host, new JSONObject().put("app_id", "a100").put("merchant_id", "m100"));
        Activity myCards = open(CardSteps.nextStarted(host), CJPayBankCardActivity.class);
        boolean offered = false;
        for (int i = 0; i < 250 && !offered; i++) {
            // The page waits up to a second (its clock) for an offer before it shows the list.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            CardSteps.resetClickGuard();
            offered = CardSteps.tap(myCards.getWindow().getDecorView(), "工商银行", false);
        }
        assertTrue("the one-step list offers the bank", offered);
        Activity guide = open(CardSteps.nextStarted(myCards), CJPayRealNameAuthActivity.class);
        guide.findViewById(R.id.tv_agreement).performClick();
        CardSteps.resetClickGuard();
        guide.findViewById(R.id.tv_next_step).performClick();
        Activity twoElements = open(CardSteps.nextStarted(guide), CJPayTwoElementsAuthActivity.class);
        EditText name = twoElements.findViewById(R.id.rl_name_container).findViewById(R.id.et_input);
        name.requestFocus();
        name.setText("李四");
        EditText id = twoElements.findViewById(R.id.rl_id_container).findViewById(R.id.et_input);
        id.requestFocus();
        id.setText("11010519491231002X");
        CardSteps.resetClickGuard();
        twoElements.findViewById(R.id.tv_next_step).performClick();
        open(CardSteps.nextStarted(twoElements), CJPaySelectBankCardTypeActivity.class);
        JSONObject[] cards = new JSONObject[1];
        new com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.utils.CJPayBindCardPresenter().sendRequest(CardSteps.into(cards),
                new JSONObject(), "bytepay.member_product.query_card_list", true);
        assertTrue(CardSteps.await(cards).getJSONObject("response").getJSONObject("member").getBoolean("is_authed"));
    }
}
