package fennovio.optional.union;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bytedance.ttgame.tob.common.host.framework.cache.CachedDataUtils;
import com.bytedance.ttgame.tob.optional.union.webview.impl.popup.pojo.PopupItem;

import android.os.SystemClock;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The popups' show rules: once, once a day, every start; a popup the user turned off stays off. */
@RunWith(RobolectricTestRunner.class)
public class PopupShownRecorderTest {
    @Before
    public void setUp() {
        // The framework's "today" follows the test clock: set it to the real time the records use.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static PopupItem item(long id, int showType) {
        return new PopupItem(id, 0, 0, showType, "https://gsdk.sdkhost.example/popup/" + id, now() - 60, now() + 3600);
    }

    @Test
    public void aShowOncePopupShowsUntilShownAndTheRecordIsKept() {
        PopupItem once = item(1001, PopupItem.SHOW_TYPE_ONCE);
        assertTrue(PopupShownRecorder.INSTANCE.shouldShow(once, 0));
        PopupShownRecorder.INSTANCE.markShown(once, 0);
        assertFalse(PopupShownRecorder.INSTANCE.shouldShow(once, 0));

        List<String> saved = CachedDataUtils.getList("key_popup_shown_announcement_list", true);
        assertEquals(1, saved.stream().filter(s -> s.startsWith("1001:")).count());
    }

    @Test
    public void dailyPopupsWaitForTomorrowAndBootPopupsShowEveryTime() {
        PopupItem daily = item(1002, PopupItem.SHOW_TYPE_EVERYDAY);
        PopupItem boot = item(1003, PopupItem.SHOW_TYPE_BOOT);
        PopupShownRecorder.INSTANCE.markShown(daily, 1);
        PopupShownRecorder.INSTANCE.markShown(boot, 1);
        assertFalse(PopupShownRecorder.INSTANCE.shouldShow(daily, 1));
        assertTrue(PopupShownRecorder.INSTANCE.shouldShow(boot, 1));
    }

    @Test
    public void outsideItsTimeOrTurnedOffAPopupDoesNotShow() {
        PopupItem expired = new PopupItem(1004, 0, 1, PopupItem.SHOW_TYPE_BOOT, "https://gsdk.sdkhost.example/p", now() - 7200, now() - 3600);
        assertFalse(PopupShownRecorder.INSTANCE.shouldShow(expired, 1));

        PopupItem boot = item(1005, PopupItem.SHOW_TYPE_BOOT);
        assertFalse(PopupShownRecorder.INSTANCE.setFocusNotShow(1005, 1, true));
        PopupShownRecorder.INSTANCE.markShown(boot, 1);
        assertTrue(PopupShownRecorder.INSTANCE.setFocusNotShow(1005, 1, true));
        assertFalse(PopupShownRecorder.INSTANCE.shouldShow(boot, 1));
    }

    @Test
    public void onlyTheTenLatestRecordsAreKept() {
        for (long id = 2000; id <= 2010; id++) {
            PopupShownRecorder.INSTANCE.markShown(item(id, PopupItem.SHOW_TYPE_ONCE), 0);
        }
        assertTrue(PopupShownRecorder.INSTANCE.shouldShow(item(2000, PopupItem.SHOW_TYPE_ONCE), 0));
        assertFalse(PopupShownRecorder.INSTANCE.shouldShow(item(2010, PopupItem.SHOW_TYPE_ONCE), 0));
        assertEquals(10, CachedDataUtils.getList("key_popup_shown_announcement_list", true).size());
    }
}
