package jaldalix.common.host;

import static org.junit.Assert.assertEquals;

import com.bytedance.framwork.core.apm.SDKMonitor;
import com.bytedance.framwork.core.apm.SDKMonitorUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

/** The dimensions and extras of the network monitor events. */
@RunWith(RobolectricTestRunner.class)
public class SdkMonitorManagerTest {

    private static SDKMonitor.Record last(String name) {
        List<SDKMonitor.Record> records = SDKMonitorUtils.getInstance("YOUR_APP_ID").getRecords();
        for (int i = records.size() - 1; i >= 0; i--) {
            if (records.get(i).name.equals(name)) {
                return records.get(i);
            }
        }
        throw new AssertionError("no " + name);
    }

    @Test
    public void apiErrorSplitsTheUrlAndFillsTheCallersExtra() throws Exception {
        JSONObject ext = new JSONObject().put("k", "v");
        SdkMonitorManager.INSTANCE.monitorApiError(120, 1000, "https://gsdk.example/a/b?x=1", "1.2.3.4", "log-1", 500, ext);

        SDKMonitor.Record record = last("network_api_error");
        @SuppressWarnings("unchecked")
        Map<String, String> dims = (Map<String, String>) record.category;
        assertEquals("500", dims.get("status"));
        assertEquals("/a/b", dims.get("url_path"));
        assertEquals("gsdk.example", dims.get("url_host"));
        @SuppressWarnings("unchecked")
        Map<String, Double> metric = (Map<String, Double>) record.metric;
        assertEquals(120.0, metric.get("duration"), 0.0);
        // The caller's own object is the extra, with the send_* keys added.
        assertEquals("v", ext.getString("k"));
        assertEquals("log-1", ext.getString("trace_code"));
        assertEquals(1000, ext.getLong("send_time"));
        assertEquals(ext, record.extra);
    }

    @Test
    public void slaWithoutUrlHasEmptyPathAndHost() {
        SdkMonitorManager.INSTANCE.monitorSLA(5, 7, null, null, null, 200, null);

        @SuppressWarnings("unchecked")
        Map<String, String> dims = (Map<String, String>) last("network_api_sla").category;
        assertEquals("", dims.get("url_path"));
        assertEquals("", dims.get("url_host"));
        assertEquals("200", dims.get("status"));
    }
}
