package jaldalix.common.host;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Reads the channel extra the packer wrote into the installed APK's signing block: the UTF-8
 * text under ID 0x99666666, else under 0x71777777. "" when the APK has none or cannot be read.
 */
public final class ApkExtraReader {
    static final int[] EXTRA_IDS = {0x99666666, 0x71777777};

    private static volatile ApkPathProvider apkPathProvider;

    private ApkExtraReader() {
    }

    public static void setApkPathProvider(ApkPathProvider provider) {
        apkPathProvider = provider;
    }

    public static String getExtra(Context context) {
        String path = apkPath(context);
        if (path == null) {
            return "";
        }
        try (RandomAccessFile file = new RandomAccessFile(path, "r")) {
            FileChannel channel = file.getChannel();
            Map<Integer, ByteBuffer> values =
                    ApkSigningBlockUtils.findIdValues(ApkSigningBlockUtils.findApkSigningBlock(channel).first);
            for (int id : EXTRA_IDS) {
                ByteBuffer value = values.get(id);
                if (value != null) {
                    byte[] bytes = new byte[value.remaining()];
                    value.duplicate().get(bytes);
                    return new String(bytes, StandardCharsets.UTF_8);
                }
            }
        } catch (Exception e) {
            AppLogger.log("read apk extra failed: " + path, e);
        }
        return "";
    }

    private static String apkPath(Context context) {
        ApkPathProvider provider = apkPathProvider;
        if (provider != null) {
            return provider.getApkPath(context);
        }
        ApplicationInfo info = context == null ? null : context.getApplicationInfo();
        return info == null ? null : info.sourceDir;
    }
}
