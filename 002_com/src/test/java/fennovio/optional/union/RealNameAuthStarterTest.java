package fennovio.optional.union;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.bytedance.ttgame.tob.common.host.framework.callback.ICallback;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import stubserver.StubServer;

/** The real-name form's submission: refused on the device when malformed, refused by the server when the ID is not a real one. */
@RunWith(RobolectricTestRunner.class)
public class RealNameAuthStarterTest {
    private final List<String> heard = new ArrayList<>();
    private final ICallback<Object> callback = new ICallback<Object>() {
        @Override
        public void onSuccess(Object result) {
            heard.add("success");
        }

        @Override
        public void onFailed(Object error) {
            heard.add("failed");
        }
    };
    private Activity activity;
    private AccountInfo account;

    @Before
    public void setUp() throws Exception {
        StubServer server = StubServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A visitor signed in on this device, as the login leaves it cached.
        okhttp3.Response response = new OkHttpClient().newCall(new Request.Builder()
                .url(server.url() + "/sdk/account/visitor_login")
                .post(new FormBody.Builder().add("device_id", "real-name-test-device").build()).build()).execute();
        JSONObject data = new JSONObject(response.body().string()).getJSONObject("data");
        account = new AccountInfo();
        account.setUserId(data.getLong("user_id"));
        account.setToken(data.getString("token"));
        AccountManager.getInstance().setCachedAccount(account);
    }

    @Test
    public void malformedEntryIsRefusedBeforeAnyRequest() {
        new RealNameAuthStarter().startAuth(activity, "test", "Zhang San", "110105194912310021", ConfirmStep.SELF, null, callback);

        assertEquals("[failed]", heard.toString());
        assertEquals(activity.getString(jaldalix.plugin.union.R.string.union_sdk_real_name_authentication_params_fail), ShadowToast.getTextOfLatestToast());
        assertFalse(AccountManager.getInstance().getCachedAccount().isVerified());
    }

    @Test
    public void idWithAWrongCheckDigitIsRefusedByTheServer() throws Exception {
        new RealNameAuthStarter().startAuth(activity, "test", "张三", "110105194912310029", ConfirmStep.SELF, null, callback);

        for (int i = 0; i < 200 && heard.isEmpty(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("[failed]", heard.toString());
        // The server's own refusal is shown, not the network-failure text.
        assertEquals("身份信息不正确", ShadowToast.getTextOfLatestToast());
        assertFalse(AccountManager.getInstance().getCachedAccount().isVerified());
    }
}
