package fennovio.optional.union;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.ttgame.tob.common.host.api.SdkTestStart;
import com.zallavel.lib_douyin_sdk.AdTestSdk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import stubserver.AccountRoutes;
import stubserver.StubServer;

/** Phone sign-in over the passport client: the SMS code is sent, then only that code signs the phone in. */
@RunWith(RobolectricTestRunner.class)
public class SmsCodeSenderTest {
    private final List<String> heard = new ArrayList<>();
    private final SmsCodeSender.SendCodeListener listener = new SmsCodeSender.SendCodeListener() {
        @Override
        public void onSendSuccess() {
            heard.add("sent");
        }

        @Override
        public void onSendFailure(int error, String msg) {
            heard.add("failed " + error);
        }

        @Override
        public void onSendEvent(String event, int ts) {
        }

        @Override
        public int getSceneId() {
            return 24;
        }
    };
    private Activity activity;

    @Before
    public void setUp() {
        StubServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private void awaitHeard(int count) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (heard.size() < count && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private RequestCallback<PhoneCodeResponse> loginCallback() {
        return new RequestCallback<PhoneCodeResponse>() {
            @Override
            public void dispatchFinal(PhoneCodeResponse response) {
                heard.add("logged in");
            }

            @Override
            public void handleCode(PhoneCodeResponse response, int errorCode) {
                heard.add("refused " + errorCode);
            }
        };
    }

    @Test
    public void sentCodeSignsThePhoneInAndAWrongOneIsRefused() throws Exception {
        String phone = "13912345678";
        SmsCodeSender.sendSmsCode(activity, phone, listener);
        awaitHeard(1);
        assertEquals("sent", heard.get(0));
        String code = AccountRoutes.lastCodeSentTo(phone);
        assertNotNull(code);

        AccountRequestApi api = AccountServiceFactory.create(activity);
        String wrong = code.equals("0000") ? "1111" : "0000";
        api.dispatchSimpleRequest(phone, 27, wrong, null, null, loginCallback());
        awaitHeard(2);
        assertEquals("refused -1102", heard.get(1));

        api.dispatchSimpleRequest(phone, 27, code, null, null, loginCallback());
        awaitHeard(3);
        assertEquals("logged in", heard.get(2));
    }

    @Test
    public void malformedNumbersGetNoCode() throws Exception {
        SmsCodeSender.sendSmsCode(activity, "139-1234", listener);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(heard.isEmpty());
        assertNull(AccountRoutes.lastCodeSentTo("1391234"));

        SmsCodeSender.sendSmsCode(activity, "1391234", listener);
        awaitHeard(1);
        assertEquals("failed -1103", heard.get(0));
    }

    /** The passport asks for a check code first: a user who closes it is told the send failed, and nothing is sent again. */
    @Test
    public void aClosedCheckCodeFailsTheSendAndSendsNothingMore() throws Exception {
        String phone = "13912340033";
        AtomicInteger asked = new AtomicInteger();
        StubServer.start().route("POST", "/passport/mobile/send_code/", req -> {
            if (!StringUtils.encryptWithXor(phone).equals(req.param("mobile"))) {
                return null;
            }
            asked.incrementAndGet();
            return StubServer.Response.json("{\"message\":\"error\",\"data\":{\"error_code\":1101,\"description\":\"请先完成验证\"}}");
        });
        Activity game = AdTestSdk.startGame();
        try {
            SmsCodeSender.sendSmsCode(game, phone, listener);
            SdkTestStart.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            Dialog check = ShadowDialog.getLatestDialog();
            AdTestSdk.tapOnScreen(AdTestSdk.findByText(check.getWindow().getDecorView(), "Close"));
            awaitHeard(1);
            assertEquals(Collections.singletonList("failed 1101"), heard);
            assertEquals(1, asked.get());
        } finally {
            AdTestSdk.stop();
        }
    }
}
