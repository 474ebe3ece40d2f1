package com.zallavel.lib_douyin_sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;

import com.bytedance.ttgame.tob.common.host.api.GBCommonSDK;
import com.bytedance.ttgame.tob.common.host.api.SdkTestStart;
import com.bytedance.ttgame.tob.common.host.base.api.core.ICoreDataService;
import com.bytedance.ttgame.tob.common.host.framework.permission.IPermissionRequestHandler;
import com.bytedance.ttgame.tob.common.host.framework.permission.PermissionInterceptor;
import com.bytedance.ttgame.tob.framework.service.annotation.IServiceConfig;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.union.api.IUnionService;
import com.bytedance.ttgame.tob.optional.union.api.account.IAccountCallback;
import com.bytedance.ttgame.tob.optional.union.api.account.UserInfoResult;
import com.zallavel.lib_commons.SfAdConfig;
import com.zallavel.lib_commons.SfAdInitListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

/** AdManager.initSDK as the game calls it: framework init, then game activity, permissions and login. */
@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    /** The union service the login goes to, recording the requests (the account code logs in for real). */
    static class RecordingUnion extends IUnionServiceImpl {
        final List<IAccountCallback<UserInfoResult>> logins = new ArrayList<>();
        final List<IAccountCallback<UserInfoResult>> realNames = new ArrayList<>();

        @Override
        public void login(Activity activity, IAccountCallback<UserInfoResult> callback) {
            logins.add(callback);
        }

        @Override
        public void realNameVerify(Activity activity, int scene, IAccountCallback<UserInfoResult> callback) {
            realNames.add(callback);
        }
    }

    static final RecordingUnion UNION = new RecordingUnion();

    private final List<String> heard = new ArrayList<>();
    private final SfAdInitListener listener = new SfAdInitListener() {
        @Override
        public void onSucceed() {
            heard.add("succeed");
        }

        @Override
        public void onFailed(String msg) {
            heard.add("failed '" + msg + "'");
        }
    };

    @Before
    public void useRecordingUnion() {
        // the plug-in's union service an earlier start made would keep its instance
        AdTestSdk.stop();
        ServiceManager.registerService(new IServiceConfig<IUnionService>() {
            @Override
            public IUnionService newInstance() {
                return UNION;
            }

            @Override
            public String getApiName() {
                return IUnionService.class.getName();
            }

            @Override
            public String getImplName() {
                return RecordingUnion.class.getName();
            }

            @Override
            public boolean isLifecycle() {
                return false;
            }
        });
        assertSame(UNION, GBCommonSDK.getService(IUnionService.class));
    }

    @After
    public void forgetRecordingUnion() {
        AdTestSdk.stop();
    }

    private Activity startInit(AdManager adManager) throws InterruptedException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        int before = UNION.logins.size();
        adManager.initSDK(new FrameLayout(activity), new SfAdConfig(), activity, listener);
        SdkTestStart.idleUntil(() -> UNION.logins.size() > before);
        assertEquals(before + 1, UNION.logins.size());
        return activity;
    }

    @Test
    public void initSdkSetsActivityAndPermissionHandlerThenLogsIn() throws Exception {
        AdManager adManager = new AdManager();
        Activity activity = startInit(adManager);

        assertSame(activity, GBCommonSDK.getService(ICoreDataService.class).getGameActivity());
        IPermissionRequestHandler handler = PermissionInterceptor.getPermissionRequestHandler();
        assertNotNull(handler);
        String[] asked = {"android.permission.CAMERA", "android.permission.RECORD_AUDIO"};
        List<Object[]> answers = new ArrayList<>();
        assertFalse(handler.requestPermission(asked, (granted, permissions, results) ->
                answers.add(new Object[]{granted, permissions, results})));
        assertEquals(1, answers.size());
        assertEquals(false, answers.get(0)[0]);
        assertArrayEquals(asked, (String[]) answers.get(0)[1]);
        assertEquals(2, ((int[]) answers.get(0)[2]).length);

        // The game hears of success only once login succeeds; the real-name check follows and
        // its answer is printed.
        assertTrue(heard.isEmpty());
        int realNames = UNION.realNames.size();
        UNION.logins.get(UNION.logins.size() - 1).onSuccess(null);
        assertEquals(List.of("succeed"), heard);
        assertTrue(adManager.isGetPersion());
        assertEquals(realNames + 1, UNION.realNames.size());
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            UNION.realNames.get(realNames).onSuccess(null);
        } finally {
            System.setOut(out);
        }
        assertTrue(printed.toString("UTF-8").contains("直播联运初始化成功"));
    }

    @Test
    public void failedLoginTellsTheGameAndFinishesTheActivity() throws Exception {
        AdManager adManager = new AdManager();
        Activity activity = startInit(adManager);

        UNION.logins.get(UNION.logins.size() - 1).onFailed(null);

        assertEquals(List.of("failed ''"), heard);
        assertTrue(activity.isFinishing());
        assertFalse(adManager.isGetPersion());
    }
}
