package com.android.ttcjpaysdk.thirdparty.fingerprint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;

import com.android.ttcjpaysdk.base.CJPayHostInfo;
import com.android.ttcjpaysdk.base.service.ICJPayFingerprintService;
import com.android.ttcjpaysdk.base.service.bean.CJPayFingerprintCloseResponseBean;
import com.android.ttcjpaysdk.base.service.bean.CJPayFingerprintOpenResponseBean;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/** Fingerprint payment is offered only where the device has a fingerprint and this user turned it on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CJPayFingerprintServiceTest {
    private static final String UID = "user-7";
    private Application app;

    @Before
    public void setUp() {
        StubServer.start();
        app = RuntimeEnvironment.getApplication();
        CJPayHostInfo.applicationContext = app;
        CJPayHostInfo.aid = "8888";
    }

    /** What a successful enable leaves on the device for the user. */
    private static void storeEnabledToken() {
        CJPayFingerprintSharedPrefUtils.getInstance().setToken("dG9rZW4=", UID, CJPayHostInfo.aid);
        CJPayFingerprintSharedPrefUtils.getInstance().setIv("aXY=", UID, CJPayHostInfo.aid);
    }

    @Test
    public void aDeviceWithoutFingerprintIsNeverOfferedIt() throws Exception {
        storeEnabledToken();
        ICJPayFingerprintService service = new CJPayFingerprintService();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        assertFalse(service.isLocalEnableFingerprint(app, UID, true));
        final Boolean[] state = new Boolean[1];
        service.queryFingerprintState(activity, UID, isOn -> state[0] = isOn, new JSONObject());
        assertEquals(Boolean.FALSE, state[0]);

        final CJPayFingerprintOpenResponseBean[] opened = new CJPayFingerprintOpenResponseBean[1];
        service.openFingerprint(activity, UID, new ICJPayFingerprintService.ICJPayFingerprintOpenOrCloseCallback() {
            @Override
            public void onOpenResponse(CJPayFingerprintOpenResponseBean response) {
                opened[0] = response;
            }

            @Override
            public void onCloseResponse(CJPayFingerprintCloseResponseBean response) {
            }
        }, new JSONObject());
        assertFalse(opened[0].isOpen());
        assertNull("no password page opens", shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void withASensorOnlyAUserWhoTurnedItOnIsOfferedIt() {
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        ICJPayFingerprintService service = new CJPayFingerprintService();
        CJPayFingerprintSharedPrefUtils.getInstance().setToken("", UID, CJPayHostInfo.aid);
        assertFalse(service.isLocalEnableFingerprint(app, UID, true));

        storeEnabledToken();
        assertTrue(service.isLocalEnableFingerprint(app, UID, true));

        service.closeFingerprint(app, UID, null);
        assertFalse(service.isLocalEnableFingerprint(app, UID, true));
    }
}
