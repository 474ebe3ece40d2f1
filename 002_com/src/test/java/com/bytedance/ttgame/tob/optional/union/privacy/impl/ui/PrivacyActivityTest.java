package com.bytedance.ttgame.tob.optional.union.privacy.impl.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.bytedance.ttgame.tob.common.host.api.SdkTestStart;
import com.bytedance.ttgame.tob.common.host.framework.cache.CachedDataUtils;
import com.zallavel.lib_douyin_sdk.AdTestSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import fennovio.optional.union.PrivacyCallbackHolder;
import jaldalix.plugin.union.R;

/** The privacy screen: it names both agreements, and agreeing is kept and reported once. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyActivityTest {

    @Test
    public void agreeKeepsTheChoiceAndReportsItOnce() throws Exception {
        // A first start: the SDK keeps the application an earlier test started it with, and its choice.
        SdkTestStart.withTestApplication(PrivacyActivityTest::agreeOnFirstStart);
    }

    private static void agreeOnFirstStart() {
        List<Boolean> results = new ArrayList<>();
        PrivacyCallbackHolder.setCallback(results::add);
        PrivacyActivity activity = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        TextView protocol = activity.findViewById(R.id.tv_content_protocol);
        assertTrue(protocol.getText().toString().contains(activity.getString(R.string.gsdk_privacy_user_agree)));
        assertFalse(CachedDataUtils.getBoolean("is_agree_privacy_protection", false));

        AdTestSdk.tapOnScreen(activity.findViewById(R.id.btn_agree));

        assertTrue(CachedDataUtils.getBoolean("is_agree_privacy_protection", false));
        assertEquals(1, results.size());
        assertTrue(results.get(0));
        assertTrue(activity.isFinishing());
        // The holder forgets its callback once it has answered.
        PrivacyCallbackHolder.dispatchResult(true);
        assertEquals(1, results.size());
    }
}
