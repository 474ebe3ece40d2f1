/*
 * Base for the plugin's activities. It reports the plugin package name, keeps the font scale at
 * 1.0 in its resources, and makes getIntent hand back a wrapped intent.
 */
package fennovio.optional.union;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.activity.GeneratePluginAppCompatActivity;

public class PluginBaseActivity extends GeneratePluginAppCompatActivity {
    public static ChangeQuickRedirect patchRedirect;

    public String getPluginPkgName() {
        return "jaldalix.plugin.union";
    }

    // Pins the font scale to 1.0 so system font settings do not resize the UI
    @Override
    public Resources getResources() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "05f86e184bd6e29d3aed0337462ac68d");
        if (proxy != null) {
            return (Resources) proxy.result;
        }
        Resources resources = super.getResources();
        try {
            Configuration configuration = resources.getConfiguration();
            // Only a differing scale triggers an update, for example 1.3 becomes 1.0; any
            // exception is ignored and the resources are returned as they are.
            if (configuration.fontScale != 1.0f) {
                configuration.fontScale = 1.0f;
                resources.updateConfiguration(configuration ,resources.getDisplayMetrics());
            }
        } catch (Exception e) {
        }
        return resources;
    }

    @Override
    public Intent getIntent() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "fc2b87a5829f1eb78e6cbd67db63af99");
        if (proxy != null) {
            return (Intent) proxy.result;
        }
        Intent intent = super.getIntent();
        // setIntent stores the wrapped intent, so later calls get it from super.getIntent and
        // return it as is if IntentWrapper.isWrapped accepts it.
        if (intent == null || IntentWrapper.isWrapped(intent)) {
            return intent;
        }
        Intent wrapped = IntentWrapper.wrap(intent);
        setIntent(wrapped);
        return wrapped;
    }
}
