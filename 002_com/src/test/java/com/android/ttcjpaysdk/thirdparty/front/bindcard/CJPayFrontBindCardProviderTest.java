package com.android.ttcjpaysdk.thirdparty.front.bindcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.android.ttcjpaysdk.base.service.CJPayServiceManager;
import com.android.ttcjpaysdk.base.service.ICJPayBindCardService;
import com.android.ttcjpaysdk.base.service.ICJPayFrontBindCardCallBack;
import com.android.ttcjpaysdk.base.service.ICJPayFrontBindCardService;
import com.android.ttcjpaysdk.base.service.ICJPayNewCardCallback;
import com.android.ttcjpaysdk.base.service.ICJPayServiceCallBack;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import jaldalix.android.support.v4.app.Fragment;

/**
 * The front bind-card service as the card list and "my bank cards" open it: found through
 * CJPayServiceManager, it hands the flow to the bind-card service with the source type the number
 * names, and keeps the caller's callback for the pages that finish the flow.
 */
@RunWith(RobolectricTestRunner.class)
public class CJPayFrontBindCardProviderTest {
    /** The bind-card service's side, recording what it was asked to start. */
    private static final class RecordingBindCardService implements ICJPayBindCardService {
        final List<SourceType> frontSources = new ArrayList<>();
        final List<ICJPayServiceCallBack> frontCallbacks = new ArrayList<>();
        SourceType myCardsSource;
        boolean released;

        @Override
        public void startBindCardProcess(Activity activity, JSONObject bindCardResponse, SourceType bindCardSource, String bindSource,
                String bindSourceDetail, JSONObject hostInfo, ICJPayServiceCallBack callBack) {
        }

        @Override
        public void startFrontBindCardProcess(Activity activity, JSONObject bindCardResponse, String phoneNumber, SourceType bindCardSource,
                int bindSourceType, JSONObject hostInfo, boolean needAuthGuide, ICJPayServiceCallBack callBack) {
            frontSources.add(bindCardSource);
            frontCallbacks.add(callBack);
        }

        @Override
        public void startMyBankCardBindCardProcess(Activity activity, boolean hasRealName, String bindSource, String bindSourceDetail,
                SourceType cjSource, JSONObject hostInfo, ICJPayServiceCallBack callBack) {
            myCardsSource = cjSource;
        }

        @Override
        public void startIndependentBindCardProcess(Activity activity, boolean hasRealName, String smchId, String smAppId,
                String bindSource, SourceType cjSource, JSONObject hostInfo) {
        }

        @Override
        public Fragment getQuickBindCardFragment(Activity activity, JSONObject oneKeyBindCardInfo, SourceType cjSource, boolean isHasRealName,
                boolean isNeedCardInfo, boolean isHasPwd, String mobileMask, String smchId, boolean needAuthGuide, JSONObject hostInfo) {
            return null;
        }

        @Override
        public void setPayNewCardCallback(ICJPayNewCardCallback newCardCallback) {
        }

        @Override
        public void setSourceForMyCards(String bindSource) {
        }

        @Override
        public void release() {
            released = true;
        }

        @Override
        public String getPackageName() {
            return "test";
        }
    }

    private static final ICJPayFrontBindCardCallBack CALLBACK = new ICJPayFrontBindCardCallBack() {
        @Override
        public void onBindCardResult(JSONObject response) {
        }

        @Override
        public void onResult(String json) {
        }
    };

    @After
    public void tearDown() {
        CJPayServiceManager.getInstance().registerIService(ICJPayBindCardService.class, null);
    }

    @Test
    public void frontServiceHandsTheFlowOnWithItsSourceAndKeepsTheCallback() {
        RecordingBindCardService bindCard = new RecordingBindCardService();
        CJPayServiceManager.getInstance().registerIService(ICJPayBindCardService.class, bindCard);
        ICJPayFrontBindCardService front = CJPayServiceManager.getInstance().getIService(ICJPayFrontBindCardService.class);
        assertTrue(front instanceof CJPayFrontBindCardProvider);
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();

        front.startFrontBindCardProcess(activity, new JSONObject(), "wallet", 3, 0, new JSONObject(), false, CALLBACK);

        assertSame(CALLBACK, front.getFrontBindCallBack());
        assertEquals(ICJPayBindCardService.SourceType.CardList, bindCard.frontSources.get(0));
        assertSame(CALLBACK, bindCard.frontCallbacks.get(0));

        front.startFrontBindCardProcess(activity, new JSONObject(), "wallet", 7, 0, new JSONObject(), false, CALLBACK);
        assertEquals(ICJPayBindCardService.SourceType.WithDrawMain, bindCard.frontSources.get(1));
        front.startMyBankCardBindCardProcess(activity, false, "wallet_bcard_manage", "card_sign", 4, new JSONObject(), CALLBACK);
        assertEquals(ICJPayBindCardService.SourceType.MyBindCard, bindCard.myCardsSource);

        front.release();
        assertNull(front.getFrontBindCallBack());
        assertTrue(bindCard.released);
    }
}
