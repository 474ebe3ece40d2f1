package com.android.ttcjpaysdk.thirdparty.supplementarysign;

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
import com.android.ttcjpaysdk.base.service.ICJPaySupplementarySignCallBack;
import com.android.ttcjpaysdk.base.service.ICJPaySupplementarySignService;
import com.android.ttcjpaysdk.thirdparty.bindcard.CardSteps;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.utils.CJPayBindCardPresenter;
import com.android.ttcjpaysdk.thirdparty.supplementarysign.activity.CJPaySSSmsVerifyActivity;
import com.android.ttcjpaysdk.thirdparty.supplementarysign.activity.CJPaySSUpdateCardInfoActivity;
import com.zallavel.lib_douyin_sdk.AdTestSdk;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import jaldalix.plugin.union.R;
import stubserver.CJPayBindCardRoutes;
import stubserver.StubServer;

/**
 * Signing a bound card again as the pay pages open it (the supplementary sign service found
 * through CJPayServiceManager, with the card-sign answer for the card): the card's new reserved
 * phone gets the SMS, the code typed back signs the card, and the opener is told the card.
 */
@RunWith(RobolectricTestRunner.class)
public class CJPaySupplementarySignProviderTest {

    @Test
    public void aCardSignedAgainWithItsNewPhoneIsToldToTheOpener() throws Exception {
        StubServer.start();
        CJPayBindCardRoutes.reset();
        CJPayHostInfo.applicationContext = RuntimeEnvironment.getApplication();
        JSONObject bound = CardSteps.bind("6258090000314150", "13800005555", "", "", true);
        String cardId = bound.getJSONObject("card_info").getString("bank_card_id");
        JSONObject[] cardSign = new JSONObject[1];
        new CJPayBindCardPresenter().sendRequest(CardSteps.into(cardSign), new JSONObject().put("bank_card_id", cardId),
                "bytepay.cashdesk.card_sign", true);
        JSONObject signInfo = CardSteps.await(cardSign).getJSONObject("response");
        final List<JSONObject> told = new ArrayList<>();
        ICJPaySupplementarySignCallBack callBack = new ICJPaySupplementarySignCallBack() {
            @Override
            public void onFirstInputCardInfo() {
            }

            @Override
            public void onUpdateCardInfoResult(JSONObject result) {
                told.add(result);
            }

            @Override
            public void onFragmentNextBtnClick(int requestCode) {
            }

            @Override
            public void onGotoAgreementDetail(String name, String url) {
            }
        };

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CJPayServiceManager.getInstance().getIService(ICJPaySupplementarySignService.class).startUpdateCardInfoActivity(host, signInfo,
                new JSONObject().put("app_id", "a100").put("merchant_id", "m100"), callBack);
        Intent opened = CardSteps.nextStarted(host);
        assertEquals(CJPaySSUpdateCardInfoActivity.class.getName(), opened.getComponent().getClassName());
        Activity update = Robolectric.buildActivity(CJPaySSUpdateCardInfoActivity.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300)); // the page opens its number pad
        assertTrue("the pad shows in the place kept for it", update.findViewById(R.id.cj_pay_ss_keyboard_view).isShown()
                && !update.findViewById(R.id.cj_pay_ss_fake_keyboard_placeholder).isShown());
        EditText phone = update.findViewById(R.id.cj_pay_ss_reserved_mobile_container).findViewById(R.id.et_input);
        phone.requestFocus();
        phone.setText("13900006666");
        CardSteps.resetClickGuard();
        AdTestSdk.tapOnScreen(update.findViewById(R.id.cj_pay_ss_next_btn));
        Intent sms = CardSteps.nextStarted(update);

        assertNotNull("the SMS went to the new phone and the code page opened; toast: "
                + org.robolectric.shadows.ShadowToast.getTextOfLatestToast(), sms);
        assertEquals(CJPaySSSmsVerifyActivity.class.getName(), sms.getComponent().getClassName());
        Activity smsPage = Robolectric.buildActivity(CJPaySSSmsVerifyActivity.class, sms).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        CardSteps.typeOnPad(smsPage, CJPayBindCardRoutes.smsCodeSentTo("13900006666"));
        for (int i = 0; i < 250 && told.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals("the opener is told the card signed again", 1, told.size());
        assertEquals(cardId, told.get(0).getString("bank_card_id"));
        JSONObject[] cards = new JSONObject[1];
        new CJPayBindCardPresenter().sendRequest(CardSteps.into(cards), new JSONObject(), "bytepay.member_product.query_card_list", true);
        String list = CardSteps.await(cards).toString();
        assertTrue("the card now has the new phone: " + list, list.contains("139****6666") && !list.contains("138****5555"));
    }
}
