package com.bytedance.ttgame.tob.optional.union.customer.impl;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bytedance.ttgame.tob.common.host.api.GBCommonSDK;
import com.bytedance.ttgame.tob.optional.union.customer.api.ICustomerService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import fennovio.optional.union.UnionManager;
import stubserver.StubServer;

/** Customer service as the game reaches it: the unread count, the page, the contact details. */
@RunWith(RobolectricTestRunner.class)
public class CustomerServiceTest {
    private ICustomerService service;

    @Before
    public void setUp() {
        StubServer.start();
        service = GBCommonSDK.getService(ICustomerService.class);
    }

    private static void agentReplies(String openId) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty(StubServer.URL_PROPERTY)
                + "/customer_service/cp/reply").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("open_id=" + openId).getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
    }

    private Integer queryCount() throws Exception {
        service.queryUnreadMsgCount();
        Integer before = service.getUnreadMsgCountLiveData().getValue();
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Integer now = service.getUnreadMsgCountLiveData().getValue();
            if (now != null && !now.equals(before)) {
                return now;
            }
            Thread.sleep(20);
        }
        return service.getUnreadMsgCountLiveData().getValue();
    }

    @Test
    public void theUnreadCountIsTheUsersRepliesOnTheServer() throws Exception {
        UnionManager.getInstance().setSdkOpenId("open-cs-1");
        agentReplies("open-cs-1");
        agentReplies("open-cs-1");
        agentReplies("someone-else");
        assertEquals(Integer.valueOf(2), queryCount());
        agentReplies("open-cs-1");
        assertEquals(Integer.valueOf(3), queryCount());
    }

    @Test
    public void theContactPhoneDefaultIsAPhoneNumberAndTheHoursAreTheOnlineTime() {
        assertEquals("000-0000-000", service.getCustomerServicePhone());
        assertEquals("8:00-24:00", service.getOnlineServiceTime());
    }
}
