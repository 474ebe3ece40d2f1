package jaldalix.common.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bytedance.ttgame.tob.common.host.api.GBCommonSDK;
import com.bytedance.ttgame.tob.common.host.base.api.core.ICoreDataService;
import com.bytedance.ttgame.tob.common.host.base.impl.applog.ApkChannelFileProvider;
import com.bytedance.ttgame.tob.common.host.base.impl.core.CommonCoreData;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The channel, attribution and ticket read from the installed APK's signing block, and their fallbacks. */
@RunWith(RobolectricTestRunner.class)
public class ApkChannelUtilsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private ICoreDataService core;

    @Before
    public void setUp() {
        core = ServiceManager.getService(ICoreDataService.class);
    }

    private void install(String extra) throws Exception {
        ApkChannelFileProvider.apkPath = apk(extra).getPath();
        ApkChannelUtils.parsed = false;
    }

    @Test
    public void channelAttributionAndTicketComeFromTheApk() throws Exception {
        install("{\"meta_umeng_channel\":\"huawei\",\"hume_channel_id\":\"77\",\"ticket\":\"t-1\","
                + "\"extra\":{\"unsec_extra_info\":{\"from\":\"ad\"},\"sec_extra_info\":\"s\"}}");

        assertEquals("huawei", GBCommonSDK.getPackageChannel());
        assertEquals("huawei", new JSONObject(GBCommonSDK.getApkAttribution()).getString("meta_umeng_channel"));
        assertEquals("{\"from\":\"ad\"}", GBCommonSDK.getOpenExtraInfo());
        assertEquals("t-1", core.getTicketId());
        HashMap<String, Object> attribution = core.getAdAttribution();
        assertEquals("77", attribution.get("hume_channel_id"));
    }

    @Test
    public void channelFallsBackToUnionExtraInfo() throws Exception {
        install("{\"union_extra_info\":\" {\\\"meta_umeng_channel\\\":\\\"vivo\\\",\\\"ticket\\\":\\\"u-2\\\"} \"}");

        assertEquals("vivo", core.getPackageChannel());
        // The trimmed union_extra_info is the attribution, and its ticket is read.
        assertEquals("{\"meta_umeng_channel\":\"vivo\",\"ticket\":\"u-2\"}", core.getApkAttribution());
        assertEquals("u-2", core.getTicketId());
        // Without hume_channel_id there is no ad attribution.
        assertTrue(core.getAdAttribution().isEmpty());
    }

    @Test
    public void apkWithoutChannelKeepsTheCachedChannelElseOsdk() throws Exception {
        install("{\"meta_umeng_channel\":\"xiaomi\",\"ticket\":\"x\"}");
        assertEquals("xiaomi", core.getPackageChannel());

        install(null);
        assertEquals("xiaomi", core.getPackageChannel());
        // The attribution cached from the earlier APK comes back too.
        assertEquals("xiaomi", new JSONObject(core.getApkAttribution()).getString("meta_umeng_channel"));
    }

    @Test
    public void unreadableApkGivesOsdkWhenNothingIsCached() throws Exception {
        File notAnApk = folder.newFile("broken.apk");
        ApkChannelFileProvider.apkPath = notAnApk.getPath();
        ApkChannelUtils.parsed = false;
        ApkChannelCache.cacheChannel("osdk");

        assertEquals("osdk", core.getPackageChannel());
        assertFalse(core.getAdAttribution().containsKey("hume_channel_id"));
    }

    /** A one-entry ZIP; with extra != null, an APK Signing Block holding it under ID 0x71777777. */
    private File apk(String extra) throws Exception {
        ByteArrayOutputStream zipBytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(zipBytes)) {
            zip.putNextEntry(new ZipEntry("classes.dex"));
            zip.write(new byte[]{1, 2, 3});
            zip.closeEntry();
        }
        byte[] plain = zipBytes.toByteArray();
        File file = folder.newFile();
        if (extra == null) {
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(plain);
            }
            return file;
        }
        ByteBuffer zip = ByteBuffer.wrap(plain).order(ByteOrder.LITTLE_ENDIAN);
        int eocd = plain.length - 22;
        int cdOffset = zip.getInt(eocd + 16);

        byte[] value = extra.getBytes(StandardCharsets.UTF_8);
        long pairsSize = 8 + 4 + value.length;
        long blockSize = pairsSize + 8 + 16; // pairs, second size, magic
        ByteBuffer block = ByteBuffer.allocate((int) (8 + blockSize)).order(ByteOrder.LITTLE_ENDIAN);
        block.putLong(blockSize).putLong(4 + value.length).putInt(0x71777777).put(value)
                .putLong(blockSize).put("APK Sig Block 42".getBytes(StandardCharsets.US_ASCII));

        ByteBuffer out = ByteBuffer.allocate(plain.length + block.capacity()).order(ByteOrder.LITTLE_ENDIAN);
        out.put(plain, 0, cdOffset).put(block.array()).put(plain, cdOffset, plain.length - cdOffset);
        out.putInt(plain.length + block.capacity() - 22 + 16, cdOffset + block.capacity());
        try (FileOutputStream fos = new FileOutputStream(file)) {
            fos.write(out.array());
        }
        return file;
    }
}
