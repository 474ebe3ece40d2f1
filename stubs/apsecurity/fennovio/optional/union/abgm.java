// Stand-in for the Alipay device-security SDK's shared copies (packed under this name): a value is
// read from the system property of its name, else from .SystemConfig/<name> on external storage.
package fennovio.optional.union;

import android.os.Environment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class abgm {
    public static String a(String name) {
        String value = System.getProperty(name);
        if (abgs.b(value) || !abgl.a()) {
            return value;
        }
        File file = new File(Environment.getExternalStorageDirectory(), ".SystemConfig" + File.separator + name);
        try {
            return file.isFile() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : null;
        } catch (Exception e) {
            return null;
        }
    }
}
