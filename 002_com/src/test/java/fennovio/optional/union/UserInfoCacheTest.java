package fennovio.optional.union;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bytedance.ttgame.tob.common.host.framework.cache.CachedDataUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A nickname edited on the device overrides the server's only within the refresh window. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoCacheTest {

    @Test
    public void localNicknameHoldsOnlyWithinTheRefreshWindow() {
        AccountInfo account = new AccountInfo();
        account.setUserId(770001L);
        AccountManager.getInstance().setCachedAccount(account);
        UserInfoCache cache = UserInfoCache.Companion.getInstance();

        cache.updateNickname("新名字");
        assertFalse(cache.isUpToDate());
        assertEquals("新名字", cache.getAvatarAndNickname(770001L).second);

        // An edit older than the default 30-minute window no longer counts.
        CachedDataUtils.putLong("nickname_update_time_770001", System.currentTimeMillis() - 31 * 60 * 1000L);
        assertNull(cache.getAvatarAndNickname(770001L).second);
        cache.refreshUpToDate(770001L);
        assertTrue(cache.isUpToDate());
    }
}
