package com.bytedance.ttgame.tob.optional.union.account.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory;
import com.bytedance.ttgame.tob.common.host.api.GBCommonSDK;
import com.bytedance.ttgame.tob.common.host.api.SdkTestStart;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.LoginActivity;
import com.bytedance.ttgame.tob.optional.union.api.IUnionService;
import com.bytedance.ttgame.tob.optional.union.api.account.ExtraData;
import com.zallavel.lib_douyin_sdk.AdTestSdk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jaldalix.plugin.union.R;
import stubserver.AccountRoutes;

/**
 * The phone bind a platform login asks for: a Douyin account without a phone logs in, the
 * passport asks for a phone, the bind page takes the number, the code page binds it to that
 * account at the passport with the SMS code sent to it, and the Douyin login goes on with the
 * passport's auth code.
 */
@RunWith(RobolectricTestRunner.class)
public class AuthBindPhoneTest {
    private static final String PHONE = "13800138026";

    private Activity game;
    private final AccountServiceTest.Results callback = new AccountServiceTest.Results();

    @Before
    public void setUp() throws Exception {
        game = AdTestSdk.startGame();
        AccountServiceTest.forgetEarlierPlayers();
    }

    @After
    public void tearDown() {
        DouYinOpenApiFactory.signedIn = null;
        AdTestSdk.stop();
    }

    @Test
    public void boundPhoneSignsInAndAWrongCodeIsRefused() throws Exception {
        SdkTestStart.withTestApplication(() -> {
            DouYinOpenApiFactory.signedIn = DouYinOpenApiFactory.USER_WITHOUT_PHONE;
            LoginActivity login = AccountLoginTest.openLoginScreen(game, callback);
            // the passport answers the Douyin login "bind a phone": the helper opens the bind page
            AccountLoginTest.douyinAuthorizes(login);
            SdkTestStart.idleUntil(() -> AccountLoginTest.shows(login, R.id.img_clear));

            ((EditText) AccountLoginTest.onPage(login, R.id.et_phone_number)).setText(PHONE);
            AccountLoginTest.tap(login, R.string.cj_pay_next_btn_text);
            SdkTestStart.idleUntil(() -> AccountRoutes.lastCodeSentTo(PHONE) != null);
            String code = AccountRoutes.lastCodeSentTo(PHONE);

            AccountLoginTest.enterCode(login, code.equals("0000") ? "1111" : "0000");
            SdkTestStart.idleUntil(() -> ((EditText) AccountLoginTest.onPage(login, R.id.edit_text_view)).getText().length() == 0);
            // refused by the passport: the code is cleared for another try, no login
            assertEquals(0, ((EditText) AccountLoginTest.onPage(login, R.id.edit_text_view)).getText().length());
            assertTrue(callback.succeeded.isEmpty() && callback.failed.isEmpty());

            AccountLoginTest.enterCode(login, code);
            // a new player is asked for the real name next
            SdkTestStart.idleUntil(() -> AccountLoginTest.shows(login, R.id.et_real_id));
            AccountLoginTest.giveRealName(login);
            SdkTestStart.idleUntil(() -> !callback.succeeded.isEmpty() || !callback.failed.isEmpty());

            assertEquals("no failure: " + callback.failed, 0, callback.failed.size());
            assertFalse(callback.succeeded.get(0).data.getToken().isEmpty());
            assertTrue(GBCommonSDK.getService(IUnionService.class).isLogin());
            // the Douyin account, with the phone bound to it
            ExtraData player = callback.succeeded.get(0).data.getExtraData();
            assertTrue(player.getNickname(), player.getNickname().startsWith("抖音用户"));
            assertEquals("138****8026", player.getMobile());
        });
    }
}
