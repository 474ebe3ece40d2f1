package com.android.ttcjpaysdk.facelive.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The face SDK's answer counts as passed only with the success flag and the SDK's data. */
@RunWith(RobolectricTestRunner.class)
public class CJPayFaceLiveResultUtilTest {
    @Test
    public void successNeedsTheFlagAndTheSdkData() throws Exception {
        JSONObject passed = new JSONObject("{\"success\":true,\"jsonData\":{\"sdk_data\":\"face-data\"}}");
        assertTrue(CJPayFaceLiveResultUtil.INSTANCE.isFaceCheckSuccess(passed));
        assertEquals("face-data", CJPayFaceLiveResultUtil.INSTANCE.getFaceSdkData(passed));

        JSONObject noData = new JSONObject("{\"success\":true}");
        assertFalse(CJPayFaceLiveResultUtil.INSTANCE.isFaceCheckSuccess(noData));
        assertEquals("", CJPayFaceLiveResultUtil.INSTANCE.getFaceSdkData(noData));

        JSONObject failed = new JSONObject("{\"success\":false,\"jsonData\":{\"sdk_data\":\"face-data\"},"
                + "\"errorCode\":\"-1006\",\"errorMsg\":\"cancelled\"}");
        assertFalse(CJPayFaceLiveResultUtil.INSTANCE.isFaceCheckSuccess(failed));
        assertEquals("-1006", CJPayFaceLiveResultUtil.INSTANCE.getFaceLiveErrorCode(failed));
        assertEquals("cancelled", CJPayFaceLiveResultUtil.INSTANCE.getFaceLiveErrorMsg(failed));
    }
}
