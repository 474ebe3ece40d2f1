// Stand-in for the Alipay device-security SDK's shared copies (packed under this name): a value is
// read from the system property of its name, else from .SystemConfig/<name> on external storage.
package fennovio.optional.union;

import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;

public final class abgm {
    public static String a(String name) {
        String value = System.getProperty(name);
        if (abgs.b(value) || !abgl.a()) {
            return value;
        }
        File file = new File(Environment.getExternalStorageDirectory(), ".SystemConfig" + File.separator + name);
        if (!file.isFile()) {
            return null;
        }
        try (FileInputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (Exception e) {
            return null;
        }
    }
}
