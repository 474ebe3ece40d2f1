// Stand-in for the security SDK's command handler base (ms.bd.c): commands nobody serves answer null.
package ms.bd.c;

import android.content.pm.PackageManager;

import org.json.JSONException;

import java.io.IOException;

public final class b {
    private b() {
    }

    public abstract static class a {
        public Object a(int command, int flags, long handle, String target, Object payload)
                throws PackageManager.NameNotFoundException, IOException, ClassNotFoundException, JSONException {
            return null;
        }
    }
}
