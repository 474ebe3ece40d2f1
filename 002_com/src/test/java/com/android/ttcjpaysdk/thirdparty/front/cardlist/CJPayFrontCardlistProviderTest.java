package com.android.ttcjpaysdk.thirdparty.front.cardlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.android.ttcjpaysdk.base.CJPayHostInfo;
import com.android.ttcjpaysdk.base.service.CJPayServiceManager;
import com.android.ttcjpaysdk.base.service.ICJPayFrontCardListService;
import com.android.ttcjpaysdk.thirdparty.bindcard.CardSteps;
import com.android.ttcjpaysdk.thirdparty.front.cardlist.activity.CJPayFrontCardlistMethodActivity;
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
 * Choosing a card for a payment as the pay pages open the list (the front card-list service found
 * through CJPayServiceManager): the list comes from the pre-trade answer and holds the cards bound
 * there; the card tapped goes back to the caller as the chosen one.
 */
@RunWith(RobolectricTestRunner.class)
public class CJPayFrontCardlistProviderTest {

    @Test
    public void theCardTappedGoesBackToTheCallerAsChosen() throws Exception {
        StubServer.start();
        CJPayBindCardRoutes.reset();
        CJPayHostInfo.applicationContext = RuntimeEnvironment.getApplication();
        assertEquals("MP000000", CardSteps.bind("6228480000314150", "13800002222", "", "", true).getString("code"));
        final List<String> told = new ArrayList<>();
        ICJPayFrontCardListService.ICJPayFrontCardListCallBack callBack = new ICJPayFrontCardListService.ICJPayFrontCardListCallBack() {
            @Override
            public void onCardListResult(JSONObject result, int type) {
                told.add(type + " " + result);
            }

            @Override
            public void onClose() {
                told.add("closed");
            }

            @Override
            public JSONObject getCommonParams() {
                return new JSONObject();
            }
        };

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ICJPayFrontCardListService service = CJPayServiceManager.getInstance().getIService(ICJPayFrontCardListService.class);
        service.startFrontCardList(host, 1, 2, "1000", "", "", null, null,
                new JSONObject().put("app_id", "a100").put("merchant_id", "m100"), callBack);
        Intent opened = CardSteps.nextStarted(host);

        assertNotNull("the list opens once the pre-trade answer has come; toast: "
                + org.robolectric.shadows.ShadowToast.getTextOfLatestToast(), opened);
        assertEquals(CJPayFrontCardlistMethodActivity.class.getName(), opened.getComponent().getClassName());
        Activity list = Robolectric.buildActivity(CJPayFrontCardlistMethodActivity.class, opened).setup().get();
        for (int i = 0; i < 250 && AdTestSdk.findByText(list.getWindow().getDecorView(), "添加新卡") == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        }
        // each row wraps its card: the card and 添加新卡 below it are on the first screen
        View page = list.getWindow().getDecorView();
        View row = ((android.view.ViewGroup) list.findViewById(R.id.cj_pay_payment_recyclerview)).getChildAt(0);
        View addCard = AdTestSdk.findByText(page, "添加新卡");
        assertTrue("row " + row.getHeight() + " of " + page.getHeight(), row.getHeight() * 2 < page.getHeight()
                && addCard != null && addCard.getGlobalVisibleRect(new android.graphics.Rect()));
        boolean listed = false;
        for (int i = 0; i < 250 && !listed; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            CardSteps.resetClickGuard();
            listed = CardSteps.tap(list.getWindow().getDecorView(), "4150", true);
        }
        assertTrue("the bound card is listed", listed);
        for (int i = 0; i < 50 && told.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(1, told.size());
        assertTrue(told.get(0), told.get(0).startsWith("0 ") && told.get(0).contains("农业银行"));
    }
}
