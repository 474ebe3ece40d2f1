package com.android.ttcjpaysdk.thirdparty.front.mybankcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.android.ttcjpaysdk.base.CJPayHostInfo;
import com.android.ttcjpaysdk.base.network.ICJPayCallback;
import com.android.ttcjpaysdk.base.service.CJPayServiceManager;
import com.android.ttcjpaysdk.base.service.ICJPayFrontMyBankCardService;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.data.CJPayRealNameBean;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.utils.CJPayBindCardPresenter;
import com.android.ttcjpaysdk.thirdparty.data.CJPayCard;
import com.android.ttcjpaysdk.thirdparty.front.mybankcard.activity.CJPayBankCardActivity;
import com.android.ttcjpaysdk.thirdparty.front.mybankcard.data.CJPayMyBankCardResponseBean;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.CJPayBindCardRoutes;
import stubserver.StubServer;

/**
 * My bank cards as the wallet opens them (the front service found through CJPayServiceManager):
 * the list comes from the card service and holds the cards bound there; a card whose SMS code was
 * typed wrong is not bound and so not listed.
 */
@RunWith(RobolectricTestRunner.class)
public class CJPayFrontMyBankCardProviderTest {

    private static JSONObject await(JSONObject[] answer) throws InterruptedException {
        for (int i = 0; i < 250 && answer[0] == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return answer[0];
    }

    private static ICJPayCallback into(final JSONObject[] answer) {
        return new ICJPayCallback() {
            @Override
            public void onResponse(JSONObject json) {
                answer[0] = json;
            }

            @Override
            public void onFailure(JSONObject json) {
                answer[0] = json;
            }
        };
    }

    /** The card-bin page's two steps: the signing SMS to the bank's phone, then the code typed back. */
    private static JSONObject bind(String cardNo, String mobile, boolean typeTheRightCode) throws Exception {
        CJPayBindCardPresenter presenter = new CJPayBindCardPresenter();
        JSONObject[] order = new JSONObject[1];
        presenter.sendRequest(into(order), new JSONObject().put("smch_id", "SMCH1"), "bytepay.cashdesk.card_add", true);
        CJPayRealNameBean card = new CJPayRealNameBean();
        card.commonBean.signOrderNo = await(order).getJSONObject("response").getJSONObject("url_params").getString("sign_order_no");
        card.commonBean.smchId = "SMCH1";
        card.card_no = cardNo;
        card.bank_mobile_no = mobile;
        JSONObject[] sms = new JSONObject[1];
        presenter.sendSMSForBindCard(card, into(sms));
        String token = await(sms).getJSONObject("response").getString("sms_token");
        String code = CJPayBindCardRoutes.smsCodeSentTo(mobile);
        String typed = typeTheRightCode ? code : String.format("%06d", (Integer.parseInt(code) + 1) % 1000000);
        JSONObject[] signed = new JSONObject[1];
        presenter.checkSMSForBindCard(card, typed, token, into(signed));
        return await(signed).getJSONObject("response");
    }

    @Test
    public void myBankCardsListTheCardsBoundButNotOneWithAWrongCode() throws Exception {
        StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        CJPayHostInfo.applicationContext = app;
        assertEquals("MP000000", bind("6225880000999996", "13800001234", true).getString("code"));
        assertEquals("MP010008", bind("6228480000777778", "13900005678", false).getString("code"));

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ICJPayFrontMyBankCardService service = CJPayServiceManager.getInstance().getIService(ICJPayFrontMyBankCardService.class);
        service.startFrontMyBankCard(host, new JSONObject().put("app_id", "a100").put("merchant_id", "m100"));
        Intent opened = null;
        for (int i = 0; i < 250 && opened == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            opened = shadowOf(host).getNextStartedActivity();
        }

        assertNotNull("the bank card page opens once the list has come", opened);
        assertEquals(CJPayBankCardActivity.class.getName(), opened.getComponent().getClassName());
        CJPayMyBankCardResponseBean cards = (CJPayMyBankCardResponseBean) opened.getSerializableExtra("bank_card_params");
        boolean bound = false;
        boolean refused = false;
        for (CJPayCard card : cards.member.card_list) {
            bound |= "**** 9996".equals(card.card_no_mask) && "招商银行".equals(card.bank_name) && "138****1234".equals(card.mobile_mask);
            refused |= "**** 7778".equals(card.card_no_mask);
        }
        assertTrue(bound);
        assertFalse(refused);
    }
}
