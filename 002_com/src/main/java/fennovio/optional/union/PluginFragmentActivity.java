package fennovio.optional.union;

import com.volcengine.zeus.activity.GeneratePluginAppCompatActivity;

/**
 * Base of the plug-in's activities that host support fragments.
 */
public class PluginFragmentActivity extends GeneratePluginAppCompatActivity {
}
