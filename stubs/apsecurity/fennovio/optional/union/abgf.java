// Stand-in for the Alipay device-security SDK's preference store (packed under this name): one
// SharedPreferences file per name.
package fennovio.optional.union;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public final class abgf {
    public static String a(Context context, String name, String key, String defaultValue) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE).getString(key, defaultValue);
    }

    public static void a(Context context, String name, Map<String, String> values) {
        SharedPreferences.Editor editor = context.getSharedPreferences(name, Context.MODE_PRIVATE).edit();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }
        editor.apply();
    }
}
