// Stand-in for the Alipay device-security SDK's storage check (packed under this name): whether the
// shared external storage is there to be written.
package fennovio.optional.union;

import android.os.Environment;

public final class abgl {
    public static boolean a() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
